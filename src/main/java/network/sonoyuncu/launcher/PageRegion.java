package network.sonoyuncu.launcher;

/**
 * The parts of the main page that PageLayout places.
 */
public enum PageRegion {
	HEADER, LOGO, CONTENT, MAIN_BUTTON, FOOTER
}
