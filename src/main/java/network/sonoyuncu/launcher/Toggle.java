package network.sonoyuncu.launcher;

/**
 * Receives the clicks on ToggleLabel's two tabs; each returns whether the label is now toggled
 * (the first) or not toggled (the second).
 */
public interface Toggle {
	boolean selectFirst(Object[] args);

	boolean selectSecond(Object[] args);
}
