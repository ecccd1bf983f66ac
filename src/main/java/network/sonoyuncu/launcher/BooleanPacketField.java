package network.sonoyuncu.launcher;

import io.netty.buffer.ByteBuf;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

public class BooleanPacketField implements Codec2 {

   public boolean accepted;

   private BooleanPacketField() {
   }

   @Override
   public void write(Object[] args) {
      PacketBuffer buffer = (PacketBuffer)args[0];
   }

   @Override
   public void read(Object[] args) {
      ByteBuf in = getBuffer((PacketBuffer)args[0], new Object[0], 91987156217099619L);
      this.accepted = in.readBoolean();
   }

   private static ByteBuf getBuffer(Object p0, Object p1, long p2) {
      CallLinkage linked = CallLinkage.cells.get(0);
      if (linked == null) {
         try {
            linked = CallLinkage.keep(0, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", byteBufSiteType()), null);
         } catch (LinkageError error) {
            linked = CallLinkage.keep(0, null, error);
         }
      }
      try {
         return (ByteBuf) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
      } catch (Throwable thrown) {
         throw CallLinkage.pass(thrown);
      }
   }

   private static MethodHandle bootstrapHandle() {
      CallLinkage linked = CallLinkage.cells.get(1);
      if (linked == null) {
         try {
            linked = CallLinkage.keep(1, MethodHandles.lookup().findStatic(CallSiteBootstrap.class, "a", bootstrapType()), null);
         } catch (ReflectiveOperationException error) {
            linked = CallLinkage.keep(1, null, CallLinkage.failure(error));
         } catch (LinkageError error) {
            linked = CallLinkage.keep(1, null, error);
         }
      }
      return (MethodHandle) linked.get();
   }

   private static MethodType bootstrapType() {
      Class<?>[] parameters = {MethodHandles.Lookup.class, String.class, MethodType.class};
      return MethodType.methodType(CallSite.class, parameters);
   }

   private static MethodType byteBufSiteType() {
      Class<?>[] parameters = {Object.class, Object.class, long.class};
      return MethodType.methodType(ByteBuf.class, parameters);
   }

   private static final class CallLinkage {

      private static final AtomicReferenceArray<CallLinkage> cells = new AtomicReferenceArray<>(2);
      private final Object value;
      private final LinkageError error;

      private CallLinkage(Object value, LinkageError error) {
         this.value = value;
         this.error = error;
      }

      private static CallLinkage keep(int index, Object value, LinkageError error) {
         cells.compareAndSet(index, null, new CallLinkage(value, error));
         return (CallLinkage)cells.get(index);
      }

      private Object get() {
         if (this.error != null) {
            throw this.error;
         } else {
            return this.value;
         }
      }

      private static Object site(MethodHandle bootstrap, Object... arguments) {
         try {
            Object site = bootstrap.invokeWithArguments(arguments);
            if (site instanceof CallSite) {
               if (((CallSite)CallSite.class.cast(site)).getTarget().type().equals(arguments[2])) {
                  return site;
               } else {
                  throw new WrongMethodTypeException();
               }
            } else {
               throw new ClassCastException();
            }
         } catch (Error error) {
            throw error;
         } catch (Throwable thrown) {
            throw new BootstrapMethodError(thrown);
         }
      }

      private static Object constant(MethodHandle bootstrap, Object... arguments) {
         try {
            if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
               throw new BootstrapMethodError();
            }
            return MethodHandles.identity((Class)Class.class.cast(arguments[2])).invoke(bootstrap.invokeWithArguments(arguments));
         } catch (Error error) {
            throw error;
         } catch (Throwable thrown) {
            throw new BootstrapMethodError(thrown);
         }
      }

      private static LinkageError failure(ReflectiveOperationException thrown) {
         if (thrown.getCause() instanceof LinkageError) {
            return (LinkageError)thrown.getCause();
         } else {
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
      }

      private static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
         throw (T)thrown;
      }
   }
}
