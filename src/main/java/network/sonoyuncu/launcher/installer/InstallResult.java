/*
 * Pairs install data with the exception that went with it; only the data has a getter.
 */
package network.sonoyuncu.launcher.installer;

public class InstallResult {
	
   private InstallData payload;
   private Exception failure;

   public InstallResult(InstallData payload, Exception failure) {
      this.payload = payload;
      this.failure = failure;
   }

   public InstallData getPayload(Object[] args) {
	
      return this.payload;
   }
}
