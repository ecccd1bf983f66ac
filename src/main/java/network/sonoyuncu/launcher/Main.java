package network.sonoyuncu.launcher;

import java.util.List;

/**
 * Starts the launcher.
 */
public class Main {

	/** The entries of the launcher's configuration, copied when it is loaded. */
	public static List<?> configEntries;

	public static void main(String[] args) throws Throwable {
		new Launcher2();
	}
}
