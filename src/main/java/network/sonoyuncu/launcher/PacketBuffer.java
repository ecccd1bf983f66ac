package network.sonoyuncu.launcher;

import java.nio.charset.StandardCharsets;

import io.netty.buffer.ByteBuf;

/**
 * The fields of a packet on the wire: ints as VarInts (7 bits a byte, low bits first, the high
 * bit set while more follow), strings and byte arrays as a VarInt length then their bytes
 * (UTF-8 for strings).
 */
public class PacketBuffer {

	private final ByteBuf buffer;

	public PacketBuffer(ByteBuf buffer) {
		this.buffer = buffer;
	}

	public ByteBuf getBuffer(Object[] args) {
		return buffer;
	}

	public void writeVarInt(Object[] args) {
		int value = (Integer) args[0];
		while ((value & ~0x7F) != 0) {
			buffer.writeByte((value & 0x7F) | 0x80);
			value >>>= 7;
		}
		buffer.writeByte(value);
	}

	public int readVarInt(Object[] args) {
		int value = 0;
		for (int shift = 0; shift < 35; shift += 7) {
			byte b = buffer.readByte();
			value |= (b & 0x7F) << shift;
			if ((b & 0x80) == 0) {
				return value;
			}
		}
		throw new IllegalStateException("VarInt too long");
	}

	public void writeBytes(Object[] args) {
		byte[] bytes = (byte[]) args[0];
		writeVarInt(new Object[] { bytes.length });
		buffer.writeBytes(bytes);
	}

	public byte[] readBytes(Object[] args) {
		byte[] bytes = new byte[readVarInt(args)];
		buffer.readBytes(bytes);
		return bytes;
	}

	public void writeString(Object[] args) {
		writeBytes(new Object[] { ((String) args[0]).getBytes(StandardCharsets.UTF_8) });
	}

	public String readString(Object[] args) {
		return new String(readBytes(args), StandardCharsets.UTF_8);
	}
}
