package network.sonoyuncu.launcher;

/**
 * What ServerConnector.connect did: BUSY while a connect is already running.
 */
public enum ConnectState {
	BUSY, NORMAL
}
