/*
 * Abstract install phase with a begin and a finish step, each taking an argument array.
 */
package network.sonoyuncu.launcher.installer;

public abstract class InstallPhase {
	
   public abstract void begin(Object[] args);

   public abstract void finish(Object[] args);
}
