/*
 * Checked exception that Stage.run declares; it adds no fields beyond a serial version id.
 */
package network.sonoyuncu.launcher.installer;

public class InstallerException extends Exception
{
	
   private static final long serialVersionUID = 5691975077100922007L;
}
