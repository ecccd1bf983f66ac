package network.sonoyuncu.launcher;

/**
 * The sources the version list is read from.
 */
public enum ConfigSource2 {
	SONOYUNCU
}
