/*
 * Reads an image file on whichever thread runs this task and hands the decoded image, or the read
 * failure, to a callback. Neither outcome calls the callback directly. Each goes through a call
 * site linked at runtime: a bootstrap method handle is looked up and invoked with the name "O" and
 * a void (Object, Object, long) type. The target of the resulting site then receives the listener,
 * a one-element payload array and a fixed long. The nested holder caches the bootstrap handle and
 * both call sites in a three-slot atomic array. Linking therefore happens on first use, and a
 * linkage error is cached and rethrown on later calls.
 */
package network.sonoyuncu.launcher;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.imageio.ImageIO;

class ImageLoader implements Runnable {
    private final File file;
    private final ImageCallback listener;

    ImageLoader(File file, ImageCallback listener)
    {
        this.file = file;
        this.listener = listener;
    }

    @Override
    public void run()
    {
        try
        {
            BufferedImage image = ImageIO.read(this.file);
            // ImageIO returns null when no registered reader accepts the file, so the payload's
            // single element may be null.
            onLoaded(this.listener, new Object[]{image}, 70007478132003270L);
        }
        catch (IOException e)
        {
            // Only IOException reaches the failure path; unchecked exceptions thrown while reading
            // propagate out of run.
            onFailed(this.listener, new Object[]{e}, 91301223193658782L);
        }
    }


    private static void onLoaded(final Object object, Object payload, long l) {
        // Slot 0 holds the success call site; the first caller links it, and later calls reuse
        // whichever link won the race in keep.
        CallSiteLink link = CallSiteLink.cells.get(0);
        if (link == null) {
            try {
                link = CallSiteLink.keep(0, CallSiteLink.indy(bootstrapHandle(), MethodHandles.lookup(), "O", callType()), null);
            } catch (LinkageError linkageError) {
                // The failure is stored too, so every later call rethrows the same error from get
                // instead of retrying the link.
                link = CallSiteLink.keep(0, null, linkageError);
            }
        }
        // invokeExact needs the static argument types to match the site type exactly, which is why
        // the payload parameter is declared Object.
        try {
            ((CallSite) link.get()).getTarget().invokeExact(object, payload, l);
            return;
        } catch (Throwable throwable) {
            // Any throwable from the target, checked or not, is rethrown unchanged and unwrapped.
            throw CallSiteLink.sneakyThrow(throwable);
        }
    }

    /**
     * Resolves CallSiteBootstrap.a with the (Lookup, String, MethodType) to CallSite signature
     * once, caching it in slot 1. Lookup failures become linkage errors that are cached and thrown
     * from get.
     */
    private static MethodHandle bootstrapHandle() {
        if (CallSiteLink.cells.get(1) != null) {
            return (MethodHandle)CallSiteLink.cells.get(1).get();
        }
        try {
            MethodHandle methodHandle = MethodHandles.lookup().findStatic(CallSiteBootstrap.class, "a", bootstrapType());
            CallSiteLink callSiteLink = CallSiteLink.keep(1, methodHandle, null);
            return (MethodHandle)callSiteLink.get();
        } catch (ReflectiveOperationException reflectiveOperationException) {
            CallSiteLink callSiteLink = CallSiteLink.keep(1, null, CallSiteLink.toLinkageError(reflectiveOperationException));
            return (MethodHandle)callSiteLink.get();
        } catch (LinkageError linkageError) {
            CallSiteLink callSiteLink = CallSiteLink.keep(1, null, linkageError);
            return (MethodHandle)callSiteLink.get();
        }
    }

    private static MethodType bootstrapType() {
        return MethodType.methodType(
                CallSite.class,
                new Class[] {MethodHandles.Lookup.class, String.class, MethodType.class}
        );
    }

    private static MethodType callType() {
        return MethodType.methodType(
                void.class,
                new Class[] {Object.class, Object.class, long.class}
        );
    }

    /**
     * Uses the same linking as onLoaded but caches in slot 2, so success and failure get separate
     * call sites that share one bootstrap handle.
     */
    private static void onFailed(Object target, Object payload, long key) {
        CallSiteLink link = CallSiteLink.cells.get(2);
        if (link == null) {
            try {
                link = CallSiteLink.keep(2, CallSiteLink.indy(bootstrapHandle(), MethodHandles.lookup(), "O", callType()), null);
            } catch (LinkageError linkageError) {
                link = CallSiteLink.keep(2, null, linkageError);
            }
        }
        try {
            ((CallSite) link.get()).getTarget().invokeExact(target, payload, key);
        } catch (Throwable t) {
            throw CallSiteLink.sneakyThrow(t);
        }
    }


    private static final class CallSiteLink {
        /**
         * Slots: 0 is the success site, 1 the bootstrap handle, 2 the failure site.
         */
        static final AtomicReferenceArray<CallSiteLink> cells = new AtomicReferenceArray<>(3);

        final Object value;
        final LinkageError error;

        CallSiteLink(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * Stores the new link only if the slot is still empty. Racing threads all get back the
         * first stored link, so a slot never changes once set, even when it holds an error.
         */
        static CallSiteLink keep(int k, Object value, LinkageError error) {
            CallSiteLink link = new CallSiteLink(value, error);
            cells.compareAndSet(k, null, link);
            return cells.get(k);
        }

        Object get() {
            if (this.error != null) {
                throw this.error;
            }
            return this.value;
        }

        /**
         * Checks that the bootstrap yields a CallSite whose target type equals the requested type
         * at index 2. Errors pass through unchanged; other throwables are wrapped in
         * BootstrapMethodError.
         */
        static Object indy(MethodHandle bootstrap, Object... arguments) {
            try {
                Object site;
                if (!((site = bootstrap.invokeWithArguments(arguments)) instanceof CallSite)) {
                    throw new ClassCastException();
                } else if (!(((CallSite) site).getTarget().type().equals(arguments[2]))) {
                    throw new WrongMethodTypeException();
                } else {
                    return site;
                }
            } catch (Error e) {
                throw e;
            } catch (Throwable e) {
                throw new BootstrapMethodError(e);
            }
        }

        /**
         * Accepts only bootstraps with at least two parameters whose first is Lookup. The result
         * is passed through an identity handle of the type in arguments[2], which casts it to that
         * type.
         */
        static Object condy(MethodHandle bootstrap, Object... arguments) {
            try {
                if ((bootstrap.type().parameterCount() >= 2) && bootstrap.type().parameterType(0) == MethodHandles.Lookup.class) {
                    Class<?> constantType = (Class<?>) arguments[2];
                    return MethodHandles.identity(constantType).invoke(bootstrap.invokeWithArguments(arguments));
                } else {
                    throw new BootstrapMethodError();
                }
            } catch (Error e) {
                throw e;
            } catch (Throwable e) {
                throw new BootstrapMethodError(e);
            }
        }

        /**
         * Prefers an existing LinkageError cause. Otherwise it maps the exception kind to the
         * matching error, defaulting to IncompatibleClassChangeError; for example, a
         * NoSuchMethodException without a cause becomes a NoSuchMethodError caused by it.
         */
        static LinkageError toLinkageError(ReflectiveOperationException e) {
            if (e.getCause() instanceof LinkageError) {
                return (LinkageError) e.getCause();
            } else {
                LinkageError linkageError = new IncompatibleClassChangeError(e.getMessage());
                if (e instanceof IllegalAccessException) {
                    linkageError = new IllegalAccessError(e.getMessage());
                }
                if (e instanceof NoSuchMethodException) {
                    linkageError = new NoSuchMethodError(e.getMessage());
                }
                if (e instanceof NoSuchFieldException) {
                    linkageError = new NoSuchFieldError(e.getMessage());
                }
                linkageError.initCause(e.getCause() == null ? e : e.getCause());
                return linkageError;
            }
        }

        /**
         * Throws t unchecked through an inferred type parameter; the RuntimeException return type
         * only lets callers write throw, since it never returns.
         */
        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
            throw (T) t;
        }
    }
}
