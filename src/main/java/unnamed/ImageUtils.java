package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.WritableRaster;

import net.coobird.thumbnailator.Thumbnails;

public class ImageUtils {

	private static int[] state = new int[0];

	public static int[] getState() {
		return state;
	}


	/**
	 * Returns a copy of the image. args: image.
	 */
	public static BufferedImage copyImage(Object[] args) {
		BufferedImage img = (BufferedImage) args[0];
		ColorModel cm = img.getColorModel();
		boolean isAlphaPremultiplied = cm.isAlphaPremultiplied();
		WritableRaster raster = img.copyData(null);
		return new BufferedImage(cm, raster, isAlphaPremultiplied, null);
	}

	/**
	 * Applies quality rendering hints to the graphics context. args: graphics.
	 */
	public static Graphics2D applyRenderingHints(Object[] args) {
		Graphics2D g = (Graphics2D) args[0];
		// Antialiasing
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		// Sensible options
		g.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
		g.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
		g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
		g.setRenderingHint(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_DISABLE);
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);

		return g;
	}

	/**
	 * Scales an image to exactly the given size, ignoring its aspect ratio.
	 * args: image, width, height.
	 */
	public static BufferedImage resizeForced(Object[] args) {
		BufferedImage image = (BufferedImage) args[0];
		int width = (Integer) args[1];
		int height = (Integer) args[2];
		try {
			if (image != null) {
				return Thumbnails.of(image).forceSize(width, height).asBufferedImage();
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Scales an image to a new size, but keeps the aspect ratio and will stay
	 * within its given area. args: image, width, height.
	 */
	public static BufferedImage resizeToSize(Object[] args) {
		BufferedImage image = (BufferedImage) args[0];
		int width = (Integer) args[1];
		int height = (Integer) args[2];
		try {
			if (image != null) {
				return Thumbnails.of(image).size(width, height).asBufferedImage();
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Creates a translucent image compatible with the default screen.
	 * args: width, height.
	 */
	public static BufferedImage createScreenCompatibleImage(Object[] args) {
		int width = (Integer) args[0];
		int height = (Integer) args[1];
		GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice device = env.getDefaultScreenDevice();
		GraphicsConfiguration config = device.getDefaultConfiguration();
		return config.createCompatibleImage(width, height, Transparency.TRANSLUCENT);
	}

	/**
	 * The image given will be recolored with the given color.
	 * args: image, color.
	 */
	public static BufferedImage recolorImage(Object[] args) {
		BufferedImage image = (BufferedImage) args[0];
		Color color = (Color) args[1];
		int width = image.getWidth();
		int height = image.getHeight();
		WritableRaster raster = image.getRaster();

		for (int xx = 0; xx < width; xx++) {
			for (int yy = 0; yy < height; yy++) {
				int[] pixels = raster.getPixel(xx, yy, (int[]) null);
				pixels[0] = color.getRed();
				pixels[1] = color.getGreen();
				pixels[2] = color.getBlue();
				raster.setPixel(xx, yy, pixels);
			}
		}
		return image;
	}

	/**
	 * Rotates the image by an angle in degrees, enlarging the canvas to fit.
	 * args: image, angle.
	 */
	public static BufferedImage rotateExpanded(Object[] args) {
		BufferedImage image = (BufferedImage) args[0];
		double angle = (Double) args[1];
		double sin = Math.abs(Math.sin(Math.toRadians(angle))), cos = Math.abs(Math.cos(Math.toRadians(angle)));

		int w = image.getWidth(null), h = image.getHeight(null);

		int neww = (int) Math.floor(w * cos + h * sin), newh = (int) Math.floor(h * cos + w * sin);

		BufferedImage rotated = new BufferedImage(neww, newh, BufferedImage.TYPE_INT_ARGB);

		Graphics2D g = rotated.createGraphics();
		g.translate((neww - w) / 2, (newh - h) / 2);
		g.rotate(Math.toRadians(angle), w / 2, h / 2);
		g.drawRenderedImage(image, null);
		g.dispose();
		return rotated;
	}

	/**
	 * Rotates the image around its center by an angle in degrees.
	 * args: image, angle.
	 */
	public static BufferedImage rotateCentered(Object[] args) {
		BufferedImage image = (BufferedImage) args[0];
		AffineTransform transform = AffineTransform.getRotateInstance(Math.toRadians((Double) args[1]), image.getWidth(null) / 2, image.getHeight(null) / 2);
		AffineTransformOp op = new AffineTransformOp(transform, AffineTransformOp.TYPE_BILINEAR);
		return op.filter(image, null);
	}
}
