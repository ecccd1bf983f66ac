package network.sonoyuncu.launcher;

/**
 * A hook on the game's packet path: it sees each message, says whether its session is ready,
 * and sends packets with args (packet, channel, flush, listeners).
 */
public abstract class BaseHandler {
	public abstract void handleMessage(Object[] args);

	public abstract Codec getSession(Object[] args);

	public abstract boolean isReady(Object[] args);

	public abstract Object getTarget(Object[] args);

	public abstract void sendPacket(Object... args);
}
