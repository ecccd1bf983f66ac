package network.sonoyuncu.launcher;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;

import unnamed.ImageUtils;

/**
 * The launcher's settings: whether the profile was made at this start, and the loading of the
 * window's icon.
 */
public class Settings {

	private static int mode;

	private final Launcher2 launcher;
	private final boolean profileCreated;

	public Settings(Launcher2 launcher, boolean profileCreated) {
		this.launcher = launcher;
		this.profileCreated = profileCreated;
	}

	static int mode() {
		return mode;
	}

	public boolean isProfileCreated(Object[] args) {
		return profileCreated;
	}

	/**
	 * args: the form, the icon's URL. The icon is loaded off the Swing thread and then shown in
	 * the form's icon label.
	 */
	public void loadIcon(Object[] args) {
		LoginForm form = (LoginForm) args[0];
		String location = (String) args[1];
		new Thread(new ImageLoadTask(location, 45, new ImageSink(this, form))).start();
	}

	/**
	 * args: the image's URL, the size in px to scale it to (0 keeps its size).
	 */
	public static BufferedImage loadImage(Object[] args) throws IOException {
		String location = (String) args[0];
		int size = (Integer) args[1];
		BufferedImage image = ImageIO.read(new URL(location));
		if (image == null) {
			throw new IOException(location);
		}
		return size > 0 ? ImageUtils.resizeForced(new Object[] { image, size, size }) : image;
	}
}
