package network.sonoyuncu.launcher;

/**
 * The launcher's window title, made from the configuration's name and the suffix.
 */
public class Branding {

	public static String title;

	public static String suffix = "";

	public static String getTitle(Object[] args) {
		return title;
	}
}
