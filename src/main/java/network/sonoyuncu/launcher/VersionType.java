package network.sonoyuncu.launcher;

/**
 * The kind of a version in the manifest.
 */
public enum VersionType {
	RELEASE, SNAPSHOT, OLD_BETA, OLD_ALPHA, UNKNOWN;

	/**
	 * args[0] is the manifest's type string, such as "release".
	 */
	public static VersionType byName(Object[] args) {
		String name = (String) args[0];
		for (VersionType type : values()) {
			if (type.name().equalsIgnoreCase(name)) {
				return type;
			}
		}
		return UNKNOWN;
	}
}
