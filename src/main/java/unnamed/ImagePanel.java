/*
 * Paints the stored image at the top-left corner, resized by ImageUtils.resizeToSize to the
 * component's current width and height on every paint call.
 */
package unnamed;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

public class ImagePanel extends RenderingComponent {
	private BufferedImage image;

	private static final long serialVersionUID = 7978742162619946337L;

	@Override
	protected void paintContent(Object[] args) {
		Graphics2D g = (Graphics2D) args[0];

		Image resized = ImageUtils.resizeToSize(new Object[] { image, getWidth(), getHeight() });
		g.drawImage(resized, 0, 0, null);

		g.dispose();
	}

	public ImagePanel(BufferedImage image) {
		this.image = image;
	}
}
