package network.sonoyuncu.launcher;

/**
 * Recognises the packets of one class.
 */
public class PacketCodec {

	private final Class<?> type;

	public PacketCodec(Class<?> type) {
		this.type = type;
	}

	public boolean matches(Object[] args) {
		return type.isInstance(args[0]);
	}
}
