/*
 * Handler bound to one SOClient whose readiness check and packet sending go through call sites
 * linked at run time by CallSiteBootstrap.a. The bootstrap handle and the two call sites are
 * stored once each in a three-slot CallSiteCache, so every later call reuses the same link or
 * rethrows the same linkage error. Arguments reach the handler as Object arrays and are unpacked
 * by position before being forwarded.
 */
package network.sonoyuncu.launcher;

import io.netty.channel.Channel;
import io.netty.util.concurrent.GenericFutureListener;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import network.sonoyuncu.launcher.soclient.SOClient;

public class ConnectionHandler
        extends BaseHandler {
    private AuthHandler session;
    private SOClient client;

    @Override
    public void handleMessage(Object[] args) {
        Object packet = args[0];
    }

    @Override
    public Codec getSession(Object[] args) {
        return this.session;
    }

    @Override
    public boolean isReady(Object[] args) {
        boolean flag = ChannelHolder.isEnabled();
        // Returns false only when ChannelHolder is disabled and there is no session; in every
        // other case the answer comes from the linked boolean call, which receives the session, an
        // empty argument array and a fixed key.
        if (!flag && this.session == null) {
            return false;
        }
        return isValid(this.session, new Object[0], 86349628962294503L);
    }

    @Override
    public Object getTarget(Object[] args) {
        return args[0];
    }

    public ConnectionHandler(SOClient client) {
        this.client = client;
    }

    @Override
    public void sendPacket(Object ... args) {
        // args must hold at least four entries in this order: packet, Channel, Boolean flush flag,
        // listener array; a wrong type throws ClassCastException and a null flag throws
        // NullPointerException on unboxing.
        Object packet = args[0];
        Channel channel = (Channel)args[1];
        boolean flush = (Boolean)args[2];
        GenericFutureListener[] listeners = (GenericFutureListener[])args[3];
        // The client is passed as the call's target, so the linked site decides what is done with
        // the packet, channel and listeners.
        callSendPacket(this.client, packet, channel, listeners, 62491469046766878L);
    }

    // Call sites are linked on first use through CallSiteBootstrap.a and cached.
    private static boolean isValid(Object target, Object args, long key) {
        // Cell 0 holds the boolean call site, linked under the name "O" with type (Object, Object,
        // long)boolean; a LinkageError raised while linking is stored in the cell too, so every
        // later call rethrows it instead of linking again.
        CallSiteCache linked = CallSiteCache.cells.get(0);
        if (linked == null) {
            try {
                linked = CallSiteCache.keep(0, CallSiteCache.site(bootstrap(), MethodHandles.lookup(), "O", sessionCallType()), null);
            } catch (LinkageError error) {
                linked = CallSiteCache.keep(0, null, error);
            }
        }
        try {
            // invokeExact needs the static types to match the site type exactly, which is why the
            // result is cast straight to boolean and the arguments are declared as Object, Object
            // and long.
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(target, args, key);
        } catch (Throwable thrown) {
            throw CallSiteCache.pass(thrown);
        }
    }

    private static MethodHandle bootstrap() {
        // Cell 1 holds the handle to the static method a on CallSiteBootstrap; the other cells
        // need it only while they are being linked.
        CallSiteCache linked = CallSiteCache.cells.get(1);
        if (linked == null) {
            try {
                linked = CallSiteCache.keep(1, MethodHandles.lookup().findStatic(CallSiteBootstrap.class, "a", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                // A reflective lookup failure is turned into the matching LinkageError, so the
                // cell stores the same kind of error that the linking code catches.
                linked = CallSiteCache.keep(1, null, CallSiteCache.failure(error));
            } catch (LinkageError error) {
                linked = CallSiteCache.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    private static MethodType bootstrapType() {
        // The standard bootstrap signature: lookup, call name and requested type in, CallSite out.
        Class<?>[] parameters = {MethodHandles.Lookup.class, String.class, MethodType.class};
        return MethodType.methodType(CallSite.class, parameters);
    }

    private static MethodType sessionCallType() {
        Class<?>[] parameters = {Object.class, Object.class, long.class};
        return MethodType.methodType(boolean.class, parameters);
    }

    private static void callSendPacket(Object target, Object packet, Object channel, Object listeners, long key) {
        // Cell 2 holds the void send call site, linked the same way as cell 0 but with five
        // parameters.
        CallSiteCache linked = CallSiteCache.cells.get(2);
        if (linked == null) {
            try {
                linked = CallSiteCache.keep(2, CallSiteCache.site(bootstrap(), MethodHandles.lookup(), "O", clientCallType()), null);
            } catch (LinkageError error) {
                linked = CallSiteCache.keep(2, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(target, packet, channel, listeners, key);
        } catch (Throwable thrown) {
            throw CallSiteCache.pass(thrown);
        }
    }

    private static MethodType clientCallType() {
        Class<?>[] parameters = {Object.class, Object.class, Object.class, Object.class, long.class};
        return MethodType.methodType(void.class, parameters);
    }

    /**
     * One cached link result: either a value (a CallSite or a MethodHandle) or the LinkageError
     * raised while producing it, never read back as anything else.
     */
    private static final class CallSiteCache {
        static final AtomicReferenceArray<CallSiteCache> cells = new AtomicReferenceArray(3);
        final Object value;
        final LinkageError error;

        CallSiteCache(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static CallSiteCache keep(int index, Object value, LinkageError failure) {
            // compareAndSet writes only into an empty cell, and the cell is read back afterwards,
            // so when two threads link at once both end up using whichever entry was stored first.
            cells.compareAndSet(index, null, new CallSiteCache(value, failure));
            return cells.get(index);
        }

        Object get() {
            // A stored failure is thrown on every access, so a link that failed once keeps failing
            // the same way.
            if (this.error != null) {
                throw this.error;
            }
            return this.value;
        }

        static Object site(MethodHandle target, Object ... args) {
            try {
                // args is (lookup, name, type); the bootstrap must return a CallSite whose target
                // type equals the requested type in args[2], otherwise ClassCastException or
                // WrongMethodTypeException is raised and wrapped.
                Object result = target.invokeWithArguments(args);
                if (!(result instanceof CallSite)) {
                    throw new ClassCastException();
                }
                CallSite site = (CallSite)result;
                MethodType resolved = site.getTarget().type();
                Object expected = args[2];
                if (!resolved.equals(expected)) {
                    throw new WrongMethodTypeException();
                }
                return result;
            }
            catch (Error error) {
                throw error;
            }
            catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        static Object constant(MethodHandle target, Object ... args) {
            try {
                // The target must take a Lookup first and at least two parameters; its result is
                // then cast to the class given in args[2] through an identity handle of that
                // class.
                if (target.type().parameterCount() < 2 || target.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                MethodHandle typed = MethodHandles.identity((Class)args[2]);
                Object raw = target.invokeWithArguments(args);
                return typed.invoke(raw);
            }
            catch (Error error) {
                throw error;
            }
            catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        static LinkageError failure(ReflectiveOperationException cause) {
            LinkageError result;
            // A LinkageError already carried as the cause is reused as it is; otherwise the
            // exception type is mapped to its matching error, for example NoSuchMethodException to
            // NoSuchMethodError, with IncompatibleClassChangeError for any other type.
            if (cause.getCause() != null && cause.getCause() instanceof LinkageError) {
                result = (LinkageError)cause.getCause();
            } else {
                result = new IncompatibleClassChangeError(cause.getMessage());
                if (cause instanceof IllegalAccessException) {
                    result = new IllegalAccessError(cause.getMessage());
                }
                if (cause instanceof NoSuchMethodException) {
                    result = new NoSuchMethodError(cause.getMessage());
                }
                if (cause instanceof NoSuchFieldException) {
                    result = new NoSuchFieldError(cause.getMessage());
                }
                result.initCause(cause.getCause() != null ? cause.getCause() : cause);
            }
            return result;
        }

        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable error) throws T {
            throw (T) error;
        }
    }
}
