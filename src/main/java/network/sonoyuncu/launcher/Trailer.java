package network.sonoyuncu.launcher;

/**
 * The server's public key, as the rest of the packet (ENCRYPT, server to client).
 */
public class Trailer implements Codec2 {

	public byte[] key;

	Trailer() {
	}

	public Trailer(byte[] key) {
		this.key = key;
	}

	@Override
	public void read(Object[] args) {
		PacketBuffer buffer = (PacketBuffer) args[0];
		key = new byte[buffer.getBuffer(args).readableBytes()];
		buffer.getBuffer(args).readBytes(key);
	}

	@Override
	public void write(Object[] args) {
		PacketBuffer buffer = (PacketBuffer) args[0];
		buffer.getBuffer(args).writeBytes(key);
	}
}
