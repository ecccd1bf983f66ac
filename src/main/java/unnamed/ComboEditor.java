package unnamed;

import java.awt.Color;
import java.awt.Font;

import javax.swing.plaf.basic.BasicComboBoxEditor;

/**
 * Editor of a PopupComboBox: a borderless text field whose overlay line shows while the popup is
 * closed.
 */
public class ComboEditor<T> extends BasicComboBoxEditor {

	private EditorOverlay overlay;

	public ComboEditor(Color background, Font font, Color textColor) {
		editor.setOpaque(true);
		editor.setBackground(background);
		editor.setFont(font);
		editor.setForeground(textColor);
		editor.setCaretColor(textColor);
		overlay = new EditorOverlay(textColor);
		editor.setBorder(overlay);
	}

	public EditorOverlay getOverlay(Object[] args) {
		return overlay;
	}
}
