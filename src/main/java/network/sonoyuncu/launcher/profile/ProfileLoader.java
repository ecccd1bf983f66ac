/*
 * Resolves a profile JSON file inside a given folder, reads it into a Profile through linked call
 * sites, and then repairs or removes it. loadProfile runs the call in cell 0 on this loader before
 * reading, shortens an over-long username, and passes the profile on through cell 7.
 * populateProfile sets a release version and game directory from the launcher when the stored
 * version is not found. cleanupInvalidProfile deletes the file when a field is null or an empty
 * String, or when callIsInvalid returns true. Nearly every branch depends on whether
 * Profile.getFlags() returns null, and message texts and limits come from decodeString and
 * decodeInt, which read tables built in the static initializer. Each call* helper links its target
 * once through the bootstrap in CallSiteBootstrap and caches the call site, or its linkage
 * failure, in one of 24 shared cells.
 */
package network.sonoyuncu.launcher.profile;

import java.io.File;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReferenceArray;

import network.sonoyuncu.launcher.CallSiteBootstrap;
import network.sonoyuncu.launcher.GameDirectories;
import network.sonoyuncu.launcher.Launcher2;
import network.sonoyuncu.launcher.VersionEntry;
import network.sonoyuncu.launcher.VersionManifestCache;
import network.sonoyuncu.launcher.installer.minecraft.json.MinecraftVersionManifestJson$LatestInfo;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;

import unnamed.RenderingComponent;

public class ProfileLoader {
    /**
     * Supplies the version manifests and game directories that populateProfile reads; it is
     * assigned only in the constructor.
     */
    private Launcher2 launcher;
    /**
     * The file that loadProfile and cleanupInvalidProfile read and that cleanupInvalidProfile may
     * delete; the constructor builds it from jsonFolderPath and a decoded name.
     */
    private File jsonFile;
    /**
     * The folder passed to the constructor; once construction finishes, it is the parent that
     * jsonFile is resolved against.
     */
    private File jsonFolderPath;
    /**
     * Chunks unpacked by the static initializer, one per decodeString slot; each still needs the
     * decodeString pass before use.
     */
    private static final String[] encodedStrings;
    /**
     * Interned results of decodeString, parallel to encodedStrings; a null slot means that text
     * has not been requested yet.
     */
    private static final String[] decodedStrings;
    /**
     * Masked values read by decodeInt; each is recovered by xoring with the key the caller passes.
     */
    private static final long[] longTable;
    /**
     * Boxed results of decodeInt, one per longTable slot, null until first use.
     */
    private static final Integer[] integerCache;

    static {
        // Builds the three tables before any method runs; any failure, checked or not, is rethrown
        // through rethrowUnchecked, so the class fails to initialize instead of running with
        // missing tables.
        try {
            // Ten slots, matching the ten distinct ids that decodeString is called with in this
            // class.
            String[] strings = new String[10];
            int count = 0;
            String packed = "";
            int packedLength = packed.length();
            // The first chunk's length is preset; every later chunk is preceded in the text by one
            // character holding its length.
            int chunkLength = 11;
            // Starts at -1 because the loop increments before reading; for later chunks the same
            // increment steps over the length character.
            int position = -1;
            // Per-text key that is combined with the seven-entry mask cycle below; the second text
            // uses a different one.
            int chunkKey = 30;
            boolean lastPart = false;
            // Two packed texts of length-prefixed, xor-encoded chunks
            while (true) {
                position++;
                // Copies exactly one chunk; a length character pointing past the end makes
                // substring throw, which the outer catch rethrows.
                char[] chars = packed.substring(position, position + chunkLength).toCharArray();
                int charIndex = 0;
                do {
                    // Each character is xored with chunkKey ^ mask, where the mask repeats every
                    // seven positions; for example, the first character of the first text uses 30
                    // ^ 105 = 119.
                    int mask = switch (charIndex % 7) {
                        case 0 -> 105;
                        case 1 -> 119;
                        case 2 -> 110;
                        case 3 -> 113;
                        case 4 -> 22;
                        case 5 -> 50;
                        default -> 44;
                    };
                    chars[charIndex] = (char) (chars[charIndex] ^ (chunkKey ^ mask));
                    charIndex++;
                } while (charIndex < chars.length);
                strings[count++] = new String(chars).intern();
                // After a chunk, position lands on the next length character; if that character is
                // inside the text, its char value becomes the next chunk length.
                if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    continue;
                }
                // Reaching the end of the second text ends unpacking, while reaching the end of
                // the first switches to the second.
                if (lastPart) {
                    break;
                }
                packed = "";
                packedLength = packed.length();
                // The second text starts with a preset chunk length of 'C', which is 67
                // characters, and uses key 107.
                chunkLength = 'C';
                position = -1;
                chunkKey = 107;
                lastPart = true;
            }
            encodedStrings = strings;
            decodedStrings = new String[10];
            // Every assembled long is xored with this constant before it is stored.
            long longKey = 6240704836245827765L;
            long[] longs = new long[2];
            int longCount = 0;
            String packedLongs = "";
            int packedLongsLength = packedLongs.length();
            int offset = 0;
            // Reads eight characters at a time and uses the first eight bytes of their encoding,
            // so a text whose length is not a multiple of eight makes substring run past the end.
            do {
                int start = offset;
                offset += 8;
                byte[] bytes = packedLongs.substring(start, offset).getBytes("");
                // Byte 0 becomes the top eight bits and byte 7 the lowest; masking with 0xffL
                // stops negative bytes from sign-extending over the higher bits.
                longs[longCount++] = ((bytes[0] & 0xffL) << 56 | (bytes[1] & 0xffL) << 48
                        | (bytes[2] & 0xffL) << 40 | (bytes[3] & 0xffL) << 32
                        | (bytes[4] & 0xffL) << 24 | (bytes[5] & 0xffL) << 16
                        | (bytes[6] & 0xffL) << 8 | bytes[7] & 0xffL) ^ longKey;
            } while (offset < packedLongsLength);
            longTable = longs;
            // Two slots, one per longTable entry, which decodeInt fills on demand.
            integerCache = new Integer[2];
        } catch (Throwable t) {
            // For a Throwable that is not an Error, the JVM reports the failed initializer as
            // ExceptionInInitializerError, and later uses of the class then fail with
            // NoClassDefFoundError.
            throw rethrowUnchecked(t);
        }
    }

    /**
     * Resolves the profile file inside jsonFolderPath; the fields first get placeholder values and
     * are overwritten inside the try.
     */
    public ProfileLoader(Launcher2 launcher, File jsonFolderPath) throws Exception {
        // Every later test of flags depends only on whether Profile.getFlags() returned null.
        String[] flags = Profile.getFlags();
        this.jsonFolderPath = new File("");
        this.jsonFile = new File(decodeString(-4656, -2174));
        try {
            this.launcher = launcher;
            this.jsonFolderPath = jsonFolderPath;
            // Replaces the placeholder with a file named by decoded slot 1 inside the given
            // folder; with a null folder, File uses the name alone.
            this.jsonFile = new File(this.jsonFolderPath, decodeString(-4654, -24934));
            if (flags == null) {
                // Runs only when getFlags() returns null, and always passes a fresh two-element
                // array.
                RenderingComponent.setRegistry(new RenderingComponent[2]);
            }
        } catch (RuntimeException e) {
            // passThrough returns the same exception object, so it propagates unchanged.
            throw passThrough(e);
        }
    }

    /**
     * Returns the profile read from jsonFile, or null when the file is missing (with non-null
     * flags) or when reading or filling it throws an Exception. Errors are not caught here and
     * reach the caller.
     */
    public Profile loadProfile(Object[] args) throws Exception {
        String[] flags = Profile.getFlags();
        File file = this.jsonFile;
        // With non-null flags, a missing file returns null before anything is linked or read.
        if (flags != null) {
            if (!file.exists()) {
                return null;
            }
            // Runs outside the try below, so anything it throws reaches the caller instead of
            // being logged.
            callCleanupInvalidProfile(this, new Object[0], 87783382129038040L);
        }
        try {
            // Passes the file wrapped in a one-element array as the single Object argument that
            // callType2 declares.
            Profile profile = callLoad(new Object[]{file}, 88942130731474457L);
            // With null flags, the loaded profile is returned as it is, even when null, so
            // truncation and filling are skipped.
            if (flags == null) {
                return profile;
            }
            if (profile != null) {
                // Three separate call sites (cells 3, 4 and 5) supply the name for the null test,
                // the length test and the cut, so each one is a separate call on the profile.
                if (callGetUsername(profile, new Object[0], 94011591493098528L) != null) {
                    if (callGetUsername2(profile, new Object[0], 94011591493098528L).length()
                            > decodeInt(2245, 1360694160532922061L)) {
                        String truncatedName = callGetUsername3(profile, new Object[0], 94011591493098528L)
                                .substring(0, decodeInt(16581, 2487937580954064588L));
                        callSetUsername(profile, new Object[]{truncatedName}, 89893875532418273L);
                    }
                }
            }
            // Passes this loader and a one-element array holding the profile, which may be null
            // when callLoad returned null.
            callPopulateProfile(this, new Object[]{profile}, 87696909713845813L);
            return profile;
        } catch (Exception e) {
            // Logs the file path as the message with the exception attached, then reports the
            // failure as null.
            LogManager.getRootLogger().log(Level.WARN, file.getPath(), e);
            return null;
        }
    }

    /**
     * Sets a version and game directory when the profile's stored version is not found in the
     * launcher's manifests. args[0] must be a Profile, or the cast throws ClassCastException.
     */
    private void populateProfile(Object[] args) throws Exception {
        Profile profile = (Profile) args[0];
        String[] flags = Profile.getFlags();
        // The lookup runs even with null flags, although the profile is left unchanged in that
        // case.
        VersionManifestCache versionManifests = callGetVersionManifests(this.launcher, new Object[0], 91616478998065412L);
        String versionName = callGetVersion(profile, new Object[0], 85891527012185893L);
        VersionEntry versionEntry = callFindVersion(versionManifests, new Object[]{versionName}, 66538918510075623L);
        if (flags == null) {
            return;
        }
        // The stored version is known; nothing to fill in
        if (versionEntry != null) {
            return;
        }

        // Evaluated from the inside out: cell 13 reads the manifests again, cell 12 takes the
        // latest-info object from them, and cell 11 takes its String.
        String latestVersionName = callGetRelease(callGetLatest(callGetVersionManifests2(this.launcher, new Object[0],
                91616478998065412L), new Object[0], 76525378233555930L), new Object[0], 89971293754098978L);
        // The version is replaced first and the directory second, and both changes happen only
        // after the lookup returned null.
        callSetVersion(profile, new Object[]{latestVersionName}, 65327053642772191L);

        // Takes the launcher's directories object through cell 16 and its base directory File
        // through cell 15, then stores that File on the profile.
        File baseDir = callGetBaseDir(callGetDirectories(this.launcher, new Object[0], 84451235394557323L), new Object[0],
                74589251154039699L);
        callSetGameDir(profile, new Object[]{baseDir}, 65790098613436451L);
    }

    /**
     * Reads jsonFile and deletes it when a field is null or an empty String, or when callIsInvalid
     * returns true. Progress is logged through cells 19, 21, 22 and 23, each given this loader and
     * a one-element message array.
     */
    public void cleanupInvalidProfile(Object[] args) {
        String[] flags = Profile.getFlags();
        try {
            File file = this.jsonFile;
            // With non-null flags, a missing file or a null profile ends the method quietly.
            if (flags != null) {
                if (!file.exists()) {
                    return;
                }
            }
            // Linked in its own cell (18), separate from the one loadProfile uses, although the
            // type is the same.
            Profile profile = callLoad2(new Object[]{file}, 88942130731474457L);
            if (flags != null) {
                if (profile == null) {
                    return;
                }
                // Logs decoded slot 5 before the field checks start.
                callLogInfo(this, new Object[]{decodeString(-4650, 3022)}, 59103861221829987L);
            }
            boolean isInvalid = false;
            try {
                // getDeclaredFields returns only the fields of the runtime class itself, static
                // ones included, and none inherited from superclasses.
                Field[] fields = profile.getClass().getDeclaredFields();
                int index = 0;
                // On the non-null path the bound is checked before every read, so an empty field
                // array skips the loop entirely.
                boolean checkBounds = flags != null;
                while (true) {
                    if (checkBounds && index >= fields.length) {
                        break;
                    }
                    Field field = fields[index];
                    // Needed to read private fields; if access is refused, the exception leaves
                    // the loop and is logged below.
                    field.setAccessible(true);
                    Object value = field.get(profile);
                    if (flags != null) {
                        // Any null field marks the profile invalid, and later fields cannot clear
                        // the mark on this path.
                        if (value == null) {
                            isInvalid = true;
                        }
                        value = field.get(profile);
                    }
                    if (flags == null || value != null) {
                        if (flags != null) {
                            value = field.get(profile);
                        }
                        boolean empty = value instanceof String;
                        if (flags == null || empty) {
                            if (flags != null) {
                                // A String field counts as invalid only when it is empty; values
                                // of other types are not inspected further.
                                empty = ((String) field.get(profile)).isEmpty();
                            }
                            if (flags == null) {
                                isInvalid = empty;
                            } else if (empty) {
                                isInvalid = true;
                            }
                        }
                    }
                    index++;
                    checkBounds = true;
                }
            } catch (Exception e) {
                // A failure during the scan is logged with decoded slot 6, and the method carries
                // on with whatever value isInvalid held.
                LogManager.getRootLogger().log(Level.WARN, decodeString(-4651, 7929), e);
            }
            boolean remove = isInvalid;
            if (flags != null) {
                if (!remove) {
                    // Consulted only when the field scan found nothing, so a profile with null or
                    // empty fields never reaches this call.
                    isInvalid = callIsInvalid(profile, new Object[0], 97226824807170838L);
                }
                remove = isInvalid;
            }
            if (remove) {
                callLogInfo2(this, new Object[]{decodeString(-4645, -1956)}, 59103861221829987L);
                // The final message is decoded slot 2 followed by slot 7 when delete() returned
                // true, or by slot 0 when it returned false.
                StringBuilder logMsg = new StringBuilder(decodeString(-4655, 20547));
                String result;
                if (this.jsonFile.delete()) {
                    result = decodeString(-4652, 27636);
                } else {
                    result = decodeString(-4653, 25135);
                }
                callLogInfo3(this, new Object[]{logMsg.append(result).toString()}, 59103861221829987L);
                // With non-null flags, a removal ends the method here; otherwise the closing
                // message below is logged as well.
                if (flags != null) {
                    return;
                }
            }
            // Decoded slot 4 is logged when no removal ended the method.
            callLogInfo4(this, new Object[]{decodeString(-4649, 15446)}, 59103861221829987L);
        } catch (Exception e) {
            // Any Exception outside the field scan, including failures of the loading or logging
            // calls, is logged with slot 9, and the file is then deleted anyway.
            LogManager.getRootLogger().log(Level.WARN, decodeString(-4646, 14972), e);
            try {
                // A failure of this second delete is logged with the same message and then
                // ignored.
                this.jsonFile.delete();
            } catch (Exception ex) {
                LogManager.getRootLogger().log(Level.WARN, decodeString(-4646, 14972), ex);
            }
        }
    }

    /**
     * Writes args[0] to the root logger at INFO. A non-String first element throws
     * ClassCastException, and an empty array throws ArrayIndexOutOfBoundsException.
     */
    public void logInfo(Object[] args) {
        String message = (String) args[0];
        LogManager.getRootLogger().info(message);
    }

    /**
     * Returns its argument, so a caller can write throw passThrough(e) and rethrow the same
     * object.
     */
    private static Exception passThrough(Exception exception) {
        return exception;
    }

    /**
     * Returns the text for an id, decoding it from encodedStrings on first request and serving the
     * stored copy after that. The id picks the slot as (id ^ 0xffffedd3) & 0xffff; for example,
     * -4656 is 0xffffedd0, which gives slot 3. The seed supplies the two starting keys.
     */
    private static String decodeString(int id, int seed) {
        int index = (id ^ 0xffffedd3) & 0xffff;
        // Each id in this class is always passed with the same seed, so two threads decoding the
        // same slot store equal interned strings.
        if (decodedStrings[index] == null) {
            char[] rawData = encodedStrings[index].toCharArray();
            // The low byte of the first raw character picks a table value, which offsets both
            // starting keys.
            int tableKey = switch (rawData[0] & 0xff) {
                case 0 -> 125;
                case 1 -> 64;
                case 2 -> 27;
                case 3 -> 53;
                case 4 -> 108;
                case 5 -> 81;
                case 6 -> 36;
                case 7 -> 147;
                case 8 -> 91;
                case 9 -> 40;
                case 10 -> 118;
                case 11 -> 252;
                case 12 -> 2;
                case 13 -> 144;
                case 14 -> 48;
                case 15 -> 80;
                case 16 -> 49;
                case 17 -> 181;
                case 18 -> 221;
                case 19 -> 162;
                case 20 -> 207;
                case 21 -> 128;
                case 22 -> 79;
                case 23 -> 191;
                case 24 -> 116;
                case 25 -> 109;
                case 26 -> 173;
                case 27 -> 198;
                case 28 -> 121;
                case 29 -> 101;
                case 30 -> 203;
                case 31 -> 7;
                case 32 -> 202;
                case 33 -> 67;
                case 34 -> 12;
                case 35 -> 28;
                case 36 -> 140;
                case 37 -> 83;
                case 38 -> 25;
                case 39 -> 76;
                case 40 -> 119;
                case 41 -> 73;
                case 42 -> 24;
                case 43 -> 231;
                case 44 -> 178;
                case 45 -> 197;
                case 46 -> 34;
                case 47 -> 205;
                case 48 -> 154;
                case 49 -> 77;
                case 50 -> 223;
                case 51 -> 51;
                case 52 -> 95;
                case 53 -> 19;
                case 54 -> 241;
                case 55 -> 31;
                case 56 -> 115;
                case 57 -> 239;
                case 58 -> 41;
                case 59 -> 243;
                case 60 -> 254;
                case 61 -> 170;
                case 62 -> 253;
                case 63 -> 229;
                case 64 -> 206;
                case 65 -> 29;
                case 66 -> 56;
                case 67 -> 61;
                case 68 -> 42;
                case 69 -> 59;
                case 70 -> 15;
                case 71 -> 88;
                case 72 -> 166;
                case 73 -> 179;
                case 74 -> 65;
                case 75 -> 104;
                case 76 -> 126;
                case 77 -> 120;
                case 78 -> 129;
                case 79 -> 107;
                case 80 -> 212;
                case 81 -> 5;
                case 82 -> 233;
                case 83 -> 11;
                case 84 -> 142;
                case 85 -> 86;
                case 86 -> 210;
                case 87 -> 68;
                case 88 -> 211;
                case 89 -> 224;
                case 90 -> 251;
                case 91 -> 175;
                case 92 -> 123;
                case 93 -> 227;
                case 94 -> 189;
                case 95 -> 57;
                case 96 -> 60;
                case 97 -> 43;
                case 98 -> 156;
                case 99 -> 97;
                case 100 -> 1;
                case 101 -> 159;
                case 102 -> 180;
                case 103 -> 114;
                case 104 -> 66;
                case 105 -> 58;
                case 106 -> 249;
                case 107 -> 193;
                case 108 -> 185;
                case 109 -> 237;
                case 110 -> 50;
                case 111 -> 139;
                case 112 -> 44;
                case 113 -> 99;
                case 114 -> 85;
                case 115 -> 182;
                case 116 -> 163;
                case 117 -> 100;
                case 118 -> 124;
                case 119 -> 149;
                case 120 -> 176;
                case 121 -> 160;
                case 122 -> 194;
                case 123 -> 232;
                case 124 -> 20;
                case 125 -> 222;
                case 126 -> 145;
                case 127 -> 250;
                case 128 -> 161;
                case 129 -> 165;
                case 130 -> 213;
                case 131 -> 168;
                case 132 -> 63;
                case 133 -> 152;
                case 134 -> 37;
                case 135 -> 141;
                case 136 -> 186;
                case 137 -> 153;
                case 138 -> 17;
                case 139 -> 169;
                case 140 -> 155;
                case 141 -> 217;
                case 142 -> 70;
                case 143 -> 148;
                case 144 -> 10;
                case 145 -> 30;
                case 146 -> 105;
                case 147 -> 117;
                case 148 -> 146;
                case 149 -> 35;
                case 150 -> 215;
                case 151 -> 62;
                case 152 -> 87;
                case 153 -> 84;
                case 154 -> 127;
                case 155 -> 172;
                case 156 -> 52;
                case 157 -> 240;
                case 158 -> 235;
                case 159 -> 47;
                case 160 -> 219;
                case 161 -> 21;
                case 162 -> 150;
                case 163 -> 23;
                case 164 -> 13;
                case 165 -> 234;
                case 166 -> 14;
                case 167 -> 236;
                case 168 -> 131;
                case 169 -> 22;
                case 170 -> 46;
                case 171 -> 133;
                case 172 -> 110;
                case 173 -> 8;
                case 174 -> 151;
                case 175 -> 187;
                case 176 -> 230;
                case 177 -> 33;
                case 178 -> 199;
                case 179 -> 54;
                case 180 -> 136;
                case 181 -> 192;
                case 182 -> 106;
                case 183 -> 177;
                case 184 -> 9;
                case 185 -> 255;
                case 186 -> 6;
                case 187 -> 183;
                case 188 -> 220;
                case 189 -> 93;
                case 190 -> 39;
                case 191 -> 103;
                case 192 -> 138;
                case 193 -> 171;
                case 194 -> 188;
                case 195 -> 137;
                case 196 -> 242;
                case 197 -> 18;
                case 198 -> 98;
                case 199 -> 208;
                case 200 -> 55;
                case 201 -> 94;
                case 202 -> 4;
                case 203 -> 89;
                case 204 -> 184;
                case 205 -> 16;
                case 206 -> 134;
                case 207 -> 38;
                case 208 -> 158;
                case 209 -> 130;
                case 210 -> 174;
                case 211 -> 157;
                case 212 -> 228;
                case 213 -> 113;
                case 214 -> 75;
                case 215 -> 225;
                case 216 -> 247;
                case 217 -> 74;
                case 218 -> 112;
                case 219 -> 102;
                case 220 -> 71;
                case 221 -> 195;
                case 222 -> 167;
                case 223 -> 69;
                case 224 -> 204;
                case 225 -> 200;
                case 226 -> 3;
                case 227 -> 196;
                case 228 -> 45;
                case 229 -> 135;
                case 230 -> 218;
                case 231 -> 238;
                case 232 -> 26;
                case 233 -> 209;
                case 234 -> 122;
                case 235 -> 78;
                case 236 -> 96;
                case 237 -> 246;
                case 238 -> 248;
                case 239 -> 132;
                case 240 -> 0;
                case 241 -> 244;
                case 242 -> 90;
                case 243 -> 226;
                case 244 -> 216;
                case 245 -> 164;
                case 246 -> 201;
                case 247 -> 143;
                case 248 -> 32;
                case 249 -> 214;
                case 250 -> 82;
                case 251 -> 245;
                case 252 -> 111;
                case 253 -> 92;
                case 254 -> 190;
                default -> 72;
            };
            // The seed's low byte minus the table value, wrapped into 0 to 255; for example, seed
            // 3022 (0x0bce) with a table value of 53 gives 206 - 53 = 153.
            int evenKey = (seed & 0xff) - tableKey;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // The seed's second byte minus the same table value, also wrapped; for seed 3022 and a
            // table value of 53 that is 11 - 53 + 256 = 214.
            int oddKey = ((seed & 0xffff) >>> 8) - tableKey;
            if (oddKey < 0) {
                oddKey += 256;
            }

            // Even and odd positions use separate rolling keys
            for (int i = 0; i < rawData.length; i++) {
                if (i % 2 == 0) {
                    rawData[i] = (char) (rawData[i] ^ evenKey);
                    // The key rotates right by three bits within a byte and is then mixed with the
                    // character just decoded, so each output depends on every earlier character of
                    // the same parity. For example, a key of 153 rotates to 51 before the mix.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ rawData[i]) & 0xff;
                } else {
                    rawData[i] = (char) (rawData[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ rawData[i]) & 0xff;
                }
            }

            // Interned so that repeated requests and equal texts share one String.
            decodedStrings[index] = new String(rawData).intern();
        }

        return decodedStrings[index];
    }

    /**
     * Returns the int stored at the slot chosen by id and the low fifteen bits of key. The same
     * key then unmasks the long, so each id works only with the key its value was masked with. The
     * index must come out as 0 or 1, the size of longTable.
     */
    private static int decodeInt(int id, long key) {
        int index = id ^ (int) (key & 0x7fffL) ^ 0x5608;
        if (integerCache[index] == null) {
            // Keeps only the low 32 bits of the unmasked long. new Integer creates a fresh box,
            // which is cached so that later calls return the same object.
            integerCache[index] = new Integer((int) (longTable[index] ^ key));
        }
        return integerCache[index];
    }

    /**
     * Throws any Throwable without declaring it. T is inferred as RuntimeException at the call
     * site, so checked exceptions pass the compiler, and the cast is erased at run time. The
     * declared return type lets callers write throw rethrowUnchecked(t).
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Holds the single outcome of a one-time link step, either a value or the LinkageError it
     * failed with, in one of 24 cells shared by the helpers below.
     */
    private static final class CallSiteCache {
        /**
         * Cell 1 holds the bootstrap MethodHandle; each of cells 0 and 2 to 23 belongs to exactly
         * one call* helper.
         */
        static final AtomicReferenceArray<CallSiteCache> cells = new AtomicReferenceArray<CallSiteCache>(24);
        final Object value;
        final LinkageError error;

        CallSiteCache(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * The first outcome stored in a cell wins, and a thread that loses the race gets the
         * winner's entry and drops its own, so every caller sees one result per cell. A stored
         * failure is never replaced, so later calls rethrow it instead of retrying.
         */
        static CallSiteCache keep(int cell, Object value, LinkageError error) {
            cells.compareAndSet(cell, null, new CallSiteCache(value, error));
            return cells.get(cell);
        }

        /**
         * Throws the stored LinkageError on every call when there is one; otherwise returns the
         * value.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * Runs a bootstrap with (lookup, name, type) and accepts only a CallSite whose target type
         * equals arguments[2] exactly, because the helpers call it with invokeExact. Errors pass
         * through unchanged, and other failures become BootstrapMethodError.
         */
        static Object link(MethodHandle bootstrap, Object... arguments) {
            try {
                final Object result = bootstrap.invokeWithArguments(arguments);
                if (!(result instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite) result).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                }
                return result;
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * Requires a bootstrap with at least two parameters whose first is a Lookup. It runs the
         * bootstrap, then passes the result through an identity handle for the class in
         * arguments[2], and a result of another type ends up as BootstrapMethodError.
         */
        static Object constant(MethodHandle bootstrap, Object... arguments) {
            try {
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                final Object result = bootstrap.invokeWithArguments(arguments);
                return MethodHandles.identity(((Class<?>) arguments[2])).invoke(result);
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * Maps a reflective failure to the matching LinkageError. A LinkageError cause is returned
         * as it is. IllegalAccessException, NoSuchMethodException and NoSuchFieldException get
         * their Error counterparts, and anything else becomes IncompatibleClassChangeError, with
         * the original cause, or the exception itself, attached.
         */
        static LinkageError toLinkageError(ReflectiveOperationException throwable) {
            if (throwable.getCause() instanceof LinkageError) {
                return (LinkageError) throwable.getCause();
            }
            LinkageError error = new IncompatibleClassChangeError(throwable.getMessage());
            if (throwable instanceof IllegalAccessException) {
                error = new IllegalAccessError(throwable.getMessage());
            }
            if (throwable instanceof NoSuchMethodException) {
                error = new NoSuchMethodError(throwable.getMessage());
            }
            if (throwable instanceof NoSuchFieldException) {
                error = new NoSuchFieldError(throwable.getMessage());
            }
            error.initCause(throwable.getCause() == null ? throwable : throwable.getCause());
            return error;
        }

        /**
         * The same unchecked rethrow as the outer class's, so a failure in a linked target reaches
         * the caller as the original Throwable.
         */
        static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
            throw (T) throwable;
        }
    }

    /**
     * Links cell 0 on first use with an empty name and the type (Object, Object, long)void, then
     * invokes its target with exactly those argument types. A linking failure is cached too, so
     * every later call rethrows it.
     */
    private static void callCleanupInvalidProfile(Object arg0, Object arg1, long seed) {
        CallSiteCache cache = CallSiteCache.cells.get(0);
        if (cache == null) {
            try {
                cache = CallSiteCache.keep(0, CallSiteCache.link(bootstrapHandle(), MethodHandles.lookup(), "", callType1()), null);
            } catch (LinkageError e) {
                cache = CallSiteCache.keep(0, null, e);
            }
        }
        try {
            ((CallSite) cache.get()).getTarget().invokeExact(arg0, arg1, seed);
        } catch (Throwable e) {
            // Anything the target throws, or a cached LinkageError, is rethrown without wrapping.
            throw CallSiteCache.rethrow(e);
        }
    }

    /**
     * Finds the static method a of CallSiteBootstrap with the three-parameter bootstrap type and
     * caches the handle in cell 1. A lookup failure is cached as a LinkageError and rethrown by
     * get() on this and every later request.
     */
    private static MethodHandle bootstrapHandle() {
        CallSiteCache handle = CallSiteCache.cells.get(1);
        if (handle == null) {
            try {
                handle = CallSiteCache.keep(1, MethodHandles.lookup().findStatic(CallSiteBootstrap.class, "a", bootstrapType()), null);
            } catch (ReflectiveOperationException e) {
                handle = CallSiteCache.keep(1, null, CallSiteCache.toLinkageError(e));
            } catch (LinkageError e) {
                handle = CallSiteCache.keep(1, null, e);
            }
        }
        return (MethodHandle) handle.get();
    }

    /**
     * The standard invokedynamic bootstrap shape: (Lookup, String, MethodType) returning CallSite.
     */
    private static MethodType bootstrapType() {
        Class<?>[] arr = {MethodHandles.Lookup.class, String.class, MethodType.class};
        return MethodType.methodType(CallSite.class, arr);
    }

    /**
     * Two Objects and a long, returning void; cells 0, 6, 7, 14, 17, 19, 21, 22 and 23 use this
     * type.
     */
    private static MethodType callType1() {
        Class<?>[] arr = {Object.class, Object.class, long.class};
        return MethodType.methodType(void.class, arr);
    }

    /**
     * Cell 2, typed by callType2; the cast to Profile matches the declared return type, which
     * invokeExact requires.
     */
    private static Profile callLoad(Object arg0, long seed) {
        CallSiteCache cache = CallSiteCache.cells.get(2);
        if (cache == null) {
            try {
                cache = CallSiteCache.keep(2, CallSiteCache.link(bootstrapHandle(), MethodHandles.lookup(), "", callType2()), null);
            } catch (LinkageError e) {
                cache = CallSiteCache.keep(2, null, e);
            }
        }
        try {
            return (Profile) ((CallSite) cache.get()).getTarget().invokeExact(arg0, seed);
        } catch (Throwable e) {
            throw CallSiteCache.rethrow(e);
        }
    }

    /**
     * One Object and a long, returning Profile; used by cells 2 and 18.
     */
    private static MethodType callType2() {
        Class<?>[] arr = {Object.class, long.class};
        return MethodType.methodType(Profile.class, arr);
    }

    /**
     * Cell 3, typed by callType3; loadProfile uses its result only to test the name for null.
     */
    private static String callGetUsername(Object arg0, Object arg1, long seed) {
        CallSiteCache cache = CallSiteCache.cells.get(3);
        if (cache == null) {
            try {
                cache = CallSiteCache.keep(3, CallSiteCache.link(bootstrapHandle(), MethodHandles.lookup(), "", callType3()), null);
            } catch (LinkageError e) {
                cache = CallSiteCache.keep(3, null, e);
            }
        }
        try {
            return (String) ((CallSite) cache.get()).getTarget().invokeExact(arg0, arg1, seed);
        } catch (Throwable e) {
            throw CallSiteCache.rethrow(e);
        }
    }

    /**
     * Two Objects and a long, returning String; used by cells 3, 4, 5, 9 and 11.
     */
    private static MethodType callType3() {
        Class<?>[] arr = {Object.class, Object.class, long.class};
        return MethodType.methodType(String.class, arr);
    }

    /**
     * Cell 4 has the same type as cell 3 but is linked separately; its result supplies the length
     * that is compared with the limit.
     */
    private static String callGetUsername2(Object arg0, Object arg1, long seed) {
        CallSiteCache cache = CallSiteCache.cells.get(4);
        if (cache == null) {
            try {
                cache = CallSiteCache.keep(4, CallSiteCache.link(bootstrapHandle(), MethodHandles.lookup(), "", callType3()), null);
            } catch (LinkageError e) {
                cache = CallSiteCache.keep(4, null, e);
            }
        }
        try {
            return (String) ((CallSite) cache.get()).getTarget().invokeExact(arg0, arg1, seed);
        } catch (Throwable e) {
            throw CallSiteCache.rethrow(e);
        }
    }

    /**
     * Cell 5; its result is the string that gets cut.
     */
    private static String callGetUsername3(Object arg0, Object arg1, long seed) {
        CallSiteCache cache = CallSiteCache.cells.get(5);
        if (cache == null) {
            try {
                cache = CallSiteCache.keep(5, CallSiteCache.link(bootstrapHandle(), MethodHandles.lookup(), "", callType3()), null);
            } catch (LinkageError e) {
                cache = CallSiteCache.keep(5, null, e);
            }
        }
        try {
            return (String) ((CallSite) cache.get()).getTarget().invokeExact(arg0, arg1, seed);
        } catch (Throwable e) {
            throw CallSiteCache.rethrow(e);
        }
    }

    /**
     * Cell 6; receives the profile and a one-element array holding the shortened name.
     */
    private static void callSetUsername(Object arg0, Object arg1, long seed) {
        CallSiteCache cache = CallSiteCache.cells.get(6);
        if (cache == null) {
            try {
                cache = CallSiteCache.keep(6, CallSiteCache.link(bootstrapHandle(), MethodHandles.lookup(), "", callType1()), null);
            } catch (LinkageError e) {
                cache = CallSiteCache.keep(6, null, e);
            }
        }
        try {
            ((CallSite) cache.get()).getTarget().invokeExact(arg0, arg1, seed);
        } catch (Throwable e) {
            throw CallSiteCache.rethrow(e);
        }
    }

    /**
     * Cell 7; loadProfile passes it this loader and an array holding the profile.
     */
    private static void callPopulateProfile(Object arg0, Object arg1, long seed) {
        CallSiteCache cache = CallSiteCache.cells.get(7);
        if (cache == null) {
            try {
                cache = CallSiteCache.keep(7, CallSiteCache.link(bootstrapHandle(), MethodHandles.lookup(), "", callType1()), null);
            } catch (LinkageError e) {
                cache = CallSiteCache.keep(7, null, e);
            }
        }
        try {
            ((CallSite) cache.get()).getTarget().invokeExact(arg0, arg1, seed);
        } catch (Throwable e) {
            throw CallSiteCache.rethrow(e);
        }
    }

    /**
     * Cell 8; supplies the manifests for the version lookup, while cell 13 serves the second read
     * of them.
     */
    private static VersionManifestCache callGetVersionManifests(Object arg0, Object arg1, long seed) {
        CallSiteCache cache = CallSiteCache.cells.get(8);
        if (cache == null) {
            try {
                cache = CallSiteCache.keep(8, CallSiteCache.link(bootstrapHandle(), MethodHandles.lookup(), "", callType4()), null);
            } catch (LinkageError e) {
                cache = CallSiteCache.keep(8, null, e);
            }
        }
        try {
            return (VersionManifestCache) ((CallSite) cache.get()).getTarget().invokeExact(arg0, arg1, seed);
        } catch (Throwable e) {
            throw CallSiteCache.rethrow(e);
        }
    }

    /**
     * Two Objects and a long, returning VersionManifestCache; shared by cells 8 and 13.
     */
    private static MethodType callType4() {
        Class<?>[] arr = {Object.class, Object.class, long.class};
        return MethodType.methodType(VersionManifestCache.class, arr);
    }

    /**
     * Cell 9; its String is the version name handed to the lookup in cell 10.
     */
    private static String callGetVersion(Object arg0, Object arg1, long seed) {
        CallSiteCache cache = CallSiteCache.cells.get(9);
        if (cache == null) {
            try {
                cache = CallSiteCache.keep(9, CallSiteCache.link(bootstrapHandle(), MethodHandles.lookup(), "", callType3()), null);
            } catch (LinkageError e) {
                cache = CallSiteCache.keep(9, null, e);
            }
        }
        try {
            return (String) ((CallSite) cache.get()).getTarget().invokeExact(arg0, arg1, seed);
        } catch (Throwable e) {
            throw CallSiteCache.rethrow(e);
        }
    }

    /**
     * Cell 10; a null result is what makes populateProfile set new values.
     */
    private static VersionEntry callFindVersion(Object arg0, Object arg1, long seed) {
        CallSiteCache cache = CallSiteCache.cells.get(10);
        if (cache == null) {
            try {
                cache = CallSiteCache.keep(10, CallSiteCache.link(bootstrapHandle(), MethodHandles.lookup(), "", callType5()), null);
            } catch (LinkageError e) {
                cache = CallSiteCache.keep(10, null, e);
            }
        }
        try {
            return (VersionEntry) ((CallSite) cache.get()).getTarget().invokeExact(arg0, arg1, seed);
        } catch (Throwable e) {
            throw CallSiteCache.rethrow(e);
        }
    }

    private static MethodType callType5() {
        Class<?>[] arr = {Object.class, Object.class, long.class};
        return MethodType.methodType(VersionEntry.class, arr);
    }

    /**
     * Cell 11; evaluated last in the nested expression, on the object that cell 12 returned.
     */
    private static String callGetRelease(Object arg0, Object arg1, long seed) {
        CallSiteCache cache = CallSiteCache.cells.get(11);
        if (cache == null) {
            try {
                cache = CallSiteCache.keep(11, CallSiteCache.link(bootstrapHandle(), MethodHandles.lookup(), "", callType3()), null);
            } catch (LinkageError e) {
                cache = CallSiteCache.keep(11, null, e);
            }
        }
        try {
            return (String) ((CallSite) cache.get()).getTarget().invokeExact(arg0, arg1, seed);
        } catch (Throwable e) {
            throw CallSiteCache.rethrow(e);
        }
    }

    /**
     * Cell 12, which returns the nested LatestInfo type; its result feeds cell 11.
     */
    private static MinecraftVersionManifestJson$LatestInfo callGetLatest(Object arg0, Object arg1, long seed) {
        CallSiteCache cache = CallSiteCache.cells.get(12);
        if (cache == null) {
            try {
                cache = CallSiteCache.keep(12, CallSiteCache.link(bootstrapHandle(), MethodHandles.lookup(), "", callType6()), null);
            } catch (LinkageError e) {
                cache = CallSiteCache.keep(12, null, e);
            }
        }
        try {
            return (MinecraftVersionManifestJson$LatestInfo) ((CallSite) cache.get()).getTarget().invokeExact(arg0, arg1, seed);
        } catch (Throwable e) {
            throw CallSiteCache.rethrow(e);
        }
    }

    /**
     * Two Objects and a long, returning the LatestInfo type; used only by cell 12.
     */
    private static MethodType callType6() {
        Class<?>[] arr = {Object.class, Object.class, long.class};
        return MethodType.methodType(MinecraftVersionManifestJson$LatestInfo.class, arr);
    }

    /**
     * Cell 13; the first step of the nested lookup of the release name.
     */
    private static VersionManifestCache callGetVersionManifests2(Object arg0, Object arg1, long seed) {
        CallSiteCache cache = CallSiteCache.cells.get(13);
        if (cache == null) {
            try {
                cache = CallSiteCache.keep(13, CallSiteCache.link(bootstrapHandle(), MethodHandles.lookup(), "", callType4()), null);
            } catch (LinkageError e) {
                cache = CallSiteCache.keep(13, null, e);
            }
        }
        try {
            return (VersionManifestCache) ((CallSite) cache.get()).getTarget().invokeExact(arg0, arg1, seed);
        } catch (Throwable e) {
            throw CallSiteCache.rethrow(e);
        }
    }

    /**
     * Cell 14; receives the profile and an array holding the release name.
     */
    private static void callSetVersion(Object arg0, Object arg1, long seed) {
        CallSiteCache cache = CallSiteCache.cells.get(14);
        if (cache == null) {
            try {
                cache = CallSiteCache.keep(14, CallSiteCache.link(bootstrapHandle(), MethodHandles.lookup(), "", callType1()), null);
            } catch (LinkageError e) {
                cache = CallSiteCache.keep(14, null, e);
            }
        }
        try {
            ((CallSite) cache.get()).getTarget().invokeExact(arg0, arg1, seed);
        } catch (Throwable e) {
            throw CallSiteCache.rethrow(e);
        }
    }

    /**
     * Cell 15; applied to the object from cell 16, so cell 16 is linked and called first.
     */
    private static File callGetBaseDir(Object arg0, Object arg1, long seed) {
        CallSiteCache cache = CallSiteCache.cells.get(15);
        if (cache == null) {
            try {
                cache = CallSiteCache.keep(15, CallSiteCache.link(bootstrapHandle(), MethodHandles.lookup(), "", callType7()), null);
            } catch (LinkageError e) {
                cache = CallSiteCache.keep(15, null, e);
            }
        }
        try {
            return (File) ((CallSite) cache.get()).getTarget().invokeExact(arg0, arg1, seed);
        } catch (Throwable e) {
            throw CallSiteCache.rethrow(e);
        }
    }

    /**
     * Two Objects and a long, returning File; used only by cell 15.
     */
    private static MethodType callType7() {
        Class<?>[] arr = {Object.class, Object.class, long.class};
        return MethodType.methodType(File.class, arr);
    }

    /**
     * Cell 16; given the launcher by populateProfile.
     */
    private static GameDirectories callGetDirectories(Object arg0, Object arg1, long seed) {
        CallSiteCache cache = CallSiteCache.cells.get(16);
        if (cache == null) {
            try {
                cache = CallSiteCache.keep(16, CallSiteCache.link(bootstrapHandle(), MethodHandles.lookup(), "", callType8()), null);
            } catch (LinkageError e) {
                cache = CallSiteCache.keep(16, null, e);
            }
        }
        try {
            return (GameDirectories) ((CallSite) cache.get()).getTarget().invokeExact(arg0, arg1, seed);
        } catch (Throwable e) {
            throw CallSiteCache.rethrow(e);
        }
    }

    private static MethodType callType8() {
        Class<?>[] arr = {Object.class, Object.class, long.class};
        return MethodType.methodType(GameDirectories.class, arr);
    }

    /**
     * Cell 17; receives the profile and an array holding the base directory.
     */
    private static void callSetGameDir(Object arg0, Object arg1, long seed) {
        CallSiteCache cache = CallSiteCache.cells.get(17);
        if (cache == null) {
            try {
                cache = CallSiteCache.keep(17, CallSiteCache.link(bootstrapHandle(), MethodHandles.lookup(), "", callType1()), null);
            } catch (LinkageError e) {
                cache = CallSiteCache.keep(17, null, e);
            }
        }
        try {
            ((CallSite) cache.get()).getTarget().invokeExact(arg0, arg1, seed);
        } catch (Throwable e) {
            throw CallSiteCache.rethrow(e);
        }
    }

    /**
     * Cell 18; the same type as cell 2 but a separate link, used by cleanupInvalidProfile.
     */
    private static Profile callLoad2(Object arg0, long seed) {
        CallSiteCache cache = CallSiteCache.cells.get(18);
        if (cache == null) {
            try {
                cache = CallSiteCache.keep(18, CallSiteCache.link(bootstrapHandle(), MethodHandles.lookup(), "", callType2()), null);
            } catch (LinkageError e) {
                cache = CallSiteCache.keep(18, null, e);
            }
        }
        try {
            return (Profile) ((CallSite) cache.get()).getTarget().invokeExact(arg0, seed);
        } catch (Throwable e) {
            throw CallSiteCache.rethrow(e);
        }
    }

    /**
     * Cell 19; carries the message logged before the field scan.
     */
    private static void callLogInfo(Object arg0, Object arg1, long seed) {
        CallSiteCache cache = CallSiteCache.cells.get(19);
        if (cache == null) {
            try {
                cache = CallSiteCache.keep(19, CallSiteCache.link(bootstrapHandle(), MethodHandles.lookup(), "", callType1()), null);
            } catch (LinkageError e) {
                cache = CallSiteCache.keep(19, null, e);
            }
        }
        try {
            ((CallSite) cache.get()).getTarget().invokeExact(arg0, arg1, seed);
        } catch (Throwable e) {
            throw CallSiteCache.rethrow(e);
        }
    }

    /**
     * Cell 20; the cast to boolean must match callType9 for invokeExact, so the primitive comes
     * back without boxing.
     */
    private static boolean callIsInvalid(Object arg0, Object arg1, long seed) {
        CallSiteCache cache = CallSiteCache.cells.get(20);
        if (cache == null) {
            try {
                cache = CallSiteCache.keep(20, CallSiteCache.link(bootstrapHandle(), MethodHandles.lookup(), "", callType9()), null);
            } catch (LinkageError e) {
                cache = CallSiteCache.keep(20, null, e);
            }
        }
        try {
            return (boolean) ((CallSite) cache.get()).getTarget().invokeExact(arg0, arg1, seed);
        } catch (Throwable e) {
            throw CallSiteCache.rethrow(e);
        }
    }

    /**
     * Two Objects and a long, returning boolean; used only by cell 20.
     */
    private static MethodType callType9() {
        Class<?>[] arr = {Object.class, Object.class, long.class};
        return MethodType.methodType(boolean.class, arr);
    }

    /**
     * Cell 21; carries the message logged just before the file is deleted.
     */
    private static void callLogInfo2(Object arg0, Object arg1, long seed) {
        CallSiteCache cache = CallSiteCache.cells.get(21);
        if (cache == null) {
            try {
                cache = CallSiteCache.keep(21, CallSiteCache.link(bootstrapHandle(), MethodHandles.lookup(), "", callType1()), null);
            } catch (LinkageError e) {
                cache = CallSiteCache.keep(21, null, e);
            }
        }
        try {
            ((CallSite) cache.get()).getTarget().invokeExact(arg0, arg1, seed);
        } catch (Throwable e) {
            throw CallSiteCache.rethrow(e);
        }
    }

    /**
     * Cell 22; carries the composed message reporting the result of the delete.
     */
    private static void callLogInfo3(Object arg0, Object arg1, long seed) {
        CallSiteCache cache = CallSiteCache.cells.get(22);
        if (cache == null) {
            try {
                cache = CallSiteCache.keep(22, CallSiteCache.link(bootstrapHandle(), MethodHandles.lookup(), "", callType1()), null);
            } catch (LinkageError e) {
                cache = CallSiteCache.keep(22, null, e);
            }
        }
        try {
            ((CallSite) cache.get()).getTarget().invokeExact(arg0, arg1, seed);
        } catch (Throwable e) {
            throw CallSiteCache.rethrow(e);
        }
    }

    /**
     * Cell 23; carries the closing message logged when no removal ended cleanupInvalidProfile.
     */
    private static void callLogInfo4(Object arg0, Object arg1, long seed) {
        CallSiteCache cache = CallSiteCache.cells.get(23);
        if (cache == null) {
            try {
                cache = CallSiteCache.keep(23, CallSiteCache.link(bootstrapHandle(), MethodHandles.lookup(), "", callType1()), null);
            } catch (LinkageError e) {
                cache = CallSiteCache.keep(23, null, e);
            }
        }
        try {
            ((CallSite) cache.get()).getTarget().invokeExact(arg0, arg1, seed);
        } catch (Throwable e) {
            throw CallSiteCache.rethrow(e);
        }
    }

}
