/*
 * Builds a directory tree on disk under a base directory chosen per operating system, and hands
 * out File objects for its folders. The constructor gets the base directory from
 * resolveGameDirectory and then creates each child folder after its parent, because File.mkdir
 * creates only the last path element. Every folder, environment-variable and property name comes
 * from decodeString, which reads the string table the static initializer fills when the class is
 * loaded. Calls into other classes go through the private call* helpers. Each helper links a
 * CallSite through CallSiteBootstrap once, caches it in a CallSiteLinker cell, and then invokes it
 * with a long key.
 */
package network.sonoyuncu.launcher;

import network.sonoyuncu.launcher.installer.minecraft.json.*;
import java.io.File;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import network.sonoyuncu.launcher.installer.minecraft.json.MinecraftVersionJson;
import network.sonoyuncu.launcher.installer.minecraft.json.MinecraftVersionManifestJson;
import network.sonoyuncu.launcher.profile.Profile;

public class GameDirectories {
   /**
    * None of these fields is reassigned after the constructor. Every getter returns the field and
    * ignores its Object[] argument, so passing null or an empty array is fine for getters.
    */
   private File logsDir;
   /**
    * The constructor only assigns nativesDir and never calls mkdir on it, unlike the other
    * folders.
    */
   private File nativesDir;
   private File assetsDir;
   private File modsDir;
   private File savesDir;
   /**
    * Root of the layout. versionsDir, librariesDir, instancesDir, nativesDir, dataDir, modsDir,
    * tempDir and logsDir are direct children of baseDir.
    */
   private File baseDir;
   private File tempDir;
   private File versionsDir;
   /**
    * versionJarDir, cacheDir, assetsDir and profilesDir sit under dataDir, so dataDir must be
    * created before them.
    */
   private File versionJarDir;
   private File cacheDir;
   private File librariesDir;
   private File dataDir;
   private File instancesDir;
   private File profilesDir;

   public File getVersionJarDir(Object[] args) {
      return this.versionJarDir;
   }

   /**
    * Returns a File under versionJarDir without creating it. args[0] must be a
    * MinecraftVersionJson, otherwise the cast throws ClassCastException, and an empty array throws
    * ArrayIndexOutOfBoundsException.
    */
   public File resolveVersionJar(Object[] args) {
      MinecraftVersionJson versionJson = (MinecraftVersionJson)args[0];
      String fileName;
      // The first linked call is used only as a null test. The name itself comes from a second,
      // separately linked call site in cell 2, so the version object is queried twice.
      if (callGetAssets(versionJson, new Object[0], 85027883832149778L) != null) {
         fileName = callGetAssets2(versionJson, new Object[0], 85027883832149778L);
      } else {
         // When the version object yields null, a fixed decoded file name is used instead.
         fileName = decodeString(1928, 6647);
      }

      return new File(this.versionJarDir, fileName);
   }

   /**
    * Picks a folder under versionsDir for a manifest entry and creates it if absent. The mkdir
    * result is not checked, so the returned File may not exist.
    */
   public File ensureVersionFolder(Object[] args) {
      MinecraftVersionManifestJson$VersionInfo versionInfo = (MinecraftVersionManifestJson$VersionInfo)args[0];
      // Default folder name, used when the profile's boolean check returns true.
      File folder = new File(this.versionsDir, decodeString(1938, -7169));
      // The Profile comes from Launcher2.instance through cell 4, and the boolean comes from cell
      // 3. Only a false result switches to a folder named by the id string from versionInfo.
      if (!callIsSharedFolder(callGetProfile(Launcher2.instance, new Object[0], 98005867183545428L), new Object[0], 89383347688383812L)) {
         folder = new File(this.versionsDir, callGetId(versionInfo, new Object[0], 87096176322864285L));
      }

      if (!folder.exists()) {
         folder.mkdir();
      }

      return folder;
   }

   public File getAssetsDir(Object[] args) {
      return this.assetsDir;
   }

   /**
    * Order matters: each mkdir creates a single level, so dataDir is created before cacheDir,
    * assetsDir, profilesDir and versionJarDir, and instancesDir before savesDir is resolved.
    */
   public GameDirectories() {
      // resolveGameDirectory is private, but it is reached through a linked call site (cell 6)
      // with this as the target rather than called directly.
      this.baseDir = callResolveGameDirectory(this, new Object[0], 71307382886588890L);
      this.versionsDir = new File(this.baseDir, decodeString(1922, 24600));
      // The exists check avoids a redundant mkdir. mkdir returns false instead of throwing when it
      // cannot create the folder, and that result is ignored throughout the constructor.
      if (!this.versionsDir.exists()) {
         this.versionsDir.mkdir();
      }

      this.librariesDir = new File(this.baseDir, decodeString(1920, 11338));
      if (!this.librariesDir.exists()) {
         this.librariesDir.mkdir();
      }

      this.instancesDir = new File(this.baseDir, decodeString(1925, -26433));
      if (!this.instancesDir.exists()) {
         this.instancesDir.mkdir();
      }

      // nativesDir is resolved against baseDir but not created here.
      this.nativesDir = new File(this.baseDir, decodeString(1935, -7964));
      this.dataDir = new File(this.baseDir, decodeString(1932, 6719));
      if (!this.dataDir.exists()) {
         this.dataDir.mkdir();
      }

      // cacheDir is the first folder placed under dataDir. It relies on the mkdir of dataDir just
      // above.
      this.cacheDir = new File(this.dataDir, decodeString(1942, 4423));
      if (!this.cacheDir.exists()) {
         this.cacheDir.mkdir();
      }

      this.assetsDir = new File(this.dataDir, decodeString(1941, 26547));
      if (!this.assetsDir.exists()) {
         this.assetsDir.mkdir();
      }

      this.profilesDir = new File(this.dataDir, decodeString(1939, -12333));
      if (!this.profilesDir.exists()) {
         this.profilesDir.mkdir();
      }

      this.versionJarDir = new File(this.dataDir, decodeString(1924, -12168));
      if (!this.versionJarDir.exists()) {
         this.versionJarDir.mkdir();
      }

      this.modsDir = new File(this.baseDir, decodeString(1940, -11505));
      if (!this.modsDir.exists()) {
         this.modsDir.mkdir();
      }

      this.tempDir = new File(this.baseDir, decodeString(1943, 18647));
      if (!this.tempDir.exists()) {
         this.tempDir.mkdir();
      }

      this.logsDir = new File(this.baseDir, decodeString(1930, -16179));
      if (!this.logsDir.exists()) {
         this.logsDir.mkdir();
      }

      // savesDir lives under instancesDir. If it already exists it is deleted with its contents on
      // every construction, and the constructor does not recreate it.
      this.savesDir = new File(this.instancesDir, decodeString(1931, 24463));
      if (this.savesDir.exists()) {
         // The delete helper takes the File inside an Object[] and is linked through cell 7 with a
         // void return type.
         callDeleteRecursively(new Object[]{this.savesDir}, 81711960617679672L);
      }
   }

   /**
    * Reached only through callResolveGameDirectory. The three checks are independent ifs, not
    * else-ifs, so at most one matches because system holds a single enum value.
    */
   private File resolveGameDirectory(Object[] args) {
      OperatingSystem system = callGetCurrent(new Object[0], 75736622178050601L);
      // Fallback for any other OperatingSystem value. An empty path does not exist, so mkdir is
      // attempted on it below.
      File directory = new File("");
      if (system == OperatingSystem.WINDOWS) {
         // System.getenv returns null for an unset variable. File(String, String) then treats a
         // null parent as absent and resolves the child name relative to the working directory.
         directory = new File(System.getenv(decodeString(1923, 30893)), decodeString(1934, -13201));
      }

      if (system == OperatingSystem.LINUX) {
         // The Linux and OSX branches pass identical arguments (1929, 25109) for the child name,
         // so both end in the same cached folder name.
         directory = new File(System.getProperty(decodeString(1927, 7782)), decodeString(1929, 25109));
      }

      if (system == OperatingSystem.OSX) {
         // On OSX the parent is plain string concatenation of a system property and a decoded
         // suffix. A missing property would print as "null" in the path.
         String parent = System.getProperty(decodeString(1933, 2374)) + decodeString(1926, 23576);
         directory = new File(parent, decodeString(1929, 25109));
      }

      // Only the final element is created. If its parent does not exist, mkdir fails silently and
      // the later child mkdir calls in the constructor fail the same way.
      if (!directory.exists()) {
         directory.mkdir();
      }

      return directory;
   }

   public File getLibrariesDir(Object[] args) {
      return this.librariesDir;
   }

   /**
    * Creates, if absent, a child of savesDir named by args[0]. mkdir creates only that one level
    * beneath savesDir.
    */
   public File ensureSubdirectory(Object[] args) {
      String name = (String)args[0];
      File directory = new File(this.savesDir, name);
      if (!directory.exists()) {
         directory.mkdir();
      }

      return directory;
   }

   /**
    * Only builds the path under tempDir. Nothing is created or deleted on disk.
    */
   public File getTempFile(Object[] args) {
      String name = (String)args[0];
      File file = new File(this.tempDir, name);
      return file;
   }

   public File getDataDir(Object[] args) {
      return this.dataDir;
   }

   public File getInstancesDir(Object[] args) {
      return this.instancesDir;
   }

   /**
    * Same selection as ensureVersionFolder, but for a MinecraftVersionJson. It uses its own cells
    * (10, 9, 11) and a different decoded default name.
    */
   public File ensureVersionFolderForJson(Object[] args) {
      MinecraftVersionJson versionJson = (MinecraftVersionJson)args[0];
      File folder = new File(this.versionsDir, decodeString(1921, -23044));
      // The long keys match those used in ensureVersionFolder, yet the call sites are linked
      // separately in their own cells.
      if (!callIsSharedFolder2(callGetProfile2(Launcher2.instance, new Object[0], 98005867183545428L), new Object[0], 89383347688383812L)) {
         folder = new File(this.versionsDir, callGetId2(versionJson, new Object[0], 75412282305079457L));
      }

      if (!folder.exists()) {
         folder.mkdir();
      }

      return folder;
   }

   public File getNativesDir(Object[] args) {
      return this.nativesDir;
   }

   public File getBaseDir(Object[] args) {
      return this.baseDir;
   }

   public File getCacheDir(Object[] args) {
      return this.cacheDir;
   }

   /**
    * Filled once by the static initializer and indexed by decodeString through the slot computed
    * from its first argument.
    */
   private static final String[] encodedStrings;
   /**
    * Lazily filled cache parallel to encodedStrings. A null entry means that slot has not been
    * decoded yet.
    */
   private static final String[] decodedStrings;

   static {
      // Holds up to 22 entries, matching the size of decodedStrings. count is the next free index.
      String[] decoded = new String[22];
      int count = 0;
      String packed = "";
      int packedLength = packed.length();
      // The first part has a fixed length of 28. Every later part takes its length from the
      // character that precedes it.
      int partLength = 28;
      int position = -1;
      // Base key for the first pass. The second pass switches to 82.
      int key = 56;
      boolean secondPart = false;

      while(true) {
         // position starts at -1 and also points at the length character after the first part, so
         // this increment always lands on the first character of the next part.
         position++;
         String part = packed.substring(position, position + partLength);
         char[] chars = part.toCharArray();
         int charIndex = 0;

         do {
            int mask;
            // The per-character XOR mask cycles through seven constants by charIndex % 7. With key
            // 56 and index 0, the character is XORed with 56 ^ 50 = 10.
            switch(charIndex % 7) {
            case 0:
               mask = 50;
               break;
            case 1:
               mask = 48;
               break;
            case 2:
               mask = 86;
               break;
            case 3:
               mask = 85;
               break;
            case 4:
               mask = 2;
               break;
            case 5:
               mask = 63;
               break;
            default:
               mask = 57;
            }

            // Every character is XORed here, including the first one, which decodeString later
            // reads to pick its offset.
            chars[charIndex] = (char)(chars[charIndex] ^ (key ^ mask));
            charIndex++;
         } while(charIndex < chars.length);

         // Entries are interned, so equal strings share one instance.
         decoded[count++] = new String(chars).intern();
         position += partLength;
         // While characters remain, the character at position gives the next part's length, and
         // the loop continues.
         if (position < packedLength) {
            // each further part is prefixed by its length
            partLength = packed.charAt(position);
            continue;
         }

         // After the second pass runs out of characters, decoding stops.
         if (secondPart) {
            break;
         }

         // The second pass restarts with part length 6 and key 82, and keeps appending to decoded
         // after the first pass's entries.
         packed = "";
         packedLength = packed.length();
         partLength = 6;
         position = -1;
         key = 82;
         secondPart = true;
      }

      // decodedStrings starts all null, so every slot is decoded on first use.
      encodedStrings = decoded;
      decodedStrings = new String[22];
   }

   // Decodes and caches the string at the given index; the second argument seeds the two alternating keys.
   private static String decodeString(int index, int seed) {
      // Maps the caller's index to a table slot. For example, 1922 ^ 1926 = 4, so
      // decodeString(1922, …) reads slot 4, and 1926 maps to slot 0. The indices used in this
      // class fall in slots 0 to 21.
      int slot = (index ^ 1926) & 65535;
      // Each slot is decoded at most once per value written. Two threads may both decode it, but
      // they produce the same interned result.
      if (decodedStrings[slot] == null) {
         char[] chars = encodedStrings[slot].toCharArray();
         int offset;
         // The low byte of the first stored character selects an offset from a fixed 256-entry
         // permutation. A value of 255 falls to the default of 128.
         switch(chars[0] & 255) {
         case 0: offset = 169; break;
         case 1: offset = 188; break;
         case 2: offset = 160; break;
         case 3: offset = 126; break;
         case 4: offset = 218; break;
         case 5: offset = 63; break;
         case 6: offset = 39; break;
         case 7: offset = 219; break;
         case 8: offset = 244; break;
         case 9: offset = 23; break;
         case 10: offset = 68; break;
         case 11: offset = 2; break;
         case 12: offset = 251; break;
         case 13: offset = 204; break;
         case 14: offset = 106; break;
         case 15: offset = 50; break;
         case 16: offset = 91; break;
         case 17: offset = 59; break;
         case 18: offset = 122; break;
         case 19: offset = 112; break;
         case 20: offset = 49; break;
         case 21: offset = 237; break;
         case 22: offset = 74; break;
         case 23: offset = 95; break;
         case 24: offset = 193; break;
         case 25: offset = 130; break;
         case 26: offset = 171; break;
         case 27: offset = 250; break;
         case 28: offset = 154; break;
         case 29: offset = 150; break;
         case 30: offset = 26; break;
         case 31: offset = 18; break;
         case 32: offset = 100; break;
         case 33: offset = 125; break;
         case 34: offset = 16; break;
         case 35: offset = 151; break;
         case 36: offset = 37; break;
         case 37: offset = 147; break;
         case 38: offset = 33; break;
         case 39: offset = 25; break;
         case 40: offset = 181; break;
         case 41: offset = 90; break;
         case 42: offset = 62; break;
         case 43: offset = 129; break;
         case 44: offset = 240; break;
         case 45: offset = 197; break;
         case 46: offset = 93; break;
         case 47: offset = 205; break;
         case 48: offset = 141; break;
         case 49: offset = 110; break;
         case 50: offset = 247; break;
         case 51: offset = 207; break;
         case 52: offset = 99; break;
         case 53: offset = 76; break;
         case 54: offset = 71; break;
         case 55: offset = 144; break;
         case 56: offset = 175; break;
         case 57: offset = 42; break;
         case 58: offset = 152; break;
         case 59: offset = 69; break;
         case 60: offset = 98; break;
         case 61: offset = 189; break;
         case 62: offset = 134; break;
         case 63: offset = 253; break;
         case 64: offset = 161; break;
         case 65: offset = 20; break;
         case 66: offset = 34; break;
         case 67: offset = 7; break;
         case 68: offset = 162; break;
         case 69: offset = 72; break;
         case 70: offset = 198; break;
         case 71: offset = 60; break;
         case 72: offset = 212; break;
         case 73: offset = 195; break;
         case 74: offset = 61; break;
         case 75: offset = 159; break;
         case 76: offset = 67; break;
         case 77: offset = 13; break;
         case 78: offset = 82; break;
         case 79: offset = 4; break;
         case 80: offset = 55; break;
         case 81: offset = 136; break;
         case 82: offset = 56; break;
         case 83: offset = 28; break;
         case 84: offset = 214; break;
         case 85: offset = 231; break;
         case 86: offset = 217; break;
         case 87: offset = 135; break;
         case 88: offset = 57; break;
         case 89: offset = 255; break;
         case 90: offset = 196; break;
         case 91: offset = 64; break;
         case 92: offset = 183; break;
         case 93: offset = 8; break;
         case 94: offset = 145; break;
         case 95: offset = 172; break;
         case 96: offset = 80; break;
         case 97: offset = 132; break;
         case 98: offset = 43; break;
         case 99: offset = 184; break;
         case 100: offset = 139; break;
         case 101: offset = 206; break;
         case 102: offset = 223; break;
         case 103: offset = 115; break;
         case 104: offset = 176; break;
         case 105: offset = 30; break;
         case 106: offset = 220; break;
         case 107: offset = 97; break;
         case 108: offset = 190; break;
         case 109: offset = 12; break;
         case 110: offset = 211; break;
         case 111: offset = 165; break;
         case 112: offset = 120; break;
         case 113: offset = 200; break;
         case 114: offset = 224; break;
         case 115: offset = 96; break;
         case 116: offset = 70; break;
         case 117: offset = 10; break;
         case 118: offset = 226; break;
         case 119: offset = 85; break;
         case 120: offset = 21; break;
         case 121: offset = 105; break;
         case 122: offset = 38; break;
         case 123: offset = 191; break;
         case 124: offset = 245; break;
         case 125: offset = 103; break;
         case 126: offset = 22; break;
         case 127: offset = 116; break;
         case 128: offset = 89; break;
         case 129: offset = 73; break;
         case 130: offset = 252; break;
         case 131: offset = 167; break;
         case 132: offset = 236; break;
         case 133: offset = 168; break;
         case 134: offset = 146; break;
         case 135: offset = 77; break;
         case 136: offset = 11; break;
         case 137: offset = 164; break;
         case 138: offset = 241; break;
         case 139: offset = 202; break;
         case 140: offset = 79; break;
         case 141: offset = 46; break;
         case 142: offset = 58; break;
         case 143: offset = 173; break;
         case 144: offset = 216; break;
         case 145: offset = 54; break;
         case 146: offset = 199; break;
         case 147: offset = 92; break;
         case 148: offset = 124; break;
         case 149: offset = 40; break;
         case 150: offset = 187; break;
         case 151: offset = 65; break;
         case 152: offset = 109; break;
         case 153: offset = 185; break;
         case 154: offset = 137; break;
         case 155: offset = 239; break;
         case 156: offset = 87; break;
         case 157: offset = 41; break;
         case 158: offset = 140; break;
         case 159: offset = 182; break;
         case 160: offset = 119; break;
         case 161: offset = 108; break;
         case 162: offset = 101; break;
         case 163: offset = 31; break;
         case 164: offset = 178; break;
         case 165: offset = 246; break;
         case 166: offset = 180; break;
         case 167: offset = 5; break;
         case 168: offset = 35; break;
         case 169: offset = 222; break;
         case 170: offset = 194; break;
         case 171: offset = 0; break;
         case 172: offset = 192; break;
         case 173: offset = 156; break;
         case 174: offset = 149; break;
         case 175: offset = 113; break;
         case 176: offset = 51; break;
         case 177: offset = 157; break;
         case 178: offset = 9; break;
         case 179: offset = 86; break;
         case 180: offset = 174; break;
         case 181: offset = 111; break;
         case 182: offset = 229; break;
         case 183: offset = 221; break;
         case 184: offset = 117; break;
         case 185: offset = 230; break;
         case 186: offset = 94; break;
         case 187: offset = 227; break;
         case 188: offset = 121; break;
         case 189: offset = 238; break;
         case 190: offset = 52; break;
         case 191: offset = 243; break;
         case 192: offset = 17; break;
         case 193: offset = 249; break;
         case 194: offset = 213; break;
         case 195: offset = 143; break;
         case 196: offset = 14; break;
         case 197: offset = 118; break;
         case 198: offset = 208; break;
         case 199: offset = 78; break;
         case 200: offset = 84; break;
         case 201: offset = 166; break;
         case 202: offset = 102; break;
         case 203: offset = 138; break;
         case 204: offset = 232; break;
         case 205: offset = 148; break;
         case 206: offset = 155; break;
         case 207: offset = 15; break;
         case 208: offset = 88; break;
         case 209: offset = 201; break;
         case 210: offset = 29; break;
         case 211: offset = 254; break;
         case 212: offset = 114; break;
         case 213: offset = 203; break;
         case 214: offset = 242; break;
         case 215: offset = 47; break;
         case 216: offset = 215; break;
         case 217: offset = 233; break;
         case 218: offset = 36; break;
         case 219: offset = 45; break;
         case 220: offset = 131; break;
         case 221: offset = 158; break;
         case 222: offset = 27; break;
         case 223: offset = 248; break;
         case 224: offset = 1; break;
         case 225: offset = 209; break;
         case 226: offset = 234; break;
         case 227: offset = 177; break;
         case 228: offset = 44; break;
         case 229: offset = 123; break;
         case 230: offset = 163; break;
         case 231: offset = 133; break;
         case 232: offset = 107; break;
         case 233: offset = 6; break;
         case 234: offset = 81; break;
         case 235: offset = 24; break;
         case 236: offset = 210; break;
         case 237: offset = 228; break;
         case 238: offset = 104; break;
         case 239: offset = 83; break;
         case 240: offset = 32; break;
         case 241: offset = 127; break;
         case 242: offset = 186; break;
         case 243: offset = 170; break;
         case 244: offset = 142; break;
         case 245: offset = 235; break;
         case 246: offset = 75; break;
         case 247: offset = 3; break;
         case 248: offset = 66; break;
         case 249: offset = 225; break;
         case 250: offset = 153; break;
         case 251: offset = 53; break;
         case 252: offset = 48; break;
         case 253: offset = 179; break;
         case 254: offset = 19; break;
         default: offset = 128;
         }

         // The even-position key is the seed's low byte minus the offset, wrapped into 0 to 255.
         // For seed 24600 the low byte is 24, so an offset of 100 gives 24 - 100 + 256 = 180.
         int evenKey = (seed & 255) - offset;
         if (evenKey < 0) {
            evenKey += 256;
         }

         // The odd-position key uses the seed's second byte in the same way. For seed 24600 that
         // byte is 24600 >>> 8 = 96.
         int oddKey = ((seed & 65535) >>> 8) - offset;
         if (oddKey < 0) {
            oddKey += 256;
         }

         // Characters alternate between the two keys, and each key evolves independently from only
         // the characters at its own parity.
         for(int charIndex = 0; charIndex < chars.length; ++charIndex) {
            if (charIndex % 2 == 0) {
               chars[charIndex] = (char)(chars[charIndex] ^ evenKey);
               // The key is rotated right by 3 within 8 bits and XORed with the character just
               // decoded. For key 180 (10110100) the rotation gives 10010110 = 150 before that
               // XOR.
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[charIndex]) & 255;
            } else {
               chars[charIndex] = (char)(chars[charIndex] ^ oddKey);
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[charIndex]) & 255;
            }
         }

         // The result is cached, so later calls return it without running the key arithmetic
         // again, even if a different seed is passed.
         decodedStrings[slot] = new String(chars).intern();
      }

      return decodedStrings[slot];
   }

   /**
    * Each call* helper follows the same pattern: look up its own cell, link on first use, then
    * invokeExact with (target, arguments, key). Cell 0 belongs to this helper.
    */
   private static String callGetAssets(Object target, Object arguments, long key) {
      CallSiteLinker linked = CallSiteLinker.cells.get(0);
      if (linked == null) {
         try {
            // Links with an empty name and the (Object, Object, long)String type. Linkage failures
            // are cached as well, so every later call rethrows the same LinkageError.
            linked = CallSiteLinker.keep(0, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType()), (LinkageError)null);
         } catch (LinkageError error) {
            linked = CallSiteLinker.keep(0, (Object)null, error);
         }
      }

      try {
         // invokeExact needs the call to match the site's type exactly, which is why the result is
         // cast to String and key stays a primitive long.
         return (String)((CallSite)linked.get()).getTarget().invokeExact(target, arguments, key);
      } catch (Throwable thrown) {
         // pass rethrows whatever the target threw, checked exceptions included, without wrapping
         // it.
         throw CallSiteLinker.pass(thrown);
      }
   }

   /**
    * Cell 1 holds a MethodHandle to the static method a on CallSiteBootstrap rather than a
    * CallSite. Every helper links through it.
    */
   private static MethodHandle bootstrapHandle() {
      CallSiteLinker linked = CallSiteLinker.cells.get(1);
      if (linked == null) {
         try {
            // The lookup type is (Lookup, String, MethodType)CallSite, the usual bootstrap method
            // shape.
            linked = CallSiteLinker.keep(1, MethodHandles.lookup().findStatic(CallSiteBootstrap.class, "a", linkerType()), (LinkageError)null);
         } catch (ReflectiveOperationException error) {
            // Reflective failures such as NoSuchMethodException are turned into the matching
            // LinkageError before being cached.
            linked = CallSiteLinker.keep(1, (Object)null, CallSiteLinker.failure(error));
         } catch (LinkageError error) {
            linked = CallSiteLinker.keep(1, (Object)null, error);
         }
      }

      // Throws the cached error if the lookup failed. Every helper's linking then fails with that
      // error, and the helper caches it in its own cell.
      return (MethodHandle)linked.get();
   }

   /**
    * Parameter list of the bootstrap method looked up in bootstrapHandle.
    */
   private static MethodType linkerType() {
      Class[] parameters = new Class[]{MethodHandles.Lookup.class, String.class, MethodType.class};
      return MethodType.methodType(CallSite.class, parameters);
   }

   /**
    * Shared by the helpers that return String: cells 0, 2, 5 and 11.
    */
   private static MethodType stringType() {
      Class[] parameters = new Class[]{Object.class, Object.class, Long.TYPE};
      return MethodType.methodType(String.class, parameters);
   }

   /**
    * Same shape as callGetAssets but with its own cell 2, so it links and caches independently.
    */
   private static String callGetAssets2(Object target, Object arguments, long key) {
      CallSiteLinker linked = CallSiteLinker.cells.get(2);
      if (linked == null) {
         try {
            linked = CallSiteLinker.keep(2, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType()), (LinkageError)null);
         } catch (LinkageError error) {
            linked = CallSiteLinker.keep(2, (Object)null, error);
         }
      }

      try {
         return (String)((CallSite)linked.get()).getTarget().invokeExact(target, arguments, key);
      } catch (Throwable thrown) {
         throw CallSiteLinker.pass(thrown);
      }
   }

   /**
    * Cell 3. The result type is primitive boolean, so the invokeExact cast must be boolean, not
    * Boolean.
    */
   private static boolean callIsSharedFolder(Object target, Object arguments, long key) {
      CallSiteLinker linked = CallSiteLinker.cells.get(3);
      if (linked == null) {
         try {
            linked = CallSiteLinker.keep(3, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "", booleanType()), (LinkageError)null);
         } catch (LinkageError error) {
            linked = CallSiteLinker.keep(3, (Object)null, error);
         }
      }

      try {
         return (boolean)((CallSite)linked.get()).getTarget().invokeExact(target, arguments, key);
      } catch (Throwable thrown) {
         throw CallSiteLinker.pass(thrown);
      }
   }

   /**
    * Shared by cells 3 and 9.
    */
   private static MethodType booleanType() {
      Class[] parameters = new Class[]{Object.class, Object.class, Long.TYPE};
      return MethodType.methodType(Boolean.TYPE, parameters);
   }

   /**
    * Cell 4. Here the target is Launcher2.instance, passed as a plain Object.
    */
   private static Profile callGetProfile(Object target, Object arguments, long key) {
      CallSiteLinker linked = CallSiteLinker.cells.get(4);
      if (linked == null) {
         try {
            linked = CallSiteLinker.keep(4, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "", profileType()), (LinkageError)null);
         } catch (LinkageError error) {
            linked = CallSiteLinker.keep(4, (Object)null, error);
         }
      }

      try {
         return (Profile)((CallSite)linked.get()).getTarget().invokeExact(target, arguments, key);
      } catch (Throwable thrown) {
         throw CallSiteLinker.pass(thrown);
      }
   }

   /**
    * Shared by cells 4 and 10.
    */
   private static MethodType profileType() {
      Class[] parameters = new Class[]{Object.class, Object.class, Long.TYPE};
      return MethodType.methodType(Profile.class, parameters);
   }

   /**
    * Cell 5. It supplies the folder name from a manifest version entry.
    */
   private static String callGetId(Object target, Object arguments, long key) {
      CallSiteLinker linked = CallSiteLinker.cells.get(5);
      if (linked == null) {
         try {
            linked = CallSiteLinker.keep(5, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType()), (LinkageError)null);
         } catch (LinkageError error) {
            linked = CallSiteLinker.keep(5, (Object)null, error);
         }
      }

      try {
         return (String)((CallSite)linked.get()).getTarget().invokeExact(target, arguments, key);
      } catch (Throwable thrown) {
         throw CallSiteLinker.pass(thrown);
      }
   }

   /**
    * Cell 6. It is used only by the constructor to reach resolveGameDirectory.
    */
   private static File callResolveGameDirectory(Object target, Object arguments, long key) {
      CallSiteLinker linked = CallSiteLinker.cells.get(6);
      if (linked == null) {
         try {
            linked = CallSiteLinker.keep(6, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "", fileType()), (LinkageError)null);
         } catch (LinkageError error) {
            linked = CallSiteLinker.keep(6, (Object)null, error);
         }
      }

      try {
         return (File)((CallSite)linked.get()).getTarget().invokeExact(target, arguments, key);
      } catch (Throwable thrown) {
         throw CallSiteLinker.pass(thrown);
      }
   }

   /**
    * Type for the single File-returning site.
    */
   private static MethodType fileType() {
      Class[] parameters = new Class[]{Object.class, Object.class, Long.TYPE};
      return MethodType.methodType(File.class, parameters);
   }

   /**
    * Cell 7. This site has no target receiver, only (Object, long), and returns nothing.
    */
   private static void callDeleteRecursively(Object arguments, long key) {
      CallSiteLinker linked = CallSiteLinker.cells.get(7);
      if (linked == null) {
         try {
            linked = CallSiteLinker.keep(7, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "", voidType()), (LinkageError)null);
         } catch (LinkageError error) {
            linked = CallSiteLinker.keep(7, (Object)null, error);
         }
      }

      try {
         ((CallSite)linked.get()).getTarget().invokeExact(arguments, key);
      } catch (Throwable thrown) {
         throw CallSiteLinker.pass(thrown);
      }
   }

   /**
    * Two-parameter void type matching callDeleteRecursively.
    */
   private static MethodType voidType() {
      Class[] parameters = new Class[]{Object.class, Long.TYPE};
      return MethodType.methodType(Void.TYPE, parameters);
   }

   /**
    * Cell 8. Like the delete helper, it passes no receiver and returns an OperatingSystem value.
    */
   private static OperatingSystem callGetCurrent(Object arguments, long key) {
      CallSiteLinker linked = CallSiteLinker.cells.get(8);
      if (linked == null) {
         try {
            linked = CallSiteLinker.keep(8, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "", osType()), (LinkageError)null);
         } catch (LinkageError error) {
            linked = CallSiteLinker.keep(8, (Object)null, error);
         }
      }

      try {
         return (OperatingSystem)((CallSite)linked.get()).getTarget().invokeExact(arguments, key);
      } catch (Throwable thrown) {
         throw CallSiteLinker.pass(thrown);
      }
   }

   /**
    * Two-parameter type matching callGetCurrent.
    */
   private static MethodType osType() {
      Class[] parameters = new Class[]{Object.class, Long.TYPE};
      return MethodType.methodType(OperatingSystem.class, parameters);
   }

   /**
    * Cell 9, the boolean site used by ensureVersionFolderForJson.
    */
   private static boolean callIsSharedFolder2(Object target, Object arguments, long key) {
      CallSiteLinker linked = CallSiteLinker.cells.get(9);
      if (linked == null) {
         try {
            linked = CallSiteLinker.keep(9, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "", booleanType()), (LinkageError)null);
         } catch (LinkageError error) {
            linked = CallSiteLinker.keep(9, (Object)null, error);
         }
      }

      try {
         return (boolean)((CallSite)linked.get()).getTarget().invokeExact(target, arguments, key);
      } catch (Throwable thrown) {
         throw CallSiteLinker.pass(thrown);
      }
   }

   /**
    * Cell 10, the Profile site used by ensureVersionFolderForJson.
    */
   private static Profile callGetProfile2(Object target, Object arguments, long key) {
      CallSiteLinker linked = CallSiteLinker.cells.get(10);
      if (linked == null) {
         try {
            linked = CallSiteLinker.keep(10, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "", profileType()), (LinkageError)null);
         } catch (LinkageError error) {
            linked = CallSiteLinker.keep(10, (Object)null, error);
         }
      }

      try {
         return (Profile)((CallSite)linked.get()).getTarget().invokeExact(target, arguments, key);
      } catch (Throwable thrown) {
         throw CallSiteLinker.pass(thrown);
      }
   }

   /**
    * Cell 11. It takes the id string from a MinecraftVersionJson.
    */
   private static String callGetId2(Object target, Object arguments, long key) {
      CallSiteLinker linked = CallSiteLinker.cells.get(11);
      if (linked == null) {
         try {
            linked = CallSiteLinker.keep(11, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType()), (LinkageError)null);
         } catch (LinkageError error) {
            linked = CallSiteLinker.keep(11, (Object)null, error);
         }
      }

      try {
         return (String)((CallSite)linked.get()).getTarget().invokeExact(target, arguments, key);
      } catch (Throwable thrown) {
         throw CallSiteLinker.pass(thrown);
      }
   }

   // Caches each call site, or its linkage failure, once it has been bootstrapped through CallSiteBootstrap.
   private static final class CallSiteLinker {
      /**
       * Cells 0 to 11. Cell 1 holds the bootstrap handle and the others hold one CallSite each.
       */
      static final AtomicReferenceArray<CallSiteLinker> cells = new AtomicReferenceArray(12);
      /**
       * Either a CallSite or a MethodHandle, depending on the cell. It is null when error is set.
       */
      final Object value;
      /**
       * Non-null when linking failed. get() then rethrows it on every access.
       */
      final LinkageError error;

      CallSiteLinker(Object value, LinkageError error) {
         this.value = value;
         this.error = error;
      }

      /**
       * compareAndSet keeps only the first stored entry. A thread that loses the race gets back
       * the winner's entry instead of its own.
       */
      static CallSiteLinker keep(int cell, Object value, LinkageError error) {
         cells.compareAndSet(cell, (CallSiteLinker)null, new CallSiteLinker(value, error));
         return (CallSiteLinker)cells.get(cell);
      }

      /**
       * The caller casts the returned value to CallSite or MethodHandle according to the cell it
       * read.
       */
      Object get() {
         if (this.error != null) {
            throw this.error;
         } else {
            return this.value;
         }
      }

      /**
       * arguments are (Lookup, name, type), and arguments[2] is the expected MethodType.
       */
      static Object site(MethodHandle bootstrap, Object... arguments) {
         try {
            Object made = bootstrap.invokeWithArguments(arguments);
            // The bootstrap result must be a CallSite, and its target must have exactly the
            // requested type. Otherwise the later invokeExact would fail with a less direct error.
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
            if (bootstrap.type().parameterCount() >= 2 && bootstrap.type().parameterType(0) == MethodHandles.Lookup.class) {
               return MethodHandles.identity((Class)arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
            } else {
               throw new BootstrapMethodError();
            }
         } catch (Error error) {
            throw error;
         } catch (Throwable thrown) {
            throw new BootstrapMethodError(thrown);
         }
      }

      /**
       * If the cause is already a LinkageError, it is reused. Otherwise the exception is mapped to
       * the closest LinkageError subtype, with IncompatibleClassChangeError as the fallback.
       */
      static LinkageError failure(ReflectiveOperationException thrown) {
         LinkageError error;
         if (thrown.getCause() instanceof LinkageError) {
            error = (LinkageError)thrown.getCause();
         } else {
            error = new IncompatibleClassChangeError(thrown.getMessage());
            // These checks are separate ifs, so a later match replaces an earlier one. In practice
            // each exception type matches at most one of them.
            if (thrown instanceof IllegalAccessException) {
               error = new IllegalAccessError(thrown.getMessage());
            }

            if (thrown instanceof NoSuchMethodException) {
               error = new NoSuchMethodError(thrown.getMessage());
            }

            if (thrown instanceof NoSuchFieldException) {
               error = new NoSuchFieldError(thrown.getMessage());
            }

            // The cause chain keeps the original cause if there is one, and otherwise the
            // reflective exception itself.
            error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
         }

         return error;
      }

      /**
       * Generic erasure lets a checked throwable pass the compiler's checks. The declared
       * RuntimeException return type is never produced, so callers can write throw pass(t).
       */
      static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
         throw (T)thrown;
      }
   }
}
