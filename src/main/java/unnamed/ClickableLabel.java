/*
 * Draws a text string centred in the component and runs a given action when the component is
 * clicked. The mouse listener methods do not track hovering. Hover state is set from outside
 * through setHovered. While hovered, paintContent derives a font sized from the component's width
 * relative to its preferred width.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class ClickableLabel extends RenderingComponent implements MouseListener {
	private static final long serialVersionUID = -8766320791645462109L;
	private boolean hovered = false;
	private String text;
	private Runnable action;

	public ClickableLabel(String text, Runnable action) {
		this.text = text;
		this.action = action;

		addMouseListener(this);
		setCursor(new Cursor((int) cursorType));
	}

	@Override
	protected void paintContent(Object[] args) {
		// The caller must pass a Graphics2D as args[0].
		Graphics2D g = (Graphics2D) args[0];

		// The component's width relative to its preferred width
		double xscale = hovered ? getWidth() / getPreferredSize().getWidth() : 1.0;

		// enlarged while hovered, but never above 1.0
		double scale = hovered ? (xscale * 1.4 > 1.0 ? 1.0 : xscale * 1.4) : 1f;

		g.setColor(getForeground());
		// Example: width 50 and preferred width 100 give xscale 0.5 and scale 0.7, so a 10pt font
		// draws at 7pt; at width 100 the product 1.4 is capped, keeping 10pt.
		Font font = hovered ? getFont().deriveFont((float) (getFont().getSize() * scale)) : getFont();
		g.setFont(font);
		FontMetrics metrics = g.getFontMetrics(g.getFont());
		// Centres horizontally by the string width, and vertically by placing the baseline one
		// ascent below the top of a text box centred in the height.
		g.drawString(text, (getWidth() - metrics.stringWidth(text)) / 2, (getHeight() - metrics.getHeight()) / 2 + metrics.getAscent());
		// Disposes the Graphics passed in, so it cannot be drawn on after this returns.
		g.dispose();
	}

	private static final long cursorType = 0x11ff43e959af9255L ^ 0x3c17b5cf59af9259L;

	@Override
	public void mouseClicked(MouseEvent e) {
		// With a null action, clicks do nothing.
		if (action != null)
			action.run();
	}

	@Override
	public void mouseEntered(MouseEvent e) {}

	@Override
	public void mouseExited(MouseEvent e) {}

	@Override
	public void mousePressed(MouseEvent e) {}

	@Override
	public void mouseReleased(MouseEvent e) {}

	/**
	 * Expects a Boolean in args[0]. No repaint is requested here, so the change shows on the next
	 * paint.
	 */
	public void setHovered(Object[] args) {
		hovered = (boolean) args[0];
	}
}
