/*
 * Builds a game launch argument list. expandArguments takes the version JSON from params[0],
 * splits its argument string on spaces, replaces recognised tokens with values from the launcher's
 * profile, its directories objects and the JSON, and keeps the array for getArguments. The strings
 * it compares against come from decodeString, which lazily decodes entries of a table filled by
 * the static initializer. Each call into other classes goes through a call* helper, which links a
 * CallSite once through CallSiteBootstrap.a, keeps it (or the linkage error) in its own
 * CallLinkage cell, and invokes it with an exact (Object, Object, long) signature.
 */
package network.sonoyuncu.launcher;

import java.io.File;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReferenceArray;

import network.sonoyuncu.launcher.installer.minecraft.json.MinecraftVersionJson;
import network.sonoyuncu.launcher.profile.Profile;
import unnamed.RenderingComponent;

public class ArgumentResolver {
	/**
	 * Result of the last expandArguments call; starts as an empty array, so getArguments never
	 * returns null before an expansion.
	 */
	private String[] arguments;
	/**
	 * Source of the profile (for the username) and of the directories objects; set once in the
	 * constructor.
	 */
	private Launcher2 launcher;
	/**
	 * Filled by the static initializer in unpacking order; index i is the input for slot i of
	 * decodeString.
	 */
	private static final String[] encodedStrings;
	/**
	 * Lazy cache parallel to encodedStrings; a null entry means that slot has not been decoded
	 * yet.
	 */
	private static final String[] decodedStrings;

	// Packed string tables: each piece is preceded by its length and decoded once on class load.
	static {
		// Seventeen entries, matching decodedStrings and the slot range decodeString computes.
		String[] strings = new String[17];
		int count = 0;

		String packed = "";
		int packedLength = packed.length();
		int pieceLength = 12;
		// Starting at -1 lets the increment at the loop top land on 0 for the first piece, which
		// has no length char before it; for later pieces the same increment steps over the length
		// char. With the first length 12 the piece is chars 0-11, the char at 12 gives the next
		// length n, and the next piece is chars 13 to 12+n.
		int offset = -1;
		do {
			offset++;
			strings[count++] = unpackPiece(packed.substring(offset, offset + pieceLength), 56);
			offset += pieceLength;
			if (offset < packedLength) {
				// The char is used as a length through its numeric code.
				pieceLength = packed.charAt(offset);
			}
		} while (offset < packedLength);

		// The second segment keeps filling from where count stopped, with its own first length and
		// key.
		packed = "";
		packedLength = packed.length();
		pieceLength = 14;
		offset = -1;
		do {
			offset++;
			strings[count++] = unpackPiece(packed.substring(offset, offset + pieceLength), 26);
			offset += pieceLength;
			if (offset < packedLength) {
				pieceLength = packed.charAt(offset);
			}
		} while (offset < packedLength);

		// Published only after both segments are unpacked.
		encodedStrings = strings;
		decodedStrings = new String[17];
	}

	/**
	 * Char i is XORed with key ^ mask, where mask cycles through seven fixed values by i % 7, so
	 * chars 0 and 7 share a mask. Since XOR is its own inverse, applying the same key twice
	 * restores the input. The result is interned, so equal strings share one instance.
	 */
	private static String unpackPiece(String piece, int key) {
		char[] chars = piece.toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
			case 0: mask = 70; break;
			case 1: mask = 8; break;
			case 2: mask = 86; break;
			case 3: mask = 30; break;
			case 4: mask = 83; break;
			case 5: mask = 48; break;
			default: mask = 67; break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	/**
	 * Only params[0] is read. The split array is rewritten token by token and stored in arguments;
	 * returns this for chaining. Lookups on the launcher run once per matching token, so a token
	 * that appears twice calls its target twice.
	 */
	public ArgumentResolver expandArguments(Object[] params) {
		MinecraftVersionJson minecraftVersionJson = (MinecraftVersionJson) params[0];
		// A null epoch selects the full replacement pass below; a non-null one selects the reduced
		// pass and short-circuits the first assets call.
		int[] epoch = ServerFlags.getEpoch();

		String resolvedValue;
		// The first call's result is used only for its null-ness; the value itself is fetched
		// through a separate call site with the same key. Only when the epoch and that result are
		// both null is a decoded constant used instead.
		if (epoch != null || callGetAssets(minecraftVersionJson, new Object[0], 85027883832149778L) != null) {
			resolvedValue = callGetAssets2(minecraftVersionJson, new Object[0], 85027883832149778L);
		} else {
			resolvedValue = decodeString(-18478, -18619);
		}

		// String.split drops trailing empty strings but keeps inner ones, so "a  b " gives ["a",
		// "", "b"].
		String[] parts = callGetMinecraftArguments(minecraftVersionJson, new Object[0], 84577580840662783L).split(" ");
		int index = 0;
		// With a non-null epoch the first bounds test is skipped, so parts[0] is read
		// unconditionally; split always yields at least one element, even for an empty string.
		boolean checkBounds = epoch == null;
		while (true) {
			if (checkBounds && index >= parts.length) {
				// The split array, edited in place, becomes the result.
				arguments = parts;
				// After a complete pass, a non-null registry leads to a new three-element array
				// being stored through ServerFlags.setEpoch.
				if (RenderingComponent.getRegistry() != null) {
					ServerFlags.setEpoch(new int[3]);
				}
				return this;
			}

			String part = parts[index];
			// Computed for every token, but the two passes use it oppositely: the full pass leaves
			// prefixed tokens alone, the reduced pass replaces only them.
			boolean matched = part.startsWith(decodeString(-18475, 18724));
			if (epoch == null) {
				// prefixed parts are kept as they are; the others are matched against the placeholders
				if (!matched) {
					// Each test compares the original token, not parts[index], so a value written
					// by one branch is never matched by a later one; if two decoded strings were
					// equal, the later branch's value would win.
					if (part.equalsIgnoreCase(decodeString(-18465, 19469))) {
						// Two linked calls: the launcher's profile first, then the username read
						// from it.
						parts[index] = callGetUsername(callGetProfile(launcher, new Object[0], 98005867183545428L), new Object[0],
						                           94011591493098528L);
					}
					if (part.equalsIgnoreCase(decodeString(-18473, 2831))) {
						// Replaced with the string callGetId returns for the version JSON.
						parts[index] = callGetId(minecraftVersionJson, new Object[0], 75412282305079457L);
					}
					if (part.equalsIgnoreCase(decodeString(-18485, 8207))) {
						// The version JSON reaches the target as the single element of the
						// arguments array, and the returned File is turned into an absolute path.
						parts[index] = callEnsureVersionFolderForJson(
								callGetDirectories(launcher, new Object[0], 84451235394557323L),
								new Object[]{minecraftVersionJson}, 102905681153861061L).getAbsolutePath();
					}
					if (part.equalsIgnoreCase(decodeString(-18477, 30203))) {
						// Same shape as the previous branch, through the jar helper and its own
						// directories call site.
						parts[index] = callResolveVersionJar(
								callGetDirectories2(launcher, new Object[0], 84451235394557323L),
								new Object[]{minecraftVersionJson}, 60772055125804362L).getAbsolutePath();
					}
					if (part.equalsIgnoreCase(decodeString(-18476, 7536))) {
						// Absolute path of the File callGetDataDir returns; no arguments are
						// passed.
						parts[index] = callGetDataDir(
								callGetDirectories3(launcher, new Object[0], 84451235394557323L),
								new Object[0], 99428398328638491L).getAbsolutePath();
					}
					if (part.equalsIgnoreCase(decodeString(-18480, -1293))) {
						// Chosen before the loop, so the assets calls run once per expansion
						// rather than once per token.
						parts[index] = resolvedValue;
					}
					if (part.equalsIgnoreCase(decodeString(-18469, 18753))) {
						// UUID.nameUUIDFromBytes gives an MD5-based version 3 UUID, so the same
						// prefix and username always yield the same id; getBytes uses the platform
						// default charset, so non-ASCII names can give different ids on different
						// platforms.
						parts[index] = UUID.nameUUIDFromBytes(new StringBuilder(decodeString(-18471, 31598))
								.append(callGetUsername2(
										callGetProfile2(launcher, new Object[0], 98005867183545428L), new Object[0],
										94011591493098528L))
								.toString().getBytes()).toString();
					}
					if (part.equalsIgnoreCase(decodeString(-18466, 23316))) {
						// Token swapped for a fixed decoded string; the two following branches
						// work the same way.
						parts[index] = decodeString(-18474, 13667);
					}
					if (part.equalsIgnoreCase(decodeString(-18470, -30816))) {
						parts[index] = decodeString(-18479, -27187);
					}
					if (part.equalsIgnoreCase(decodeString(-18468, -15631))) {
						parts[index] = decodeString(-18472, -18363);
					}
					if (part.equalsIgnoreCase(decodeString(-18467, -23944))) {
						parts[index] = callGetType(minecraftVersionJson, new Object[0], 99987339757494932L);
					}
				}
			} else if (matched) {
				// In the reduced pass only prefixed tokens change, each to the callGetType result.
				parts[index] = callGetType(minecraftVersionJson, new Object[0], 99987339757494932L);
			}

			index++;
			// From here on the bounds test runs on every iteration.
			checkBounds = true;
		}
	}

	public ArgumentResolver(Launcher2 launcher) {
		this.launcher = launcher;
		this.arguments = new String[0];
	}
	
	/**
	 * Returns the stored array itself, not a copy, so edits by the caller show in later calls;
	 * params is not read.
	 */
	public String[] getArguments(Object[] params) {
		return arguments;
	}

	/**
	 * The slot is id XOR 0xFFFFB7DB, low 16 bits kept: -18478 is 0xFFFFB7D2, giving slot 9. The
	 * seventeen ids passed in this class map one-to-one onto slots 0-16. The first call for a slot
	 * decodes and interns the string; later calls return the cached instance.
	 */
	private static String decodeString(int id, int meta) {
		int slot = (id ^ 0xFFFFB7DB) & 0xFFFF;
		String[] cipher = encodedStrings;
		String[] cache = decodedStrings;
		if (cache[slot] == null) {
			char[] buffer = cipher[slot].toCharArray();
			int k0;
			// The low byte of the first stored char picks k0 from this fixed 256-case table.
			switch (buffer[0] & 0xFF) {
			case 0: k0 = 67; break;
			case 1: k0 = 119; break;
			case 2: k0 = 81; break;
			case 3: k0 = 176; break;
			case 4: k0 = 120; break;
			case 5: k0 = 36; break;
			case 6: k0 = 6; break;
			case 7: k0 = 14; break;
			case 8: k0 = 52; break;
			case 9: k0 = 209; break;
			case 10: k0 = 59; break;
			case 11: k0 = 165; break;
			case 12: k0 = 177; break;
			case 13: k0 = 184; break;
			case 14: k0 = 241; break;
			case 15: k0 = 234; break;
			case 16: k0 = 31; break;
			case 17: k0 = 207; break;
			case 18: k0 = 136; break;
			case 19: k0 = 101; break;
			case 20: k0 = 88; break;
			case 21: k0 = 112; break;
			case 22: k0 = 227; break;
			case 23: k0 = 215; break;
			case 24: k0 = 216; break;
			case 25: k0 = 221; break;
			case 26: k0 = 251; break;
			case 27: k0 = 41; break;
			case 28: k0 = 64; break;
			case 29: k0 = 83; break;
			case 30: k0 = 236; break;
			case 31: k0 = 91; break;
			case 32: k0 = 99; break;
			case 33: k0 = 35; break;
			case 34: k0 = 196; break;
			case 35: k0 = 84; break;
			case 36: k0 = 54; break;
			case 37: k0 = 73; break;
			case 38: k0 = 140; break;
			case 39: k0 = 208; break;
			case 40: k0 = 252; break;
			case 41: k0 = 200; break;
			case 42: k0 = 110; break;
			case 43: k0 = 126; break;
			case 44: k0 = 100; break;
			case 45: k0 = 48; break;
			case 46: k0 = 185; break;
			case 47: k0 = 220; break;
			case 48: k0 = 245; break;
			case 49: k0 = 57; break;
			case 50: k0 = 239; break;
			case 51: k0 = 30; break;
			case 52: k0 = 68; break;
			case 53: k0 = 49; break;
			case 54: k0 = 238; break;
			case 55: k0 = 127; break;
			case 56: k0 = 43; break;
			case 57: k0 = 69; break;
			case 58: k0 = 47; break;
			case 59: k0 = 149; break;
			case 60: k0 = 223; break;
			case 61: k0 = 148; break;
			case 62: k0 = 172; break;
			case 63: k0 = 106; break;
			case 64: k0 = 229; break;
			case 65: k0 = 211; break;
			case 66: k0 = 105; break;
			case 67: k0 = 118; break;
			case 68: k0 = 76; break;
			case 69: k0 = 169; break;
			case 70: k0 = 20; break;
			case 71: k0 = 247; break;
			case 72: k0 = 32; break;
			case 73: k0 = 146; break;
			case 74: k0 = 56; break;
			case 75: k0 = 201; break;
			case 76: k0 = 87; break;
			case 77: k0 = 232; break;
			case 78: k0 = 153; break;
			case 79: k0 = 121; break;
			case 80: k0 = 7; break;
			case 81: k0 = 233; break;
			case 82: k0 = 53; break;
			case 83: k0 = 1; break;
			case 84: k0 = 86; break;
			case 85: k0 = 79; break;
			case 86: k0 = 199; break;
			case 87: k0 = 39; break;
			case 88: k0 = 133; break;
			case 89: k0 = 246; break;
			case 90: k0 = 63; break;
			case 91: k0 = 65; break;
			case 92: k0 = 224; break;
			case 93: k0 = 156; break;
			case 94: k0 = 129; break;
			case 95: k0 = 44; break;
			case 96: k0 = 141; break;
			case 97: k0 = 16; break;
			case 98: k0 = 13; break;
			case 99: k0 = 122; break;
			case 100: k0 = 243; break;
			case 101: k0 = 188; break;
			case 102: k0 = 40; break;
			case 103: k0 = 113; break;
			case 104: k0 = 195; break;
			case 105: k0 = 60; break;
			case 106: k0 = 163; break;
			case 107: k0 = 225; break;
			case 108: k0 = 138; break;
			case 109: k0 = 219; break;
			case 110: k0 = 96; break;
			case 111: k0 = 137; break;
			case 112: k0 = 58; break;
			case 113: k0 = 25; break;
			case 114: k0 = 194; break;
			case 115: k0 = 145; break;
			case 116: k0 = 190; break;
			case 117: k0 = 9; break;
			case 118: k0 = 182; break;
			case 119: k0 = 111; break;
			case 120: k0 = 55; break;
			case 121: k0 = 17; break;
			case 122: k0 = 98; break;
			case 123: k0 = 206; break;
			case 124: k0 = 161; break;
			case 125: k0 = 70; break;
			case 126: k0 = 22; break;
			case 127: k0 = 66; break;
			case 128: k0 = 37; break;
			case 129: k0 = 10; break;
			case 130: k0 = 131; break;
			case 131: k0 = 102; break;
			case 132: k0 = 174; break;
			case 133: k0 = 147; break;
			case 134: k0 = 26; break;
			case 135: k0 = 173; break;
			case 136: k0 = 71; break;
			case 137: k0 = 80; break;
			case 138: k0 = 244; break;
			case 139: k0 = 167; break;
			case 140: k0 = 0; break;
			case 141: k0 = 61; break;
			case 142: k0 = 164; break;
			case 143: k0 = 42; break;
			case 144: k0 = 128; break;
			case 145: k0 = 187; break;
			case 146: k0 = 132; break;
			case 147: k0 = 181; break;
			case 148: k0 = 186; break;
			case 149: k0 = 235; break;
			case 150: k0 = 143; break;
			case 151: k0 = 29; break;
			case 152: k0 = 212; break;
			case 153: k0 = 198; break;
			case 154: k0 = 151; break;
			case 155: k0 = 144; break;
			case 156: k0 = 3; break;
			case 157: k0 = 23; break;
			case 158: k0 = 109; break;
			case 159: k0 = 170; break;
			case 160: k0 = 250; break;
			case 161: k0 = 193; break;
			case 162: k0 = 180; break;
			case 163: k0 = 94; break;
			case 164: k0 = 116; break;
			case 165: k0 = 15; break;
			case 166: k0 = 217; break;
			case 167: k0 = 139; break;
			case 168: k0 = 95; break;
			case 169: k0 = 202; break;
			case 170: k0 = 27; break;
			case 171: k0 = 255; break;
			case 172: k0 = 166; break;
			case 173: k0 = 130; break;
			case 174: k0 = 50; break;
			case 175: k0 = 135; break;
			case 176: k0 = 210; break;
			case 177: k0 = 11; break;
			case 178: k0 = 51; break;
			case 179: k0 = 125; break;
			case 180: k0 = 254; break;
			case 181: k0 = 45; break;
			case 182: k0 = 107; break;
			case 183: k0 = 183; break;
			case 184: k0 = 155; break;
			case 185: k0 = 218; break;
			case 186: k0 = 162; break;
			case 187: k0 = 24; break;
			case 188: k0 = 204; break;
			case 189: k0 = 62; break;
			case 190: k0 = 213; break;
			case 191: k0 = 21; break;
			case 192: k0 = 5; break;
			case 193: k0 = 85; break;
			case 194: k0 = 230; break;
			case 195: k0 = 75; break;
			case 196: k0 = 150; break;
			case 197: k0 = 158; break;
			case 198: k0 = 253; break;
			case 199: k0 = 228; break;
			case 200: k0 = 191; break;
			case 201: k0 = 214; break;
			case 202: k0 = 222; break;
			case 203: k0 = 205; break;
			case 204: k0 = 115; break;
			case 205: k0 = 142; break;
			case 206: k0 = 46; break;
			case 207: k0 = 237; break;
			case 208: k0 = 249; break;
			case 209: k0 = 123; break;
			case 210: k0 = 248; break;
			case 211: k0 = 97; break;
			case 212: k0 = 77; break;
			case 213: k0 = 175; break;
			case 214: k0 = 18; break;
			case 215: k0 = 33; break;
			case 216: k0 = 154; break;
			case 217: k0 = 2; break;
			case 218: k0 = 231; break;
			case 219: k0 = 117; break;
			case 220: k0 = 19; break;
			case 221: k0 = 192; break;
			case 222: k0 = 78; break;
			case 223: k0 = 203; break;
			case 224: k0 = 179; break;
			case 225: k0 = 242; break;
			case 226: k0 = 12; break;
			case 227: k0 = 189; break;
			case 228: k0 = 171; break;
			case 229: k0 = 104; break;
			case 230: k0 = 108; break;
			case 231: k0 = 74; break;
			case 232: k0 = 38; break;
			case 233: k0 = 92; break;
			case 234: k0 = 4; break;
			case 235: k0 = 197; break;
			case 236: k0 = 93; break;
			case 237: k0 = 8; break;
			case 238: k0 = 152; break;
			case 239: k0 = 114; break;
			case 240: k0 = 134; break;
			case 241: k0 = 90; break;
			case 242: k0 = 72; break;
			case 243: k0 = 82; break;
			case 244: k0 = 168; break;
			case 245: k0 = 159; break;
			case 246: k0 = 34; break;
			case 247: k0 = 103; break;
			case 248: k0 = 240; break;
			case 249: k0 = 178; break;
			case 250: k0 = 89; break;
			case 251: k0 = 28; break;
			case 252: k0 = 160; break;
			case 253: k0 = 226; break;
			case 254: k0 = 157; break;
			default: k0 = 124; break;
			}
			// k1 and k2 are the low and high bytes of meta's low 16 bits, each minus k0 and
			// wrapped into 0-255: meta -18619 is 0xB745 there, giving 69 and 183, which with k0 =
			// 100 become 225 and 83.
			int k1 = (meta & 0xFF) - k0;
			if (k1 < 0) {
				k1 += 256;
			}
			int k2 = ((meta & 0xFFFF) >>> 8) - k0;
			if (k2 < 0) {
				k2 += 256;
			}
			// Even positions use k1, odd ones k2. After each char is decoded, its key is rotated
			// right by 3 within 8 bits and XORed with the decoded char, so each char depends on
			// all earlier ones in its lane; 225 rotates to 60 before that XOR.
			for (int pos = 0; pos < buffer.length; pos++) {
				if (pos % 2 == 0) {
					buffer[pos] = (char) (buffer[pos] ^ k1);
					k1 = ((k1 >>> 3 | k1 << 5) ^ buffer[pos]) & 0xFF;
				} else {
					buffer[pos] = (char) (buffer[pos] ^ k2);
					k2 = ((k2 >>> 3 | k2 << 5) ^ buffer[pos]) & 0xFF;
				}
			}
			String fresh = new String(buffer);
			// Written without locking; two threads may both decode a slot, and each stores an
			// equal interned string.
			cache[slot] = fresh.intern();
		}
		return cache[slot];
	}

	/**
	 * Links its call site on first use and caches it in cell 0, which every later call reuses. A
	 * LinkageError from linking is cached as well, so every later call rethrows that same error
	 * through get(). invokeExact needs the static types here, (Object, Object, long) returning
	 * String, to equal the site's type, which CallLinkage.site has checked. Anything the target
	 * throws is rethrown unchanged through pass.
	 */
	private static String callGetAssets(Object instance, Object arguments, long key) {
		int slot = 0;
		CallLinkage linked = CallLinkage.cells.get(0);
		if (linked == null) {
			try {
				CallSite site = (CallSite) CallLinkage.site(resolveBootstrap(), MethodHandles.lookup(), "", stringCallType());
				linked = CallLinkage.keep(slot, site, null);
			} catch (LinkageError e) {
				linked = CallLinkage.keep(slot, null, e);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(instance, arguments, key);
		} catch (Throwable thrown) {
			throw CallLinkage.pass(thrown);
		}
	}

	/**
	 * Finds static method a on CallSiteBootstrap with the standard bootstrap signature and caches
	 * the handle in cell 1. A failed lookup is turned into the matching LinkageError by failure
	 * and cached, so it is rethrown on every later use.
	 */
	private static MethodHandle resolveBootstrap() {
		CallLinkage linked = CallLinkage.cells.get(1);
		if (linked == null) {
			try {
				MethodHandle handle = MethodHandles.lookup().findStatic(CallSiteBootstrap.class, "a", bootstrapType());
				linked = CallLinkage.keep(1, handle, null);
			} catch (ReflectiveOperationException failure) {
				linked = CallLinkage.keep(1, null, CallLinkage.failure(failure));
			} catch (LinkageError error) {
				linked = CallLinkage.keep(1, null, error);
			}
		}
		return (MethodHandle) linked.get();
	}

	/**
	 * (Lookup, String, MethodType) -> CallSite, the order in which the helpers pass lookup, name
	 * and type through CallLinkage.site.
	 */
	private static MethodType bootstrapType() {
		Class<?>[] parameters = new Class[]{MethodHandles.Lookup.class, String.class, MethodType.class};
		return MethodType.methodType(CallSite.class, parameters);
	}

	/**
	 * Type shared by every String-returning helper; the long is the key each caller passes.
	 */
	private static MethodType stringCallType() {
		Class<?>[] parameters = new Class[]{Object.class, Object.class, Long.TYPE};
		return MethodType.methodType(String.class, parameters);
	}

	/**
	 * Same steps as callGetAssets but in cell 2, so the two calls link separate sites despite
	 * sharing a key.
	 */
	private static String callGetAssets2(Object instance, Object arguments, long key) {
		CallLinkage linked = CallLinkage.cells.get(2);
		if (linked == null) {
			try {
				CallSite site = (CallSite) CallLinkage.site(
						resolveBootstrap(), MethodHandles.lookup(), "", stringCallType());
				linked = CallLinkage.keep(2, site, null);
			} catch (LinkageError error) {
				linked = CallLinkage.keep(2, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(instance, arguments, key);
		} catch (Throwable thrown) {
			throw CallLinkage.pass(thrown);
		}
	}

	private static String callGetMinecraftArguments(Object instance, Object arguments, long key) {
		CallLinkage linked = CallLinkage.cells.get(3);
		if (linked == null) {
			try {
				CallSite site = (CallSite) CallLinkage.site(
						resolveBootstrap(), MethodHandles.lookup(), "", stringCallType());
				linked = CallLinkage.keep(3, site, null);
			} catch (LinkageError error) {
				linked = CallLinkage.keep(3, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(instance, arguments, key);
		} catch (Throwable thrown) {
			throw CallLinkage.pass(thrown);
		}
	}

	/**
	 * Cell 4; its instance is the Profile that callGetProfile returned.
	 */
	private static String callGetUsername(Object instance, Object arguments, long key) {
		CallLinkage linked = CallLinkage.cells.get(4);
		if (linked == null) {
			try {
				CallSite site = (CallSite) CallLinkage.site(
						resolveBootstrap(), MethodHandles.lookup(), "", stringCallType());
				linked = CallLinkage.keep(4, site, null);
			} catch (LinkageError error) {
				linked = CallLinkage.keep(4, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(instance, arguments, key);
		} catch (Throwable thrown) {
			throw CallLinkage.pass(thrown);
		}
	}

	/**
	 * Cell 5; same linking steps, typed to return Profile.
	 */
	private static Profile callGetProfile(Object instance, Object arguments, long key) {
		CallLinkage linked = CallLinkage.cells.get(5);
		if (linked == null) {
			try {
				CallSite site = (CallSite) CallLinkage.site(
						resolveBootstrap(), MethodHandles.lookup(), "", profileCallType());
				linked = CallLinkage.keep(5, site, null);
			} catch (LinkageError error) {
				linked = CallLinkage.keep(5, null, error);
			}
		}
		try {
			return (Profile) ((CallSite) linked.get()).getTarget().invokeExact(instance, arguments, key);
		} catch (Throwable thrown) {
			throw CallLinkage.pass(thrown);
		}
	}

	/**
	 * The invokeExact casts in both profile helpers rely on this return type.
	 */
	private static MethodType profileCallType() {
		Class<?>[] parameters = new Class[]{Object.class, Object.class, Long.TYPE};
		return MethodType.methodType(Profile.class, parameters);
	}

	private static String callGetId(Object instance, Object arguments, long key) {
		CallLinkage linked = CallLinkage.cells.get(6);
		if (linked == null) {
			try {
				CallSite site = (CallSite) CallLinkage.site(
						resolveBootstrap(), MethodHandles.lookup(), "", stringCallType());
				linked = CallLinkage.keep(6, site, null);
			} catch (LinkageError error) {
				linked = CallLinkage.keep(6, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(instance, arguments, key);
		} catch (Throwable thrown) {
			throw CallLinkage.pass(thrown);
		}
	}

	/**
	 * Cell 7; the version JSON is passed inside the arguments array, not as the instance.
	 */
	private static File callEnsureVersionFolderForJson(Object instance, Object arguments, long key) {
		CallLinkage linked = CallLinkage.cells.get(7);
		if (linked == null) {
			try {
				CallSite site = (CallSite) CallLinkage.site(
						resolveBootstrap(), MethodHandles.lookup(), "", fileCallType());
				linked = CallLinkage.keep(7, site, null);
			} catch (LinkageError error) {
				linked = CallLinkage.keep(7, null, error);
			}
		}
		try {
			return (File) ((CallSite) linked.get()).getTarget().invokeExact(instance, arguments, key);
		} catch (Throwable thrown) {
			throw CallLinkage.pass(thrown);
		}
	}

	private static MethodType fileCallType() {
		Class<?>[] parameters = new Class[]{Object.class, Object.class, Long.TYPE};
		return MethodType.methodType(File.class, parameters);
	}

	/**
	 * Cell 8. The three directories helpers pass the same key, but each owns its own cell and call
	 * site.
	 */
	private static GameDirectories callGetDirectories(Object instance, Object arguments, long key) {
		CallLinkage linked = CallLinkage.cells.get(8);
		if (linked == null) {
			try {
				CallSite site = (CallSite) CallLinkage.site(
						resolveBootstrap(), MethodHandles.lookup(), "", gameDirectoriesCallType());
				linked = CallLinkage.keep(8, site, null);
			} catch (LinkageError error) {
				linked = CallLinkage.keep(8, null, error);
			}
		}
		try {
			return (GameDirectories) ((CallSite) linked.get()).getTarget().invokeExact(instance, arguments, key);
		} catch (Throwable thrown) {
			throw CallLinkage.pass(thrown);
		}
	}

	private static MethodType gameDirectoriesCallType() {
		Class<?>[] parameters = new Class[]{Object.class, Object.class, Long.TYPE};
		return MethodType.methodType(GameDirectories.class, parameters);
	}

	/**
	 * Cell 9; its File result becomes an absolute path in expandArguments.
	 */
	private static File callResolveVersionJar(Object instance, Object arguments, long key) {
		CallLinkage linked = CallLinkage.cells.get(9);
		if (linked == null) {
			try {
				CallSite site = (CallSite) CallLinkage.site(
						resolveBootstrap(), MethodHandles.lookup(), "", fileCallType());
				linked = CallLinkage.keep(9, site, null);
			} catch (LinkageError error) {
				linked = CallLinkage.keep(9, null, error);
			}
		}
		try {
			return (File) ((CallSite) linked.get()).getTarget().invokeExact(instance, arguments, key);
		} catch (Throwable thrown) {
			throw CallLinkage.pass(thrown);
		}
	}

	private static GameDirectories callGetDirectories2(Object instance, Object arguments, long key) {
		CallLinkage linked = CallLinkage.cells.get(10);
		if (linked == null) {
			try {
				CallSite site = (CallSite) CallLinkage.site(
						resolveBootstrap(), MethodHandles.lookup(), "", gameDirectoriesCallType());
				linked = CallLinkage.keep(10, site, null);
			} catch (LinkageError error) {
				linked = CallLinkage.keep(10, null, error);
			}
		}
		try {
			return (GameDirectories) ((CallSite) linked.get()).getTarget().invokeExact(instance, arguments, key);
		} catch (Throwable thrown) {
			throw CallLinkage.pass(thrown);
		}
	}

	/**
	 * Cell 11; called with an empty arguments array.
	 */
	private static File callGetDataDir(Object instance, Object arguments, long key) {
		CallLinkage linked = CallLinkage.cells.get(11);
		if (linked == null) {
			try {
				CallSite site = (CallSite) CallLinkage.site(
						resolveBootstrap(), MethodHandles.lookup(), "", fileCallType());
				linked = CallLinkage.keep(11, site, null);
			} catch (LinkageError error) {
				linked = CallLinkage.keep(11, null, error);
			}
		}
		try {
			return (File) ((CallSite) linked.get()).getTarget().invokeExact(instance, arguments, key);
		} catch (Throwable thrown) {
			throw CallLinkage.pass(thrown);
		}
	}

	private static GameDirectories callGetDirectories3(Object instance, Object arguments, long key) {
		CallLinkage linked = CallLinkage.cells.get(12);
		if (linked == null) {
			try {
				CallSite site = (CallSite) CallLinkage.site(
						resolveBootstrap(), MethodHandles.lookup(), "", gameDirectoriesCallType());
				linked = CallLinkage.keep(12, site, null);
			} catch (LinkageError error) {
				linked = CallLinkage.keep(12, null, error);
			}
		}
		try {
			return (GameDirectories) ((CallSite) linked.get()).getTarget().invokeExact(instance, arguments, key);
		} catch (Throwable thrown) {
			throw CallLinkage.pass(thrown);
		}
	}

	/**
	 * Cell 13; a separate site from callGetUsername, used only for the UUID token.
	 */
	private static String callGetUsername2(Object instance, Object arguments, long key) {
		CallLinkage linked = CallLinkage.cells.get(13);
		if (linked == null) {
			try {
				CallSite site = (CallSite) CallLinkage.site(
						resolveBootstrap(), MethodHandles.lookup(), "", stringCallType());
				linked = CallLinkage.keep(13, site, null);
			} catch (LinkageError error) {
				linked = CallLinkage.keep(13, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(instance, arguments, key);
		} catch (Throwable thrown) {
			throw CallLinkage.pass(thrown);
		}
	}

	/**
	 * Cell 14; feeds callGetUsername2.
	 */
	private static Profile callGetProfile2(Object instance, Object arguments, long key) {
		CallLinkage linked = CallLinkage.cells.get(14);
		if (linked == null) {
			try {
				CallSite site = (CallSite) CallLinkage.site(
						resolveBootstrap(), MethodHandles.lookup(), "", profileCallType());
				linked = CallLinkage.keep(14, site, null);
			} catch (LinkageError error) {
				linked = CallLinkage.keep(14, null, error);
			}
		}
		try {
			return (Profile) ((CallSite) linked.get()).getTarget().invokeExact(instance, arguments, key);
		} catch (Throwable thrown) {
			throw CallLinkage.pass(thrown);
		}
	}

	/**
	 * Cell 15, the last of the sixteen; both passes of expandArguments use it.
	 */
	private static String callGetType(Object instance, Object arguments, long key) {
		CallLinkage linked = CallLinkage.cells.get(15);
		if (linked == null) {
			try {
				CallSite site = (CallSite) CallLinkage.site(
						resolveBootstrap(), MethodHandles.lookup(), "", stringCallType());
				linked = CallLinkage.keep(15, site, null);
			} catch (LinkageError error) {
				linked = CallLinkage.keep(15, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(instance, arguments, key);
		} catch (Throwable thrown) {
			throw CallLinkage.pass(thrown);
		}
	}

	/**
	 * Write-once holder for either a linked value or the LinkageError raised while linking it.
	 */
	private static final class CallLinkage {
		/**
		 * Sixteen cells: 0 and 2-15 for the call helpers, 1 for the bootstrap handle.
		 */
		static final AtomicReferenceArray<CallLinkage> cells = new AtomicReferenceArray<>(16);
		final Object value;
		final LinkageError error;

		CallLinkage(Object value, LinkageError error) {
			this.value = value;
			this.error = error;
		}

		/**
		 * compareAndSet succeeds only on an empty cell, and the cell's content is returned rather
		 * than the new object, so racing threads all end up with the first stored linkage, success
		 * or failure.
		 */
		static CallLinkage keep(int cell, Object value, LinkageError error) {
			cells.compareAndSet(cell, null, new CallLinkage(value, error));
			return cells.get(cell);
		}

		/**
		 * Rethrows the cached failure on every use instead of retrying the link.
		 */
		Object get() {
			if (this.error != null) {
				throw this.error;
			}
			return this.value;
		}

		/**
		 * Runs the bootstrap with (lookup, name, type) and checks that it returned a CallSite
		 * whose target has exactly the requested type, arguments[2]. Errors pass through as they
		 * are; any other throwable is wrapped in BootstrapMethodError.
		 */
		static Object site(MethodHandle bootstrap, Object... arguments) {
			try {
				Object site = bootstrap.invokeWithArguments(arguments);
				if (!(site instanceof CallSite)) {
					throw new ClassCastException();
				}
				if (!((CallSite) site).getTarget().type().equals(arguments[2])) {
					throw new WrongMethodTypeException();
				}
				return site;
			} catch (Error error) {
				throw error;
			} catch (Throwable thrown) {
				throw new BootstrapMethodError(thrown);
			}
		}

		/**
		 * Requires at least two parameters with a Lookup first, runs the bootstrap, then passes
		 * its result through identity on the class in arguments[2], which converts it to that
		 * type; a failed conversion throws ClassCastException, which is wrapped as
		 * BootstrapMethodError.
		 */
		static Object constant(MethodHandle bootstrap, Object... arguments) {
			try {
				if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
					throw new BootstrapMethodError();
				}
				Object value = bootstrap.invokeWithArguments(arguments);
				return MethodHandles.identity((Class<?>) arguments[2]).invoke(value);
			} catch (Error error) {
				throw error;
			} catch (Throwable thrown) {
				throw new BootstrapMethodError(thrown);
			}
		}

		/**
		 * A LinkageError cause is returned as it is. Otherwise the default
		 * IncompatibleClassChangeError is replaced by the error matching the exception type, with
		 * the same message, and its cause is the original cause or, if there is none, the
		 * exception itself.
		 */
		static LinkageError failure(ReflectiveOperationException failure) {
			if (failure.getCause() instanceof LinkageError) {
				return (LinkageError) failure.getCause();
			}
			LinkageError error = new IncompatibleClassChangeError(failure.getMessage());
			if (failure instanceof IllegalAccessException) {
				error = new IllegalAccessError(failure.getMessage());
			}
			if (failure instanceof NoSuchMethodException) {
				error = new NoSuchMethodError(failure.getMessage());
			}
			if (failure instanceof NoSuchFieldException) {
				error = new NoSuchFieldError(failure.getMessage());
			}
			error.initCause(failure.getCause() == null ? failure : failure.getCause());
			return error;
		}

		@SuppressWarnings("unchecked")
		static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
			throw (T) thrown;
		}
	}

}
