/*
 * LayoutManager that stacks every child of a container top to bottom at full width minus two side
 * margins, scaling margins, heights and gaps from the container's size against a 1920-pixel width
 * and a given base height. Gaps come from an array of sizes walked by an index that restarts on
 * each layout pass. Setting scale and adapter, computing the side margin through an adapter and
 * choosing the next gap go through call sites linked at run time and stored in a five-slot
 * CallSiteCache. A static enabled flag selects between the built-in arithmetic and those linked
 * calls.
 */
package network.sonoyuncu.launcher;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

public class ScaledLayout
implements LayoutManager {
    private int baseHeight;
    private int horizontalMargin;
    private int topMargin;
    /**
     * Gap sizes in base-height units; layoutContainer reads sizes[0], so the array needs at least
     * one entry.
     */
    private int[] sizes;
    private double scale = 1.0;
    /**
     * Position in sizes for the current layout pass, advanced by nextGap.
     */
    private int index = 0;
    private LayoutAdapter adapter;
    private static final long serialKey;
    private static boolean enabled;

    public ScaledLayout(int baseHeight, int horizontalMargin, int topMargin, int verticalGap) {
        // A single gap value is wrapped in a one-element array, so the same gap is used between
        // every pair of components.
        this(baseHeight, horizontalMargin, topMargin, new int[]{verticalGap});
    }

    public ScaledLayout(int baseHeight, int horizontalMargin, int topMargin, int[] verticalGap, double scale, LayoutAdapter adapter) {
        this(baseHeight, horizontalMargin, topMargin, verticalGap);
        // Scale and adapter are applied through linked calls after the four-argument constructor
        // has stored margins and gaps.
        callSetScale(this, new Object[]{scale}, 66634430388578079L);
        callSetAdapter(this, new Object[]{adapter}, 79939738521363837L);
    }

    public ScaledLayout(int baseHeight, int horizontalMargin, int topMargin, int[] verticalGap) {
        this.baseHeight = baseHeight;
        this.horizontalMargin = horizontalMargin;
        this.topMargin = topMargin;
        this.sizes = verticalGap;
    }

    public void setScale(Object[] args) {
        // args[0] must be a Double; any other type throws ClassCastException.
        this.scale = (Double) args[0];
    }

    public void setAdapter(Object[] args) {
        this.adapter = (LayoutAdapter) args[0];
    }

    @Override
    public void addLayoutComponent(String name, Component comp) {
    }

    @Override
    public void removeLayoutComponent(Component comp) {
    }

    @Override
    public void layoutContainer(Container parent) {
        // Restarting the index here makes each pass walk the gap sizes from the first entry again.
        this.index = 0;
        boolean ifStatement = ScaledLayout.isNotEnabled();
        // Example: a 960-wide parent gives widthScale 0.5, and a 540-high parent with baseHeight
        // 1080 gives heightScale 0.5.
        double widthScale = (double)parent.getWidth() / 1920.0;
        double heightScale = (double)parent.getHeight() / (double)this.baseHeight;
        // With the built-in path, horizontalMargin 100, widthScale 0.5 and scale 1.0 give x = 50
        // and, on a 960-wide parent, componentWidth 960 - 100 = 860; the linked call is used when
        // the flag is enabled or an adapter is set.
        int x = ifStatement && this.adapter == null
                ? (int)((double)this.horizontalMargin * widthScale * this.scale)
                : callComputeScale(this.adapter, new Object[]{parent, widthScale, this.horizontalMargin, this.scale}, 70606788975200051L);
        // Example: topMargin 40 with heightScale 0.5 places the first component at y = 20.
        int y = (int)((double)this.topMargin * heightScale);
        int componentWidth = parent.getWidth() - 2 * x;
        int gap = (int)((double)this.sizes[0] * heightScale);
        if (!ifStatement) {
            // Runs only when the enabled flag is set, and hands a fresh two-element array to
            // unnamed.Marker.setMarkers.
            unnamed.Marker.setMarkers(new unnamed.Marker[2]);
        }
        for (Component comp : parent.getComponents()) {
            Dimension preferredSize = comp.getPreferredSize();
            // A component whose preferred width equals serialKey cast to int keeps its preferred
            // height while the flag is off; otherwise a preferred height of 40 with heightScale
            // 0.5 becomes 40 * 0.5 * 1.25 = 25.
            int componentHeight = ifStatement && preferredSize.width == (int)ScaledLayout.serialKey ? comp.getPreferredSize().height : (int)(comp.getPreferredSize().getHeight() * heightScale * 1.25);
            comp.setBounds(x, y, componentWidth, componentHeight);
            // Each component starts below the previous one plus the current gap, and the gap for
            // the following component is chosen only afterwards.
            y += componentHeight + gap;
            gap = callNextGap(this, new Object[]{gap, heightScale}, 72625344597432927L);
        }
    }

    // Returns the gap after the next component: the current one, or the next configured size scaled.
    private int nextGap(Object[] args) {
        int gap = (Integer) args[0];
        double heightScale = (Double) args[1];
        boolean ifStatement = ScaledLayout.isNotEnabled();
        if (ifStatement) {
            // With the flag off, sizes {10, 20} and heightScale 0.5: the first gap is 5, after the
            // first component the index moves to 1 and the gap becomes 10, and after that index +
            // 1 reaches the length so 10 is kept.
            if (this.sizes.length == 1 || this.index + 1 >= this.sizes.length) {
                return gap;
            }
        } else if (this.sizes.length >= 1) {
            return gap;
        }
        this.index++;
        return (int)(this.sizes[this.index] * heightScale);
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        int width = 0;
        int height = 0;
        // Components are stacked, so the widest sets the width and the heights add up.
        for (Component comp : parent.getComponents()) {
            width = Math.max(width, comp.getPreferredSize().width);
            height += comp.getPreferredSize().height;
        }
        // Margins, gaps and scaling are left out, so this is the plain sum of preferred heights.
        return new Dimension(width, height);
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        int width = 0;
        int height = 0;
        // Built from minimum sizes, stacked as in preferredLayoutSize.
        for (Component comp : parent.getComponents()) {
            width = Math.max(width, comp.getMinimumSize().width);
            height += comp.getMinimumSize().height;
        }
        // As with the preferred size, margins, gaps and scaling are not added.
        return new Dimension(width, height);
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isNotEnabled() {
        return !ScaledLayout.isEnabled();
    }

    public static void setEnabled(boolean enabled) {
        ScaledLayout.enabled = enabled;
    }

    static {
        // serialKey is used only in layoutContainer, where its int cast is compared with a
        // component's preferred width.
        serialKey = 0xEC1BE2A535D583D7L ^ 0x2569154CA2A7FCEL;
        if (ScaledLayout.isEnabled()) {
            ScaledLayout.setEnabled(true);
        }
    }

    // Call sites are linked on first use through CallSiteBootstrap.a and cached.
    private static void callSetScale(Object target, Object args, long key) {
        // Cell 0 holds the call site used for setScale, linked under the name "O" with type
        // (Object, Object, long)void; a LinkageError is stored so later calls rethrow it.
        CallSiteCache linked = CallSiteCache.cells.get(0);
        if (linked == null) {
            try {
                linked = CallSiteCache.keep(0, CallSiteCache.site(bootstrap(), MethodHandles.lookup(), "O", voidCallType()), null);
            } catch (LinkageError error) {
                linked = CallSiteCache.keep(0, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(target, args, key);
        } catch (Throwable thrown) {
            throw CallSiteCache.pass(thrown);
        }
    }

    private static MethodHandle bootstrap() {
        // Cell 1 holds the handle to CallSiteBootstrap.a that every other cell is linked through.
        CallSiteCache linked = CallSiteCache.cells.get(1);
        if (linked == null) {
            try {
                linked = CallSiteCache.keep(1, MethodHandles.lookup().findStatic(CallSiteBootstrap.class, "a", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                // A reflective lookup failure is turned into the matching LinkageError before
                // being stored.
                linked = CallSiteCache.keep(1, null, CallSiteCache.failure(error));
            } catch (LinkageError error) {
                linked = CallSiteCache.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    private static MethodType bootstrapType() {
        Class<?>[] parameters = {MethodHandles.Lookup.class, String.class, MethodType.class};
        return MethodType.methodType(CallSite.class, parameters);
    }

    private static MethodType voidCallType() {
        Class<?>[] parameters = {Object.class, Object.class, long.class};
        return MethodType.methodType(void.class, parameters);
    }

    private static void callSetAdapter(Object target, Object args, long key) {
        // Cell 2 holds the adapter call site, with the same void type as cell 0 but its own link.
        CallSiteCache linked = CallSiteCache.cells.get(2);
        if (linked == null) {
            try {
                linked = CallSiteCache.keep(2, CallSiteCache.site(bootstrap(), MethodHandles.lookup(), "O", voidCallType()), null);
            } catch (LinkageError error) {
                linked = CallSiteCache.keep(2, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(target, args, key);
        } catch (Throwable thrown) {
            throw CallSiteCache.pass(thrown);
        }
    }

    private static int callComputeScale(Object target, Object args, long key) {
        // Cell 3 holds the int-returning site used for the side margin; it receives the adapter,
        // the parent, widthScale, horizontalMargin and scale.
        CallSiteCache linked = CallSiteCache.cells.get(3);
        if (linked == null) {
            try {
                linked = CallSiteCache.keep(3, CallSiteCache.site(bootstrap(), MethodHandles.lookup(), "O", intCallType()), null);
            } catch (LinkageError error) {
                linked = CallSiteCache.keep(3, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(target, args, key);
        } catch (Throwable thrown) {
            throw CallSiteCache.pass(thrown);
        }
    }

    private static MethodType intCallType() {
        Class<?>[] parameters = {Object.class, Object.class, long.class};
        return MethodType.methodType(int.class, parameters);
    }

    private static int callNextGap(Object target, Object args, long key) {
        // Cell 4 holds the gap call site, the only one linked under the name "f" rather than "O";
        // it receives this layout, the current gap and heightScale.
        CallSiteCache linked = CallSiteCache.cells.get(4);
        if (linked == null) {
            try {
                linked = CallSiteCache.keep(4, CallSiteCache.site(bootstrap(), MethodHandles.lookup(), "f", intCallType()), null);
            } catch (LinkageError error) {
                linked = CallSiteCache.keep(4, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(target, args, key);
        } catch (Throwable thrown) {
            throw CallSiteCache.pass(thrown);
        }
    }

    private static final class CallSiteCache {
        /**
         * Five cells: 0 scale setter, 1 bootstrap handle, 2 adapter setter, 3 side margin, 4 next
         * gap.
         */
        static final AtomicReferenceArray<CallSiteCache> cells = new AtomicReferenceArray(5);
        final Object value;
        final LinkageError error;

        CallSiteCache(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static CallSiteCache keep(int index, Object value, LinkageError failure) {
            // Only an empty cell is written, and the cell is read back, so racing threads share
            // the first stored entry.
            cells.compareAndSet(index, null, new CallSiteCache(value, failure));
            return cells.get(index);
        }

        Object get() {
            // A stored linkage failure is thrown on every access instead of the value.
            if (this.error != null) {
                throw this.error;
            }
            return this.value;
        }

        static Object site(MethodHandle target, Object ... args) {
            try {
                // The bootstrap result must be a CallSite whose target type equals the requested
                // type in args[2]; anything else ends as a BootstrapMethodError.
                Object result = target.invokeWithArguments(args);
                if (!(result instanceof CallSite)) {
                    throw new ClassCastException();
                }
                CallSite site = (CallSite)result;
                MethodType resolved = site.getTarget().type();
                Object expected = args[2];
                if (!resolved.equals(expected)) {
                    throw new WrongMethodTypeException();
                }
                return result;
            }
            catch (Error error) {
                throw error;
            }
            catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        static Object constant(MethodHandle target, Object ... args) {
            try {
                // Needs a target taking a Lookup first and at least two parameters; its result is
                // cast to the class in args[2] through an identity handle.
                if (target.type().parameterCount() < 2 || target.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                MethodHandle typed = MethodHandles.identity((Class)args[2]);
                Object raw = target.invokeWithArguments(args);
                return typed.invoke(raw);
            }
            catch (Error error) {
                throw error;
            }
            catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        static LinkageError failure(ReflectiveOperationException cause) {
            LinkageError result;
            // A LinkageError already present as the cause is reused; otherwise the exception type
            // picks the matching error, falling back to IncompatibleClassChangeError, with the
            // cause attached.
            if (cause.getCause() != null && cause.getCause() instanceof LinkageError) {
                result = (LinkageError)cause.getCause();
            } else {
                result = new IncompatibleClassChangeError(cause.getMessage());
                if (cause instanceof IllegalAccessException) {
                    result = new IllegalAccessError(cause.getMessage());
                }
                if (cause instanceof NoSuchMethodException) {
                    result = new NoSuchMethodError(cause.getMessage());
                }
                if (cause instanceof NoSuchFieldException) {
                    result = new NoSuchFieldError(cause.getMessage());
                }
                result.initCause(cause.getCause() != null ? cause.getCause() : cause);
            }
            return result;
        }

        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable error) throws T {
            throw (T) error;
        }
    }
}
