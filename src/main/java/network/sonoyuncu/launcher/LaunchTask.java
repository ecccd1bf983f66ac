/*
 * Codec2 implementation that writes a host and port into a PacketBuffer. write sends five values
 * in a fixed order: 1 to writeHeader, 1 to writeMarker, the host string, the port, and 0 to
 * writeTerminator. Each writer calls the target of a call site that the bootstrap method found on
 * CallSiteBootstrap builds on first use. The site, or the linkage error raised while building it,
 * is cached in that writer's own Linkage cell. Cell 1 holds the bootstrap handle that all five
 * writers share. read casts its buffer and takes nothing from it.
 */
package network.sonoyuncu.launcher;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

public class LaunchTask implements Codec2
{

    /**
     * Set only by the public constructor; nothing in this class changes host or port afterwards.
     */
    private
    String  host;
    private
    int     port;

    /**
     * Leaves host null and port 0, and read does not fill them, so write would then send a null
     * host and a zero port.
     */
    private
    LaunchTask () {
        super();
    }


    public
    LaunchTask(final String host, final int port )
    {
        super();
        this.host = host;
        this.port = port;
    }


    /**
     * A non-PacketBuffer in param[0] fails with ClassCastException; otherwise the buffer is left
     * unread.
     */
    @Override
    public
    void read( final Object[] param )
    {
        final PacketBuffer buffer;
        buffer = (PacketBuffer) param[0];
    }


    /**
     * Each call passes buffer as the target, its value boxed in a one-element array, and a long
     * constant. The port is auto-boxed to Integer here. writeHost gets a different constant from
     * the other four calls.
     */
    @Override
    public
    void write( final Object[] param )
    {
        final PacketBuffer buffer;
        buffer = (PacketBuffer) param[ 0 ];
        {
            // writeHeader and writeMarker both receive 1 but resolve separate call sites, cells 0
            // and 2.
            LaunchTask.writeHeader( buffer, new Object[] { 1 }, 71024870887651515L );
            LaunchTask.writeMarker( buffer, new Object[] { 1 }, 71024870887651515L );
            {
                LaunchTask.writeHost( buffer, new Object[] { this.host }, 60233107777434708L );
                LaunchTask.writePort( buffer, new Object[] { this.port }, 71024870887651515L );
                // The 0 comes last, after the port.
                LaunchTask.writeTerminator( buffer, new Object[] { 0 }, 71024870887651515L );
            }
        }
    }


    /**
     * On the first call, fills cell 0 with the site built by the bootstrap through Linkage.site,
     * or with the LinkageError raised while building it. Every call then invokes the site's
     * target, and a cached error is rethrown instead of retried.
     */
    private static
    void writeHeader( Object target, Object args, long token )
    {
        Linkage value0;
        MethodHandles.Lookup l0;
        value0 = Linkage.cells.get( 0 );
        if( value0 == null )
        {
            try
            {
                l0 = MethodHandles.lookup();
                MethodHandle bootstrap;
                bootstrap = LaunchTask.bootstrapHandle();
                value0 = Linkage.keep(
                        0,
                        Linkage.site(
                                bootstrap, l0,
                                "", LaunchTask.callSiteType()),
                        null );
            } catch( LinkageError e0 )
            {
                value0 = Linkage.keep( 0, null, e0 );
            }
        }
        try
        {
            MethodHandle handle;
            // invokeExact needs the static types to equal callSiteType exactly, so target and args
            // stay declared as Object and token as long.
            handle = ((CallSite) value0.get()).getTarget( );
            handle.invokeExact(
                    target, args, token );
        }
        catch( Throwable e0 )
        {
            // Any Throwable from the target, checked or not, leaves this method unchanged and
            // unwrapped.
            throw Linkage.pass( e0 );
        }
    }


    /**
     * Shared by all five writers through cell 1. The static method a of CallSiteBootstrap is
     * looked up once. A reflective failure is turned into a LinkageError by Linkage.failure and
     * cached, so every later writer that needs linking rethrows it.
     */
    private static
    MethodHandle bootstrapHandle()
    {
        Linkage value1;
        value1 = Linkage.cells.get( 1 );
        if( value1 == null )
        {
            try
            {
                MethodHandles.Lookup l1;
                l1 = MethodHandles.lookup();
                value1 = Linkage.keep(
                        1,
                        l1.findStatic(
                                CallSiteBootstrap.class,
                                "a",
                                LaunchTask.bootstrapType() ),
                        null );
            }

            catch( ReflectiveOperationException e1 )
            {
                value1 = Linkage.keep(
                        1, null,
                        Linkage.failure(
                                e1 ) );
            } catch( LinkageError e1 )
            {
                value1 = Linkage.keep(
                        1, null, e1 );
            }
        }
        return (MethodHandle) value1.get();
    }


    /**
     * Signature the method a must have for findStatic to succeed: (Lookup, String, MethodType)
     * returning CallSite.
     */
    private static
    MethodType bootstrapType()
    {
        Class<?> wrapperParams[];
        wrapperParams = new Class<?>[] { MethodHandles.Lookup.class, String.class, MethodType.class };
        MethodType wrapperSite;
        wrapperSite = MethodType.methodType( CallSite.class, wrapperParams );
        return wrapperSite;
    }


    /**
     * One type serves all five writers: (Object, Object, long) returning void; Linkage.site
     * rejects a site whose target differs.
     */
    private static
    MethodType callSiteType()
    {
        Class<?> wrapperParams[];
        wrapperParams = new Class<?>[] { Object.class, Object.class, long.class };
        MethodType wrapperSite;
        wrapperSite = MethodType.methodType( Void.TYPE, wrapperParams );
        return wrapperSite;
    }


    /**
     * Same lazy linking as writeHeader but on cell 2, so the two calls that both send 1 go through
     * distinct call sites.
     */
    private static
    void writeMarker( Object target, Object args, long token )
    {
        Linkage value2;
        MethodHandles.Lookup l2;
        value2 = Linkage.cells.get( 2 );
        if( value2 == null )
        {
            try
            {
                l2 = MethodHandles.lookup();
                MethodHandle bootstrap;
                bootstrap = LaunchTask.bootstrapHandle();
                value2 = Linkage.keep(
                        2,
                        Linkage.site(
                                bootstrap, l2,
                                "", LaunchTask.callSiteType()),
                        null );
            } catch( LinkageError e2 )
            {
                value2 = Linkage.keep( 2, null, e2 );
            }
        }
        try
        {
            MethodHandle handle;
            handle = ((CallSite) value2.get()).getTarget( );
            handle.invokeExact(
                    target, args, token );
        }
        catch( Throwable e2 )
        {
            throw Linkage.pass( e2 );
        }
    }


    /**
     * Links and caches through cell 3; the host arrives boxed in args, and a null host is passed
     * on unchanged.
     */
    private static
    void writeHost( Object target, Object args, long token )
    {
        Linkage value3;
        MethodHandles.Lookup l3;
        value3 = Linkage.cells.get( 3 );
        if( value3 == null )
        {
            try
            {
                l3 = MethodHandles.lookup();
                MethodHandle bootstrap;
                bootstrap = LaunchTask.bootstrapHandle();
                value3 = Linkage.keep(
                        3,
                        Linkage.site(
                                bootstrap, l3,
                                "", LaunchTask.callSiteType()),
                        null );
            } catch( LinkageError e3 )
            {
                value3 = Linkage.keep( 3, null, e3 );
            }
        }
        try
        {
            MethodHandle handle;
            handle = ((CallSite) value3.get()).getTarget( );
            handle.invokeExact(
                    target, args, token );
        }
        catch( Throwable e3 )
        {
            throw Linkage.pass( e3 );
        }
    }


    /**
     * Links and caches through cell 4; the port reaches it as an Integer inside args.
     */
    private static
    void writePort( Object target, Object args, long token )
    {
        Linkage value4;
        MethodHandles.Lookup l4;
        value4 = Linkage.cells.get( 4 );
        if( value4 == null )
        {
            try
            {
                l4 = MethodHandles.lookup();
                MethodHandle bootstrap;
                bootstrap = LaunchTask.bootstrapHandle();
                value4 = Linkage.keep(
                        4,
                        Linkage.site(
                                bootstrap, l4,
                                "", LaunchTask.callSiteType()),
                        null );
            } catch( LinkageError e4 )
            {
                value4 = Linkage.keep( 4, null, e4 );
            }
        }
        try
        {
            MethodHandle handle;
            handle = ((CallSite) value4.get()).getTarget( );
            handle.invokeExact(
                    target, args, token );
        }
        catch( Throwable e4 )
        {
            throw Linkage.pass( e4 );
        }
    }


    /**
     * Links and caches through cell 5, the last cell, used for the closing 0.
     */
    private static
    void writeTerminator( Object target, Object args, long token )
    {
        Linkage value5;
        MethodHandles.Lookup l5;
        value5 = Linkage.cells.get( 5 );
        if( value5 == null )
        {
            try
            {
                l5 = MethodHandles.lookup();
                MethodHandle bootstrap;
                bootstrap = LaunchTask.bootstrapHandle();
                value5 = Linkage.keep(
                        5,
                        Linkage.site(
                                bootstrap, l5,
                                "", LaunchTask.callSiteType()),
                        null );
            } catch( LinkageError e5 )
            {
                value5 = Linkage.keep( 5, null, e5 );
            }
        }
        try
        {
            MethodHandle handle;
            handle = ((CallSite) value5.get()).getTarget( );
            handle.invokeExact(
                    target, args, token );
        }
        catch( Throwable e5 )
        {
            throw Linkage.pass( e5 );
        }
    }


    // Caches each resolved call site, or the error raised while resolving it, in its own cell.
    private static final
    class Linkage
    {
        /**
         * Six slots: 0, 2, 3, 4 and 5 for the writers' call sites and 1 for the bootstrap handle.
         * Each starts null and is written at most once, since keep only replaces null.
         */
        static final
        AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<Linkage>( 6 );
        /**
         * Non-null only for a successful resolution; every keep call here that passes an error
         * passes null for this.
         */
        final
        Object value;
        final
        LinkageError error;


        Linkage( final Object value, final LinkageError error )
        {
            super();
            this.value = value;
            this.error = error;
        }


        /**
         * compareAndSet from null keeps the first entry stored; a thread that loses the race gets
         * the winner's entry back and uses that instead of its own.
         */
        static
        Linkage keep( final int cell, final Object value, final LinkageError error )
        {
            final Linkage nil;
            nil = null;
            final Linkage linkage;
            linkage = new Linkage( value, error );
            Linkage.cells.compareAndSet( cell, nil, linkage );
            return Linkage.cells.get( cell );
        }


        /**
         * Throws the cached error on each access, so a failed link is never attempted again in
         * this class.
         */
        Object get()
        {
            if( this.error != null )
            {
                throw this.error;
            }
            return this.value;
        }


        /**
         * a is (lookup, name, type). The result must be a CallSite whose target type equals a[2],
         * or a ClassCastException or WrongMethodTypeException is thrown. The second catch wraps
         * those in BootstrapMethodError, and Errors raised inside the bootstrap pass through
         * unchanged.
         */
        static
        Object site( final MethodHandle r, final Object... a )
        {
            try
            {
                final Object o;
                final CallSite cs;
                o = r.invokeWithArguments( a );
                if( !( o instanceof CallSite ) )
                {
                    throw new ClassCastException();
                }
                cs = (CallSite) o;
                if( !cs.getTarget()
                       .type()
                       .equals( a[ 2 ] ) )
                {
                    throw new WrongMethodTypeException();
                }
                return cs;
            } catch( Error ex )
            {
                throw ex;
            } catch( Throwable ex2 )
            {
                throw new BootstrapMethodError(
                        ex2 );
            }
        }


        /**
         * Checks that r takes at least two parameters with a Lookup first, then calls it with a
         * and returns the result through an identity handle of class a[2], which casts or converts
         * the value.
         */
        static
        Object constant( final MethodHandle r, final Object... a )
        {
            try
            {
                if( r.type()
                     .parameterCount() < 2 )
                {
                    throw new BootstrapMethodError();
                }

                final Class<?> firstParameter;
                firstParameter = r.type()
                          .parameterType( 0 );
                if( firstParameter != MethodHandles.Lookup.class )
                {
                    throw new BootstrapMethodError();
                }
                else
                {
                    final Class<?> constantType;
                    constantType = (Class<?>) a[ 2 ];
                    return MethodHandles.identity( constantType )
                                        .invoke( r.invokeWithArguments( a ) );
                }
            } catch( Error ex )
            {
                throw ex;
            } catch( Throwable ex2 )
            {
                throw new BootstrapMethodError( ex2 );
            }
        }


        /**
         * Converts a reflective exception into the LinkageError of the same kind, with
         * IncompatibleClassChangeError as the default. It reuses a cause that is already a
         * LinkageError. Example: an IllegalAccessException whose cause is null becomes an
         * IllegalAccessError caused by that exception.
         */
        static
        LinkageError failure( final ReflectiveOperationException o )
        {
            if( o.getCause() instanceof LinkageError )
            {
                return (LinkageError) o.getCause();
            }
            else
            {
                LinkageError err;
                err = new IncompatibleClassChangeError( o.getMessage() );
                if( o instanceof IllegalAccessException )
                {
                    err = new IllegalAccessError( o.getMessage() );
                }
                if( o instanceof NoSuchMethodException )
                {
                    err = new NoSuchMethodError( o.getMessage() );
                }
                if( o instanceof NoSuchFieldException )
                {
                    err = new NoSuchFieldError( o.getMessage() );
                }
                Throwable ex;
                ex = o;
                if( o.getCause() != null )
                {
                    ex = o.getCause();
                }
                err.initCause( ex );
                return err;
            }
        }


        /**
         * The erased cast lets any Throwable escape as if unchecked; the RuntimeException return
         * type exists only so callers can write throw.
         */
        static
        <T extends Throwable> RuntimeException pass( final Throwable ex )
        throws T
        {
            throw (T) ex;
        }
    }
}
