/*
 * Draws a toggle button made of an icon, vertically centred at the left, with an optional selected
 * image centred over it and a line of text after it. A click inside the icon's rectangle flips the
 * selection, repaints and notifies the registered ActionListeners in registration order. Moving
 * over that rectangle shows a hand cursor. The rectangle is shared state: the constructor sizes it
 * from the icon, each paint moves it to the drawn position, and the size and mouse methods read
 * it, so hit tests follow the last paint.
 */
package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * This button contains an icon and next to that ordinary text.
 */
public class IconTextButton extends RenderingComponent implements MouseListener, MouseMotionListener {

	public IconTextButton(String text, boolean selected, Image icon, Image selectedIcon, int textGap) {
		this.text = text;
		this.selected = selected;
		this.icon = icon;
		this.selectedIcon = selectedIcon;
		this.textGap = textGap;
		// The icon must be non-null here; the rectangle starts at the origin and its height fixes
		// the button height in all three size methods.
		bounds = new Rectangle(0, 0, icon.getWidth(null), icon.getHeight(null));

		listeners = new ArrayList<>();

		setFocusable(true);

		addMouseListener(this);
		addMouseMotionListener(this);
	}

	public IconTextButton(String text, Font font, Color textColor, boolean selected, Image icon, Image selectedIcon, int textGap) {
		this(text, selected, icon, selectedIcon, textGap);
		setFont(font);
		setForeground(textColor);
	}

	/**
	 * Keeps the width of the superclass and uses the icon height.
	 */
	@Override
	public Dimension getPreferredSize() {
		Dimension size = super.getPreferredSize();
		return new Dimension(size.width, bounds.height);
	}

	/**
	 * Like the preferred size, the minimum and maximum heights equal the icon height, so a layout
	 * cannot give the button any other height.
	 */
	@Override
	public Dimension getMinimumSize() {
		Dimension minimumSize = super.getMinimumSize();
		return new Dimension(minimumSize.width, bounds.height);
	}

	@Override
	public Dimension getMaximumSize() {
		Dimension maximumSize = super.getMaximumSize();
		return new Dimension(maximumSize.width, bounds.height);
	}

	@Override
	protected void paintContent(Object[] args) {
		// args[0] must be a Graphics2D or the cast throws ClassCastException.
		Graphics2D g2 = (Graphics2D) args[0];

		// center vertically the icon
		bounds.setBounds(0, (getHeight() - icon.getHeight(null)) / 2, icon.getWidth(null), icon.getHeight(null));
		// For a 30-pixel-high component and a 20-pixel icon, y is (30 - 20) / 2 = 5, and clicks
		// are then tested against rows 5 to 24.
		g2.drawImage(icon, bounds.x, bounds.y, null);

		if (selected) {
			// center the selected icon on the current icon
			int x = bounds.x + (bounds.width - selectedIcon.getWidth(null)) / 2;
			int y = bounds.y + (bounds.height - selectedIcon.getHeight(null)) / 2;
			g2.drawImage(selectedIcon, x, y, null);
		}

		// draw the text
		g2.setColor(getForeground());
		g2.setFont(getFont());

		FontMetrics fm = g2.getFontMetrics(getFont());
		// The text starts textGap pixels right of the icon width; with height 30, line height 16
		// and ascent 12 the baseline is (30 - 16) / 2 + 12 = 19.
		g2.drawString(text, bounds.width + textGap, ((getHeight() - fm.getHeight()) / 2) + fm.getAscent());
		g2.dispose();
	}

	public boolean isSelected(Object[] args) {
		return selected;
	}

	public void addActionListener(Object[] args) {
		listeners.add((ActionListener) args[0]);
	}

	/**
	 * Each listener gets its own ActionEvent with id 1 and the shared action command, called on
	 * the thread that handled the click.
	 */
	private void fireActions() {
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).actionPerformed(new ActionEvent(this, 1, actionCommand));
		}
	}

	public void setSelected(Object[] args) {
		// args[0] must be a Boolean; unlike a click, this path fires no actions.
		this.selected = (Boolean) args[0];
		repaint();
	}

	private Image icon;
	private Image selectedIcon;
	private String text;
	private boolean selected = false;
	private List<ActionListener> listeners;
	private Rectangle bounds;
	/**
	 * Both constructors overwrite this default with their textGap argument.
	 */
	private int textGap = decodeInt(27020, 8691646406751753203L);
	private static final String actionCommand;
	private static final long[] encodedValues;
	private static final Integer[] decodedValues;

	private static final long serialVersionUID = -2755803724892677140L;

	private static Cursor handCursor;
	
	@Override
	public void mouseClicked(MouseEvent e) {
		// Clicks on the text or the empty area outside the icon rectangle are ignored.
		if (!bounds.contains(e.getX(), e.getY())) {
			return;
		}
		
		selected = !selected;
		repaint();

		fireActions();
	}

	@Override
	public void mouseDragged(MouseEvent e) {}

	@Override
	public void mouseEntered(MouseEvent e) {}

	@Override
	public void mouseExited(MouseEvent e) {}

	@Override
	public void mousePressed(MouseEvent e) {}

	@Override
	public void mouseReleased(MouseEvent e) {}

	@Override
	public void mouseMoved(MouseEvent e) {
		if (bounds.contains(e.getX(), e.getY())) {
			updateCursor(handCursor);
		} else {
			updateCursor(Cursor.getDefaultCursor());
		}
	}

	private void updateCursor(Cursor cursor) {
		// Comparing cursor types avoids calling setCursor on every motion event when the cursor is
		// already right.
		if (getCursor().getType() != cursor.getType()) {
			setCursor(cursor);
		}
	}

	// decodes an int constant from the encoded table, caching the result
	private static int decodeInt(int id, long key) {
		// Each table slot is computed at most once and then served from decodedValues, so the
		// static initializer must have filled both arrays before any call.
		int index = id ^ (int) (key & 0x7fffL) ^ 0x7a7e;
		if (decodedValues[index] == null) {
			decodedValues[index] = new Integer((int) (encodedValues[index] ^ key));
		}
		return decodedValues[index];
	}

	static {
		// Builds the action command, then the value table, then the hand cursor; an
		// UnsupportedEncodingException from getBytes becomes an ExceptionInInitializerError.
		try {
			// decodes the action command
			char[] chars = "".toCharArray();
			int i = 0;
			do {
				int key;
				switch (i % 7) {
				case 0:
					key = 120;
					break;
				case 1:
					key = 86;
					break;
				case 2:
					key = 123;
					break;
				case 3:
					key = 11;
					break;
				case 4:
					key = 36;
					break;
				case 5:
					key = 59;
					break;
				default:
					key = 45;
					break;
				}
				chars[i] = (char) (chars[i] ^ (18 ^ key));
				i++;
			} while (i < chars.length);
			actionCommand = new String(chars).intern();

			// decodes the int constant table
			String encoded = "";
			int length = encoded.length();
			long[] values = new long[2];
			int k = 0;
			int j = 0;
			do {
				values[k++] = ByteBuffer.wrap(encoded.substring(j, j += 8).getBytes("")).getLong() ^ 7612555857259995127L;
			} while (j < length);
			encodedValues = values;
			decodedValues = new Integer[2];

			// Must come after encodedValues and decodedValues are assigned, because decodeInt
			// reads both.
			handCursor = new Cursor(decodeInt(19961, 1290487608561645447L));
		} catch (UnsupportedEncodingException e) {
			throw new ExceptionInInitializerError(e);
		}
	}


}
