package network.sonoyuncu.launcher;

/**
 * A packet: it reads and writes its fields through the PacketBuffer in args[0]. Every packet
 * has a no-argument constructor, for PacketRegistry.createPacket.
 */
public interface Codec2 {
	void read(Object[] args);

	void write(Object[] args);
}
