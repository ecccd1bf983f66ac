/*
 * Renders every list cell with this one panel, which holds a left-aligned TextLabel. Each call to
 * getListCellRendererComponent rewrites the label's text and colour and returns the same instance.
 * Selection is shown by making the panel opaque, which reveals its light grey background, and by
 * darkening the text. The static initializer fills keys, intCache and layoutConstraint before any
 * constructor runs. The constructor depends on that: it adds the label with layoutConstraint and
 * sizes it through decodeInt.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.io.UnsupportedEncodingException;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

public class ListItemRenderer<T> extends JPanel implements ListCellRenderer<T> {
	private static final long serialVersionUID = 2085361143174264267L;

	private Color baseColor;
	private TextLabel label;

	public ListItemRenderer(Font font, Color color) {
		super(new BorderLayout(0, 0));

		super.setBackground(Color.LIGHT_GRAY);
		super.setOpaque(false);
		super.setBorder(null);

		label = new TextLabel("", font, color, Alignment.LEFT);
		
		add(label, layoutConstraint);
		label.setPreferredSize(new Dimension(decodeInt(32407, 7570212241351104159L), decodeInt(31063, 3810592713203962206L)));

		this.baseColor = color;
	}

	@Override
	public Component getListCellRendererComponent(JList<? extends T> list, T value, int index, boolean isSelected, boolean cellHasFocus) {
		// A null value shows as empty text.
		this.label.setText(new Object[] { value == null ? "" : value.toString() });
		setOpaque(isSelected);
		label.setForeground(isSelected ? baseColor.darker().darker() : baseColor);

		// The same panel is returned for every cell.
		return this;
	}

	private static final long[] keys;
	private static final Integer[] intCache;

	static {
		byte[] buffer;
		String input = "";
		long constant = 7825917430172247149L;
		keys = new long[2];
		int index = 0;
		int i = 0;
		int length = input.length();
		try {
			// Takes each 8-character slice, packs its first eight encoded bytes big-endian into a
			// long, and XORs that long with the constant.
			do {
				buffer = input.substring(i, i += 8).getBytes("");
				long value = ((long) buffer[0] & 0xff) << 56 | ((long) buffer[1] & 0xff) << 48 | ((long) buffer[2] & 0xff) << 40 | ((long) buffer[3] & 0xff) << 32 | ((long) buffer[4] & 0xff) << 24 | ((long) buffer[5] & 0xff) << 16 | ((long) buffer[6] & 0xff) << 8 | (long) buffer[7] & 0xff;

				keys[index++] = value ^ constant;
			} while (i < length);
		} catch (UnsupportedEncodingException e) {
			// An encoding failure here stops the class from initialising.
			throw new ExceptionInInitializerError(e);
		}
		intCache = new Integer[2];
		char[] chars = "".toCharArray();

		// XORs each character with a key chosen by its position mod 7 and then with 49. For
		// example, position 9 gives 9 % 7 = 2 and uses key 76.
		for (int i2 = 0; i2 < chars.length; i2++) {
			char c = chars[i2];

			int k = 0;

			switch (i2 % 7) {
			case 0:
				k = 50;
				break;
			case 1:
				k = 26;
				break;
			case 2:
				k = 76;
				break;
			case 3:
				k = 123;
				break;
			case 4:
				k = 119;
				break;
			case 5:
				k = 52;
				break;
			default:
				k = 112;
			}

			chars[i2] = (char) ((int) c ^ k ^ 49);
		}

		layoutConstraint = new String(chars).intern();

	}

	private static final String layoutConstraint;

	/**
	 * The slot is id XOR the low 15 bits of key XOR 10249, and it must land on 0 or 1 to index the
	 * two-element tables. The value is computed once per slot and then cached, and it comes from
	 * the low 32 bits of keys[slot] XOR key.
	 */
	private static int decodeInt(int id, long key) {
		int slot = id ^ (int) (key & 32767) ^ 10249;
		if (ListItemRenderer.intCache[slot] == null) {
			ListItemRenderer.intCache[slot] = new Integer(((int) (ListItemRenderer.keys[slot] ^ key)));
		}

		return ListItemRenderer.intCache[slot].intValue();
	}
}
