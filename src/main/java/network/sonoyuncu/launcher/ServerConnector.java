package network.sonoyuncu.launcher;

import com.google.common.util.concurrent.ThreadFactoryBuilder;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicReferenceArray;

public class ServerConnector {
    private boolean connecting;
    private NetClient client;
    private int port;
    private Lifecycle listener;
    private String host;
    private EventLoopGroup group;
    private String token;
    private String user;
    private static final ThreadFactory threadFactory;

    public void disconnect(Object[] args) {
        String message = (String) args[0];
        this.callShutdownGroup(this, new Object[]{message}, 82401714941729599L);
    }

    static void setClient(Object[] args) {
        ServerConnector connector = (ServerConnector)args[0];
        connector.client = (NetClient)args[1];
    }

    public Lifecycle getListener(Object[] args){
        return this.listener;
    }

    private void shutdownGroup(Object[] args) {
        String reason = (String) args[0];
        int[] flowState = FlowState.current();
        try {
            if (flowState == null && this.client != null) {
                this.callDisconnect(this.client, new Object[]{reason}, 91646385042052070L);
            }
        } catch (Exception ignored) {
        }
        try {
            if (flowState != null || this.group != null) {
                this.group.shutdownGracefully().sync();
            }
        } catch (Exception ignored) {
        }
    }

    public ServerConnector(Launcher2 launcher, String host, int port) {
        this.host = host;
        this.port = port;
        this.connecting = false;
        this.group = new NioEventLoopGroup(0, threadFactory);
    }

    public ConnectState connect(Object[] args) throws Exception {
        int[] flowState = FlowState.current();
        if (flowState == null && this.connecting) {
            return ConnectState.BUSY;
        }
        if (flowState != null || this.group == null || this.group.isTerminated()) {
            this.group = new NioEventLoopGroup(0, threadFactory);
        }
        this.connecting = true;
        new Bootstrap().channel(NioSocketChannel.class).group(this.group).handler(new ChannelInitializer(this)).remoteAddress(this.host, this.port).connect().addListener(new ConnectListener(this)).syncUninterruptibly();
        return ConnectState.NORMAL;
    }

    public void setListener(Object[] args){
        this.listener = (Lifecycle)args[0];
    }

    public void sendPacket(Object[] args) {
        Codec2 packet = (Codec2) args[0];
        this.callSendPacket(this.client, new Object[]{packet}, 66379245783463737L);
    }

    static {
        // the thread name format is stored XOR-encoded
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 70;
                    break;
                case 1:
                    key = 59;
                    break;
                case 2:
                    key = 121;
                    break;
                case 3:
                    key = 109;
                    break;
                case 4:
                    key = 43;
                    break;
                case 5:
                    key = 124;
                    break;
                default:
                    key = 50;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (115 ^ key));
        }
        threadFactory = new ThreadFactoryBuilder().setDaemon(true).setNameFormat(new String(chars).intern()).build();
    }

    public NetClient getClient(Object[] args) {
        return this.client;
    }

    static Lifecycle peekListener(Object[] args) {
        ServerConnector connector = (ServerConnector)args[0];
        return connector.listener;
    }

    static int getPort(Object[] args) {
        ServerConnector connector = (ServerConnector)args[0];
        return connector.port;
    }

    public String getUser(Object[] args) {
        return this.user;
    }

    public boolean isConnecting(Object[] args){
            return this.connecting;
    }

    public String getToken(Object[] args) {
        return this.token;
    }

    public boolean checkReady(Object[] args) throws Exception {
            if (this.client == null) {
                return false;
            }
            if (!this.callIsConnected(this.client, new Object[0], 66717419953992578L)) {
                return false;
            }
            return true;
    }

    public void setCredentials(Object[] args) {
        String user = (String) args[0];
        String token = (String) args[1];
        this.user = user;
        this.token = token;
    }

    static NetClient peekClient(Object[] args) {
        ServerConnector connector = (ServerConnector)args[0];
        return connector.client;
    }

    static void setConnecting(Object[] args) {
        ServerConnector connector = (ServerConnector)args[0];
        connector.connecting = (Boolean) args[1];
    }

    static String getHost(Object[] args) {
        ServerConnector connector = (ServerConnector)args[0];
        return connector.host;
    }

    // invokes the method that CallSiteBootstrap links to this call site
    private static boolean callIsConnected(Object target0, Object arg0, long origin) {
        CallSiteLinkage link = CallSiteLinkage.cells.get(2);
        if (link == null) {
            try {
                link = CallSiteLinkage.keep(2, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", booleanSiteType()), null);
            } catch (LinkageError linkageError) {
                link = CallSiteLinkage.keep(2, null, linkageError);
            }
        }
        try {
            return (boolean) ((CallSite) link.get()).getTarget().invokeExact(target0, arg0, origin);
        } catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    private static Exception unwrap(Exception exception) {
        return exception;
    }

    private static void callDisconnect(Object target0, Object arg0, long origin) {
        CallSiteLinkage link = CallSiteLinkage.cells.get(0);
        if (link == null) {
            try {
                link = CallSiteLinkage.keep(0, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidSiteType()), null);
            } catch (LinkageError linkageError) {
                link = CallSiteLinkage.keep(0, null, linkageError);
            }
        }
        try {
            ((CallSite) link.get()).getTarget().invokeExact(target0, arg0, origin);
        } catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    private static void callShutdownGroup(Object target0, Object arg0, long origin) {
        CallSiteLinkage link = CallSiteLinkage.cells.get(3);
        if (link == null) {
            try {
                link = CallSiteLinkage.keep(3, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidSiteType()), null);
            } catch (LinkageError linkageError) {
                link = CallSiteLinkage.keep(3, null, linkageError);
            }
        }
        try {
            ((CallSite) link.get()).getTarget().invokeExact(target0, arg0, origin);
        } catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    private static void callSendPacket(Object target0, Object arg0, long origin) {
        CallSiteLinkage link = CallSiteLinkage.cells.get(4);
        if (link == null) {
            try {
                link = CallSiteLinkage.keep(4, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidSiteType()), null);
            } catch (LinkageError linkageError) {
                link = CallSiteLinkage.keep(4, null, linkageError);
            }
        }
        try {
            ((CallSite) link.get()).getTarget().invokeExact(target0, arg0, origin);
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

    private static MethodType voidSiteType() {
        Class<?>[] parameters = {Object.class, Object.class, long.class};
        return MethodType.methodType(void.class, parameters);
    }

    private static MethodType booleanSiteType() {
        Class<?>[] parameters = {Object.class, Object.class, long.class};
        return MethodType.methodType(boolean.class, parameters);
    }

    private static final class CallSiteLinkage {
        final Object value;
        final LinkageError error;
        static final AtomicReferenceArray<CallSiteLinkage> cells = new AtomicReferenceArray(5);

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
                return MethodHandles.identity((Class<?>)arguments[2]).invoke(object);
            } catch (Error error) {
                throw error;
            } catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        static MethodType bootstrapType() {
            return MethodType.methodType(CallSite.class, (Class<?>[])new Class[]{MethodHandles.Lookup.class, String.class, MethodType.class});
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

}
