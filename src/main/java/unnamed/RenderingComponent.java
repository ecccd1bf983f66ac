/*
 * Abstract double-buffered Swing component. paintComponent applies a set of rendering hints to the
 * Graphics2D and then hands it to the subclass's paintContent. The highQuality flag chooses
 * between quality and speed hints while ImageHolder's token is null. The static initializer
 * installs a Swing-timer timing source as the Animator default and clears the shared registry,
 * which ImageHolder's constructor checks before it sets the token.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

import org.jdesktop.core.animation.timing.Animator;
import org.jdesktop.core.animation.timing.TimingSource;
import org.jdesktop.swing.animation.timing.sources.SwingTimerTimingSource;

public abstract class RenderingComponent extends JComponent {
    private static final long serialVersionUID = -728814804325711980L;

    static {
        // This runs once when the class loads. It makes the Swing-timer source the default before
        // init, so Animators created later pick it up.
        TimingSource timingSource = new SwingTimerTimingSource();
        RenderingComponent.setRegistry(null);
        Animator.setDefaultTimingSource(timingSource);
        timingSource.init();
    }

    /**
     * The default is true, so the quality hints apply until setHighQuality(false) is called.
     */
    private boolean highQuality = true;

    /**
     * args[0] must be a Graphics2D. With no token, highQuality true selects the quality hints and
     * false selects the speed hints.
     */
    protected void applyRenderingHints(Object[] args) {
        Graphics2D g = (Graphics2D) args[0];
        String token = ImageHolder.getToken();
        if (token == null && !this.highQuality) {
            // a cleared flag selects the fast rendering hints
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
            g.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_SPEED);
            g.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_SPEED);
            g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
            g.setRenderingHint(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_DISABLE);
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
            g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
            g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE);
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
            // token is null here, so this returns before the quality block below and the speed
            // hints stay in force.
            if(token == null) return;
            RenderingComponent.setRegistry(new RenderingComponent[4]);
        }
        // With no token, this is reached only when highQuality is true, because the speed branch
        // returns first. With a token set, both blocks are skipped and only the text hint below is
        // applied.
        if (token == null) {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
            g.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
            g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
            g.setRenderingHint(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_DISABLE);
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
            g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
        }
        // LCD subpixel text antialiasing replaces the text hint from either set whenever this line
        // is reached.
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
    }

    protected abstract void paintContent(Object[] args);

    /**
     * args holds width then height; the buffer matches the screen format so it can be drawn
     * without conversion.
     */
    protected BufferedImage createBuffer(Object[] args) {
        int w = (Integer) args[0];
        int h = (Integer) args[1];
        return ImageUtils.createScreenCompatibleImage(new Object[]{w, h});
    }

    /**
     * args[0] must be a Boolean; the new value takes effect on the next paint.
     */
    public void setHighQuality(Object[] args) {
        // Unboxing a null Boolean throws NullPointerException.
        this.highQuality = (Boolean) args[0];
    }

    public static RenderingComponent[] getRegistry() {
        return registry;
    }

    @Override
    protected void paintComponent(Graphics g) {
        String token = ImageHolder.getToken();
        // With no token, painting happens only for a Graphics2D. The hints are applied before
        // paintContent so that every subclass drawing uses them.
        if (token != null || g instanceof Graphics2D) {
            Graphics2D g2d = (Graphics2D) g;
            this.applyRenderingHints(new Object[]{g2d});
            paintContent(new Object[]{g2d});
        }
    }

    public RenderingComponent() {
        // Swing paints into an offscreen buffer first and then copies it to the screen, which
        // avoids visible partial redraws.
        this.setDoubleBuffered(true);
    }

    public static void setRegistry(RenderingComponent[] registry) {
        RenderingComponent.registry = registry;
    }

    /**
     * The registry is shared by the whole class; any non-null value here makes each new
     * ImageHolder set the shared token.
     */
    private static RenderingComponent[] registry;
}
