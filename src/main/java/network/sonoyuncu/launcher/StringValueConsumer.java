/*
 * Consumer that hands each accepted String on through a call site and can store a String into a
 * shared AtomicReference through setValue. accept casts its argument and passes it, in a
 * one-element array, to dispatchSetValue. dispatchSetValue calls the target of a call site that
 * the bootstrap method found on CallSiteBootstrap builds once. The site, or the linkage error
 * raised while building it, is cached in Linkage cell 0, and cell 1 caches the bootstrap handle
 * itself.
 */
package network.sonoyuncu.launcher;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.function.Consumer;

class StringValueConsumer implements Consumer
{
    final Controller               controller;
    /**
     * Supplied by the constructor, so the code that owns the reference sees each value that
     * setValue stores.
     */
    private final AtomicReference  holder;

    /**
     * The cast to String runs before set, so a non-String fails with ClassCastException and leaves
     * the reference unchanged; a null element is stored as null.
     */
    public void setValue(Object[] param)
    {
        final String value = (String) param[0];
        holder.set(value);
    }

    @Override
    public void accept(Object obj)
    {
        // The Consumer is raw, so obj arrives as Object; any non-String fails here, before
        // anything is dispatched.
        final String value = (String) obj;
        dispatchSetValue(this, new Object[] { value }, 78565732862618632L);
    }

    StringValueConsumer(Controller controller, AtomicReference reference)
    {
        super();
        this.controller = controller;
        holder = reference;
    }

    // Dynamic dispatcher

    private static void dispatchSetValue(Object target, Object args, long token)
    {

        // On the first accept, cell 0 gets either the site built through bootstrapHandle and
        // Linkage.site or the LinkageError raised while building it. Every later call reuses that
        // entry, and a cached error is rethrown without retrying.
        Linkage value0;
        MethodHandles.Lookup l0;
        value0 = Linkage.cells.get(0);
        if (value0 == null)
        {
            try
            {
                l0 = MethodHandles.lookup();
                MethodHandle bootstrap;
                bootstrap = bootstrapHandle();
                value0 = Linkage.keep(
                        0,
                        Linkage.site(
                                bootstrap, l0,
                                "", callSiteType()),
                        null);
            }
            catch ( LinkageError e0 )
            {
                value0 = Linkage.keep(0, null, e0);
            }
        }
        try
        {
            ((CallSite) value0.get()).getTarget().invokeExact(target, args, token);
        }
        catch ( Throwable e0 )
        {
            // Any Throwable from the target, checked or not, leaves accept unwrapped.
            throw Linkage.pass(e0);
        }
    }

    /**
     * Cell 1 caches the static method a of CallSiteBootstrap. A reflective lookup failure is
     * turned into a LinkageError by Linkage.failure and cached, so it is rethrown by get() on
     * every later call.
     */
    private static
    MethodHandle bootstrapHandle()
    {
        Linkage value1;
        value1 = Linkage.cells.get(1);
        if (value1 == null)
        {
            try
            {
                MethodHandles.Lookup l1;
                l1 = MethodHandles.lookup();
                value1 = Linkage.keep(
                        1,
                        l1.findStatic(
                                CallSiteBootstrap.class,
                                "a",
                                bootstrapType()),
                        null);
            }
            catch ( ReflectiveOperationException e1 )
            {
                value1 = Linkage.keep(
                        1, null,
                        Linkage.failure(
                                e1));
            }
            catch ( LinkageError e1 )
            {
                value1 = Linkage.keep(
                        1, null,
                        e1);
            }
        }
        return (MethodHandle) value1.get();
    }

    private static MethodType bootstrapType()
    {
        Class<?>[] wrapperParams = new Class<?>[]{MethodHandles.Lookup.class, String.class, MethodType.class};
        MethodType wrapperSite = MethodType.methodType(CallSite.class, wrapperParams);
        return wrapperSite;
    }

    /**
     * Must match the exact static types dispatchSetValue passes to invokeExact: (Object, Object,
     * long) returning void.
     */
    private static MethodType callSiteType()
    {
        Class<?>[] wrapperParams = new Class<?>[]{Object.class, Object.class, long.class};
        MethodType wrapperSite = MethodType.methodType(void.class, wrapperParams);
        return wrapperSite;
    }

    // Caches each resolved call site, or the error raised while resolving it, in its own cell.
    private static final
    class Linkage
    {
        /**
         * Slot 0 holds the dispatch call site and slot 1 the bootstrap handle; each is written
         * once, by keep.
         */
        static final
        AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<Linkage>(2);
        final
        Object                        value;
        final
        LinkageError                  error;

        Linkage(final Object value, final LinkageError error)
        {
            super();
            this.value = value;
            this.error = error;
        }

        /**
         * Stores the entry only if the cell is empty and returns what the cell then holds, so
         * racing threads all end up with the first entry stored.
         */
        static
        Linkage keep(final int cell, final Object value, final LinkageError error)
        {
            final Linkage nil;
            nil = null;
            final Linkage linkage;
            linkage = new Linkage(value, error);
            Linkage.cells.compareAndSet(cell, nil, linkage);
            return Linkage.cells.get(cell);
        }

        /**
         * A cached error is thrown again on each call instead of being resolved again.
         */
        Object get()
        {
            if (this.error != null)
            {
                throw this.error;
            }
            return this.value;
        }

        /**
         * Calls the bootstrap with (lookup, name, type) and rejects a non-CallSite result or a
         * target whose type differs from a[2]. The second catch wraps such rejections in
         * BootstrapMethodError, and Errors raised inside the bootstrap pass through unchanged.
         */
        static
        Object site(final MethodHandle r, final Object... a)
        {
            try
            {
                final Object o;
                final CallSite cs;
                o = r.invokeWithArguments(a);
                if (!(o instanceof CallSite))
                {
                    throw new ClassCastException();
                }
                cs = (CallSite) o;
                if (!cs.getTarget().type().equals(a[2]))
                {
                    throw new WrongMethodTypeException();
                }
                return cs;
            }
            catch ( Error ex )
            {
                throw ex;
            }
            catch ( Throwable ex2 )
            {
                throw new BootstrapMethodError(
                        ex2);
            }
        }

        /**
         * Throws BootstrapMethodError unless r has at least two parameters with a Lookup first;
         * otherwise it returns r's result cast through an identity handle of class a[2].
         */
        static
        Object constant(final MethodHandle r, final Object... a)
        {
            try
            {
                if (r.type().parameterCount() < 2)
                {
                    throw new BootstrapMethodError();
                }
                final Class<?> firstParameter;
                firstParameter = r.type().parameterType(0);
                if (firstParameter != MethodHandles.Lookup.class)
                {
                    throw new BootstrapMethodError();
                }
                final Class<?> constantType;
                constantType = (Class<?>) a[2];
                return MethodHandles.identity(constantType).invoke(r.invokeWithArguments(a));
            }
            catch ( Error ex )
            {
                throw ex;
            }
            catch ( Throwable ex2 )
            {
                throw new BootstrapMethodError(ex2);
            }
        }

        /**
         * A LinkageError cause is returned as it is. Otherwise the exception's kind picks
         * IllegalAccessError, NoSuchMethodError or NoSuchFieldError over the
         * IncompatibleClassChangeError default. The new error's cause is the exception's cause if
         * set, else the exception itself.
         */
        static
        LinkageError failure(final ReflectiveOperationException o)
        {
            if (o.getCause() instanceof LinkageError)
            {
                return (LinkageError) o.getCause();
            }
            LinkageError err;
            err = new IncompatibleClassChangeError(o.getMessage());
            if (o instanceof IllegalAccessException)
            {
                err = new IllegalAccessError(o.getMessage());
            }
            if (o instanceof NoSuchMethodException)
            {
                err = new NoSuchMethodError(o.getMessage());
            }
            if (o instanceof NoSuchFieldException)
            {
                err = new NoSuchFieldError(o.getMessage());
            }
            Throwable ex;
            ex = o;
            if (o.getCause() != null)
            {
                ex = o.getCause();
            }
            err.initCause(ex);
            return err;
        }

        /**
         * Erasure turns the cast to T into no check, so the original Throwable is thrown as it is;
         * the return type only lets callers write throw pass(e).
         */
        static
        <T extends Throwable> RuntimeException pass(final Throwable ex)
        throws T
        {
            throw (T) ex;
        }
    }
}
