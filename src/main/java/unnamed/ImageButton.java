package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.JButton;

public class ImageButton extends JButton {

	public ImageButton(PopupComboBox<?> popupOwner, Image image, Color bg) {
		this.popupOwner = popupOwner;
		this.image = image;
		rotatedImage = ImageUtils.rotateExpanded(new Object[] { (BufferedImage) image, 90.0 });

		setOpaque(false);
		setBorder(null);
		setBackground(bg);
		setCursor(new Cursor(Cursor.HAND_CURSOR));
	}

	private static final long serialVersionUID = 7064162810684445382L;
	// no border
	@Override
	protected void paintBorder(Graphics g) {
	}

	@Override
	public Dimension getPreferredSize() {
		// size our component to the size of the
		// unrotated image
		return new Dimension(image.getWidth(null), image.getHeight(null));
	}

	@Override
	protected void paintComponent(Graphics g) {
		// show the rotated image while the popup is visible
		Image active = image;
		if (popupOwner.isPopupVisible())
			active = rotatedImage;

		// center the image on the button
		g.drawImage(active, (getWidth() - active.getWidth(null)) / 2, (getHeight() - active.getHeight(null)) / 2, null);

		// draw a bottom line while the popup is closed
		if (!popupOwner.isPopupVisible()) {
			g.setColor(Theme.getColor(new Object[0]));
			g.fillRect(0, getHeight() - 1, getWidth(), 1);
		}
	}

	private PopupComboBox<?> popupOwner;

	private Image image;
	private Image rotatedImage;

}
