/*
 * Source offering a primary and a secondary way to obtain a DownloadOutcome.
 */
package network.sonoyuncu.launcher.installer;

public interface Provider<T>
{
	 DownloadOutcome primary(Object[] args);

	 DownloadOutcome secondary(Object[] args);
}
