/*
 * Draws a horizontal bar of three icon-and-label items and turns mouse movement and clicks over
 * them into hover highlighting, cursor changes and calls through lazily linked call sites.
 * Painting lays the items out left to right, scaled to the component width, and stores each item's
 * hit rectangle. The mouse handlers test those rectangles, so hit testing always follows the last
 * paint. A static shared array switches the bar between its normal mode (null) and a mode with no
 * hover colour, where a click on the first item goes to the third item's call site. Integer layout
 * constants come from decodeInt, whose tables the static initializer fills before any instance
 * exists.
 */
package network.sonoyuncu.launcher;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import unnamed.ImageUtils;
import unnamed.RenderingComponent;

public class NavigationBar extends RenderingComponent implements MouseListener, MouseMotionListener {
	private static final long serialVersionUID = -3838904160304323839L;
	
	/**
	 * Labels drawn to the right of each icon, in the order they were given to the constructor.
	 */
	private String firstLabel, secondLabel, thirdLabel;

	/**
	 * Target passed to the click call sites. While it is null, clicks in normal mode do nothing.
	 */
	private EventSink handler;
	
	private Image firstIcon, secondIcon, thirdIcon;

	/**
	 * Hit rectangles rewritten on every paint. Until the first paint they have width 0, so
	 * Rectangle.contains is false and no hover or click can match.
	 */
	private Rectangle firstBounds, secondBounds, thirdBounds;

	/**
	 * Cursor shown over any item. It is created at the end of the static initializer.
	 */
	private static Cursor handCursor;

	// encoded integer constants and their decoded cache
	private static final long[] encodedValues;

	private static final Integer[] valueCache;
	
	/**
	 * Left edge of the first item. It is not scaled, unlike the icons and the spacing between
	 * items.
	 */
	private int startX = decodeInt(14547, 1496315658442975496L);
	
	private int iconGap = decodeInt(9474, 1600109396312831192L);
	
	private int spacing = decodeInt(9496, 937180484408456391L);
	
	/**
	 * Unscaled font size kept by setFont. It stays 0 until setFont is called, and then paint
	 * derives a zero-size font.
	 */
	private int fontSize = 0;
	
	private static RenderingComponent[] sharedState;
	
	private Color highlightColor = new Color(decodeInt(7408, 3250084970094005549L), decodeInt(24177, 154501704042532783L), decodeInt(11710, 6414835732901870695L));
	
	/**
	 * Index of the highlighted item, 0 to 2, or -1 when no item is highlighted.
	 */
	private int hoveredIndex = -1;

	/**
	 * Every icon must be non-null, because its height is read here. Paint also casts each icon to
	 * BufferedImage, so any other Image type fails at the first paint.
	 */
	public NavigationBar(String firstLabel, Image firstIcon, String secondLabel, Image secondIcon, String thirdLabel, Image thirdIcon) {
		this.firstLabel = firstLabel;
        this.firstIcon = firstIcon;
        this.secondLabel = secondLabel;
        this.secondIcon = secondIcon;
        this.thirdLabel = thirdLabel;
        this.thirdIcon = thirdIcon;
        this.firstBounds = new Rectangle(0, 0, 0, firstIcon.getHeight(null));
        this.secondBounds = new Rectangle(0, 0, 0, secondIcon.getHeight(null));
        this.thirdBounds = new Rectangle(0, 0, 0, thirdIcon.getHeight(null));
		addMouseListener(this);
		addMouseMotionListener(this);
	}

	/**
	 * args[0] must be an EventSink or null. Any other type throws ClassCastException.
	 */
	public void setHandler(Object[] args) {
		EventSink handler = ((EventSink) args[0]);
		this.handler = handler;
	}
	
	@Override
	public void setFont(Font font) {
		super.setFont(font);
		// Paint scales this stored size itself, so a font change takes effect only through this
		// override.
		fontSize = font.getSize();
	}

	@Override
	protected void paintContent(Object[] args) {
		Graphics2D g = ((Graphics2D) args[0]);
		// x moves right through the bar: icon width plus iconGap, then the label width plus the
		// scaled spacing before the next item.
		int x = startX;
		RenderingComponent[] state = getState();
		// Scale is measured against a 1063-pixel-wide bar. For example, a width of 638 gives about
		// 0.600, and icons are drawn at 60% of their size.
		double scale = (double)getWidth() / 1063D;
		double fontScale;
		// the font grows with the width but is capped at its own size
		if(state == null && scale * 1.25 > 1D)
		    fontScale = 1D;
		else
		    fontScale = scale * 1.25D;
        g.setFont(getFont().deriveFont((float) (fontSize * fontScale)));
		FontMetrics fm = g.getFontMetrics(g.getFont());
		// Hover colour is used only in normal mode, so in the other mode every label uses the
		// foreground colour.
		g.setColor(state == null && hoveredIndex == 0 ? highlightColor : getForeground());
		int textWidth = fm.stringWidth(firstLabel);
		int imageWidth = (int) (firstIcon.getWidth(null) * scale);
		int imageHeight = (int) (firstIcon.getHeight(null) * scale);
		// The hit area covers the scaled icon, the gap and the text, but uses the icon's height.
		// Text taller than the icon lies partly outside it.
		firstBounds.setBounds(x, 0, imageWidth + iconGap + textWidth, imageHeight);
		g.drawImage(ImageUtils.resizeToSize(new Object[] {(BufferedImage)firstIcon, imageWidth, imageHeight}), x, 0, null);
		x += (imageWidth + iconGap);
    	// The baseline centres the font's line height inside the scaled icon height.
    	g.drawString(firstLabel, x, (imageHeight - fm.getHeight()) / 2 + fm.getAscent());
    	x += textWidth + ((int)(spacing * scale));

		g.setColor(state == null && hoveredIndex == 1 ? highlightColor : getForeground());
		textWidth = fm.stringWidth(secondLabel);
		imageWidth = (int) (secondIcon.getWidth(null) * scale);
		imageHeight = (int) (secondIcon.getHeight(null) * scale);
		secondBounds.setBounds(x, 0, imageWidth + iconGap + textWidth, imageHeight);
		// The second and third icons are drawn 2 pixels lower. Their text gets a matching offset
		// of +2 and +1.
		g.drawImage(ImageUtils.resizeToSize(new Object[] {(BufferedImage)secondIcon, imageWidth, imageHeight}), x, 2, null);
		x += (imageWidth + iconGap);
    	g.drawString(secondLabel, x, (imageHeight - fm.getHeight()) / 2 + fm.getAscent() + 2);
    	x += textWidth + ((int)(spacing * scale));

		g.setColor(state == null && hoveredIndex == 2 ? highlightColor : getForeground());
		textWidth = fm.stringWidth(thirdLabel);
		imageWidth = (int) (thirdIcon.getWidth(null) * scale);
		imageHeight = (int) (thirdIcon.getHeight(null) * scale);
		thirdBounds.setBounds(x, 0, imageWidth + iconGap + textWidth, imageHeight);
		g.drawImage(ImageUtils.resizeToSize(new Object[] {(BufferedImage)thirdIcon, imageWidth, imageHeight}), x, 2, null);
		x += (imageWidth + iconGap);
    	g.drawString(thirdLabel, x, (imageHeight - fm.getHeight()) / 2 + fm.getAscent() + 1);
    	g.dispose();
    	// After a paint in the non-normal mode, the base class registry is replaced with a fresh
    	// one-element array.
    	if (state != null)
    		RenderingComponent.setRegistry(new RenderingComponent[1]);
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// In normal mode the first rectangle that contains the point wins, and each branch
		// returns, so one click fires at most one call site.
		RenderingComponent[] comets = getState();
		if (comets == null) {
			if (handler == null)
				return;
			if (firstBounds.contains(e.getX(), e.getY())) {

				// The linked target receives the handler, an empty argument array and a long
				// constant. All three click sites use this (Object, Object, long) shape.
				callOnFirstItem(handler, new Object[0], 71118525146015767L);
				return;
            }
            if (secondBounds.contains(e.getX(), e.getY())) {
            	
            	callOnSecondItem(handler, new Object[0], 64674046705340530L);
                return;
            }
            if (thirdBounds.contains(e.getX(), e.getY())) {
            	
            	callOnThirdItem(handler, new Object[0], 91830600219837420L);
            }
		} else if (firstBounds.contains(e.getX(), e.getY())) {
			// In the other mode only the first item's area reacts, and no null check is made on
			// the handler.
			callOnThirdItem(handler, new Object[0], 91830600219837420L);
		}
	}

	@Override
	public void mouseEntered(MouseEvent e) {

	}

	@Override
	public void mouseExited(MouseEvent e) {
		// In normal mode an exit without a highlight skips the repaint. In the other mode the bar
		// always repaints.
		RenderingComponent[] comets = getState();
		if (comets == null) {

			if (hoveredIndex < 0) {
				return;
			}
			hoveredIndex = -1;
		}
        repaint();
	}

	@Override
	public void mousePressed(MouseEvent e) {

	}

	@Override
	public void mouseReleased(MouseEvent e) {

	}

	@Override
	public void mouseDragged(MouseEvent e) {

	}

	@Override
	public void mouseMoved(MouseEvent e) {
		// Each branch returns early when the pointer is still over the item already highlighted,
		// so repaint runs only when the highlight changes.
		RenderingComponent[] comets = getState();
		if (comets == null) {
	        if(firstBounds.contains (e.getX (), e.getY ()))
	        {
				// The cursor call site is passed this component and the hand cursor. The same long
				// constant is used by all four cursor sites.
				callUpdateCursor(this, new Object[] {handCursor}, 94870521969868883L);
	            if(hoveredIndex != 0) {
	            	hoveredIndex = 0;
	            } else {
	            	return;
	            }
			} else if(secondBounds.contains (e.getX (), e.getY()))
	        {
				callUpdateCursor2(this, new Object[] {handCursor}, 94870521969868883L);
	            if(hoveredIndex != 1)
	            	hoveredIndex = 1;
	            else
	            	return;
	        }
			else if(thirdBounds.contains (e.getX (), e.getY()))
	        {
				callUpdateCursor3(this, new Object[] {handCursor}, 94870521969868883L);
	            if(hoveredIndex != 2)
	            	hoveredIndex = decodeInt(21847, 7756265889985414287L);
	            else
	            	return;
	        }
	        else if(hoveredIndex < 0) {
	        	return;
	        } else {
	        	callUpdateCursor4(this, new Object[] {Cursor.getDefaultCursor()}, 94870521969868883L);
	        	hoveredIndex = -1;
	        }
		} else {
			// In the other mode every move resets the cursor and the highlight, then repaints.
			callUpdateCursor4(this, new Object[] {Cursor.getDefaultCursor()}, 94870521969868883L);
			hoveredIndex = -1;
		}
        repaint();
	}
	
	private void updateCursor(Object[] args) {
		RenderingComponent[] comets = getState();
		Cursor cursor = ((Cursor) args[0]);
		// In normal mode, setting a cursor of the same type is skipped. Otherwise setCursor is
		// always called.
		if (comets == null && getCursor().getType() == cursor.getType())
			return;
		setCursor(cursor);
	}

	/**
	 * The mode flag is shared by every instance: null means normal mode, and any array means the
	 * other mode.
	 */
	public static RenderingComponent[] getState() {
		return sharedState;
	}

	public static void setState(RenderingComponent[] state) {
		sharedState = state;
	}

	static {
		try {
			long key = 6727151065905952753L;
			long[] values = new long[8];
			int count = 0;
			// Normal mode is the starting state, set before any instance can read it.
			setState(null);
			String data = "";
			int length = "".length();
			int offset = 0;
			boolean secondPart = false;
			// each 8-byte block of the two strings holds one encoded value
			while (true) {
				int start = offset;
				offset += 8;
				// The block is read as 8 bytes, combined big-endian into one long, then XORed with
				// the key to get a table entry.
				byte[] bytes = data.substring(start, offset).getBytes("");
				long block = (bytes[0] & 0xffL) << 56 | (bytes[1] & 0xffL) << 48 | (bytes[2] & 0xffL) << 40
						| (bytes[3] & 0xffL) << 32 | (bytes[4] & 0xffL) << 24 | (bytes[5] & 0xffL) << 16
						| (bytes[6] & 0xffL) << 8 | bytes[7] & 0xffL;
				values[count++] = block ^ key;
				// When the first string runs out, reading switches to the second string. The loop
				// stops after the second one is used up.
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
			// Both tables must be assigned before the decodeInt call below, since decodeInt reads
			// them.
			encodedValues = values;
			valueCache = new Integer[8];
			handCursor = new Cursor(decodeInt(336, 359272569679548556L));
		} catch (Throwable thrown) {
			// Any failure, checked or not, leaves the static initializer unchanged through
			// rethrow.
			throw rethrow(thrown);
		}
	}

	private static int decodeInt(int index, long key) {
		// The slot comes from the index XOR the low 15 bits of the key XOR 0x11db. It must land in
		// 0–7, or the array access throws.
		int slot = index ^ (int) (key & 0x7fffL) ^ 0x11db;
		if (valueCache[slot] == null) {
			// The value is decoded once per slot and then served from valueCache.
			valueCache[slot] = new Integer((int) (encodedValues[slot] ^ key));
		}
		return valueCache[slot];
	}

	/**
	 * The unchecked cast lets a checked exception escape without being declared. The
	 * RuntimeException return type lets callers write throw.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	private static void callOnFirstItem(Object p0, Object p1, long p2) {
		// Cell 0 keeps this site. The first thread to link it wins, and a linking error is stored
		// so that every later call throws it again.
		Linkage linked = Linkage.cells.get(0);
		if (linked == null) {
			try {
				linked = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType()), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(0, null, error);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodHandle bootstrapHandle() {
		Linkage linked = Linkage.cells.get(1);
		if (linked == null) {
			try {
				// Cell 1 keeps the handle to CallSiteBootstrap.a, with the standard (Lookup,
				// String, MethodType) CallSite bootstrap shape that every site shares.
				linked = Linkage.keep(1, MethodHandles.lookup().findStatic(CallSiteBootstrap.class, "a", bootstrapType()), null);
			} catch (ReflectiveOperationException error) {
				// Reflection failures are turned into the matching LinkageError, so that they can
				// be stored and thrown again like other linking errors.
				linked = Linkage.keep(1, null, Linkage.failure(error));
			} catch (LinkageError error) {
				linked = Linkage.keep(1, null, error);
			}
		}
		return (MethodHandle) linked.get();
	}

	private static MethodType bootstrapType() {
		Class<?>[] parameters = {MethodHandles.Lookup.class, String.class, MethodType.class};
		return MethodType.methodType(CallSite.class, parameters);
	}

	private static MethodType siteType() {
		Class<?>[] parameters = {Object.class, Object.class, long.class};
		return MethodType.methodType(void.class, parameters);
	}

	private static void callOnSecondItem(Object p0, Object p1, long p2) {
		Linkage linked = Linkage.cells.get(2);
		if (linked == null) {
			try {
				linked = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType()), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(2, null, error);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static void callOnThirdItem(Object p0, Object p1, long p2) {
		Linkage linked = Linkage.cells.get(3);
		if (linked == null) {
			try {
				linked = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType()), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(3, null, error);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static void callUpdateCursor(Object p0, Object p1, long p2) {
		Linkage linked = Linkage.cells.get(4);
		if (linked == null) {
			try {
				linked = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType()), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(4, null, error);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static void callUpdateCursor2(Object p0, Object p1, long p2) {
		Linkage linked = Linkage.cells.get(5);
		if (linked == null) {
			try {
				linked = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType()), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(5, null, error);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static void callUpdateCursor3(Object p0, Object p1, long p2) {
		Linkage linked = Linkage.cells.get(6);
		if (linked == null) {
			try {
				linked = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType()), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(6, null, error);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static void callUpdateCursor4(Object p0, Object p1, long p2) {
		Linkage linked = Linkage.cells.get(7);
		if (linked == null) {
			try {
				linked = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType()), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(7, null, error);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	// lazily linked call sites; each cell keeps the linked value or the error met while linking
	private static final class Linkage {
		static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(8);
		final Object value;
		final LinkageError error;

		Linkage(Object value, LinkageError error) {
			this.value = value;
			this.error = error;
		}

		static Linkage keep(int cell, Object value, LinkageError error) {
			// Only the first stored value for a cell sticks. Later callers get that value back and
			// discard their own.
			cells.compareAndSet(cell, null, new Linkage(value, error));
			return cells.get(cell);
		}

		Object get() {
			// A stored linking error is thrown on every use of the cell, not only the first.
			if (error != null) {
				throw error;
			}
			return value;
		}

		static Object site(MethodHandle bootstrap, Object... arguments) {
			try {
				Object made = bootstrap.invokeWithArguments(arguments);
				if (!(made instanceof CallSite)) {
					throw new ClassCastException();
				}
				// arguments[2] is the requested MethodType. The site is rejected unless its target
				// has exactly that type, so invokeExact cannot fail on a type mismatch.
				if (!((CallSite) made).getTarget().type().equals(arguments[2])) {
					throw new WrongMethodTypeException();
				}
				return made;
			} catch (Error error) {
				throw error;
			} catch (Throwable thrown) {
				throw new BootstrapMethodError(thrown);
			}
		}

		static Object constant(MethodHandle bootstrap, Object... arguments) {
			try {
				// The bootstrap must take at least two parameters, the first being a Lookup. Its
				// result is passed through identity on the class in arguments[2], which casts it
				// to that type.
				if (bootstrap.type().parameterCount() < 2
						|| bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
					throw new BootstrapMethodError();
				}
				return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
			} catch (Error error) {
				throw error;
			} catch (Throwable thrown) {
				throw new BootstrapMethodError(thrown);
			}
		}

		static LinkageError failure(ReflectiveOperationException thrown) {
			// A LinkageError cause is returned as it is. Otherwise the exception type picks the
			// error: IllegalAccessError, NoSuchMethodError or NoSuchFieldError, with
			// IncompatibleClassChangeError for anything else.
			if (thrown.getCause() instanceof LinkageError) {
				return (LinkageError) thrown.getCause();
			}
			LinkageError error = new IncompatibleClassChangeError(thrown.getMessage());
			if (thrown instanceof IllegalAccessException) {
				error = new IllegalAccessError(thrown.getMessage());
			}
			if (thrown instanceof NoSuchMethodException) {
				error = new NoSuchMethodError(thrown.getMessage());
			}
			if (thrown instanceof NoSuchFieldException) {
				error = new NoSuchFieldError(thrown.getMessage());
			}
			// The new error's cause is the exception's own cause when there is one, and otherwise
			// the exception itself.
			error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
			return error;
		}

		static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
			throw (T) thrown;
		}
	}
}
