package unnamed;

public class Checks {

	private static int[] state = new int[0];

	public static int[] getState() {
		return state;
	}
}
