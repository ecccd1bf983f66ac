package network.sonoyuncu.launcher;

/**
 * Callbacks that each take their arguments packed in one Object array.
 */
public interface Lifecycle {
	void onStart(Object[] args);

	void onStop(Object[] args);

	void onPause(Object[] args);

	void onResume(Object[] args);

	void onData(Object[] args);

	void onClose(Object[] args);
}
