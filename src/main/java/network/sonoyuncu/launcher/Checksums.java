package network.sonoyuncu.launcher;

public class Checksums {

	private static int[] table;

	public static int[] getTable() {
		return table;
	}
}
