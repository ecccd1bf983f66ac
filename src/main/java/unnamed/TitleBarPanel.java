/*
 * Draws a custom window title bar with close, maximize and minimize icons placed from the right
 * edge, and lets the user drag the owning frame by pressing anywhere else on it. setImages must
 * run before any mouse event or paint, because it creates the three hit rectangles that the mouse
 * handlers read. paintContent then moves each rectangle to where its icon was last drawn, tinted
 * with the hover or base color from setColors. A maximize click goes to the ClickHandler if one is
 * set; otherwise it toggles the frame's extended state.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;

public class TitleBarPanel extends RenderingComponent implements MouseListener, MouseMotionListener {

	private static final long serialVersionUID = -4642346095449742765L;
	
	/**
	 * Five packed longs, indexed the same way as constantCache, which holds each decoded Integer
	 * once it has been read.
	 */
	private static final long[] encodedConstants;
	private static final Integer[] constantCache;
	
	// Builds the packed constant table read by decodeInt.
	static {
		try {
			long key = 8408924559093145400L;
			long[] values = new long[5];
			int index = 0;
			String data = "";
			int length = "".length();
			int offset = 0;
			boolean secondPart = false;
			while (true) {
				int start = offset;
				offset += 8;
				byte[] bytes = data.substring(start, offset).getBytes("");
				long value = (bytes[0] & 0xffL) << 56 | (bytes[1] & 0xffL) << 48 | (bytes[2] & 0xffL) << 40
						| (bytes[3] & 0xffL) << 32 | (bytes[4] & 0xffL) << 24 | (bytes[5] & 0xffL) << 16
						| (bytes[6] & 0xffL) << 8 | bytes[7] & 0xffL;
				// Each 8-byte chunk is read big-endian into a long and XORed with the key before
				// it is stored.
				values[index++] = value ^ key;
				// When the first string is used up, the loop switches to the second one, and it
				// stops after that one is used up too.
				if (offset >= length) {
					if (secondPart) {
						break;
					}
					data = "";
					length = "".length();
					offset = 0;
					secondPart = true;
				}
			}
			encodedConstants = values;
			constantCache = new Integer[5];
		} catch (Throwable thrown) {
			// Rethrows any failure unchanged as an unchecked throw, so the class fails to load.
			throw sneakyThrow(thrown);
		}
	}
	
	private Rectangle closeBounds, maximizeBounds, minimizeBounds;
	private boolean closeHovered, maximizeHovered, minimizeHovered;
	
	private BufferedImage closeImage, maximizeImage, minimizeImage;
	private Color baseColor, highlightColor;
	/**
	 * Extra pixels added to the fixed spacing between neighbouring icons.
	 */
	private int gap;
	
	private JFrame frame;
	
	private ClickHandler listener;
	
	public TitleBarPanel(JFrame frame) {
		this.frame = frame;
		
		setFocusable(true);
		addMouseListener(this);
		addMouseMotionListener(this);
	}
	
	/**
	 * The press point in component coordinates; -1 marks a press on a button, which turns off
	 * dragging until the next press.
	 */
	private int dragStartX;
	private int dragStartY;
	
	@Override
	public void mouseDragged(MouseEvent e) {
		if (dragStartX == -1 || dragStartY == -1) return;
		// The bar moves with the frame, so the event position stays relative to the bar. For
		// example, a press at x=100 and a drag event at x=130 move the frame 30 pixels right.
		frame.setLocation(frame.getLocation().x + e.getX() - dragStartX, frame.getLocation().y + e.getY() - dragStartY);
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (closeBounds.contains(e.getX(), e.getY())) {
			System.exit(0);
		}
		else if (maximizeBounds.contains(e.getX(), e.getY())) {
			if (listener != null) {
				listener.handleClick(new Object[] { this });
			}
			else if ((frame.getExtendedState() & decodeInt(8740, 6171899094733969195l)) == decodeInt(11248, 4920226560113991421l)) {
				frame.setExtendedState(JFrame.NORMAL);
			}
			else {
				frame.setExtendedState(decodeInt(11248, 4920226560113991421l));
			}
		}
		else if (minimizeBounds.contains(e.getX(), e.getY())) {
			frame.setState(JFrame.ICONIFIED);
		}
	}

	@Override
	public void mousePressed(MouseEvent e) {
		if (closeBounds.contains(e.getX(), e.getY())
				|| maximizeBounds.contains(e.getX(), e.getY())
				|| minimizeBounds.contains(e.getX(), e.getY())) {
			dragStartX = dragStartY = -1;
		}
		else {
			dragStartX = e.getX();
			dragStartY = e.getY();
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {}

	@Override
	public void mouseEntered(MouseEvent e) {}

	@Override
	public void mouseExited(MouseEvent e) {}

	@Override
	public void mouseMoved(MouseEvent e) {
		if(closeBounds.contains(e.getX(), e.getY())){
			closeHovered = true;
			maximizeHovered = minimizeHovered = false;
			repaint();
		}else if(maximizeBounds.contains(e.getX(), e.getY())){
			maximizeHovered = true;
			closeHovered = minimizeHovered = false;
			repaint();
		}else if(minimizeBounds.contains(e.getX(), e.getY())){
			minimizeHovered = true;
			closeHovered = maximizeHovered = false;
			repaint();
		}else if(closeHovered || maximizeHovered || minimizeHovered){
			closeHovered = maximizeHovered = minimizeHovered = false;
			repaint();
		}
	}

	@Override
	protected void paintContent(Object[] args) {
		Graphics2D g = (Graphics2D) args[0];
		
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());

		// x starts a fixed margin in from the right edge. Each icon's width is subtracted before
		// it is drawn, so the icons run right to left.
		int x = getWidth() - decodeInt(7043, 882772023131958925l);
		int y;

		if (closeImage != null) {
			// Centres the icon vertically: a 30-pixel bar and a 16-pixel icon give y=7.
			y = (getHeight() - closeImage.getHeight()) / 2;
			x -= closeImage.getWidth();
			ImageUtils.recolorImage(new Object[] { closeImage, closeHovered ? highlightColor : baseColor });
			g.drawImage(closeImage, x, y, null);
			closeBounds.setBounds(x, y, closeImage.getWidth(), closeImage.getHeight());
			x = x - (decodeInt(31733, 4504364144362393341l) + gap);
		}
		
		if (maximizeImage != null) {
			y = (getHeight() - maximizeImage.getHeight()) / 2;
			x -= maximizeImage.getWidth();
			ImageUtils.recolorImage(new Object[] { maximizeImage, maximizeHovered ? highlightColor : baseColor });
			g.drawImage(maximizeImage, x, y, null);
			maximizeBounds.setBounds(x, y, maximizeImage.getWidth(), maximizeImage.getHeight());
			x = x - (decodeInt(31733, 4504364144362393341l) + gap);
		}
		
		if (minimizeImage != null) {
			y = (getHeight() - minimizeImage.getHeight()) / 2;
			x -= minimizeImage.getWidth();
			ImageUtils.recolorImage(new Object[] { minimizeImage, minimizeHovered ? highlightColor : baseColor });
			g.drawImage(minimizeImage, x, y, null);
			// Unlike the other two icons, the minimize hit area is shifted up and made taller than
			// its icon.
			minimizeBounds.setBounds(x, y - decodeInt(31733, 4504364144362393341l), minimizeImage.getWidth(), minimizeImage.getHeight() + decodeInt(29870, 7834431565403947426l));
			x = x - (decodeInt(31733, 4504364144362393341l) + gap);
		}

		// Disposes the Graphics object that the caller passed in args.
		g.dispose();
	}
	
	public void setListener(Object[] args) {
		ClickHandler listener = (ClickHandler) args[0];
		this.listener = listener;
	}
	
	public void setImages(Object[] args) {
		BufferedImage closeImage = (BufferedImage) args[0], maximizeImage = (BufferedImage) args[1], minimizeImage = (BufferedImage) args[2];
		int gap = (Integer) args[3];
		
		this.closeImage = closeImage;
		this.maximizeImage = maximizeImage;
		this.minimizeImage = minimizeImage;
		this.closeBounds = new Rectangle(0, 0, 0, 0);
		this.maximizeBounds = new Rectangle(0, 0, 0, 0);
		this.minimizeBounds = new Rectangle(0, 0, 0, 0);
		this.gap = gap;
	}
	
	public void setColors(Object[] args) {
		Color baseColor = (Color) args[0], highlightColor = (Color) args[1];
		this.baseColor = baseColor;
		this.highlightColor = highlightColor;
	}
	
	public void setBaseColor(Object[] args) {
		Color baseColor = (Color) args[0], highlightColor;
		// The highlight color is the base color brightened twice.
		highlightColor = baseColor.brighter().brighter();
		setColors(new Object[] { baseColor, highlightColor });
	}
	
	private static int decodeInt(int id, long key) {
		// The index mixes id, the low 15 bits of key and a fixed mask, and must land in 0 to 4 to
		// fit both five-entry tables.
		int index = id ^ (int) (key & 0x7fffL) ^ 0x750c;
		if (constantCache[index] == null) {
			constantCache[index] = new Integer((int) (encodedConstants[index] ^ key));
		}
		return constantCache[index];
	}
	
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The unchecked generic cast lets checked exceptions escape without a throws clause. The
		// RuntimeException return type lets callers write "throw".
		throw (T) thrown;
	}
	
}
