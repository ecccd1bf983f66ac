package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.border.AbstractBorder;

/**
 * Rounded outline of an input field, drawn while outlined is set, with an optional image at a
 * given offset from the field's left and top.
 */
public class FieldBorder extends AbstractBorder {

	private static final long serialVersionUID = 1L;

	private Color color;
	private int radius;
	private boolean outlined;
	private Image image;
	private int imageX;
	private int imageY;

	public FieldBorder(Color color) {
		this.color = color;
	}

	public void setRadius(Object[] args) {
		this.radius = (Integer) args[0];
	}

	public void setOutlined(Object[] args) {
		this.outlined = (Boolean) args[0];
	}

	public void setImage(Object[] args) {
		this.image = (Image) args[0];
		this.imageX = (Integer) args[1];
		this.imageY = (Integer) args[2];
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		Graphics2D g2d = (Graphics2D) g.create();
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		if (outlined) {
			g2d.setColor(color);
			g2d.drawRoundRect(x, y, width - 1, height - 1, radius, radius);
		}
		if (image != null) {
			g2d.drawImage(image, x + imageX, y + imageY, null);
		}
		g2d.dispose();
	}

	@Override
	public Insets getBorderInsets(Component c) {
		int pad = radius / 2 + 2;
		int left = image == null ? pad : imageX + image.getWidth(null) + pad;
		return new Insets(pad, left, pad, pad);
	}
}
