package unnamed;

import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

public class CompatibleImages {
    private static GraphicsConfiguration defaultConfiguration(Object[] param) {
        GraphicsEnvironment e = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice d = e.getDefaultScreenDevice();
        GraphicsConfiguration c = d.getDefaultConfiguration();
        return c;
    }

    private static boolean headless(Object[] param) {
        return GraphicsEnvironment.isHeadless();
    }
    
    /**
     * param holds width then height as Integers; both must be positive or BufferedImage throws.
     */
    public static BufferedImage create(Object[] param) {
        int width = (Integer) param[0];
        int height = (Integer) param[1];
        BufferedImage image;
        // A headless environment has no screen device, so a plain ARGB image is used instead.
        if (headless(new Object[0])) {
            image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        } else {
            GraphicsConfiguration gc = defaultConfiguration(new Object[0]);
            // Translucent and in the screen's own format, so drawing it needs no pixel conversion.
            image = gc.createCompatibleImage(width, height, Transparency.TRANSLUCENT);
        }
        return image;
    }
}
