package network.sonoyuncu.launcher;

import com.google.gson.annotations.SerializedName;

/**
 * The host's operating system, also read from the version JSON's library rules.
 */
public enum OperatingSystem {
	@SerializedName("windows")
	WINDOWS,
	@SerializedName("osx")
	OSX,
	@SerializedName("linux")
	LINUX,
	@SerializedName("solaris")
	SOLARIS,
	UNKNOWN;

	private static String flowMarker;

	public static String flowMarker() {
		return flowMarker;
	}

	public static OperatingSystem getCurrent(Object[] args) {
		String name = System.getProperty("os.name", "").toLowerCase();
		if (name.contains("win")) {
			return WINDOWS;
		}
		if (name.contains("mac")) {
			return OSX;
		}
		if (name.contains("linux") || name.contains("unix")) {
			return LINUX;
		}
		if (name.contains("solaris") || name.contains("sunos")) {
			return SOLARIS;
		}
		return UNKNOWN;
	}

	/**
	 * The JVM's word size, "64" or "32", which natives classifiers name.
	 */
	public static String getArch(Object[] args) {
		return System.getProperty("os.arch", "").contains("64") ? "64" : "32";
	}
}
