/*
 * A non-daemon worker thread that, while running, repeats a cycle roughly every 50 ms over two
 * collections of handlers. Handlers kept in a keyed map are checked on every cycle and processed
 * when ready. Handlers in a queue are dispatched once and removed. Every operation on a handler
 * goes through a method-handle call site that is linked lazily and cached in a shared ten-slot
 * atomic array, and a linkage failure is cached there too. The expected order is construct,
 * register handlers, activate to start the loop, and deactivate to let it end after the current
 * cycle.
 */
package network.sonoyuncu.launcher;

import com.google.common.collect.Queues;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import unnamed.RenderingComponent;

public class DispatchThread extends Thread {
  /**
   * Passed as the single argument to every process and dispatch call, so handlers run against this
   * launcher.
   */
  private Launcher2 launcher;
  /**
   * A synchronized LinkedHashMap keeps insertion order and allows puts from other threads. Entries
   * are keyed by the string from siteKey, so a later handler with the same key replaces the
   * earlier one. run never removes entries, so a ready handler is processed again on each cycle.
   */
  private Map<String, Handler2> pending;
  /**
   * A concurrent queue lets register add handlers from other threads while run drains it.
   */
  private Queue<Handler2> queue;
  /**
   * Lazily built cache for buildOrdinalIndexMap. The volatile field makes a finished array visible
   * to all threads.
   */
  private static volatile int[] ordinalIndexMap;

  private static final String threadName;

  static {
    // seed has no initializer, so it is 0 the first time this block runs and is set to 123. It
    // stays 123 until setSeed changes it.
    if (getSeed() == 0) {
      setSeed(123);
    }
    char[] chars = "".toCharArray();
    int len = chars.length;
    int i = 0;
    // decode the thread name; the first character is always processed
    do {
      char b = chars[i];
      int key = switch (i % 7) {
        case 0 -> 16;
        case 1 -> 61;
        case 2 -> 24;
        case 3 -> 78;
        case 4 -> 107;
        case 5 -> 116;
        default -> 86;
      };
      // Each character is XORed with 110 XOR a key picked by its position modulo 7.
      chars[i] = (char) (b ^ (110 ^ key));
      i++;
    } while (i < len);
    // Interning gives every use the single canonical instance of the computed name.
    threadName = new String(chars).intern();
  }

  public DispatchThread(Launcher2 launcher) throws Throwable {
    this.pending = Collections.synchronizedMap(new LinkedHashMap<>());
    this.queue = Queues.newConcurrentLinkedQueue();
    this.launcher = launcher;
    // As a non-daemon thread, a running loop keeps the JVM alive until deactivate is called.
    setDaemon(false);
    setName(threadName); // Set the thread name
    // This runs only if the seed was set back to 0 before construction. In that case the registry
    // gets a fresh four-slot array.
    if (seed == 0) {
      RenderingComponent.setRegistry(new RenderingComponent[4]);
    }
  }

  /**
   * volatile, so a deactivate call from another thread is seen by run's loop test.
   */
  private volatile boolean running = false;
  /**
   * running is set before start so the loop does not exit at once. Thread.start throws
   * IllegalThreadStateException on a second call, so a thread cannot be activated again after
   * deactivate.
   */
  public void activate(Object[] args) {
    this.running = true;
    this.start();
  }

  /**
   * The loop ends only after the current cycle finishes, which can include a sleep of up to 50 ms.
   */
  public void deactivate(Object[] args) {
    this.running = false;
  }

  /**
   * args[0] must be a Handler2, or the cast throws ClassCastException. The handler's mode ordinal
   * selects an entry of the int array, and that entry chooses where the handler is stored. When
   * the seed is 0, nothing is stored.
   */
  public void register(Object[] args) throws Throwable {
    final var handler = (Handler2) args[0];
    int index =
        siteIndexes(new Object[0], 103302021418726402L)[
            siteMode(handler, new Object[0], 68860883357899124L).ordinal()];
    if (getSeed() == 0) {
      return;
    }
    // Only 1 puts the handler in the keyed map. Case 2 and every other value add it to the queue.
    switch (index) {
      case 1 -> pending.put(siteKey(handler, new Object[0], 84323941596270821L), handler);
      case 2 -> this.queue.add(handler);
      default -> this.queue.add(handler);
    }
  }

  @Override
  public void run() {
    while (running) {
      long startTime = System.currentTimeMillis();
      // Iterating a snapshot means a concurrent put cannot cause a
      // ConcurrentModificationException. Iterating the synchronized map's live view would
      // otherwise need manual locking.
      for (Handler2 handler : List.copyOf(pending.values())) {
        if (siteReady(handler, new Object[0], 72307704571927591L)) {
          try {
            // A handler's Exception goes to its own error call site, so one failing handler does
            // not stop the loop. An Error is not caught and ends the thread.
            sitePendingProcess(handler, new Object[] {launcher}, 77075066387065376L);
          } catch (Exception e) {
            sitePendingError(handler, new Object[] {e}, 68148313539540055L);
          }
        }
      }
      // Handlers added while draining are dispatched in the same cycle. This loop is the only
      // consumer, so poll cannot return null here.
      while (!this.queue.isEmpty()) {
        Handler2 handler = this.queue.poll();
        try {
          siteQueuedDispatch(handler, new Object[] {launcher}, 77075066387065376L);
        } catch (Exception e) {
          siteQueuedError(handler, new Object[] {e}, 68148313539540055L);
        }
      }
      // For example, a cycle that took 12 ms sleeps for 38 ms. One that took 60 ms gives -10, so
      // it skips the sleep and starts the next cycle at once.
      var timeToWait =
          50 - (System.currentTimeMillis() - startTime);
      if (timeToWait > 0) {
        try {
          // An interrupt only cuts the sleep short. The loop keeps going while running is true.
          Thread.sleep(timeToWait);
        } catch (Exception e) {
          // Ignore
        }
      }
    }
  }



  public static int getSeed() {
    return seed;
  }


  public static void setSeed(int seed) {
    DispatchThread.seed = seed;
  }

  /**
   * Returns 83 only when the seed is 0, and 0 for any other seed.
   */
  public static int getDefaultSeed() throws Throwable {
    if (getSeed() == 0) {
      return 83;
    }
    return 0;
  }

  private static int seed;

  /**
   * Holds a cached linkage result for each of slots 0 to 9 in cells. A cell stores either a value
   * or the error raised while producing it.
   */
  private static final class CallSiteLinkage {
    static final java.util.concurrent.atomic.AtomicReferenceArray<CallSiteLinkage> cells =
        new java.util.concurrent.atomic.AtomicReferenceArray<>(10);

    final Object value;
    final LinkageError error;

    CallSiteLinkage(Object value, LinkageError error) {
      this.value = value;
      this.error = error;
    }

    /**
     * compareAndSet keeps only the first result stored. A thread that loses the race gets the
     * winner's entry, so every caller sees one linkage per slot.
     */
    static CallSiteLinkage keep(int cell, Object value, LinkageError error) {
      cells.compareAndSet(cell, null, new CallSiteLinkage(value, error));
      return cells.get(cell);
    }

    /**
     * A cached error is thrown again on every call, so a failed linkage stays failed.
     */
    Object get() {
      if (error != null) throw error;
      return value;
    }

    /**
     * The arguments are a lookup, a name and the requested MethodType. The target's type must
     * equal that MethodType (args[2]) so that the caller's invokeExact matches it. An Error passes
     * through as is, and any other Throwable is wrapped in BootstrapMethodError.
     */
    static Object site(java.lang.invoke.MethodHandle bootstrap, Object... args) {
      try {
        Object result = bootstrap.invokeWithArguments(args);
        if (!(result instanceof java.lang.invoke.CallSite callSite)) throw new ClassCastException();
        if (!callSite.getTarget().type().equals(args[2])) {
          throw new java.lang.invoke.WrongMethodTypeException();
        }
        return result;
      } catch (Error e) {
        throw e;
      } catch (Throwable t) {
        throw new java.lang.BootstrapMethodError(t);
      }
    }

    /**
     * The bootstrap must take a Lookup first and have at least two parameters. Its result is
     * passed through an identity handle of the class in args[2], which casts it to that type.
     */
    static Object constant(java.lang.invoke.MethodHandle bootstrap, Object... args) {
      try {
        if (bootstrap.type().parameterCount() < 2
            || bootstrap.type().parameterType(0) != java.lang.invoke.MethodHandles.Lookup.class) {
          throw new java.lang.BootstrapMethodError();
        }
        return java.lang.invoke.MethodHandles.identity((Class<?>) args[2])
            .invoke(bootstrap.invokeWithArguments(args));
      } catch (Error e) {
        throw e;
      } catch (Throwable t) {
        throw new java.lang.BootstrapMethodError(t);
      }
    }

    /**
     * Maps each reflective exception to its matching linkage error. The last matching instanceof
     * wins, and IncompatibleClassChangeError is used when none match. The original cause is kept
     * if there is one.
     */
    static LinkageError failure(ReflectiveOperationException e) {
      if (e.getCause() instanceof LinkageError) return (LinkageError) e.getCause();
      LinkageError le = new IncompatibleClassChangeError(e.getMessage());
      if (e instanceof IllegalAccessException) le = new IllegalAccessError(e.getMessage());
      if (e instanceof NoSuchMethodException) le = new NoSuchMethodError(e.getMessage());
      if (e instanceof NoSuchFieldException) le = new NoSuchFieldError(e.getMessage());
      le.initCause(e.getCause() == null ? e : e.getCause());
      return le;
    }

    /**
     * The unchecked cast to T lets a checked Throwable be rethrown without declaring it. The
     * RuntimeException return type lets callers write throw before the call.
     */
    static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
      throw (T) thrown;
    }
  }

  /**
   * Slot 1 holds the handle to the static method a on CallSiteBootstrap, typed (Lookup, String,
   * MethodType) returning CallSite. Every other slot is linked through it.
   */
  private static java.lang.invoke.MethodHandle bootstrapHandle() {
    var linked = CallSiteLinkage.cells.get(1);
    if (linked == null) {
      try {
        linked =
            CallSiteLinkage.keep(
                1,
                java.lang.invoke.MethodHandles.lookup()
                    .findStatic(CallSiteBootstrap.class, "a", bootstrapType()),
                null);
      } catch (ReflectiveOperationException e) {
        linked = CallSiteLinkage.keep(1, null, CallSiteLinkage.failure(e));
      } catch (LinkageError e) {
        linked = CallSiteLinkage.keep(1, null, e);
      }
    }
    return (java.lang.invoke.MethodHandle) linked.get();
  }

  private static java.lang.invoke.MethodType bootstrapType() {
    var types =
        new Class<?>[] {
          java.lang.invoke.MethodHandles.Lookup.class,
          String.class,
          java.lang.invoke.MethodType.class
        };
    return java.lang.invoke.MethodType.methodType(java.lang.invoke.CallSite.class, types);
  }

  private static java.lang.invoke.MethodType modesType() {
    var types = new Class<?>[] {long.class};
    return java.lang.invoke.MethodType.methodType(Mode[].class, types);
  }

  /**
   * Slot 0 holds a call site of type (long)Mode[]. The cast and argument types here must match
   * modesType exactly, or invokeExact throws WrongMethodTypeException.
   */
  private static Mode[] siteModes(long itemKey) {
    var linked = CallSiteLinkage.cells.get(0);
    if (linked == null) {
      try {
        linked =
            CallSiteLinkage.keep(
                0,
                CallSiteLinkage.site(
                    bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", modesType()),
                null);
      } catch (LinkageError e) {
        linked = CallSiteLinkage.keep(0, null, e);
      }
    }
    try {
      return ((Mode[])
          ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(itemKey));
    } catch (Throwable thrown) {
      throw CallSiteLinkage.pass(thrown);
    }
  }

  private static java.lang.invoke.MethodType indexesType() {
    var types = new Class<?>[] {Object.class, long.class};
    return java.lang.invoke.MethodType.methodType(int[].class, types);
  }

  /**
   * Slot 2 holds a call site of type (Object, long)int[], and the same exact-type rule applies.
   */
  private static int[] siteIndexes(Object d, long offset) {
    var linked = CallSiteLinkage.cells.get(2);
    if (linked == null) {
      try {
        linked =
            CallSiteLinkage.keep(
                2,
                CallSiteLinkage.site(
                    bootstrapHandle(),
                    java.lang.invoke.MethodHandles.lookup(),
                    "",
                    indexesType()),
                null);
      } catch (LinkageError e) {
        linked = CallSiteLinkage.keep(2, null, e);
      }
    }
    try {
      return ((int[]) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(d, offset));
    } catch (Throwable thrown) {
      throw CallSiteLinkage.pass(thrown);
    }
  }

  private static java.lang.invoke.MethodType ordinalType() {
    var types = new Class<?>[] {Object.class, Object.class, long.class};
    return java.lang.invoke.MethodType.methodType(Mode.class, types);
  }

  /**
   * Slot 3 holds a call site of type (Object, Object, long)Mode.
   */
  private static Mode siteMode(Object h, Object m, long itemKey) {
    var linked = CallSiteLinkage.cells.get(3);
    if (linked == null) {
      try {
        linked =
            CallSiteLinkage.keep(
                3,
                CallSiteLinkage.site(
                    bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", ordinalType()),
                null);
      } catch (LinkageError e) {
        linked = CallSiteLinkage.keep(3, null, e);
      }
    }
    try {
      return ((Mode)
          ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(h, m, itemKey));
    } catch (Throwable thrown) {
      throw CallSiteLinkage.pass(thrown);
    }
  }

  private static java.lang.invoke.MethodType keyType() {
    var types = new Class<?>[] {Object.class, Object.class, long.class};
    return java.lang.invoke.MethodType.methodType(String.class, types);
  }

  /**
   * Slot 4 holds a call site of type (Object, Object, long)String, and its result is the map key
   * used by register.
   */
  private static String siteKey(Object h, Object d, long baseSeed) {
    var linked = CallSiteLinkage.cells.get(4);
    if (linked == null) {
      try {
        linked =
            CallSiteLinkage.keep(
                4,
                CallSiteLinkage.site(
                    bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", keyType()),
                null);
      } catch (LinkageError e) {
        linked = CallSiteLinkage.keep(4, null, e);
      }
    }
    try {
      return ((String)
          ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(h, d, baseSeed));
    } catch (Throwable thrown) {
      throw CallSiteLinkage.pass(thrown);
    }
  }

  private static java.lang.invoke.MethodType voidType() {
    var types = new Class<?>[] {Object.class, Object.class, long.class};
    return java.lang.invoke.MethodType.methodType(void.class, types);
  }

  /**
   * Slot 5 holds a void call site used for queued handlers. Slots 6, 8 and 9 follow the same
   * pattern with their own cells, so each action links separately.
   */
  private static void siteQueuedDispatch(Object target, Object args, long offset) {
    var linked = CallSiteLinkage.cells.get(5);
    if (linked == null) {
      try {
        linked =
            CallSiteLinkage.keep(
                5,
                CallSiteLinkage.site(
                    bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", voidType()),
                null);
      } catch (LinkageError e) {
        linked = CallSiteLinkage.keep(5, null, e);
      }
    }
    try {
      ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(target, args, offset);
      return;
    } catch (Throwable thrown) {
      throw CallSiteLinkage.pass(thrown);
    }
  }

  private static void siteQueuedError(Object target, Object args, long offset) {
    var linked = CallSiteLinkage.cells.get(6);
    if (linked == null) {
      try {
        linked =
            CallSiteLinkage.keep(
                6,
                CallSiteLinkage.site(
                    bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", voidType()),
                null);
      } catch (LinkageError e) {
        linked = CallSiteLinkage.keep(6, null, e);
      }
    }
    try {
      ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(target, args, offset);
      return;
    } catch (Throwable thrown) {
      throw CallSiteLinkage.pass(thrown);
    }
  }

  private static java.lang.invoke.MethodType readyType() {
    var types = new Class<?>[] {Object.class, Object.class, long.class};
    return java.lang.invoke.MethodType.methodType(boolean.class, types);
  }

  /**
   * Slot 7 holds a call site of type (Object, Object, long)boolean, and run uses it to check each
   * keyed handler before processing it.
   */
  private static boolean siteReady(Object d, Object m, long nameSeed) {
    var linked = CallSiteLinkage.cells.get(7);
    if (linked == null) {
      try {
        linked =
            CallSiteLinkage.keep(
                7,
                CallSiteLinkage.site(
                    bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", readyType()),
                null);
      } catch (LinkageError e) {
        linked = CallSiteLinkage.keep(7, null, e);
      }
    }
    try {
      return ((boolean)
          ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(d, m, nameSeed));
    } catch (Throwable thrown) {
      throw CallSiteLinkage.pass(thrown);
    }
  }

  private static void sitePendingProcess(Object target, Object args, long offset) {
    var linked = CallSiteLinkage.cells.get(8);
    if (linked == null) {
      try {
        linked =
            CallSiteLinkage.keep(
                8,
                CallSiteLinkage.site(
                    bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", voidType()),
                null);
      } catch (LinkageError e) {
        linked = CallSiteLinkage.keep(8, null, e);
      }
    }
    try {
      ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(target, args, offset);
      return;
    } catch (Throwable thrown) {
      throw CallSiteLinkage.pass(thrown);
    }
  }

  private static void sitePendingError(Object target, Object args, long offset) {
    var linked = CallSiteLinkage.cells.get(9);
    if (linked == null) {
      try {
        linked =
            CallSiteLinkage.keep(
                9,
                CallSiteLinkage.site(
                    bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", voidType()),
                null);
      } catch (LinkageError e) {
        linked = CallSiteLinkage.keep(9, null, e);
      }
    }
    try {
      ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(target, args, offset);
      return;
    } catch (Throwable thrown) {
      throw CallSiteLinkage.pass(thrown);
    }
  }

  /**
   * The array has one slot for each entry returned by siteModes. INFINITE maps to 1, ONE_TIMED
   * maps to 2 and every other ordinal stays 0. If a constant is missing at runtime,
   * NoSuchFieldError leaves its slot at 0 instead of failing.
   */
  static int[] buildOrdinalIndexMap(Object[] args) {
    int[] map = ordinalIndexMap;
    if (map != null) {
      return map;
    }
    map = new int[siteModes(92321177803061372L).length];
    try {
      map[Mode.INFINITE.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
      // constant absent at runtime
    }
    try {
      map[Mode.ONE_TIMED.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
      // constant absent at runtime
    }
    // Two threads racing here may each build an array, but the contents are the same, so whichever
    // write lands last is correct.
    ordinalIndexMap = map;
    return map;
  }
}
