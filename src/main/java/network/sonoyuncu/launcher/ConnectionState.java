package network.sonoyuncu.launcher;

/**
 * The phases of a connection to the network's server, in order.
 */
public enum ConnectionState {
	HANDSHAKE, ENCRYPT, LOGIN, CONNECTED
}
