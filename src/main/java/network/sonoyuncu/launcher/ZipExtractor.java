/*
 * Unpacks a zip file into a directory and skips some entries. `extractZip` reads the zip path,
 * target directory and ignore-prefix list from an Object array. It streams the entries and passes
 * each name and the prefix list through a dynamically linked boolean call site. An entry is
 * written only if the site returns true, the entry is not a directory, the file does not exist yet
 * and its canonical path lies inside the target. IOExceptions are logged at WARN and swallowed.
 * `ZipCallSiteLinker` links the site and caches results or failures: slot 0 holds the site and
 * slot 1 the shared `CallSiteBootstrap.a` handle.
 */
package network.sonoyuncu.launcher;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;

public class ZipExtractor {
   @SuppressWarnings("unchecked")
   public static void extractZip(Object[] args) throws Exception {
      // The argument order is fixed: zip File, target directory File, then a List of prefixes. A
      // wrong type fails with ClassCastException before any I/O.
      File zipPath = (File) args[0];
      File targetDir = (File) args[1];
      List<String> ignorePrefixes = (List<String>) args[2];
      // One buffer is reused for every entry, so the copy loop allocates nothing per file.
      byte[] buffer = new byte[(int)bufferSize];
      try {
         if (!targetDir.exists()) {
            // `mkdir` creates only the last directory level and its result is ignored. Missing
            // parents of each written file are created later by `mkdirs`.
            targetDir.mkdir();
         }

         ZipInputStream zipIn = null;
         try {
            zipIn = new ZipInputStream(new FileInputStream(zipPath));
            ZipEntry entry = zipIn.getNextEntry();

            while (entry != null) {
               String fileName = entry.getName();
               // The path is built by joining strings, so a name containing ".." can point outside
               // `targetDir` until `isInside` checks it.
               File newFile = new File(targetDir + File.separator + fileName);
               // entries accepted by the prefix check and not yet on disk are written out
               if (callStartsWithNone(new Object[]{entry.getName(), ignorePrefixes}, 64058219445657647L)) {
                  // Files that already exist are never overwritten. Directory entries are not
                  // created themselves; they appear only as parents of files.
                  if (!entry.isDirectory() && !newFile.exists() && isInside(newFile, targetDir)) {
                     new File(newFile.getParent()).mkdirs();
                     FileOutputStream fos = null;

                     try {
                        int len;
                        fos = new FileOutputStream(newFile);

                        // `ZipInputStream.read` returns data only for the current entry and
                        // returns -1 at its end. The loop therefore copies exactly one entry per
                        // file.
                        while((len = zipIn.read(buffer)) > 0) {
                           fos.write(buffer, 0, len);
                        }
                     } finally {
                        try {
                           if (fos != null) {
                              fos.close();
                           }
                        } catch (Exception closeError) {
                        }

                     }
                  }
               }

               // Skipped entries are not read. Moving to the next entry steps past their data.
               entry = zipIn.getNextEntry();
            }
         } finally {
            try {
               if (zipIn != null) {
                  // Any errors from closing are swallowed. An exception raised earlier in the try
                  // still propagates to the outer IOException handler.
                  zipIn.closeEntry();
               }
            } catch (Exception closeError) {
            }

            try {
               if (zipIn != null) {
                  zipIn.close();
               }
            } catch (Exception closeError) {
            }

         }
      } catch (IOException e) {
         // Only IOExceptions end here. Other exceptions, including ClassCastException from the
         // arguments, leave `extractZip` as declared.
         LogManager.getRootLogger().log(Level.WARN, logMessage, e);
      }

   }

   // keeps entries such as "../x" from being written outside the target directory
   private static boolean isInside(File file, File dir) throws IOException {
      // Canonical paths resolve ".." and symbolic links. `Path.startsWith` compares whole name
      // elements, so "/a/bc" is not inside "/a/b".
      return file.getCanonicalFile().toPath().startsWith(dir.getCanonicalFile().toPath());
   }

   // false as soon as the value starts with one of the prefixes; true otherwise, also for a missing or empty list
   @SuppressWarnings("unchecked")
   private static boolean startsWithNone(Object[] args) throws Exception {
      String value = (String) args[0];
      List<String> prefixes = (List<String>) args[1];
      if (prefixes == null || prefixes.isEmpty()) {
         try {
            return true;
         } catch (RuntimeException e) {
            throw passThrough(e);
         }
      }

      // Prefixes are checked in list order and the first match decides. For example,
      // "assets/x.png" with ["META-INF/", "assets/"] returns false at the second prefix. A null
      // value with a non-empty list throws NullPointerException.
      Iterator<String> iterator = prefixes.iterator();

      while (iterator.hasNext()) {
         String prefix = iterator.next();
         if (value.startsWith(prefix)) {
            return false;
         }
      }

      return true;
   }

   private static Exception passThrough(Exception t) {
      return t;
   }

   /**
    * Byte size of the copy buffer. It is computed by XOR of two constants and narrowed to int
    * where the buffer is allocated.
    */
   private static final long bufferSize = 0x3275b680764489b9L ^ 0x7fe8433376448db9L;
   /**
    * Message logged together with the caught IOException.
    */
   private static final String logMessage = "".intern();

   private static boolean callStartsWithNone(Object value, long key) {
      // Slot 0 holds the linked site. A failed link is cached there and rethrown on every call.
      ZipCallSiteLinker linked = ZipCallSiteLinker.cells.get(0);
      if (linked == null) {
         try {
            linked = ZipCallSiteLinker.keep(0, ZipCallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "", matchType()), null);
         } catch (LinkageError error) {
            linked = ZipCallSiteLinker.keep(0, null, error);
         }
      }

      try {
         // The `(boolean)` cast and the (Object, long) arguments must match `matchType` exactly,
         // or `invokeExact` fails with WrongMethodTypeException.
         return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(value, key);
      } catch (Throwable thrown) {
         throw ZipCallSiteLinker.pass(thrown);
      }
   }

   private static MethodHandle bootstrapHandle() {
      // The bootstrap handle is resolved once and reused; a lookup failure is cached as a
      // LinkageError.
      ZipCallSiteLinker linked = ZipCallSiteLinker.cells.get(1);
      if (linked == null) {
         try {
            linked = ZipCallSiteLinker.keep(1, MethodHandles.lookup().findStatic(CallSiteBootstrap.class, "a", bootstrapType()), null);
         } catch (ReflectiveOperationException error) {
            linked = ZipCallSiteLinker.keep(1, null, ZipCallSiteLinker.failure(error));
         } catch (LinkageError error) {
            linked = ZipCallSiteLinker.keep(1, null, error);
         }
      }

      return (MethodHandle)linked.get();
   }

   private static MethodType bootstrapType() {
      Class<?>[] parameters = new Class<?>[]{MethodHandles.Lookup.class, String.class, MethodType.class};
      return MethodType.methodType(CallSite.class, parameters);
   }

   private static MethodType matchType() {
      Class<?>[] parameters = new Class<?>[]{Object.class, Long.TYPE};
      return MethodType.methodType(Boolean.TYPE, parameters);
   }

   // resolves and caches the dynamic call sites used by this class
   private static final class ZipCallSiteLinker {
      /**
       * Only two slots exist, so any new dynamic call site in this class needs a larger array and
       * its own index.
       */
      static final AtomicReferenceArray<ZipExtractor.ZipCallSiteLinker> cells = new AtomicReferenceArray<>(2);
      final Object value;
      final LinkageError error;

      ZipCallSiteLinker(Object value, LinkageError error) {
         this.value = value;
         this.error = error;
      }

      static ZipExtractor.ZipCallSiteLinker keep(int index, Object value, LinkageError error) {
         // The first stored value wins, and losing threads use it instead of their own.
         cells.compareAndSet(index, null, new ZipExtractor.ZipCallSiteLinker(value, error));
         return cells.get(index);
      }

      Object get() {
         if (this.error != null) {
            throw this.error;
         } else {
            return this.value;
         }
      }

      static Object site(MethodHandle factory, Object... args) {
         try {
            Object site = factory.invokeWithArguments(args);
            if (!(site instanceof CallSite)) {
               throw new ClassCastException();
            } else {
               // `args[2]` is the MethodType passed by the caller, such as `matchType()`. A
               // mismatch rejects the site.
               if (!((CallSite)site).getTarget().type().equals(args[2])) {
                  throw new WrongMethodTypeException();
               } else {
                  return site;
               }
            }
         } catch (Error error) {
            throw error;
         } catch (Throwable thrown) {
            throw new BootstrapMethodError(thrown);
         }
      }

      static Object constant(MethodHandle factory, Object... args) {
         try {
            // The factory must take a Lookup first and have at least two parameters; otherwise
            // BootstrapMethodError is thrown.
            if (factory.type().parameterCount() < 2 || factory.type().parameterType(0) != MethodHandles.Lookup.class) {
               throw new BootstrapMethodError();
            } else {
               return MethodHandles.identity((Class<?>)args[2]).invoke(factory.invokeWithArguments(args));
            }
         } catch (Error error) {
            throw error;
         } catch (Throwable thrown) {
            throw new BootstrapMethodError(thrown);
         }
      }

      static LinkageError failure(ReflectiveOperationException failure) {
         // A cause that is already a LinkageError is reused. Each reflective exception type
         // otherwise maps to its matching Error, with IncompatibleClassChangeError as the default.
         if (failure.getCause() instanceof LinkageError) {
            return (LinkageError)failure.getCause();
         } else {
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
      }

      @SuppressWarnings("unchecked")
      static <T extends Throwable> RuntimeException pass(Throwable x) throws T {
         throw (T)x;
      }
   }
}
