/*
 * Fills the two string fields of a packet entry from a PacketBuffer. Each value comes from a
 * dynamically linked call site rather than a direct method call. read takes the buffer from array
 * slot 0 and calls the two helpers in a fixed order: sourceId first, then displayName. Each helper
 * links its call site on first use. The nested cache keeps the linked site, or the linkage error,
 * in a shared atomic array, and later calls reuse that cell.
 */
package network.sonoyuncu.launcher;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

public class SourceEntry implements Codec2
{
    public String displayName;
    public String sourceId;

    @Override
    public void read(final Object[] array) {
        // array[0] must be a PacketBuffer. Any other type fails with ClassCastException, and an
        // empty array fails with ArrayIndexOutOfBoundsException.
        final PacketBuffer packetBuffer = (PacketBuffer)array[0];
        // The two calls run in this order. The call site's target decides what each one returns,
        // and the long constant is passed to it unchanged.
        this.sourceId = invokeReadSourceId(packetBuffer, new Object[0], 64777283828416590L);
        this.displayName = invokeReadDisplayName(packetBuffer, new Object[0], 64777283828416590L);
    }

    @Override
    public void write(final Object[] array) {
        final PacketBuffer packetBuffer = (PacketBuffer)array[0];
    }

    private SourceEntry() {
    }

    /**
     * Uses cell 0. On the first call it builds the site from the bootstrap handle, an empty name
     * and the (Object, Object, long) -> String type. If linking fails it records the LinkageError
     * instead, so the same error is rethrown on every later call rather than retried.
     */
    private static String invokeReadSourceId(final Object o, final Object args, final long n) {
        CallSiteLinker linked = CallSiteLinker.cells.get(0);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(0, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType()), null);
            }
            catch (LinkageError linkageError) {
                linked = CallSiteLinker.keep(0, null, linkageError);
            }
        }
        try {
            // invokeExact needs this call shape to match stringType exactly, which site has
            // already checked. Any throwable from the target leaves unchanged through pass.
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(o, args, n);
        }
        catch (Throwable t) {
            throw CallSiteLinker.pass(t);
        }
    }

    /**
     * Cell 1 holds the handle for the static method a on CallSiteBootstrap. A reflective failure
     * is turned into the matching LinkageError by failure, so it can be cached and rethrown by get
     * like any other link error.
     */
    private static MethodHandle bootstrapHandle() {
        CallSiteLinker keep = CallSiteLinker.cells.get(1);
        if (keep == null) {
            try {
                keep = CallSiteLinker.keep(1, MethodHandles.lookup().findStatic(CallSiteBootstrap.class, "a", bootstrapType()), null);
            }
            catch (ReflectiveOperationException ex) {
                keep = CallSiteLinker.keep(1, null, CallSiteLinker.failure(ex));
            }
            catch (LinkageError linkageError) {
                keep = CallSiteLinker.keep(1, null, linkageError);
            }
        }
        return (MethodHandle)keep.get();
    }

    private static MethodType bootstrapType() {
        final Class[] array = { null, null, null };
        array[0] = MethodHandles.Lookup.class;
        array[1] = String.class;
        array[2] = MethodType.class;
        return MethodType.methodType(CallSite.class, array);
    }

    private static MethodType stringType() {
        final Class[] array = { null, null, null };
        array[0] = Object.class;
        array[1] = Object.class;
        array[2] = Long.TYPE;
        return MethodType.methodType(String.class, array);
    }

    /**
     * Same steps as invokeReadSourceId but on cell 2, so the two reads link and cache independent
     * call sites.
     */
    private static String invokeReadDisplayName(final Object o, final Object args, final long n) {
        CallSiteLinker linked = CallSiteLinker.cells.get(2);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(2, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType()), null);
            }
            catch (LinkageError linkageError) {
                linked = CallSiteLinker.keep(2, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(o, args, n);
        }
        catch (Throwable t) {
            throw CallSiteLinker.pass(t);
        }
    }

    // Lazily links dynamic call sites and caches the result or the linkage error per cell
    private static final class CallSiteLinker
    {
        /**
         * One slot per cached link: 0 and 2 for the two read sites, 1 for the bootstrap handle,
         * which is why the length is 3.
         */
        static final AtomicReferenceArray<CallSiteLinker> cells;
        final Object value;
        final LinkageError error;

        static {
            cells = new AtomicReferenceArray<CallSiteLinker>(3);
        }

        CallSiteLinker(final Object value, final LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet only fills an empty slot. When two threads link at once, the first stored
         * result wins and both get that same entry back.
         */
        static CallSiteLinker keep(final int i, final Object o, final LinkageError linkageError) {
            final AtomicReferenceArray<CallSiteLinker> cells = CallSiteLinker.cells;
            cells.compareAndSet(i, null, new CallSiteLinker(o, linkageError));
            return cells.get(i);
        }

        Object get() {
            if (this.error != null) {
                throw this.error;
            }
            return this.value;
        }

        /**
         * Invokes the bootstrap with (lookup, name, type). array[2] must be the expected
         * MethodType, and the returned site's target must have exactly that type. Errors pass
         * through as they are; any other failure, including the type mismatch, is wrapped in
         * BootstrapMethodError.
         */
        static Object site(final MethodHandle methodHandle, final Object... array) {
            Object invokeWithArguments;
            try {
                invokeWithArguments = methodHandle.invokeWithArguments(array);
                if (!(invokeWithArguments instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite)invokeWithArguments).getTarget().type().equals(array[2])) {
                    throw new WrongMethodTypeException();
                }
            }
            catch (Error error) {
                throw error;
            }
            catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
            return invokeWithArguments;
        }

        static Object constant(final MethodHandle methodHandle, final Object... array) {
            Object invoke;
            try {
                if (methodHandle.type().parameterCount() < 2 || methodHandle.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                invoke = MethodHandles.identity((Class<?>)array[2]).invoke(methodHandle.invokeWithArguments(array));
            }
            catch (Error error) {
                throw error;
            }
            catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
            return invoke;
        }

        /**
         * If the cause is already a LinkageError it is returned as is. Otherwise
         * IllegalAccessException maps to IllegalAccessError, NoSuchMethodException to
         * NoSuchMethodError, NoSuchFieldException to NoSuchFieldError, and anything else to
         * IncompatibleClassChangeError. The message is kept, and the cause is the original cause,
         * or the exception itself when it has none.
         */
        static LinkageError failure(final ReflectiveOperationException ex) {
            if (ex.getCause() instanceof LinkageError) {
                return (LinkageError)ex.getCause();
            }
            LinkageError linkageError = new IncompatibleClassChangeError(ex.getMessage());
            if (ex instanceof IllegalAccessException) {
                linkageError = new IllegalAccessError(ex.getMessage());
            }
            if (ex instanceof NoSuchMethodException) {
                linkageError = new NoSuchMethodError(ex.getMessage());
            }
            if (ex instanceof NoSuchFieldException) {
                linkageError = new NoSuchFieldError(ex.getMessage());
            }
            linkageError.initCause((ex.getCause() == null) ? ex : ex.getCause());
            return linkageError;
        }

        // Rethrows any throwable without declaring it
        static <T extends Throwable> RuntimeException pass(final Throwable t) throws T {
            // The cast to T is erased, so the original throwable leaves unchanged. The declared
            // return type lets callers write throw pass(t).
            throw (T) t;
        }
    }
}
