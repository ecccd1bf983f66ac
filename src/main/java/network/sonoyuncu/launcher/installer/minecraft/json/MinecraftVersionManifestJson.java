/*
 * Models the version manifest: Gson fills the exposed latest block and the versions list. parse
 * builds a request holding a string and this class and sends it through a factory call site,
 * casting the MinecraftJson that comes back to this type. findVersionById scans the list in order
 * and reads each id through a second call site rather than calling the getter directly. The nested
 * Linkage keeps three atomic cells: 0 for the id call site, 1 for the shared bootstrap handle and
 * 2 for the factory call site. Each cell is linked once, and a stored failure is rethrown on every
 * later use.
 */
package network.sonoyuncu.launcher.installer.minecraft.json;

import com.google.gson.annotations.Expose;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.List;
import java.util.concurrent.atomic.AtomicReferenceArray;

import network.sonoyuncu.launcher.CallSiteBootstrap;

public class MinecraftVersionManifestJson extends MinecraftJson {

    @Expose
    private MinecraftVersionManifestJson$LatestInfo latest;
    @Expose
    private List<MinecraftVersionManifestJson$VersionInfo> versions;

    /**
     * args[0] must be the manifest's location (a URL); the factory call site receives it with
     * this class as the target type.
     */
    public static MinecraftVersionManifestJson parse(Object[] args) {
        // A non-String first argument fails here with ClassCastException before any linking
        // happens.
        String json = (String)args[0];
        Class type = MinecraftVersionManifestJson.class;
        // The factory receives the string at index 0 and the target class at index 1.
        Object[] factoryArgs = new Object[2];
        factoryArgs[1] = type;
        factoryArgs[0] = json;
        // If the factory returns another MinecraftJson subtype, this cast throws
        // ClassCastException.
        return (MinecraftVersionManifestJson)load(factoryArgs, 75174974964709547L);
    }

    public List<MinecraftVersionManifestJson$VersionInfo> getVersions(Object[] args) {
        return this.versions;
    }

    public MinecraftVersionManifestJson$LatestInfo getLatest(Object[] args) {
        return this.latest;
    }

    /**
     * The versions field stays null when the JSON lacks it, and then this throws
     * NullPointerException.
     */
    public int getVersionCount(Object[] args) {
        return this.versions.size();
    }

    /**
     * Returns the first entry in list order whose id equals args[0], so among duplicates the
     * earliest one wins; returns null when nothing matches, including when args[0] is null.
     */
    public MinecraftVersionManifestJson$VersionInfo findVersionById(Object[] args) {
        String id = (String)args[0];
        int i = 0;

        while(i < this.versions.size()) {
            MinecraftVersionManifestJson$VersionInfo version = this.versions.get(i);
            // equals is called on the id returned by the call site, so an entry whose id comes
            // back null throws NullPointerException; each lookup passes an empty array and the
            // same key.
            if (getId(version, new Object[0], 87096176322864285L).equals(id)) {
                return version;
            }

            ++i;
        }

        return null;
    }

    private static String getId(Object target, Object arguments, long key) {
        // Cell 0 caches the id call site; the first caller links it and keep makes racing threads
        // share one entry.
        Linkage linked = MinecraftVersionManifestJson.Linkage.cells.get(0);
        if (linked == null) {
            try {
                linked = MinecraftVersionManifestJson.Linkage.keep(0, MinecraftVersionManifestJson.Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "O", stringTargetType()), (LinkageError)null);
            } catch (LinkageError linkError) {
                linked = MinecraftVersionManifestJson.Linkage.keep(0, (Object)null, linkError);
            }
        }

        try {
            // invokeExact needs the exact static type (Object, Object, long) returning String,
            // which is the type site verified against stringTargetType.
            return (String)((CallSite)linked.get()).getTarget().invokeExact(target, arguments, key);
        } catch (Throwable thrown) {
            throw MinecraftVersionManifestJson.Linkage.pass(thrown);
        }
    }

    private static MethodHandle bootstrapHandle() {
        // Cell 1 is shared by both call sites, so the bootstrap lookup runs at most once per
        // winning entry.
        Linkage linked = MinecraftVersionManifestJson.Linkage.cells.get(1);
        if (linked == null) {
            try {
                linked = MinecraftVersionManifestJson.Linkage.keep(1, MethodHandles.lookup().findStatic(CallSiteBootstrap.class, "a", bootstrapType()), (LinkageError)null);
            } catch (ReflectiveOperationException lookupError) {
                linked = MinecraftVersionManifestJson.Linkage.keep(1, (Object)null, MinecraftVersionManifestJson.Linkage.failure(lookupError));
            } catch (LinkageError linkError) {
                linked = MinecraftVersionManifestJson.Linkage.keep(1, (Object)null, linkError);
            }
        }

        return (MethodHandle)linked.get();
    }

    private static MethodType bootstrapType() {
        Class[] parameters = new Class[]{MethodHandles.Lookup.class, String.class, MethodType.class};
        return MethodType.methodType(CallSite.class, parameters);
    }

    private static MethodType stringTargetType() {
        Class[] parameters = new Class[]{Object.class, Object.class, Long.TYPE};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Cell 2 holds the factory call site; same caching and exact-type rules as getId.
     */
    private static MinecraftJson load(Object arguments, long key) {
        // The factory's target type is (Object, long) returning MinecraftJson, which is why parse
        // casts the result afterwards.
        Linkage linked = MinecraftVersionManifestJson.Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = MinecraftVersionManifestJson.Linkage.keep(2, MinecraftVersionManifestJson.Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "\u00a5", factoryType()), (LinkageError)null);
            } catch (LinkageError linkError) {
                linked = MinecraftVersionManifestJson.Linkage.keep(2, (Object)null, linkError);
            }
        }

        try {
            return (MinecraftJson)((CallSite)linked.get()).getTarget().invokeExact(arguments, key);
        } catch (Throwable thrown) {
            throw MinecraftVersionManifestJson.Linkage.pass(thrown);
        }
    }

    private static MethodType factoryType() {
        Class[] parameters = new Class[]{Object.class, Long.TYPE};
        return MethodType.methodType(MinecraftJson.class, parameters);
    }

    // Lazily linked call sites and bootstrap handle, or the error raised while linking them.
    private static final class Linkage {
        final Object value;
        final LinkageError error;
        /**
         * Length 3 matches the three cell indices used above; any other index would throw
         * IndexOutOfBoundsException.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(3);

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * Only an empty cell accepts the new entry; the return value is whatever the cell holds
         * after the attempt.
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
         * arguments[2] is the expected MethodType. A mismatch or a non-CallSite result ends as
         * BootstrapMethodError, while Errors from the bootstrap propagate unchanged.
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
         * Reuses a LinkageError cause if present; otherwise it picks the error subtype matching
         * the reflective exception and chains the cause, or the exception itself.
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
         * Erasure turns the cast into a no-op, so the throwable escapes unchanged and unwrapped
         * even when it is checked.
         */
        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
