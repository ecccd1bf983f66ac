/*
 * Paints an image followed by one line of text, both scaled by the ratio of the component's actual
 * height to its preferred height. Each setter takes its value as the first element of an argument
 * array and then repaints.
 */
package network.sonoyuncu.launcher;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;

import unnamed.RenderingComponent;

public class ImageLabel extends RenderingComponent {

	private static final long serialVersionUID = -3631666745226122194L;

	private Image image;

	private String text;

	public void setImage(Object[] args) {
		this.image = (Image) args[0];
		repaint();
	}

	public void setText(Object[] args) {
		this.text = (String) args[0];
		repaint();
	}

	public ImageLabel(String text, Image image) {
		this.text = text;
		this.image = image;
	}

	@Override
	protected void paintContent(Object[] args) {
		Graphics2D g = (Graphics2D) args[0];
		String latest = StatusLine.getStatusText();
		// At preferred height 60 and actual height 30 this is 0.5, giving a 22-pixel icon (45 ×
		// 0.5, truncated) and a font scale of 0.75.
		double scaling = getHeight() / getPreferredSize().getHeight();
		// Without status text the scale is capped at 1, so the font can shrink but never grow;
		// with status text it is scaling times 1.5, uncapped.
		double textScale = latest == null && scaling * 1.5D > 1.0D ? 1.0D : scaling * 1.5D;
		int dim = (int) (45.0D * scaling);
		int top = (getHeight() - dim) / 2;
		g.drawImage(image, 0, top, dim, dim, null);
		// The foreground colour is set only when there is no status text; otherwise the colour
		// already on the graphics is kept.
		if (latest == null) {
			g.setColor(getForeground());
		}
        Font font = latest == null && textScale == 1.0D ? getFont() : getFont().deriveFont((float) (getFont().getSize() * textScale));
        g.setFont(font);
		FontMetrics metrics = g.getFontMetrics(g.getFont());
		g.drawString(text, dim + (int) (14.0D * scaling), top + metrics.getAscent());
		g.dispose();
	}
}
