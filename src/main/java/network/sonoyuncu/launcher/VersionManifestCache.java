/*
 * Holds version manifests loaded from a list of sources, each keyed by a string taken from its
 * source, and answers queries over them. refresh clears the map, then walks the sources in list
 * order. For each source it loads a manifest through dynamically linked call sites and keeps only
 * non-null results. countVersions, listEntries, findVersion and getLatest read that map, so they
 * see nothing until refresh has run. Every call on manifests and sources goes through call sites
 * cached in a nine-slot atomic array; each site is linked once and then reused.
 */
package network.sonoyuncu.launcher;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReferenceArray;

import network.sonoyuncu.launcher.installer.minecraft.json.MinecraftVersionManifestJson;
import network.sonoyuncu.launcher.installer.minecraft.json.MinecraftVersionManifestJson$LatestInfo;
import network.sonoyuncu.launcher.installer.minecraft.json.MinecraftVersionManifestJson$VersionInfo;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;

public class VersionManifestCache
{
    /**
     * Message logged with a refresh failure. It is built once in the static initializer.
     */
    private static final String logTag;
    /**
     * Sources kept in the order given to the constructor. refresh walks them in this order, and
     * getLatest uses only the first one.
     */
    private List<ValuePair> sources;
    /**
     * Insertion order follows the source order of the last refresh. A later source with the same
     * key replaces the earlier manifest but keeps that key's original position.
     */
    private Map<String, MinecraftVersionManifestJson> manifests;

    /**
     * A null or empty argument gives an empty source list. In that case refresh returns false, and
     * getLatest throws IndexOutOfBoundsException from sources.get(0).
     */
    private VersionManifestCache(final ValuePair... sources) throws Exception {
        this.sources = new ArrayList<ValuePair>();
        this.manifests = new LinkedHashMap<String, MinecraftVersionManifestJson>();
        if (sources != null && sources.length > 0) {
            for (int i = 0; i < sources.length; ++i) {
                this.sources.add(sources[i]);
            }
        }
    }

    public boolean refresh(final Object[] array) throws Exception {
        // The map is cleared before loading, so after this call it holds only manifests loaded in
        // this pass, never ones from an earlier refresh.
        final boolean empty = this.manifests.isEmpty();
        if (!empty) {
            this.manifests.clear();
        }
        try {
            boolean loaded = false;
            for (int i = 0; i < this.sources.size(); ++i) {
                final ValuePair pair = this.sources.get(i);
                // The cell 3 site turns each source into a string. That string is wrapped in a
                // one-element Object array and handed to the cell 4 loader. The long constants are
                // passed to the targets unchanged.
                final MinecraftVersionManifestJson manifest = invokeLoad(new Object[] { invokeSourceOf(pair, new Object[0], 74138630888256477L) }, 80364910581844478L);
                // A null manifest is skipped, so that source neither sets loaded nor adds a key.
                // For example, with three sources where only the second loads, the map has one
                // entry and the result is true.
                if (manifest != null) {
                    loaded = true;
                    this.manifests.put(invokeKeyOf(pair, new Object[0], 86209556740069884L), manifest);
                }
            }
            return loaded;
        }
        catch (Exception e) {
            LogManager.getRootLogger().log(Level.ERROR, VersionManifestCache.logTag, e);
            return false;
        }
    }

    /**
     * Sums the per-manifest counts from the cell 0 site over the manifests of the last refresh.
     * With an empty map the result is 0.
     */
    public int countVersions(final Object[] array) throws Exception {
        int count = 0;
        for (final MinecraftVersionManifestJson manifest : this.manifests.values()) {
            count += invokeCount(manifest, new Object[0], 101321805799151833L);
        }
        return count;
    }

    public MinecraftVersionManifestJson$LatestInfo getLatest(final Object[] array) {
        // Looks up the manifest under the key that the cell 8 site gives for the first source
        // only. If that source did not load, the map returns null, and that null is what the
        // latest-info site receives.
        return invokeLatest(this.manifests.get(invokeFirstKey(this.sources.get(0), new Object[0], 86209556740069884L)), new Object[0], 75696671735254669L);
    }

    /**
     * Builds a flat list with one VersionEntry per version, paired with its manifest's key.
     * Entries follow map order, then each manifest's own version order; null manifests and null or
     * empty version lists are skipped. For example, key A with 2 versions and key B with 1 give
     * A/v1, A/v2, B/v1.
     */
    public List listEntries(final Object[] array) throws Exception {
        final ArrayList list = new ArrayList();
        for (final Map.Entry<String, MinecraftVersionManifestJson> entry : this.manifests.entrySet()) {
            final MinecraftVersionManifestJson manifest = entry.getValue();
            if (manifest == null) {
                continue;
            }
            final List versions = invokeList(manifest, new Object[0], 98396092798516001L);
            if (versions == null || versions.isEmpty()) {
                continue;
            }
            for (int i = 0; i < versions.size(); ++i) {
                // Each list element is cast to VersionInfo, so an element of another type fails
                // here with ClassCastException.
                list.add(new VersionEntry(entry.getKey(), (MinecraftVersionManifestJson$VersionInfo) versions.get(i)));
            }
        }
        return list;
    }

    public VersionEntry findVersion(final Object[] array) {
        // array[0] must be a String id. It travels to the find site inside a one-element args
        // array.
        final String id = (String) array[0];
        // Manifests are tried in map order and the first non-null match wins. When two sources
        // contain the same id, the earlier source's entry is returned; null means no manifest
        // matched.
        for (final Map.Entry<String, MinecraftVersionManifestJson> entry : this.manifests.entrySet()) {
            final MinecraftVersionManifestJson$VersionInfo version = invokeFind(entry.getValue(), new Object[] { id }, 73721467230396188L);
            if (version != null) {
                return new VersionEntry(entry.getKey(), version);
            }
        }
        return null;
    }
    
    static {
        // Decode the obfuscated message string
        final char[] charArray = "".toCharArray();
        final int an = 87;
        for (int i = 0, length = charArray.length; length > i; ++i) {
            final int n;
            // Each character is XORed with 87 combined with one of seven values, chosen by its
            // index modulo 7. The result is interned once and stored in logTag.
            switch (i % 7) {
                case 0: {
                    n = 95;
                    break;
                }
                case 1: {
                    n = 93;
                    break;
                }
                case 2: {
                    n = 23;
                    break;
                }
                case 3: {
                    n = 22;
                    break;
                }
                case 4: {
                    n = 63;
                    break;
                }
                case 5: {
                    n = 118;
                    break;
                }
                default: {
                    n = 34;
                    break;
                }
            }
            charArray[i] = (char) (charArray[i] ^ (an ^ n));
        }
        logTag = new String(charArray).intern();
    }
    
    /**
     * Delegates to the private constructor with the same sources.
     */
    VersionManifestCache(final ValuePair[] array, final VersionManifestCache versionManifestCache) throws Exception {
        this(array);
    }

    /**
     * Cell 0 links the (Object, Object, long) -> int site on first use. It caches either the site
     * or the linkage error, so a failed link is rethrown on every call rather than retried.
     */
    private static int invokeCount(final Object o, final Object args, final long n) {
        CallSiteLinker linked = CallSiteLinker.cells.get(0);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(0, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "", countType()), null);
            }
            catch (LinkageError linkageError) {
                linked = CallSiteLinker.keep(0, null, linkageError);
            }
        }
        try {
            // Any throwable from the target leaves unchanged through pass. refresh's catch sees
            // only the non-Error ones.
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(o, args, n);
        }
        catch (Throwable t) {
            throw CallSiteLinker.pass(t);
        }
    }

    /**
     * Cell 1 holds the handle for the static method a on CallSiteBootstrap, shared by every site
     * in this class. A reflective failure becomes the matching LinkageError through failure.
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

    private static MethodType countType() {
        final Class[] array = { null, null, null };
        array[0] = Object.class;
        array[1] = Object.class;
        array[2] = Long.TYPE;
        return MethodType.methodType(Integer.TYPE, array);
    }

    /**
     * Cell 2 returns a VersionInfo, or null when the target finds nothing; findVersion treats null
     * as no match.
     */
    private static MinecraftVersionManifestJson$VersionInfo invokeFind(final Object o, final Object args, final long n) {
        CallSiteLinker linked = CallSiteLinker.cells.get(2);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(2, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "", findType()), null);
            }
            catch (LinkageError linkageError) {
                linked = CallSiteLinker.keep(2, null, linkageError);
            }
        }
        try {
            return (MinecraftVersionManifestJson$VersionInfo) ((CallSite) linked.get()).getTarget().invokeExact(o, args, n);
        }
        catch (Throwable t) {
            throw CallSiteLinker.pass(t);
        }
    }

    private static MethodType findType() {
        final Class[] array = { null, null, null };
        array[0] = Object.class;
        array[1] = Object.class;
        array[2] = Long.TYPE;
        return MethodType.methodType(MinecraftVersionManifestJson$VersionInfo.class, array);
    }

    /**
     * Cell 3 turns a source into the string that refresh hands to the loader.
     */
    private static String invokeSourceOf(final Object o, final Object args, final long n) {
        CallSiteLinker linked = CallSiteLinker.cells.get(3);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(3, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType()), null);
            }
            catch (LinkageError linkageError) {
                linked = CallSiteLinker.keep(3, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(o, args, n);
        }
        catch (Throwable t) {
            throw CallSiteLinker.pass(t);
        }
    }

    private static MethodType stringType() {
        final Class[] array = { null, null, null };
        array[0] = Object.class;
        array[1] = Object.class;
        array[2] = Long.TYPE;
        return MethodType.methodType(String.class, array);
    }

    /**
     * Cell 4 is the only site with the two-parameter (Object, long) shape, matching loadType. site
     * rejects a target of any other type with WrongMethodTypeException, which then surfaces
     * wrapped in BootstrapMethodError.
     */
    private static MinecraftVersionManifestJson invokeLoad(final Object o, final long n) {
        CallSiteLinker linked = CallSiteLinker.cells.get(4);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(4, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "", loadType()), null);
            }
            catch (LinkageError linkageError) {
                linked = CallSiteLinker.keep(4, null, linkageError);
            }
        }
        try {
            return (MinecraftVersionManifestJson) ((CallSite) linked.get()).getTarget().invokeExact(o, n);
        }
        catch (Throwable t) {
            throw CallSiteLinker.pass(t);
        }
    }

    private static MethodType loadType() {
        return MethodType.methodType(MinecraftVersionManifestJson.class, new Class[] { Object.class, Long.TYPE });
    }

    /**
     * Cell 5 gives the map key that refresh stores each loaded manifest under.
     */
    private static String invokeKeyOf(final Object o, final Object args, final long n) {
        CallSiteLinker linked = CallSiteLinker.cells.get(5);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(5, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType()), null);
            }
            catch (LinkageError linkageError) {
                linked = CallSiteLinker.keep(5, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(o, args, n);
        }
        catch (Throwable t) {
            throw CallSiteLinker.pass(t);
        }
    }

    /**
     * Cell 6 gives a manifest's raw version list. listEntries copes with a null result.
     */
    private static List invokeList(final Object o, final Object args, final long n) {
        CallSiteLinker linked = CallSiteLinker.cells.get(6);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(6, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "", listType()), null);
            }
            catch (LinkageError linkageError) {
                linked = CallSiteLinker.keep(6, null, linkageError);
            }
        }
        try {
            return (List) ((CallSite) linked.get()).getTarget().invokeExact(o, args, n);
        }
        catch (Throwable t) {
            throw CallSiteLinker.pass(t);
        }
    }

    private static MethodType listType() {
        final Class[] array = { null, null, null };
        array[0] = Object.class;
        array[1] = Object.class;
        array[2] = Long.TYPE;
        return MethodType.methodType(List.class, array);
    }

    /**
     * Cell 7 takes the manifest chosen by getLatest, which may be null.
     */
    private static MinecraftVersionManifestJson$LatestInfo invokeLatest(final Object o, final Object args, final long n) {
        CallSiteLinker linked = CallSiteLinker.cells.get(7);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(7, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "", latestType()), null);
            }
            catch (LinkageError linkageError) {
                linked = CallSiteLinker.keep(7, null, linkageError);
            }
        }
        try {
            return (MinecraftVersionManifestJson$LatestInfo) ((CallSite) linked.get()).getTarget().invokeExact(o, args, n);
        }
        catch (Throwable t) {
            throw CallSiteLinker.pass(t);
        }
    }

    private static MethodType latestType() {
        final Class[] array = { null, null, null };
        array[0] = Object.class;
        array[1] = Object.class;
        array[2] = Long.TYPE;
        return MethodType.methodType(MinecraftVersionManifestJson$LatestInfo.class, array);
    }

    /**
     * Uses the same long constant as invokeKeyOf but its own cell 8, so the two sites are linked
     * and cached separately.
     */
    private static String invokeFirstKey(final Object o, final Object args, final long n) {
        CallSiteLinker linked = CallSiteLinker.cells.get(8);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(8, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType()), null);
            }
            catch (LinkageError linkageError) {
                linked = CallSiteLinker.keep(8, null, linkageError);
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
         * Nine slots: 0 count, 1 bootstrap handle, 2 find, 3 source string, 4 load, 5 key, 6 list,
         * 7 latest, 8 first key. Adding a new cell index needs a longer array.
         */
        static final AtomicReferenceArray<CallSiteLinker> cells;
        final Object value;
        final LinkageError error;

        static {
            cells = new AtomicReferenceArray<CallSiteLinker>(9);
        }

        CallSiteLinker(final Object value, final LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet only fills an empty slot, so a second concurrent link attempt is discarded
         * and every caller gets the first stored entry.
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
         * array[2] must be the expected MethodType. A non-CallSite result or a target of another
         * type is rejected, and any non-Error failure is wrapped in BootstrapMethodError.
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

        /**
         * Requires a handle with at least two parameters and Lookup first. It invokes the handle
         * with the arguments, then passes the result through an identity handle for class
         * array[2], which converts it to that type.
         */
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
         * A LinkageError cause is returned as is. Otherwise the exception type picks
         * IllegalAccessError, NoSuchMethodError, NoSuchFieldError or, by default,
         * IncompatibleClassChangeError, keeping the message and the cause.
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
            // The cast is erased, so the original throwable is thrown unchanged. The declared
            // return type lets callers write throw pass(t).
            throw (T) t;
        }
    }
}
