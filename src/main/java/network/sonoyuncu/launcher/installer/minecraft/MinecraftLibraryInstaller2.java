/*
 * Describes one platform-specific native library as a Downloadable. The constructor picks the
 * natives classifier for the running operating system and puts the architecture string into it. It
 * then resolves that classifier's download entry, a target file under the libraries directory, and
 * an install directory named by the key. The download code reads URL, size, SHA-1 hash and retry
 * count from those fields, and close() hands the library file, install directory and exclude list
 * to one linked call. Calls into other launcher types go through static helpers that link a
 * CallSite once per slot of Linkage.cells and then invoke it exactly.
 */
package network.sonoyuncu.launcher.installer.minecraft;

import java.io.File;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.net.URL;
import java.util.List;
import java.util.concurrent.atomic.AtomicReferenceArray;

import network.sonoyuncu.launcher.CallSiteBootstrap;
import network.sonoyuncu.launcher.GameDirectories;
import network.sonoyuncu.launcher.Launcher2;
import network.sonoyuncu.launcher.OperatingSystem;
import network.sonoyuncu.launcher.installer.AbstractDownloadTask;
import network.sonoyuncu.launcher.installer.DownloadOutcome;
import network.sonoyuncu.launcher.installer.HashAlgorithm;
import network.sonoyuncu.launcher.installer.Downloadable;
import network.sonoyuncu.launcher.installer.minecraft.json.MinecraftVersionJson$DownloadInfo;
import network.sonoyuncu.launcher.installer.minecraft.json.MinecraftVersionJson$LibraryDownloads;
import network.sonoyuncu.launcher.installer.minecraft.json.MinecraftVersionJson$LibraryExtract;
import network.sonoyuncu.launcher.installer.minecraft.json.MinecraftVersionJson$LibraryInfo;
import network.sonoyuncu.launcher.installer.minecraft.json.MinecraftVersionJson$LibraryNatives;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;

import unnamed.RenderingComponent;

/**
 * When the platform has no natives entry, the constructor leaves downloadInfo, targetFile and
 * installDir null, so the getters that read those fields depend on the constructor having found a
 * classifier.
 */
public class MinecraftLibraryInstaller2 implements Downloadable {
    /**
     * Download entry for the chosen classifier, set only when libraryName resolves; getUrl,
     * getExpectedHash, getSize and reset all read it through linked calls.
     */
    private MinecraftVersionJson$DownloadInfo downloadInfo;
    /**
     * Classifier name for this platform after the placeholder has been replaced with the
     * architecture string; null when the OS has no entry, and getId then returns null.
     */
    private String libraryName;
    /**
     * Destination of the download inside the libraries directory, built from downloadInfo in the
     * constructor and returned as is by getLibraryFile.
     */
    private File targetFile;
    /**
     * Library entry kept so close() can reach its extract section; left unset when
     * MinecraftLibraryFile.getHandles() returns null.
     */
    private MinecraftVersionJson$LibraryInfo libraryInfo;
    /**
     * Subdirectory named by the constructor's key; it is not set when the constructor returns
     * early for a missing classifier. close() passes it as the second element of its argument
     * array.
     */
    private File installDir;
    /**
     * Ordinal-to-case table shared by all instances, published through a volatile write so a
     * reader sees a fully written array. Two threads racing on first use may each build one, but
     * both fill the same entries.
     */
    private static volatile int[] osOrdinalMap;
    /**
     * Entries produced by the static initializer, indexed 0 to 2 and read only by decodeString.
     */
    private static final String[] encodedStrings;
    /**
     * Per-index results of decodeString, filled on first use; concurrent first uses may compute
     * the same index twice and store equal strings.
     */
    private static final String[] decodedStrings;

    // Unpacks the string table read by decodeString
    static {
        // Exactly three entries fit; the table indexes 0, 1 and 2 are the only ones decodeString
        // can reach with the slot values used in this class.
        String[] decoded = new String[3];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        // The first chunk length is fixed at 16 chars; each later chunk length is read from the
        // char that follows the previous chunk.
        char chunkLength = '\u0010';
        // Starts at -1 because the loop increments before reading, so the first chunk begins at
        // offset 0 and each later chunk begins just past its length char.
        int offset = -1;
        while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                // The mask cycles with period 7 over the position inside the chunk, restarting at
                // 0 for each chunk; position 8 gives 8 % 7 = 1 and so mask 87.
                switch (pos % 7) {
                    case 0:
                        mask = 42;
                        break;
                    case 1:
                        mask = 87;
                        break;
                    case 2:
                        mask = 115;
                        break;
                    case 3:
                        mask = 83;
                        break;
                    case 4:
                        mask = 64;
                        break;
                    case 5:
                        mask = 79;
                        break;
                    default:
                        mask = 109;
                        break;
                }
                // Each char is XORed with 5 ^ mask: position 0 uses 5 ^ 42 = 47 and position 8
                // uses 5 ^ 87 = 82. Applying the same XOR twice restores the input.
                chars[pos] = (char) (chars[pos] ^ (5 ^ mask));
                pos++;
            } while (pos < chars.length);
            // Interned so equal entries share one String instance.
            decoded[count++] = new String(chars).intern();
            // Moves past the chunk; the char at the new offset, if any, is the next chunk length.
            offset += chunkLength;
            // Stops as soon as the offset reaches the end of the packed text, so no length char is
            // read past it.
            if (offset >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(offset);
        }
        encodedStrings = decoded;
        // Cache of the same size, empty at start; decodeString fills index i from
        // encodedStrings[i] when it is first asked for.
        decodedStrings = new String[3];
    }

    @Override
    public boolean isDirty(Object[] args) {
        return false;
    }

    // Maps OperatingSystem ordinals to the case numbers used in the constructor
    static int[] buildOsOrdinalMap(Object[] args) throws Throwable {
        // The handle check decides whether the cached table may be returned and whether a new
        // array is allocated.
        RenderingComponent[] components = MinecraftLibraryFile.getHandles();
        int[] ordinals = osOrdinalMap;
        // With handles present, a table built earlier is returned at once; otherwise a new array
        // is sized by the length of the OperatingSystem[] returned by callValues, so each ordinal
        // gets a slot and unmapped slots read 0.
        if (components != null) {
            if (ordinals != null) {
                return ordinals;
            }
            ordinals = new int[callValues(84016452627054662L).length];
        }
        // Each assignment sits in its own try, so a constant missing from the runtime
        // OperatingSystem enum skips only its own slot; that slot keeps 0 and the constructor's
        // switch sends it to the default branch.
        try {
            // LINUX maps to 2, OSX to 4, SOLARIS to 3, UNKNOWN to 5 and WINDOWS to 1. The
            // constructor has no case 5, so UNKNOWN also reaches the default branch and gets no
            // library name.
            ordinals[OperatingSystem.LINUX.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[OperatingSystem.OSX.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[OperatingSystem.SOLARIS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[OperatingSystem.UNKNOWN.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[OperatingSystem.WINDOWS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        // Stored only after every slot is written, so the volatile field never exposes a
        // half-filled table.
        osOrdinalMap = ordinals;
        return ordinals;
    }

    @Override
    public URL getUrl(Object[] args) {
        try {
            return new URL(callGetUrl(this.downloadInfo, new Object[0], 90755877575902128L));
        } catch (Exception e) {
            LogManager.getRootLogger().log(Level.WARN, decodeString(-63, 20010), e);
            return null;
        }
    }

    @Override
    public boolean isSuccess(Object[] args) {
        try {
            try {
                return ((DownloadOutcome) args[0]) == DownloadOutcome.SUCCESS;
            } catch (RuntimeException e) {
                throw passThrough(e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override
    public void flush(Object[] args) {
        AbstractDownloadTask abstractDownloadTask = (AbstractDownloadTask) args[0];
    }

    /**
     * Takes the path string from the linked call on downloadInfo and returns its tail starting at
     * the index lastIndexOf reports. It reads downloadInfo, so it only gives a result once the
     * constructor has set that field.
     */
    private String extractFileName(Object[] args) {
        String urlStr = callGetPath(this.downloadInfo, new Object[0], 85194939272180678L);
        return urlStr.substring(urlStr.lastIndexOf(""));
    }

    @Override
    public File getLibraryFile(Object[] args) {
        return this.targetFile;
    }

    @Override
    public String getId(Object[] args) {
        return this.libraryName;
    }

    @Override
    public boolean hasUpdate(Object[] args) {
        return true;
    }

    @Override
    public boolean isReadOnly(Object[] args) {
        return true;
    }

    @Override
    public void close(Object[] args) {
        AbstractDownloadTask abstractDownloadTask = (AbstractDownloadTask) args[0];
        // Obtains the file through a linked call on this instance instead of reading targetFile
        // directly.
        File fileFromLibraryName = callGetLibraryFile(this, new Object[0], 91366745116962057L);
        File file = this.installDir;
        // The exclude list comes from two chained linked calls: first the extract section of
        // libraryInfo, then the list inside it.
        callExtractZip(new Object[]{fileFromLibraryName, file, callGetExclude(callGetExtract(this.libraryInfo, new Object[0], 100031645866778016L), new Object[0], 62359425930621339L)}, 95532111270379101L);
    }

    @Override
    public HashAlgorithm getHashAlgorithm(Object[] args) {
        return HashAlgorithm.SHA1;
    }

    @Override
    public String getPath(Object[] args) {
        return decodeString(-61, -15689);
    }

    /**
     * Resolves every download field from the library entry for the running OS. Order matters: the
     * name must be chosen and its placeholder replaced before the classifier lookup, and the
     * target file name is derived from downloadInfo, which must already be set. Any Throwable,
     * checked or not, leaves through rethrow unchanged.
     */
    public MinecraftLibraryInstaller2(String key, MinecraftVersionJson$LibraryInfo info, Launcher2 launcher) {
        try {
            // When getHandles() returns null the platform lookup is skipped, libraryInfo stays
            // unset and only installDir is resolved.
            RenderingComponent[] components = MinecraftLibraryFile.getHandles();
            if (components == null) {
                this.libraryName = null;
            } else {
                this.libraryInfo = info;
                // Natives entry for the current platform
                switch (callBuildOsOrdinalMap(new Object[0], 94047515897194654L)[callGetCurrent(new Object[0], 75736622178050601L).ordinal()]) {
                    // Case numbers come from buildOsOrdinalMap; on Windows the current ordinal
                    // indexes a slot holding 1, so this branch runs. Inside this else branch
                    // components is non-null, so each case breaks after its assignment and none
                    // falls through.
                    case 1:
                        this.libraryName = callGetWindows(callGetNatives(info, new Object[0], 97251099352888080L), new Object[0], 99893604506873705L);
                        if (components != null) {
                            break;
                        }
                    case 4:
                        // Case 4 is the OSX mapping; it reads the natives section through its own
                        // linked slot 13.
                        this.libraryName = callGetOsx(callGetNatives2(info, new Object[0], 97251099352888080L), new Object[0], 80280114355598202L);
                        if (components != null) {
                            break;
                        }
                    case 2:
                        // Case 2 is the LINUX mapping, reading the natives section through slot
                        // 15.
                        this.libraryName = callGetLinux(callGetNatives3(info, new Object[0], 97251099352888080L), new Object[0], 96718324409713669L);
                        if (components != null) {
                            break;
                        }
                    case 3:
                        // Case 3 is the SOLARIS mapping; its getter is linked in its own slot 16
                        // but passes the same constant as the case 2 getter.
                        this.libraryName = callGetLinux2(callGetNatives4(info, new Object[0], 97251099352888080L), new Object[0], 96718324409713669L);
                        if (components != null) {
                            break;
                        }
                    // Reached for UNKNOWN (5), for an ordinal left at 0 by a missing enum
                    // constant, and for any other value; a null name stops the constructor before
                    // any download is resolved.
                    default:
                        this.libraryName = null;
                        break;
                }
            }
            if (this.libraryName != null) {
                // Replaces every occurrence of table entry 1 (-62 ^ -61 = 1) in the name with the
                // string from the linked architecture call; a name without that text is left as it
                // is.
                this.libraryName = this.libraryName.replace(decodeString(-62, -6002), callGetArch(new Object[0], 94849372261975304L));
            }
            // The early return and the download lookup both require non-null handles; with null
            // handles the code goes straight to installDir.
            if (components != null) {
                // A platform without a natives entry returns here, before downloadInfo, targetFile
                // and installDir are set.
                if (this.libraryName == null) {
                    return;
                }
                // Looks up the download entry under the final classifier name in the library's
                // downloads section; the name travels in a one-element Object[].
                this.downloadInfo = callGetClassifier(callGetDownloads(info, new Object[0], 90652138170505826L), new Object[]{this.libraryName}, 84777173189314378L);
                // The parent is the libraries directory from the launcher's GameDirectories; the
                // name comes from a linked call on this instance, which needs downloadInfo from
                // the previous line.
                this.targetFile = new File(callGetLibrariesDir(callGetDirectories(launcher, new Object[0], 84451235394557323L), new Object[0], 70520845533909509L), callExtractFileName(this, new Object[0], 97116703352016883L));
            }
            // Asks the launcher's directories for a subdirectory named by key; this is the only
            // place key is used.
            this.installDir = callEnsureSubdirectory(callGetDirectories2(launcher, new Object[0], 84451235394557323L), new Object[]{key}, 81626806262408597L);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override
    public boolean isValid(Object[] args) {
        return true;
    }

    @Override
    public void clearCache(Object[] args) {
        AbstractDownloadTask abstractDownloadTask = (AbstractDownloadTask) args[0];
    }

    @Override
    public String getExpectedHash(Object[] args) {
        try {
            try {
                if (((HashAlgorithm) args[0]) == HashAlgorithm.SHA1) {
                    return callGetSha1(this.downloadInfo, new Object[0], 101679992890413479L);
                }
                return null;
            } catch (RuntimeException e) {
                throw passThrough(e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Unwraps the entry with getInfo and defers to the main constructor, so both forms resolve the
     * fields the same way.
     */
    public MinecraftLibraryInstaller2(String key, MinecraftLibraryFile library, Launcher2 launcher) {
        this(key, library.getInfo(new Object[0]), launcher);
    }

    @Override
    public int getRetryCount(Object[] args) {
        return 5;
    }

    @Override
    public void reset(Object[] args) {
        callSetSize(this.downloadInfo, new Object[]{Long.valueOf(((Long) args[0]).longValue())}, 76157758439401927L);
    }

    @Override
    public long getSize(Object[] args) {
        return callGetSize(this.downloadInfo, new Object[0], 102595122949784609L);
    }

    @Override
    public void save(Object[] args) {
        AbstractDownloadTask abstractDownloadTask = (AbstractDownloadTask) args[0];
    }

    @Override
    public boolean isEnabled(Object[] args) {
        return true;
    }

    /**
     * Returns its argument unchanged so a catch block can write throw passThrough(e) and keep the
     * original exception.
     */
    private static Throwable passThrough(Throwable th) {
        return th;
    }

    // Decodes one entry of the string table and caches it
    private static String decodeString(int slot, int key) {
        // XOR with -61 and a 16-bit mask turns the slot argument into a table index: -61 gives 0,
        // -62 gives 1 and -63 gives 2.
        int index = (slot ^ -61) & 65535;
        // Only the first request for an index runs the loop below; later requests return the
        // cached string.
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            // Only the low 16 bits of key matter: the low byte starts the even-position key, the
            // high byte the odd-position key.
            int keyBits = key & 65535;
            int seed;
            // The seed is picked by the low byte of the entry's first char through a fixed 256-way
            // table; a byte of 255 falls to the default of 174.
            switch (chars[0] & 255) {
                case 0:
                    seed = 40;
                    break;
                case 1:
                    seed = 56;
                    break;
                case 2:
                    seed = 68;
                    break;
                case 3:
                    seed = 117;
                    break;
                case 4:
                    seed = 48;
                    break;
                case 5:
                    seed = 185;
                    break;
                case 6:
                    seed = 136;
                    break;
                case 7:
                    seed = 98;
                    break;
                case 8:
                    seed = 230;
                    break;
                case 9:
                    seed = 93;
                    break;
                case 10:
                    seed = 128;
                    break;
                case 11:
                    seed = 110;
                    break;
                case 12:
                    seed = 4;
                    break;
                case 13:
                    seed = 170;
                    break;
                case 14:
                    seed = 187;
                    break;
                case 15:
                    seed = 167;
                    break;
                case 16:
                    seed = 182;
                    break;
                case 17:
                    seed = 94;
                    break;
                case 18:
                    seed = 172;
                    break;
                case 19:
                    seed = 14;
                    break;
                case 20:
                    seed = 132;
                    break;
                case 21:
                    seed = 0;
                    break;
                case 22:
                    seed = 80;
                    break;
                case 23:
                    seed = 69;
                    break;
                case 24:
                    seed = 79;
                    break;
                case 25:
                    seed = 2;
                    break;
                case 26:
                    seed = 64;
                    break;
                case 27:
                    seed = 248;
                    break;
                case 28:
                    seed = 209;
                    break;
                case 29:
                    seed = 220;
                    break;
                case 30:
                    seed = 62;
                    break;
                case 31:
                    seed = 5;
                    break;
                case 32:
                    seed = 103;
                    break;
                case 33:
                    seed = 16;
                    break;
                case 34:
                    seed = 154;
                    break;
                case 35:
                    seed = 212;
                    break;
                case 36:
                    seed = 177;
                    break;
                case 37:
                    seed = 202;
                    break;
                case 38:
                    seed = 142;
                    break;
                case 39:
                    seed = 47;
                    break;
                case 40:
                    seed = 157;
                    break;
                case 41:
                    seed = 119;
                    break;
                case 42:
                    seed = 42;
                    break;
                case 43:
                    seed = 41;
                    break;
                case 44:
                    seed = 22;
                    break;
                case 45:
                    seed = 205;
                    break;
                case 46:
                    seed = 52;
                    break;
                case 47:
                    seed = 219;
                    break;
                case 48:
                    seed = 245;
                    break;
                case 49:
                    seed = 91;
                    break;
                case 50:
                    seed = 221;
                    break;
                case 51:
                    seed = 228;
                    break;
                case 52:
                    seed = 218;
                    break;
                case 53:
                    seed = 216;
                    break;
                case 54:
                    seed = 131;
                    break;
                case 55:
                    seed = 193;
                    break;
                case 56:
                    seed = 104;
                    break;
                case 57:
                    seed = 150;
                    break;
                case 58:
                    seed = 147;
                    break;
                case 59:
                    seed = 163;
                    break;
                case 60:
                    seed = 196;
                    break;
                case 61:
                    seed = 124;
                    break;
                case 62:
                    seed = 83;
                    break;
                case 63:
                    seed = 208;
                    break;
                case 64:
                    seed = 127;
                    break;
                case 65:
                    seed = 111;
                    break;
                case 66:
                    seed = 63;
                    break;
                case 67:
                    seed = 50;
                    break;
                case 68:
                    seed = 121;
                    break;
                case 69:
                    seed = 232;
                    break;
                case 70:
                    seed = 247;
                    break;
                case 71:
                    seed = 86;
                    break;
                case 72:
                    seed = 44;
                    break;
                case 73:
                    seed = 227;
                    break;
                case 74:
                    seed = 85;
                    break;
                case 75:
                    seed = 203;
                    break;
                case 76:
                    seed = 243;
                    break;
                case 77:
                    seed = 51;
                    break;
                case 78:
                    seed = 155;
                    break;
                case 79:
                    seed = 35;
                    break;
                case 80:
                    seed = 229;
                    break;
                case 81:
                    seed = 162;
                    break;
                case 82:
                    seed = 223;
                    break;
                case 83:
                    seed = 255;
                    break;
                case 84:
                    seed = 189;
                    break;
                case 85:
                    seed = 159;
                    break;
                case 86:
                    seed = 165;
                    break;
                case 87:
                    seed = 166;
                    break;
                case 88:
                    seed = 249;
                    break;
                case 89:
                    seed = 32;
                    break;
                case 90:
                    seed = 71;
                    break;
                case 91:
                    seed = 164;
                    break;
                case 92:
                    seed = 116;
                    break;
                case 93:
                    seed = 78;
                    break;
                case 94:
                    seed = 144;
                    break;
                case 95:
                    seed = 178;
                    break;
                case 96:
                    seed = 45;
                    break;
                case 97:
                    seed = 95;
                    break;
                case 98:
                    seed = 186;
                    break;
                case 99:
                    seed = 140;
                    break;
                case 100:
                    seed = 26;
                    break;
                case 101:
                    seed = 206;
                    break;
                case 102:
                    seed = 72;
                    break;
                case 103:
                    seed = 156;
                    break;
                case 104:
                    seed = 122;
                    break;
                case 105:
                    seed = 236;
                    break;
                case 106:
                    seed = 114;
                    break;
                case 107:
                    seed = 76;
                    break;
                case 108:
                    seed = 198;
                    break;
                case 109:
                    seed = 28;
                    break;
                case 110:
                    seed = 55;
                    break;
                case 111:
                    seed = 201;
                    break;
                case 112:
                    seed = 23;
                    break;
                case 113:
                    seed = 1;
                    break;
                case 114:
                    seed = 215;
                    break;
                case 115:
                    seed = 135;
                    break;
                case 116:
                    seed = 125;
                    break;
                case 117:
                    seed = 176;
                    break;
                case 118:
                    seed = 151;
                    break;
                case 119:
                    seed = 100;
                    break;
                case 120:
                    seed = 12;
                    break;
                case 121:
                    seed = 161;
                    break;
                case 122:
                    seed = 210;
                    break;
                case 123:
                    seed = 37;
                    break;
                case 124:
                    seed = 190;
                    break;
                case 125:
                    seed = 118;
                    break;
                case 126:
                    seed = 9;
                    break;
                case 127:
                    seed = 126;
                    break;
                case 128:
                    seed = 66;
                    break;
                case 129:
                    seed = 88;
                    break;
                case 130:
                    seed = 74;
                    break;
                case 131:
                    seed = 250;
                    break;
                case 132:
                    seed = 199;
                    break;
                case 133:
                    seed = 81;
                    break;
                case 134:
                    seed = 191;
                    break;
                case 135:
                    seed = 89;
                    break;
                case 136:
                    seed = 10;
                    break;
                case 137:
                    seed = 43;
                    break;
                case 138:
                    seed = 188;
                    break;
                case 139:
                    seed = 36;
                    break;
                case 140:
                    seed = 92;
                    break;
                case 141:
                    seed = 153;
                    break;
                case 142:
                    seed = 179;
                    break;
                case 143:
                    seed = 200;
                    break;
                case 144:
                    seed = 231;
                    break;
                case 145:
                    seed = 133;
                    break;
                case 146:
                    seed = 38;
                    break;
                case 147:
                    seed = 58;
                    break;
                case 148:
                    seed = 3;
                    break;
                case 149:
                    seed = 61;
                    break;
                case 150:
                    seed = 108;
                    break;
                case 151:
                    seed = 226;
                    break;
                case 152:
                    seed = 207;
                    break;
                case 153:
                    seed = 251;
                    break;
                case 154:
                    seed = 90;
                    break;
                case 155:
                    seed = 152;
                    break;
                case 156:
                    seed = 8;
                    break;
                case 157:
                    seed = 6;
                    break;
                case 158:
                    seed = 160;
                    break;
                case 159:
                    seed = 77;
                    break;
                case 160:
                    seed = 149;
                    break;
                case 161:
                    seed = 241;
                    break;
                case 162:
                    seed = 184;
                    break;
                case 163:
                    seed = 134;
                    break;
                case 164:
                    seed = 252;
                    break;
                case 165:
                    seed = 87;
                    break;
                case 166:
                    seed = 11;
                    break;
                case 167:
                    seed = 59;
                    break;
                case 168:
                    seed = 145;
                    break;
                case 169:
                    seed = 112;
                    break;
                case 170:
                    seed = 141;
                    break;
                case 171:
                    seed = 158;
                    break;
                case 172:
                    seed = 192;
                    break;
                case 173:
                    seed = 27;
                    break;
                case 174:
                    seed = 197;
                    break;
                case 175:
                    seed = 34;
                    break;
                case 176:
                    seed = 194;
                    break;
                case 177:
                    seed = 244;
                    break;
                case 178:
                    seed = 148;
                    break;
                case 179:
                    seed = 225;
                    break;
                case 180:
                    seed = 54;
                    break;
                case 181:
                    seed = 137;
                    break;
                case 182:
                    seed = 49;
                    break;
                case 183:
                    seed = 60;
                    break;
                case 184:
                    seed = 233;
                    break;
                case 185:
                    seed = 24;
                    break;
                case 186:
                    seed = 234;
                    break;
                case 187:
                    seed = 139;
                    break;
                case 188:
                    seed = 84;
                    break;
                case 189:
                    seed = 213;
                    break;
                case 190:
                    seed = 73;
                    break;
                case 191:
                    seed = 30;
                    break;
                case 192:
                    seed = 82;
                    break;
                case 193:
                    seed = 105;
                    break;
                case 194:
                    seed = 101;
                    break;
                case 195:
                    seed = 214;
                    break;
                case 196:
                    seed = 75;
                    break;
                case 197:
                    seed = 99;
                    break;
                case 198:
                    seed = 254;
                    break;
                case 199:
                    seed = 123;
                    break;
                case 200:
                    seed = 237;
                    break;
                case 201:
                    seed = 102;
                    break;
                case 202:
                    seed = 211;
                    break;
                case 203:
                    seed = 183;
                    break;
                case 204:
                    seed = 224;
                    break;
                case 205:
                    seed = 39;
                    break;
                case 206:
                    seed = 180;
                    break;
                case 207:
                    seed = 143;
                    break;
                case 208:
                    seed = 181;
                    break;
                case 209:
                    seed = 109;
                    break;
                case 210:
                    seed = 138;
                    break;
                case 211:
                    seed = 171;
                    break;
                case 212:
                    seed = 239;
                    break;
                case 213:
                    seed = 7;
                    break;
                case 214:
                    seed = 70;
                    break;
                case 215:
                    seed = 173;
                    break;
                case 216:
                    seed = 204;
                    break;
                case 217:
                    seed = 217;
                    break;
                case 218:
                    seed = 29;
                    break;
                case 219:
                    seed = 31;
                    break;
                case 220:
                    seed = 240;
                    break;
                case 221:
                    seed = 46;
                    break;
                case 222:
                    seed = 195;
                    break;
                case 223:
                    seed = 238;
                    break;
                case 224:
                    seed = 222;
                    break;
                case 225:
                    seed = 253;
                    break;
                case 226:
                    seed = 113;
                    break;
                case 227:
                    seed = 168;
                    break;
                case 228:
                    seed = 146;
                    break;
                case 229:
                    seed = 21;
                    break;
                case 230:
                    seed = 106;
                    break;
                case 231:
                    seed = 246;
                    break;
                case 232:
                    seed = 115;
                    break;
                case 233:
                    seed = 67;
                    break;
                case 234:
                    seed = 235;
                    break;
                case 235:
                    seed = 20;
                    break;
                case 236:
                    seed = 120;
                    break;
                case 237:
                    seed = 129;
                    break;
                case 238:
                    seed = 57;
                    break;
                case 239:
                    seed = 17;
                    break;
                case 240:
                    seed = 130;
                    break;
                case 241:
                    seed = 13;
                    break;
                case 242:
                    seed = 65;
                    break;
                case 243:
                    seed = 175;
                    break;
                case 244:
                    seed = 33;
                    break;
                case 245:
                    seed = 19;
                    break;
                case 246:
                    seed = 15;
                    break;
                case 247:
                    seed = 18;
                    break;
                case 248:
                    seed = 53;
                    break;
                case 249:
                    seed = 242;
                    break;
                case 250:
                    seed = 96;
                    break;
                case 251:
                    seed = 25;
                    break;
                case 252:
                    seed = 169;
                    break;
                case 253:
                    seed = 107;
                    break;
                case 254:
                    seed = 97;
                    break;
                default:
                    seed = 174;
                    break;
            }
            // Subtracting the seed and adding 256 when the result is negative keeps each start
            // value in 0..255. For key 20010 the bytes are 42 and 78; with a seed of 100 the even
            // start is 42 - 100 + 256 = 198 and the odd start is 78 - 100 + 256 = 234.
            int evenStart = (keyBits & 255) - seed;
            int evenKey = evenStart < 0 ? evenStart + 256 : evenStart;
            int oddStart = ((keyBits >>> 8) & 255) - seed;
            int oddKey = oddStart < 0 ? oddStart + 256 : oddStart;
            int pos = 0;
            // Even and odd positions keep separate key streams, and each stream advances only on
            // its own positions.
            while (pos < chars.length) {
                if (pos % 2 == 0) {
                    chars[pos] = (char) (chars[pos] ^ evenKey);
                    // Rotates the 8-bit key right by 3 and mixes in the value just produced; 198
                    // rotates to 216, and with a produced value of 65 the next key is 216 ^ 65 =
                    // 153. The & 255 keeps the key within one byte.
                    evenKey = (((evenKey >>> 3) | (evenKey << 5)) ^ chars[pos]) & 255;
                } else {
                    // Odd positions use the same rotation and mixing, but with the separate odd
                    // key.
                    chars[pos] = (char) (chars[pos] ^ oddKey);
                    oddKey = (((oddKey >>> 3) | (oddKey << 5)) ^ chars[pos]) & 255;
                }
                pos++;
            }
            // Interned before caching, so equal results share one instance.
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    /**
     * Throws any Throwable without declaring it: the cast to T is erased, so checked exceptions
     * pass through methods that do not declare them. The RuntimeException return type only lets
     * callers write throw rethrow(th); the method itself returns nothing.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }

    /**
     * Links slot 0 on first use with type (long)OperatingSystem[], then invokes the stored call
     * site with c. If linking fails, the LinkageError is kept in the slot and thrown again by each
     * later call.
     */
    private static OperatingSystem[] callValues(long c) {
        Linkage linkage;
        AtomicReferenceArray<Linkage> atomicReferenceArray = Linkage.cells;
        Linkage linkage2 = atomicReferenceArray.get(0);
        // A null cell means no thread has linked this slot yet; two threads may both link it, but
        // keep() lets only the first result into the cell and both then use that one.
        if (linkage2 == null) {
            try {
                // Passes the bootstrap handle, this class's lookup, a name and the expected type
                // to Linkage.site, which rejects a call site whose target type differs from that
                // type.
                linkage = Linkage.keep(0, Linkage.site(linkHandle(), MethodHandles.lookup(), "", linkType1()), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(0, null, e);
            }
            linkage2 = linkage;
        }
        try {
            // invokeExact needs the static types here to match the call-site type exactly; the
            // long argument and the cast to OperatingSystem[] correspond to linkType1.
            return (OperatingSystem[]) ((CallSite) linkage2.get()).getTarget().invokeExact(c);
        } catch (Throwable e2) {
            // Linkage.pass rethrows whatever the target threw, checked or not, without wrapping.
            throw Linkage.pass(e2);
        }
    }

    /**
     * Finds the static method a on CallSiteBootstrap with the bootstrap shape from linkType0 and
     * caches the handle in slot 1. Reflective failures become the matching LinkageError through
     * Linkage.failure, so this slot, like the others, stores only LinkageErrors.
     */
    private static MethodHandle linkHandle() {
        Linkage linkage;
        AtomicReferenceArray<Linkage> atomicReferenceArray = Linkage.cells;
        Linkage linkage2 = atomicReferenceArray.get(1);
        if (linkage2 == null) {
            try {
                linkage = Linkage.keep(1, MethodHandles.lookup().findStatic(CallSiteBootstrap.class, "a", linkType0()), null);
            } catch (ReflectiveOperationException e) {
                linkage = Linkage.keep(1, null, Linkage.failure(e));
            } catch (LinkageError e2) {
                linkage = Linkage.keep(1, null, e2);
            }
            linkage2 = linkage;
        }
        // Throws the stored error when the lookup failed, so every helper that needs the bootstrap
        // fails with the same error.
        return (MethodHandle) linkage2.get();
    }

    private static MethodType linkType0() {
        // The usual invokedynamic bootstrap shape: (Lookup, String, MethodType) returning
        // CallSite.
        Class<?>[] clsArr = new Class<?>[3];
        clsArr[0] = MethodHandles.Lookup.class;
        clsArr[1] = String.class;
        clsArr[2] = MethodType.class;
        return MethodType.methodType(CallSite.class, clsArr);
    }

    private static MethodType linkType1() {
        // Site type for callValues: one long in, an OperatingSystem[] out.
        Class<?>[] clsArr = new Class<?>[1];
        clsArr[0] = Long.TYPE;
        return MethodType.methodType(OperatingSystem[].class, clsArr);
    }

    /**
     * Slot 2, typed (Object, Object, long)String by linkType2; getUrl passes downloadInfo, an
     * empty argument array and its constant.
     */
    private static String callGetUrl(Object p0, Object p1, long c) {
        Linkage linkage;
        AtomicReferenceArray<Linkage> atomicReferenceArray = Linkage.cells;
        Linkage linkage2 = atomicReferenceArray.get(2);
        if (linkage2 == null) {
            try {
                linkage = Linkage.keep(2, Linkage.site(linkHandle(), MethodHandles.lookup(), "", linkType2()), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(2, null, e);
            }
            linkage2 = linkage;
        }
        try {
            return (String) ((CallSite) linkage2.get()).getTarget().invokeExact(p0, p1, c);
        } catch (Throwable e2) {
            throw Linkage.pass(e2);
        }
    }

    private static MethodType linkType2() {
        // Shared by the eight helpers that return a String from two objects and a constant (slots
        // 2, 3, 10, 12, 14, 16, 23 and 26); each slot still links its own call site.
        Class<?>[] clsArr = new Class<?>[3];
        clsArr[0] = Object.class;
        clsArr[1] = Object.class;
        clsArr[2] = Long.TYPE;
        return MethodType.methodType(String.class, clsArr);
    }

    /**
     * Slot 3, same shape as slot 2 but linked separately, so its target can differ;
     * extractFileName calls it.
     */
    private static String callGetPath(Object p0, Object p1, long c) {
        Linkage linkage;
        AtomicReferenceArray<Linkage> atomicReferenceArray = Linkage.cells;
        Linkage linkage2 = atomicReferenceArray.get(3);
        if (linkage2 == null) {
            try {
                linkage = Linkage.keep(3, Linkage.site(linkHandle(), MethodHandles.lookup(), "", linkType2()), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(3, null, e);
            }
            linkage2 = linkage;
        }
        try {
            return (String) ((CallSite) linkage2.get()).getTarget().invokeExact(p0, p1, c);
        } catch (Throwable e2) {
            throw Linkage.pass(e2);
        }
    }

    /**
     * Slot 4, returning a File through linkType3; close() calls it with this instance and an empty
     * array.
     */
    private static File callGetLibraryFile(Object p0, Object p1, long c) {
        Linkage linkage;
        AtomicReferenceArray<Linkage> atomicReferenceArray = Linkage.cells;
        Linkage linkage2 = atomicReferenceArray.get(4);
        if (linkage2 == null) {
            try {
                linkage = Linkage.keep(4, Linkage.site(linkHandle(), MethodHandles.lookup(), "", linkType3()), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(4, null, e);
            }
            linkage2 = linkage;
        }
        try {
            return (File) ((CallSite) linkage2.get()).getTarget().invokeExact(p0, p1, c);
        } catch (Throwable e2) {
            throw Linkage.pass(e2);
        }
    }

    private static MethodType linkType3() {
        // Used by slots 4, 21 and 24, each returning a File from two objects and a constant.
        Class<?>[] clsArr = new Class<?>[3];
        clsArr[0] = Object.class;
        clsArr[1] = Object.class;
        clsArr[2] = Long.TYPE;
        return MethodType.methodType(File.class, clsArr);
    }

    /**
     * Slot 5, returning a raw List; close() feeds it the extract section obtained through slot 6.
     */
    private static List callGetExclude(Object p0, Object p1, long c) {
        Linkage linkage;
        AtomicReferenceArray<Linkage> atomicReferenceArray = Linkage.cells;
        Linkage linkage2 = atomicReferenceArray.get(5);
        if (linkage2 == null) {
            try {
                linkage = Linkage.keep(5, Linkage.site(linkHandle(), MethodHandles.lookup(), "", linkType4()), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(5, null, e);
            }
            linkage2 = linkage;
        }
        try {
            return (List) ((CallSite) linkage2.get()).getTarget().invokeExact(p0, p1, c);
        } catch (Throwable e2) {
            throw Linkage.pass(e2);
        }
    }

    private static MethodType linkType4() {
        Class<?>[] clsArr = new Class<?>[3];
        clsArr[0] = Object.class;
        clsArr[1] = Object.class;
        clsArr[2] = Long.TYPE;
        return MethodType.methodType(List.class, clsArr);
    }

    /**
     * Slot 6, returning the extract section of the library entry passed as the first argument.
     */
    private static MinecraftVersionJson$LibraryExtract callGetExtract(Object p0, Object p1, long c) {
        Linkage linkage;
        AtomicReferenceArray<Linkage> atomicReferenceArray = Linkage.cells;
        Linkage linkage2 = atomicReferenceArray.get(6);
        if (linkage2 == null) {
            try {
                linkage = Linkage.keep(6, Linkage.site(linkHandle(), MethodHandles.lookup(), "", linkType5()), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(6, null, e);
            }
            linkage2 = linkage;
        }
        try {
            return (MinecraftVersionJson$LibraryExtract) ((CallSite) linkage2.get()).getTarget().invokeExact(p0, p1, c);
        } catch (Throwable e2) {
            throw Linkage.pass(e2);
        }
    }

    private static MethodType linkType5() {
        Class<?>[] clsArr = new Class<?>[3];
        clsArr[0] = Object.class;
        clsArr[1] = Object.class;
        clsArr[2] = Long.TYPE;
        return MethodType.methodType(MinecraftVersionJson$LibraryExtract.class, clsArr);
    }

    /**
     * Slot 7 has type (Object, long)void, which is why close() packs its three values into one
     * Object[]; a void target is invoked without a cast.
     */
    private static void callExtractZip(Object p0, long c) {
        Linkage linkage;
        AtomicReferenceArray<Linkage> atomicReferenceArray = Linkage.cells;
        Linkage linkage2 = atomicReferenceArray.get(7);
        if (linkage2 == null) {
            try {
                linkage = Linkage.keep(7, Linkage.site(linkHandle(), MethodHandles.lookup(), "", linkType6()), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(7, null, e);
            }
            linkage2 = linkage;
        }
        try {
            ((CallSite) linkage2.get()).getTarget().invokeExact(p0, c);
        } catch (Throwable e2) {
            throw Linkage.pass(e2);
        }
    }

    private static MethodType linkType6() {
        Class<?>[] clsArr = new Class<?>[2];
        clsArr[0] = Object.class;
        clsArr[1] = Long.TYPE;
        return MethodType.methodType(Void.TYPE, clsArr);
    }

    /**
     * Slot 8, returning the int[] case table that the constructor indexes with the current
     * ordinal.
     */
    private static int[] callBuildOsOrdinalMap(Object p0, long c) {
        Linkage linkage;
        AtomicReferenceArray<Linkage> atomicReferenceArray = Linkage.cells;
        Linkage linkage2 = atomicReferenceArray.get(8);
        if (linkage2 == null) {
            try {
                linkage = Linkage.keep(8, Linkage.site(linkHandle(), MethodHandles.lookup(), "", linkType7()), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(8, null, e);
            }
            linkage2 = linkage;
        }
        try {
            return (int[]) ((CallSite) linkage2.get()).getTarget().invokeExact(p0, c);
        } catch (Throwable e2) {
            throw Linkage.pass(e2);
        }
    }

    private static MethodType linkType7() {
        Class<?>[] clsArr = new Class<?>[2];
        clsArr[0] = Object.class;
        clsArr[1] = Long.TYPE;
        return MethodType.methodType(int[].class, clsArr);
    }

    /**
     * Slot 9, typed (Object, long)OperatingSystem; the constructor uses the ordinal of its result
     * as the table index.
     */
    private static OperatingSystem callGetCurrent(Object p0, long c) {
        Linkage linkage;
        AtomicReferenceArray<Linkage> atomicReferenceArray = Linkage.cells;
        Linkage linkage2 = atomicReferenceArray.get(9);
        if (linkage2 == null) {
            try {
                linkage = Linkage.keep(9, Linkage.site(linkHandle(), MethodHandles.lookup(), "", linkType8()), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(9, null, e);
            }
            linkage2 = linkage;
        }
        try {
            return (OperatingSystem) ((CallSite) linkage2.get()).getTarget().invokeExact(p0, c);
        } catch (Throwable e2) {
            throw Linkage.pass(e2);
        }
    }

    private static MethodType linkType8() {
        Class<?>[] clsArr = new Class<?>[2];
        clsArr[0] = Object.class;
        clsArr[1] = Long.TYPE;
        return MethodType.methodType(OperatingSystem.class, clsArr);
    }

    /**
     * Slot 10, the String getter used by the Windows case on the natives section from slot 11.
     */
    private static String callGetWindows(Object p0, Object p1, long c) {
        Linkage linkage;
        AtomicReferenceArray<Linkage> atomicReferenceArray = Linkage.cells;
        Linkage linkage2 = atomicReferenceArray.get(10);
        if (linkage2 == null) {
            try {
                linkage = Linkage.keep(10, Linkage.site(linkHandle(), MethodHandles.lookup(), "", linkType2()), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(10, null, e);
            }
            linkage2 = linkage;
        }
        try {
            return (String) ((CallSite) linkage2.get()).getTarget().invokeExact(p0, p1, c);
        } catch (Throwable e2) {
            throw Linkage.pass(e2);
        }
    }

    /**
     * Slot 11. callGetNatives2, 3 and 4 use slots 13, 15 and 17 with the same type and constant,
     * each linked on its own first use.
     */
    private static MinecraftVersionJson$LibraryNatives callGetNatives(Object p0, Object p1, long c) {
        Linkage linkage;
        AtomicReferenceArray<Linkage> atomicReferenceArray = Linkage.cells;
        Linkage linkage2 = atomicReferenceArray.get(11);
        if (linkage2 == null) {
            try {
                linkage = Linkage.keep(11, Linkage.site(linkHandle(), MethodHandles.lookup(), "", linkType9()), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(11, null, e);
            }
            linkage2 = linkage;
        }
        try {
            return (MinecraftVersionJson$LibraryNatives) ((CallSite) linkage2.get()).getTarget().invokeExact(p0, p1, c);
        } catch (Throwable e2) {
            throw Linkage.pass(e2);
        }
    }

    private static MethodType linkType9() {
        // Site type (Object, Object, long) returning the natives section, shared by slots 11, 13,
        // 15 and 17.
        Class<?>[] clsArr = new Class<?>[3];
        clsArr[0] = Object.class;
        clsArr[1] = Object.class;
        clsArr[2] = Long.TYPE;
        return MethodType.methodType(MinecraftVersionJson$LibraryNatives.class, clsArr);
    }

    /**
     * Slot 12, the String getter used by the OSX case.
     */
    private static String callGetOsx(Object p0, Object p1, long c) {
        Linkage linkage;
        AtomicReferenceArray<Linkage> atomicReferenceArray = Linkage.cells;
        Linkage linkage2 = atomicReferenceArray.get(12);
        if (linkage2 == null) {
            try {
                linkage = Linkage.keep(12, Linkage.site(linkHandle(), MethodHandles.lookup(), "", linkType2()), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(12, null, e);
            }
            linkage2 = linkage;
        }
        try {
            return (String) ((CallSite) linkage2.get()).getTarget().invokeExact(p0, p1, c);
        } catch (Throwable e2) {
            throw Linkage.pass(e2);
        }
    }

    /**
     * Slot 13, the natives section read in the OSX case.
     */
    private static MinecraftVersionJson$LibraryNatives callGetNatives2(Object p0, Object p1, long c) {
        Linkage linkage;
        AtomicReferenceArray<Linkage> atomicReferenceArray = Linkage.cells;
        Linkage linkage2 = atomicReferenceArray.get(13);
        if (linkage2 == null) {
            try {
                linkage = Linkage.keep(13, Linkage.site(linkHandle(), MethodHandles.lookup(), "", linkType9()), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(13, null, e);
            }
            linkage2 = linkage;
        }
        try {
            return (MinecraftVersionJson$LibraryNatives) ((CallSite) linkage2.get()).getTarget().invokeExact(p0, p1, c);
        } catch (Throwable e2) {
            throw Linkage.pass(e2);
        }
    }

    /**
     * Slot 14, the String getter used by the case 2 branch.
     */
    private static String callGetLinux(Object p0, Object p1, long c) {
        Linkage linkage;
        AtomicReferenceArray<Linkage> atomicReferenceArray = Linkage.cells;
        Linkage linkage2 = atomicReferenceArray.get(14);
        if (linkage2 == null) {
            try {
                linkage = Linkage.keep(14, Linkage.site(linkHandle(), MethodHandles.lookup(), "", linkType2()), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(14, null, e);
            }
            linkage2 = linkage;
        }
        try {
            return (String) ((CallSite) linkage2.get()).getTarget().invokeExact(p0, p1, c);
        } catch (Throwable e2) {
            throw Linkage.pass(e2);
        }
    }

    /**
     * Slot 15, the natives section read in the case 2 branch.
     */
    private static MinecraftVersionJson$LibraryNatives callGetNatives3(Object p0, Object p1, long c) {
        Linkage linkage;
        AtomicReferenceArray<Linkage> atomicReferenceArray = Linkage.cells;
        Linkage linkage2 = atomicReferenceArray.get(15);
        if (linkage2 == null) {
            try {
                linkage = Linkage.keep(15, Linkage.site(linkHandle(), MethodHandles.lookup(), "", linkType9()), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(15, null, e);
            }
            linkage2 = linkage;
        }
        try {
            return (MinecraftVersionJson$LibraryNatives) ((CallSite) linkage2.get()).getTarget().invokeExact(p0, p1, c);
        } catch (Throwable e2) {
            throw Linkage.pass(e2);
        }
    }

    /**
     * Slot 16, the String getter used by the case 3 branch, with the same constant as slot 14.
     */
    private static String callGetLinux2(Object p0, Object p1, long c) {
        Linkage linkage;
        AtomicReferenceArray<Linkage> atomicReferenceArray = Linkage.cells;
        Linkage linkage2 = atomicReferenceArray.get(16);
        if (linkage2 == null) {
            try {
                linkage = Linkage.keep(16, Linkage.site(linkHandle(), MethodHandles.lookup(), "", linkType2()), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(16, null, e);
            }
            linkage2 = linkage;
        }
        try {
            return (String) ((CallSite) linkage2.get()).getTarget().invokeExact(p0, p1, c);
        } catch (Throwable e2) {
            throw Linkage.pass(e2);
        }
    }

    /**
     * Slot 17, the natives section read in the case 3 branch.
     */
    private static MinecraftVersionJson$LibraryNatives callGetNatives4(Object p0, Object p1, long c) {
        Linkage linkage;
        AtomicReferenceArray<Linkage> atomicReferenceArray = Linkage.cells;
        Linkage linkage2 = atomicReferenceArray.get(17);
        if (linkage2 == null) {
            try {
                linkage = Linkage.keep(17, Linkage.site(linkHandle(), MethodHandles.lookup(), "", linkType9()), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(17, null, e);
            }
            linkage2 = linkage;
        }
        try {
            return (MinecraftVersionJson$LibraryNatives) ((CallSite) linkage2.get()).getTarget().invokeExact(p0, p1, c);
        } catch (Throwable e2) {
            throw Linkage.pass(e2);
        }
    }

    /**
     * Slot 18, typed (Object, long)String; the constructor passes an empty array and uses the
     * result as the replacement text for table entry 1.
     */
    private static String callGetArch(Object p0, long c) {
        Linkage linkage;
        AtomicReferenceArray<Linkage> atomicReferenceArray = Linkage.cells;
        Linkage linkage2 = atomicReferenceArray.get(18);
        if (linkage2 == null) {
            try {
                linkage = Linkage.keep(18, Linkage.site(linkHandle(), MethodHandles.lookup(), "", linkType10()), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(18, null, e);
            }
            linkage2 = linkage;
        }
        try {
            return (String) ((CallSite) linkage2.get()).getTarget().invokeExact(p0, c);
        } catch (Throwable e2) {
            throw Linkage.pass(e2);
        }
    }

    private static MethodType linkType10() {
        // Site type for the single-argument String call in slot 18.
        Class<?>[] clsArr = new Class<?>[2];
        clsArr[0] = Object.class;
        clsArr[1] = Long.TYPE;
        return MethodType.methodType(String.class, clsArr);
    }

    /**
     * Slot 19, returning the downloads section of the library entry.
     */
    private static MinecraftVersionJson$LibraryDownloads callGetDownloads(Object p0, Object p1, long c) {
        Linkage linkage;
        AtomicReferenceArray<Linkage> atomicReferenceArray = Linkage.cells;
        Linkage linkage2 = atomicReferenceArray.get(19);
        if (linkage2 == null) {
            try {
                linkage = Linkage.keep(19, Linkage.site(linkHandle(), MethodHandles.lookup(), "", linkType11()), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(19, null, e);
            }
            linkage2 = linkage;
        }
        try {
            return (MinecraftVersionJson$LibraryDownloads) ((CallSite) linkage2.get()).getTarget().invokeExact(p0, p1, c);
        } catch (Throwable e2) {
            throw Linkage.pass(e2);
        }
    }

    private static MethodType linkType11() {
        Class<?>[] clsArr = new Class<?>[3];
        clsArr[0] = Object.class;
        clsArr[1] = Object.class;
        clsArr[2] = Long.TYPE;
        return MethodType.methodType(MinecraftVersionJson$LibraryDownloads.class, clsArr);
    }

    /**
     * Slot 20 receives the downloads section and an Object[] holding the classifier name, and
     * returns that classifier's download entry.
     */
    private static MinecraftVersionJson$DownloadInfo callGetClassifier(Object p0, Object p1, long c) {
        Linkage linkage;
        AtomicReferenceArray<Linkage> atomicReferenceArray = Linkage.cells;
        Linkage linkage2 = atomicReferenceArray.get(20);
        if (linkage2 == null) {
            try {
                linkage = Linkage.keep(20, Linkage.site(linkHandle(), MethodHandles.lookup(), "", linkType12()), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(20, null, e);
            }
            linkage2 = linkage;
        }
        try {
            return (MinecraftVersionJson$DownloadInfo) ((CallSite) linkage2.get()).getTarget().invokeExact(p0, p1, c);
        } catch (Throwable e2) {
            throw Linkage.pass(e2);
        }
    }

    /**
     * Site type returning the download entry type, used only by slot 20.
     */
    private static MethodType linkType12() {
        Class<?>[] clsArr = new Class<?>[3];
        clsArr[0] = Object.class;
        clsArr[1] = Object.class;
        clsArr[2] = Long.TYPE;
        return MethodType.methodType(MinecraftVersionJson$DownloadInfo.class, clsArr);
    }

    /**
     * Slot 21, returning the libraries directory used as the parent of targetFile.
     */
    private static File callGetLibrariesDir(Object p0, Object p1, long c) {
        Linkage linkage;
        AtomicReferenceArray<Linkage> atomicReferenceArray = Linkage.cells;
        Linkage linkage2 = atomicReferenceArray.get(21);
        if (linkage2 == null) {
            try {
                linkage = Linkage.keep(21, Linkage.site(linkHandle(), MethodHandles.lookup(), "", linkType3()), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(21, null, e);
            }
            linkage2 = linkage;
        }
        try {
            return (File) ((CallSite) linkage2.get()).getTarget().invokeExact(p0, p1, c);
        } catch (Throwable e2) {
            throw Linkage.pass(e2);
        }
    }

    /**
     * Slot 22, returning the launcher's GameDirectories for the targetFile step; slot 25 links the
     * same shape separately for the installDir step.
     */
    private static GameDirectories callGetDirectories(Object p0, Object p1, long c) {
        Linkage linkage;
        AtomicReferenceArray<Linkage> atomicReferenceArray = Linkage.cells;
        Linkage linkage2 = atomicReferenceArray.get(22);
        if (linkage2 == null) {
            try {
                linkage = Linkage.keep(22, Linkage.site(linkHandle(), MethodHandles.lookup(), "", linkType13()), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(22, null, e);
            }
            linkage2 = linkage;
        }
        try {
            return (GameDirectories) ((CallSite) linkage2.get()).getTarget().invokeExact(p0, p1, c);
        } catch (Throwable e2) {
            throw Linkage.pass(e2);
        }
    }

    /**
     * Site type returning GameDirectories, shared by slots 22 and 25.
     */
    private static MethodType linkType13() {
        Class<?>[] clsArr = new Class<?>[3];
        clsArr[0] = Object.class;
        clsArr[1] = Object.class;
        clsArr[2] = Long.TYPE;
        return MethodType.methodType(GameDirectories.class, clsArr);
    }

    /**
     * Slot 23, returning the name of targetFile from a call on this instance.
     */
    private static String callExtractFileName(Object p0, Object p1, long c) {
        Linkage linkage;
        AtomicReferenceArray<Linkage> atomicReferenceArray = Linkage.cells;
        Linkage linkage2 = atomicReferenceArray.get(23);
        if (linkage2 == null) {
            try {
                linkage = Linkage.keep(23, Linkage.site(linkHandle(), MethodHandles.lookup(), "", linkType2()), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(23, null, e);
            }
            linkage2 = linkage;
        }
        try {
            return (String) ((CallSite) linkage2.get()).getTarget().invokeExact(p0, p1, c);
        } catch (Throwable e2) {
            throw Linkage.pass(e2);
        }
    }

    /**
     * Slot 24, returning the directory named by the key passed in its Object[].
     */
    private static File callEnsureSubdirectory(Object p0, Object p1, long c) {
        Linkage linkage;
        AtomicReferenceArray<Linkage> atomicReferenceArray = Linkage.cells;
        Linkage linkage2 = atomicReferenceArray.get(24);
        if (linkage2 == null) {
            try {
                linkage = Linkage.keep(24, Linkage.site(linkHandle(), MethodHandles.lookup(), "", linkType3()), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(24, null, e);
            }
            linkage2 = linkage;
        }
        try {
            return (File) ((CallSite) linkage2.get()).getTarget().invokeExact(p0, p1, c);
        } catch (Throwable e2) {
            throw Linkage.pass(e2);
        }
    }

    /**
     * Slot 25, the GameDirectories lookup used only for installDir.
     */
    private static GameDirectories callGetDirectories2(Object p0, Object p1, long c) {
        Linkage linkage;
        AtomicReferenceArray<Linkage> atomicReferenceArray = Linkage.cells;
        Linkage linkage2 = atomicReferenceArray.get(25);
        if (linkage2 == null) {
            try {
                linkage = Linkage.keep(25, Linkage.site(linkHandle(), MethodHandles.lookup(), "", linkType13()), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(25, null, e);
            }
            linkage2 = linkage;
        }
        try {
            return (GameDirectories) ((CallSite) linkage2.get()).getTarget().invokeExact(p0, p1, c);
        } catch (Throwable e2) {
            throw Linkage.pass(e2);
        }
    }

    /**
     * Slot 26, returning the SHA-1 string for getExpectedHash.
     */
    private static String callGetSha1(Object p0, Object p1, long c) {
        Linkage linkage;
        AtomicReferenceArray<Linkage> atomicReferenceArray = Linkage.cells;
        Linkage linkage2 = atomicReferenceArray.get(26);
        if (linkage2 == null) {
            try {
                linkage = Linkage.keep(26, Linkage.site(linkHandle(), MethodHandles.lookup(), "", linkType2()), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(26, null, e);
            }
            linkage2 = linkage;
        }
        try {
            return (String) ((CallSite) linkage2.get()).getTarget().invokeExact(p0, p1, c);
        } catch (Throwable e2) {
            throw Linkage.pass(e2);
        }
    }

    /**
     * Slot 27, a void call typed by linkType14; reset passes the size inside an Object[].
     */
    private static void callSetSize(Object p0, Object p1, long c) {
        Linkage linkage;
        AtomicReferenceArray<Linkage> atomicReferenceArray = Linkage.cells;
        Linkage linkage2 = atomicReferenceArray.get(27);
        if (linkage2 == null) {
            try {
                linkage = Linkage.keep(27, Linkage.site(linkHandle(), MethodHandles.lookup(), "", linkType14()), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(27, null, e);
            }
            linkage2 = linkage;
        }
        try {
            ((CallSite) linkage2.get()).getTarget().invokeExact(p0, p1, c);
        } catch (Throwable e2) {
            throw Linkage.pass(e2);
        }
    }

    private static MethodType linkType14() {
        Class<?>[] clsArr = new Class<?>[3];
        clsArr[0] = Object.class;
        clsArr[1] = Object.class;
        clsArr[2] = Long.TYPE;
        return MethodType.methodType(Void.TYPE, clsArr);
    }

    /**
     * Slot 28; the (long) cast keeps the call exact against linkType15, since a boxed Long result
     * would not match a long return type.
     */
    private static long callGetSize(Object p0, Object p1, long c) {
        Linkage linkage;
        AtomicReferenceArray<Linkage> atomicReferenceArray = Linkage.cells;
        Linkage linkage2 = atomicReferenceArray.get(28);
        if (linkage2 == null) {
            try {
                linkage = Linkage.keep(28, Linkage.site(linkHandle(), MethodHandles.lookup(), "", linkType15()), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(28, null, e);
            }
            linkage2 = linkage;
        }
        try {
            return (long) ((CallSite) linkage2.get()).getTarget().invokeExact(p0, p1, c);
        } catch (Throwable e2) {
            throw Linkage.pass(e2);
        }
    }

    private static MethodType linkType15() {
        // Site type returning primitive long, used only by slot 28.
        Class<?>[] clsArr = new Class<?>[3];
        clsArr[0] = Object.class;
        clsArr[1] = Object.class;
        clsArr[2] = Long.TYPE;
        return MethodType.methodType(Long.TYPE, clsArr);
    }

    // Lazily linked call sites, one cell per site
    private static final class Linkage {
        /**
         * 29 cells cover slots 0 to 28: slot 1 holds the bootstrap MethodHandle and each other
         * slot a CallSite.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(29);
        /**
         * A successful link stores its result here with a null error; a failed one stores the
         * error with a null value.
         */
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet fills only an empty cell, so the first stored result wins and a racing
         * thread gets the winner back from get(slot), not its own object. A failure stored this
         * way is final and the slot is not linked again.
         */
        static Linkage keep(int slot, Object value, LinkageError e) {
            cells.compareAndSet(slot, null, new Linkage(value, e));
            return cells.get(slot);
        }

        Object get() {
            // Rethrows the stored LinkageError on each call, so a slot that failed to link fails
            // every use the same way.
            if (this.error != null) {
                throw this.error;
            }
            return this.value;
        }

        /**
         * Runs the bootstrap with (lookup, name, type) and checks the result: a non-CallSite
         * raises ClassCastException, and a target type unequal to args[2] raises
         * WrongMethodTypeException. Errors escape unchanged; any other Throwable, those two
         * included, is wrapped in BootstrapMethodError, a LinkageError that the helpers then store
         * in their slot.
         */
        static Object site(MethodHandle bootstrap, Object... args) {
            try {
                Object result = bootstrap.invokeWithArguments(args);
                if (!(result instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (((CallSite) result).getTarget().type().equals(args[2])) {
                    return result;
                }
                throw new WrongMethodTypeException();
            } catch (Error e) {
                throw e;
            } catch (Throwable th) {
                throw new BootstrapMethodError(th);
            }
        }

        /**
         * For bootstraps that yield a constant: the handle must take at least two parameters with
         * a Lookup first. The result is passed through identity on the class in args[2], which
         * converts it to that type or fails, and failures other than Errors become
         * BootstrapMethodError.
         */
        static Object constant(MethodHandle bootstrap, Object... args) {
            try {
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) args[2]).invoke(bootstrap.invokeWithArguments(args));
            } catch (Error e) {
                throw e;
            } catch (Throwable th) {
                throw new BootstrapMethodError(th);
            }
        }

        /**
         * Turns a reflective exception into the LinkageError a linker would raise. An existing
         * LinkageError cause is returned as is; otherwise IllegalAccessException,
         * NoSuchMethodException and NoSuchFieldException map to their Error counterparts and
         * anything else to IncompatibleClassChangeError.
         */
        static LinkageError failure(ReflectiveOperationException result) {
            if (result.getCause() instanceof LinkageError) {
                return (LinkageError) result.getCause();
            }
            LinkageError error = new IncompatibleClassChangeError(result.getMessage());
            if (result instanceof IllegalAccessException) {
                error = new IllegalAccessError(result.getMessage());
            }
            if (result instanceof NoSuchMethodException) {
                error = new NoSuchMethodError(result.getMessage());
            }
            if (result instanceof NoSuchFieldException) {
                error = new NoSuchFieldError(result.getMessage());
            }
            // The new error's cause is the original exception's cause, or the exception itself
            // when it has none, so the reflective detail is kept.
            error.initCause(result.getCause() == null ? result : result.getCause());
            return error;
        }

        /**
         * Same unchecked rethrow as the outer rethrow; the call helpers use it for exceptions
         * thrown by linked targets.
         */
        static <T extends Throwable> RuntimeException pass(Throwable throwable) throws T {
            throw (T) throwable;
        }
    }
}
