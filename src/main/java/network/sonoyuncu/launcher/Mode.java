package network.sonoyuncu.launcher;

/**
 * How often DispatchThread runs a handler: on every tick while it is ready, or once.
 */
public enum Mode {
	INFINITE, ONE_TIMED
}
