package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * The 1 px line under a ComboEditor; setVisibility takes 1 to show it and 0 to hide it.
 */
public class EditorOverlay extends AbstractBorder {

	private static final long serialVersionUID = 1L;

	private Color color;
	private boolean visible = true;

	public EditorOverlay(Color color) {
		this.color = color;
	}

	public void setVisibility(Object[] args) {
		this.visible = (Integer) args[0] != 0;
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		if (visible) {
			g.setColor(color);
			g.fillRect(x, y + height - 1, width, 1);
		}
	}

	@Override
	public Insets getBorderInsets(Component c) {
		return new Insets(0, 4, 1, 4);
	}
}
