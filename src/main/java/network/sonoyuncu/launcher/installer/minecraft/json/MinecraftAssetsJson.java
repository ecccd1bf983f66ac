/*
 * Describes an asset index filled by Gson: a map of asset entries and an optional virtual flag.
 * create loads one through lazily linked call sites. These resolve the index file for a launcher
 * and asset index, plus that index's URL and SHA-1, then pass all of them with this class to a
 * cached loader. Linked sites, or the LinkageError from linking, sit in fixed slots of the nested
 * cache. create may also set the shared flags array that isVirtual and
 * MinecraftAssetsJson$ObjectInfo.getUrl consult.
 */
package network.sonoyuncu.launcher.installer.minecraft.json;

import com.google.gson.annotations.Expose;

import java.io.File;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReferenceArray;

import network.sonoyuncu.launcher.CallSiteBootstrap;
import network.sonoyuncu.launcher.Launcher2;

import unnamed.RenderingComponent;

public class MinecraftAssetsJson extends MinecraftJson
{
	
   /**
    * Maps each string key to its asset entry; the field stays null if the JSON had no objects
    * member.
    */
   @Expose
   private Map<String, MinecraftAssetsJson$ObjectInfo> objects;
   /**
    * Boxed so an absent value stays null, which isVirtual reads as false.
    */
   @Expose
   Boolean virtual;
   
   /**
    * Every path returns true only for a non-null TRUE: with flags set the field is tested
    * directly, and with flags null a null field returns false early while a non-null one is read
    * again and unboxed.
    */
   public boolean isVirtual(Object[] args) {
	   
	      int[] flags = getFlags();
	      Boolean virtual;

	      done: {
	    	  
	         present: {
	        	 
	            try {
	               virtual = this.virtual;

	               if (flags != null) {
	                  break done;
	               }

	               if (virtual != null) {
	                  break present;
	               }
	            } catch (RuntimeException e) {
	               throw unwrap(e);
	            }

	            return false;
	         }

	         virtual = this.virtual;
	      }

	      return virtual != null && virtual.booleanValue();
	   }

   /**
    * Takes args[0] as a Launcher2 and args[1] as a MinecraftVersionJson$AssetIndex; other types
    * fail the casts with ClassCastException.
    */
   public static MinecraftAssetsJson create(Object[] args) {
	   
      Launcher2 launcher = (Launcher2)args[0];
      MinecraftVersionJson$AssetIndex index = (MinecraftVersionJson$AssetIndex)args[1];
      // The flags value is fetched and discarded here.
      getFlags();

      try {
         // Steps run in order: the index file from launcher and index, then the index's URL, then
         // its SHA-1, each through its own cache slot, 0, 2 and 3.
         File file = getIndexFile(new Object[]{launcher, index}, 85420146026530344L);
         String firstPart = getUrl(index, new Object[0], 65518133806751756L);
         String secondPart = getSha1(index, new Object[0], 89337295127212626L);
         Class type = MinecraftAssetsJson.class;
         // The loader gets file, URL, SHA-1 and class in one array, and its MinecraftJson result
         // is cast down to this class, so a different subtype fails here.
         MinecraftAssetsJson json = (MinecraftAssetsJson)loadCached(new Object[]{file, firstPart, secondPart, type}, 94945440520816471L);

         // A non-null registry installs a one-element flags array; while flags stays non-null,
         // MinecraftAssetsJson$ObjectInfo.getUrl returns each entry's stored URL without building
         // one.
         if (RenderingComponent.getRegistry() != null) {
            setFlags(new int[1]);
         }

         return json;
      } catch (RuntimeException e) {
         throw unwrap(e);
      }

      
   }

   /**
    * Returns the field itself, raw typed, or null when unset.
    */
   public Map getObjects(Object[] args) {
	   
      return this.objects;
   }
   
   private static RuntimeException unwrap(RuntimeException e) {
	   
      return e;
   }
   
   /**
    * Links slot 0 once with type (Object, long) returning File and invokes it with the argument
    * array and key; the other linkers here follow the same pattern with their own slot and type.
    */
   private static File getIndexFile(Object argument, long key) {
	   
	      MinecraftAssetsJson.AssetsCallSiteCache linked = (MinecraftAssetsJson.AssetsCallSiteCache)MinecraftAssetsJson.AssetsCallSiteCache.cells.get(0);

	      // Concurrent first calls may both link; keep stores only the first result, and every
	      // caller uses that one.
	      if (linked == null) {
	         try {
	            linked = MinecraftAssetsJson.AssetsCallSiteCache.keep(0, MinecraftAssetsJson.AssetsCallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "", (MethodType)fileType()), (LinkageError)null);
	         } catch (LinkageError error) {
	            linked = MinecraftAssetsJson.AssetsCallSiteCache.keep(0, (Object)null, error);
	         }
	      }

	      try {
	         return (File)((CallSite)linked.get()).getTarget().invokeExact(argument, key);
	      } catch (Throwable thrown) {
	         throw MinecraftAssetsJson.AssetsCallSiteCache.pass(thrown);
	      }
   }
   
   /**
    * Slot 1 holds the handle to CallSiteBootstrap.a, shared by every linker in this class.
    */
   private static MethodHandle bootstrapHandle() {
	   
	      MinecraftAssetsJson.AssetsCallSiteCache linked = (MinecraftAssetsJson.AssetsCallSiteCache)MinecraftAssetsJson.AssetsCallSiteCache.cells.get(1);

	      if (linked == null) {
	         try {
	            linked = MinecraftAssetsJson.AssetsCallSiteCache.keep(1, MethodHandles.lookup().findStatic(CallSiteBootstrap.class, "a", bootstrapType()), (LinkageError)null);
	         } catch (LinkageError error) {
	            linked = MinecraftAssetsJson.AssetsCallSiteCache.keep(1, (Object)null, error);
	         } catch (ReflectiveOperationException error) {
	            // Reflective lookup failures become a LinkageError so they are cached like other
	            // link errors.
	            linked = MinecraftAssetsJson.AssetsCallSiteCache.keep(1, (Object)null, MinecraftAssetsJson.AssetsCallSiteCache.failure(error));
	         }
	      }

	      return (MethodHandle)linked.get();
   }
   
   private static MethodType bootstrapType() {
	   
	      Class[] parameters = new Class[]{MethodHandles.Lookup.class, String.class, MethodType.class};

	      return MethodType.methodType(CallSite.class, parameters);
   }

   private static MethodType fileType() {
	   
	      Class[] parameters = new Class[]{Object.class, Long.TYPE};

	      return MethodType.methodType(File.class, parameters);
  }
   
   /**
    * Slot 2, with the same (Object, Object, long) to String shape that getSha1 uses.
    */
   private static String getUrl(Object target, Object arguments, long key) {
	   
	      MinecraftAssetsJson.AssetsCallSiteCache linked = (MinecraftAssetsJson.AssetsCallSiteCache)MinecraftAssetsJson.AssetsCallSiteCache.cells.get(2);

	      if (linked == null) {
	         try {
	            linked = MinecraftAssetsJson.AssetsCallSiteCache.keep(2, MinecraftAssetsJson.AssetsCallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "", (MethodType)stringType()), (LinkageError)null);
	         } catch (LinkageError error) {
	            linked = MinecraftAssetsJson.AssetsCallSiteCache.keep(2, (Object)null, error);
	         }
	      }

	      try {
	         return (String)((CallSite)linked.get()).getTarget().invokeExact(target, arguments, key);
	      } catch (Throwable thrown) {
	         throw MinecraftAssetsJson.AssetsCallSiteCache.pass(thrown);
	      }
   }

   private static MethodType stringType() {
	   
	      Class[] parameters = new Class[]{Object.class, Object.class, Long.TYPE};

	      return MethodType.methodType(String.class, parameters);
}
   /**
    * Slot 3, linked as a separate site from slot 2 although both use stringType.
    */
   private static String getSha1(Object target, Object arguments, long key) {
	   MinecraftAssetsJson.AssetsCallSiteCache linked = (MinecraftAssetsJson.AssetsCallSiteCache)MinecraftAssetsJson.AssetsCallSiteCache.cells.get(3);
	   if (linked == null) {
	      try {
	    	  
	         linked = MinecraftAssetsJson.AssetsCallSiteCache.keep(3, MinecraftAssetsJson.AssetsCallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "", (MethodType)stringType()), (LinkageError)null);
	         
	         
	      } catch (LinkageError error) {
	         linked = MinecraftAssetsJson.AssetsCallSiteCache.keep(3, (Object)null, error);
	      }
	   }

	   try {
		   
	      return (String)((CallSite)linked.get()).getTarget().invokeExact(target, arguments, key);
	      
	   } catch (Throwable thrown) {
	    
		   throw MinecraftAssetsJson.AssetsCallSiteCache.pass(thrown);
	   }

}

   /**
    * Slot 4, with type (Object, long) returning MinecraftJson.
    */
   private static MinecraftJson loadCached(Object argument, long key) {
	   
	      MinecraftAssetsJson.AssetsCallSiteCache linked = (MinecraftAssetsJson.AssetsCallSiteCache)MinecraftAssetsJson.AssetsCallSiteCache.cells.get(4);

	      if (linked == null) {
	         try {
	            linked = MinecraftAssetsJson.AssetsCallSiteCache.keep(4, MinecraftAssetsJson.AssetsCallSiteCache.site(bootstrapHandle(), MethodHandles.lookup(), "", (MethodType)jsonType()), (LinkageError)null);
	         } catch (LinkageError error) {
	            linked = MinecraftAssetsJson.AssetsCallSiteCache.keep(4, (Object)null, error);
	         }
	      }

	      try {
	         return (MinecraftJson)((CallSite)linked.get()).getTarget().invokeExact(argument, key);
	      } catch (Throwable thrown) {
	         throw MinecraftAssetsJson.AssetsCallSiteCache.pass(thrown);
	      }
   }

   private static MethodType jsonType() {
	   
	      Class[] parameters = new Class[]{Object.class, Long.TYPE};

	      return MethodType.methodType(MinecraftJson.class, parameters);
   }

   // Caches call sites linked lazily through the bootstrap method, or the error that linking raised.
   private static final class AssetsCallSiteCache {
	   
      /**
       * Five slots: 0 index file, 1 bootstrap handle, 2 URL, 3 SHA-1, 4 loader; null means not
       * linked yet.
       */
      static final AtomicReferenceArray<MinecraftAssetsJson.AssetsCallSiteCache> cells = new AtomicReferenceArray(5);
      final Object value;
      final LinkageError error;

      AssetsCallSiteCache(Object value, LinkageError error) {
    	  
         this.value = value;
         this.error = error;
      }
      
      /**
       * compareAndSet from null makes the first stored entry permanent for its slot.
       */
      static MinecraftAssetsJson.AssetsCallSiteCache keep(int cell, Object value, LinkageError error) {
    	  
         cells.compareAndSet(cell, null, new MinecraftAssetsJson.AssetsCallSiteCache(value, error));
         return (MinecraftAssetsJson.AssetsCallSiteCache)cells.get(cell);
      }

      Object get() {
    	  
         if (this.error != null) {
            throw this.error;
         } else {
            return this.value;
         }
      }

  /**
   * Verifies that the bootstrap returned a CallSite whose target type equals arguments[2]; Errors
   * pass through and other throwables become BootstrapMethodError.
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
    * Requires a bootstrap with at least two parameters and a Lookup first, then returns its result
    * cast through an identity handle for the class in arguments[2].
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
    * Later type checks override earlier ones; the attached cause is the exception's own cause when
    * present, otherwise the exception itself.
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
       * The unchecked cast to T lets checked exceptions escape undeclared.
       */
      static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
      throw (T) thrown;
   }

   }
}
