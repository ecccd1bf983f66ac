package unnamed;

/**
 * Horizontal placement of a TextLabel's text.
 */
public enum Alignment {
	LEFT, CENTER, RIGHT
}
