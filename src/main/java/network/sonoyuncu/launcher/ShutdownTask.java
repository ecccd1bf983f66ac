package network.sonoyuncu.launcher;

/**
 * Stops the launcher's DispatchThread when the JVM exits, and ends the server connection with a
 * disconnect.
 */
class ShutdownTask implements Runnable {

	private final Launcher2 launcher;

	ShutdownTask(Launcher2 launcher) {
		this.launcher = launcher;
	}

	@Override
	public void run() {
		launcher.getDispatchThread(new Object[0]).deactivate(new Object[0]);
		ServerConnector connector = launcher.getConnector(new Object[0]);
		if (connector != null) {
			connector.disconnect(new Object[] { "Launcher closed" });
		}
	}
}
