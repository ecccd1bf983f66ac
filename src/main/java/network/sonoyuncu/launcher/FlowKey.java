package network.sonoyuncu.launcher;

public class FlowKey {

	private static int key = 1;

	public static int current() {
		return key;
	}
}
