/*
 * Represents one stored game asset object for the download framework and, optionally, a second
 * copy of it under a folder and file name. The constructor builds the stored path from a directory
 * and two strings taken from the object info, where the first two characters of one string name a
 * subdirectory, and it picks the copy layout from whether MinecraftLibraryFile.getHandles()
 * returns null. The Downloadable queries either answer constants or forward to the object info,
 * and close copies the stored file to the copy destination unless an existing copy already matches
 * the expected hash. Each outside call goes through a private static wrapper that links its
 * CallSite once and caches either the site or the linkage error in a shared 16-slot array. Warning
 * texts come from a two-entry string table built in the static initializer.
 */
package network.sonoyuncu.launcher.installer.minecraft;

import network.sonoyuncu.launcher.installer.minecraft.json.*;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.util.concurrent.atomic.AtomicReferenceArray;

import network.sonoyuncu.launcher.CallSiteBootstrap;
import network.sonoyuncu.launcher.GameDirectories;
import network.sonoyuncu.launcher.Launcher2;
import network.sonoyuncu.launcher.installer.AbstractDownloadTask;
import network.sonoyuncu.launcher.installer.DownloadOutcome;
import network.sonoyuncu.launcher.installer.HashAlgorithm;
import network.sonoyuncu.launcher.installer.Downloadable;
import network.sonoyuncu.launcher.installer.minecraft.json.MinecraftAssetsJson;
import unnamed.RenderingComponent;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;

/**
 * Every Downloadable method takes an Object[] of arguments and reads at most args[0], casting it
 * to the type that method expects.
 */
public class MinecraftAssetFile implements Downloadable {

    /**
     * Source of the id, expected hash, size and URL, and the object that reset passes to setSize.
     */
    private MinecraftAssetsJson$ObjectInfo objectInfo;
    /**
     * Stored object location, the source of the copy; it is set only when getHandles() was
     * non-null during construction and stays null otherwise, so getLibraryFile then returns null.
     */
    private File assetFile;
    /**
     * Holds the stored path itself when getHandles() was null, the copy destination when
     * copyOnComplete was set, and null when neither applies.
     */
    private File targetFile;
    /**
     * Reported by getPath and used as the last path element of the copy destination.
     */
    private String fileName;

    /**
     * folder and fileName shape only the copy destination; the stored path depends solely on the
     * launcher and the object info.
     */
    public MinecraftAssetFile(String fileName, boolean copyOnComplete, String folder, MinecraftAssetsJson$ObjectInfo object, Launcher2 launcher) {
        this.objectInfo = object;
        // Read once here to choose the layout; close and copyToTarget call getHandles() again and
        // may see a different answer.
        RenderingComponent[] handles = MinecraftLibraryFile.getHandles();
        this.fileName = fileName;
        // For a directory D, a first string "ab12cd" and a second string N, the stored file is
        // D/ab/N; a first string shorter than two characters makes substring throw
        // StringIndexOutOfBoundsException.
        File objectFile = new File(new File(invokeObjectsDir(invokeLauncherDirs(launcher, new Object[0], 84451235394557323L), new Object[0], 84880348789665531L), invokeObjectDir(object, new Object[0], 63377646194251241L).substring(0, 2)), invokeObjectFileName(object, new Object[0], 63377646194251241L));
        // With no handles the stored path doubles as the target and assetFile is left null; the
        // early return skips the copy-destination setup.
        if (handles == null) {
            this.targetFile = objectFile;
            return;
        }
        this.assetFile = objectFile;
        // With folder "sounds" and fileName "x.ogg" the copy lands at <dir>/sounds/x.ogg, where
        // <dir> comes from the call sites in cells 9 and 8.
        this.targetFile = copyOnComplete ? new File(new File(invokeLegacyDir(invokeLegacyLauncherDirs(launcher, new Object[0], 84451235394557323L), new Object[0], 90876163964061684L), folder), fileName) : null;
        if (copyOnComplete) {
            // The parent directory is created up front and the result of mkdirs is ignored, so a
            // directory that already exists is fine.
            this.targetFile.getParentFile().mkdirs();
        }
    }

    @Override
    public String getId(Object[] args) {
        // Linked through cell 2; it shares its long argument with several other object-info reads,
        // but each wrapper owns its own cell and links separately.
        return getHash(objectInfo, new Object[0], 63377646194251241L);
    }

    @Override
    public String getPath(Object[] args) {
        // This is the name given to the constructor, not the on-disk path of either file.
        return fileName;
    }

    @Override
    public HashAlgorithm getHashAlgorithm(Object[] args) {
        // The fixed answer pairs with getExpectedHash, which returns a hash only when asked for
        // SHA1.
        return HashAlgorithm.SHA1;
    }

    @Override
    public File getLibraryFile(Object[] args) {
        // Returns null for objects built while getHandles() returned null.
        return assetFile;
    }

    @Override
    public void clearCache(Object[] args) {
        // The cast is the only effect: an empty array throws ArrayIndexOutOfBoundsException and a
        // non-null argument of another type throws ClassCastException.
        AbstractDownloadTask context = (AbstractDownloadTask) args[0];
    }

    @Override
    public boolean isValid(Object[] args) {
        // args is never read here, so any array, including an empty one, gives true.
        return true;
    }

    @Override
    public boolean isEnabled(Object[] args) {
        return true;
    }

    @Override
    public boolean isDirty(Object[] args) {
        // Reporting dirty and updatable unconditionally leaves any skip decision to the caller or
        // to the hash check in copyToTarget.
        return true;
    }

    @Override
    public boolean hasUpdate(Object[] args) {
        return true;
    }

    @Override
    public boolean isSuccess(Object[] args) {
        DownloadOutcome result = (DownloadOutcome) args[0];
        // Identity comparison suits the enum constant; a null args[0] gives false instead of an
        // exception.
        return result == DownloadOutcome.SUCCESS;
    }

    @Override
    public String getExpectedHash(Object[] args) {
        HashAlgorithm algorithm = (HashAlgorithm) args[0];
        // Any other algorithm, or a null args[0], yields null, because only the SHA1 value is
        // available from the object info.
        return algorithm == HashAlgorithm.SHA1 ? invokeSha1Value(objectInfo, new Object[0], 63377646194251241L) : null;
    }

    @Override
    public long getSize(Object[] args) {
        // Cell 12 is linked with a long return type, so the size comes back as a primitive without
        // unboxing.
        return invokeSize(objectInfo, new Object[0], 61596662028196334L);
    }

    @Override
    public URL getUrl(Object[] args) {
        // Only Exception is caught, so a MalformedURLException or an exception raised by the call
        // site is logged as a warning, while a LinkageError from linking cell 3 still propagates.
        try { return new URL(callGetUrl(objectInfo, new Object[0], 88277737298275546L)); } catch(Exception e) {LogManager.getRootLogger().log(Level.WARN, decrypt(-18951, -28305), e);}
        // Reached only after the warning; callers get null instead of an exception and must handle
        // it.
        return null;
    }

    @Override
    public void save(Object[] args) {
        // As in clearCache, the cast is the only effect.
        AbstractDownloadTask context = (AbstractDownloadTask) args[0];
    }

    @Override
    public void flush(Object[] args) {
        // As in clearCache, the cast is the only effect.
        AbstractDownloadTask context = (AbstractDownloadTask) args[0];
    }

    @Override
    public void reset(Object[] args) {
        // args[0] must be a Long: null throws NullPointerException on unboxing, and the value is
        // boxed again into a new one-element array for setSize in cell 10.
        long time = (Long) args[0];
        setSize(objectInfo, new Object[]{time}, 60371521407211854L);
    }

    @Override
    public void close(Object[] args) {
        AbstractDownloadTask context = (AbstractDownloadTask) args[0];
        // Matches the first guard in copyToTarget: with handles present and no copy destination
        // there is nothing to copy, so the call site is never linked.
        if (MinecraftLibraryFile.getHandles() != null && targetFile == null) {
            return;
        }
        // Routed through cell 0 with this as the first argument; Linkage.pass rethrows checked
        // exceptions from the copy unchanged even though close declares none.
        callCopyToTarget(this, new Object[0], 94312054948782670L);
    }

    @Override
    public boolean isReadOnly(Object[] args) {
        return true;
    }

    @Override
    public int getRetryCount(Object[] args) {
        // Offers five retries to the caller.
        return 5;
    }

	// Copies the downloaded object to the target file unless it already holds the expected hash.
	private void copyToTarget(Object[] args) throws Exception {
		// Read again instead of reusing the constructor's answer, so this branch follows the
		// current state of getHandles().
		RenderingComponent[] handles = MinecraftLibraryFile.getHandles();
		if (handles != null && targetFile == null) {
			return;
		}
		try {
			// Existence is sampled once before the hash check and is not re-read afterwards.
			boolean exists = targetFile.exists();
			// Verification and file creation happen only when handles are present; without them
			// the copy runs straight into targetFile.
			if (handles != null) {
				if (exists) {
					HashAlgorithm algorithm = callGetHashAlgorithm(this, new Object[0], 61842842686017263L);
					// The existing copy is hashed with the algorithm from cell 13 and compared
					// with the string from cell 14; a match returns early, so repeated closes cost
					// a hash computation but not a copy.
					if (invokeFileHash(algorithm, new Object[]{targetFile}, 79161739573382466L).equals(invokeExpectedHash(objectInfo, new Object[0], 63377646194251241L))) {
						return;
					}
					// A mismatched copy is deleted; the delete result is unchecked, and the output
					// stream opened below truncates the file in any case.
					targetFile.delete();
				}

				// Cuts the absolute path at the last separator, so /a/b/c.ogg gives /a/b; an
				// absolute path always contains at least one separator, so lastIndexOf cannot
				// return -1 here.
				final File targetDirectory = new File(targetFile.getAbsolutePath().substring(0, targetFile.getAbsolutePath().lastIndexOf(File.separatorChar)));
				targetDirectory.mkdirs();
				// Returns false when the file already exists, which is harmless because the output
				// stream rewrites it.
				targetFile.createNewFile();
			}
			{
				// Declared outside the try so the finally block can reach them; any that failed to
				// open stay null.
				FileInputStream in = null;
				FileOutputStream out = null;
				FileChannel inChannel = null;
				FileChannel outChannel = null;
				try {
					in = new FileInputStream(assetFile);
					out = new FileOutputStream(targetFile);
					inChannel = in.getChannel();
					outChannel = out.getChannel();
					// Transfers into position 0 of the target the number of bytes the source holds
					// at this moment.
					outChannel.transferFrom(inChannel, 0, inChannel.size());
				} catch(Exception e) {
					// The warning is logged here and the exception rethrown, and the outer catch
					// below logs it a second time before rethrowing again.
					LogManager.getRootLogger().log(Level.WARN, decrypt(-18952, 14390), e);
					throw e;
				} finally {
					// Each close has its own try, so a failing close or a null reference
					// (NullPointerException, swallowed) does not stop the rest; channels are
					// closed before their streams.
					try { inChannel.close(); } catch(Exception e) {}
					try { outChannel.close(); } catch(Exception e) {}
					try { in.close(); } catch(Exception e) {}
					try { out.close(); } catch(Exception e) {}
				}
			}
		} catch(Exception e) {LogManager.getRootLogger().log(Level.WARN, decrypt(-18952, 14390), e); throw e;}
	}

        /**
         * Caches the outcome of one link attempt: either a linked object or the LinkageError to
         * throw instead.
         */
        private final static class Linkage {
               /**
                * One slot per index 0 to 15: slot 1 holds the bootstrap handle, slot 0 and slots 2
                * to 15 hold the call sites of the wrappers below.
                */
               static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(16);
               /**
                * Meaningful only when error is null.
                */
               final Object value;
               final LinkageError error;

               Linkage(Object value, LinkageError error) {
                 this.value = value;
                 this.error = error;
               }

               /**
                * compareAndSet only fills an empty slot, so when threads race the first result
                * wins and every caller gets back the stored Linkage rather than its own.
                */
               static Linkage keep(int number, Object value, LinkageError error) {
                 cells.compareAndSet(number, null, new Linkage(value, error));
                 return cells.get(number);
               }

               Object get() {
                 // A cached failure is rethrown on every later use, so a slot that failed to link
                 // never retries.
                 if (error != null) throw error;
                 return value;
               }

               /**
                * args are lookup, name and expected MethodType, in that order; the result must be
                * a CallSite whose target type equals args[2] exactly, or linking fails.
                */
               static Object site (MethodHandle bootstrapMethod, Object... args) {
                 try {
                   Object site = bootstrapMethod.invokeWithArguments(args);
                   if (!(site instanceof CallSite)) throw new ClassCastException();
                   // The exact type match is required because the wrappers call invokeExact with
                   // fixed static types.
                   if (!(((CallSite)site).getTarget().type().equals(args[2]))) throw new WrongMethodTypeException();
                   return site;
                 } catch(Error error) {
                   // Errors such as a cached LinkageError pass through unwrapped; every other
                   // throwable becomes a BootstrapMethodError.
                   throw error;
                 } catch(Throwable throwable) {
                   throw new BootstrapMethodError(throwable);
                 }
               }

               static Object constant (MethodHandle bootstrapMethod, Object... args) {
                 try {
                   // Rejects a bootstrap method with fewer than two parameters or without a Lookup
                   // first parameter before invoking it.
                   if ((bootstrapMethod.type().parameterCount() < 2) || (bootstrapMethod.type().parameterType(0) != MethodHandles.Lookup.class)) throw new BootstrapMethodError();
                   // identity of the class in args[2], called with invoke, converts the bootstrap
                   // result to that type, so an incompatible result raises ClassCastException,
                   // which is then wrapped in BootstrapMethodError.
                   return MethodHandles.identity((Class<?>)args[2]).invoke(bootstrapMethod.invokeWithArguments(args));
                 } catch(Error error) {
                   throw error;
                 } catch(Throwable throwable) {
                   throw new BootstrapMethodError(throwable);
                 }
               }

               static LinkageError failure(ReflectiveOperationException exception) {
                 // A LinkageError cause is returned as is; otherwise the later checks override the
                 // earlier ones, with IncompatibleClassChangeError as the fallback.
                 if (exception.getCause() instanceof LinkageError) return (LinkageError)exception.getCause();
                 LinkageError result = new IncompatibleClassChangeError(exception.getMessage());
                 if (exception instanceof IllegalAccessException) result = new IllegalAccessError(exception.getMessage());
                 if (exception instanceof NoSuchMethodException) result = new NoSuchMethodError(exception.getMessage());
                 if (exception instanceof NoSuchFieldException) result = new NoSuchFieldError(exception.getMessage());
                 // The new error's cause is the exception's own cause when there is one, else the
                 // exception itself.
                 result.initCause(exception.getCause() == null ? exception : exception.getCause());
                 return result;
               }

               /**
                * The unchecked cast to T is erased, so any throwable, checked or not, leaves
                * without being declared; the RuntimeException return type lets callers write throw
                * Linkage.pass(t), and the method never returns.
                */
               static <T extends Throwable> RuntimeException pass(Throwable t) throws T { throw (T)t; }
        }

        // Decodes and caches the string table entry selected by id.
        private static String decrypt (int id, int key) {
          // Folds the id into a table slot: -18952 gives slot 0 and -18951 gives slot 1, the two
          // slots of the two-entry tables.
          int index = (id ^ 0xffffb5f8) & 0xffff;
          // The check is not synchronized, so two threads may decode the same entry, but both
          // store equal interned strings.
          if (stringCache[index] == null) {
            char[] value = strings[index].toCharArray();
            int rotator;
            // The low byte of the first character selects one of 256 rotator values, with byte 255
            // handled by the default branch.
            switch (value[0] & 0xff) {
              case 0: rotator = 80; break;
              case 1: rotator = 64; break;
              case 2: rotator = 139; break;
              case 3: rotator = 205; break;
              case 4: rotator = 137; break;
              case 5: rotator = 2; break;
              case 6: rotator = 90; break;
              case 7: rotator = 33; break;
              case 8: rotator = 236; break;
              case 9: rotator = 6; break;
              case 10: rotator = 123; break;
              case 11: rotator = 116; break;
              case 12: rotator = 109; break;
              case 13: rotator = 85; break;
              case 14: rotator = 232; break;
              case 15: rotator = 82; break;
              case 16: rotator = 38; break;
              case 17: rotator = 36; break;
              case 18: rotator = 141; break;
              case 19: rotator = 219; break;
              case 20: rotator = 72; break;
              case 21: rotator = 8; break;
              case 22: rotator = 69; break;
              case 23: rotator = 100; break;
              case 24: rotator = 133; break;
              case 25: rotator = 156; break;
              case 26: rotator = 67; break;
              case 27: rotator = 92; break;
              case 28: rotator = 29; break;
              case 29: rotator = 42; break;
              case 30: rotator = 117; break;
              case 31: rotator = 252; break;
              case 32: rotator = 98; break;
              case 33: rotator = 144; break;
              case 34: rotator = 164; break;
              case 35: rotator = 158; break;
              case 36: rotator = 190; break;
              case 37: rotator = 186; break;
              case 38: rotator = 243; break;
              case 39: rotator = 101; break;
              case 40: rotator = 231; break;
              case 41: rotator = 76; break;
              case 42: rotator = 163; break;
              case 43: rotator = 176; break;
              case 44: rotator = 216; break;
              case 45: rotator = 229; break;
              case 46: rotator = 71; break;
              case 47: rotator = 211; break;
              case 48: rotator = 0; break;
              case 49: rotator = 170; break;
              case 50: rotator = 191; break;
              case 51: rotator = 242; break;
              case 52: rotator = 86; break;
              case 53: rotator = 136; break;
              case 54: rotator = 250; break;
              case 55: rotator = 213; break;
              case 56: rotator = 193; break;
              case 57: rotator = 55; break;
              case 58: rotator = 89; break;
              case 59: rotator = 200; break;
              case 60: rotator = 81; break;
              case 61: rotator = 57; break;
              case 62: rotator = 195; break;
              case 63: rotator = 40; break;
              case 64: rotator = 134; break;
              case 65: rotator = 91; break;
              case 66: rotator = 171; break;
              case 67: rotator = 24; break;
              case 68: rotator = 188; break;
              case 69: rotator = 7; break;
              case 70: rotator = 153; break;
              case 71: rotator = 180; break;
              case 72: rotator = 35; break;
              case 73: rotator = 166; break;
              case 74: rotator = 248; break;
              case 75: rotator = 60; break;
              case 76: rotator = 46; break;
              case 77: rotator = 132; break;
              case 78: rotator = 15; break;
              case 79: rotator = 47; break;
              case 80: rotator = 99; break;
              case 81: rotator = 209; break;
              case 82: rotator = 45; break;
              case 83: rotator = 120; break;
              case 84: rotator = 238; break;
              case 85: rotator = 126; break;
              case 86: rotator = 27; break;
              case 87: rotator = 5; break;
              case 88: rotator = 152; break;
              case 89: rotator = 227; break;
              case 90: rotator = 115; break;
              case 91: rotator = 97; break;
              case 92: rotator = 4; break;
              case 93: rotator = 197; break;
              case 94: rotator = 224; break;
              case 95: rotator = 173; break;
              case 96: rotator = 220; break;
              case 97: rotator = 148; break;
              case 98: rotator = 160; break;
              case 99: rotator = 217; break;
              case 100: rotator = 43; break;
              case 101: rotator = 145; break;
              case 102: rotator = 59; break;
              case 103: rotator = 140; break;
              case 104: rotator = 185; break;
              case 105: rotator = 44; break;
              case 106: rotator = 84; break;
              case 107: rotator = 21; break;
              case 108: rotator = 241; break;
              case 109: rotator = 138; break;
              case 110: rotator = 155; break;
              case 111: rotator = 142; break;
              case 112: rotator = 167; break;
              case 113: rotator = 226; break;
              case 114: rotator = 53; break;
              case 115: rotator = 151; break;
              case 116: rotator = 196; break;
              case 117: rotator = 20; break;
              case 118: rotator = 201; break;
              case 119: rotator = 93; break;
              case 120: rotator = 247; break;
              case 121: rotator = 165; break;
              case 122: rotator = 119; break;
              case 123: rotator = 202; break;
              case 124: rotator = 127; break;
              case 125: rotator = 183; break;
              case 126: rotator = 251; break;
              case 127: rotator = 73; break;
              case 128: rotator = 88; break;
              case 129: rotator = 212; break;
              case 130: rotator = 61; break;
              case 131: rotator = 175; break;
              case 132: rotator = 114; break;
              case 133: rotator = 168; break;
              case 134: rotator = 233; break;
              case 135: rotator = 113; break;
              case 136: rotator = 215; break;
              case 137: rotator = 19; break;
              case 138: rotator = 108; break;
              case 139: rotator = 147; break;
              case 140: rotator = 222; break;
              case 141: rotator = 122; break;
              case 142: rotator = 169; break;
              case 143: rotator = 14; break;
              case 144: rotator = 146; break;
              case 145: rotator = 157; break;
              case 146: rotator = 104; break;
              case 147: rotator = 83; break;
              case 148: rotator = 237; break;
              case 149: rotator = 131; break;
              case 150: rotator = 65; break;
              case 151: rotator = 246; break;
              case 152: rotator = 149; break;
              case 153: rotator = 204; break;
              case 154: rotator = 178; break;
              case 155: rotator = 13; break;
              case 156: rotator = 207; break;
              case 157: rotator = 129; break;
              case 158: rotator = 103; break;
              case 159: rotator = 75; break;
              case 160: rotator = 218; break;
              case 161: rotator = 194; break;
              case 162: rotator = 162; break;
              case 163: rotator = 206; break;
              case 164: rotator = 255; break;
              case 165: rotator = 66; break;
              case 166: rotator = 58; break;
              case 167: rotator = 121; break;
              case 168: rotator = 48; break;
              case 169: rotator = 62; break;
              case 170: rotator = 253; break;
              case 171: rotator = 174; break;
              case 172: rotator = 1; break;
              case 173: rotator = 172; break;
              case 174: rotator = 78; break;
              case 175: rotator = 118; break;
              case 176: rotator = 179; break;
              case 177: rotator = 95; break;
              case 178: rotator = 17; break;
              case 179: rotator = 23; break;
              case 180: rotator = 96; break;
              case 181: rotator = 239; break;
              case 182: rotator = 228; break;
              case 183: rotator = 54; break;
              case 184: rotator = 102; break;
              case 185: rotator = 77; break;
              case 186: rotator = 159; break;
              case 187: rotator = 125; break;
              case 188: rotator = 105; break;
              case 189: rotator = 214; break;
              case 190: rotator = 79; break;
              case 191: rotator = 192; break;
              case 192: rotator = 210; break;
              case 193: rotator = 150; break;
              case 194: rotator = 112; break;
              case 195: rotator = 28; break;
              case 196: rotator = 50; break;
              case 197: rotator = 110; break;
              case 198: rotator = 124; break;
              case 199: rotator = 11; break;
              case 200: rotator = 41; break;
              case 201: rotator = 130; break;
              case 202: rotator = 26; break;
              case 203: rotator = 235; break;
              case 204: rotator = 234; break;
              case 205: rotator = 63; break;
              case 206: rotator = 51; break;
              case 207: rotator = 52; break;
              case 208: rotator = 199; break;
              case 209: rotator = 187; break;
              case 210: rotator = 181; break;
              case 211: rotator = 68; break;
              case 212: rotator = 225; break;
              case 213: rotator = 198; break;
              case 214: rotator = 18; break;
              case 215: rotator = 244; break;
              case 216: rotator = 34; break;
              case 217: rotator = 49; break;
              case 218: rotator = 177; break;
              case 219: rotator = 161; break;
              case 220: rotator = 135; break;
              case 221: rotator = 30; break;
              case 222: rotator = 254; break;
              case 223: rotator = 10; break;
              case 224: rotator = 12; break;
              case 225: rotator = 111; break;
              case 226: rotator = 106; break;
              case 227: rotator = 184; break;
              case 228: rotator = 39; break;
              case 229: rotator = 32; break;
              case 230: rotator = 25; break;
              case 231: rotator = 249; break;
              case 232: rotator = 56; break;
              case 233: rotator = 189; break;
              case 234: rotator = 154; break;
              case 235: rotator = 245; break;
              case 236: rotator = 22; break;
              case 237: rotator = 208; break;
              case 238: rotator = 221; break;
              case 239: rotator = 107; break;
              case 240: rotator = 223; break;
              case 241: rotator = 94; break;
              case 242: rotator = 31; break;
              case 243: rotator = 74; break;
              case 244: rotator = 230; break;
              case 245: rotator = 240; break;
              case 246: rotator = 3; break;
              case 247: rotator = 203; break;
              case 248: rotator = 182; break;
              case 249: rotator = 128; break;
              case 250: rotator = 16; break;
              case 251: rotator = 143; break;
              case 252: rotator = 9; break;
              case 253: rotator = 87; break;
              case 254: rotator = 70; break;
              default: rotator = 37;
            }

            // Each key byte is reduced by the rotator modulo 256; for example a key byte of 10
            // with rotator 20 gives 246.
            int keyA = (key & 0xff) - rotator; if (keyA < 0) keyA += 256;
            int keyB = ((key & 0xff00) >>> 8) - rotator; if (keyB < 0) keyB += 256;
            for (int i = 0; i < value.length; i++) {
              switch (i % 2) {
                // Even positions use keyA and odd positions keyB; after each character the key is
                // rotated right by three bits within a byte and XORed with the decoded character,
                // so keyA 1 becomes 32 before that XOR.
                case 0: value[i] ^= keyA; keyA = (((keyA >>> 3) | (keyA << 5)) ^ value[i]) & 0xff; break;
                case 1: value[i] ^= keyB; keyB = (((keyB >>> 3) | (keyB << 5)) ^ value[i]) & 0xff; break;
              }
            }
            // Interning means every later call for this slot returns the same String instance.
            stringCache[index] = new String(value).intern();
          }
          return stringCache[index];
        }

        private static final String[] strings;
        /**
         * Filled lazily by decrypt, one entry per slot of strings.
         */
        private static final String[] stringCache = new String[2];

        static {
          // Only two entries fit, so the loop below must produce no more than two chunks or
          // decoded overflows.
          String[] decoded = new String[2];
          int count = 0;
          String packed = "";
          int packedLength = packed.length();
          // The first chunk is 16 characters long; each later chunk's length is stored in the
          // character just before that chunk.
          char chunkLength = '\u0010';
          // Starting at -1 makes the increment at the loop top land on 0 for the first chunk, and
          // on the character after each length marker for later chunks.
          int offset = -1;
          while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
              int mask;
              // Masks repeat every seven characters, so positions 0 and 7 share one mask.
              switch (index % 7) {
                case 0: mask = 91; break;
                case 1: mask = 56; break;
                case 2: mask = 102; break;
                case 3: mask = 36; break;
                case 4: mask = 2; break;
                case 5: mask = 31; break;
                default: mask = 50;
              }
              // Each character is XORed with 53 combined with the mask for its position.
              chars[index] = (char) (chars[index] ^ (53 ^ mask));
              index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            // After a 16-character first chunk, offset points at character 16, which holds the
            // next length n, and the next chunk covers characters 17 to 16+n.
            if ((offset += chunkLength) < packedLength) {
              chunkLength = packed.charAt(offset);
              continue;
            }
            break;
          }
          strings = decoded;
        }

        private static MethodHandle bootstrapHandle () {
          // Slot 1 caches the bootstrap method handle shared by all the wrappers.
          Linkage linkage = Linkage.cells.get(1);
          if (linkage == null) {
            try {
              // Looks up static method a on CallSiteBootstrap with the type from bootstrapType;
              // the lookup happens once unless threads race, and keep decides which result is
              // stored.
              return (MethodHandle)(linkage = Linkage.keep(1, MethodHandles.lookup().findStatic(CallSiteBootstrap.class, "a", bootstrapType()), null)).get();
            } catch (ReflectiveOperationException reflectiveError) {
              // A reflective failure is converted by failure and stored, so it is thrown here and
              // on every later call.
              return (MethodHandle)Linkage.keep(1, null, Linkage.failure(reflectiveError)).get();
            } catch(LinkageError error) {
              return (MethodHandle)Linkage.keep(1, null, error).get();
            }
          } else return (MethodHandle)linkage.get();
        }

        private static MethodType bootstrapType () {
          // The standard invokedynamic bootstrap shape: lookup, name and type in, CallSite out.
          return MethodType.methodType(CallSite.class, new Class<?>[] { MethodHandles.Lookup.class, String.class, MethodType.class });
        }

        // Each call site is linked once through CallSiteBootstrap; the long argument selects the target.
                               private static void callCopyToTarget(Object a0, Object a1, long a2) {
                                 // Slot 0 is shared by every call that goes through this wrapper.
                                 Linkage linkage = Linkage.cells.get(0);
                                 if (linkage == null) {
                                   try {
                                     // Links with this class's own lookup and an empty name,
                                     // checked against a void result type.
                                     linkage = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidSiteType()), null);
                                   } catch(LinkageError e) {
                                     // A linkage failure is cached, and linkage.get() below then
                                     // throws it.
                                     linkage = Linkage.keep(0, null, e);
                                   }
                                 }
                                 try {
                                   ((CallSite)linkage.get()).getTarget().invokeExact(a0, a1, a2);
                                 } catch(Throwable throwable) {
                                   // Exceptions thrown by the target propagate unchanged rather
                                   // than wrapped.
                                   throw Linkage.pass(throwable);
                                 }
                               }

                               private static MethodType voidSiteType () {
                                 // Shared by cells 0 and 10, both of which return nothing.
                                 return MethodType.methodType(void.class, new Class<?>[] { Object.class, Object.class, long.class });
                               }

                               /**
                                * Slot 2, called from getId with objectInfo.
                                */
                               private static String getHash(Object a0, Object a1, long a2) {
                                 Linkage linkage = Linkage.cells.get(2);
                                 if (linkage == null) {
                                   try {
                                     linkage = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringSiteType()), null);
                                   } catch(LinkageError e) {
                                     linkage = Linkage.keep(2, null, e);
                                   }
                                 }
                                 try {
                                   // The cast to String sits before invokeExact so that the call's
                                   // return type matches the site type exactly.
                                   return (String)((CallSite)linkage.get()).getTarget().invokeExact(a0, a1, a2);
                                 } catch(Throwable throwable) {
                                   throw Linkage.pass(throwable);
                                 }
                               }

                               private static MethodType stringSiteType () {
                                 // Used by cells 2, 3, 6, 7, 11, 14 and 15.
                                 return MethodType.methodType(String.class, new Class<?>[] { Object.class, Object.class, long.class });
                               }

                               /**
                                * Slot 3, called from getUrl; its result is parsed as a URL there.
                                */
                               private static String callGetUrl(Object a0, Object a1, long a2) {
                                 Linkage linkage = Linkage.cells.get(3);
                                 if (linkage == null) {
                                   try {
                                     linkage = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringSiteType()), null);
                                   } catch(LinkageError e) {
                                     linkage = Linkage.keep(3, null, e);
                                   }
                                 }
                                 try {
                                   return (String)((CallSite)linkage.get()).getTarget().invokeExact(a0, a1, a2);
                                 } catch(Throwable throwable) {
                                   throw Linkage.pass(throwable);
                                 }
                               }

                               /**
                                * Slot 4, used by the constructor for the directory above the
                                * two-character subdirectory.
                                */
                               private static File invokeObjectsDir(Object a0, Object a1, long a2) {
                                 Linkage linkage = Linkage.cells.get(4);
                                 if (linkage == null) {
                                   try {
                                     linkage = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", fileSiteType()), null);
                                   } catch(LinkageError e) {
                                     linkage = Linkage.keep(4, null, e);
                                   }
                                 }
                                 try {
                                   return (File)((CallSite)linkage.get()).getTarget().invokeExact(a0, a1, a2);
                                 } catch(Throwable throwable) {
                                   throw Linkage.pass(throwable);
                                 }
                               }

                               /**
                                * Used by cells 4 and 8.
                                */
                               private static MethodType fileSiteType () {
                                 return MethodType.methodType(File.class, new Class<?>[] { Object.class, Object.class, long.class });
                               }

                               /**
                                * Slot 5, called by the constructor with the launcher; its result
                                * feeds cell 4.
                                */
                               private static GameDirectories invokeLauncherDirs(Object a0, Object a1, long a2) {
                                 Linkage linkage = Linkage.cells.get(5);
                                 if (linkage == null) {
                                   try {
                                     linkage = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", directoriesSiteType()), null);
                                   } catch(LinkageError e) {
                                     linkage = Linkage.keep(5, null, e);
                                   }
                                 }
                                 try {
                                   return (GameDirectories)((CallSite)linkage.get()).getTarget().invokeExact(a0, a1, a2);
                                 } catch(Throwable throwable) {
                                   throw Linkage.pass(throwable);
                                 }
                               }

                               /**
                                * Used by cells 5 and 9.
                                */
                               private static MethodType directoriesSiteType () {
                                 return MethodType.methodType(GameDirectories.class, new Class<?>[] { Object.class, Object.class, long.class });
                               }

                               /**
                                * Slot 6; the constructor takes the first two characters of its
                                * result as a subdirectory name.
                                */
                               private static String invokeObjectDir(Object a0, Object a1, long a2) {
                                 Linkage linkage = Linkage.cells.get(6);
                                 if (linkage == null) {
                                   try {
                                     linkage = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringSiteType()), null);
                                   } catch(LinkageError e) {
                                     linkage = Linkage.keep(6, null, e);
                                   }
                                 }
                                 try {
                                   return (String)((CallSite)linkage.get()).getTarget().invokeExact(a0, a1, a2);
                                 } catch(Throwable throwable) {
                                   throw Linkage.pass(throwable);
                                 }
                               }

                               /**
                                * Slot 7; its result is the file name inside the two-character
                                * subdirectory.
                                */
                               private static String invokeObjectFileName(Object a0, Object a1, long a2) {
                                 Linkage linkage = Linkage.cells.get(7);
                                 if (linkage == null) {
                                   try {
                                     linkage = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringSiteType()), null);
                                   } catch(LinkageError e) {
                                     linkage = Linkage.keep(7, null, e);
                                   }
                                 }
                                 try {
                                   return (String)((CallSite)linkage.get()).getTarget().invokeExact(a0, a1, a2);
                                 } catch(Throwable throwable) {
                                   throw Linkage.pass(throwable);
                                 }
                               }

                               /**
                                * Slot 8, applied to the result of cell 9 to get the base directory
                                * of the copy destination.
                                */
                               private static File invokeLegacyDir(Object a0, Object a1, long a2) {
                                 Linkage linkage = Linkage.cells.get(8);
                                 if (linkage == null) {
                                   try {
                                     linkage = Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", fileSiteType()), null);
                                   } catch(LinkageError e) {
                                     linkage = Linkage.keep(8, null, e);
                                   }
                                 }
                                 try {
                                   return (File)((CallSite)linkage.get()).getTarget().invokeExact(a0, a1, a2);
                                 } catch(Throwable throwable) {
                                   throw Linkage.pass(throwable);
                                 }
                               }

                               /**
                                * Slot 9; it is called with the same launcher and long argument as
                                * cell 5 but links its own site.
                                */
                               private static GameDirectories invokeLegacyLauncherDirs(Object a0, Object a1, long a2) {
                                 Linkage linkage = Linkage.cells.get(9);
                                 if (linkage == null) {
                                   try {
                                     linkage = Linkage.keep(9, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", directoriesSiteType()), null);
                                   } catch(LinkageError e) {
                                     linkage = Linkage.keep(9, null, e);
                                   }
                                 }
                                 try {
                                   return (GameDirectories)((CallSite)linkage.get()).getTarget().invokeExact(a0, a1, a2);
                                 } catch(Throwable throwable) {
                                   throw Linkage.pass(throwable);
                                 }
                               }

                               /**
                                * Slot 10, called from reset with objectInfo and the one-element
                                * array holding the Long.
                                */
                               private static void setSize(Object a0, Object a1, long a2) {
                                 Linkage linkage = Linkage.cells.get(10);
                                 if (linkage == null) {
                                   try {
                                     linkage = Linkage.keep(10, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidSiteType()), null);
                                   } catch(LinkageError e) {
                                     linkage = Linkage.keep(10, null, e);
                                   }
                                 }
                                 try {
                                   ((CallSite)linkage.get()).getTarget().invokeExact(a0, a1, a2);
                                 } catch(Throwable throwable) {
                                   throw Linkage.pass(throwable);
                                 }
                               }

                               /**
                                * Slot 11, consulted by getExpectedHash only for SHA1.
                                */
                               private static String invokeSha1Value(Object a0, Object a1, long a2) {
                                 Linkage linkage = Linkage.cells.get(11);
                                 if (linkage == null) {
                                   try {
                                     linkage = Linkage.keep(11, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringSiteType()), null);
                                   } catch(LinkageError e) {
                                     linkage = Linkage.keep(11, null, e);
                                   }
                                 }
                                 try {
                                   return (String)((CallSite)linkage.get()).getTarget().invokeExact(a0, a1, a2);
                                 } catch(Throwable throwable) {
                                   throw Linkage.pass(throwable);
                                 }
                               }

                               /**
                                * Slot 12, called from getSize.
                                */
                               private static long invokeSize(Object a0, Object a1, long a2) {
                                 Linkage linkage = Linkage.cells.get(12);
                                 if (linkage == null) {
                                   try {
                                     linkage = Linkage.keep(12, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", longSiteType()), null);
                                   } catch(LinkageError e) {
                                     linkage = Linkage.keep(12, null, e);
                                   }
                                 }
                                 try {
                                   return (long)((CallSite)linkage.get()).getTarget().invokeExact(a0, a1, a2);
                                 } catch(Throwable throwable) {
                                   throw Linkage.pass(throwable);
                                 }
                               }

                               /**
                                * Used by cell 12 only.
                                */
                               private static MethodType longSiteType () {
                                 return MethodType.methodType(long.class, new Class<?>[] { Object.class, Object.class, long.class });
                               }

                               /**
                                * Slot 13, called by copyToTarget with this to choose the algorithm
                                * used to hash an existing copy.
                                */
                               private static HashAlgorithm callGetHashAlgorithm(Object a0, Object a1, long a2) {
                                 Linkage linkage = Linkage.cells.get(13);
                                 if (linkage == null) {
                                   try {
                                     linkage = Linkage.keep(13, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", algorithmSiteType()), null);
                                   } catch(LinkageError e) {
                                     linkage = Linkage.keep(13, null, e);
                                   }
                                 }
                                 try {
                                   return (HashAlgorithm)((CallSite)linkage.get()).getTarget().invokeExact(a0, a1, a2);
                                 } catch(Throwable throwable) {
                                   throw Linkage.pass(throwable);
                                 }
                               }

                               /**
                                * Used by cell 13 only.
                                */
                               private static MethodType algorithmSiteType () {
                                 return MethodType.methodType(HashAlgorithm.class, new Class<?>[] { Object.class, Object.class, long.class });
                               }

                               /**
                                * Slot 14, which supplies the value that an existing copy's hash
                                * must equal for the copy to be skipped.
                                */
                               private static String invokeExpectedHash(Object a0, Object a1, long a2) {
                                 Linkage linkage = Linkage.cells.get(14);
                                 if (linkage == null) {
                                   try {
                                     linkage = Linkage.keep(14, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringSiteType()), null);
                                   } catch(LinkageError e) {
                                     linkage = Linkage.keep(14, null, e);
                                   }
                                 }
                                 try {
                                   return (String)((CallSite)linkage.get()).getTarget().invokeExact(a0, a1, a2);
                                 } catch(Throwable throwable) {
                                   throw Linkage.pass(throwable);
                                 }
                               }

                               /**
                                * Slot 15, which receives the algorithm as its first argument and
                                * the target file inside the array.
                                */
                               private static String invokeFileHash(Object a0, Object a1, long a2) {
                                 Linkage linkage = Linkage.cells.get(15);
                                 if (linkage == null) {
                                   try {
                                     linkage = Linkage.keep(15, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringSiteType()), null);
                                   } catch(LinkageError e) {
                                     linkage = Linkage.keep(15, null, e);
                                   }
                                 }
                                 try {
                                   return (String)((CallSite)linkage.get()).getTarget().invokeExact(a0, a1, a2);
                                 } catch(Throwable throwable) {
                                   throw Linkage.pass(throwable);
                                 }
                               }
}
