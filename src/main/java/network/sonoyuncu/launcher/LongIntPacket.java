package network.sonoyuncu.launcher;

/**
 * A number with a count (CONNECTED, server to client).
 */
public class LongIntPacket implements Codec2 {

	public long number;
	public int count;

	LongIntPacket() {
	}

	public LongIntPacket(long number, int count) {
		this.number = number;
		this.count = count;
	}

	@Override
	public void read(Object[] args) {
		PacketBuffer buffer = (PacketBuffer) args[0];
		number = buffer.getBuffer(args).readLong();
		count = buffer.readVarInt(args);
	}

	@Override
	public void write(Object[] args) {
		PacketBuffer buffer = (PacketBuffer) args[0];
		buffer.getBuffer(args).writeLong(number);
		buffer.writeVarInt(new Object[] { count });
	}
}
