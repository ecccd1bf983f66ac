package network.sonoyuncu.launcher;

/**
 * Receives the clicks on NavigationBar's three links.
 */
public interface EventSink {
	void onFirstItem(Object[] args);

	void onSecondItem(Object[] args);

	void onThirdItem(Object[] args);
}
