/*
 * Models one entry of the manifest's version list: Gson fills four exposed string fields, and the
 * getters return them. The display name falls back to the id. The version type is not mapped
 * locally: the raw type string and a fixed key go to a call site, which is linked on first use
 * through a bootstrap method looked up on CallSiteBootstrap. The nested Linkage caches each linked
 * object, or the error raised while linking it, in an atomic cell. Linking is therefore attempted
 * once, and a stored failure is rethrown on every later call.
 */
package network.sonoyuncu.launcher.installer.minecraft.json;

import com.google.gson.annotations.Expose;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import network.sonoyuncu.launcher.CallSiteBootstrap;
import network.sonoyuncu.launcher.VersionType;

public class MinecraftVersionManifestJson$VersionInfo {

    @Expose
    private String id;
    @Expose
    private String type;
    @Expose
    private String url;
    @Expose
    private String displayName;

    public String getId(Object[] args) {
        return id;
    }

    public String getUrl(Object[] args) {
        return url;
    }

    public VersionType getVersionType(Object[] args) {
        // The type string is wrapped in a one-element array even when it is null, so how a missing
        // type is handled rests with the call site's target.
        return byName(new Object[]{type}, 94661908854530480L);
    }

    public String getDisplayName(Object[] args) {
        // A null or empty display name falls back to the id: displayName "" with id "1.8.9" yields
        // "1.8.9".
        return displayName != null && !displayName.isEmpty()
                ? displayName
                : id;
    }

    private static VersionType byName(Object arguments, long key) {
        // Cell 0 holds the call site; the first caller links it, and keep makes every racing
        // thread end up with the same stored entry.
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                linked = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00a5", versionTypeTargetType()), (LinkageError)null);
            } catch (LinkageError linkError) {
                // A link error is stored in the cell, so later calls rethrow it through get
                // instead of retrying the bootstrap.
                linked = Linkage.keep(0, (Object)null, linkError);
            }
        }

        try {
            // invokeExact needs the call's static type, (Object, long) returning VersionType, to
            // equal the target type that site already checked; the Object parameter and the cast
            // keep it exact.
            return (VersionType)((CallSite)linked.get()).getTarget().invokeExact(arguments, key);
        } catch (Throwable thrown) {
            // Any throwable from the target, checked ones included, is rethrown as is without
            // wrapping.
            throw Linkage.pass(thrown);
        }
    }

    private static MethodHandle bootstrapHandle() {
        // Cell 1 caches the bootstrap handle; a reflective lookup failure becomes a LinkageError
        // through failure and is cached like any other link error.
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage.keep(1, MethodHandles.lookup().findStatic(CallSiteBootstrap.class, "a", bootstrapType()), (LinkageError)null);
            } catch (ReflectiveOperationException lookupError) {
                linked = Linkage.keep(1, (Object)null, Linkage.failure(lookupError));
            } catch (LinkageError linkError) {
                linked = Linkage.keep(1, (Object)null, linkError);
            }
        }

        return (MethodHandle)linked.get();
    }

    private static MethodType bootstrapType() {
        Class[] parameters = new Class[]{MethodHandles.Lookup.class, String.class, MethodType.class};
        return MethodType.methodType(CallSite.class, parameters);
    }

    private static MethodType versionTypeTargetType() {
        Class[] parameters = new Class[]{Object.class, Long.TYPE};
        return MethodType.methodType(VersionType.class, parameters);
    }

    // Lazily linked call site and bootstrap handle, or the error raised while linking them.
    private static final class Linkage {
        final Object value;
        final LinkageError error;
        /**
         * Index 0 holds the call site and index 1 the bootstrap handle; null means linking has not
         * been attempted yet.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(2);

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet installs the new entry only into an empty cell, and the method returns
         * whatever the cell then holds. A thread that loses the race drops its own result, whether
         * that result was a value or an error.
         */
        static Linkage keep(int cell, Object value, LinkageError error) {
            Linkage created = new Linkage(value, error);
            cells.compareAndSet(cell, null, created);
            return (Linkage)cells.get(cell);
        }

        Object get() {
            if (this.error != null) {
                throw this.error;
            } else {
                return this.value;
            }
        }

        /**
         * arguments[2] must be the expected MethodType. A result that is not a CallSite, or whose
         * target type differs, raises a RuntimeException that the catch below wraps in
         * BootstrapMethodError; Errors thrown by the bootstrap pass through unwrapped.
         */
        static Object site(MethodHandle bootstrap, Object... arguments) {
            try {
                Object made = bootstrap.invokeWithArguments(arguments);
                if (!(made instanceof CallSite)) {
                    throw new ClassCastException();
                } else if (!((CallSite)made).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                } else {
                    return made;
                }
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        static Object constant(MethodHandle bootstrap, Object... arguments) {
            try {
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                } else {
                    return MethodHandles.identity((Class)arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
                }
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        /**
         * A cause that is already a LinkageError is returned directly. Otherwise the exception
         * maps to NoSuchMethodError, IllegalAccessError or NoSuchFieldError by its type, or to
         * IncompatibleClassChangeError, and its cause, or the exception itself, becomes the new
         * error's cause.
         */
        static LinkageError failure(ReflectiveOperationException thrown) {
            if (thrown.getCause() instanceof LinkageError) {
                return (LinkageError)thrown.getCause();
            } else {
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

                error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
                return (LinkageError)error;
            }
        }

        /**
         * The cast to T is erased, so the original throwable is thrown unchanged; the
         * RuntimeException return type only lets callers write throw pass(...).
         */
        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
