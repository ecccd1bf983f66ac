package network.sonoyuncu.launcher;

/**
 * Ends the connection, with the reason (CONNECTED, both ways).
 */
public class DisconnectPacket implements Codec2 {

	public String reason;

	DisconnectPacket() {
	}

	public DisconnectPacket(String reason) {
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
