package network.sonoyuncu.launcher;

/**
 * The client's session key, encrypted with the server's public key (ENCRYPT, client to server).
 */
public class LengthPrefixedPayload implements Codec2 {

	public byte[] data;

	LengthPrefixedPayload() {
	}

	public LengthPrefixedPayload(byte[] data) {
		this.data = data;
	}

	@Override
	public void read(Object[] args) {
		PacketBuffer buffer = (PacketBuffer) args[0];
		data = buffer.readBytes(args);
	}

	@Override
	public void write(Object[] args) {
		PacketBuffer buffer = (PacketBuffer) args[0];
		buffer.writeBytes(new Object[] { data });
	}
}
