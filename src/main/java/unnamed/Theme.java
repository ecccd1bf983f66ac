/*
 * Holds one Color built once in the static initializer from decoded long values and returned by
 * getColor; both state accessors return the same empty array.
 */
package unnamed;

import java.awt.Color;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

public class Theme {

	private static int[] state = new int[0];

	static int[] getState() {
		return state;
	}

	static int[] isState() {
		return state;
	}


	private static Color color;
	static {
		try {
			// decodes the colour components
			String encoded = "";
			int length = encoded.length();
			long[] values = new long[2];
			int i = 0;
			int j = 0;
			do {
				values[i++] = ByteBuffer.wrap(encoded.substring(j, j += 8).getBytes("")).getLong() ^ 3628774666456596899L;
			} while (j < length);
			color = new Color((int) values[0], (int) values[1], (int) values[1]);
		} catch (UnsupportedEncodingException e) {
			// A charset failure here surfaces as ExceptionInInitializerError on the first use of
			// Theme.
			throw new ExceptionInInitializerError(e);
		}
	}

	static Color getColor(Object[] args) {
		return color;
	}
}
