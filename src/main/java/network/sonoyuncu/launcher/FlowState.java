package network.sonoyuncu.launcher;

public class FlowState {

	private static int[] state;

	public static int[] current() {
		return state;
	}
}
