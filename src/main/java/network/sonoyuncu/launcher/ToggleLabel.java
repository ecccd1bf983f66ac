/*
 * A two-label toggle strip that draws one label on each side of its centre, scales positions and
 * fonts to the component height, and reacts to hover and clicks on each label. Painting records
 * each label's hit rectangle, which the mouse handlers then test, so hit testing follows the last
 * paint. Clicks and cursor changes are routed through lazily linked method handles kept in a
 * shared six-slot table; each slot is linked once and reused. Fonts must be set with setFonts
 * before the first paint, and the border must be a Border.
 */
package network.sonoyuncu.launcher;

import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import unnamed.Border;
import unnamed.RenderingComponent;

public class ToggleLabel extends RenderingComponent implements MouseListener, MouseMotionListener {
	
	private String firstText;
    private String secondText;
    
    /**
     * Hover flags let mouseMoved change the cursor and repaint only on entering or leaving a
     * label, not on every move.
     */
    private boolean hoveringFirst = false;
    private boolean hoveringSecond = false;
    /**
     * Decides both the font swap and which label may darken on hover in paintContent; it is set
     * from the handler's answer on each click.
     */
    private boolean toggled = true;
    /**
     * When false, the second label is still drawn but ignores hover and clicks.
     */
    private boolean active = true;
    
    /**
     * Built in the static initializer from a decoded int, after the key table exists.
     */
    private static Cursor handCursor;
    
    private Rectangle firstBounds;
    private Rectangle secondBounds; 
    
    private Toggle handler;
    private Font primaryFont;
    private Font alternateFont;
	
	public ToggleLabel( String text1, String text2, Toggle toggle) {
        firstText = text1;
        secondText = text2;
        // Zero-size rectangles make every contains test fail until the first paint sets real
        // bounds.
        firstBounds = new Rectangle(0,0,0,0);
        secondBounds = new Rectangle(0,0,0,0);
        handler = toggle;
        setFocusable(true);
        addMouseListener(this);
        addMouseMotionListener(this);
	}

	@Override
	public void mouseClicked(final java.awt.event.MouseEvent e) {
		
		// With no handler, clicks do nothing, though hover still works.
		if ((handler == null))
		{
			return;
		}
		
		// The first label is tested before the second and is never gated by active.
		boolean inFirst = firstBounds.contains(e.getX(), e.getY());
		if ((inFirst))
		{
            toggled = selectFirst(handler, new Object[0], 81466330244664699L);
            repaint();
            return;
		}
		if ((active && secondBounds.contains(e.getX(), e.getY())))
		{
            // The handler's result is negated here, whereas a click on the first label stores it
            // as is.
            toggled = !selectSecond(handler, new Object[0], 59844443319303352L);
            repaint();
		}
	}
	
	@Override
	public void mouseEntered(java.awt.event.MouseEvent e) {}

	@Override
	public void mouseExited(java.awt.event.MouseEvent e) {}

	@Override
	public void mousePressed(java.awt.event.MouseEvent e) {}

	@Override
	public void mouseReleased(java.awt.event.MouseEvent e) {}
	
	@Override
	public void mouseMoved(java.awt.event.MouseEvent e) {
		
		if ((firstBounds.contains(e.getX(), e.getY())))
		{
			if ((hoveringFirst))
			{
				return;
			}
            hoveringFirst = true;
            invokeUpdateCursor(this, new Object[]{handCursor}, 81083049045698301L);
            repaint();
            return;
		}
		// When active is false, a move over the second label falls through to the reset branch
		// below.
		if ((active && secondBounds.contains(e.getX(), e.getY())))
		{
			if ((hoveringSecond))
			{
				return;
			}
            hoveringSecond = true;
            invokeUpdateCursorAgain(this, new Object[]{handCursor}, 81083049045698301L);
            repaint();
            return;
		}
		// Only reached outside both labels; returns early when nothing was hovered, so the default
		// cursor is restored once per exit.
		if ((!hoveringFirst && !hoveringSecond))
		{
			return;
		}
        hoveringFirst = false;
        hoveringSecond = false;
        invokeUpdateCursorReset(this, new Object[]{Cursor.getDefaultCursor()}, 81083049045698301L);
        repaint();
	}

	@Override
	public void mouseDragged(java.awt.event.MouseEvent e) {}
	
	/**
	 * Skips setCursor when the current cursor already has the same type, avoiding needless cursor
	 * updates.
	 */
	private void updateCursor( final Object[] args ) {
		Cursor c = (Cursor)args[0];
		if ((getCursor().getType() == c.getType())) {
            return;
        }
        setCursor(c);

	}

	@Override
	protected void paintContent(final Object[] args) {
		Graphics2D g2d = (Graphics2D)args[0];
		// Layout is designed for a height of 104, so a 52-pixel-tall component gets a scale of 0.5
		// for every offset and font size.
		double scale = (getHeight() / 104.0);
		Border b = (Border)getBorder();
		int inset = (b.getBorderSize(new Object[0]));
		g2d.setColor(getBackground());
        g2d.fillRect(0, 0, getWidth(), getHeight()-inset);
		// The first label darkens only while hovered with toggled false; the second darkens only
		// while hovered with toggled true.
		g2d.setColor(((!hoveringFirst || toggled) ? getForeground() : getForeground().darker().darker()));
		// The two labels use opposite fonts, swapping when toggled changes.
		Font font = (toggled) ? alternateFont : primaryFont;
        g2d.setFont(font.deriveFont(((float)(font.getSize() * scale))));
		FontMetrics fm = g2d.getFontMetrics(g2d.getFont());
		// With width 800 and scale 1, the label ends at 400 - 96 - 163 = 141 plus its width, so
		// its right edge sits 259 pixels left of centre.
		int tick = ((getWidth() / 2) - (int)((((double)193) * scale)) / 2 - (int)((((double)163) * scale)) - fm.stringWidth(firstText));
		int tick2 = getHeight() - (int)((((double)27) * scale));
		// The rectangle spans from baseline minus ascent for one line height, matching the drawn
		// glyphs so mouse tests hit the text.
		firstBounds.setBounds(tick, tick2-inset - fm.getAscent(), fm.stringWidth(firstText), fm.getHeight());
		g2d.drawString(firstText, tick, tick2-inset);
		g2d.setColor(((!hoveringSecond || !toggled) ? getForeground() : getForeground().darker().darker()));
		font = (toggled) ? primaryFont : alternateFont;
        g2d.setFont(font.deriveFont(((float)(font.getSize() * scale))));
		fm = g2d.getFontMetrics(g2d.getFont());
		// Mirrors the first label: with width 800 and scale 1 the second label starts at 400 + 96
		// + 163 = 659.
		tick = ((getWidth() / 2) + (int)((((double)193) * scale)) / 2 + (int)((((double)163) * scale)));
		tick2 = getHeight() - (int)((((double)27) * scale));
		secondBounds.setBounds(tick, tick2-inset - fm.getAscent(), fm.stringWidth(secondText), fm.getHeight());
		g2d.drawString(secondText, tick, tick2-inset);
		getBorder().paintBorder(this, g2d, -(inset + decodeInt(21277, 6806466771261042539L)), 0, (getWidth() + inset * 2 + decodeInt(31614, 5157074061823117067L)), getHeight());
		// The Graphics2D passed in is disposed here, so the caller must not draw with it
		// afterwards.
		g2d.dispose();
	}
	

	/**
	 * Shows the second tab, as a click on it does.
	 */
	public void clickSecond(final Object[] args) {
		// Unlike mouseClicked, this ignores args and checks neither handler nor active.
		toggled = !selectSecond(handler, new Object[0], 59844443319303352L);
		repaint();
	}

	public void setActive(final Object[] args) {
		active = (Boolean)args[0];
		repaint();
	}
	
	public void setFonts(final Object[] args) {
		Font f1 = (Font)args[0];
		Font f2 = (Font)args[1];
		primaryFont = f1;
		alternateFont = f2;
	}
	
	public int scaledInset(final Object[] args) {
		double k = ((Double)args[0]);
		// The border size scales from a base of 20, truncated, so k = 1.5 gives 30 and k = 0.5
		// gives 10; the value is also returned to the caller.
		int result = ((int)((((double)20) * k)));
		Border b = (Border)getBorder();
		b.setBorderSize(new Object[]{Integer.valueOf(result)});
		return result;
	}
	private static final long serialVersionUID = 3045806771022795538L;

// Decodes the key table from big-endian 8-byte blocks.
static {
    try {
        // Three longs are read, matching the three slots of cache.
        final long[] values = new long[3];
        int index = 0;
        long k = 2884641180321973616L;
        String s = "";
        int shift = "".length();
        int i = 0;
        for (;;) {
            byte[] data = s.substring(i, i + 8).getBytes("");
            i += 8;
            int f = 0;
            long read = 0;
            do {
                read <<= 8;
                read |= data[f] & 0xFF;
                f++;
            } while (f < 8);
            values[index++] = read ^ k;
            // Stops once the read position reaches the length held in shift, so at least one block
            // is always read.
            if (i >= shift) break;
        }
        // Keys and cache must exist before decodeInt runs, which is why the cursor is built last.
        keys = values;
        cache = new Integer[3];
        handCursor = new Cursor(decodeInt(28289, 6214572075355673334L));
    } catch (Throwable t) { throw rethrow(t); }
}


private static final Integer[] cache;
private static final long[] keys;
/**
 * Links slot 0 on first use by running the bootstrap found by linkHandle with an empty name and a
 * (Object, Object, long) void type, then invokes the call site's target with receiver, arguments
 * and key; link errors are cached in the slot and rethrown on every later call.
 */
private static void invokeUpdateCursor(final Object receiver, final Object arguments, final long key) {
    Linkage k = (Linkage)Linkage.cells.get(0);
    if (k == null) try {
        k = Linkage.keep(0, Linkage.site(linkHandle(), MethodHandles.lookup(), "", voidType()), null);
    } catch (LinkageError err) { k = Linkage.keep(0, null, err); }
    try {
		final CallSite callSite = (CallSite)k.get();
        final MethodHandle mh = callSite.getTarget();
        mh.invokeExact(receiver, arguments, key);
    } catch (Throwable t) { throw Linkage.pass(t); }
}
/**
 * Throws any Throwable, checked or not, without declaring it, through an unchecked generic cast.
 */
private static <T extends Throwable> RuntimeException rethrow(final Throwable t) throws T {
    throw (T)t;
}
// Decodes an int constant from the key table and caches it.
private static int decodeInt(final int index, final long key) {
    // The slot index is mixed from the index, the low 15 bits of the key and a constant; the key
    // also unmasks the stored long.
    int i = index ^ (int)(key & 32767L) ^ 31863;
    return cache[i] != null ? cache[i] : (cache[i] = (int)(keys[i] ^ key));
}
private static RuntimeException passThrough(final RuntimeException e) {
    return e;
}
/**
 * Resolves the static bootstrap method "a" on CallSiteBootstrap once into slot 1, turning
 * reflective failures into LinkageErrors through failure.
 */
private static MethodHandle linkHandle() {
    Linkage k = (Linkage)Linkage.cells.get(1);
    if (k == null) {
        try {
            k = Linkage.keep(1, MethodHandles.lookup().findStatic(CallSiteBootstrap.class, "a", lookupType()), null);
        } catch (ReflectiveOperationException err) {
            k = Linkage.keep(1, null, Linkage.failure(err));
        } catch (LinkageError err) {
            k = Linkage.keep(1, null, err);
        }
    }
    return (MethodHandle)k.get();
}
private static MethodType lookupType() {
    return MethodType.methodType(CallSite.class, new Class<?>[]{MethodHandles.Lookup.class, String.class, MethodType.class});
}
private static MethodType voidType() {
    return MethodType.methodType(Void.TYPE, new Class<?>[]{Object.class, Object.class, long.class});
}
/**
 * Same linking and call as invokeUpdateCursor, but through slot 2, so it links independently.
 */
private static void invokeUpdateCursorAgain(final Object receiver, final Object arguments, final long key) {
    Linkage k = (Linkage)Linkage.cells.get(2);
    if (k == null) try {
        k = Linkage.keep(2, Linkage.site(linkHandle(), MethodHandles.lookup(), "", voidType()), null);
    } catch (LinkageError err) { k = Linkage.keep(2, null, err); }
    try {
		final CallSite callSite = (CallSite)k.get();
        final MethodHandle mh = callSite.getTarget();
        mh.invokeExact(receiver, arguments, key);
    } catch (Throwable t) { throw Linkage.pass(t); }
}
/**
 * Same pattern again through slot 3.
 */
private static void invokeUpdateCursorReset(final Object receiver, final Object arguments, final long key) {
    Linkage k = (Linkage)Linkage.cells.get(3);
    if (k == null) try {
        k = Linkage.keep(3, Linkage.site(linkHandle(), MethodHandles.lookup(), "", voidType()), null);
    } catch (LinkageError err) { k = Linkage.keep(3, null, err); }
    try {
		final CallSite callSite = (CallSite)k.get();
        final MethodHandle mh = callSite.getTarget();
        mh.invokeExact(receiver, arguments, key);
    } catch (Throwable t) { throw Linkage.pass(t); }
}
/**
 * Links slot 4 with a boolean return type and returns the target's result, which mouseClicked
 * stores into toggled.
 */
private static boolean selectFirst(final Object receiver, final Object arguments, final long key) {
    Linkage k = (Linkage)Linkage.cells.get(4);
    if (k == null) try {
        k = Linkage.keep(4, Linkage.site(linkHandle(), MethodHandles.lookup(), "", booleanType()), null);
    } catch (LinkageError err) { k = Linkage.keep(4, null, err); }
    try {
		final CallSite callSite = (CallSite)k.get();
        final MethodHandle mh = callSite.getTarget();
        return (boolean)mh.invokeExact(receiver, arguments, key);
    } catch (Throwable t) { throw Linkage.pass(t); }
}
private static MethodType booleanType() {
    return MethodType.methodType(Boolean.TYPE, new Class<?>[]{Object.class, Object.class, long.class});
}
/**
 * Same as selectFirst through slot 5; shared by mouseClicked and clickSecond, so both links reuse
 * one call site.
 */
private static boolean selectSecond(final Object receiver, final Object arguments, final long key) {
    Linkage k = (Linkage)Linkage.cells.get(5);
    if (k == null) try {
        k = Linkage.keep(5, Linkage.site(linkHandle(), MethodHandles.lookup(), "", booleanType()), null);
    } catch (LinkageError err) { k = Linkage.keep(5, null, err); }
    try {
		final CallSite callSite = (CallSite)k.get();
        final MethodHandle mh = callSite.getTarget();
        return (boolean)mh.invokeExact(receiver, arguments, key);
    } catch (Throwable t) { throw Linkage.pass(t); }
}
private static final class Linkage {
    /**
     * Slot 0 and slots 2 to 5 hold call sites and slot 1 the bootstrap handle; an empty slot means
     * not yet linked.
     */
    static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<Linkage>(6);
    final Object value;
    final LinkageError error;
    Linkage(final Object val, final LinkageError err) { value = val; error = err; }
    static Linkage keep(final int idx, final Object val, final LinkageError err) {
        // compareAndSet keeps the first stored result, so threads racing to link the same slot all
        // end up using the same one.
        cells.compareAndSet(idx, null, new Linkage(val, err));
        return (Linkage)cells.get(idx);
    }
    Object get() {
        // A failed link stays failed: the stored error is thrown on each access rather than
        // retried.
        if (error != null) throw error;
        return value;
    }
    static Object site(final MethodHandle bootstrap, final Object... args) {
        try {
            final Object result = bootstrap.invokeWithArguments(args);
            if (!(result instanceof CallSite)) throw new ClassCastException();
            // args[2] is the requested MethodType, so a call site whose target type differs is
            // rejected before invokeExact could fail.
            if (!((CallSite)result).getTarget().type().equals(args[2])) throw new WrongMethodTypeException();
            return result;
        } catch (Error e) { throw e; } catch (Throwable e) { throw new BootstrapMethodError(e); }
    }
    static Object constant(final MethodHandle bootstrap, final Object... args) {
        try {
            // Requires a bootstrap taking a Lookup first and at least two parameters, then
            // converts the result to the class in args[2].
            if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) throw new BootstrapMethodError();
            final Object result = bootstrap.invokeWithArguments(args);
            return MethodHandles.identity((Class<?>)args[2]).invoke(result);
        } catch (Error e) { throw e; } catch (Throwable e) { throw new BootstrapMethodError(e); }
    }
    static LinkageError failure(final ReflectiveOperationException e) {
        if (e.getCause() instanceof LinkageError) return (LinkageError)e.getCause();
        // Starts from IncompatibleClassChangeError, and the checks below replace it with a closer
        // match by exception type.
        LinkageError result = new IncompatibleClassChangeError(e.getMessage());
        if (e instanceof IllegalAccessException) result = new IllegalAccessError(e.getMessage());
        if (e instanceof NoSuchMethodException) result = new NoSuchMethodError(e.getMessage());
        if (e instanceof NoSuchFieldException) result = new NoSuchFieldError(e.getMessage());
        result.initCause((e.getCause() != null) ? e.getCause() : e);
        return result;
    }
    /**
     * Lets the call wrappers rethrow whatever the target threw, checked exceptions included,
     * without wrapping.
     */
    static <T extends Throwable> RuntimeException pass(final Throwable t) throws T { throw (T)t; }
}
}
