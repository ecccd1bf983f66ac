package network.sonoyuncu.launcher;

/**
 * The client's login: user name and token (LOGIN, client to server).
 */
public class StringPairPacket implements Codec2 {

	public String first;
	public String second;

	StringPairPacket() {
	}

	public StringPairPacket(String first, String second) {
		this.first = first;
		this.second = second;
	}

	@Override
	public void read(Object[] args) {
		PacketBuffer buffer = (PacketBuffer) args[0];
		first = buffer.readString(args);
		second = buffer.readString(args);
	}

	@Override
	public void write(Object[] args) {
		PacketBuffer buffer = (PacketBuffer) args[0];
		buffer.writeString(new Object[] { first });
		buffer.writeString(new Object[] { second });
	}
}
