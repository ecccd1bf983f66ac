/*
 * Builds the download plan for one game version. execute hands tasks off in a fixed order: first
 * the client jar, then one task for each library that passes the rule check and has download
 * metadata, then one task for each asset entry, and last a profile writer. Libraries split by
 * their download metadata. Those with an artifact become MinecraftLibraryFile tasks, which are
 * also kept in libraryTasks, and those with only classifiers become MinecraftLibraryInstaller2
 * tasks. Calls to the JSON models and the task hand-offs go through static call* helpers, each of
 * which links a CallSite once, caches it in a shared slot array and invokes it with an exact
 * method type. Constant strings come from a three-entry table that the static initializer unpacks
 * and decodeString decrypts on demand.
 */
package network.sonoyuncu.launcher.installer.minecraft;

import network.sonoyuncu.launcher.installer.minecraft.json.*;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReferenceArray;

import network.sonoyuncu.launcher.OperatingSystem;
import network.sonoyuncu.launcher.Launcher2;
import network.sonoyuncu.launcher.installer.DownloadJob;
import network.sonoyuncu.launcher.installer.minecraft.json.MinecraftAssetsJson;
import network.sonoyuncu.launcher.installer.minecraft.json.MinecraftVersionJson;
import network.sonoyuncu.launcher.CallSiteBootstrap;

import unnamed.RenderingComponent;

/**
 * A DownloadJob that turns a version description and an asset index into separate per-file tasks.
 * One instance covers one game version. The constructor only stores inputs, so clientJar and
 * libraryTasks hold results only after execute has run.
 */
public class MinecraftLibraryInstaller extends DownloadJob {

	/**
	 * Launcher passed unchanged into the client jar, library, asset and profile task constructors.
	 */
	private final Launcher2 launcher;
	/**
	 * Collects only the MinecraftLibraryFile tasks from execute, in library order. Classifier-only
	 * libraries are not recorded here. The list is never cleared, so a second execute call would
	 * append a second set of tasks.
	 */
	private java.util.List<MinecraftLibraryFile> libraryTasks = new ArrayList<MinecraftLibraryFile>();
	/**
	 * Used only when building the client jar's InstallInfo.
	 */
	private boolean forceDownload;
	private final MinecraftVersionJson versionJson;
	/**
	 * Null until execute creates it, so getClientJar returns null before then.
	 */
	private InstallInfo clientJar;
	private final MinecraftAssetsJson assetsJson;
	/**
	 * Handed to InstallInfo together with the force flag.
	 */
	private String gameVersion;
	/**
	 * Three entries after static initialization, each still encrypted with the per-string scheme
	 * that decodeString reverses.
	 */
	private static final String[] encodedStrings;
	/**
	 * Same size as encodedStrings. A slot stays null until decodeString is first asked for that
	 * index, and then holds the interned plaintext.
	 */
	private static final String[] decodedStrings;

	// Unpacks the encrypted string table from its chunked form
	static {
		// Exactly three slots, so the packed text must contain exactly three chunks, or the
		// count++ store would index past the array.
		String[] strings = new String[3];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		// The first chunk's length is fixed at 8. Each later chunk's length is read from the
		// single character stored just before that chunk.
		char chunkLength = 8;
		// Starting at -1 lets the increment at the top of the loop land on 0 in the first round.
		// In later rounds the same increment steps over the length character read at the end of
		// the previous round.
		int offset = -1;
		while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int position = 0;
			do {
				int key;
				// The key cycles with period 7 over the position inside the chunk, and each
				// character is XORed with 120 ^ key. For example, position 0 uses 120 ^ 21 = 109,
				// and position 7 wraps back to the same key.
				switch (position % 7) {
				case 0:
					key = 21;
					break;
				case 1:
					key = 67;
					break;
				case 2:
					key = 110;
					break;
				case 3:
					key = 46;
					break;
				case 4:
					key = 54;
					break;
				case 5:
					key = 41;
					break;
				default:
					key = 116;
					break;
				}
				chars[position] = (char) (chars[position] ^ (120 ^ key));
			} while (++position < chars.length);
			// Stores the de-chunked entry and advances the slot counter. The result is still
			// encrypted for decodeString.
			strings[count++] = new String(chars).intern();
			// Moves past the chunk. If characters remain, the next one is the following chunk's
			// length and the loop runs again. Otherwise unpacking ends.
			if ((offset += chunkLength) < packedLength) {
				chunkLength = packed.charAt(offset);
				continue;
			}
			break;
		}
		encodedStrings = strings;
		// Decrypted values are filled lazily, so startup only pays for the chunk unpacking.
		decodedStrings = new String[3];
	}

	@Override
	public void execute(Object[] arguments) {
		// The handles are read before the client jar is handed off. The null check on them runs
		// only after that hand-off.
		RenderingComponent[] runtimeHandles = MinecraftLibraryFile.getHandles();
		// The client jar task is built from the version JSON, the launcher, the force flag and the
		// game version. It is kept in a field so getClientJar can return it later.
		this.clientJar = new InstallInfo(versionJson, launcher, forceDownload, gameVersion);
		// The client jar goes first, ahead of every library and asset. Each of the five hand-offs
		// in this method passes this job, a one-element array holding the task, and the same long
		// constant.
		callAddFile(this, new Object[] { this.clientJar }, 65961128188945993L);

		// Raw list. Its elements are cast to MinecraftVersionJson$LibraryInfo one by one, so an
		// element of another type fails with ClassCastException.
		List libraries = callGetLibraries(versionJson, new Object[0], 92729530198677837L);
		// When no handles exist yet, a fresh five-element array with all slots null is registered
		// before any library task is built.
		if (runtimeHandles == null) {
			RenderingComponent.setRegistry(new RenderingComponent[5]);
		}

		// Indexed walk, so library tasks are created and handed off in the list's order.
		for (int index = 0; index < libraries.size(); index++) {
			MinecraftVersionJson$LibraryInfo library = (MinecraftVersionJson$LibraryInfo) libraries.get(index);
			// The rule check comes first. A rejected library produces no task of either kind.
			if (!callIsLibraryAllowed(this, new Object[] { library }, 102790416946007544L)) {
				continue;
			}

			// The artifact test is checked before classifiers. A library that has both an artifact
			// and classifiers therefore takes the artifact branch below, not the classifier
			// branch.
			boolean installLibrary = callHasArtifact(this, new Object[] { library }, 74230363577819609L);
			if (!installLibrary && callHasClassifiers(this, new Object[] { library }, 91132493725001784L)) {
				// Classifier-only library: the task gets the version id, the library and the
				// launcher. It is handed off but not added to libraryTasks.
				MinecraftLibraryInstaller2 installer = new MinecraftLibraryInstaller2(callGetId(versionJson, new Object[0], 75412282305079457L), library, launcher);
				callAddFile4(this, new Object[] { installer }, 65961128188945993L);
				continue;
			}

			// Asked again through its own call-site slot. A library that reaches this point with
			// neither an artifact nor classifiers is skipped without any task.
			installLibrary = callHasArtifact2(this, new Object[] { library }, 74230363577819609L);
			if (installLibrary) {
				MinecraftLibraryFile task = new MinecraftLibraryFile(callGetId2(versionJson, new Object[0], 75412282305079457L), library, launcher);
				// Added to libraryTasks before the hand-off, so the list also holds tasks whose
				// hand-off threw.
				libraryTasks.add(task);
				callAddFile5(this, new Object[] { task }, 65961128188945993L);
			}
		}

		// Walks every entry of the asset objects map. The map's iteration order decides the order
		// of the asset tasks.
		Iterator assetIterator = callGetObjects(assetsJson, new Object[0], 91520698336612715L).entrySet().iterator();

		while (assetIterator.hasNext()) {
			// Each entry's key is taken as the asset hash and its value as the object info. Both
			// casts fail with ClassCastException on other types.
			Map.Entry assetEntry = (Map.Entry) assetIterator.next();
			String assetHash = (String) assetEntry.getKey();
			MinecraftAssetsJson$ObjectInfo assetInfo = (MinecraftAssetsJson$ObjectInfo) assetEntry.getValue();
			String overrideUrl;
			// Three cases decide the override URL. A non-virtual index gets null. A virtual index
			// gets the version's assets string when present. Otherwise it gets table slot 1,
			// because (-4626 ^ -4625) & 65535 equals 1.
			if (!callIsVirtual(assetsJson, new Object[0], 90950693191643989L)) {
				overrideUrl = null;
			} else if (callGetAssets(versionJson, new Object[0], 85027883832149778L) != null) {
				overrideUrl = callGetAssets2(versionJson, new Object[0], 85027883832149778L);
			} else {
				overrideUrl = decodeString(-4626, -16130);
			}
			// The virtual flag is read again through a separate slot and passed to the asset task
			// along with the hash, override URL, info and launcher.
			MinecraftAssetFile assetTask = new MinecraftAssetFile(assetHash, callIsVirtual2(assetsJson, new Object[0], 90950693191643989L),
					overrideUrl, assetInfo, launcher);
			callAddFile3(this, new Object[] { assetTask }, 65961128188945993L);
		}

		// The profile writer is built from the version's asset index and handed off last, after
		// every asset task.
		ProfileWriter profileWriter = new ProfileWriter(callGetAssetIndex(versionJson, new Object[0], 101024615711993352L), launcher);
		callAddFile2(this, new Object[] { profileWriter }, 65961128188945993L);
	}

	/**
	 * Only stores references. No task is created and no JSON is read until execute runs.
	 */
	public MinecraftLibraryInstaller(Launcher2 launcher, MinecraftVersionJson json, MinecraftAssetsJson assetsJson, boolean forceDownload,
			String gameVersion) {
		this.launcher = launcher;
		this.versionJson = json;
		this.assetsJson = assetsJson;
		this.forceDownload = forceDownload;
		this.gameVersion = gameVersion;
	}

	/**
	 * Returns the field itself, not a copy. Callers see tasks appended by execute, and the list is
	 * empty before execute.
	 */
	public List getLibraryTasks(Object[] arguments) {
		return libraryTasks;
	}

	/**
	 * Returns the same InstallInfo instance execute handed off, or null if execute has not run.
	 */
	public InstallInfo getClientJar(Object[] arguments) {
		return clientJar;
	}

	/**
	 * Takes the library from arguments[0]. It reports true when the library's downloads block has
	 * a classifiers map, and a present but empty map still counts.
	 */
	private boolean hasClassifiers(Object[] arguments) {
		MinecraftVersionJson$LibraryInfo library = (MinecraftVersionJson$LibraryInfo) arguments[0];

		try {
			if (!(callGetClassifiers(callGetDownloads(library, new Object[0], 90652138170505826L), new Object[0], 58271339169158504L) == null)) {
				return true;
			}
		} catch (RuntimeException ex) {
			// unwrap returns its argument unchanged, so the original RuntimeException and its
			// stack trace propagate as they are.
			throw unwrap(ex);
		}

		return false;
	}

	/**
	 * Decides inclusion from the library's rule list, taken from arguments[0]. The list is fetched
	 * three times, once for each check below.
	 */
	private boolean isLibraryAllowed(java.lang.Object[] arguments) {
		MinecraftVersionJson$LibraryInfo library = (MinecraftVersionJson$LibraryInfo) arguments[0];
		List rules = callGetRules(library, new Object[0], 71927145063776956L);
		// A library with no rule list is allowed on every platform.
		if (rules == null) {
			return true;
		}

		rules = callGetRules2(library, new Object[0], 71927145063776956L);
		// An empty list is treated the same as a missing one.
		if (rules.isEmpty()) {
			return true;
		}

		List ruleList = callGetRules3(library, new Object[0], 71927145063776956L);
		// Starts false, so a non-empty rule list in which no rule applies rejects the library.
		boolean allowed = false;

		// Rules are applied in order; a rule naming the current OS decides at once
		for (int index = 0; index < ruleList.size(); index++) {
			MinecraftVersionJson$LibraryRule rule = (MinecraftVersionJson$LibraryRule) ruleList.get(index);
			// Compares the rule's action, ignoring case, with table slot 2, since -4627 ^ -4625
			// equals 2. A null action throws NullPointerException here.
			boolean matches = callGetAction(rule, new Object[0], 81808233708277330L).equalsIgnoreCase(decodeString(-4627, -16610));
			if (matches) {
				MinecraftVersionJson$LibraryRuleOS os = callGetOs(rule, new Object[0], 85712234884206946L);
				// A rule of this kind without an OS applies everywhere. It sets the result to
				// true, but later rules can still change it.
				if (os == null) {
					allowed = true;
					continue;
				}

				os = callGetOs2(rule, new Object[0], 85712234884206946L);
				// Compares the rule's OperatingSystem with the current one by reference. On a
				// match the library is accepted at once, without looking at later rules.
				if (callGetName(os, new Object[0], 89785130429846768L) == callGetCurrent(new Object[0], 75736622178050601L)) {
					return true;
				}
				// A rule of this kind for another OS has no effect.
				continue;
			}

			// The second action kind is table slot 0, because -4625 ^ -4625 equals 0.
			matches = callGetAction2(rule, new Object[0], 81808233708277330L).equalsIgnoreCase(decodeString(-4625, 14864));
			// Rules whose action matches neither string are ignored completely.
			if (!matches) {
				continue;
			}

			MinecraftVersionJson$LibraryRuleOS os = callGetOs3(rule, new Object[0], 85712234884206946L);
			if (os == null) {
				// An OS-less rule of this kind resets the running result to false. A later OS-less
				// rule of the first kind can set it back to true.
				allowed = false;
				continue;
			}

			os = callGetOs4(rule, new Object[0], 85712234884206946L);
			// Same reference comparison as above. Here a match rejects the library at once.
			if (callGetName2(os, new Object[0], 89785130429846768L) == callGetCurrent2(new Object[0], 75736622178050601L)) {
				return false;
			}
		}

		// For rules [slot-2 action with no OS, slot-0 action for OS X], the result is false on X,
		// through the early return, and true on any other OS, through the first rule's flag.
		return allowed;
	}

	/**
	 * Takes the library from arguments[0] and reports whether its downloads block has a non-null
	 * artifact entry.
	 */
	private boolean hasArtifact(Object[] arguments) {
		MinecraftVersionJson$LibraryInfo library = (MinecraftVersionJson$LibraryInfo) arguments[0];

		try {
			if (callGetArtifact(callGetDownloads2(library, new Object[0], 90652138170505826L), new Object[0], 79080064156895059L) == null) {
				return false;
			}
		} catch (RuntimeException ex) {
			throw unwrap(ex);
		}

		return true;
	}

	/**
	 * Identity helper: it returns the exception it receives, so throw unwrap(ex) is the same as
	 * throw ex.
	 */
	private static RuntimeException unwrap(RuntimeException exception) {
		return exception;
	}

	// Decrypts one entry of the string table and caches the result
	private static String decodeString(int key, int size) {
		// Recovers the slot from the key. For example, -4626 ^ -4625 gives 1 and -4627 ^ -4625
		// gives 2. The masked result must be 0 to 2 or the array access fails. The size argument
		// is used only for the two key bytes below.
		int checksum = key ^ -4625;
		int tableIndex = checksum & 65535;
		// Decryption runs only on the first request for a slot. Later calls return the cached
		// interned string.
		if (decodedStrings[tableIndex] == null) {
			char[] chars = encodedStrings[tableIndex].toCharArray();
			int mask;
			// The low byte of the first encrypted character selects one of 256 values, with cases
			// 0 to 254 plus the default for 255. That value offsets both starting keys.
			switch (chars[0] & 255) {
			case 0:
				mask = 211;
				break;
			case 1:
				mask = 134;
				break;
			case 2:
				mask = 193;
				break;
			case 3:
				mask = 153;
				break;
			case 4:
				mask = 106;
				break;
			case 5:
				mask = 208;
				break;
			case 6:
				mask = 188;
				break;
			case 7:
				mask = 143;
				break;
			case 8:
				mask = 239;
				break;
			case 9:
				mask = 40;
				break;
			case 10:
				mask = 118;
				break;
			case 11:
				mask = 65;
				break;
			case 12:
				mask = 38;
				break;
			case 13:
				mask = 251;
				break;
			case 14:
				mask = 6;
				break;
			case 15:
				mask = 121;
				break;
			case 16:
				mask = 88;
				break;
			case 17:
				mask = 210;
				break;
			case 18:
				mask = 96;
				break;
			case 19:
				mask = 190;
				break;
			case 20:
				mask = 3;
				break;
			case 21:
				mask = 62;
				break;
			case 22:
				mask = 15;
				break;
			case 23:
				mask = 30;
				break;
			case 24:
				mask = 221;
				break;
			case 25:
				mask = 141;
				break;
			case 26:
				mask = 214;
				break;
			case 27:
				mask = 52;
				break;
			case 28:
				mask = 50;
				break;
			case 29:
				mask = 163;
				break;
			case 30:
				mask = 31;
				break;
			case 31:
				mask = 245;
				break;
			case 32:
				mask = 161;
				break;
			case 33:
				mask = 67;
				break;
			case 34:
				mask = 218;
				break;
			case 35:
				mask = 119;
				break;
			case 36:
				mask = 225;
				break;
			case 37:
				mask = 90;
				break;
			case 38:
				mask = 14;
				break;
			case 39:
				mask = 84;
				break;
			case 40:
				mask = 55;
				break;
			case 41:
				mask = 97;
				break;
			case 42:
				mask = 91;
				break;
			case 43:
				mask = 2;
				break;
			case 44:
				mask = 129;
				break;
			case 45:
				mask = 150;
				break;
			case 46:
				mask = 241;
				break;
			case 47:
				mask = 162;
				break;
			case 48:
				mask = 71;
				break;
			case 49:
				mask = 130;
				break;
			case 50:
				mask = 140;
				break;
			case 51:
				mask = 34;
				break;
			case 52:
				mask = 80;
				break;
			case 53:
				mask = 64;
				break;
			case 54:
				mask = 246;
				break;
			case 55:
				mask = 110;
				break;
			case 56:
				mask = 180;
				break;
			case 57:
				mask = 205;
				break;
			case 58:
				mask = 198;
				break;
			case 59:
				mask = 224;
				break;
			case 60:
				mask = 82;
				break;
			case 61:
				mask = 124;
				break;
			case 62:
				mask = 101;
				break;
			case 63:
				mask = 233;
				break;
			case 64:
				mask = 5;
				break;
			case 65:
				mask = 68;
				break;
			case 66:
				mask = 44;
				break;
			case 67:
				mask = 223;
				break;
			case 68:
				mask = 66;
				break;
			case 69:
				mask = 231;
				break;
			case 70:
				mask = 219;
				break;
			case 71:
				mask = 235;
				break;
			case 72:
				mask = 189;
				break;
			case 73:
				mask = 238;
				break;
			case 74:
				mask = 212;
				break;
			case 75:
				mask = 20;
				break;
			case 76:
				mask = 76;
				break;
			case 77:
				mask = 203;
				break;
			case 78:
				mask = 61;
				break;
			case 79:
				mask = 202;
				break;
			case 80:
				mask = 254;
				break;
			case 81:
				mask = 41;
				break;
			case 82:
				mask = 77;
				break;
			case 83:
				mask = 177;
				break;
			case 84:
				mask = 236;
				break;
			case 85:
				mask = 22;
				break;
			case 86:
				mask = 229;
				break;
			case 87:
				mask = 94;
				break;
			case 88:
				mask = 87;
				break;
			case 89:
				mask = 243;
				break;
			case 90:
				mask = 45;
				break;
			case 91:
				mask = 237;
				break;
			case 92:
				mask = 249;
				break;
			case 93:
				mask = 74;
				break;
			case 94:
				mask = 255;
				break;
			case 95:
				mask = 39;
				break;
			case 96:
				mask = 105;
				break;
			case 97:
				mask = 151;
				break;
			case 98:
				mask = 8;
				break;
			case 99:
				mask = 46;
				break;
			case 100:
				mask = 29;
				break;
			case 101:
				mask = 137;
				break;
			case 102:
				mask = 199;
				break;
			case 103:
				mask = 37;
				break;
			case 104:
				mask = 179;
				break;
			case 105:
				mask = 69;
				break;
			case 106:
				mask = 164;
				break;
			case 107:
				mask = 156;
				break;
			case 108:
				mask = 54;
				break;
			case 109:
				mask = 175;
				break;
			case 110:
				mask = 147;
				break;
			case 111:
				mask = 159;
				break;
			case 112:
				mask = 142;
				break;
			case 113:
				mask = 168;
				break;
			case 114:
				mask = 19;
				break;
			case 115:
				mask = 201;
				break;
			case 116:
				mask = 154;
				break;
			case 117:
				mask = 228;
				break;
			case 118:
				mask = 234;
				break;
			case 119:
				mask = 57;
				break;
			case 120:
				mask = 126;
				break;
			case 121:
				mask = 35;
				break;
			case 122:
				mask = 192;
				break;
			case 123:
				mask = 186;
				break;
			case 124:
				mask = 113;
				break;
			case 125:
				mask = 253;
				break;
			case 126:
				mask = 138;
				break;
			case 127:
				mask = 227;
				break;
			case 128:
				mask = 174;
				break;
			case 129:
				mask = 131;
				break;
			case 130:
				mask = 16;
				break;
			case 131:
				mask = 122;
				break;
			case 132:
				mask = 187;
				break;
			case 133:
				mask = 102;
				break;
			case 134:
				mask = 11;
				break;
			case 135:
				mask = 51;
				break;
			case 136:
				mask = 83;
				break;
			case 137:
				mask = 81;
				break;
			case 138:
				mask = 191;
				break;
			case 139:
				mask = 247;
				break;
			case 140:
				mask = 28;
				break;
			case 141:
				mask = 86;
				break;
			case 142:
				mask = 99;
				break;
			case 143:
				mask = 207;
				break;
			case 144:
				mask = 197;
				break;
			case 145:
				mask = 185;
				break;
			case 146:
				mask = 171;
				break;
			case 147:
				mask = 95;
				break;
			case 148:
				mask = 18;
				break;
			case 149:
				mask = 33;
				break;
			case 150:
				mask = 217;
				break;
			case 151:
				mask = 220;
				break;
			case 152:
				mask = 36;
				break;
			case 153:
				mask = 24;
				break;
			case 154:
				mask = 160;
				break;
			case 155:
				mask = 47;
				break;
			case 156:
				mask = 144;
				break;
			case 157:
				mask = 240;
				break;
			case 158:
				mask = 100;
				break;
			case 159:
				mask = 79;
				break;
			case 160:
				mask = 248;
				break;
			case 161:
				mask = 32;
				break;
			case 162:
				mask = 43;
				break;
			case 163:
				mask = 92;
				break;
			case 164:
				mask = 194;
				break;
			case 165:
				mask = 127;
				break;
			case 166:
				mask = 10;
				break;
			case 167:
				mask = 182;
				break;
			case 168:
				mask = 158;
				break;
			case 169:
				mask = 215;
				break;
			case 170:
				mask = 73;
				break;
			case 171:
				mask = 78;
				break;
			case 172:
				mask = 12;
				break;
			case 173:
				mask = 170;
				break;
			case 174:
				mask = 123;
				break;
			case 175:
				mask = 25;
				break;
			case 176:
				mask = 60;
				break;
			case 177:
				mask = 145;
				break;
			case 178:
				mask = 165;
				break;
			case 179:
				mask = 114;
				break;
			case 180:
				mask = 59;
				break;
			case 181:
				mask = 132;
				break;
			case 182:
				mask = 75;
				break;
			case 183:
				mask = 183;
				break;
			case 184:
				mask = 213;
				break;
			case 185:
				mask = 173;
				break;
			case 186:
				mask = 184;
				break;
			case 187:
				mask = 222;
				break;
			case 188:
				mask = 49;
				break;
			case 189:
				mask = 56;
				break;
			case 190:
				mask = 108;
				break;
			case 191:
				mask = 42;
				break;
			case 192:
				mask = 111;
				break;
			case 193:
				mask = 85;
				break;
			case 194:
				mask = 0;
				break;
			case 195:
				mask = 4;
				break;
			case 196:
				mask = 155;
				break;
			case 197:
				mask = 13;
				break;
			case 198:
				mask = 242;
				break;
			case 199:
				mask = 167;
				break;
			case 200:
				mask = 1;
				break;
			case 201:
				mask = 146;
				break;
			case 202:
				mask = 98;
				break;
			case 203:
				mask = 148;
				break;
			case 204:
				mask = 93;
				break;
			case 205:
				mask = 21;
				break;
			case 206:
				mask = 196;
				break;
			case 207:
				mask = 135;
				break;
			case 208:
				mask = 89;
				break;
			case 209:
				mask = 9;
				break;
			case 210:
				mask = 128;
				break;
			case 211:
				mask = 7;
				break;
			case 212:
				mask = 104;
				break;
			case 213:
				mask = 107;
				break;
			case 214:
				mask = 58;
				break;
			case 215:
				mask = 117;
				break;
			case 216:
				mask = 216;
				break;
			case 217:
				mask = 169;
				break;
			case 218:
				mask = 103;
				break;
			case 219:
				mask = 109;
				break;
			case 220:
				mask = 209;
				break;
			case 221:
				mask = 226;
				break;
			case 222:
				mask = 172;
				break;
			case 223:
				mask = 244;
				break;
			case 224:
				mask = 63;
				break;
			case 225:
				mask = 23;
				break;
			case 226:
				mask = 115;
				break;
			case 227:
				mask = 48;
				break;
			case 228:
				mask = 176;
				break;
			case 229:
				mask = 195;
				break;
			case 230:
				mask = 178;
				break;
			case 231:
				mask = 250;
				break;
			case 232:
				mask = 200;
				break;
			case 233:
				mask = 125;
				break;
			case 234:
				mask = 206;
				break;
			case 235:
				mask = 112;
				break;
			case 236:
				mask = 136;
				break;
			case 237:
				mask = 27;
				break;
			case 238:
				mask = 166;
				break;
			case 239:
				mask = 116;
				break;
			case 240:
				mask = 72;
				break;
			case 241:
				mask = 133;
				break;
			case 242:
				mask = 230;
				break;
			case 243:
				mask = 120;
				break;
			case 244:
				mask = 139;
				break;
			case 245:
				mask = 70;
				break;
			case 246:
				mask = 181;
				break;
			case 247:
				mask = 157;
				break;
			case 248:
				mask = 204;
				break;
			case 249:
				mask = 26;
				break;
			case 250:
				mask = 232;
				break;
			case 251:
				mask = 252;
				break;
			case 252:
				mask = 149;
				break;
			case 253:
				mask = 17;
				break;
			case 254:
				mask = 53;
				break;
			default:
				mask = 152;
				break;
			}

			int variant = mask;
			// Even-position starting key: the low byte of size minus the table value, wrapped into
			// 0..255. With size -16130 the low byte is 254, so a table value of 200 gives 54.
			int evenKey = (size & 255) - variant;
			if (evenKey < 0) {
				evenKey += 256;
			}

			// Odd-position starting key: the second byte of size minus the same table value,
			// wrapped. With size -16130 that byte is 192, so a table value of 200 gives -8 + 256 =
			// 248.
			int oddKey = ((size & 65535) >>> 8) - variant;
			if (oddKey < 0) {
				oddKey += 256;
			}

			// Even and odd positions use two independent key streams. After each character, its
			// key rotates right by 3 within 8 bits and is XORed with the decoded character. For
			// example, 54 rotates to 198 before the mix, so each output depends on every earlier
			// output of the same parity.
			for (int position = 0; position < chars.length; ++position) {
				if (position % 2 == 0) {
					chars[position] = (char) (chars[position] ^ evenKey);
					evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 255;
				} else {
					chars[position] = (char) (chars[position] ^ oddKey);
					oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 255;
				}
			}

			// Interned so that repeated lookups of one slot return the identical String object.
			decodedStrings[tableIndex] = new String(chars).intern();
		}
		return decodedStrings[tableIndex];
	}

	/**
	 * Hand-off helper, slot 0. Like every call* helper, it links its call site on first use,
	 * caches the outcome in its own CallSiteLinkage cell, and then invokes the site's current
	 * target with the given receiver, argument array and long.
	 */
	private static void callAddFile(Object target, Object secondArg, long site) {
		CallSiteLinkage linkage = CallSiteLinkage.cells.get(0);
		// Linking happens only while the cell is empty. Once filled, even with an error, the cell
		// is never relinked.
		if (linkage == null) {
			try {
				MethodHandle bootstrap = dispatchBootstrap();
				Object argument = MethodHandles.lookup();
				// Bootstrap arguments are a lookup for this class, the name string and the exact
				// MethodType. makeSite checks the produced target against that type.
				Object invoked = CallSiteLinkage.makeSite(bootstrap, argument, "", dispatchType1());
				// The compare-and-set store means that if two threads link at once, both end up
				// using whichever linkage was stored first.
				linkage = CallSiteLinkage.store(0, invoked, null);
			} catch (LinkageError rethrown) {
				// A linking failure is cached as well, so every later call rethrows the same
				// LinkageError instead of retrying.
				linkage = CallSiteLinkage.store(0, null, rethrown);
			}
		}

		try {
			// get throws the cached LinkageError if linking failed. Otherwise it returns the
			// CallSite.
			CallSite currentSite = (CallSite) linkage.get();
			// The target is read on every call, so a mutable site that is retargeted later is
			// followed.
			MethodHandle methodHandle = currentSite.getTarget();
			// invokeExact requires the static call shape (Object, Object, long) returning void to
			// match dispatchType1 exactly. Changing a parameter type or adding a return cast would
			// throw WrongMethodTypeException.
			methodHandle.invokeExact(target, secondArg, site);
			return;
		} catch (Throwable rethrown) {
			// Any Throwable from the target, checked or not, is rethrown unchanged.
			throw CallSiteLinkage.passThrough(rethrown);
		}
	}

	/**
	 * Resolves the bootstrap method handle once and caches it in slot 1. Every helper's linking
	 * depends on it, so if this lookup fails, all helpers fail to link with the same error.
	 */
	private static MethodHandle dispatchBootstrap() {
		CallSiteLinkage linkage = CallSiteLinkage.cells.get(1);
		if (linkage == null) {
			try {
				Class bootstrapClass = CallSiteBootstrap.class;
				String methodName = "";
				MethodType methodType = dispatchType0();
				// Looks up a static method of CallSiteBootstrap with the standard bootstrap shape
				// from dispatchType0.
				MethodHandle handle = MethodHandles.lookup().findStatic(bootstrapClass, methodName, methodType);
				linkage = CallSiteLinkage.store(1, handle, null);
			} catch (ReflectiveOperationException rethrown) {
				// Reflection exceptions are turned into the matching LinkageError before being
				// cached, so only LinkageError subclasses ever reach the cell.
				LinkageError failure = CallSiteLinkage.failure(rethrown);
				linkage = CallSiteLinkage.store(1, null, failure);
			} catch (LinkageError rethrown) {
				linkage = CallSiteLinkage.store(1, null, rethrown);
			}
		}

		return (MethodHandle) linkage.get();
	}

	private static MethodType dispatchType0() {
		// The standard invokedynamic bootstrap signature: (Lookup, String, MethodType) returning
		// CallSite.
		Class[] parameterTypes = new Class[] { MethodHandles.Lookup.class, String.class, MethodType.class };
		MethodType type = MethodType.methodType(CallSite.class, parameterTypes);
		return type;
	}

	private static MethodType dispatchType1() {
		// Void shape with receiver, argument array and long. It is shared by the five hand-off
		// helpers: callAddFile and callAddFile2 through callAddFile5.
		Class[] parameterTypes = new Class[] { Object.class, Object.class, Long.TYPE };
		MethodType type = MethodType.methodType(Void.TYPE, parameterTypes);
		return type;
	}

	/**
	 * Slot 2. It returns the version's library list, and the List cast on invokeExact must match
	 * dispatchType2.
	 */
	private static List callGetLibraries(Object target, Object secondArg, long site) {
		CallSiteLinkage linkage = CallSiteLinkage.cells.get(2);
		if (linkage == null) {
			try {
				MethodHandle bootstrap = dispatchBootstrap();
				Object argument = MethodHandles.lookup();
				Object invoked = CallSiteLinkage.makeSite(bootstrap, argument, "", dispatchType2());
				linkage = CallSiteLinkage.store(2, invoked, null);
			} catch (LinkageError rethrown) {
				linkage = CallSiteLinkage.store(2, null, rethrown);
			}
		}

		try {
			CallSite currentSite = (CallSite) linkage.get();
			MethodHandle methodHandle = currentSite.getTarget();
			return (List) methodHandle.invokeExact(target, secondArg, site);
		} catch (Throwable rethrown) {
			throw CallSiteLinkage.passThrough(rethrown);
		}
	}

	private static MethodType dispatchType2() {
		// List-returning shape, shared by callGetLibraries and the three getRules helpers.
		Class[] parameterTypes = new Class[] { Object.class, Object.class, Long.TYPE };
		MethodType type = MethodType.methodType(List.class, parameterTypes);
		return type;
	}

	/**
	 * Slot 3. It returns the asset objects map walked in execute.
	 */
	private static Map callGetObjects(Object target, Object secondArg, long site) {
		CallSiteLinkage linkage = CallSiteLinkage.cells.get(3);
		if (linkage == null) {
			try {
				MethodHandle bootstrap = dispatchBootstrap();
				Object argument = MethodHandles.lookup();
				Object invoked = CallSiteLinkage.makeSite(bootstrap, argument, "", dispatchType3());
				linkage = CallSiteLinkage.store(3, invoked, null);
			} catch (LinkageError rethrown) {
				linkage = CallSiteLinkage.store(3, null, rethrown);
			}
		}

		try {
			CallSite currentSite = (CallSite) linkage.get();
			MethodHandle methodHandle = currentSite.getTarget();
			return (Map) methodHandle.invokeExact(target, secondArg, site);
		} catch (Throwable rethrown) {
			throw CallSiteLinkage.passThrough(rethrown);
		}
	}

	private static MethodType dispatchType3() {
		// Map-returning shape, shared with callGetClassifiers.
		Class[] parameterTypes = new Class[] { Object.class, Object.class, Long.TYPE };
		MethodType type = MethodType.methodType(Map.class, parameterTypes);
		return type;
	}

	/**
	 * Slot 4. It returns the asset index given to ProfileWriter.
	 */
	private static MinecraftVersionJson$AssetIndex callGetAssetIndex(Object target, Object secondArg, long site) {
		CallSiteLinkage linkage = CallSiteLinkage.cells.get(4);
		if (linkage == null) {
			try {
				MethodHandle bootstrap = dispatchBootstrap();
				Object argument = MethodHandles.lookup();
				Object invoked = CallSiteLinkage.makeSite(bootstrap, argument, "", dispatchType4());
				linkage = CallSiteLinkage.store(4, invoked, null);
			} catch (LinkageError rethrown) {
				linkage = CallSiteLinkage.store(4, null, rethrown);
			}
		}

		try {
			CallSite currentSite = (CallSite) linkage.get();
			MethodHandle methodHandle = currentSite.getTarget();
			return (MinecraftVersionJson$AssetIndex) methodHandle.invokeExact(target, secondArg, site);
		} catch (Throwable rethrown) {
			throw CallSiteLinkage.passThrough(rethrown);
		}
	}

	private static MethodType dispatchType4() {
		// Shape returning MinecraftVersionJson$AssetIndex, used by callGetAssetIndex alone.
		Class[] parameterTypes = new Class[] { Object.class, Object.class, Long.TYPE };
		MethodType type = MethodType.methodType(MinecraftVersionJson$AssetIndex.class, parameterTypes);
		return type;
	}

	/**
	 * Slot 5, the hand-off for the profile writer.
	 */
	private static void callAddFile2(Object target, Object secondArg, long site) {
		CallSiteLinkage linkage = CallSiteLinkage.cells.get(5);
		if (linkage == null) {
			try {
				MethodHandle bootstrap = dispatchBootstrap();
				Object argument = MethodHandles.lookup();
				Object invoked = CallSiteLinkage.makeSite(bootstrap, argument, "", dispatchType1());
				linkage = CallSiteLinkage.store(5, invoked, null);
			} catch (LinkageError rethrown) {
				linkage = CallSiteLinkage.store(5, null, rethrown);
			}
		}

		try {
			CallSite currentSite = (CallSite) linkage.get();
			MethodHandle methodHandle = currentSite.getTarget();
			methodHandle.invokeExact(target, secondArg, site);
			return;
		} catch (Throwable rethrown) {
			throw CallSiteLinkage.passThrough(rethrown);
		}
	}

	/**
	 * Slot 6. The (boolean) cast makes the primitive return type match dispatchType5. A Boolean
	 * box there would fail the exact-type check.
	 */
	private static boolean callIsVirtual(Object target, Object secondArg, long site) {
		CallSiteLinkage linkage = CallSiteLinkage.cells.get(6);
		if (linkage == null) {
			try {
				MethodHandle bootstrap = dispatchBootstrap();
				Object argument = MethodHandles.lookup();
				Object invoked = CallSiteLinkage.makeSite(bootstrap, argument, "", dispatchType5());
				linkage = CallSiteLinkage.store(6, invoked, null);
			} catch (LinkageError rethrown) {
				linkage = CallSiteLinkage.store(6, null, rethrown);
			}
		}

		try {
			CallSite currentSite = (CallSite) linkage.get();
			MethodHandle methodHandle = currentSite.getTarget();
			return (boolean) methodHandle.invokeExact(target, secondArg, site);
		} catch (Throwable rethrown) {
			throw CallSiteLinkage.passThrough(rethrown);
		}
	}

	private static MethodType dispatchType5() {
		// Primitive boolean shape, shared by six helpers: both isVirtual helpers,
		// callIsLibraryAllowed, both hasArtifact helpers and callHasClassifiers.
		Class[] parameterTypes = new Class[] { Object.class, Object.class, Long.TYPE };
		MethodType type = MethodType.methodType(Boolean.TYPE, parameterTypes);
		return type;
	}

	/**
	 * Slot 7. It supplies the value checked for null when choosing the override URL.
	 */
	private static String callGetAssets(Object target, Object secondArg, long site) {
		CallSiteLinkage linkage = CallSiteLinkage.cells.get(7);
		if (linkage == null) {
			try {
				MethodHandle bootstrap = dispatchBootstrap();
				Object argument = MethodHandles.lookup();
				Object invoked = CallSiteLinkage.makeSite(bootstrap, argument, "", dispatchType6());
				linkage = CallSiteLinkage.store(7, invoked, null);
			} catch (LinkageError rethrown) {
				linkage = CallSiteLinkage.store(7, null, rethrown);
			}
		}

		try {
			CallSite currentSite = (CallSite) linkage.get();
			MethodHandle methodHandle = currentSite.getTarget();
			return (String) methodHandle.invokeExact(target, secondArg, site);
		} catch (Throwable rethrown) {
			throw CallSiteLinkage.passThrough(rethrown);
		}
	}

	private static MethodType dispatchType6() {
		// String-returning shape, shared by six helpers: both getAssets, both getId and both
		// getAction helpers.
		Class[] parameterTypes = new Class[] { Object.class, Object.class, Long.TYPE };
		MethodType type = MethodType.methodType(String.class, parameterTypes);
		return type;
	}

	/**
	 * Slot 8. It has the same shape as callGetAssets but its own cell, so each call position links
	 * its own site.
	 */
	private static String callGetAssets2(Object target, Object secondArg, long site) {
		CallSiteLinkage linkage = CallSiteLinkage.cells.get(8);
		if (linkage == null) {
			try {
				MethodHandle bootstrap = dispatchBootstrap();
				Object argument = MethodHandles.lookup();
				Object invoked = CallSiteLinkage.makeSite(bootstrap, argument, "", dispatchType6());
				linkage = CallSiteLinkage.store(8, invoked, null);
			} catch (LinkageError rethrown) {
				linkage = CallSiteLinkage.store(8, null, rethrown);
			}
		}

		try {
			CallSite currentSite = (CallSite) linkage.get();
			MethodHandle methodHandle = currentSite.getTarget();
			return (String) methodHandle.invokeExact(target, secondArg, site);
		} catch (Throwable rethrown) {
			throw CallSiteLinkage.passThrough(rethrown);
		}
	}

	/**
	 * Slot 9. This virtual-flag query is the one passed into the asset task.
	 */
	private static boolean callIsVirtual2(Object target, Object secondArg, long site) {
		CallSiteLinkage linkage = CallSiteLinkage.cells.get(9);
		if (linkage == null) {
			try {
				MethodHandle bootstrap = dispatchBootstrap();
				Object argument = MethodHandles.lookup();
				Object invoked = CallSiteLinkage.makeSite(bootstrap, argument, "", dispatchType5());
				linkage = CallSiteLinkage.store(9, invoked, null);
			} catch (LinkageError rethrown) {
				linkage = CallSiteLinkage.store(9, null, rethrown);
			}
		}

		try {
			CallSite currentSite = (CallSite) linkage.get();
			MethodHandle methodHandle = currentSite.getTarget();
			return (boolean) methodHandle.invokeExact(target, secondArg, site);
		} catch (Throwable rethrown) {
			throw CallSiteLinkage.passThrough(rethrown);
		}
	}

	/**
	 * Slot 10, the hand-off for each asset task.
	 */
	private static void callAddFile3(Object target, Object secondArg, long site) {
		CallSiteLinkage linkage = CallSiteLinkage.cells.get(10);
		if (linkage == null) {
			try {
				MethodHandle bootstrap = dispatchBootstrap();
				Object argument = MethodHandles.lookup();
				Object invoked = CallSiteLinkage.makeSite(bootstrap, argument, "", dispatchType1());
				linkage = CallSiteLinkage.store(10, invoked, null);
			} catch (LinkageError rethrown) {
				linkage = CallSiteLinkage.store(10, null, rethrown);
			}
		}

		try {
			CallSite currentSite = (CallSite) linkage.get();
			MethodHandle methodHandle = currentSite.getTarget();
			methodHandle.invokeExact(target, secondArg, site);
			return;
		} catch (Throwable rethrown) {
			throw CallSiteLinkage.passThrough(rethrown);
		}
	}

	/**
	 * Slot 11. It returns the rule decision for one library, taken from the argument array.
	 */
	private static boolean callIsLibraryAllowed(Object target, Object secondArg, long site) {
		CallSiteLinkage linkage = CallSiteLinkage.cells.get(11);
		if (linkage == null) {
			try {
				MethodHandle bootstrap = dispatchBootstrap();
				Object argument = MethodHandles.lookup();
				Object invoked = CallSiteLinkage.makeSite(bootstrap, argument, "", dispatchType5());
				linkage = CallSiteLinkage.store(11, invoked, null);
			} catch (LinkageError rethrown) {
				linkage = CallSiteLinkage.store(11, null, rethrown);
			}
		}

		try {
			CallSite currentSite = (CallSite) linkage.get();
			MethodHandle methodHandle = currentSite.getTarget();
			return (boolean) methodHandle.invokeExact(target, secondArg, site);
		} catch (Throwable rethrown) {
			throw CallSiteLinkage.passThrough(rethrown);
		}
	}

	/**
	 * Slot 12, the first artifact query in the library loop.
	 */
	private static boolean callHasArtifact(Object target, Object secondArg, long site) {
		CallSiteLinkage linkage = CallSiteLinkage.cells.get(12);
		if (linkage == null) {
			try {
				MethodHandle bootstrap = dispatchBootstrap();
				Object argument = MethodHandles.lookup();
				Object invoked = CallSiteLinkage.makeSite(bootstrap, argument, "", dispatchType5());
				linkage = CallSiteLinkage.store(12, invoked, null);
			} catch (LinkageError rethrown) {
				linkage = CallSiteLinkage.store(12, null, rethrown);
			}
		}

		try {
			CallSite currentSite = (CallSite) linkage.get();
			MethodHandle methodHandle = currentSite.getTarget();
			return (boolean) methodHandle.invokeExact(target, secondArg, site);
		} catch (Throwable rethrown) {
			throw CallSiteLinkage.passThrough(rethrown);
		}
	}

	/**
	 * Slot 13, reached only for libraries without an artifact because of the short-circuit &&.
	 */
	private static boolean callHasClassifiers(Object target, Object secondArg, long site) {
		CallSiteLinkage linkage = CallSiteLinkage.cells.get(13);
		if (linkage == null) {
			try {
				MethodHandle bootstrap = dispatchBootstrap();
				Object argument = MethodHandles.lookup();
				Object invoked = CallSiteLinkage.makeSite(bootstrap, argument, "", dispatchType5());
				linkage = CallSiteLinkage.store(13, invoked, null);
			} catch (LinkageError rethrown) {
				linkage = CallSiteLinkage.store(13, null, rethrown);
			}
		}

		try {
			CallSite currentSite = (CallSite) linkage.get();
			MethodHandle methodHandle = currentSite.getTarget();
			return (boolean) methodHandle.invokeExact(target, secondArg, site);
		} catch (Throwable rethrown) {
			throw CallSiteLinkage.passThrough(rethrown);
		}
	}

	/**
	 * Slot 14. It supplies the version id for classifier-only library tasks.
	 */
	private static String callGetId(Object target, Object secondArg, long site) {
		CallSiteLinkage linkage = CallSiteLinkage.cells.get(14);
		if (linkage == null) {
			try {
				MethodHandle bootstrap = dispatchBootstrap();
				Object argument = MethodHandles.lookup();
				Object invoked = CallSiteLinkage.makeSite(bootstrap, argument, "", dispatchType6());
				linkage = CallSiteLinkage.store(14, invoked, null);
			} catch (LinkageError rethrown) {
				linkage = CallSiteLinkage.store(14, null, rethrown);
			}
		}

		try {
			CallSite currentSite = (CallSite) linkage.get();
			MethodHandle methodHandle = currentSite.getTarget();
			return (String) methodHandle.invokeExact(target, secondArg, site);
		} catch (Throwable rethrown) {
			throw CallSiteLinkage.passThrough(rethrown);
		}
	}

	/**
	 * Slot 15, the hand-off for MinecraftLibraryInstaller2 tasks.
	 */
	private static void callAddFile4(Object target, Object secondArg, long site) {
		CallSiteLinkage linkage = CallSiteLinkage.cells.get(15);
		if (linkage == null) {
			try {
				MethodHandle bootstrap = dispatchBootstrap();
				Object argument = MethodHandles.lookup();
				Object invoked = CallSiteLinkage.makeSite(bootstrap, argument, "", dispatchType1());
				linkage = CallSiteLinkage.store(15, invoked, null);
			} catch (LinkageError rethrown) {
				linkage = CallSiteLinkage.store(15, null, rethrown);
			}
		}

		try {
			CallSite currentSite = (CallSite) linkage.get();
			MethodHandle methodHandle = currentSite.getTarget();
			methodHandle.invokeExact(target, secondArg, site);
			return;
		} catch (Throwable rethrown) {
			throw CallSiteLinkage.passThrough(rethrown);
		}
	}

	/**
	 * Slot 16, the second artifact query, which decides whether a MinecraftLibraryFile is created.
	 */
	private static boolean callHasArtifact2(Object target, Object secondArg, long site) {
		CallSiteLinkage linkage = CallSiteLinkage.cells.get(16);
		if (linkage == null) {
			try {
				MethodHandle bootstrap = dispatchBootstrap();
				Object argument = MethodHandles.lookup();
				Object invoked = CallSiteLinkage.makeSite(bootstrap, argument, "", dispatchType5());
				linkage = CallSiteLinkage.store(16, invoked, null);
			} catch (LinkageError rethrown) {
				linkage = CallSiteLinkage.store(16, null, rethrown);
			}
		}

		try {
			CallSite currentSite = (CallSite) linkage.get();
			MethodHandle methodHandle = currentSite.getTarget();
			return (boolean) methodHandle.invokeExact(target, secondArg, site);
		} catch (Throwable rethrown) {
			throw CallSiteLinkage.passThrough(rethrown);
		}
	}

	/**
	 * Slot 17. It supplies the version id for MinecraftLibraryFile tasks.
	 */
	private static String callGetId2(Object target, Object secondArg, long site) {
		CallSiteLinkage linkage = CallSiteLinkage.cells.get(17);
		if (linkage == null) {
			try {
				MethodHandle bootstrap = dispatchBootstrap();
				Object argument = MethodHandles.lookup();
				Object invoked = CallSiteLinkage.makeSite(bootstrap, argument, "", dispatchType6());
				linkage = CallSiteLinkage.store(17, invoked, null);
			} catch (LinkageError rethrown) {
				linkage = CallSiteLinkage.store(17, null, rethrown);
			}
		}

		try {
			CallSite currentSite = (CallSite) linkage.get();
			MethodHandle methodHandle = currentSite.getTarget();
			return (String) methodHandle.invokeExact(target, secondArg, site);
		} catch (Throwable rethrown) {
			throw CallSiteLinkage.passThrough(rethrown);
		}
	}

	/**
	 * Slot 18, the hand-off for MinecraftLibraryFile tasks.
	 */
	private static void callAddFile5(Object target, Object secondArg, long site) {
		CallSiteLinkage linkage = CallSiteLinkage.cells.get(18);
		if (linkage == null) {
			try {
				MethodHandle bootstrap = dispatchBootstrap();
				Object argument = MethodHandles.lookup();
				Object invoked = CallSiteLinkage.makeSite(bootstrap, argument, "", dispatchType1());
				linkage = CallSiteLinkage.store(18, invoked, null);
			} catch (LinkageError rethrown) {
				linkage = CallSiteLinkage.store(18, null, rethrown);
			}
		}

		try {
			CallSite currentSite = (CallSite) linkage.get();
			MethodHandle methodHandle = currentSite.getTarget();
			methodHandle.invokeExact(target, secondArg, site);
			return;
		} catch (Throwable rethrown) {
			throw CallSiteLinkage.passThrough(rethrown);
		}
	}

	/**
	 * Slot 19. A non-null result, even an empty map, makes hasClassifiers return true.
	 */
	private static Map callGetClassifiers(Object target, Object secondArg, long site) {
		CallSiteLinkage linkage = CallSiteLinkage.cells.get(19);
		if (linkage == null) {
			try {
				MethodHandle bootstrap = dispatchBootstrap();
				Object argument = MethodHandles.lookup();
				Object invoked = CallSiteLinkage.makeSite(bootstrap, argument, "", dispatchType3());
				linkage = CallSiteLinkage.store(19, invoked, null);
			} catch (LinkageError rethrown) {
				linkage = CallSiteLinkage.store(19, null, rethrown);
			}
		}

		try {
			CallSite currentSite = (CallSite) linkage.get();
			MethodHandle methodHandle = currentSite.getTarget();
			return (Map) methodHandle.invokeExact(target, secondArg, site);
		} catch (Throwable rethrown) {
			throw CallSiteLinkage.passThrough(rethrown);
		}
	}

	/**
	 * Slot 20. It returns a library's downloads block for the classifier test.
	 */
	private static MinecraftVersionJson$LibraryDownloads callGetDownloads(Object target, Object secondArg, long site) {
		CallSiteLinkage linkage = CallSiteLinkage.cells.get(20);
		if (linkage == null) {
			try {
				MethodHandle bootstrap = dispatchBootstrap();
				Object argument = MethodHandles.lookup();
				Object invoked = CallSiteLinkage.makeSite(bootstrap, argument, "", dispatchType7());
				linkage = CallSiteLinkage.store(20, invoked, null);
			} catch (LinkageError rethrown) {
				linkage = CallSiteLinkage.store(20, null, rethrown);
			}
		}

		try {
			CallSite currentSite = (CallSite) linkage.get();
			MethodHandle methodHandle = currentSite.getTarget();
			return (MinecraftVersionJson$LibraryDownloads) methodHandle.invokeExact(target, secondArg, site);
		} catch (Throwable rethrown) {
			throw CallSiteLinkage.passThrough(rethrown);
		}
	}

	private static MethodType dispatchType7() {
		// Shape returning MinecraftVersionJson$LibraryDownloads, shared with callGetDownloads2.
		Class[] parameterTypes = new Class[] { Object.class, Object.class, Long.TYPE };
		MethodType type = MethodType.methodType(MinecraftVersionJson$LibraryDownloads.class, parameterTypes);
		return type;
	}

	/**
	 * Slot 21, the rule list used for the null test.
	 */
	private static List callGetRules(Object target, Object secondArg, long site) {
		CallSiteLinkage linkage = CallSiteLinkage.cells.get(21);
		if (linkage == null) {
			try {
				MethodHandle bootstrap = dispatchBootstrap();
				Object argument = MethodHandles.lookup();
				Object invoked = CallSiteLinkage.makeSite(bootstrap, argument, "", dispatchType2());
				linkage = CallSiteLinkage.store(21, invoked, null);
			} catch (LinkageError rethrown) {
				linkage = CallSiteLinkage.store(21, null, rethrown);
			}
		}

		try {
			CallSite currentSite = (CallSite) linkage.get();
			MethodHandle methodHandle = currentSite.getTarget();
			return (List) methodHandle.invokeExact(target, secondArg, site);
		} catch (Throwable rethrown) {
			throw CallSiteLinkage.passThrough(rethrown);
		}
	}

	/**
	 * Slot 22, the rule list used for the emptiness test.
	 */
	private static List callGetRules2(Object target, Object secondArg, long site) {
		CallSiteLinkage linkage = CallSiteLinkage.cells.get(22);
		if (linkage == null) {
			try {
				MethodHandle bootstrap = dispatchBootstrap();
				Object argument = MethodHandles.lookup();
				Object invoked = CallSiteLinkage.makeSite(bootstrap, argument, "", dispatchType2());
				linkage = CallSiteLinkage.store(22, invoked, null);
			} catch (LinkageError rethrown) {
				linkage = CallSiteLinkage.store(22, null, rethrown);
			}
		}

		try {
			CallSite currentSite = (CallSite) linkage.get();
			MethodHandle methodHandle = currentSite.getTarget();
			return (List) methodHandle.invokeExact(target, secondArg, site);
		} catch (Throwable rethrown) {
			throw CallSiteLinkage.passThrough(rethrown);
		}
	}

	/**
	 * Slot 23, the rule list that is actually iterated.
	 */
	private static List callGetRules3(Object target, Object secondArg, long site) {
		CallSiteLinkage linkage = CallSiteLinkage.cells.get(23);
		if (linkage == null) {
			try {
				MethodHandle bootstrap = dispatchBootstrap();
				Object argument = MethodHandles.lookup();
				Object invoked = CallSiteLinkage.makeSite(bootstrap, argument, "", dispatchType2());
				linkage = CallSiteLinkage.store(23, invoked, null);
			} catch (LinkageError rethrown) {
				linkage = CallSiteLinkage.store(23, null, rethrown);
			}
		}

		try {
			CallSite currentSite = (CallSite) linkage.get();
			MethodHandle methodHandle = currentSite.getTarget();
			return (List) methodHandle.invokeExact(target, secondArg, site);
		} catch (Throwable rethrown) {
			throw CallSiteLinkage.passThrough(rethrown);
		}
	}

	/**
	 * Slot 24. Its result is compared with table slot 2, and a null result leads to
	 * NullPointerException at the caller.
	 */
	private static String callGetAction(Object target, Object secondArg, long site) {
		CallSiteLinkage linkage = CallSiteLinkage.cells.get(24);
		if (linkage == null) {
			try {
				MethodHandle bootstrap = dispatchBootstrap();
				Object argument = MethodHandles.lookup();
				Object invoked = CallSiteLinkage.makeSite(bootstrap, argument, "", dispatchType6());
				linkage = CallSiteLinkage.store(24, invoked, null);
			} catch (LinkageError rethrown) {
				linkage = CallSiteLinkage.store(24, null, rethrown);
			}
		}

		try {
			CallSite currentSite = (CallSite) linkage.get();
			MethodHandle methodHandle = currentSite.getTarget();
			return (String) methodHandle.invokeExact(target, secondArg, site);
		} catch (Throwable rethrown) {
			throw CallSiteLinkage.passThrough(rethrown);
		}
	}

	/**
	 * Slot 25, the OS null test for rules of the first action kind.
	 */
	private static MinecraftVersionJson$LibraryRuleOS callGetOs(Object target, Object secondArg, long site) {
		CallSiteLinkage linkage = CallSiteLinkage.cells.get(25);
		if (linkage == null) {
			try {
				MethodHandle bootstrap = dispatchBootstrap();
				Object argument = MethodHandles.lookup();
				Object invoked = CallSiteLinkage.makeSite(bootstrap, argument, "", dispatchType8());
				linkage = CallSiteLinkage.store(25, invoked, null);
			} catch (LinkageError rethrown) {
				linkage = CallSiteLinkage.store(25, null, rethrown);
			}
		}

		try {
			CallSite currentSite = (CallSite) linkage.get();
			MethodHandle methodHandle = currentSite.getTarget();
			return (MinecraftVersionJson$LibraryRuleOS) methodHandle.invokeExact(target, secondArg, site);
		} catch (Throwable rethrown) {
			throw CallSiteLinkage.passThrough(rethrown);
		}
	}

	private static MethodType dispatchType8() {
		// Shape returning MinecraftVersionJson$LibraryRuleOS, shared by the four getOs helpers.
		Class[] parameterTypes = new Class[] { Object.class, Object.class, Long.TYPE };
		MethodType type = MethodType.methodType(MinecraftVersionJson$LibraryRuleOS.class, parameterTypes);
		return type;
	}

	/**
	 * Slot 26. It fetches the OS again for the name comparison.
	 */
	private static MinecraftVersionJson$LibraryRuleOS callGetOs2(Object target, Object secondArg, long site) {
		CallSiteLinkage linkage = CallSiteLinkage.cells.get(26);
		if (linkage == null) {
			try {
				MethodHandle bootstrap = dispatchBootstrap();
				Object argument = MethodHandles.lookup();
				Object invoked = CallSiteLinkage.makeSite(bootstrap, argument, "", dispatchType8());
				linkage = CallSiteLinkage.store(26, invoked, null);
			} catch (LinkageError rethrown) {
				linkage = CallSiteLinkage.store(26, null, rethrown);
			}
		}

		try {
			CallSite currentSite = (CallSite) linkage.get();
			MethodHandle methodHandle = currentSite.getTarget();
			return (MinecraftVersionJson$LibraryRuleOS) methodHandle.invokeExact(target, secondArg, site);
		} catch (Throwable rethrown) {
			throw CallSiteLinkage.passThrough(rethrown);
		}
	}

	/**
	 * Slot 27. It returns the OS value that is compared by reference with the current one.
	 */
	private static OperatingSystem callGetName(Object target, Object secondArg, long site) {
		CallSiteLinkage linkage = CallSiteLinkage.cells.get(27);
		if (linkage == null) {
			try {
				MethodHandle bootstrap = dispatchBootstrap();
				Object argument = MethodHandles.lookup();
				Object invoked = CallSiteLinkage.makeSite(bootstrap, argument, "", dispatchType9());
				linkage = CallSiteLinkage.store(27, invoked, null);
			} catch (LinkageError rethrown) {
				linkage = CallSiteLinkage.store(27, null, rethrown);
			}
		}

		try {
			CallSite currentSite = (CallSite) linkage.get();
			MethodHandle methodHandle = currentSite.getTarget();
			return (OperatingSystem) methodHandle.invokeExact(target, secondArg, site);
		} catch (Throwable rethrown) {
			throw CallSiteLinkage.passThrough(rethrown);
		}
	}

	private static MethodType dispatchType9() {
		// Shape returning OperatingSystem with a receiver and an argument array, shared with
		// callGetName2.
		Class[] parameterTypes = new Class[] { Object.class, Object.class, Long.TYPE };
		MethodType type = MethodType.methodType(OperatingSystem.class, parameterTypes);
		return type;
	}

	/**
	 * Slot 28. It has no separate argument array. The caller passes an empty Object[] as the first
	 * value, matching the two-parameter dispatchType10.
	 */
	private static OperatingSystem callGetCurrent(Object target, long site) {
		CallSiteLinkage linkage = CallSiteLinkage.cells.get(28);
		if (linkage == null) {
			try {
				MethodHandle bootstrap = dispatchBootstrap();
				Object argument = MethodHandles.lookup();
				Object invoked = CallSiteLinkage.makeSite(bootstrap, argument, "", dispatchType10());
				linkage = CallSiteLinkage.store(28, invoked, null);
			} catch (LinkageError rethrown) {
				linkage = CallSiteLinkage.store(28, null, rethrown);
			}
		}

		try {
			CallSite currentSite = (CallSite) linkage.get();
			MethodHandle methodHandle = currentSite.getTarget();
			// Two-argument exact invocation. Adding a third argument here would no longer match
			// dispatchType10.
			return (OperatingSystem) methodHandle.invokeExact(target, site);
		} catch (Throwable rethrown) {
			throw CallSiteLinkage.passThrough(rethrown);
		}
	}

	private static MethodType dispatchType10() {
		// Two-parameter shape (Object, long) returning OperatingSystem, shared with
		// callGetCurrent2.
		Class[] parameterTypes = new Class[] { Object.class, Long.TYPE };
		MethodType type = MethodType.methodType(OperatingSystem.class, parameterTypes);
		return type;
	}

	/**
	 * Slot 29. Its result is compared with table slot 0, and only rules that failed the slot 2
	 * comparison reach it.
	 */
	private static String callGetAction2(Object target, Object secondArg, long site) {
		CallSiteLinkage linkage = CallSiteLinkage.cells.get(29);
		if (linkage == null) {
			try {
				MethodHandle bootstrap = dispatchBootstrap();
				Object argument = MethodHandles.lookup();
				Object invoked = CallSiteLinkage.makeSite(bootstrap, argument, "", dispatchType6());
				linkage = CallSiteLinkage.store(29, invoked, null);
			} catch (LinkageError rethrown) {
				linkage = CallSiteLinkage.store(29, null, rethrown);
			}
		}

		try {
			CallSite currentSite = (CallSite) linkage.get();
			MethodHandle methodHandle = currentSite.getTarget();
			return (String) methodHandle.invokeExact(target, secondArg, site);
		} catch (Throwable rethrown) {
			throw CallSiteLinkage.passThrough(rethrown);
		}
	}

	/**
	 * Slot 30, the OS null test for rules of the second action kind.
	 */
	private static MinecraftVersionJson$LibraryRuleOS callGetOs3(Object target, Object secondArg, long site) {
		CallSiteLinkage linkage = CallSiteLinkage.cells.get(30);
		if (linkage == null) {
			try {
				MethodHandle bootstrap = dispatchBootstrap();
				Object argument = MethodHandles.lookup();
				Object invoked = CallSiteLinkage.makeSite(bootstrap, argument, "", dispatchType8());
				linkage = CallSiteLinkage.store(30, invoked, null);
			} catch (LinkageError rethrown) {
				linkage = CallSiteLinkage.store(30, null, rethrown);
			}
		}

		try {
			CallSite currentSite = (CallSite) linkage.get();
			MethodHandle methodHandle = currentSite.getTarget();
			return (MinecraftVersionJson$LibraryRuleOS) methodHandle.invokeExact(target, secondArg, site);
		} catch (Throwable rethrown) {
			throw CallSiteLinkage.passThrough(rethrown);
		}
	}

	/**
	 * Slot 31. It fetches that OS again for the name comparison.
	 */
	private static MinecraftVersionJson$LibraryRuleOS callGetOs4(Object target, Object secondArg, long site) {
		CallSiteLinkage linkage = CallSiteLinkage.cells.get(31);
		if (linkage == null) {
			try {
				MethodHandle bootstrap = dispatchBootstrap();
				Object argument = MethodHandles.lookup();
				Object invoked = CallSiteLinkage.makeSite(bootstrap, argument, "", dispatchType8());
				linkage = CallSiteLinkage.store(31, invoked, null);
			} catch (LinkageError rethrown) {
				linkage = CallSiteLinkage.store(31, null, rethrown);
			}
		}

		try {
			CallSite currentSite = (CallSite) linkage.get();
			MethodHandle methodHandle = currentSite.getTarget();
			return (MinecraftVersionJson$LibraryRuleOS) methodHandle.invokeExact(target, secondArg, site);
		} catch (Throwable rethrown) {
			throw CallSiteLinkage.passThrough(rethrown);
		}
	}

	/**
	 * Slot 32, the OS compared before rejecting a library.
	 */
	private static OperatingSystem callGetName2(Object target, Object secondArg, long site) {
		CallSiteLinkage linkage = CallSiteLinkage.cells.get(32);
		if (linkage == null) {
			try {
				MethodHandle bootstrap = dispatchBootstrap();
				Object argument = MethodHandles.lookup();
				Object invoked = CallSiteLinkage.makeSite(bootstrap, argument, "", dispatchType9());
				linkage = CallSiteLinkage.store(32, invoked, null);
			} catch (LinkageError rethrown) {
				linkage = CallSiteLinkage.store(32, null, rethrown);
			}
		}

		try {
			CallSite currentSite = (CallSite) linkage.get();
			MethodHandle methodHandle = currentSite.getTarget();
			return (OperatingSystem) methodHandle.invokeExact(target, secondArg, site);
		} catch (Throwable rethrown) {
			throw CallSiteLinkage.passThrough(rethrown);
		}
	}

	/**
	 * Slot 33, the current-OS value for the rejection branch.
	 */
	private static OperatingSystem callGetCurrent2(Object target, long site) {
		CallSiteLinkage linkage = CallSiteLinkage.cells.get(33);
		if (linkage == null) {
			try {
				MethodHandle bootstrap = dispatchBootstrap();
				Object argument = MethodHandles.lookup();
				Object invoked = CallSiteLinkage.makeSite(bootstrap, argument, "", dispatchType10());
				linkage = CallSiteLinkage.store(33, invoked, null);
			} catch (LinkageError rethrown) {
				linkage = CallSiteLinkage.store(33, null, rethrown);
			}
		}

		try {
			CallSite currentSite = (CallSite) linkage.get();
			MethodHandle methodHandle = currentSite.getTarget();
			return (OperatingSystem) methodHandle.invokeExact(target, site);
		} catch (Throwable rethrown) {
			throw CallSiteLinkage.passThrough(rethrown);
		}
	}

	/**
	 * Slot 34. A null result makes hasArtifact return false.
	 */
	private static MinecraftVersionJson$DownloadInfo callGetArtifact(Object target, Object secondArg, long site) {
		CallSiteLinkage linkage = CallSiteLinkage.cells.get(34);
		if (linkage == null) {
			try {
				MethodHandle bootstrap = dispatchBootstrap();
				Object argument = MethodHandles.lookup();
				Object invoked = CallSiteLinkage.makeSite(bootstrap, argument, "", dispatchType11());
				linkage = CallSiteLinkage.store(34, invoked, null);
			} catch (LinkageError rethrown) {
				linkage = CallSiteLinkage.store(34, null, rethrown);
			}
		}

		try {
			CallSite currentSite = (CallSite) linkage.get();
			MethodHandle methodHandle = currentSite.getTarget();
			return (MinecraftVersionJson$DownloadInfo) methodHandle.invokeExact(target, secondArg, site);
		} catch (Throwable rethrown) {
			throw CallSiteLinkage.passThrough(rethrown);
		}
	}

	private static MethodType dispatchType11() {
		// Shape returning MinecraftVersionJson$DownloadInfo, used only by callGetArtifact.
		Class[] parameterTypes = new Class[] { Object.class, Object.class, Long.TYPE };
		MethodType type = MethodType.methodType(MinecraftVersionJson$DownloadInfo.class, parameterTypes);
		return type;
	}

	/**
	 * Slot 35, the highest index, which is why the cell array holds 36 entries.
	 */
	private static MinecraftVersionJson$LibraryDownloads callGetDownloads2(Object target, Object secondArg, long site) {
		CallSiteLinkage linkage = CallSiteLinkage.cells.get(35);
		if (linkage == null) {
			try {
				MethodHandle bootstrap = dispatchBootstrap();
				Object argument = MethodHandles.lookup();
				Object invoked = CallSiteLinkage.makeSite(bootstrap, argument, "", dispatchType7());
				linkage = CallSiteLinkage.store(35, invoked, null);
			} catch (LinkageError rethrown) {
				linkage = CallSiteLinkage.store(35, null, rethrown);
			}
		}

		try {
			CallSite currentSite = (CallSite) linkage.get();
			MethodHandle methodHandle = currentSite.getTarget();
			return (MinecraftVersionJson$LibraryDownloads) methodHandle.invokeExact(target, secondArg, site);
		} catch (Throwable rethrown) {
			throw CallSiteLinkage.passThrough(rethrown);
		}
	}

	/**
	 * Immutable record of one slot's linking outcome. It holds either the linked object or the
	 * LinkageError that linking raised, and get returns or throws accordingly.
	 */
	private static final class CallSiteLinkage {

		/**
		 * One cell per linked item, indices 0 to 35. Slot 1 belongs to dispatchBootstrap and each
		 * other index to exactly one call* helper. A new helper needs an unused index and a larger
		 * array.
		 */
		static final AtomicReferenceArray<CallSiteLinkage> cells = new AtomicReferenceArray<CallSiteLinkage>(36);

		/**
		 * The linked CallSite or MethodHandle. It is null when linking failed.
		 */
		final Object value;

		/**
		 * Non-null only when linking failed. get checks it before returning value.
		 */
		final LinkageError error;

		CallSiteLinkage(Object value, LinkageError error) {

			this.value = value;

			this.error = error;

		}

		/**
		 * Tries to publish a new linkage only if the cell is still empty, then returns whatever
		 * the cell now holds, which may be another thread's earlier result. All threads thus share
		 * one outcome per slot.
		 */
		static CallSiteLinkage store(int cell, Object value, LinkageError error) {

			CallSiteLinkage linkage = new CallSiteLinkage(value, error);

			cells.compareAndSet(cell, null, linkage);

			return (CallSiteLinkage) cells.get(cell);

		}

		Object get() {

			// A cached failure is rethrown on every call, so a broken link fails the same way each
			// time.
			if (error != null) {

				throw error;

			}

			return value;

		}

		/**
		 * Runs the bootstrap with (lookup, name, type) and enforces what invokedynamic linking
		 * requires: the result must be a CallSite whose target type equals the requested type,
		 * which is arguments[2].
		 */
		static Object makeSite(MethodHandle bootstrap, Object... arguments) {

			try {

				Object site = bootstrap.invokeWithArguments(arguments);

				// A bootstrap that returns null or a non-CallSite fails with ClassCastException,
				// which the handler below wraps in BootstrapMethodError.
				if (!(site instanceof CallSite)) {

					throw new ClassCastException();

				}

				// Rejects a site whose target shape differs from the type the helper will use with
				// invokeExact, so a mismatch surfaces at link time rather than on each call.
				if (!((CallSite) site).getTarget().type().equals(arguments[2])) {

					throw new WrongMethodTypeException();

				}

				return site;

			} catch (Error error) {

				// Errors, including LinkageErrors, propagate unwrapped so the helpers can cache
				// them.
				throw error;

			} catch (Throwable t) {

				// Any other throwable is wrapped, so callers only ever see Errors from linking.
				throw new BootstrapMethodError(t);

			}

		}

		static Object constant(MethodHandle bootstrap, Object... arguments) {

			try {

				if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {

					throw new BootstrapMethodError();

				}

				return MethodHandles.identity((Class) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));

			} catch (Error error) {

				throw error;

			} catch (Throwable t) {

				throw new BootstrapMethodError(t);

			}

		}

		/**
		 * Converts a reflective lookup failure into the closest LinkageError. If the cause is
		 * already a LinkageError, that cause is returned as is.
		 */
		static LinkageError failure(ReflectiveOperationException exception) {

			if (exception.getCause() instanceof LinkageError) {

				return (LinkageError) exception.getCause();

			}

			// IncompatibleClassChangeError is the default. The three checks below replace it for
			// access, missing-method and missing-field failures, and at most one of them can match
			// because those exception types are distinct.
			LinkageError error = new IncompatibleClassChangeError(exception.getMessage());

			if (exception instanceof IllegalAccessException) {

				error = new IllegalAccessError(exception.getMessage());

			}

			if (exception instanceof NoSuchMethodException) {

				error = new NoSuchMethodError(exception.getMessage());

			}

			if (exception instanceof NoSuchFieldException) {

				error = new NoSuchFieldError(exception.getMessage());

			}

			// The cause is the exception's own cause when it has one, and otherwise the exception
			// itself, so the original failure stays in the chain.
			error.initCause(exception.getCause() == null ? exception : exception.getCause());

			return error;

		}

		/**
		 * Rethrows any Throwable, including checked ones, without wrapping, because the cast to T
		 * is erased at run time. The RuntimeException return type lets callers write throw
		 * passThrough(...) so the compiler sees that the path ends.
		 */
		static <T extends Throwable> RuntimeException passThrough(Throwable exception) throws T {

			throw (T) exception;

		}

	}

}
