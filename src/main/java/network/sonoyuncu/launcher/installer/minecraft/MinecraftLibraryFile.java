/*
 * Each library entry from the version metadata is wrapped as a downloadable item whose file is
 * placed under the game's libraries directory and whose URL, SHA-1, size and retry count are
 * handed to a download task. Every read of the metadata objects goes through a private static
 * wrapper. Each wrapper links a call site through a bootstrap method on first use and keeps it in
 * one shared 34-slot array, so later calls skip linking. When a task closes the item, a natives
 * installer is queued, but only if the entry lists natives and the current operating system has
 * one. Class loading prepares the static handle array and the warning text that getUrl logs.
 */
package network.sonoyuncu.launcher.installer.minecraft;

import java.io.File;
import java.net.URL;

import network.sonoyuncu.launcher.CallSiteBootstrap;
import network.sonoyuncu.launcher.GameDirectories;
import network.sonoyuncu.launcher.Launcher2;
import network.sonoyuncu.launcher.OperatingSystem;
import network.sonoyuncu.launcher.installer.AbstractDownloadTask;
import network.sonoyuncu.launcher.installer.DownloadOutcome;
import network.sonoyuncu.launcher.installer.HashAlgorithm;
import network.sonoyuncu.launcher.installer.Downloadable;
import network.sonoyuncu.launcher.installer.OperationResult;
import network.sonoyuncu.launcher.installer.minecraft.json.MinecraftVersionJson$DownloadInfo;
import network.sonoyuncu.launcher.installer.minecraft.json.MinecraftVersionJson$LibraryDownloads;
import network.sonoyuncu.launcher.installer.minecraft.json.MinecraftVersionJson$LibraryInfo;
import network.sonoyuncu.launcher.installer.minecraft.json.MinecraftVersionJson$LibraryNatives;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;

import unnamed.RenderingComponent;

/**
 * Each instance stands for one library entry and holds its metadata, launcher and resolved target
 * file for its whole life.
 */
public class MinecraftLibraryFile implements Downloadable {

    /**
     * The name is kept only to be passed to the natives installer built in close.
     */
    private String libraryName;
    /**
     * This is fixed in the constructor, and getLibraryFile returns this same object to every
     * caller.
     */
    private File file;
    /**
     * The metadata record that almost every getter reads through the linked call sites. reset also
     * writes into it.
     */
    private MinecraftVersionJson$LibraryInfo info;
    
    /**
     * Used once in the constructor to find the game directories, then passed on to the natives
     * installer.
     */
    private Launcher2 launcher;
    
    /**
     * The constructor touches the disk because it creates the library's parent directories. The
     * target path is worked out once here and is not updated if info changes later.
     */
    public MinecraftLibraryFile(String libraryName, MinecraftVersionJson$LibraryInfo info, Launcher2 launcher) {
        this.libraryName = libraryName;
        this.info = info;
        this.launcher = launcher;

        // Gets the directories from the launcher (slot 11) and the libraries root from them (slot
        // 10), then resolves the relative path. The path call passes this item and info (slot 12).
        // The path is made relative to the root, so a path such as a/b/c.jar ends up at
        // <libraries>/a/b/c.jar.
        this.file = new File(getLibrariesDir(getGameDirectories(launcher, new Object[0], 84451235394557323L), new Object[0], 70520845533909509L),
                resolveLibraryPath(this, new Object[]{info}, 72757624978316453L));

        // Make sure parent directories exist
        this.file.getParentFile().mkdirs();
    }

    /**
     * Returns true only when the natives record has an entry for the detected OS. Linux and
     * Solaris share one entry, and any other OS gives false. It assumes natives exist: close only
     * reaches it after its own null check.
     */
    private boolean matchesOs(Object[] args) {
        // The empty array is the receiver argument for a call site typed (Object, long), the only
        // wrapper here that takes no second argument.
        OperatingSystem os = detectOperatingSystem(new Object[0], 75736622178050601L);

        // The three branches pass the same id, but each reads natives through its own slot (19,
        // 21, 23), so each one links and caches its own call site.
        if(os == OperatingSystem.WINDOWS) {
            return getWindows(getNativesOfInfo(this.info, new Object[0], 97251099352888080L), new Object[0], 99893604506873705L) != null;
        }else if(os == OperatingSystem.OSX) {
            return getOsx(getNativesForOs(this.info, new Object[0], 97251099352888080L), new Object[0], 80280114355598202L) != null;
        }else if(os == OperatingSystem.LINUX || os == OperatingSystem.SOLARIS) {
            return getLinux(getNativesForArch(this.info, new Object[0], 97251099352888080L), new Object[0], 96718324409713669L) != null;
        }else return false;
    }

    /**
     * A fixed count of 5, so a failing download gets the same retry budget every time, whatever
     * the library.
     */
    @Override
    public int getRetryCount(Object[] args) {
        return 5;
    }

    /**
     * Always true, so no library entry is skipped at this stage.
     */
    @Override
    public boolean isEnabled(Object[] args) 
    {
        return true;
    }

    
    /**
     * Gets a display name for an entry passed in args[0], not this.info. If the entry has no
     * artifact download, it falls back to the entry's name string (slot 26).
     */
    private String getFileName(Object[] args) {
        MinecraftVersionJson$LibraryInfo libraryInfo = (MinecraftVersionJson$LibraryInfo) args[0];
        
        // A missing artifact is detected here, through slots 25 and 24, before any later line uses
        // the path from that artifact.
        MinecraftVersionJson$DownloadInfo download = getArtifactOrNull(getDownloadsOrNull(libraryInfo, new Object[0], 90652138170505826L), new Object[0], 79080064156895059L);
        
        if(download == null) {
            return getLibraryNameOf(libraryInfo, new Object[0], 95939517284333946L);
        }
        
        // The artifact is read again through other slots (28, 27). Both chains start from the same
        // libraryInfo.
        download = getArtifactOfInfo(getDownloadsForInfo(libraryInfo, new Object[0], 90652138170505826L), new Object[0], 79080064156895059L);
        String p = getArtifactPath(download, new Object[0], 85194939272180678L);
        return p.substring(p.lastIndexOf("") + 1);
    }
    
    /**
     * Only DownloadOutcome.SUCCESS counts as success. Every other outcome, including null, gives
     * false.
     */
    @Override
    public boolean isSuccess(Object[] args) {
         DownloadOutcome success = (DownloadOutcome) args[0];
         return success == DownloadOutcome.SUCCESS;
    }
    
    /**
     * Assigned once in the static initializer and used only as the warning text in getUrl.
     */
    private static final String logMessage;

    /**
     * Builds the URL from the artifact's URL string, reached in three linked steps (slots 9, 8 and
     * 7).
     */
    @Override
    public URL getUrl(Object[] args) {
        URL url = null;

        // Only Exceptions are caught, such as a malformed URL or a lookup failure passed on as an
        // exception. LinkageErrors cached by the linker are Errors, so they propagate past this
        // block.
        try {
            url = new URL(getDownloadUrl(getArtifactFromDownloads(getDownloadsFromInfo(this.info, new Object[0], 90652138170505826L), new Object[0],
                    79080064156895059L), new Object[0], 90755877575902128L));
        } catch (Exception ex) {
            LogManager.getRootLogger().log(Level.WARN, logMessage, ex);
        }

        // This is null whenever building the URL failed, so callers must allow for a null URL.
        return url;
    }

    /**
     * Fixed to SHA-1. getExpectedHash only supplies a value for this algorithm.
     */
    @Override
    public HashAlgorithm getHashAlgorithm(Object[] args) {
        return HashAlgorithm.SHA1;
    }

    /**
     * Always true. No check of the entry is done here.
     */
    @Override
    public boolean isValid(Object[] args) {
        return true;
    }

    /**
     * Gives the same kind of relative path as the constructor's, through slot 13 instead of slot
     * 12, with this item as receiver and the info in a one-element array.
     */
    @Override
    public String getPath(Object[] args) {
        MinecraftVersionJson$LibraryInfo libraryInfo = this.info;
        return buildLibraryPath(this, new Object[]{libraryInfo}, 72757624978316453L);
    }

    /**
     * The identifier comes from the info's name accessor, linked in slot 30, with the same id that
     * getFileName uses for its fallback.
     */
    @Override
    public String getId(Object[] args) {
        return getLibraryIdentifier(this.info, new Object[0], 95939517284333946L);
    }

    /**
     * Always true, so every time this method is asked, the library is reported as having an
     * update.
     */
    @Override
    public boolean hasUpdate(Object[] args) {
        return true;
    }

    /**
     * Always true.
     */
    @Override
    public boolean isDirty(Object[] args) {
        return true;
    }

    /**
     * Only casts args[0]. A non-task argument fails with ClassCastException, and nothing else
     * happens.
     */
    @Override
    public void flush(Object[] args) {
        AbstractDownloadTask source = (AbstractDownloadTask) args[0];
    }

    /**
     * Like flush, only the cast runs.
     */
    @Override
    public void save(Object[] args) {
        AbstractDownloadTask source = (AbstractDownloadTask) args[0];
    }

    /**
     * Overwrites the artifact's size in the shared info record with the value supplied by the
     * caller.
     */
    @Override
    public void reset(Object[] args) {
        // args[0] must be a boxed Long. A null fails while unboxing, and any other type fails on
        // the cast.
        long expectedSize = (Long) args[0];
        // The artifact is reached through slots 33 and 32, then the size is written through slot
        // 31, a call site typed to return void.
        setArtifactSize(getArtifactForReset(getDownloadsForReset(this.info, new Object[0], 90652138170505826L), new Object[0], 79080064156895059L),
                new Object[]{expectedSize}, 76157758439401927L);
    }

    /**
     * Like flush and save, only the argument cast runs.
     */
    @Override
    public void clearCache(Object[] args) {
        AbstractDownloadTask cacheable = (AbstractDownloadTask) args[0];
    }

    /**
     * Returns the field itself, so changes made through reset are seen by holders of this
     * reference.
     */
    public MinecraftVersionJson$LibraryInfo getInfo(Object[] args) {
        return info;
    }

    /**
     * Runs when a task closes this item. It does nothing for entries without natives or without an
     * entry for this OS.
     */
    @Override
    public void close(Object[] args) {
        AbstractDownloadTask task = (AbstractDownloadTask) args[0];
        /*
         * Download library.
         */
        if(loadNatives(this.info, new Object[0], 97251099352888080L) != null
                && callMatchesOs(this, new Object[0], 71411423564754282L)) {
            // The installer gets the library name, this item and the launcher, so it can reach the
            // same metadata and directories.
            MinecraftLibraryInstaller2 installer = new MinecraftLibraryInstaller2(this.libraryName, this, this.launcher);
            // The task receives the installer through slot 3. The result it returns is discarded.
            invokeDownload(task, new Object[]{installer}, 82732451121535476L);
        }
    }

    /**
     * Gives the artifact's SHA-1 string (slots 6, 5, 4) for SHA1, and null for any other
     * algorithm, which callers must handle.
     */
    @Override
    public String getExpectedHash(Object[] args) {
        HashAlgorithm algorithm = (HashAlgorithm) args[0];
        if(algorithm == HashAlgorithm.SHA1)
            return getSha1(getArtifact(getDownloads(this.info, new Object[0], 90652138170505826L), new Object[0], 79080064156895059L),
                    new Object[0], 101679992890413479L);
        else return null;
    }

    /**
     * Reads the artifact's size through slots 16, 15 and 14. After a reset, the value read here
     * depends on the linked accessors.
     */
    @Override
    public long getSize(Object[] args) {
        return getArtifactSize(getArtifactOfDownloads(getDownloadsOfInfo(this.info, new Object[0], 90652138170505826L), new Object[0], 79080064156895059L),
                new Object[0], 102595122949784609L);
    }

    /**
     * Returns the file chosen in the constructor. Its parent directories were created then, but
     * the file itself may not exist yet.
     */
    @Override
    public File getLibraryFile(Object[] args) {
        return this.file;
    }
    
    /**
     * A static array shared by all instances. The static initializer sets it to four empty slots
     * if nothing has set it yet.
     */
    private static RenderingComponent[] handles;

    /**
     * Returns the shared array itself, not a copy.
     */
    public static RenderingComponent[] getHandles() {
        return handles;
    }

    /**
     * Replaces the shared array for every instance. It takes no copy and does no null check.
     */
    public static void setHandles(RenderingComponent[] newHandles) {
        handles = newHandles;
    }

    /**
     * Always true.
     */
    @Override
    public boolean isReadOnly(Object[] args) {
        return true;
    }

    static {
        // The null check means an array set earlier through setHandles is kept and not replaced.
        if(getHandles() == null) {
            setHandles(new RenderingComponent[4]);
        }

        // The log message is stored XOR-masked and unmasked once at class load.
        char[] chars = "".toCharArray();
        int index = 0;
        // The per-character mask repeats every seven characters, so indexes 0, 7 and 14 all use
        // the case-0 value.
        do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 51;
                    break;
                case 1:
                    mask = 23;
                    break;
                case 2:
                    mask = 83;
                    break;
                case 3:
                    mask = 78;
                    break;
                case 4:
                    mask = 108;
                    break;
                case 5:
                    mask = 117;
                    break;
                default:
                    mask = 2;
                    break;
            }
            // Each character is XORed with 111 combined with the cycle value, so applying the same
            // step twice gives back the input.
            chars[index] = (char) (chars[index] ^ (111 ^ mask));
            index++;
        } while (index < chars.length);
        // Interning makes the finished text a shared constant, which is then assigned to the final
        // field once.
        logMessage = new String(chars).intern();
    }

    /**
     * Caches the outcome of linking, a value or an error, in one slot per call site. The wrappers
     * below use it in this order: check the slot, link if it is empty, store the result with keep,
     * then call get.
     */
    private static final class CallSiteLinker {

        /**
         * Slots 0 to 33 are each tied to exactly one wrapper. Slot 1 holds the bootstrap handle
         * that all the others use.
         */
        static final java.util.concurrent.atomic.AtomicReferenceArray<CallSiteLinker>
                cells = new java.util.concurrent.atomic.AtomicReferenceArray<>(34);

        /**
         * The linked object: a CallSite for the wrappers, and a MethodHandle in slot 1.
         */
        final Object value;
        /**
         * When this is set, linking failed. Every later call rethrows the same error and does not
         * try again.
         */
        final LinkageError error;

        /**
         * Exactly one of value or error is non-null in every use here.
         */
        CallSiteLinker(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet lets only the first result into a slot. If two threads both link slot 5,
         * the second result is dropped and both use the winner that get(index) returns.
         */
        static CallSiteLinker keep(int index, Object value, LinkageError error) {
            cells.compareAndSet(index, null, new CallSiteLinker(value, error));
            return cells.get(index);
        }

        /**
         * Rethrowing the stored error makes a failed link fail the same way on every call.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * Calls the bootstrap with a lookup, name and MethodType, and checks that it gives a
         * CallSite whose target type matches the requested type (args[2]).
         */
        static Object site(java.lang.invoke.MethodHandle bootstrap, Object...args) {
            try {
                // invokeWithArguments adapts the arguments to the handle, so the lookup, name and
                // type are passed as separate parameters.
                Object site = bootstrap.invokeWithArguments(args);
                if (!(site instanceof java.lang.invoke.CallSite)) {
                    throw new ClassCastException();
                }
                // This check makes a bootstrap that returns a target of the wrong shape fail at
                // link time, before invokeExact sees it.
                if (!((java.lang.invoke.CallSite) site).getTarget().type().equals(args[2])) {
                    throw new java.lang.invoke.WrongMethodTypeException();
                }
                return site;
            } catch (Error error) {
                throw error;
            } catch (Throwable throwable) {
                throw new java.lang.BootstrapMethodError(throwable);
            }
        }

        /**
         * Requires a bootstrap with at least two parameters whose first is a Lookup, then passes
         * its result through identity for the class in args[2], so a value of the wrong type fails
         * the invoke.
         */
        static Object constant(java.lang.invoke.MethodHandle bootstrap, Object...args) {
            try {
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != java.lang.invoke.MethodHandles.Lookup.class) {
                    throw new java.lang.BootstrapMethodError();
                }
                return java.lang.invoke.MethodHandles.identity((Class<?>) args[2]).invoke(bootstrap.invokeWithArguments(args));
            } catch (Error error) {
                throw error;
            } catch (Throwable throwable) {
                throw new java.lang.BootstrapMethodError(throwable);
            }
        }

        /**
         * Turns a reflective exception into the matching LinkageError so it can be stored and
         * rethrown. For example, a NoSuchMethodException with no cause becomes a NoSuchMethodError
         * with the same message and the exception as its cause.
         */
        static LinkageError failure(ReflectiveOperationException reflection) {
            // A LinkageError cause is returned as it is, so no second wrapper is added.
            if (reflection.getCause() instanceof LinkageError) {
                return (LinkageError) reflection.getCause();
            }
            // IncompatibleClassChangeError is the fallback, and the three checks below replace it
            // with a more specific type.
            LinkageError error = new IncompatibleClassChangeError(reflection.getMessage());
            if (reflection instanceof IllegalAccessException) {
                error = new IllegalAccessError(reflection.getMessage());
            }
            if (reflection instanceof NoSuchMethodException) {
                error = new NoSuchMethodError(reflection.getMessage());
            }
            if (reflection instanceof NoSuchFieldException) {
                error = new NoSuchFieldError(reflection.getMessage());
            }
            // The cause is the exception's own cause if there is one, otherwise the exception
            // itself.
            error.initCause(reflection.getCause() == null ? reflection : reflection.getCause());
            return error;
        }

        /**
         * Rethrows any Throwable unchanged, checked ones included, because the cast to T is not
         * checked at run time. Its RuntimeException return type lets callers write throw, but it
         * never returns.
         */
        static <T extends Throwable> RuntimeException pass(Throwable exception) throws T {
            throw (T) exception;
        }
    }

    /**
     * Slot 0: gives the library's natives record. close calls it to decide whether a natives
     * install is needed.
     */
    private static MinecraftVersionJson$LibraryNatives loadNatives(Object self, Object arg0, long callSiteId) {
        CallSiteLinker linker = CallSiteLinker.cells.get(0);
        if (linker == null) {
            try {
                // A LinkageError during linking is stored in the slot, so the next call rethrows
                // it and does not link again.
                linker = CallSiteLinker.keep(0, CallSiteLinker.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", nativesType()), null);
            } catch (LinkageError error) {
                linker = CallSiteLinker.keep(0, null, error);
            }
        }
        try {
            // invokeExact needs the static types to match the call site exactly: (Object, Object,
            // long) returning the cast type. Changing the cast or argument types leads to
            // WrongMethodTypeException.
            return (MinecraftVersionJson$LibraryNatives) ((java.lang.invoke.CallSite) linker.get()).getTarget().invokeExact(self, arg0, callSiteId);
        } catch (Throwable throwable) {
            throw CallSiteLinker.pass(throwable);
        }
    }

    /**
     * Slot 1 holds the handle of the static method CallSiteBootstrap.a with the bootstrap
     * signature. Every wrapper asks for it here before linking its own slot.
     */
    private static java.lang.invoke.MethodHandle bootstrapHandle() {
        CallSiteLinker linker = CallSiteLinker.cells.get(1);
        if (linker == null) {
            try {
                // findStatic failures come as reflective exceptions, and failure() turns them into
                // LinkageErrors before they are stored.
                linker = CallSiteLinker.keep(1, java.lang.invoke.MethodHandles.lookup().findStatic(CallSiteBootstrap.class, "a", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                linker = CallSiteLinker.keep(1, null, CallSiteLinker.failure(error));
            } catch (LinkageError error) {
                linker = CallSiteLinker.keep(1, null, error);
            }
        }
        // If lookup failed, get throws the stored error here, and so does every wrapper that needs
        // the handle.
        return (java.lang.invoke.MethodHandle) linker.get();
    }

    /**
     * The signature a bootstrap must have: (Lookup, String, MethodType) returning CallSite.
     */
    private static java.lang.invoke.MethodType bootstrapType() {
        Class<?>[] parameters = {java.lang.invoke.MethodHandles.Lookup.class, String.class, java.lang.invoke.MethodType.class};
        return java.lang.invoke.MethodType.methodType(java.lang.invoke.CallSite.class, parameters);
    }

    /**
     * Shared by slots 0, 19, 21 and 23, the call sites that return a natives record.
     */
    private static java.lang.invoke.MethodType nativesType() {
        Class<?>[] parameters = {Object.class, Object.class, long.class};
        return java.lang.invoke.MethodType.methodType(MinecraftVersionJson$LibraryNatives.class, parameters);
    }

    /**
     * Slot 2: the boolean OS-match check that close calls, linked with this item as receiver.
     */
    private static boolean callMatchesOs(Object self, Object arg0, long callSiteId) {
        CallSiteLinker linker = CallSiteLinker.cells.get(2);
        if (linker == null) {
            try {
                linker = CallSiteLinker.keep(2, CallSiteLinker.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", booleanType()), null);
            } catch (LinkageError error) {
                linker = CallSiteLinker.keep(2, null, error);
            }
        }
        try {
            return (boolean) ((java.lang.invoke.CallSite) linker.get()).getTarget().invokeExact(self, arg0, callSiteId);
        } catch (Throwable throwable) {
            throw CallSiteLinker.pass(throwable);
        }
    }

    /**
     * Used only by slot 2.
     */
    private static java.lang.invoke.MethodType booleanType() {
        Class<?>[] parameters = {Object.class, Object.class, long.class};
        return java.lang.invoke.MethodType.methodType(boolean.class, parameters);
    }

    /**
     * Slot 3: hands the natives installer to the task. Its OperationResult is returned, but close
     * ignores it.
     */
    private static OperationResult invokeDownload(Object self, Object arg0, long callSiteId) {
        CallSiteLinker linker = CallSiteLinker.cells.get(3);
        if (linker == null) {
            try {
                linker = CallSiteLinker.keep(3, CallSiteLinker.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", operationResultType()), null);
            } catch (LinkageError error) {
                linker = CallSiteLinker.keep(3, null, error);
            }
        }
        try {
            return (OperationResult) ((java.lang.invoke.CallSite) linker.get()).getTarget().invokeExact(self, arg0, callSiteId);
        } catch (Throwable throwable) {
            throw CallSiteLinker.pass(throwable);
        }
    }

    /**
     * Used only by slot 3.
     */
    private static java.lang.invoke.MethodType operationResultType() {
        Class<?>[] parameters = {Object.class, Object.class, long.class};
        return java.lang.invoke.MethodType.methodType(OperationResult.class, parameters);
    }

    /**
     * Slot 4: gets the SHA-1 string from an artifact record, for getExpectedHash.
     */
    private static String getSha1(Object self, Object arg0, long callSiteId) {
        CallSiteLinker linker = CallSiteLinker.cells.get(4);
        if (linker == null) {
            try {
                linker = CallSiteLinker.keep(4, CallSiteLinker.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", stringType()), null);
            } catch (LinkageError error) {
                linker = CallSiteLinker.keep(4, null, error);
            }
        }
        try {
            return (String) ((java.lang.invoke.CallSite) linker.get()).getTarget().invokeExact(self, arg0, callSiteId);
        } catch (Throwable throwable) {
            throw CallSiteLinker.pass(throwable);
        }
    }

    /**
     * Shared by the ten call sites that return text: slots 4, 7, 12, 13, 18, 20, 22, 26, 29 and
     * 30.
     */
    private static java.lang.invoke.MethodType stringType() {
        Class<?>[] parameters = {Object.class, Object.class, long.class};
        return java.lang.invoke.MethodType.methodType(String.class, parameters);
    }

    /**
     * Slot 5: gets the artifact from a downloads record, as the middle step of getExpectedHash.
     */
    private static MinecraftVersionJson$DownloadInfo getArtifact(Object self, Object arg0, long callSiteId) {
        CallSiteLinker linker = CallSiteLinker.cells.get(5);
        if (linker == null) {
            try {
                linker = CallSiteLinker.keep(5, CallSiteLinker.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", downloadInfoType()), null);
            } catch (LinkageError error) {
                linker = CallSiteLinker.keep(5, null, error);
            }
        }
        try {
            return (MinecraftVersionJson$DownloadInfo) ((java.lang.invoke.CallSite) linker.get()).getTarget().invokeExact(self, arg0, callSiteId);
        } catch (Throwable throwable) {
            throw CallSiteLinker.pass(throwable);
        }
    }

    /**
     * Shared by the slots that return an artifact record: 5, 8, 15, 24, 27 and 32.
     */
    private static java.lang.invoke.MethodType downloadInfoType() {
        Class<?>[] parameters = {Object.class, Object.class, long.class};
        return java.lang.invoke.MethodType.methodType(MinecraftVersionJson$DownloadInfo.class, parameters);
    }

    /**
     * Slot 6: gets the downloads record from the library info, as the first step of
     * getExpectedHash.
     */
    private static MinecraftVersionJson$LibraryDownloads getDownloads(Object self, Object arg0, long callSiteId) {
        CallSiteLinker linker = CallSiteLinker.cells.get(6);
        if (linker == null) {
            try {
                linker = CallSiteLinker.keep(6, CallSiteLinker.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", downloadsType()), null);
            } catch (LinkageError error) {
                linker = CallSiteLinker.keep(6, null, error);
            }
        }
        try {
            return (MinecraftVersionJson$LibraryDownloads) ((java.lang.invoke.CallSite) linker.get()).getTarget().invokeExact(self, arg0, callSiteId);
        } catch (Throwable throwable) {
            throw CallSiteLinker.pass(throwable);
        }
    }

    /**
     * Shared by the slots that return a downloads record: 6, 9, 16, 25, 28 and 33.
     */
    private static java.lang.invoke.MethodType downloadsType() {
        Class<?>[] parameters = {Object.class, Object.class, long.class};
        return java.lang.invoke.MethodType.methodType(MinecraftVersionJson$LibraryDownloads.class, parameters);
    }

    /**
     * Slot 7: gets the artifact's URL string, which getUrl turns into a URL.
     */
    private static String getDownloadUrl(Object self, Object arg0, long callSiteId) {
        CallSiteLinker linker = CallSiteLinker.cells.get(7);
        if (linker == null) {
            try {
                linker = CallSiteLinker.keep(7, CallSiteLinker.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", stringType()), null);
            } catch (LinkageError error) {
                linker = CallSiteLinker.keep(7, null, error);
            }
        }
        try {
            return (String) ((java.lang.invoke.CallSite) linker.get()).getTarget().invokeExact(self, arg0, callSiteId);
        } catch (Throwable throwable) {
            throw CallSiteLinker.pass(throwable);
        }
    }

    /**
     * Slot 8: the artifact step of getUrl's chain.
     */
    private static MinecraftVersionJson$DownloadInfo getArtifactFromDownloads(Object self, Object arg0, long callSiteId) {
        CallSiteLinker linker = CallSiteLinker.cells.get(8);
        if (linker == null) {
            try {
                linker = CallSiteLinker.keep(8, CallSiteLinker.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", downloadInfoType()), null);
            } catch (LinkageError error) {
                linker = CallSiteLinker.keep(8, null, error);
            }
        }
        try {
            return (MinecraftVersionJson$DownloadInfo) ((java.lang.invoke.CallSite) linker.get()).getTarget().invokeExact(self, arg0, callSiteId);
        } catch (Throwable throwable) {
            throw CallSiteLinker.pass(throwable);
        }
    }

    /**
     * Slot 9: the downloads step that starts getUrl's chain.
     */
    private static MinecraftVersionJson$LibraryDownloads getDownloadsFromInfo(Object self, Object arg0, long callSiteId) {
        CallSiteLinker linker = CallSiteLinker.cells.get(9);
        if (linker == null) {
            try {
                linker = CallSiteLinker.keep(9, CallSiteLinker.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", downloadsType()), null);
            } catch (LinkageError error) {
                linker = CallSiteLinker.keep(9, null, error);
            }
        }
        try {
            return (MinecraftVersionJson$LibraryDownloads) ((java.lang.invoke.CallSite) linker.get()).getTarget().invokeExact(self, arg0, callSiteId);
        } catch (Throwable throwable) {
            throw CallSiteLinker.pass(throwable);
        }
    }

    /**
     * Slot 10: gets the libraries root from the game directories. The constructor resolves the
     * target file against it.
     */
    private static java.io.File getLibrariesDir(Object self, Object arg0, long callSiteId) {
        CallSiteLinker linker = CallSiteLinker.cells.get(10);
        if (linker == null) {
            try {
                linker = CallSiteLinker.keep(10, CallSiteLinker.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", fileType()), null);
            } catch (LinkageError error) {
                linker = CallSiteLinker.keep(10, null, error);
            }
        }
        try {
            return (java.io.File) ((java.lang.invoke.CallSite) linker.get()).getTarget().invokeExact(self, arg0, callSiteId);
        } catch (Throwable throwable) {
            throw CallSiteLinker.pass(throwable);
        }
    }

    /**
     * Used only by slot 10.
     */
    private static java.lang.invoke.MethodType fileType() {
        Class<?>[] parameters = {Object.class, Object.class, long.class};
        return java.lang.invoke.MethodType.methodType(File.class, parameters);
    }

    /**
     * Slot 11: gets the game directories from the launcher, and is called only from the
     * constructor.
     */
    private static GameDirectories getGameDirectories(Object self, Object arg0, long callSiteId) {
        CallSiteLinker linker = CallSiteLinker.cells.get(11);
        if (linker == null) {
            try {
                linker = CallSiteLinker.keep(11, CallSiteLinker.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", gameDirectoriesType()), null);
            } catch (LinkageError error) {
                linker = CallSiteLinker.keep(11, null, error);
            }
        }
        try {
            return (GameDirectories) ((java.lang.invoke.CallSite) linker.get()).getTarget().invokeExact(self, arg0, callSiteId);
        } catch (Throwable throwable) {
            throw CallSiteLinker.pass(throwable);
        }
    }

    /**
     * Used only by slot 11.
     */
    private static java.lang.invoke.MethodType gameDirectoriesType() {
        Class<?>[] parameters = {Object.class, Object.class, long.class};
        return java.lang.invoke.MethodType.methodType(GameDirectories.class, parameters);
    }

    /**
     * Slot 12: gets the library's relative path for the constructor. The receiver is this item and
     * the info is in a one-element array.
     */
    private static String resolveLibraryPath(Object self, Object arg0, long callSiteId) {
        CallSiteLinker linker = CallSiteLinker.cells.get(12);
        if (linker == null) {
            try {
                linker = CallSiteLinker.keep(12, CallSiteLinker.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", stringType()), null);
            } catch (LinkageError error) {
                linker = CallSiteLinker.keep(12, null, error);
            }
        }
        try {
            return (String) ((java.lang.invoke.CallSite) linker.get()).getTarget().invokeExact(self, arg0, callSiteId);
        } catch (Throwable throwable) {
            throw CallSiteLinker.pass(throwable);
        }
    }

    /**
     * Slot 13: the same shape of path call as slot 12, used by getPath.
     */
    private static String buildLibraryPath(Object self, Object arg0, long callSiteId) {
        CallSiteLinker linker = CallSiteLinker.cells.get(13);
        if (linker == null) {
            try {
                linker = CallSiteLinker.keep(13, CallSiteLinker.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", stringType()), null);
            } catch (LinkageError error) {
                linker = CallSiteLinker.keep(13, null, error);
            }
        }
        try {
            return (String) ((java.lang.invoke.CallSite) linker.get()).getTarget().invokeExact(self, arg0, callSiteId);
        } catch (Throwable throwable) {
            throw CallSiteLinker.pass(throwable);
        }
    }

    /**
     * Slot 14: reads the artifact size as a primitive long, so getSize does no boxing.
     */
    private static long getArtifactSize(Object self, Object arg0, long callSiteId) {
        CallSiteLinker linker = CallSiteLinker.cells.get(14);
        if (linker == null) {
            try {
                linker = CallSiteLinker.keep(14, CallSiteLinker.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", longType()), null);
            } catch (LinkageError error) {
                linker = CallSiteLinker.keep(14, null, error);
            }
        }
        try {
            return (long) ((java.lang.invoke.CallSite) linker.get()).getTarget().invokeExact(self, arg0, callSiteId);
        } catch (Throwable throwable) {
            throw CallSiteLinker.pass(throwable);
        }
    }

    /**
     * Used only by slot 14.
     */
    private static java.lang.invoke.MethodType longType() {
        Class<?>[] parameters = {Object.class, Object.class, long.class};
        return java.lang.invoke.MethodType.methodType(long.class, parameters);
    }

    /**
     * Slot 15: the artifact step for getSize.
     */
    private static MinecraftVersionJson$DownloadInfo getArtifactOfDownloads(Object self, Object arg0, long callSiteId) {
        CallSiteLinker linker = CallSiteLinker.cells.get(15);
        if (linker == null) {
            try {
                linker = CallSiteLinker.keep(15, CallSiteLinker.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", downloadInfoType()), null);
            } catch (LinkageError error) {
                linker = CallSiteLinker.keep(15, null, error);
            }
        }
        try {
            return (MinecraftVersionJson$DownloadInfo) ((java.lang.invoke.CallSite) linker.get()).getTarget().invokeExact(self, arg0, callSiteId);
        } catch (Throwable throwable) {
            throw CallSiteLinker.pass(throwable);
        }
    }

    /**
     * Slot 16: the downloads step for getSize.
     */
    private static MinecraftVersionJson$LibraryDownloads getDownloadsOfInfo(Object self, Object arg0, long callSiteId) {
        CallSiteLinker linker = CallSiteLinker.cells.get(16);
        if (linker == null) {
            try {
                linker = CallSiteLinker.keep(16, CallSiteLinker.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", downloadsType()), null);
            } catch (LinkageError error) {
                linker = CallSiteLinker.keep(16, null, error);
            }
        }
        try {
            return (MinecraftVersionJson$LibraryDownloads) ((java.lang.invoke.CallSite) linker.get()).getTarget().invokeExact(self, arg0, callSiteId);
        } catch (Throwable throwable) {
            throw CallSiteLinker.pass(throwable);
        }
    }

    /**
     * Slot 17: detects the operating system. Its call site takes only a receiver and an id.
     */
    private static OperatingSystem detectOperatingSystem(Object self, long callSiteId) {
        CallSiteLinker linker = CallSiteLinker.cells.get(17);
        if (linker == null) {
            try {
                linker = CallSiteLinker.keep(17, CallSiteLinker.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", osType()), null);
            } catch (LinkageError error) {
                linker = CallSiteLinker.keep(17, null, error);
            }
        }
        try {
            return (OperatingSystem) ((java.lang.invoke.CallSite) linker.get()).getTarget().invokeExact(self, callSiteId);
        } catch (Throwable throwable) {
            throw CallSiteLinker.pass(throwable);
        }
    }

    /**
     * Used only by slot 17. It has one argument fewer than the other call site types.
     */
    private static java.lang.invoke.MethodType osType() {
        Class<?>[] parameters = {Object.class, long.class};
        return java.lang.invoke.MethodType.methodType(OperatingSystem.class, parameters);
    }

    /**
     * Slot 18: reads the natives entry for Windows. null means Windows has no native.
     */
    private static String getWindows(Object self, Object arg0, long callSiteId) {
        CallSiteLinker linker = CallSiteLinker.cells.get(18);
        if (linker == null) {
            try {
                linker = CallSiteLinker.keep(18, CallSiteLinker.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", stringType()), null);
            } catch (LinkageError error) {
                linker = CallSiteLinker.keep(18, null, error);
            }
        }
        try {
            return (String) ((java.lang.invoke.CallSite) linker.get()).getTarget().invokeExact(self, arg0, callSiteId);
        } catch (Throwable throwable) {
            throw CallSiteLinker.pass(throwable);
        }
    }

    /**
     * Slot 19: the natives lookup in the Windows branch of matchesOs.
     */
    private static MinecraftVersionJson$LibraryNatives getNativesOfInfo(Object self, Object arg0, long callSiteId) {
        CallSiteLinker linker = CallSiteLinker.cells.get(19);
        if (linker == null) {
            try {
                linker = CallSiteLinker.keep(19, CallSiteLinker.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", nativesType()), null);
            } catch (LinkageError error) {
                linker = CallSiteLinker.keep(19, null, error);
            }
        }
        try {
            return (MinecraftVersionJson$LibraryNatives) ((java.lang.invoke.CallSite) linker.get()).getTarget().invokeExact(self, arg0, callSiteId);
        } catch (Throwable throwable) {
            throw CallSiteLinker.pass(throwable);
        }
    }

    /**
     * Slot 20: reads the natives entry for OSX, which matchesOs checks for null.
     */
    private static String getOsx(Object self, Object arg0, long callSiteId) {
        CallSiteLinker linker = CallSiteLinker.cells.get(20);
        if (linker == null) {
            try {
                linker = CallSiteLinker.keep(20, CallSiteLinker.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", stringType()), null);
            } catch (LinkageError error) {
                linker = CallSiteLinker.keep(20, null, error);
            }
        }
        try {
            return (String) ((java.lang.invoke.CallSite) linker.get()).getTarget().invokeExact(self, arg0, callSiteId);
        } catch (Throwable throwable) {
            throw CallSiteLinker.pass(throwable);
        }
    }

    /**
     * Slot 21: the natives lookup in the OSX branch.
     */
    private static MinecraftVersionJson$LibraryNatives getNativesForOs(Object self, Object arg0, long callSiteId) {
        CallSiteLinker linker = CallSiteLinker.cells.get(21);
        if (linker == null) {
            try {
                linker = CallSiteLinker.keep(21, CallSiteLinker.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", nativesType()), null);
            } catch (LinkageError error) {
                linker = CallSiteLinker.keep(21, null, error);
            }
        }
        try {
            return (MinecraftVersionJson$LibraryNatives) ((java.lang.invoke.CallSite) linker.get()).getTarget().invokeExact(self, arg0, callSiteId);
        } catch (Throwable throwable) {
            throw CallSiteLinker.pass(throwable);
        }
    }

    /**
     * Slot 22: reads the natives entry for Linux, which both Linux and Solaris use.
     */
    private static String getLinux(Object self, Object arg0, long callSiteId) {
        CallSiteLinker linker = CallSiteLinker.cells.get(22);
        if (linker == null) {
            try {
                linker = CallSiteLinker.keep(22, CallSiteLinker.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", stringType()), null);
            } catch (LinkageError error) {
                linker = CallSiteLinker.keep(22, null, error);
            }
        }
        try {
            return (String) ((java.lang.invoke.CallSite) linker.get()).getTarget().invokeExact(self, arg0, callSiteId);
        } catch (Throwable throwable) {
            throw CallSiteLinker.pass(throwable);
        }
    }

    /**
     * Slot 23: the natives lookup in the Linux and Solaris branch.
     */
    private static MinecraftVersionJson$LibraryNatives getNativesForArch(Object self, Object arg0, long callSiteId) {
        CallSiteLinker linker = CallSiteLinker.cells.get(23);
        if (linker == null) {
            try {
                linker = CallSiteLinker.keep(23, CallSiteLinker.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", nativesType()), null);
            } catch (LinkageError error) {
                linker = CallSiteLinker.keep(23, null, error);
            }
        }
        try {
            return (MinecraftVersionJson$LibraryNatives) ((java.lang.invoke.CallSite) linker.get()).getTarget().invokeExact(self, arg0, callSiteId);
        } catch (Throwable throwable) {
            throw CallSiteLinker.pass(throwable);
        }
    }

    /**
     * Slot 24: the artifact that getFileName checks for null to choose its fallback.
     */
    private static MinecraftVersionJson$DownloadInfo getArtifactOrNull(Object self, Object arg0, long callSiteId) {
        CallSiteLinker linker = CallSiteLinker.cells.get(24);
        if (linker == null) {
            try {
                linker = CallSiteLinker.keep(24, CallSiteLinker.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", downloadInfoType()), null);
            } catch (LinkageError error) {
                linker = CallSiteLinker.keep(24, null, error);
            }
        }
        try {
            return (MinecraftVersionJson$DownloadInfo) ((java.lang.invoke.CallSite) linker.get()).getTarget().invokeExact(self, arg0, callSiteId);
        } catch (Throwable throwable) {
            throw CallSiteLinker.pass(throwable);
        }
    }

    /**
     * Slot 25: the downloads step in getFileName's null check.
     */
    private static MinecraftVersionJson$LibraryDownloads getDownloadsOrNull(Object self, Object arg0, long callSiteId) {
        CallSiteLinker linker = CallSiteLinker.cells.get(25);
        if (linker == null) {
            try {
                linker = CallSiteLinker.keep(25, CallSiteLinker.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", downloadsType()), null);
            } catch (LinkageError error) {
                linker = CallSiteLinker.keep(25, null, error);
            }
        }
        try {
            return (MinecraftVersionJson$LibraryDownloads) ((java.lang.invoke.CallSite) linker.get()).getTarget().invokeExact(self, arg0, callSiteId);
        } catch (Throwable throwable) {
            throw CallSiteLinker.pass(throwable);
        }
    }

    /**
     * Slot 26: the name string that getFileName returns when there is no artifact.
     */
    private static String getLibraryNameOf(Object self, Object arg0, long callSiteId) {
        CallSiteLinker linker = CallSiteLinker.cells.get(26);
        if (linker == null) {
            try {
                linker = CallSiteLinker.keep(26, CallSiteLinker.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", stringType()), null);
            } catch (LinkageError error) {
                linker = CallSiteLinker.keep(26, null, error);
            }
        }
        try {
            return (String) ((java.lang.invoke.CallSite) linker.get()).getTarget().invokeExact(self, arg0, callSiteId);
        } catch (Throwable throwable) {
            throw CallSiteLinker.pass(throwable);
        }
    }

    /**
     * Slot 27: reads the artifact again for getFileName's path branch.
     */
    private static MinecraftVersionJson$DownloadInfo getArtifactOfInfo(Object self, Object arg0, long callSiteId) {
        CallSiteLinker linker = CallSiteLinker.cells.get(27);
        if (linker == null) {
            try {
                linker = CallSiteLinker.keep(27, CallSiteLinker.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", downloadInfoType()), null);
            } catch (LinkageError error) {
                linker = CallSiteLinker.keep(27, null, error);
            }
        }
        try {
            return (MinecraftVersionJson$DownloadInfo) ((java.lang.invoke.CallSite) linker.get()).getTarget().invokeExact(self, arg0, callSiteId);
        } catch (Throwable throwable) {
            throw CallSiteLinker.pass(throwable);
        }
    }

    /**
     * Slot 28: the downloads step before slot 27.
     */
    private static MinecraftVersionJson$LibraryDownloads getDownloadsForInfo(Object self, Object arg0, long callSiteId) {
        CallSiteLinker linker = CallSiteLinker.cells.get(28);
        if (linker == null) {
            try {
                linker = CallSiteLinker.keep(28, CallSiteLinker.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", downloadsType()), null);
            } catch (LinkageError error) {
                linker = CallSiteLinker.keep(28, null, error);
            }
        }
        try {
            return (MinecraftVersionJson$LibraryDownloads) ((java.lang.invoke.CallSite) linker.get()).getTarget().invokeExact(self, arg0, callSiteId);
        } catch (Throwable throwable) {
            throw CallSiteLinker.pass(throwable);
        }
    }

    /**
     * Slot 29: gets the artifact's path string, from which getFileName takes the text after the
     * last match.
     */
    private static String getArtifactPath(Object self, Object arg0, long callSiteId) {
        CallSiteLinker linker = CallSiteLinker.cells.get(29);
        if (linker == null) {
            try {
                linker = CallSiteLinker.keep(29, CallSiteLinker.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", stringType()), null);
            } catch (LinkageError error) {
                linker = CallSiteLinker.keep(29, null, error);
            }
        }
        try {
            return (String) ((java.lang.invoke.CallSite) linker.get()).getTarget().invokeExact(self, arg0, callSiteId);
        } catch (Throwable throwable) {
            throw CallSiteLinker.pass(throwable);
        }
    }

    /**
     * Slot 30: the identifier that getId returns.
     */
    private static String getLibraryIdentifier(Object self, Object arg0, long callSiteId) {
        CallSiteLinker linker = CallSiteLinker.cells.get(30);
        if (linker == null) {
            try {
                linker = CallSiteLinker.keep(30, CallSiteLinker.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", stringType()), null);
            } catch (LinkageError error) {
                linker = CallSiteLinker.keep(30, null, error);
            }
        }
        try {
            return (String) ((java.lang.invoke.CallSite) linker.get()).getTarget().invokeExact(self, arg0, callSiteId);
        } catch (Throwable throwable) {
            throw CallSiteLinker.pass(throwable);
        }
    }

    /**
     * Slot 31: writes into an artifact record and returns nothing, so no cast comes before
     * invokeExact.
     */
    private static void setArtifactSize(Object self, Object arg0, long callSiteId) {
        CallSiteLinker linker = CallSiteLinker.cells.get(31);
        if (linker == null) {
            try {
                linker = CallSiteLinker.keep(31, CallSiteLinker.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", voidType()), null);
            } catch (LinkageError error) {
                linker = CallSiteLinker.keep(31, null, error);
            }
        }
        try {
            ((java.lang.invoke.CallSite) linker.get()).getTarget().invokeExact(self, arg0, callSiteId);
        } catch (Throwable throwable) {
            throw CallSiteLinker.pass(throwable);
        }
    }

    /**
     * Used only by slot 31, the only call site here with a void result.
     */
    private static java.lang.invoke.MethodType voidType() {
        Class<?>[] parameters = {Object.class, Object.class, long.class};
        return java.lang.invoke.MethodType.methodType(void.class, parameters);
    }

    /**
     * Slot 32: the artifact step that reset writes through.
     */
    private static MinecraftVersionJson$DownloadInfo getArtifactForReset(Object self, Object arg0, long callSiteId) {
        CallSiteLinker linker = CallSiteLinker.cells.get(32);
        if (linker == null) {
            try {
                linker = CallSiteLinker.keep(32, CallSiteLinker.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", downloadInfoType()), null);
            } catch (LinkageError error) {
                linker = CallSiteLinker.keep(32, null, error);
            }
        }
        try {
            return (MinecraftVersionJson$DownloadInfo) ((java.lang.invoke.CallSite) linker.get()).getTarget().invokeExact(self, arg0, callSiteId);
        } catch (Throwable throwable) {
            throw CallSiteLinker.pass(throwable);
        }
    }

    /**
     * Slot 33: the downloads step that starts reset's chain.
     */
    private static MinecraftVersionJson$LibraryDownloads getDownloadsForReset(Object self, Object arg0, long callSiteId) {
        CallSiteLinker linker = CallSiteLinker.cells.get(33);
        if (linker == null) {
            try {
                linker = CallSiteLinker.keep(33, CallSiteLinker.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", downloadsType()), null);
            } catch (LinkageError error) {
                linker = CallSiteLinker.keep(33, null, error);
            }
        }
        try {
            return (MinecraftVersionJson$LibraryDownloads) ((java.lang.invoke.CallSite) linker.get()).getTarget().invokeExact(self, arg0, callSiteId);
        } catch (Throwable throwable) {
            throw CallSiteLinker.pass(throwable);
        }
    }
}
