package network.sonoyuncu.launcher;

/**
 * Receives the result of an ImageLoader.
 */
public interface ImageCallback {
	void imageLoaded(Object[] args);

	void imageFailed(Object[] args);
}
