/*
 * Holds one asset entry, filled by Gson from its exposed fields: a hash, a size and an optional
 * URL. While the shared MinecraftJson flags array is null and no URL was read, getUrl builds one
 * by chaining three lazily linked call sites. The first gives a config source from
 * Launcher2.instance, the second an object store from that config, and the third a string read
 * from the store with the static lookup key, to which hash characters are appended. Each linked
 * site, or the LinkageError from linking it, sits in a fixed slot of the nested cache, so a slot's
 * outcome is fixed after its first link.
 */
package network.sonoyuncu.launcher.installer.minecraft.json;

import com.google.gson.annotations.Expose;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import network.sonoyuncu.launcher.CallSiteBootstrap;
import network.sonoyuncu.launcher.ConfigSource;
import network.sonoyuncu.launcher.Main;
import network.sonoyuncu.launcher.Launcher2;
import network.sonoyuncu.launcher.ObjectStore;

public class MinecraftAssetsJson$ObjectInfo
{
   @Expose
   private String hash;
   @Expose
   private long size;
   @Expose
   private String url;
   /**
    * Set once by the static initializer and passed as the only element of the argument array when
    * getUrl reads the store.
    */
   private static final String lookupKey;

   public String getHash(Object[] args) {
	   
      return this.hash;
   }

   public long getSize(Object[] args) {
	   
      return this.size;
   }

   /**
    * With flags non-null the stored URL comes back unchanged, even when it is null; a URL is built
    * only when flags is null and no URL was read.
    */
   public String getUrl(Object[] args) {
	   
      int[] flags = MinecraftJson.getFlags();
      String url = this.url;

      try {
         if (flags == null) {
            if (url != null) {
               return this.url;
            }

            // Order matters: the config source is linked first from Launcher2.instance, then the
            // object store from that config, each through its own cache slot, 2 and then 0.
            ObjectStore store = linkObjectStore(linkConfig(Launcher2.instance, new Object[0], 83864438308701823L), new Object[0], 65217149923155055L);
            String key = lookupKey;
            // The hash needs at least two characters or substring throws; for a hash starting ab
            // the result is the store value, then ab, then an appended literal, then the full
            // hash.
            url = (new StringBuilder(String.valueOf(getStoreValue(store, new Object[]{key}, 70467251502700449L)))).append(this.hash.substring(0, 2)).append("").append(this.hash).toString();
         }

         return url;
      } catch (RuntimeException e) {
         throw unwrap(e);
      }
   }

   /**
    * Expects args[0] to be a Long; null fails the unboxing and any other type fails the cast.
    */
   public void setSize(Object[] args) {
	   
      this.size = (Long)args[0];
   }

   private static RuntimeException unwrap(RuntimeException e) {
	   
      return e;
   }

   /**
    * Links slot 0 on first use with type (Object, Object, long) returning ObjectStore, then
    * invokes it with the target, argument object and key; linkConfig and getStoreValue follow the
    * same pattern with slots 2 and 3.
    */
   private static ObjectStore linkObjectStore(Object target, Object arguments, long key) {
	   
      ObjectInfoCallSiteCache linked = (ObjectInfoCallSiteCache)ObjectInfoCallSiteCache.cells.get(0);

      // Two threads may both link here; keep's compare-and-set stores only the first result, and
      // both callers use that stored entry.
      if (linked == null) {
         try {
            linked = ObjectInfoCallSiteCache.keep(0, ObjectInfoCallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "", (MethodType)objectStoreType()), (LinkageError)null);
         } catch (LinkageError error) {
            // The LinkageError is stored in place of a site, so every later call rethrows it from
            // get instead of linking again.
            linked = ObjectInfoCallSiteCache.keep(0, (Object)null, error);
         }
      }

      try {
         return (ObjectStore)((CallSite)linked.get()).getTarget().invokeExact(target, arguments, key);
      } catch (Throwable thrown) {
         throw ObjectInfoCallSiteCache.pass(thrown);
      }
   }

   /**
    * Looks up the static method a on CallSiteBootstrap with the standard bootstrap shape (Lookup,
    * String, MethodType) returning CallSite, and keeps it in slot 1 for all three linkers.
    */
   private static MethodHandle bootstrapHandle() {
	   
      ObjectInfoCallSiteCache linked = (ObjectInfoCallSiteCache)ObjectInfoCallSiteCache.cells.get(1);

      if (linked == null) {
         try {
            linked = ObjectInfoCallSiteCache.keep(1, MethodHandles.lookup().findStatic(CallSiteBootstrap.class, "a", bootstrapType()), (LinkageError)null);
         } catch (LinkageError error) {
            linked = ObjectInfoCallSiteCache.keep(1, (Object)null, error);
         } catch (ReflectiveOperationException error) {
            linked = ObjectInfoCallSiteCache.keep(1, (Object)null, ObjectInfoCallSiteCache.failure(error));
         }
      }

      return (MethodHandle)linked.get();
   }

   private static MethodType bootstrapType() {
	   
      Class[] parameters = new Class[]{MethodHandles.Lookup.class, String.class, MethodType.class};

      return MethodType.methodType(CallSite.class, parameters);
   }

   private static MethodType objectStoreType() {
	   
      Class[] parameters = new Class[]{Object.class, Object.class, Long.TYPE};

      return MethodType.methodType(ObjectStore.class, parameters);
   }

   // Decodes the lookup key in place, one character at a time.
   static {
      // The mask cycles every seven positions, so index 8 reuses the mask of index 1 (8 % 7 = 1,
      // mask 55); the loop alternates between transforming one character and checking whether all
      // length characters are done, then interns the result.
      char[] chars = "".toCharArray();
      int length = chars.length;
      int index = 0;
      boolean decodeNext = length <= 1;

      while(true) {
         if (decodeNext) {
            int mask;
            switch(index % 7) {
            case 0:
               mask = 116;
               break;
            case 1:
               mask = 55;
               break;
            case 2:
               mask = 53;
               break;
            case 3:
               mask = 124;
               break;
            case 4:
               mask = 9;
               break;
            case 5:
               mask = 125;
               break;
            default:
               mask = 21;
            }

            chars[index] = (char)(chars[index] ^ (121 ^ mask));
            ++index;
            decodeNext = false;
            continue;
         }

         if (length <= index) {
            lookupKey = (new String(chars)).intern();
            break;
         }

         decodeNext = true;
      }
   }

   private static ConfigSource linkConfig(Object target, Object arguments, long key) {
	   
      ObjectInfoCallSiteCache linked = (ObjectInfoCallSiteCache)ObjectInfoCallSiteCache.cells.get(2);

      if (linked == null) {
         try {
            linked = ObjectInfoCallSiteCache.keep(2, ObjectInfoCallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "", (MethodType)configType()), (LinkageError)null);
         } catch (LinkageError error) {
            linked = ObjectInfoCallSiteCache.keep(2, (Object)null, error);
         }
      }

      try {
         return (ConfigSource)((CallSite)linked.get()).getTarget().invokeExact(target, arguments, key);
      } catch (Throwable thrown) {
         throw ObjectInfoCallSiteCache.pass(thrown);
      }
   }

   private static MethodType configType() {
	   
      Class[] parameters = new Class[]{Object.class, Object.class, Long.TYPE};

      return MethodType.methodType(ConfigSource.class, parameters);
   }

   private static String getStoreValue(Object target, Object arguments, long key) {
	   
      ObjectInfoCallSiteCache linked = (ObjectInfoCallSiteCache)ObjectInfoCallSiteCache.cells.get(3);

      if (linked == null) {
         try {
            linked = ObjectInfoCallSiteCache.keep(3, ObjectInfoCallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "", (MethodType)stringType()), (LinkageError)null);
         } catch (LinkageError error) {
            linked = ObjectInfoCallSiteCache.keep(3, (Object)null, error);
         }
      }

      try {
         return (String)((CallSite)linked.get()).getTarget().invokeExact(target, arguments, key);
      } catch (Throwable thrown) {
         throw ObjectInfoCallSiteCache.pass(thrown);
      }
   }

   private static MethodType stringType() {
      Class[] parameters = new Class[]{Object.class, Object.class, Long.TYPE};
      return MethodType.methodType(String.class, parameters);
   }

   // Caches call sites linked lazily through the bootstrap method, or the error that linking raised.
   private static final class ObjectInfoCallSiteCache {
	   
      /**
       * Four slots: 0 object store site, 1 bootstrap handle, 2 config site, 3 store value site; a
       * null slot means not yet linked.
       */
      static final AtomicReferenceArray<ObjectInfoCallSiteCache> cells = new AtomicReferenceArray(4);
      final Object value;
      final LinkageError error;

      ObjectInfoCallSiteCache(Object value, LinkageError error) {
    	  
         this.value = value;
         this.error = error;
      }

      /**
       * The first entry stored for a slot wins; the slot's stored entry is returned, which may not
       * be the one just built.
       */
      static ObjectInfoCallSiteCache keep(int cell, Object value, LinkageError error) {
    	  
         cells.compareAndSet(cell, null, new ObjectInfoCallSiteCache(value, error));
         return (ObjectInfoCallSiteCache)cells.get(cell);
      }

      Object get() {
    	  
         if (this.error != null) {
            throw this.error;
         } else {
            return this.value;
         }
      }

      /**
       * Calls the bootstrap with lookup, name and expected type, then checks that it returned a
       * CallSite whose target type equals arguments[2]; Errors pass through and any other
       * throwable becomes a BootstrapMethodError.
       */
      static Object site(MethodHandle bootstrap, Object... arguments) {
    	  
         try {
            Object made = bootstrap.invokeWithArguments(arguments);

            if (!(made instanceof CallSite)) {
               throw new ClassCastException();
            } else if (!((CallSite)made).getTarget().type().equals(arguments[2])) {
               throw new WrongMethodTypeException();
            } else {
               return made;
            }
         } catch (Error error) {
            throw error;
         } catch (Throwable thrown) {
            throw new BootstrapMethodError(thrown);
         }
      }

      /**
       * Requires a bootstrap with at least two parameters and a Lookup first, then invokes it and
       * casts the result to the class in arguments[2] through an identity handle.
       */
      static Object constant(MethodHandle bootstrap, Object... arguments) {
    	  
         try {
            if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
               throw new BootstrapMethodError();
            } else {
               return MethodHandles.identity((Class)arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
            }
         } catch (Error error) {
            throw error;
         } catch (Throwable thrown) {
            throw new BootstrapMethodError(thrown);
         }
      }

      /**
       * Returns the cause if it is already a LinkageError; otherwise picks IllegalAccessError,
       * NoSuchMethodError or NoSuchFieldError by exception type, else
       * IncompatibleClassChangeError, and attaches the original cause or the exception itself.
       */
      static LinkageError failure(ReflectiveOperationException thrown) {
    	  
         if (thrown.getCause() instanceof LinkageError) {
            return (LinkageError)thrown.getCause();
         }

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

      /**
       * The unchecked cast to T lets a checked Throwable escape undeclared; the RuntimeException
       * return type only lets callers write throw pass(...).
       */
      static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
    	  
         throw (T) thrown;
      }
   }
}
