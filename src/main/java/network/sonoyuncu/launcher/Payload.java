package network.sonoyuncu.launcher;

/**
 * The server refused the login (LOGIN, server to client), with its reason.
 */
public class Payload implements Codec2 {

	public String reason;

	Payload() {
	}

	public Payload(String reason) {
		this.reason = reason;
	}

	@Override
	public void read(Object[] args) {
		PacketBuffer buffer = (PacketBuffer) args[0];
		reason = buffer.readString(args);
	}

	@Override
	public void write(Object[] args) {
		PacketBuffer buffer = (PacketBuffer) args[0];
		buffer.writeString(new Object[] { reason });
	}
}
