/*
 * Declares what one downloadable item must report and do: its id, expected hash and hash
 * algorithm, size, URL and local file, several state checks, and save, flush, reset, clear-cache
 * and close calls. Every method takes a single Object array of arguments.
 */
package network.sonoyuncu.launcher.installer;

import java.io.File;
import java.net.URL;

public interface Downloadable {
   String getId(Object[] args);

   HashAlgorithm getHashAlgorithm(Object[] args);

   void reset(Object[] args);

   void clearCache(Object[] args);

   boolean isEnabled(Object[] args);

   boolean isValid(Object[] args);

   String getPath(Object[] args);

   void save(Object[] args);

   void flush(Object[] args);

   boolean isSuccess(Object[] args);

   boolean isReadOnly(Object[] args);

   boolean isDirty(Object[] args);

   File getLibraryFile(Object[] args);

   String getExpectedHash(Object[] args);

   long getSize(Object[] args);

   URL getUrl(Object[] args);

   boolean hasUpdate(Object[] args);

   int getRetryCount(Object[] args);

   void close(Object[] args);
}
