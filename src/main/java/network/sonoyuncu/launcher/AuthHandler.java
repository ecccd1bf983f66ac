package network.sonoyuncu.launcher;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import network.sonoyuncu.launcher.soclient.SOClient;

public class AuthHandler
extends Codec {
    private SOClient client;
    private static final long[] keys;
    private static final Integer[] cache;

    @Override
    public boolean hasClass(Object[] args) {
        Object name = args[0];
        boolean enabled = RuntimeFlags.isSet();
        int result = this.callHasClass(this.client, name, 99139878630116636L);
        if (enabled)
            return (result & 1) != 0;
        return result == AuthHandler.decodeInt(1187, 4420593064945683136L);
    }

    @Override
    public boolean hasResource(Object[] args){
        Object name = args[0];
        boolean enabled = RuntimeFlags.isSet();
        int result = callHasResource(this.client, name, 82788695957603323L);
        if (enabled)
            return (result & 1) != 0;
        return result == AuthHandler.decodeInt(18378, 7193507963286505896L);
    }

    @Override
    public String describe(Object[] args) {
        Object name = args[0];
        return this.callDescribe(this.client, name, 74954007958171986L);
    }

    @Override
    public byte[] getResource(Object[] args) {
        Object name = args[0];
        return this.callGetResource(this.client, name, 83228892983068667L);
    }

    @Override
    public boolean isValid(Object[] args){
        return true;
    }

    @Override
    public Object transform(Object[] args) {
        ClassLoader loader = (ClassLoader) args[0];
        String name = (String) args[1];
        byte[] data = (byte[]) args[2];
        return this.callTransform(this.client, name, data, 59021008480667664L);
    }

    // looks up a constant decoded from the key table, caching it on first use
    private static int decodeInt(int id, long key) {
        int index = (int) ((long) id ^ key & 0x7FFFL) ^ 0xE62;
        if (cache[index] == null) {
            cache[index] = Integer.valueOf((int) (keys[index] ^ key));
        }
        return cache[index];
    }

    private static RuntimeException unwrap(RuntimeException exception) {
        return exception;
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // invokes the method that CallSiteBootstrap links to this call site
    private static int callHasClass(Object target0, Object arg0, long origin) {
        CallSiteLinkage link = CallSiteLinkage.cells.get(0);
        if (link == null) {
            try {
                link = CallSiteLinkage.keep(0, CallSiteLinkage.site(AuthHandler.bootstrapHandle(), MethodHandles.lookup(), "", intSiteType()), null);
            } catch (LinkageError linkageError) {
                link = CallSiteLinkage.keep(0, null, linkageError);
            }
        }
        try {
            return (int) ((CallSite) link.get()).getTarget().invokeExact(target0, arg0, origin);
        } catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    private static MethodHandle bootstrapHandle() {
        CallSiteLinkage link = (CallSiteLinkage) CallSiteLinkage.cells.get(1);
        if (link == null) {
            try {
                link = CallSiteLinkage.keep(1, MethodHandles.lookup().findStatic(network.sonoyuncu.launcher.CallSiteBootstrap.class, "a", CallSiteLinkage.bootstrapType()), null);
            } catch (ReflectiveOperationException reflectiveOperationException) {
                link = CallSiteLinkage.keep(1, null, CallSiteLinkage.failure(reflectiveOperationException));
            } catch (LinkageError linkageError) {
                link = CallSiteLinkage.keep(1, null, linkageError);
            }
        }
        return (MethodHandle) link.get();
    }

    private static MethodType intSiteType() {
        Class<?>[] parameters = {Object.class, Object.class, long.class};
        return MethodType.methodType(int.class, parameters);
    }

    private static int callHasResource(Object target0, Object arg0, long origin) {
        CallSiteLinkage link = CallSiteLinkage.cells.get(2);
        if (link == null) {
            try {
                link = CallSiteLinkage.keep(2, CallSiteLinkage.site(AuthHandler.bootstrapHandle(), MethodHandles.lookup(), "", intSiteType()), null);
            } catch (LinkageError linkageError) {
                link = CallSiteLinkage.keep(2, null, linkageError);
            }
        }
        try {
            return (int) ((CallSite) link.get()).getTarget().invokeExact(target0, arg0, origin);
        } catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    private static String callDescribe(Object target0, Object arg0, long origin) {
        CallSiteLinkage link = CallSiteLinkage.cells.get(3);
        if (link == null) {
            try {
                link = CallSiteLinkage.keep(3, CallSiteLinkage.site(AuthHandler.bootstrapHandle(), MethodHandles.lookup(), "", stringSiteType()), null);
            } catch (LinkageError linkageError) {
                link = CallSiteLinkage.keep(3, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) link.get()).getTarget().invokeExact(target0, arg0, origin);
        } catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    private static MethodType stringSiteType() {
        Class<?>[] parameters = {Object.class, Object.class, long.class};
        return MethodType.methodType(String.class, parameters);
    }

    private static byte[] callGetResource(Object target0, Object arg0, long origin) {
        CallSiteLinkage link = CallSiteLinkage.cells.get(4);
        if (link == null) {
            try {
                link = CallSiteLinkage.keep(4, CallSiteLinkage.site(AuthHandler.bootstrapHandle(), MethodHandles.lookup(), "", bytesSiteType()), null);
            } catch (LinkageError linkageError) {
                link = CallSiteLinkage.keep(4, null, linkageError);
            }
        }
        try {
            return (byte[]) ((CallSite) link.get()).getTarget().invokeExact(target0, arg0, origin);
        } catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    private static MethodType bytesSiteType() {
        Class<?>[] parameters = {Object.class, Object.class, long.class};
        return MethodType.methodType(byte[].class, parameters);
    }

    private static Object callTransform(Object target0, Object arg0, Object arg1, long origin) {
        CallSiteLinkage link = CallSiteLinkage.cells.get(5);
        if (link == null) {
            try {
                link = CallSiteLinkage.keep(5, CallSiteLinkage.site(AuthHandler.bootstrapHandle(), MethodHandles.lookup(), "", decodeSiteType()), null);
            } catch (LinkageError linkageError) {
                link = CallSiteLinkage.keep(5, null, linkageError);
            }
        }
        try {
            return (Object) ((CallSite) link.get()).getTarget().invokeExact(target0, arg0, arg1, origin);
        } catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    private static MethodType decodeSiteType() {
        Class<?>[] parameters = {Object.class, Object.class, Object.class, long.class};
        return MethodType.methodType(Object.class, parameters);
    }

    private static final class CallSiteLinkage {
        final Object value;
        final LinkageError error;
        static final AtomicReferenceArray<CallSiteLinkage> cells = new AtomicReferenceArray(6);

        CallSiteLinkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static CallSiteLinkage keep(int slot, Object value, LinkageError linkageError) {
            cells.compareAndSet(slot, null, new CallSiteLinkage(value, linkageError));
            return (CallSiteLinkage) cells.get(slot);
        }

        Object get() {
            if (this.error != null) {
                throw this.error;
            }
            return this.value;
        }

        static Object site(MethodHandle constant2, Object... arguments) {
            try {
                Object object = constant2.invokeWithArguments(arguments);
                if (!(object instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite) object).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                }
                return object;
            } catch (Error error) {
                throw error;
            } catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        static Object constant(MethodHandle constant2, Object... arguments) {
            try {
                if (constant2.type().parameterCount() < 2 || constant2.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                Object object = constant2.invokeWithArguments(arguments);
                return MethodHandles.identity((Class<?>) arguments[2]).invoke(object);
            } catch (Error error) {
                throw error;
            } catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        static MethodType bootstrapType() {
            return MethodType.methodType(CallSite.class, (Class<?>[]) new Class[]{MethodHandles.Lookup.class, String.class, MethodType.class});
        }

        static LinkageError failure(ReflectiveOperationException reflectiveOperationException) {
            if (reflectiveOperationException.getCause() instanceof LinkageError) {
                return (LinkageError) reflectiveOperationException.getCause();
            }
            IncompatibleClassChangeError incompatibleClassChangeError = new IncompatibleClassChangeError(reflectiveOperationException.getMessage());
            if (reflectiveOperationException instanceof IllegalAccessException) {
                incompatibleClassChangeError = new IllegalAccessError(reflectiveOperationException.getMessage());
            }
            if (reflectiveOperationException instanceof NoSuchMethodException) {
                incompatibleClassChangeError = new NoSuchMethodError(reflectiveOperationException.getMessage());
            }
            if (reflectiveOperationException instanceof NoSuchFieldException) {
                incompatibleClassChangeError = new NoSuchFieldError(reflectiveOperationException.getMessage());
            }
            incompatibleClassChangeError.initCause(reflectiveOperationException.getCause() == null ? (Throwable) reflectiveOperationException : reflectiveOperationException.getCause());
            return incompatibleClassChangeError;
        }

        static <T extends Throwable> RuntimeException pass(Throwable throwable) throws T {
            throw (T) throwable;
        }
    }

    static {
        try {
            // the key table is stored as 8-byte blocks XOR-ed with a fixed key
            long l = 1734043548159311151L;
            long[] nArray = new long[2];
            int index = 0;
            String encoded = "";
            int length = "".length();
            int offset = 0;
            while (true) {
                int start = offset;
                offset += 8;
                byte[] byArray = encoded.substring(start, offset).getBytes("");
                nArray[index++] = (((long)byArray[0] & 0xFFL) << 56 | ((long)byArray[1] & 0xFFL) << 48 | ((long)byArray[2] & 0xFFL) << 40 | ((long)byArray[3] & 0xFFL) << 32 | ((long)byArray[4] & 0xFFL) << 24 | ((long)byArray[5] & 0xFFL) << 16 | ((long)byArray[6] & 0xFFL) << 8 | (long)byArray[7] & 0xFFL) ^ l;
                if (offset >= length) {
                    keys = nArray;
                    cache = new Integer[2];
                    break;
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
}
