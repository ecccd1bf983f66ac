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
		setBorder(new FieldBorder(borderColor));
		setFont(font);
		setForeground(fontColor);
		setMinimumSize(minimumSize);
		setColumns(columns);
		setEchoChar((char) (int) echoCharCode);

		((FieldBorder) getBorder()).setRadius(new Object[] { radius });
		((FieldBorder) getBorder()).setFlag(new Object[] { true });
	}

	public void setBorderFlag(Object[] args) {
		boolean flag = (boolean) args[0];
		((FieldBorder) getBorder()).setFlag(new Object[] { flag });
	}

	public void setBorderImage(Object[] args) {
		Image image = (Image) args[0];
		int first = (int) args[1];
		int second = (int) args[2];
		((FieldBorder) getBorder()).setImage(new Object[] { image, first, second });
	}

	private static final long echoCharCode = 0x5b3f253c47b1380eL ^ 0x439edfe447b13824L;
}
