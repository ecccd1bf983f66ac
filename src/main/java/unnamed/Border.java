package unnamed;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

/**
 * A semi-transparent border whose four sides can each be shown or hidden. The border size is
 * the space it claims inside the component; each visible side is drawn thickness px wide.
 */
public class Border implements javax.swing.border.Border {

	private Color color = Color.BLACK;
	private boolean topVisible = true;
	private boolean leftVisible = true;
	private boolean bottomVisible = true;
	private boolean rightVisible = true;
	private int thickness = 1;
	private float opacity = 1.0f;
	private int borderSize;

	public void setColor(Object[] args) {
		this.color = (Color) args[0];
	}

	public void setTopVisible(Object[] args) {
		this.topVisible = (Boolean) args[0];
	}

	public void setLeftVisible(Object[] args) {
		this.leftVisible = (Boolean) args[0];
	}

	public void setBottomVisible(Object[] args) {
		this.bottomVisible = (Boolean) args[0];
	}

	public void setRightVisible(Object[] args) {
		this.rightVisible = (Boolean) args[0];
	}

	public void setThickness(Object[] args) {
		this.thickness = (Integer) args[0];
	}

	public void setOpacity(Object[] args) {
		this.opacity = (Float) args[0];
	}

	public int getBorderSize(Object[] args) {
		return borderSize;
	}

	public void setBorderSize(Object[] args) {
		this.borderSize = (Integer) args[0];
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		Graphics2D g2d = (Graphics2D) g.create();
		g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, opacity));
		g2d.setColor(color);
		if (topVisible) g2d.fillRect(x, y, width, thickness);
		if (leftVisible) g2d.fillRect(x, y, thickness, height);
		if (bottomVisible) g2d.fillRect(x, y + height - thickness, width, thickness);
		if (rightVisible) g2d.fillRect(x + width - thickness, y, thickness, height);
		g2d.dispose();
	}

	@Override
	public Insets getBorderInsets(Component c) {
		int size = Math.max(borderSize, thickness);
		return new Insets(topVisible ? size : 0, leftVisible ? size : 0, bottomVisible ? size : 0, rightVisible ? size : 0);
	}

	@Override
	public boolean isBorderOpaque() {
		return false;
	}
}
