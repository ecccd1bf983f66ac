package network.sonoyuncu.launcher;

/**
 * A task run on the DispatchThread.
 */
public interface Handler2 {
	Mode getMode(Object[] args);

	String getId(Object[] args);

	boolean isReady(Object[] args);

	void handle(Object[] args) throws Exception;

	void onError(Object[] args);
}
