package network.sonoyuncu.launcher;

public class RuntimeFlags {

	private static boolean set;

	public static boolean isSet() {
		return set;
	}
}
