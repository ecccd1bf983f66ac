/*
 * Six callbacks, each given its arguments as an untyped Object array to cast.
 */
package network.sonoyuncu.launcher;

public interface Lifecycle {
	void onLoggedIn(Object[] args);

	void onLoginRefused(Object[] args);

	void onPause(Object[] args);

	void onResume(Object[] args);

	void onPacket(Object[] args);

	void onClose(Object[] args);
}
