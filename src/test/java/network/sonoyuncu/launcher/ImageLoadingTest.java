package network.sonoyuncu.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImageLoadingTest {

	@TempDir
	Path dir;

	private final List<Object[]> events = new ArrayList<>();

	@Test
	void loadTaskScalesTheImageOrReportsTheFailure() throws Exception {
		File png = dir.resolve("icon.png").toFile();
		ImageIO.write(new BufferedImage(64, 32, BufferedImage.TYPE_INT_ARGB), "png", png);
		PacketListener listener = new PacketListener() {
			public void imageLoaded(Object[] args) { events.add(args); }
			public void imageFailed(Object[] args) { events.add(args); }
		};
		new ImageLoadTask(png.toURI().toString(), 45, listener).run();
		new ImageLoadTask(dir.resolve("none.png").toUri().toString(), 45, listener).run();

		assertEquals(png.toURI().toString(), events.get(0)[0]);
		assertEquals(45, ((BufferedImage) events.get(0)[2]).getWidth());
		assertTrue(events.get(1)[0] instanceof IOException);
	}

	@Test
	void loaderHandsTheFileImageOrTheError() throws Exception {
		File png = dir.resolve("bg.png").toFile();
		ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_ARGB), "png", png);
		ImageCallback callback = new ImageCallback() {
			public void imageLoaded(Object[] args) { events.add(args); }
			public void imageFailed(Object[] args) { events.add(args); }
		};
		new ImageLoader(png, callback).run();
		new ImageLoader(dir.resolve("none.png").toFile(), callback).run();
		assertEquals(3, ((BufferedImage) events.get(0)[0]).getWidth());
		assertTrue(events.get(1)[0] instanceof IOException);
	}
}
