/*
 * Password field with no painted background. It uses a rounded FieldBorder that starts outlined,
 * and its setters unpack the args arrays and forward the values to that border.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;

import javax.swing.JPasswordField;

public class StyledPasswordField extends JPasswordField {
	private static final long serialVersionUID = -8096706418762895184L;

	public StyledPasswordField(Color borderColor, Font font, Color fontColor, Dimension minimumSize, int columns, int radius) {
		setOpaque(false);
		// The border must be set before the casts below, and it must stay a FieldBorder, or every
		// getBorder cast throws ClassCastException.
		setBorder(new FieldBorder(borderColor));
		setFont(font);
		setForeground(fontColor);
		setMinimumSize(minimumSize);
		setColumns(columns);
		setEchoChar((char) (int) echoCharCode);

		((FieldBorder) getBorder()).setRadius(new Object[] { radius });
		((FieldBorder) getBorder()).setOutlined(new Object[] { true });
	}

	/**
	 * Expects a Boolean in args[0].
	 */
	public void setBorderOutlined(Object[] args) {
		boolean outlined = (boolean) args[0];
		((FieldBorder) getBorder()).setOutlined(new Object[] { outlined });
	}

	/**
	 * Expects an Image and two Integers in this order. The casts throw if the types differ.
	 */
	public void setBorderImage(Object[] args) {
		Image image = (Image) args[0];
		int x = (int) args[1];
		int y = (int) args[2];
		((FieldBorder) getBorder()).setImage(new Object[] { image, x, y });
	}

	private static final long echoCharCode = 0x5b3f253c47b1380eL ^ 0x439edfe447b13824L;
}
