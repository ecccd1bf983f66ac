package network.sonoyuncu.launcher;

public class ServerFlags {

	private static int[] epoch;

	public static int[] getEpoch() {
		return epoch;
	}

	public static void setEpoch(int[] value) {
		epoch = value;
	}
}
