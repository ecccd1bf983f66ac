package network.sonoyuncu.launcher;

/**
 * A keep-alive number, echoed back by the client (CONNECTED, both ways).
 */
public class IntPacket implements Codec2 {

	public int value;

	IntPacket() {
	}

	public IntPacket(int value) {
		this.value = value;
	}

	@Override
	public void read(Object[] args) {
		PacketBuffer buffer = (PacketBuffer) args[0];
		value = buffer.readVarInt(args);
	}

	@Override
	public void write(Object[] args) {
		PacketBuffer buffer = (PacketBuffer) args[0];
		buffer.writeVarInt(new Object[] { value });
	}
}
