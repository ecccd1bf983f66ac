package network.sonoyuncu.launcher;

/**
 * A message, sent both ways in every state (id 0).
 */
public class ControlPacket implements Codec2 {

	public String message;

	ControlPacket() {
	}

	public ControlPacket(String message) {
		this.message = message;
	}

	@Override
	public void read(Object[] args) {
		PacketBuffer buffer = (PacketBuffer) args[0];
		message = buffer.readString(args);
	}

	@Override
	public void write(Object[] args) {
		PacketBuffer buffer = (PacketBuffer) args[0];
		buffer.writeString(new Object[] { message });
	}
}
