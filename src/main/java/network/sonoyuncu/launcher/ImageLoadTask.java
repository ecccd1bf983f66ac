/*
 * Runs one image load on a worker thread and reports the outcome to a listener. `run` sends the
 * path and index through one dynamically linked call site that returns a BufferedImage. On success
 * it hands the listener, the path, `true` and the image to a second site. If an IOException occurs
 * it hands the listener and the exception to a third. Each site is built on first use from
 * `CallSiteBootstrap.a` and cached in slots 0 to 3 of `ImageCallSiteLinker.cells`, where slot 1
 * holds the bootstrap handle the other three share.
 */
package network.sonoyuncu.launcher;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

class ImageLoadTask implements Runnable {
   private final String path;
   private final int index;
   /**
    * The listener is never called directly here; it goes in as the first argument to the success
    * and failure targets.
    */
   private final PacketListener listener;

   ImageLoadTask(String path, int index, PacketListener listener) {
      this.path = path;
      this.index = index;
      this.listener = listener;
   }

   @Override
   public void run() {
      try {
         // `invokeExact` needs the exact static types of `decodeType`: (Object, long) returning
         // BufferedImage. The array is therefore typed as Object, and the key stays a primitive
         // long.
         BufferedImage image = loadImage(new Object[]{this.path, this.index}, 78357532421488059L);
         imageLoaded(this.listener, new Object[]{this.path, true, image}, 93024447225504256L);
      } catch (IOException e) {
         // An IOException thrown inside the linked target reaches this catch, because `pass`
         // rethrows checked exceptions unchanged. Unchecked throwables propagate out of `run`.
         imageFailed(this.listener, new Object[]{e}, 58410828103118236L);
      }

   }

   private static BufferedImage loadImage(Object args, long key) throws IOException {
      // A null slot means this site has not been linked yet. After the first attempt the slot
      // holds either the CallSite or the LinkageError it failed with.
      ImageCallSiteLinker linked = ImageCallSiteLinker.cells.get(0);
      if (linked == null) {
         try {
            linked = ImageCallSiteLinker.keep(0, ImageCallSiteLinker.site(
                  bootstrapHandle(),
                  MethodHandles.lookup(),
                  "",
                  decodeType()
               ),
               null
            );
         } catch (LinkageError error) {
            // A failure is cached just like a success, so every later call rethrows the same
            // LinkageError without trying to link again. This includes a cached bootstrap failure
            // rethrown by `bootstrapHandle`.
            linked = ImageCallSiteLinker.keep(0, null, error);
         }
      }

      try {
         // `get` throws any cached error first. The cast to BufferedImage is part of the exact
         // call type.
         return (BufferedImage) ((CallSite) linked.get()).getTarget().invokeExact(args, key);
      } catch (Throwable thrown) {
         throw ImageCallSiteLinker.pass(thrown);
      }
   }

   private static MethodHandle bootstrapHandle() {
      // Slot 1 holds the MethodHandle for the static method `a`, which all three sites in this
      // class share.
      ImageCallSiteLinker linked = ImageCallSiteLinker.cells.get(1);
      if (linked == null) {
         try {
            linked = ImageCallSiteLinker.keep(1,
               MethodHandles.lookup().findStatic(CallSiteBootstrap.class, "a", bootstrapType()),
               null
            );
         } catch (ReflectiveOperationException error) {
            // Reflective lookup failures are turned into LinkageErrors so they can be cached and
            // rethrown like the other linkage failures.
            linked = ImageCallSiteLinker.keep(1, null, ImageCallSiteLinker.failure(error));
         } catch (LinkageError error) {
            linked = ImageCallSiteLinker.keep(1, null, error);
         }
      }

      return (MethodHandle)linked.get();
   }

   private static MethodType bootstrapType() {
      Class<?>[] parameters = new Class<?>[]{MethodHandles.Lookup.class, String.class, MethodType.class};
      return MethodType.methodType(CallSite.class, parameters);
   }

   private static MethodType decodeType() {
      Class<?>[] parameters = new Class<?>[]{Object.class, Long.TYPE};
      return MethodType.methodType(BufferedImage.class, parameters);
   }

   /**
    * Uses slot 2. Its type (Object, Object, long) returning void matches the statement-form
    * `invokeExact` below, which has no result to cast.
    */
   private static void imageLoaded(Object target, Object args, long key) {
      ImageCallSiteLinker linked = ImageCallSiteLinker.cells.get(2);
      if (linked == null) {
         try {
            linked = ImageCallSiteLinker.keep(2, ImageCallSiteLinker.site(
                  bootstrapHandle(), MethodHandles.lookup(), "", notifyType()
               ),
               null
            );
         } catch (LinkageError error) {
            linked = ImageCallSiteLinker.keep(2, null, error);
         }
      }

      try {
         ((CallSite) linked.get()).getTarget().invokeExact(target, args, key);
      } catch (Throwable thrown) {
         throw ImageCallSiteLinker.pass(thrown);
      }
   }

   private static MethodType notifyType() {
      Class<?>[] parameters = new Class<?>[]{Object.class, Object.class, Long.TYPE};
      return MethodType.methodType(Void.TYPE, parameters);
   }

   /**
    * Uses slot 3, with the same call type as `imageLoaded` but a separately linked site.
    */
   private static void imageFailed(Object target, Object args, long key) {
      ImageCallSiteLinker linked = ImageCallSiteLinker.cells.get(3);
      if (linked == null) {
         try {
            linked = ImageCallSiteLinker.keep(3, ImageCallSiteLinker.site(
                  bootstrapHandle(), MethodHandles.lookup(), "", notifyType()
               ),
               null
            );
         } catch (LinkageError error) {
            linked = ImageCallSiteLinker.keep(3, null, error);
         }
      }

      try {
         ((CallSite) linked.get()).getTarget().invokeExact(target, args, key);
      } catch (Throwable thrown) {
         throw ImageCallSiteLinker.pass(thrown);
      }
   }

   // resolves and caches the dynamic call sites used by this class
   private static final class ImageCallSiteLinker {
      static final AtomicReferenceArray<ImageLoadTask.ImageCallSiteLinker> cells = new AtomicReferenceArray<>(4);
      final Object value;
      final LinkageError error;

      ImageCallSiteLinker(Object value, LinkageError error) {
         this.value = value;
         this.error = error;
      }

      static ImageLoadTask.ImageCallSiteLinker keep(int index, Object value, LinkageError error) {
         // `compareAndSet` installs a value only into an empty slot. Reading the slot back means
         // threads racing here all get whichever result was stored first.
         cells.compareAndSet(index, null, new ImageLoadTask.ImageCallSiteLinker(value, error));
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
               // `args[2]` is the expected MethodType, because the arguments are (lookup, name,
               // type). A site whose target has any other type is rejected.
               if (!((CallSite)site).getTarget().type().equals(args[2])) {
                  throw new WrongMethodTypeException();
               } else {
                  return site;
               }
            }
         } catch (Error error) {
            throw error;
         } catch (Throwable thrown) {
            // Errors pass through as they are. Any other throwable from the bootstrap is wrapped
            // in a BootstrapMethodError.
            throw new BootstrapMethodError(thrown);
         }
      }

      static Object constant(MethodHandle factory, Object... args) {
         try {
            if (factory.type().parameterCount() < 2 || factory.type().parameterType(0) != MethodHandles.Lookup.class) {
               throw new BootstrapMethodError();
            } else {
               // Passing the factory's result through `identity` of the Class in `args[2]`
               // converts it to that type, or fails if it cannot.
               return MethodHandles.identity((Class<?>)args[2]).invoke(factory.invokeWithArguments(args));
            }
         } catch (Error error) {
            throw error;
         } catch (Throwable thrown) {
            throw new BootstrapMethodError(thrown);
         }
      }

      static LinkageError failure(ReflectiveOperationException failure) {
         // A LinkageError cause is returned as it is. Otherwise, for example, a
         // NoSuchMethodException with no cause becomes a NoSuchMethodError whose cause is that
         // exception.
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
         // The unchecked cast lets a checked throwable leave without being declared. Callers write
         // `throw pass(x)` only to satisfy flow analysis, since the method never returns.
         throw (T)x;
      }
   }
}
