package network.sonoyuncu.launcher;

import java.awt.Font;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * The launcher's theme: the fonts it loads by key from the fonts/ resources, falling back to
 * the logical font of that name, and the error dialog drawn with them.
 */
public class ErrorReport {

	private final Map<String, Font> fonts = new LinkedHashMap<>();

	public Font loadFont(Object[] args) throws Exception {
		String key = (String) args[0];
		Font font;
		try (InputStream in = ErrorReport.class.getResourceAsStream("/fonts/" + key)) {
			font = in == null ? Font.decode(key) : Font.createFont(Font.TRUETYPE_FONT, in).deriveFont(16f);
		}
		fonts.put(key, font);
		return font;
	}

	/**
	 * The first font loaded, which the windows draw with; null before any is loaded.
	 */
	public Font getFont(Object[] args) {
		return fonts.isEmpty() ? null : fonts.values().iterator().next();
	}

	/**
	 * args: the theme, the message, the title.
	 */
	public static void showError(Object[] args) {
		ErrorReport theme = (ErrorReport) args[0];
		JLabel message = new JLabel((String) args[1]);
		if (theme.getFont(new Object[0]) != null) {
			message.setFont(theme.getFont(new Object[0]));
		}
		JOptionPane.showMessageDialog(null, message, (String) args[2], JOptionPane.ERROR_MESSAGE);
	}
}
