/*
 * Callbacks for an image that finished loading or failed, with arguments passed as Object arrays.
 */
package network.sonoyuncu.launcher;

public interface PacketListener {
    public void imageLoaded(Object[] args);

    public void imageFailed(Object[] args);
}
