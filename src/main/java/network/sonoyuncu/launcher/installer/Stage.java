/*
 * Installer step with prepare, execute and cleanup hooks, an availability check, and a run that
 * may throw InstallerException.
 */
package network.sonoyuncu.launcher.installer;

public interface Stage
{
	void prepare(Object[] args);

	void execute(Object[] args);

	void cleanup(Object[] args);

	boolean isAvailable(Object[] args);

	void run(Object[] args) throws InstallerException;
}
