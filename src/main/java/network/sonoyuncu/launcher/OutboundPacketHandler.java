package network.sonoyuncu.launcher;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelOutboundHandlerAdapter;
import io.netty.channel.ChannelPromise;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;

class OutboundPacketHandler extends ChannelOutboundHandlerAdapter {

   private ClientHandler session;
   private boolean watcherStarted = false;

   final LauncherChannelHandler owner;

   private static final String warnMessage;

   public OutboundPacketHandler(LauncherChannelHandler owner, ClientHandler session) {
      super();
      this.owner = owner;
      this.session = session;
   }

   @Override
   public void write(ChannelHandlerContext context, Object msg, ChannelPromise promise)
      throws Exception {
      callCheckPacket(this, new Object[]{context.channel(), msg}, 86923437517980019L);
      super.write(context, msg, promise);
   }

   // Runs the outbound checks and hands the channel to the watcher at most once.
   private void checkPacket(Object[] args) {
      Channel channel = (Channel)args[0];
      Object packet = args[1];
      int flowKey = FlowKey.current();
      try {
         record(this.session.packetMonitor, new Object[]{packet}, 63885305425797196L);
         boolean accepted = isActive(this.session.packetMonitor, new Object[0], 93379447958928410L);
         if (flowKey != 0) {
            if (!accepted)
               return;
            accepted = matches(getCodec(this.session.packetMonitor, new Object[0], 65642707240411066L), new Object[]{packet}, 102132040033873082L);
            if (!accepted)
               return;
            accepted = isRunning(this.session.channelWatcher, new Object[0], 66683904246457032L);
            if (accepted)
               return;
            accepted = this.watcherStarted;
         }
         if (accepted)
            return;
         this.watcherStarted = true;
         start(this.session.channelWatcher, new Object[]{channel}, 83095918713260394L);
      } catch (Exception ex) {
         LogManager.getRootLogger().log(Level.WARN, warnMessage, ex);
      }
   }

   // Decodes the log message.
   static {
      char[] chars = "".toCharArray();
      int length = chars.length;
      int index = 0;
      boolean decodeNext = length <= 1;
      while (true) {
         if (decodeNext) {
            int key;
            switch (index % 7) {
               case 0:
                  key = 4;
                  break;
               case 1:
                  key = 93;
                  break;
               case 2:
                  key = 37;
                  break;
               case 3:
                  key = 116;
                  break;
               case 4:
                  key = 8;
                  break;
               case 5:
                  key = 109;
                  break;
               default:
                  key = 98;
            }
            chars[index] = (char) (chars[index] ^ (82 ^ key));
            index++;
            decodeNext = false;
            continue;
         }
         if (length <= index) {
            warnMessage = new String(chars).intern();
            break;
         }
         decodeNext = true;
      }
   }

   private static void callCheckPacket(Object p0, Object p1, long p2) {
      CallLinkage linked = CallLinkage.cells.get(0);
      if (linked == null) {
         try {
            linked = CallLinkage.keep(0, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidSiteType()), null);
         } catch (LinkageError error) {
            linked = CallLinkage.keep(0, null, error);
         }
      }
      try {
         ((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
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

   private static MethodType voidSiteType() {
      Class<?>[] parameters = {Object.class, Object.class, long.class};
      return MethodType.methodType(void.class, parameters);
   }

   private static void record(Object p0, Object p1, long p2) {
      CallLinkage linked = CallLinkage.cells.get(2);
      if (linked == null) {
         try {
            linked = CallLinkage.keep(2, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidSiteType()), null);
         } catch (LinkageError error) {
            linked = CallLinkage.keep(2, null, error);
         }
      }
      try {
         ((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
      } catch (Throwable thrown) {
         throw CallLinkage.pass(thrown);
      }
   }

   private static boolean isActive(Object p0, Object p1, long p2) {
      CallLinkage linked = CallLinkage.cells.get(3);
      if (linked == null) {
         try {
            linked = CallLinkage.keep(3, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", booleanSiteType()), null);
         } catch (LinkageError error) {
            linked = CallLinkage.keep(3, null, error);
         }
      }
      try {
         return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
      } catch (Throwable thrown) {
         throw CallLinkage.pass(thrown);
      }
   }

   private static MethodType booleanSiteType() {
      Class<?>[] parameters = {Object.class, Object.class, long.class};
      return MethodType.methodType(boolean.class, parameters);
   }

   private static boolean matches(Object p0, Object p1, long p2) {
      CallLinkage linked = CallLinkage.cells.get(4);
      if (linked == null) {
         try {
            linked = CallLinkage.keep(4, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", booleanSiteType()), null);
         } catch (LinkageError error) {
            linked = CallLinkage.keep(4, null, error);
         }
      }
      try {
         return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
      } catch (Throwable thrown) {
         throw CallLinkage.pass(thrown);
      }
   }

   private static PacketCodec getCodec(Object p0, Object p1, long p2) {
      CallLinkage linked = CallLinkage.cells.get(5);
      if (linked == null) {
         try {
            linked = CallLinkage.keep(5, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", codecSiteType()), null);
         } catch (LinkageError error) {
            linked = CallLinkage.keep(5, null, error);
         }
      }
      try {
         return (PacketCodec) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
      } catch (Throwable thrown) {
         throw CallLinkage.pass(thrown);
      }
   }

   private static MethodType codecSiteType() {
      Class<?>[] parameters = {Object.class, Object.class, long.class};
      return MethodType.methodType(PacketCodec.class, parameters);
   }

   private static boolean isRunning(Object p0, Object p1, long p2) {
      CallLinkage linked = CallLinkage.cells.get(6);
      if (linked == null) {
         try {
            linked = CallLinkage.keep(6, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", booleanSiteType()), null);
         } catch (LinkageError error) {
            linked = CallLinkage.keep(6, null, error);
         }
      }
      try {
         return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
      } catch (Throwable thrown) {
         throw CallLinkage.pass(thrown);
      }
   }

   private static void start(Object p0, Object p1, long p2) {
      CallLinkage linked = CallLinkage.cells.get(7);
      if (linked == null) {
         try {
            linked = CallLinkage.keep(7, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidSiteType()), null);
         } catch (LinkageError error) {
            linked = CallLinkage.keep(7, null, error);
         }
      }
      try {
         ((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
      } catch (Throwable thrown) {
         throw CallLinkage.pass(thrown);
      }
   }

   private static final class CallLinkage {

      private static final AtomicReferenceArray<CallLinkage> cells = new AtomicReferenceArray<>(8);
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
               }
               throw new WrongMethodTypeException();
            }
            throw new ClassCastException();
         } catch (Error error) {
            throw error;
         } catch (Throwable thrown) {
            throw new BootstrapMethodError(thrown);
         }
      }

      private static Object constant(MethodHandle bootstrap, Object... arguments) {
         try {
            if (bootstrap.type().parameterCount() < 2
                     || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
               throw new BootstrapMethodError();
            }
            return MethodHandles.identity((Class)Class.class.cast(arguments[2])).invoke(bootstrap.invokeWithArguments(arguments));
         } catch (Error error) {
            throw error;
         } catch (Throwable thrown) {
            throw new BootstrapMethodError(thrown);
         }
      }

      private static LinkageError failure(ReflectiveOperationException error) {
         if (error.getCause() instanceof LinkageError) {
            return (LinkageError)error.getCause();
         } else {
            LinkageError linkageError = new IncompatibleClassChangeError(error.getMessage());
            if (error instanceof IllegalAccessException) {
               linkageError = new IllegalAccessError(error.getMessage());
            }

            if (error instanceof NoSuchMethodException) {
               linkageError = new NoSuchMethodError(error.getMessage());
            }

            if (error instanceof NoSuchFieldException) {
               linkageError = new NoSuchFieldError(error.getMessage());
            }

            linkageError.initCause(error.getCause() == null ? error : error.getCause());
            return linkageError;
         }
      }

      private static <T extends Throwable> RuntimeException pass(Throwable error) throws T {
         throw (T)error;
      }
   }
}
