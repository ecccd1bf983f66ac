package network.sonoyuncu.launcher;

import network.sonoyuncu.launcher.installer.minecraft.json.*;
import java.io.File;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReferenceArray;

import network.sonoyuncu.launcher.installer.minecraft.InstallInfo;
import network.sonoyuncu.launcher.installer.minecraft.MinecraftLibraryFile;
import network.sonoyuncu.launcher.installer.minecraft.json.MinecraftVersionJson;
import network.sonoyuncu.launcher.profile.Profile;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;

public class Launcher {

    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    public static List collectLibraryFiles(Object[] args) throws Exception {
        List libraries = (List) args[0];
        List files = new ArrayList<>();
        int i = 0;
        while (i < libraries.size()) {
            MinecraftLibraryFile lib = (MinecraftLibraryFile) libraries.get(i);
            File f = toLibraryFile(lib, new Object[0], 72900935549926571L);
            files.add(f);
            i++;
        }
        return files;
    }


    public static boolean launchGame(Object[] args) {
        Launcher2 launcher = (Launcher2) args[0];
        MinecraftVersionJson versionJson = (MinecraftVersionJson) args[1];
        String[] javaArgs = (String[]) args[2];
        InstallInfo installInfo = (InstallInfo) args[3];
        List extractedFiles = (List) args[4];
        try {
            GameDirectories dirs = getGameDirectories(launcher, new Object[0], 84451235394557323L);
            String versionId = getVersionId(versionJson, new Object[0], 75412282305079457L);
            File versionFolder = getVersionFolder(dirs, new Object[]{versionId}, 81626806262408597L);
            String nativesPath = versionFolder.getAbsolutePath();
            prepareNativesPath(new Object[]{nativesPath}, 102307557439731972L);
            System.setProperty(decodeString(-15868, -4372), nativesPath);
            System.setProperty(decodeString(-15858, 28089), nativesPath);
            System.setProperty(decodeString(-15859, -25251), nativesPath);

            String downloadKey = decodeString(-15863, -14496);
            MinecraftVersionJson$DownloadInfo downloadInfo = getDownloadInfo(versionJson, new Object[]{downloadKey}, 59496916027249091L);
            String expectedHash = getDownloadSha1(downloadInfo, new Object[0], 101679992890413479L);
            File jarFile = getJarFileToHash(installInfo, new Object[0], 69450590083289160L);
            String actualHash = computeSha1(new Object[]{jarFile}, 88800294710995109L);
            if (!expectedHash.equals(actualHash)) {
                ErrorReport theme = getTheme(launcher, new Object[0], 84060952660449729L);
                reportError(new Object[]{theme, decodeString(-15867, -24534), decodeString(-15857, 13830)}, 71228984303638275L);
                System.exit(0);
                return false;
            }

            String versionIdAgain = getVersionIdAgain(versionJson, new Object[0], 75412282305079457L);
            if (versionIdAgain.contains(decodeString(-15860, 1109))) {
                String propertyKey = decodeString(-15864, 2046);
                String jarPath = getJarFilePath(installInfo, new Object[0], 69450590083289160L).getAbsolutePath();
                System.setProperty(propertyKey, jarPath);
            }

            try {
                Launcher2 mainLauncher = Launcher2.instance;
                String message = new StringBuilder(decodeString(-15865, -15357)).append(getMemory(getProfile(Launcher2.instance, new Object[0], 98005867183545428L), new Object[0], 88083803848024808L)).append(decodeString(-15862, 20547)).append(getTotalMemory(new Object[0], 85815288165542428L)).append(decodeString(-15866, -12329)).append(getDefaultMemory(new Object[0], 86032715463073143L)).toString();
                logInfo(mainLauncher, new Object[]{message}, 96012802509434236L);
            } catch (Exception e) {
                e.printStackTrace();
            }

            boolean protectedClient = isProtected(installInfo, new Object[0], 73071985324818978L);
            if (protectedClient) {
                URL[] urls = new URL[extractedFiles.size()];
                for (int i = 0; i < extractedFiles.size(); ++i) {
                    urls[i] = ((File) extractedFiles.get(i)).toURI().toURL();
                }
                LaunchThread launchThread = new LaunchThread(versionJson, javaArgs, new EncryptedClassLoader(urls, installInfo));
                launchThread.start();
                return true;
            }

            URL[] urls = new URL[extractedFiles.size() + 1];
            File jarToLoad = getJarFileToLoad(installInfo, new Object[0], 69450590083289160L);
            urls[0] = jarToLoad.toURI().toURL();
            for (int i = 0; i < extractedFiles.size(); ++i) {
                urls[i + 1] = ((File) extractedFiles.get(i)).toURI().toURL();
            }

            UrlClassLoader urlClassLoader = new UrlClassLoader(urls);
            LaunchThread launchThread = new LaunchThread(versionJson, javaArgs, urlClassLoader);
            launchThread.start();
            return true;
        } catch (Exception e) {
            LogManager.getRootLogger().log(Level.WARN, decodeString(-15861, -21686), e);
            return false;
        }
    }

    // Lazily decodes one entry of the string table and caches it.
    private static String decodeString(final int id, final int key) {
        final int buf = (id ^ 0xFFFFC20C) & 0xFFFF;
        if (Launcher.decodedStrings[buf] == null) {
            final char[] data = Launcher.encodedStrings[buf].toCharArray();
            final int e = switch (data[0] & 0xFF) {
                default -> 81;
                case 0 -> 92;
                case 1 -> 244;
                case 2 -> 222;
                case 3 -> 247;
                case 4 -> 192;
                case 5 -> 87;
                case 6 -> 225;
                case 7 -> 28;
                case 8 -> 129;
                case 9 -> 85;
                case 10 -> 127;
                case 11 -> 229;
                case 12 -> 31;
                case 13 -> 183;
                case 14 -> 119;
                case 15 -> 5;
                case 16 -> 155;
                case 17 -> 51;
                case 18 -> 53;
                case 19 -> 217;
                case 20 -> 8;
                case 21 -> 195;
                case 22 -> 251;
                case 23 -> 98;
                case 24 -> 72;
                case 25 -> 111;
                case 26 -> 3;
                case 27 -> 179;
                case 28 -> 96;
                case 29 -> 13;
                case 30 -> 18;
                case 31 -> 126;
                case 32 -> 78;
                case 33 -> 29;
                case 34 -> 199;
                case 35 -> 82;
                case 36 -> 118;
                case 37 -> 37;
                case 38 -> 250;
                case 39 -> 235;
                case 40 -> 60;
                case 41 -> 174;
                case 42 -> 248;
                case 43 -> 204;
                case 44 -> 226;
                case 45 -> 46;
                case 46 -> 76;
                case 47 -> 24;
                case 48 -> 215;
                case 49 -> 146;
                case 50 -> 97;
                case 51 -> 243;
                case 52 -> 170;
                case 53 -> 191;
                case 54 -> 209;
                case 55 -> 106;
                case 56 -> 205;
                case 57 -> 94;
                case 58 -> 95;
                case 59 -> 228;
                case 60 -> 117;
                case 61 -> 212;
                case 62 -> 172;
                case 63 -> 83;
                case 64 -> 181;
                case 65 -> 27;
                case 66 -> 163;
                case 67 -> 6;
                case 68 -> 200;
                case 69 -> 43;
                case 70 -> 44;
                case 71 -> 122;
                case 72 -> 15;
                case 73 -> 58;
                case 74 -> 171;
                case 75 -> 158;
                case 76 -> 123;
                case 77 -> 140;
                case 78 -> 19;
                case 79 -> 227;
                case 80 -> 56;
                case 81 -> 63;
                case 82 -> 246;
                case 83 -> 21;
                case 84 -> 108;
                case 85 -> 109;
                case 86 -> 35;
                case 87 -> 169;
                case 88 -> 197;
                case 89 -> 45;
                case 90 -> 166;
                case 91 -> 90;
                case 92 -> 34;
                case 93 -> 210;
                case 94 -> 36;
                case 95 -> 213;
                case 96 -> 132;
                case 97 -> 113;
                case 98 -> 188;
                case 99 -> 177;
                case 100 -> 42;
                case 101 -> 41;
                case 102 -> 103;
                case 103 -> 131;
                case 104 -> 124;
                case 105 -> 208;
                case 106 -> 67;
                case 107 -> 134;
                case 108 -> 233;
                case 109 -> 47;
                case 110 -> 12;
                case 111 -> 30;
                case 112 -> 151;
                case 113 -> 137;
                case 114 -> 186;
                case 115 -> 159;
                case 116 -> 100;
                case 117 -> 220;
                case 118 -> 49;
                case 119 -> 164;
                case 120 -> 157;
                case 121 -> 144;
                case 122 -> 88;
                case 123 -> 115;
                case 124 -> 242;
                case 125 -> 68;
                case 126 -> 16;
                case 127 -> 39;
                case 128 -> 152;
                case 129 -> 74;
                case 130 -> 48;
                case 131 -> 73;
                case 132 -> 11;
                case 133 -> 218;
                case 134 -> 230;
                case 135 -> 149;
                case 136 -> 10;
                case 137 -> 236;
                case 138 -> 102;
                case 139 -> 190;
                case 140 -> 139;
                case 141 -> 9;
                case 142 -> 50;
                case 143 -> 142;
                case 144 -> 154;
                case 145 -> 249;
                case 146 -> 52;
                case 147 -> 198;
                case 148 -> 114;
                case 149 -> 194;
                case 150 -> 187;
                case 151 -> 161;
                case 152 -> 4;
                case 153 -> 241;
                case 154 -> 65;
                case 155 -> 104;
                case 156 -> 135;
                case 157 -> 125;
                case 158 -> 176;
                case 159 -> 219;
                case 160 -> 165;
                case 161 -> 254;
                case 162 -> 20;
                case 163 -> 84;
                case 164 -> 26;
                case 165 -> 207;
                case 166 -> 116;
                case 167 -> 240;
                case 168 -> 239;
                case 169 -> 237;
                case 170 -> 121;
                case 171 -> 59;
                case 172 -> 238;
                case 173 -> 32;
                case 174 -> 147;
                case 175 -> 252;
                case 176 -> 175;
                case 177 -> 234;
                case 178 -> 202;
                case 179 -> 221;
                case 180 -> 40;
                case 181 -> 38;
                case 182 -> 189;
                case 183 -> 193;
                case 184 -> 168;
                case 185 -> 253;
                case 186 -> 77;
                case 187 -> 93;
                case 188 -> 150;
                case 189 -> 156;
                case 190 -> 99;
                case 191 -> 223;
                case 192 -> 64;
                case 193 -> 62;
                case 194 -> 0;
                case 195 -> 185;
                case 196 -> 232;
                case 197 -> 57;
                case 198 -> 55;
                case 199 -> 71;
                case 200 -> 110;
                case 201 -> 153;
                case 202 -> 89;
                case 203 -> 91;
                case 204 -> 69;
                case 205 -> 203;
                case 206 -> 112;
                case 207 -> 61;
                case 208 -> 160;
                case 209 -> 148;
                case 210 -> 2;
                case 211 -> 1;
                case 212 -> 173;
                case 213 -> 196;
                case 214 -> 138;
                case 215 -> 143;
                case 216 -> 86;
                case 217 -> 133;
                case 218 -> 182;
                case 219 -> 224;
                case 220 -> 17;
                case 221 -> 245;
                case 222 -> 54;
                case 223 -> 162;
                case 224 -> 75;
                case 225 -> 7;
                case 226 -> 206;
                case 227 -> 136;
                case 228 -> 145;
                case 229 -> 22;
                case 230 -> 180;
                case 231 -> 184;
                case 232 -> 231;
                case 233 -> 25;
                case 234 -> 141;
                case 235 -> 101;
                case 236 -> 33;
                case 237 -> 128;
                case 238 -> 201;
                case 239 -> 178;
                case 240 -> 120;
                case 241 -> 211;
                case 242 -> 80;
                case 243 -> 79;
                case 244 -> 105;
                case 245 -> 167;
                case 246 -> 70;
                case 247 -> 214;
                case 248 -> 130;
                case 249 -> 14;
                case 250 -> 107;
                case 251 -> 66;
                case 252 -> 255;
                case 253 -> 23;
                case 254 -> 216;
            };
            int f = (key & 0xFF) - e;
            int f2 = (f < 0) ? (f + 256) : f;
            int g = ((key & 0xFFFF) >>> 8) - e;
            int g2 = (g < 0) ? (g + 256) : g;
            for (int i = 0; i < data.length; ++i) {
                if (i % 2 == 0) {
                    data[i] ^= (char) f2;
                    f2 = ((f2 >>> 3 | f2 << 5) ^ data[i]);
                    f2 &= 0xFF;
                } else {
                    data[i] ^= (char) g2;
                    g2 = ((g2 >>> 3 | g2 << 5) ^ data[i]);
                    g2 &= 0xFF;
                }
            }
            Launcher.decodedStrings[buf] = new String(data).intern();
        }
        return Launcher.decodedStrings[buf];
    }

    private static File toLibraryFile(Object p0, Object p1, long p2) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(0);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(0, CallSiteLinkage.site(Launcher.bootstrapHandle(), MethodHandles.lookup(), "", Launcher.fileCallType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(0, null, error);
            }
        }
        try {
            return (File) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static MethodHandle bootstrapHandle() {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(1);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(1, MethodHandles.lookup().findStatic(CallSiteBootstrap.class, "a", Launcher.bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                linked = CallSiteLinkage.keep(1, null, CallSiteLinkage.failure(error));
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    private static MethodType bootstrapType() {
        Class<?>[] parameters = new Class<?>[3];
        parameters[0] = MethodHandles.Lookup.class;
        parameters[1] = String.class;
        parameters[2] = MethodType.class;
        return MethodType.methodType(CallSite.class, parameters);
    }

    private static MethodType fileCallType() {
        Class<?>[] parameters = new Class<?>[3];
        parameters[0] = Object.class;
        parameters[1] = Object.class;
        parameters[2] = Long.TYPE;
        return MethodType.methodType(File.class, parameters);
    }

    private static GameDirectories getGameDirectories(Object p0, Object p1, long p2) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(2);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(2, CallSiteLinkage.site(Launcher.bootstrapHandle(), MethodHandles.lookup(), "", Launcher.directoriesCallType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(2, null, error);
            }
        }
        try {
            return (GameDirectories) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static MethodType directoriesCallType() {
        Class<?>[] parameters = new Class<?>[3];
        parameters[0] = Object.class;
        parameters[1] = Object.class;
        parameters[2] = Long.TYPE;
        return MethodType.methodType(GameDirectories.class, parameters);
    }

    private static String getVersionId(Object p0, Object p1, long p2) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(3);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(3, CallSiteLinkage.site(Launcher.bootstrapHandle(), MethodHandles.lookup(), "", Launcher.stringCallType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(3, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static MethodType stringCallType() {
        Class<?>[] parameters = new Class<?>[3];
        parameters[0] = Object.class;
        parameters[1] = Object.class;
        parameters[2] = Long.TYPE;
        return MethodType.methodType(String.class, parameters);
    }

    private static File getVersionFolder(Object p0, Object p1, long p2) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(4);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(4, CallSiteLinkage.site(Launcher.bootstrapHandle(), MethodHandles.lookup(), "", Launcher.fileCallType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(4, null, error);
            }
        }
        try {
            return (File) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static void prepareNativesPath(Object p0, long p1) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(5);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(5, CallSiteLinkage.site(Launcher.bootstrapHandle(), MethodHandles.lookup(), "", Launcher.voidCallType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(5, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static MethodType voidCallType() {
        Class<?>[] parameters = new Class<?>[2];
        parameters[0] = Object.class;
        parameters[1] = Long.TYPE;
        return MethodType.methodType(Void.TYPE, parameters);
    }

    private static String getDownloadSha1(Object p0, Object p1, long p2) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(6);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(6, CallSiteLinkage.site(Launcher.bootstrapHandle(), MethodHandles.lookup(), "", Launcher.stringCallType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(6, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static MinecraftVersionJson$DownloadInfo getDownloadInfo(Object p0, Object p1, long p2) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(7);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(7, CallSiteLinkage.site(Launcher.bootstrapHandle(), MethodHandles.lookup(), "", Launcher.downloadInfoCallType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(7, null, error);
            }
        }
        try {
            return (MinecraftVersionJson$DownloadInfo) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static MethodType downloadInfoCallType() {
        Class<?>[] parameters = new Class<?>[3];
        parameters[0] = Object.class;
        parameters[1] = Object.class;
        parameters[2] = Long.TYPE;
        return MethodType.methodType(MinecraftVersionJson$DownloadInfo.class, parameters);
    }

    private static File getJarFileToHash(Object p0, Object p1, long p2) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(8);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(8, CallSiteLinkage.site(Launcher.bootstrapHandle(), MethodHandles.lookup(), "", Launcher.fileCallType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(8, null, error);
            }
        }
        try {
            return (File) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static String computeSha1(Object p0, long p1) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(9);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(9, CallSiteLinkage.site(Launcher.bootstrapHandle(), MethodHandles.lookup(), "", Launcher.stringLongCallType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(9, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static MethodType stringLongCallType() {
        Class<?>[] parameters = new Class<?>[2];
        parameters[0] = Object.class;
        parameters[1] = Long.TYPE;
        return MethodType.methodType(String.class, parameters);
    }

    private static ErrorReport getTheme(Object p0, Object p1, long p2) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(10);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(10, CallSiteLinkage.site(Launcher.bootstrapHandle(), MethodHandles.lookup(), "", Launcher.errorReportCallType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(10, null, error);
            }
        }
        try {
            return (ErrorReport) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static MethodType errorReportCallType() {
        Class<?>[] parameters = new Class<?>[3];
        parameters[0] = Object.class;
        parameters[1] = Object.class;
        parameters[2] = Long.TYPE;
        return MethodType.methodType(ErrorReport.class, parameters);
    }

    private static void reportError(Object p0, long p1) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(11);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(11, CallSiteLinkage.site(Launcher.bootstrapHandle(), MethodHandles.lookup(), "", Launcher.voidCallType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(11, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static String getVersionIdAgain(Object p0, Object p1, long p2) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(12);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(12, CallSiteLinkage.site(Launcher.bootstrapHandle(), MethodHandles.lookup(), "", Launcher.stringCallType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(12, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static File getJarFilePath(Object p0, Object p1, long p2) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(13);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(13, CallSiteLinkage.site(Launcher.bootstrapHandle(), MethodHandles.lookup(), "", Launcher.fileCallType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(13, null, error);
            }
        }
        try {
            return (File) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static Long getDefaultMemory(Object p0, long p1) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(14);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(14, CallSiteLinkage.site(Launcher.bootstrapHandle(), MethodHandles.lookup(), "", Launcher.longWrapperCallType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(14, null, error);
            }
        }
        try {
            return (Long) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static MethodType longWrapperCallType() {
        Class<?>[] parameters = new Class<?>[2];
        parameters[0] = Object.class;
        parameters[1] = Long.TYPE;
        return MethodType.methodType(Long.class, parameters);
    }

    private static int getTotalMemory(Object p0, long p1) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(15);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(15, CallSiteLinkage.site(Launcher.bootstrapHandle(), MethodHandles.lookup(), "", Launcher.intCallType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(15, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static MethodType intCallType() {
        Class<?>[] parameters = new Class<?>[2];
        parameters[0] = Object.class;
        parameters[1] = Long.TYPE;
        return MethodType.methodType(Integer.TYPE, parameters);
    }

    private static long getMemory(Object p0, Object p1, long p2) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(16);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(16, CallSiteLinkage.site(Launcher.bootstrapHandle(), MethodHandles.lookup(), "", Launcher.longCallType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(16, null, error);
            }
        }
        try {
            return (long) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static MethodType longCallType() {
        Class<?>[] parameters = new Class<?>[3];
        parameters[0] = Object.class;
        parameters[1] = Object.class;
        parameters[2] = Long.TYPE;
        return MethodType.methodType(Long.TYPE, parameters);
    }

    private static Profile getProfile(Object p0, Object p1, long p2) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(17);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(17, CallSiteLinkage.site(Launcher.bootstrapHandle(), MethodHandles.lookup(), "", Launcher.profileCallType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(17, null, error);
            }
        }
        try {
            return (Profile) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static MethodType profileCallType() {
        Class<?>[] parameters = new Class<?>[3];
        parameters[0] = Object.class;
        parameters[1] = Object.class;
        parameters[2] = Long.TYPE;
        return MethodType.methodType(Profile.class, parameters);
    }

    private static void logInfo(Object p0, Object p1, long p2) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(18);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(18, CallSiteLinkage.site(Launcher.bootstrapHandle(), MethodHandles.lookup(), "", Launcher.voidObjectCallType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(18, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static MethodType voidObjectCallType() {
        Class<?>[] parameters = new Class<?>[3];
        parameters[0] = Object.class;
        parameters[1] = Object.class;
        parameters[2] = Long.TYPE;
        return MethodType.methodType(Void.TYPE, parameters);
    }

    private static boolean isProtected(Object p0, Object p1, long p2) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(19);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(19, CallSiteLinkage.site(Launcher.bootstrapHandle(), MethodHandles.lookup(), "", Launcher.booleanCallType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(19, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static MethodType booleanCallType() {
        Class<?>[] parameters = new Class<?>[3];
        parameters[0] = Object.class;
        parameters[1] = Object.class;
        parameters[2] = Long.TYPE;
        return MethodType.methodType(Boolean.TYPE, parameters);
    }

    private static File getJarFileToLoad(Object p0, Object p1, long p2) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(20);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(20, CallSiteLinkage.site(Launcher.bootstrapHandle(), MethodHandles.lookup(), "", Launcher.fileCallType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(20, null, error);
            }
        }
        try {
            return (File) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    // Unpacks the string table: two blocks of length-prefixed chunks, each XOR-masked with its own key.
    static {
        final String[] data = new String[12];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        int chunkLength = '\u0006';
        int position = -1;
        int key = 123;
        boolean secondBlock = false;
        while (true) {
            position++;
            char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask = switch (index % 7) {
                    case 0 -> 96;
                    case 1 -> 111;
                    case 2 -> 37;
                    case 3 -> 101;
                    case 4 -> 71;
                    case 5 -> 120;
                    default -> 93;
                };
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            data[count++] = new String(chars).intern();
            if ((position += chunkLength) < encodedLength) {
                chunkLength = encoded.charAt(position);
                continue;
            }
            if (secondBlock) {
                break;
            }
            encoded = "";
            encodedLength = "".length();
            chunkLength = '\u0012';
            position = -1;
            key = 51;
            secondBlock = true;
        }
        encodedStrings = data;
        decodedStrings = new String[12];
    }

    // Caches each bootstrapped call site, or the linkage error raised while creating it.
    private static final class CallSiteLinkage {
        static final AtomicReferenceArray<CallSiteLinkage> cells = new AtomicReferenceArray<>(21);
        final Object value;
        final LinkageError error;

        CallSiteLinkage(final Object value, final LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static CallSiteLinkage keep(int cell, Object value, LinkageError error) {
            cells.compareAndSet(cell, null, new CallSiteLinkage(value, error));
            return cells.get(cell);
        }

        Object get() {
            if (this.error != null) {
                throw this.error;
            }
            return this.value;
        }

        static Object site(MethodHandle bootstrap, Object... arguments) {
            try {
                Object made = bootstrap.invokeWithArguments(arguments);
                if (!(made instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite) made).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                }
                return made;
            }
            catch (Error err) {
                throw err;
            }
            catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        static Object constant(MethodHandle bootstrap, Object... arguments) {
            try {
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
            }
            catch (Error err) {
                throw err;
            }
            catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        static LinkageError failure(final ReflectiveOperationException e) {
            if (e.getCause() instanceof LinkageError) {
                return (LinkageError) e.getCause();
            }
            LinkageError err = new IncompatibleClassChangeError(e.getMessage());
            if (e instanceof IllegalAccessException) {
                err = new IllegalAccessError(e.getMessage());
            }
            if (e instanceof NoSuchMethodException) {
                err = new NoSuchMethodError(e.getMessage());
            }
            if (e instanceof NoSuchFieldException) {
                err = new NoSuchFieldError(e.getMessage());
            }
            err.initCause(e.getCause() == null ? e : e.getCause());
            return err;
        }

        static <T extends Throwable> RuntimeException pass(final Throwable t) throws T {
            throw (T) t;
        }
    }
}
