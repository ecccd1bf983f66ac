/*
 * Provides three file helpers that each take their input in an Object array: the SHA-1 of a given
 * file, a hash of the code-source location this class was loaded from, and deletion of a folder
 * and its entries. hashOwnJar and deleteRecursively first call ResourceLoader.getMarkers().
 * deleteRecursively does nothing when that call returns null, and hashOwnJar checks less. Each
 * directory entry is passed to deleteChild. deleteChild calls the target of a call site that the
 * bootstrap method on CallSiteBootstrap builds once. The site, or the linkage error raised while
 * building it, is cached in the Linkage cells. failureMessage is built once at class load and is
 * the warning text logged when hashOwnJar fails.
 */
package network.sonoyuncu.launcher;

import com.google.common.hash.HashFunction;
import com.google.common.hash.Hashing;
import com.google.common.io.Files;

import java.io.File;
import java.io.IOException;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.net.URL;
import java.security.CodeSource;
import java.security.ProtectionDomain;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;

import unnamed.Marker;

public class FileUtils
{

    /**
     * Assigned only by the static initializer, from a character array decoded in place, and used
     * only as the warning text in hashOwnJar.
     */
    private static final
    String failureMessage;

    static
    {
        final char[] charArray;
        charArray = "".toCharArray();
        final int length;
        length = charArray.length;
        int i = 0;
        // each character is XOR-ed with 81 and a key chosen by its position modulo 7
        do
        {
            int key;
            switch( i % 7 )
            {
                case 0:
                    key = 12;
                    break;
                case 1:
                    key = 86;
                    break;
                case 2:
                    key = 89;
                    break;
                case 3:
                    key = 51;
                    break;
                case 4:
                    key = 93;
                    break;
                case 5:
                    key = 107;
                    break;
                default:
                    key = 85;
                    break;
            }
            // The mask combines both keys; at position 9, 9 % 7 = 2 picks key 89, and 81 ^ 89 = 8,
            // so that character has bit 3 flipped.
            charArray[ i ] = (char) ( charArray[ i ] ^ ( 81 ^ key ) );
            ++i;
        } while( i < length );
        // intern() returns the pooled canonical instance, so an equal string literal elsewhere is
        // the same object.
        failureMessage = new String( charArray ).intern();
    }


    /**
     * Expects param[0] to be a File and returns the lowercase hex SHA-1 of its contents from
     * Guava's HashCode.toString. Any IOException while reading becomes an empty string instead of
     * an exception.
     */
    public static
    String hashFile( Object[] param )
    {
        final File file;
        file = (File) param[ 0 ];
        try
        {
            return Files.hash( file, Hashing.sha1() )
                        .toString();
        } catch( final IOException e )
        {
            return "";
        }
    }


    /**
     * Expects param[0] to be a Guava HashFunction. Resolves the location this class was loaded
     * from to a File and hashes its bytes with that function. When getMarkers() returns non-null,
     * a missing path or a directory gives an empty string and readability decides the rest. When
     * it returns null, only existence is checked before hashing.
     */
    public static
    String hashOwnJar( Object[] param )
    {
        final Marker[] markers;
        final HashFunction function;
        function = (HashFunction) param[ 0 ];
        markers = ResourceLoader.getMarkers();
        try
        {
            final ProtectionDomain domain;
            final CodeSource cs;
            final URL url;
            final File file;
            boolean check;
            domain = FileUtils.class.getProtectionDomain();
            cs = domain.getCodeSource();
            url = cs.getLocation();
            // Converting through toURI decodes escaped characters such as spaces in the path; a
            // location that is not a file URI makes the File constructor throw, which the catch
            // below handles.
            file = new File( url.toURI() );
            check = file.exists();
            if( markers != null )
            {
                if( !check )
                {
                    return "";
                }
                check = file.isDirectory();
                if( check )
                {
                    return "";
                }
                // With markers present, only a readable regular file goes on to be hashed.
                check = file.canRead();
            }
            if( check )
            {
                return Files.hash( file, function )
                            .toString();
            }
            return "";
        } catch( Exception e )
        {
            // Every failure, including a null code source or a hashing IOException, is logged at
            // WARN with failureMessage and the exception and then reported as an empty string.
            LogManager.getRootLogger()
                      .log( Level.WARN, FileUtils.failureMessage, e );
            return "";
        }
    }


    /**
     * Expects param[0] to be a File. Returns without doing anything when getMarkers() returns
     * null. Otherwise each name listed in a directory is joined to the folder and passed to
     * deleteChild, and then the folder itself is deleted.
     */
    public static
    void deleteRecursively( Object[] param )
    throws Exception
    {
        final Marker[] markers;
        final File folder;
        final boolean directory;
        folder = (File) param[ 0 ];
        markers = ResourceLoader.getMarkers();
        directory = folder.isDirectory();
        if( markers == null )
        {
            return;
        }
        if( directory )
        {
            final String[] fileNames;
            fileNames = folder.list();
            for( int i = 0; i < fileNames.length; i++ )
            {
                File file;
                file = new File( folder, fileNames[ i ] );
                // The child is wrapped in a one-element array and sent as the Object argument with
                // a fixed long, matching the (Object, long) void type that callSiteType declares.
                FileUtils.deleteChild( new Object[] { file },
                                       81711960617679672L );
            }
        }
        // Runs for plain files as well as directories, and only after every entry has been passed
        // to deleteChild.
        folder.delete();
    }


    /**
     * Resolves cell 0 on first use. It gets the bootstrap handle, calls it through Linkage.site
     * with this class's lookup, an empty name and the (Object, long) void type, then caches the
     * call site. A LinkageError is cached in the cell instead, so later calls rethrow that same
     * error without retrying. Two threads may both build a site, but keep retains only the first
     * and both use it.
     */
    private static
    void deleteChild(
            Object target,
            long token )
    {
        FileUtils.Linkage value0;
        MethodHandles.Lookup l0;
        value0 = FileUtils.Linkage.cells.get( 0 );
        if( value0 == null )
        {
            try
            {
                l0 = MethodHandles.lookup();
                MethodHandle bootstrap;
                bootstrap = FileUtils.bootstrapHandle();
                value0 = FileUtils.Linkage.keep(
                        0,
                        FileUtils.Linkage.site(
                                bootstrap, l0,
                                "", FileUtils.callSiteType()),
                        null );
            } catch( LinkageError e0 )
            {
                value0 = FileUtils.Linkage.keep( 0, null, e0 );
            }
        }
        try
        {
            ((CallSite) value0.get()).getTarget( ).invokeExact( target, token );
        } catch( Throwable e0 )
        {
            // pass rethrows any Throwable as it is, checked or not; the throw keyword only
            // satisfies the compiler, since pass never returns.
            throw Linkage.pass( e0 );
        }
    }


    /**
     * Cell 1 holds the static method a of CallSiteBootstrap, found with bootstrapType. A
     * reflective lookup failure is turned into the matching LinkageError by Linkage.failure and
     * cached like a directly thrown one, so every later call rethrows it through get().
     */
    private static
    MethodHandle bootstrapHandle()
    {
        FileUtils.Linkage value1;
        value1 = FileUtils.Linkage.cells.get( 1 );
        if( value1 == null )
        {
            try
            {
                MethodHandles.Lookup l1;
                l1 = MethodHandles.lookup();
                value1 = FileUtils.Linkage.keep(
                        1,
                        l1.findStatic(
                                CallSiteBootstrap.class,
                                "a",
                                FileUtils.bootstrapType() ),
                        null );
            }

            catch( ReflectiveOperationException e1 )
            {
                value1 = FileUtils.Linkage.keep(
                        1, null,
                        FileUtils.Linkage.failure(
                                e1 ) );
            } catch( LinkageError e1 )
            {
                value1 = FileUtils.Linkage.keep(
                        1, null, e1 );
            }
        }
        return (MethodHandle) value1.get();
    }


    /**
     * The usual bootstrap method shape, (Lookup, String, MethodType) returning CallSite;
     * findStatic fails if the method on CallSiteBootstrap has any other signature.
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
     * Linkage.site compares the built target against this type, and deleteChild's invokeExact
     * depends on the match.
     */
    private static
    MethodType callSiteType()
    {
        Class<?> wrapperParams[];
        wrapperParams = new Class<?>[] { Object.class, long.class };
        MethodType wrapperSite;
        wrapperSite = MethodType.methodType( Void.TYPE, wrapperParams );
        return wrapperSite;
    }


    // Caches each resolved call site, or the error raised while resolving it, in its own cell.
    private static final
    class Linkage
    {
        /**
         * Two slots, 0 for deleteChild's call site and 1 for the bootstrap handle; each starts
         * null and, because keep only replaces null, never changes once set.
         */
        static final
        AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<FileUtils.Linkage>( 2 );
        /**
         * Holds the call site or method handle; the callers in this class pass null here whenever
         * they pass an error.
         */
        final
        Object                        value;
        final
        LinkageError                  error;


        Linkage( final Object value, final LinkageError error )
        {
            super();
            this.value = value;
            this.error = error;
        }


        /**
         * Publishes a new entry only if the cell is still empty and returns what the cell holds
         * afterwards, so a thread that loses the race adopts the winner's entry and drops its own.
         */
        static
        FileUtils.Linkage keep( final int cell, final Object value, final LinkageError error )
        {
            final FileUtils.Linkage nil;
            nil = null;
            final FileUtils.Linkage linkage;
            linkage = new FileUtils.Linkage( value, error );
            FileUtils.Linkage.cells.compareAndSet( cell, nil, linkage );
            return FileUtils.Linkage.cells.get( cell );
        }


        /**
         * A cached failure is rethrown on every access rather than resolved again.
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
         * Calls the bootstrap with a as (lookup, name, type) and checks the result. A non-CallSite
         * raises ClassCastException, and a target whose type differs from a[2] raises
         * WrongMethodTypeException. The second catch wraps both in BootstrapMethodError, while
         * Errors raised inside the bootstrap pass through unchanged.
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
         * Requires r to take at least two parameters with a Lookup first, or throws
         * BootstrapMethodError. It then calls r with a and returns the result through an identity
         * handle of class a[2], which casts or converts the value to that class.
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
         * Turns a reflective lookup failure into a LinkageError. A cause that is already a
         * LinkageError is returned as it is. Otherwise the later checks override an
         * IncompatibleClassChangeError default, and the new error takes the original cause if
         * there is one, else the exception itself. Example: a NoSuchMethodException without a
         * cause gives a NoSuchMethodError whose cause is that exception.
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
         * The cast to T is erased at run time, so the original Throwable is thrown unchanged;
         * declaring RuntimeException as the return type lets callers write throw pass(e) to end
         * their control flow.
         */
        static
        <T extends Throwable> RuntimeException pass( final Throwable ex )
        throws T
        {
            throw (T) ex;
        }
    }
}
