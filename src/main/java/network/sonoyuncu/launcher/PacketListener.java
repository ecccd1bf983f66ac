package network.sonoyuncu.launcher;

/**
 * Arguments arrive packed in an Object array.
 */
public interface PacketListener {
    public void onEvent(Object[] args);

    public void onStatus(Object[] args);
}
