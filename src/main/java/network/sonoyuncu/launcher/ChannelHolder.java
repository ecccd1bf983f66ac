package network.sonoyuncu.launcher;

public class ChannelHolder {

	private static boolean enabled;

	public static boolean isEnabled() {
		return enabled;
	}
}
