/*
 * Runs the entries collected by addFile one at a time. It first passes an entry count and a summed
 * size to an event call. Then, for each entry, it requests an OperationResult up to a per-entry
 * attempt limit. The run stops at the first entry that reports a cancel request or gets no success
 * status from its attempts. Every call on entries, on the store and on this job goes through a
 * CallSite slot in CallSiteLinkage.cells. Each slot is linked once through a static bootstrap
 * method and reused afterwards, and a failed link is remembered and rethrown on later calls. Text
 * for the store and the log comes from a seven-entry table unpacked in the static initializer and
 * finished, with caching, by decodeString.
 */
package network.sonoyuncu.launcher.installer;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReferenceArray;

import network.sonoyuncu.launcher.CallSiteBootstrap;

import org.apache.logging.log4j.LogManager;

/**
 * Declared abstract, so only subclasses are created. This layer keeps the entry list and the
 * ordered run in downloadAll, and its private static helpers share no per-instance state apart
 * from files.
 */
public abstract class DownloadJob extends AbstractDownloadTask {

    /**
     * Entries in the order added, which is also the download order; downloadAll reads them by
     * index from 0. Null and duplicate entries are both accepted, and both count toward the list
     * size reported first.
     */
    private List<Downloadable> files = new ArrayList<>();
    /**
     * Holds the output of the static initializer's first pass, seven entries indexed 0 to 6.
     * decodeString transforms these further before use.
     */
    private static final String[] encodedStrings;
    /**
     * Lazy cache filled per index by decodeString; a null slot means that entry has not been
     * computed yet.
     */
    private static final String[] decodedStrings;

    // Unpacks the encrypted string table; the first packed group uses key 51, the second key 66.
    static {
        // Seven slots filled in order by count across both packed groups, so the two groups
        // together must not hold more than seven chunks.
        String[] decoded = new String[7];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        // Length of the first chunk. Each later length is read from the char that follows the
        // previous chunk, so every entry after the first is laid out as one length char followed
        // by that many chars.
        char chunkLength = '\u001d';
        // Starts at -1 so that the position++ before each substring lands on the first char, and
        // on later rounds just past a length char.
        int position = -1;
        outer:
        while (true) {
            // Reset to 51 each time the outer loop restarts, which happens only while the first
            // group is still being read.
            int key = 51;
            position++;
            String chunk = packed.substring(position, position + chunkLength);
            // -1 routes chunks of the first group to the default branch below; 0 marks the second
            // group and is set once the first group is exhausted.
            int stage = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int index = 0;
                // The do-while touches chars[0] before testing the bound, so every chunk length
                // must be at least 1.
                do {
                    int mask;
                    // The per-char mask cycles with period 7 over the index, and each char is
                    // XORed with key ^ mask. Example: index 0 under key 51 gives 51 ^ 73 = 122,
                    // index 7 reuses mask 73, and index 0 under key 66 gives 66 ^ 73 = 11.
                    switch (index % 7) {
                        case 0:
                            mask = 73;
                            break;
                        case 1:
                            mask = 21;
                            break;
                        case 2:
                            mask = 81;
                            break;
                        case 3:
                            mask = 86;
                            break;
                        case 4:
                            mask = 107;
                            break;
                        case 5:
                            mask = 85;
                            break;
                        default:
                            mask = 48;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (key ^ mask));
                    index++;
                } while (index < chars.length);
                // Interned so that equal entries share one instance.
                String value = new String(chars).intern();
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        // Advances past this chunk. If data remains, the char there becomes the
                        // next length, and break leaves only the switch. Control then falls to the
                        // key = 66 step, so the second group keeps its key.
                        if ((position += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(position);
                            break;
                        }
                        // The second group is exhausted, so the table is published and an empty
                        // cache of matching size is created before both loops end. These are the
                        // only assignments of the two final fields.
                        encodedStrings = decoded;
                        decodedStrings = new String[7];
                        break outer;
                    default:
                        decoded[count++] = value;
                        // Same advance as in case 0, but continue outer restarts with key 51 and a
                        // position++ that skips the length char.
                        if ((position += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(position);
                            continue outer;
                        }
                        // The first group is exhausted. Processing switches to the second packed
                        // source and restarts position at -1. The space char sets the first length
                        // of the second group to its char code, 32.
                        packed = "";
                        packedLength = ""
                                .length();
                        chunkLength = ' ';
                        position = -1;
                        break;
                }
                // Reached only from the two transitions above. It prepares the next chunk of the
                // second group under key 66 and sets stage 0, so further chunks take case 0.
                key = 66;
                position++;
                chunk = packed.substring(position, position + chunkLength);
                stage = 0;
            }
        }
    }

    /**
     * Expects args[0] to be a Downloadable. Any other type throws ClassCastException and an empty
     * array throws ArrayIndexOutOfBoundsException, in both cases before the list changes. A null
     * element casts without error and is appended, and extra elements are ignored.
     */
    public void addFile(Object[] args) {
        Downloadable file = (Downloadable) args[0];
        files.add(file);
    }

    /**
     * Returns true only when the run ends without a cancel request and no entry was recorded as
     * failed. A cancel returns false after the slot-12 call, and an empty list returns false
     * before any entry is tried. Entries are handled strictly one after another in this loop.
     */
    @Override
    public boolean downloadAll(Object[] args) {
        // The outer try exists so that every Throwable, checked or not, is routed through
        // rethrowUnchecked and reaches the caller as the original object.
        try {
            boolean cancelled = false;
            // Keyed by list index and filled only for indices actually attempted. Because the loop
            // breaks on the first failure, at most one value is false, and it belongs to the
            // highest index present.
            Map<Integer, Boolean> result = new HashMap<>();
            // This single instance is handed to the slot 0, 2 and 4 calls and to both event calls.
            ValueStore store = new ValueStore();

            // Passes the store together with a two-element array holding table string 2 and the
            // entry count, which includes any null entries.
            callPut(store, new Object[]{decodeString(-18564, -24755), files.size()}, 66139528510811293L);

            // Example: entries of size 100 and 250 plus one whose slot-14 check returns false give
            // a total of 100 + 250 + 1 = 351. An entry that fails the check adds 1 instead of its
            // size.
            long totalSize = 0L;
            for (int i = 0; i < files.size(); i++) {
                Downloadable file = files.get(i);
                totalSize += !callIsValid(file, new Object[0], 88116762744026942L)
                        ? 1L
                        : callGetSize(file, new Object[0], 83452385304418679L);
            }

            // Same shape as the count call but carries table string 0 and the summed size. It
            // links its own slot (2) even though its method type matches slot 0.
            callPut2(store, new Object[]{decodeString(-18562, 32127), totalSize}, 66139528510811293L);
            try {
                // Fired after both values are passed and before the empty-list check, so for an
                // empty list a handler sees a count of 0 and a total of 0. Only Exception is
                // swallowed, so an Error thrown here still reaches the outer catch and leaves the
                // method.
                callFireEvent(this, new Object[]{DownloadEvent.DOWNLOADER_INFO, store}, 77771737330743166L);
            } catch (Exception ignored) {
                // a failing event handler does not stop the download
            }

            // An empty list ends the run with false, and neither the summary log nor the finish
            // call runs.
            if (files == null || files.isEmpty())
                return false;

            for (int i = 0; i < files.size(); i++) {
                Downloadable file = files.get(i);
                // A null entry gets no event and no result entry, so it does not affect the final
                // outcome.
                if (file == null)
                    continue;
                // The position is 1-based, so the first entry reports 1, and a skipped null entry
                // leaves a gap in the numbers. It is sent with table string 4.
                callPut3(store, new Object[]{decodeString(-18566, 6196), i + 1}, 66139528510811293L);
                try {
                    callFireEvent2(this, new Object[]{DownloadEvent.DOWNLOADER_NEXT_FILE, store, file}, 95059061051495858L);
                } catch (Exception ignored) {
                    // a failing event handler does not stop the download
                }
                // The attempt limit comes from slot 7 only when slot 6 returns true; otherwise it
                // is 1. A limit of 0 or less runs no attempt and leaves success false, which
                // records the entry as failed and ends the run.
                final int maxTry = callHasUpdate(file, new Object[0], 100208018332835674L)
                        ? callGetRetryCount(file, new Object[0], 93572006311738315L)
                        : 1;

                boolean success = false;
                boolean cancelRequested = false;
                // Each attempt ends the loop on a null result, a cancel request or a success
                // status. Any other status is logged, and the next attempt follows at once with no
                // pause.
                for (int attempt = 0; attempt < maxTry; attempt++) {
                    OperationResult operationResult = callDownload(this, new Object[]{file}, 100167559875779667L);
                    // A null result ends the attempts with success still false, so it counts as a
                    // failure rather than a cancel.
                    if (operationResult == null)
                        break;
                    DownloadStatus status = callGetStatus(operationResult, new Object[0], 79566208325892026L);
                    // Checked before the success statuses. A cancel request therefore counts as
                    // neither success nor failure, and no result entry is written for this index.
                    if (status == DownloadStatus.DOWNLOAD_CANCEL_REQESTED) {
                        cancelRequested = true;
                        break;
                    }
                    // SUCCESS and SUCCESS_WITHOUT_DOWNLOAD both count as success.
                    if (status == DownloadStatus.SUCCESS || status == DownloadStatus.SUCCESS_WITHOUT_DOWNLOAD) {
                        success = true;
                        break;
                    }
                    // Logged at info level once per unsuccessful attempt. The line holds the id
                    // from slot 11, the zero-based attempt number, the limit, table strings 5 and
                    // 1, and the status fetched again through slot 10 with the same key slot 9
                    // used.
                    LogManager.getRootLogger().info("" + callGetId(file, new Object[0], 79206021790012322L)
                            + decodeString(-18565, -2710) + attempt + "" + maxTry
                            + decodeString(-18561, 19364)
                            + callGetStatus2(operationResult, new Object[0], 79566208325892026L) + "");
                }
                // A cancel stops the loop over entries at once, so later entries are never
                // attempted and get no result entry.
                if (cancelRequested) {
                    cancelled = true;
                    break;
                }
                // the first file that cannot be fetched ends the whole run
                if (!success) {
                    result.put(i, false);
                    break;
                }
                result.put(i, true);
            }

            // A cancel takes precedence over the results. Slot 12 is called with this job and an
            // empty array, and neither the failure log nor the finish call runs.
            if (cancelled) {
                callOnCancel(this, new Object[0], 96147156603925612L);
                return false;
            }

            // Starts true, so a run in which every entry was null or every attempted entry
            // succeeded reports success.
            boolean allSucceeded = true;
            // HashMap order is not index order, but the loop stops at the first false value and
            // only one can exist, so the index it logs is that of the failed entry.
            for (Map.Entry<Integer, Boolean> entry : result.entrySet()) {
                if (entry.getValue())
                    continue;
                allSucceeded = false;
                // Logs the failed index followed by table string 3.
                LogManager.getRootLogger().info(entry.getKey() + decodeString(-18563, -16755));
                break;
            }
            // Logs table string 6 on every outcome that reaches this point, before the finish
            // call.
            LogManager.getRootLogger().info(decodeString(-18568, 18160));
            // Slot 13 receives the same flag that is returned, wrapped in a one-element array. If
            // that call throws, the exception propagates and no value is returned.
            callFinish(this, new Object[]{allSucceeded}, 86144978750224126L);
            return allSucceeded;
        } catch (Throwable throwable) {
            // rethrowUnchecked never returns. The throw keyword only satisfies flow analysis, and
            // the exception that escapes is the original throwable.
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * Links slot 0 lazily on first use. It builds a CallSite from the bootstrap handle, a lookup
     * for this class, an empty name and the (Object, Object, long)void type, then invokes the
     * site's target. The parameter types must stay Object, Object, long, because invokeExact needs
     * the static argument types to equal the CallSite type exactly.
     */
    private static void callPut(Object target, Object sourceOne, long sourceTwo) {
        // A non-null slot holds either a linked site or a stored error. get() rethrows a stored
        // error on every call, so a failed link is never retried.
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(0);
        if (linkage == null) {
            try {
                // If another thread has already stored an entry, keep returns that entry and this
                // newly built site is dropped.
                linkage = CallSiteLinkage.keep(0, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidType()), null);
            } catch (LinkageError failure) {
                // Only LinkageError is caught. BootstrapMethodError extends it, so failures that
                // site wraps are stored here as well.
                linkage = CallSiteLinkage.keep(0, null, failure);
            }
        }
        // getTarget is read on every call, so a MutableCallSite or VolatileCallSite that is
        // retargeted later takes effect on the next call.
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(target, sourceOne, sourceTwo);
        } catch (Throwable throwable) {
            // pass rethrows whatever the target threw, including checked exceptions, without
            // wrapping.
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Slot 1 caches the handle for CallSiteBootstrap.a with the (Lookup, String,
     * MethodType)CallSite type. Every call helper fetches it through here when it links its own
     * slot for the first time.
     */
    private static MethodHandle bootstrapHandle() {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(1);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(1, MethodHandles.lookup()
                    .findStatic(CallSiteBootstrap.class, "a", bootstrapType()), null);
            } catch (ReflectiveOperationException failure) {
                // Reflective failures are turned into the matching LinkageError by failure, so the
                // slot holds a throwable that get() can rethrow without a checked declaration.
                linkage = CallSiteLinkage.keep(1, null, CallSiteLinkage.failure(failure));
            } catch (LinkageError failure) {
                linkage = CallSiteLinkage.keep(1, null, failure);
            }
        }
        // If the lookup failed, this throws the stored error. The error surfaces inside the
        // caller's own link attempt, where it is caught and stored in the caller's slot too.
        return (MethodHandle) linkage.get();
    }

    /**
     * This is the exact signature findStatic matches. A bootstrap method declared with any other
     * parameter or return types makes the lookup fail with NoSuchMethodException.
     */
    private static MethodType bootstrapType() {
        return MethodType.methodType(CallSite.class, new Class<?>[] {
            MethodHandles.Lookup.class, String.class, MethodType.class
        });
    }

    /**
     * Shared by the helpers whose linked target returns nothing: slots 0, 2, 3, 4, 5, 12 and 13.
     */
    private static MethodType voidType() {
        return MethodType.methodType(void.class, new Class<?>[] {
            Object.class, Object.class, long.class
        });
    }

    /**
     * Identical to callPut apart from using slot 2, so the two calls link and cache separate
     * CallSite objects.
     */
    private static void callPut2(Object argOne, Object argTwo, long argThree) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(2);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(2, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidType()), null);
            } catch (LinkageError failure) {
                linkage = CallSiteLinkage.keep(2, null, failure);
            }
        }
        try {
            MethodHandle target = ((CallSite) linkage.get()).getTarget();
            target.invokeExact(argOne, argTwo, argThree);
        } catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Slot 3. downloadAll passes it this job and an array holding the info event constant and the
     * store.
     */
    private static void callFireEvent(Object receiver, Object arguments, long siteKey) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(3);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(3, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidType()), null);
            } catch (LinkageError failure) {
                linkage = CallSiteLinkage.keep(3, null, failure);
            }
        }
        try {
            MethodHandle target = ((CallSite) linkage.get()).getTarget();
            target.invokeExact(receiver, arguments, siteKey);
        } catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Slot 4, with the same void shape; downloadAll uses it for the 1-based position of each
     * entry.
     */
    private static void callPut3(Object receiver, Object arguments, long siteKey) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(4);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(4, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidType()), null);
            } catch (LinkageError failure) {
                linkage = CallSiteLinkage.keep(4, null, failure);
            }
        }
        try {
            MethodHandle target = ((CallSite) linkage.get()).getTarget();
            target.invokeExact(receiver, arguments, siteKey);
        } catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Slot 5. It receives the next-file event, the store and the entry itself in a three-element
     * array.
     */
    private static void callFireEvent2(Object receiver, Object arguments, long siteKey) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(5);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(5, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidType()), null);
            } catch (LinkageError failure) {
                linkage = CallSiteLinkage.keep(5, null, failure);
            }
        }
        try {
            MethodHandle target = ((CallSite) linkage.get()).getTarget();
            target.invokeExact(receiver, arguments, siteKey);
        } catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Slot 6; downloadAll calls it once per non-null entry, and its result selects whether slot 7
     * supplies the attempt limit.
     */
    private static boolean callHasUpdate(Object receiver, Object arguments, long siteKey) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(6);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(6, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", booleanType()), null);
            } catch (LinkageError failure) {
                linkage = CallSiteLinkage.keep(6, null, failure);
            }
        }
        try {
            MethodHandle target = ((CallSite) linkage.get()).getTarget();
            // The (boolean) cast fixes the call's return type to boolean to match booleanType().
            // Casting to Boolean instead would make invokeExact throw WrongMethodTypeException.
            return (boolean) target.invokeExact(receiver, arguments, siteKey);
        } catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Shared by slots 6 and 14.
     */
    private static MethodType booleanType() {
        return MethodType.methodType(boolean.class, new Class<?>[] {
            Object.class, Object.class, long.class
        });
    }

    /**
     * Slot 7; its result is used as the attempt limit only when slot 6 returned true.
     */
    private static int callGetRetryCount(Object receiver, Object arguments, long siteKey) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(7);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(7, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", intType()), null);
            } catch (LinkageError failure) {
                linkage = CallSiteLinkage.keep(7, null, failure);
            }
        }
        try {
            MethodHandle target = ((CallSite) linkage.get()).getTarget();
            return (int) target.invokeExact(receiver, arguments, siteKey);
        } catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Used only by slot 7.
     */
    private static MethodType intType() {
        return MethodType.methodType(int.class, new Class<?>[] {
            Object.class, Object.class, long.class
        });
    }

    /**
     * Slot 8, called once per attempt with this job as receiver and the entry in a one-element
     * array. A null return is allowed and handled by the caller.
     */
    private static OperationResult callDownload(Object receiver, Object arguments, long siteKey) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(8);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(8, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", operationResultType()), null);
            } catch (LinkageError failure) {
                linkage = CallSiteLinkage.keep(8, null, failure);
            }
        }
        try {
            MethodHandle target = ((CallSite) linkage.get()).getTarget();
            return (OperationResult) target.invokeExact(receiver, arguments, siteKey);
        } catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * The return type is OperationResult itself, so the cast in callDownload must name that exact
     * class for invokeExact to match.
     */
    private static MethodType operationResultType() {
        return MethodType.methodType(OperationResult.class, new Class<?>[] {
            Object.class, Object.class, long.class
        });
    }

    /**
     * Slot 9; the status it returns decides whether the attempt loop stops.
     */
    private static DownloadStatus callGetStatus(Object receiver, Object arguments, long siteKey) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(9);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(9, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", downloadStatusType()), null);
            } catch (LinkageError failure) {
                linkage = CallSiteLinkage.keep(9, null, failure);
            }
        }
        try {
            MethodHandle target = ((CallSite) linkage.get()).getTarget();
            return (DownloadStatus) target.invokeExact(receiver, arguments, siteKey);
        } catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Shared by slots 9 and 10.
     */
    private static MethodType downloadStatusType() {
        return MethodType.methodType(DownloadStatus.class, new Class<?>[] {
            Object.class, Object.class, long.class
        });
    }

    /**
     * Slot 10 links separately from slot 9, even though downloadAll passes the same receiver and
     * key. It is called only on the logging path.
     */
    private static DownloadStatus callGetStatus2(Object receiver, Object arguments, long siteKey) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(10);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(10, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", downloadStatusType()), null);
            } catch (LinkageError failure) {
                linkage = CallSiteLinkage.keep(10, null, failure);
            }
        }
        try {
            MethodHandle target = ((CallSite) linkage.get()).getTarget();
            return (DownloadStatus) target.invokeExact(receiver, arguments, siteKey);
        } catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Slot 11; its String result is used only in the attempt log line.
     */
    private static String callGetId(Object receiver, Object arguments, long siteKey) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(11);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(11, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType()), null);
            } catch (LinkageError failure) {
                linkage = CallSiteLinkage.keep(11, null, failure);
            }
        }
        try {
            MethodHandle target = ((CallSite) linkage.get()).getTarget();
            return (String) target.invokeExact(receiver, arguments, siteKey);
        } catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    private static MethodType stringType() {
        return MethodType.methodType(String.class, new Class<?>[] {
            Object.class, Object.class, long.class
        });
    }

    /**
     * Slot 12; it runs at most once per run, and only after a cancel request.
     */
    private static void callOnCancel(Object receiver, Object arguments, long siteKey) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(12);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(12, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidType()), null);
            } catch (LinkageError failure) {
                linkage = CallSiteLinkage.keep(12, null, failure);
            }
        }
        try {
            MethodHandle target = ((CallSite) linkage.get()).getTarget();
            target.invokeExact(receiver, arguments, siteKey);
        } catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Slot 13; it runs once for each run that is neither empty nor cancelled.
     */
    private static void callFinish(Object receiver, Object arguments, long siteKey) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(13);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(13, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidType()), null);
            } catch (LinkageError failure) {
                linkage = CallSiteLinkage.keep(13, null, failure);
            }
        }
        try {
            MethodHandle target = ((CallSite) linkage.get()).getTarget();
            target.invokeExact(receiver, arguments, siteKey);
        } catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Slot 14; a false result makes the size total add 1 instead of calling slot 15.
     */
    private static boolean callIsValid(Object receiver, Object arguments, long siteKey) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(14);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(14, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", booleanType()), null);
            } catch (LinkageError failure) {
                linkage = CallSiteLinkage.keep(14, null, failure);
            }
        }
        try {
            MethodHandle target = ((CallSite) linkage.get()).getTarget();
            return (boolean) target.invokeExact(receiver, arguments, siteKey);
        } catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Slot 15 is the last of the sixteen cells, so any new helper needs a larger cells array.
     */
    private static long callGetSize(Object receiver, Object arguments, long siteKey) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(15);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(15, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", longType()), null);
            } catch (LinkageError failure) {
                linkage = CallSiteLinkage.keep(15, null, failure);
            }
        }
        try {
            MethodHandle target = ((CallSite) linkage.get()).getTarget();
            // The (long) cast must match longType() exactly for invokeExact.
            return (long) target.invokeExact(receiver, arguments, siteKey);
        } catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Used only by slot 15.
     */
    private static MethodType longType() {
        return MethodType.methodType(long.class, new Class<?>[] {
            Object.class, Object.class, long.class
        });
    }

    // Decrypts one entry of the string table on first use and caches it.
    private static String decodeString(int id, int seed) {
        // XORs the id with 0xffffb77e and keeps the low 16 bits to get the table index: -18564
        // gives 2, and the ids used in downloadAll cover 0 to 6. Any other id gives an index past
        // the seven-entry arrays and throws ArrayIndexOutOfBoundsException.
        int index = (id ^ 0xffffb77e) & 65535;
        // Once an index is cached, later calls return the stored value whatever seed they pass.
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            // The low byte of the first char picks one of 256 offsets from the switch, so a char
            // above 255 is reduced to its low byte first.
            int selector = chars[0] & 255;
            int mask;
            switch (selector) {
                case 0:
                    mask = 208;
                    break;
                case 1:
                    mask = 72;
                    break;
                case 2:
                    mask = 230;
                    break;
                case 3:
                    mask = 7;
                    break;
                case 4:
                    mask = 144;
                    break;
                case 5:
                    mask = 121;
                    break;
                case 6:
                    mask = 196;
                    break;
                case 7:
                    mask = 244;
                    break;
                case 8:
                    mask = 146;
                    break;
                case 9:
                    mask = 117;
                    break;
                case 10:
                    mask = 241;
                    break;
                case 11:
                    mask = 68;
                    break;
                case 12:
                    mask = 163;
                    break;
                case 13:
                    mask = 125;
                    break;
                case 14:
                    mask = 134;
                    break;
                case 15:
                    mask = 250;
                    break;
                case 16:
                    mask = 94;
                    break;
                case 17:
                    mask = 158;
                    break;
                case 18:
                    mask = 2;
                    break;
                case 19:
                    mask = 166;
                    break;
                case 20:
                    mask = 118;
                    break;
                case 21:
                    mask = 197;
                    break;
                case 22:
                    mask = 98;
                    break;
                case 23:
                    mask = 130;
                    break;
                case 24:
                    mask = 19;
                    break;
                case 25:
                    mask = 88;
                    break;
                case 26:
                    mask = 185;
                    break;
                case 27:
                    mask = 159;
                    break;
                case 28:
                    mask = 187;
                    break;
                case 29:
                    mask = 103;
                    break;
                case 30:
                    mask = 99;
                    break;
                case 31:
                    mask = 184;
                    break;
                case 32:
                    mask = 74;
                    break;
                case 33:
                    mask = 47;
                    break;
                case 34:
                    mask = 143;
                    break;
                case 35:
                    mask = 231;
                    break;
                case 36:
                    mask = 157;
                    break;
                case 37:
                    mask = 18;
                    break;
                case 38:
                    mask = 198;
                    break;
                case 39:
                    mask = 167;
                    break;
                case 40:
                    mask = 84;
                    break;
                case 41:
                    mask = 214;
                    break;
                case 42:
                    mask = 156;
                    break;
                case 43:
                    mask = 174;
                    break;
                case 44:
                    mask = 170;
                    break;
                case 45:
                    mask = 165;
                    break;
                case 46:
                    mask = 37;
                    break;
                case 47:
                    mask = 229;
                    break;
                case 48:
                    mask = 17;
                    break;
                case 49:
                    mask = 139;
                    break;
                case 50:
                    mask = 180;
                    break;
                case 51:
                    mask = 59;
                    break;
                case 52:
                    mask = 216;
                    break;
                case 53:
                    mask = 179;
                    break;
                case 54:
                    mask = 132;
                    break;
                case 55:
                    mask = 209;
                    break;
                case 56:
                    mask = 32;
                    break;
                case 57:
                    mask = 82;
                    break;
                case 58:
                    mask = 66;
                    break;
                case 59:
                    mask = 154;
                    break;
                case 60:
                    mask = 42;
                    break;
                case 61:
                    mask = 5;
                    break;
                case 62:
                    mask = 152;
                    break;
                case 63:
                    mask = 16;
                    break;
                case 64:
                    mask = 254;
                    break;
                case 65:
                    mask = 234;
                    break;
                case 66:
                    mask = 49;
                    break;
                case 67:
                    mask = 205;
                    break;
                case 68:
                    mask = 193;
                    break;
                case 69:
                    mask = 54;
                    break;
                case 70:
                    mask = 235;
                    break;
                case 71:
                    mask = 31;
                    break;
                case 72:
                    mask = 96;
                    break;
                case 73:
                    mask = 36;
                    break;
                case 74:
                    mask = 201;
                    break;
                case 75:
                    mask = 113;
                    break;
                case 76:
                    mask = 45;
                    break;
                case 77:
                    mask = 58;
                    break;
                case 78:
                    mask = 147;
                    break;
                case 79:
                    mask = 8;
                    break;
                case 80:
                    mask = 190;
                    break;
                case 81:
                    mask = 171;
                    break;
                case 82:
                    mask = 181;
                    break;
                case 83:
                    mask = 112;
                    break;
                case 84:
                    mask = 225;
                    break;
                case 85:
                    mask = 34;
                    break;
                case 86:
                    mask = 22;
                    break;
                case 87:
                    mask = 115;
                    break;
                case 88:
                    mask = 90;
                    break;
                case 89:
                    mask = 51;
                    break;
                case 90:
                    mask = 213;
                    break;
                case 91:
                    mask = 62;
                    break;
                case 92:
                    mask = 12;
                    break;
                case 93:
                    mask = 52;
                    break;
                case 94:
                    mask = 221;
                    break;
                case 95:
                    mask = 160;
                    break;
                case 96:
                    mask = 136;
                    break;
                case 97:
                    mask = 233;
                    break;
                case 98:
                    mask = 188;
                    break;
                case 99:
                    mask = 248;
                    break;
                case 100:
                    mask = 194;
                    break;
                case 101:
                    mask = 232;
                    break;
                case 102:
                    mask = 21;
                    break;
                case 103:
                    mask = 224;
                    break;
                case 104:
                    mask = 13;
                    break;
                case 105:
                    mask = 101;
                    break;
                case 106:
                    mask = 251;
                    break;
                case 107:
                    mask = 220;
                    break;
                case 108:
                    mask = 223;
                    break;
                case 109:
                    mask = 168;
                    break;
                case 110:
                    mask = 4;
                    break;
                case 111:
                    mask = 237;
                    break;
                case 112:
                    mask = 215;
                    break;
                case 113:
                    mask = 189;
                    break;
                case 114:
                    mask = 148;
                    break;
                case 115:
                    mask = 120;
                    break;
                case 116:
                    mask = 206;
                    break;
                case 117:
                    mask = 137;
                    break;
                case 118:
                    mask = 78;
                    break;
                case 119:
                    mask = 238;
                    break;
                case 120:
                    mask = 10;
                    break;
                case 121:
                    mask = 0;
                    break;
                case 122:
                    mask = 140;
                    break;
                case 123:
                    mask = 150;
                    break;
                case 124:
                    mask = 169;
                    break;
                case 125:
                    mask = 55;
                    break;
                case 126:
                    mask = 64;
                    break;
                case 127:
                    mask = 116;
                    break;
                case 128:
                    mask = 75;
                    break;
                case 129:
                    mask = 77;
                    break;
                case 130:
                    mask = 108;
                    break;
                case 131:
                    mask = 67;
                    break;
                case 132:
                    mask = 131;
                    break;
                case 133:
                    mask = 212;
                    break;
                case 134:
                    mask = 46;
                    break;
                case 135:
                    mask = 43;
                    break;
                case 136:
                    mask = 200;
                    break;
                case 137:
                    mask = 39;
                    break;
                case 138:
                    mask = 177;
                    break;
                case 139:
                    mask = 183;
                    break;
                case 140:
                    mask = 11;
                    break;
                case 141:
                    mask = 129;
                    break;
                case 142:
                    mask = 219;
                    break;
                case 143:
                    mask = 1;
                    break;
                case 144:
                    mask = 79;
                    break;
                case 145:
                    mask = 236;
                    break;
                case 146:
                    mask = 138;
                    break;
                case 147:
                    mask = 6;
                    break;
                case 148:
                    mask = 240;
                    break;
                case 149:
                    mask = 210;
                    break;
                case 150:
                    mask = 207;
                    break;
                case 151:
                    mask = 186;
                    break;
                case 152:
                    mask = 133;
                    break;
                case 153:
                    mask = 202;
                    break;
                case 154:
                    mask = 109;
                    break;
                case 155:
                    mask = 26;
                    break;
                case 156:
                    mask = 110;
                    break;
                case 157:
                    mask = 104;
                    break;
                case 158:
                    mask = 53;
                    break;
                case 159:
                    mask = 153;
                    break;
                case 160:
                    mask = 164;
                    break;
                case 161:
                    mask = 20;
                    break;
                case 162:
                    mask = 119;
                    break;
                case 163:
                    mask = 249;
                    break;
                case 164:
                    mask = 176;
                    break;
                case 165:
                    mask = 92;
                    break;
                case 166:
                    mask = 182;
                    break;
                case 167:
                    mask = 211;
                    break;
                case 168:
                    mask = 60;
                    break;
                case 169:
                    mask = 9;
                    break;
                case 170:
                    mask = 128;
                    break;
                case 171:
                    mask = 255;
                    break;
                case 172:
                    mask = 239;
                    break;
                case 173:
                    mask = 123;
                    break;
                case 174:
                    mask = 217;
                    break;
                case 175:
                    mask = 222;
                    break;
                case 176:
                    mask = 162;
                    break;
                case 177:
                    mask = 253;
                    break;
                case 178:
                    mask = 102;
                    break;
                case 179:
                    mask = 76;
                    break;
                case 180:
                    mask = 173;
                    break;
                case 181:
                    mask = 93;
                    break;
                case 182:
                    mask = 57;
                    break;
                case 183:
                    mask = 107;
                    break;
                case 184:
                    mask = 105;
                    break;
                case 185:
                    mask = 161;
                    break;
                case 186:
                    mask = 252;
                    break;
                case 187:
                    mask = 95;
                    break;
                case 188:
                    mask = 48;
                    break;
                case 189:
                    mask = 50;
                    break;
                case 190:
                    mask = 155;
                    break;
                case 191:
                    mask = 245;
                    break;
                case 192:
                    mask = 24;
                    break;
                case 193:
                    mask = 175;
                    break;
                case 194:
                    mask = 81;
                    break;
                case 195:
                    mask = 71;
                    break;
                case 196:
                    mask = 40;
                    break;
                case 197:
                    mask = 172;
                    break;
                case 198:
                    mask = 87;
                    break;
                case 199:
                    mask = 35;
                    break;
                case 200:
                    mask = 204;
                    break;
                case 201:
                    mask = 218;
                    break;
                case 202:
                    mask = 63;
                    break;
                case 203:
                    mask = 89;
                    break;
                case 204:
                    mask = 122;
                    break;
                case 205:
                    mask = 23;
                    break;
                case 206:
                    mask = 141;
                    break;
                case 207:
                    mask = 41;
                    break;
                case 208:
                    mask = 80;
                    break;
                case 209:
                    mask = 149;
                    break;
                case 210:
                    mask = 228;
                    break;
                case 211:
                    mask = 28;
                    break;
                case 212:
                    mask = 44;
                    break;
                case 213:
                    mask = 56;
                    break;
                case 214:
                    mask = 65;
                    break;
                case 215:
                    mask = 151;
                    break;
                case 216:
                    mask = 97;
                    break;
                case 217:
                    mask = 114;
                    break;
                case 218:
                    mask = 145;
                    break;
                case 219:
                    mask = 178;
                    break;
                case 220:
                    mask = 199;
                    break;
                case 221:
                    mask = 195;
                    break;
                case 222:
                    mask = 100;
                    break;
                case 223:
                    mask = 83;
                    break;
                case 224:
                    mask = 191;
                    break;
                case 225:
                    mask = 124;
                    break;
                case 226:
                    mask = 135;
                    break;
                case 227:
                    mask = 3;
                    break;
                case 228:
                    mask = 247;
                    break;
                case 229:
                    mask = 70;
                    break;
                case 230:
                    mask = 192;
                    break;
                case 231:
                    mask = 25;
                    break;
                case 232:
                    mask = 106;
                    break;
                case 233:
                    mask = 29;
                    break;
                case 234:
                    mask = 86;
                    break;
                case 235:
                    mask = 14;
                    break;
                case 236:
                    mask = 242;
                    break;
                case 237:
                    mask = 203;
                    break;
                case 238:
                    mask = 73;
                    break;
                case 239:
                    mask = 127;
                    break;
                case 240:
                    mask = 33;
                    break;
                case 241:
                    mask = 27;
                    break;
                case 242:
                    mask = 38;
                    break;
                case 243:
                    mask = 227;
                    break;
                case 244:
                    mask = 69;
                    break;
                case 245:
                    mask = 142;
                    break;
                case 246:
                    mask = 246;
                    break;
                case 247:
                    mask = 126;
                    break;
                case 248:
                    mask = 91;
                    break;
                case 249:
                    mask = 30;
                    break;
                case 250:
                    mask = 243;
                    break;
                case 251:
                    mask = 226;
                    break;
                case 252:
                    mask = 111;
                    break;
                case 253:
                    mask = 85;
                    break;
                case 254:
                    mask = 61;
                    break;
                default:
                    mask = 15;
                    break;
            }
            int offset = mask;
            // The seed supplies two starting values: its low byte for even positions and its next
            // byte for odd ones. Each has the offset subtracted and is wrapped into 0..255.
            // Example with seed 32127 (0x7D7F) and offset 200: even 127 - 200 + 256 = 183, odd 125
            // - 200 + 256 = 181.
            int evenKey = (seed & 255) - offset;
            if (evenKey < 0) evenKey += 256;
            // The & 65535 comes before the shift, so a negative seed such as -24755 still yields a
            // value in 0..255 after >>> 8.
            int oddKey = ((seed & 65535) >>> 8) - offset;
            if (oddKey < 0) oddKey += 256;
            // Even and odd positions use independent rolling values, so each one depends only on
            // the chars of its own parity.
            for (int i = 0; i < chars.length; i++) {
                int parity = i % 2;
                int position = i;
                char current = chars[position];
                if (parity == 0) {
                    chars[position] = (char) (current ^ evenKey);
                    // Rotates right by 3 within 8 bits, XORs with the char just written (the
                    // output, not the input) and keeps one byte. Example: 183 rotates to 22 | 224
                    // = 246 before the XOR.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 255;
                } else {
                    chars[position] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 255;
                }
            }
            // Interned and stored, so repeated calls for this index return the same instance.
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    /**
     * T is inferred as RuntimeException at the call site, so checked exceptions need no
     * declaration. The unchecked cast is erased, so the original object is thrown as is. The
     * declared RuntimeException return only lets callers write throw in front of the call.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * A per-slot memo of a linked value or of its linkage failure, with every slot kept in one
     * shared static array. Each instance is immutable once created.
     */
    private static final class CallSiteLinkage {
        /**
         * Sixteen slots: 1 holds the bootstrap handle and 0 and 2 to 15 hold call sites. Entries
         * are never cleared, so each slot keeps its first stored outcome for the life of the
         * class.
         */
        static final AtomicReferenceArray<CallSiteLinkage> cells = new AtomicReferenceArray<>(16);
        /**
         * A CallSite or a MethodHandle depending on the slot; null when error is set.
         */
        final Object value;
        final LinkageError error;

        CallSiteLinkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet against null keeps the first writer, and the re-read returns that winner.
         * The result can therefore differ from the value passed in, for example a stored error
         * where this thread had succeeded, or the reverse.
         */
        static CallSiteLinkage keep(int slot, Object value, LinkageError error) {
            cells.compareAndSet(slot, null, new CallSiteLinkage(value, error));
            return cells.get(slot);
        }

        /**
         * Rethrows the same stored error instance on every call, so a failed link keeps failing
         * identically.
         */
        Object get() {
            if (this.error != null)
                throw this.error;
            return this.value;
        }

        /**
         * Follows the invokedynamic linkage steps: the args are the lookup, the name and the
         * MethodType, passed in that order to the bootstrap handle.
         */
        static Object site(MethodHandle bootstrap, Object... args) {
            try {
                Object callSite = bootstrap.invokeWithArguments(args);
                // The bootstrap result must be a CallSite whose target type equals the requested
                // type in args[2]. Either mismatch is wrapped below as a BootstrapMethodError.
                if (!(callSite instanceof CallSite))
                    throw new ClassCastException();
                if (!((CallSite) callSite).getTarget().type().equals(args[2]))
                    throw new WrongMethodTypeException();
                return callSite;
            } catch (Error error) {
                throw error;
            } catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        /**
         * Constant counterpart of site. It requires a bootstrap with at least two parameters and a
         * Lookup first, then passes the result through an identity handle for the class in
         * args[2], which casts or unboxes it to that type.
         */
        static Object constant(MethodHandle bootstrap, Object... args) {
            try {
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class)
                    throw new BootstrapMethodError();
                return MethodHandles.identity((Class<?>) args[2]).invoke(bootstrap.invokeWithArguments(args));
            } catch (Error error) {
                throw error;
            } catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        static LinkageError failure(ReflectiveOperationException error) {
            // A LinkageError cause is returned as is. Otherwise the exception type picks
            // IllegalAccessError, NoSuchMethodError or NoSuchFieldError, defaulting to
            // IncompatibleClassChangeError, and the message is copied.
            if (error.getCause() instanceof LinkageError)
                return (LinkageError) error.getCause();
            LinkageError result = new IncompatibleClassChangeError(error.getMessage());
            if (error instanceof IllegalAccessException)
                result = new IllegalAccessError(error.getMessage());
            if (error instanceof NoSuchMethodException)
                result = new NoSuchMethodError(error.getMessage());
            if (error instanceof NoSuchFieldException)
                result = new NoSuchFieldError(error.getMessage());
            // The cause is the original cause when present, otherwise the exception itself.
            // Example: a bare NoSuchMethodException becomes a NoSuchMethodError whose cause is
            // that exception.
            result.initCause(error.getCause() == null ? error : error.getCause());
            return result;
        }

        /**
         * The same throw as rethrowUnchecked, used by the call helpers so that a checked exception
         * from a linked target leaves them unwrapped.
         */
        static <T extends Throwable> RuntimeException pass(Throwable error) throws T {
            throw (T) error;
        }
    }

}
