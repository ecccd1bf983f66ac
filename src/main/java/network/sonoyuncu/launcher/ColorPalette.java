package network.sonoyuncu.launcher;

import java.awt.Color;

/**
 * Colours of the launcher's borders; their opacity is set where they are used.
 */
public class ColorPalette {
	public static Color blackHover = Color.BLACK;
	public static Color blackOverlay = Color.BLACK;
}
