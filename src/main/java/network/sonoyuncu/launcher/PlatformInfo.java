package network.sonoyuncu.launcher;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;

public class PlatformInfo {
	private static String reservedName;
	public static String placeholderName;
	private static String reservedLabel;
	public static String fallbackName;
	private static final String[] encodedStrings;
	private static final String[] decodedStrings;

	// Unpacks the string table: two segments of length-prefixed chunks, each XOR-masked.
	static {
		String[] decoded = new String[18];
		int count = 0;
		String data = "";
		int dataLength = ""
				.length();
		int chunkLength = '\u0007';
		int key = 7;
		boolean lastSegment = false;
		int offset = -1;
		while (true) {
			offset++;
			char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 93;
						break;
					case 1:
						mask = 40;
						break;
					case 2:
						mask = 112;
						break;
					case 3:
						mask = 103;
						break;
					case 4:
						mask = 111;
						break;
					case 5:
						mask = 14;
						break;
					default:
						mask = 21;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			offset += chunkLength;
			if (offset < dataLength) {
				chunkLength = data.charAt(offset);
				continue;
			}
			if (lastSegment) {
				break;
			}
			data = "";
			dataLength = ""
					.length();
			chunkLength = '\t';
			key = 27;
			offset = -1;
			lastSegment = true;
		}
		encodedStrings = decoded;
		decodedStrings = new String[18];
		reservedName = decodeString(8157, 1135);
		reservedLabel = decodeString(8147, -3971);
		fallbackName = decodeString(8153, -249);
		placeholderName = decodeString(8159, -26571);
	}

	public static String platformName(Object[] args) {
		String flag = OperatingSystem.flowMarker();

		try {
			String s = fallbackName;
			OperatingSystem operatingSystem = currentOs(new Object[0], 75736622178050601L);

			if(flag != null) {
				if(operatingSystem == OperatingSystem.WINDOWS) s = osxName(new Object[0], 73586685799293149L);
				return s;
			}

			if(operatingSystem == OperatingSystem.WINDOWS) {
				s = windowsName(new Object[0], 68352429171500745L);
				// Each further lookup only runs while the result is still one of the placeholder values
				if(s.equals(fallbackName) || s.equals(placeholderName)) s = windowsNameSecondTry(new Object[0], 98875063197291122L);
				if(s.equals(fallbackName) || s.equals(placeholderName)) s = windowsNameThirdTry(new Object[0], 76071528139279321L);
				if(s.equals(fallbackName) || s.equals(placeholderName)) s = windowsNameLastTry(new Object[]{""}, 82604199922122977L);
			} else if(operatingSystem == OperatingSystem.LINUX) {
				s = linuxName(new Object[0], 79348509628714491L);
			} else if(operatingSystem == OperatingSystem.SOLARIS) {
				s = solarisName(new Object[0], 79348509628714491L);
			} else if(operatingSystem == OperatingSystem.OSX) {
				s = osxName(new Object[0], 73586685799293149L);
			}

			if(!s.equals(fallbackName) && !s.equals(placeholderName)) return s;

			s = genericName(new Object[0], 74012593799806665L);
			if(s == null || s.isEmpty()) return fallbackName;

			return s;
		} catch (Exception ex) {
			LogManager.getRootLogger().log(Level.WARN, PlatformInfo.decodeString(8152, 2767), ex);
			return fallbackName;
		}
	}

	public static String machineId(Object[] args) throws Exception {
		String flag = OperatingSystem.flowMarker();
		String s2 = "";

		try {
			Enumeration<NetworkInterface> nets = NetworkInterface.getNetworkInterfaces();

			// Keeps the address of the last interface that has one and passes the filter
			while(nets.hasMoreElements()) {
				NetworkInterface network = nets.nextElement();

				if(network.getHardwareAddress() == null) continue;

				byte[] mac = network.getHardwareAddress();
				StringBuilder sb = new StringBuilder();

				for (int i = 0; i < mac.length; i++) {
					sb.append(String.format(PlatformInfo.decodeString(8151, -25649), mac[i], i < mac.length - 1 ? "" : ""));
				}

				if(sb.toString().toLowerCase().contains(PlatformInfo.decodeString(8150, -12495).toLowerCase())) continue;

				s2 = sb.toString();
			}
		} catch(Exception ec) {
			LogManager.getRootLogger().log(Level.WARN, PlatformInfo.decodeString(8155, 21413), ec);
		}

		if(flag != null) return s2;

		if(s2.isEmpty()) {
			String s3 = System.getProperty(PlatformInfo.decodeString(8158, 9693)) + PlatformInfo.decodeString(8156, -2762) +

							System.getProperty(PlatformInfo.decodeString(8132, -25262)) + "" +
							System.getProperty(PlatformInfo.decodeString(8133, 14782)) + "" +
							System.getProperty(PlatformInfo.decodeString(8146, -14558)) + "" +
							System.getProperty(PlatformInfo.decodeString(8154, 12204)) + "" +

							System.getProperty(PlatformInfo.decodeString(8144, -18953)) + "" +
							System.getProperty(PlatformInfo.decodeString(8148, 4921)) + "" +
							System.getProperty(PlatformInfo.decodeString(8149, 28450)) + "" +

							System.getProperty(PlatformInfo.decodeString(8145, 16150));

			s2 = UUID.nameUUIDFromBytes(s3.getBytes()).toString();
		}

		return s2;
	}

	public static String randomShortId(Object[] len) {
		return UUID.randomUUID().toString().substring(0, (int)len[0]);
	}

	private static String decodeString(int id, int seed) {
		int index = (id ^ 0x1fd4) & 0xffff;
		if (decodedStrings[index] == null) {
			char[] chars = encodedStrings[index].toCharArray();
			int key;
			switch (chars[0] & 0xff) {
				case 0: key = 66; break;
				case 1: key = 64; break;
				case 2: key = 196; break;
				case 3: key = 43; break;
				case 4: key = 110; break;
				case 5: key = 18; break;
				case 6: key = 190; break;
				case 7: key = 48; break;
				case 8: key = 246; break;
				case 9: key = 54; break;
				case 10: key = 90; break;
				case 11: key = 44; break;
				case 12: key = 129; break;
				case 13: key = 95; break;
				case 14: key = 9; break;
				case 15: key = 228; break;
				case 16: key = 33; break;
				case 17: key = 234; break;
				case 18: key = 124; break;
				case 19: key = 125; break;
				case 20: key = 131; break;
				case 21: key = 166; break;
				case 22: key = 67; break;
				case 23: key = 15; break;
				case 24: key = 121; break;
				case 25: key = 174; break;
				case 26: key = 207; break;
				case 27: key = 75; break;
				case 28: key = 128; break;
				case 29: key = 119; break;
				case 30: key = 240; break;
				case 31: key = 59; break;
				case 32: key = 220; break;
				case 33: key = 179; break;
				case 34: key = 103; break;
				case 35: key = 208; break;
				case 36: key = 248; break;
				case 37: key = 29; break;
				case 38: key = 146; break;
				case 39: key = 178; break;
				case 40: key = 200; break;
				case 41: key = 69; break;
				case 42: key = 107; break;
				case 43: key = 199; break;
				case 44: key = 101; break;
				case 45: key = 37; break;
				case 46: key = 136; break;
				case 47: key = 49; break;
				case 48: key = 73; break;
				case 49: key = 52; break;
				case 50: key = 235; break;
				case 51: key = 14; break;
				case 52: key = 99; break;
				case 53: key = 78; break;
				case 54: key = 205; break;
				case 55: key = 68; break;
				case 56: key = 127; break;
				case 57: key = 24; break;
				case 58: key = 98; break;
				case 59: key = 87; break;
				case 60: key = 213; break;
				case 61: key = 173; break;
				case 62: key = 35; break;
				case 63: key = 94; break;
				case 64: key = 154; break;
				case 65: key = 232; break;
				case 66: key = 171; break;
				case 67: key = 106; break;
				case 68: key = 2; break;
				case 69: key = 97; break;
				case 70: key = 163; break;
				case 71: key = 182; break;
				case 72: key = 160; break;
				case 73: key = 155; break;
				case 74: key = 176; break;
				case 75: key = 45; break;
				case 76: key = 219; break;
				case 77: key = 201; break;
				case 78: key = 118; break;
				case 79: key = 195; break;
				case 80: key = 187; break;
				case 81: key = 164; break;
				case 82: key = 6; break;
				case 83: key = 72; break;
				case 84: key = 238; break;
				case 85: key = 156; break;
				case 86: key = 169; break;
				case 87: key = 152; break;
				case 88: key = 249; break;
				case 89: key = 63; break;
				case 90: key = 85; break;
				case 91: key = 233; break;
				case 92: key = 244; break;
				case 93: key = 181; break;
				case 94: key = 252; break;
				case 95: key = 242; break;
				case 96: key = 133; break;
				case 97: key = 108; break;
				case 98: key = 100; break;
				case 99: key = 104; break;
				case 100: key = 57; break;
				case 101: key = 253; break;
				case 102: key = 198; break;
				case 103: key = 149; break;
				case 104: key = 82; break;
				case 105: key = 180; break;
				case 106: key = 202; break;
				case 107: key = 0; break;
				case 108: key = 53; break;
				case 109: key = 191; break;
				case 110: key = 30; break;
				case 111: key = 170; break;
				case 112: key = 250; break;
				case 113: key = 60; break;
				case 114: key = 39; break;
				case 115: key = 185; break;
				case 116: key = 153; break;
				case 117: key = 138; break;
				case 118: key = 38; break;
				case 119: key = 19; break;
				case 120: key = 65; break;
				case 121: key = 8; break;
				case 122: key = 172; break;
				case 123: key = 22; break;
				case 124: key = 21; break;
				case 125: key = 148; break;
				case 126: key = 55; break;
				case 127: key = 111; break;
				case 128: key = 102; break;
				case 129: key = 230; break;
				case 130: key = 40; break;
				case 131: key = 227; break;
				case 132: key = 46; break;
				case 133: key = 197; break;
				case 134: key = 62; break;
				case 135: key = 91; break;
				case 136: key = 251; break;
				case 137: key = 4; break;
				case 138: key = 214; break;
				case 139: key = 241; break;
				case 140: key = 209; break;
				case 141: key = 16; break;
				case 142: key = 215; break;
				case 143: key = 28; break;
				case 144: key = 122; break;
				case 145: key = 212; break;
				case 146: key = 216; break;
				case 147: key = 188; break;
				case 148: key = 34; break;
				case 149: key = 245; break;
				case 150: key = 86; break;
				case 151: key = 25; break;
				case 152: key = 1; break;
				case 153: key = 92; break;
				case 154: key = 144; break;
				case 155: key = 183; break;
				case 156: key = 226; break;
				case 157: key = 47; break;
				case 158: key = 89; break;
				case 159: key = 239; break;
				case 160: key = 41; break;
				case 161: key = 76; break;
				case 162: key = 10; break;
				case 163: key = 231; break;
				case 164: key = 203; break;
				case 165: key = 27; break;
				case 166: key = 17; break;
				case 167: key = 114; break;
				case 168: key = 158; break;
				case 169: key = 74; break;
				case 170: key = 254; break;
				case 171: key = 184; break;
				case 172: key = 135; break;
				case 173: key = 142; break;
				case 174: key = 3; break;
				case 175: key = 177; break;
				case 176: key = 229; break;
				case 177: key = 51; break;
				case 178: key = 61; break;
				case 179: key = 137; break;
				case 180: key = 192; break;
				case 181: key = 218; break;
				case 182: key = 141; break;
				case 183: key = 26; break;
				case 184: key = 126; break;
				case 185: key = 81; break;
				case 186: key = 58; break;
				case 187: key = 109; break;
				case 188: key = 105; break;
				case 189: key = 236; break;
				case 190: key = 113; break;
				case 191: key = 123; break;
				case 192: key = 96; break;
				case 193: key = 162; break;
				case 194: key = 147; break;
				case 195: key = 84; break;
				case 196: key = 223; break;
				case 197: key = 221; break;
				case 198: key = 117; break;
				case 199: key = 32; break;
				case 200: key = 36; break;
				case 201: key = 112; break;
				case 202: key = 204; break;
				case 203: key = 12; break;
				case 204: key = 116; break;
				case 205: key = 77; break;
				case 206: key = 70; break;
				case 207: key = 193; break;
				case 208: key = 247; break;
				case 209: key = 120; break;
				case 210: key = 130; break;
				case 211: key = 161; break;
				case 212: key = 134; break;
				case 213: key = 255; break;
				case 214: key = 222; break;
				case 215: key = 168; break;
				case 216: key = 150; break;
				case 217: key = 5; break;
				case 218: key = 11; break;
				case 219: key = 79; break;
				case 220: key = 31; break;
				case 221: key = 13; break;
				case 222: key = 93; break;
				case 223: key = 243; break;
				case 224: key = 145; break;
				case 225: key = 140; break;
				case 226: key = 211; break;
				case 227: key = 20; break;
				case 228: key = 23; break;
				case 229: key = 42; break;
				case 230: key = 217; break;
				case 231: key = 159; break;
				case 232: key = 83; break;
				case 233: key = 88; break;
				case 234: key = 143; break;
				case 235: key = 115; break;
				case 236: key = 7; break;
				case 237: key = 175; break;
				case 238: key = 151; break;
				case 239: key = 50; break;
				case 240: key = 189; break;
				case 241: key = 194; break;
				case 242: key = 186; break;
				case 243: key = 210; break;
				case 244: key = 157; break;
				case 245: key = 237; break;
				case 246: key = 80; break;
				case 247: key = 71; break;
				case 248: key = 56; break;
				case 249: key = 165; break;
				case 250: key = 206; break;
				case 251: key = 139; break;
				case 252: key = 225; break;
				case 253: key = 167; break;
				case 254: key = 132; break;
				default: key = 224; break;
			}
			int evenKey = (seed & 0xff) - key;
			if (evenKey < 0) {
				evenKey += 256;
			}
			int oddKey = ((seed & 0xffff) >>> 8) - key;
			if (oddKey < 0) {
				oddKey += 256;
			}
			// Even and odd positions each use their own rolling key, fed by the decoded character
			for (int i = 0; i < chars.length; i++) {
				if (i % 2 == 0) {
					chars[i] = (char) (chars[i] ^ evenKey);
					evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
				} else {
					chars[i] = (char) (chars[i] ^ oddKey);
					oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
				}
			}
			decodedStrings[index] = new String(chars).intern();
		}
		return decodedStrings[index];
	}

	// The call sites below are linked lazily through the bootstrap method and cached in Linkage.cells
	private static OperatingSystem currentOs(Object p0, long p1) {
		Linkage linked = Linkage.cells.get(0);
		if (linked == null) {
			try {
				linked = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", osSiteType()), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(0, null, error);
			}
		}
		try {
			return (OperatingSystem) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodHandle bootstrapHandle() {
		Linkage linked = Linkage.cells.get(1);
		if (linked == null) {
			try {
				linked = Linkage.keep(1, MethodHandles.lookup().findStatic(CallSiteBootstrap.class, "a", bootstrapType()), null);
			} catch (ReflectiveOperationException error) {
				linked = Linkage.keep(1, null, Linkage.failure(error));
			} catch (LinkageError error) {
				linked = Linkage.keep(1, null, error);
			}
		}
		return (MethodHandle) linked.get();
	}

	private static MethodType bootstrapType() {
		Class<?>[] parameters = {MethodHandles.Lookup.class, String.class, MethodType.class};
		return MethodType.methodType(CallSite.class, parameters);
	}

	private static MethodType osSiteType() {
		Class<?>[] parameters = {Object.class, long.class};
		return MethodType.methodType(OperatingSystem.class, parameters);
	}

	private static String windowsName(Object p0, long p1) {
		Linkage linked = Linkage.cells.get(2);
		if (linked == null) {
			try {
				linked = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringSiteType()), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(2, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType stringSiteType() {
		Class<?>[] parameters = {Object.class, long.class};
		return MethodType.methodType(String.class, parameters);
	}

	private static String windowsNameSecondTry(Object p0, long p1) {
		Linkage linked = Linkage.cells.get(3);
		if (linked == null) {
			try {
				linked = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringSiteType()), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(3, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static String windowsNameThirdTry(Object p0, long p1) {
		Linkage linked = Linkage.cells.get(4);
		if (linked == null) {
			try {
				linked = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringSiteType()), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(4, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static String windowsNameLastTry(Object p0, long p1) {
		Linkage linked = Linkage.cells.get(5);
		if (linked == null) {
			try {
				linked = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringSiteType()), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(5, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static String linuxName(Object p0, long p1) {
		Linkage linked = Linkage.cells.get(6);
		if (linked == null) {
			try {
				linked = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringSiteType()), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(6, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static String solarisName(Object p0, long p1) {
		Linkage linked = Linkage.cells.get(7);
		if (linked == null) {
			try {
				linked = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringSiteType()), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(7, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static String osxName(Object p0, long p1) {
		Linkage linked = Linkage.cells.get(8);
		if (linked == null) {
			try {
				linked = Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringSiteType()), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(8, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static String genericName(Object p0, long p1) {
		Linkage linked = Linkage.cells.get(9);
		if (linked == null) {
			try {
				linked = Linkage.keep(9, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringSiteType()), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(9, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static final class Linkage {
		static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(10);
		final Object value;
		final LinkageError error;

		Linkage(Object value, LinkageError error) {
			this.value = value;
			this.error = error;
		}

		static Linkage keep(int cell, Object value, LinkageError error) {
			cells.compareAndSet(cell, null, new Linkage(value, error));
			return cells.get(cell);
		}

		Object get() {
			if (error != null) {
				throw error;
			}
			return value;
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
			} catch (Error error) {
				throw error;
			} catch (Throwable thrown) {
				throw new BootstrapMethodError(thrown);
			}
		}

		static Object constant(MethodHandle bootstrap, Object... arguments) {
			try {
				if (bootstrap.type().parameterCount() < 2
						|| bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
					throw new BootstrapMethodError();
				}
				return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
			} catch (Error error) {
				throw error;
			} catch (Throwable thrown) {
				throw new BootstrapMethodError(thrown);
			}
		}

		static LinkageError failure(ReflectiveOperationException thrown) {
			if (thrown.getCause() instanceof LinkageError) {
				return (LinkageError) thrown.getCause();
			}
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
			return error;
		}

		// Rethrows any throwable without declaring it
		static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
			throw (T) thrown;
		}
	}
}
