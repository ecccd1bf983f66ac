/*
 * Creates a translucent image of a requested size. Without a display it builds a plain
 * TYPE_INT_ARGB buffer; otherwise it asks the default screen device's configuration for an image
 * in a format compatible with the screen.
 */
package unnamed;

import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

public class CompatibleImages {
    private static GraphicsConfiguration defaultConfiguration(Object[] args) {
        GraphicsEnvironment environment = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice device = environment.getDefaultScreenDevice();
        return device.getDefaultConfiguration();
    }

    private static boolean headless(Object[] args) {
        return GraphicsEnvironment.isHeadless();
    }
    
    /**
     * args holds width then height as Integers; both must be positive or BufferedImage throws.
     */
    public static BufferedImage create(Object[] args) {
        int width = (Integer) args[0];
        int height = (Integer) args[1];
        BufferedImage image;
        // GraphicsEnvironment.getDefaultScreenDevice throws HeadlessException without a display,
        // so this check has to run before the screen configuration is looked up.
        if (headless(new Object[0])) {
            image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        } else {
            GraphicsConfiguration gc = defaultConfiguration(new Object[0]);
            // Transparency.TRANSLUCENT requests per-pixel alpha, matching the ARGB type used in
            // the headless branch.
            image = gc.createCompatibleImage(width, height, Transparency.TRANSLUCENT);
        }
        return image;
    }
}
