/*
 * Draws two lines of text as a block that is right-aligned with a margin and vertically centred.
 * Fonts are scaled by the ratio of the component's current height to its preferred height. The
 * text setters replace text and repaint, and a static status text changes the scaling rule.
 */
package network.sonoyuncu.launcher;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;

import unnamed.RenderingComponent;

public class StatusLine extends RenderingComponent {
	
	private Font secondaryFont;
	
	private Font primaryFont;
	
	private String topText = "";
	
	private String bottomText = "";
	
	private static final long serialVersionUID = -5936999878773381700L;
	
	private static String statusText;
	
	public void setTexts(Object[] args) {
		String top = (String) args[0];
		String bottom = (String) args[1];
		this.topText = top;
		this.bottomText = bottom;
		this.repaint();
	}
	
	static {
		if (getStatusText() != null) setStatusText("KMDKNc");
	}
	
	public void setBottomText(Object[] args) {
		String text = (String) args[0];
		this.bottomText = text;
		this.repaint();
	}
	
	public static String getStatusText() {
		return statusText;
	}
	
	public void setTopText(Object[] args) {
		String text = (String) args[0];
		this.topText = text;
		this.repaint();
	}
	
	@Override
	protected void paintContent(Object[] args) {
		Graphics2D g = (Graphics2D) args[0];
		String status = getStatusText();
		// Example: preferred height 40 and height 40 give ratio 1, so with no status text 1.5 > 1
		// picks factor 1.0 and the fonts stay unscaled. Height 20 gives 0.75, so a 12-point font
		// becomes 9 points. With a status text set, the factor is always ratio × 1.5.
		double ratio = this.getHeight() / this.getPreferredSize().getHeight();
		double scaleFactor = (status == null) && (1.5 * ratio > 1) ? 1.0 : ratio * 1.5;
		Font primaryFontScaled = scaleFactor == 1.0 ? this.primaryFont : this.primaryFont.deriveFont((float) (this.primaryFont.getSize() * scaleFactor));
		Font secondaryFontScaled = scaleFactor == 1.0 ? this.secondaryFont : this.secondaryFont.deriveFont((float) (this.secondaryFont.getSize() * scaleFactor));
		FontMetrics primaryMetrics = g.getFontMetrics(primaryFontScaled);
		FontMetrics secondaryMetrics = g.getFontMetrics(secondaryFontScaled);
		// Both lines are vertically centred as a block and right-aligned
		int y = (this.getHeight() - (primaryMetrics.getHeight() + secondaryMetrics.getHeight())) / 2;
		g.setColor(this.getForeground());
		g.setFont(primaryFontScaled);
		// The right margin is 19 pixels times ratio, e.g. 19 at full height.
		g.drawString(this.topText, this.getWidth() - ((int) (19.0 * ratio)) - primaryMetrics.stringWidth(this.topText), y + primaryMetrics.getAscent());
		// The second line starts two pixels below the first line's height.
		y += primaryMetrics.getHeight() + 2;
		g.setFont(secondaryFontScaled);
		g.drawString(this.bottomText, this.getWidth() - ((int) (19.0 * ratio)) - secondaryMetrics.stringWidth(this.bottomText), y + secondaryMetrics.getAscent());
		g.dispose();
		if (getRegistry() != null) setStatusText("dhFzRb");
	}
	
	public static void setStatusText(String text) {
		statusText = text;
	}
	
	/**
	 * paintContent uses both fonts, so they need to be set before the first paint; unlike the text
	 * setters, this does not repaint.
	 */
	public void setFonts(Object[] args) {
		Font primary = (Font) args[0];
		Font secondary = (Font) args[1];
		this.primaryFont = primary;
		this.secondaryFont = secondary;
	}
}
