/*
 * Animates a bottom caption band over a banner image as a timing target. Each event redraws the
 * shared image from a snapshot copied at construction, then draws a translucent band rising from
 * the bottom with a title and description, all scaled by the animation fraction. Layout numbers
 * use a 1920x854 reference frame scaled to the real image size. begin and end toggle the host's
 * animating flag, and each event ends by asking the host to refresh.
 */
package unnamed;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.jdesktop.core.animation.timing.Animator;
import org.jdesktop.core.animation.timing.TimingTarget;

class FadeOverlay implements TimingTarget
{
    private BannerPanel     host;
    private BufferedImage	image;
    /**
     * Copy of the layer taken once, so each frame starts from the original picture instead of
     * stacking on the last one.
     */
    private BufferedImage	snapshot;
    private ImageHolder		textProvider;
    private static Color	clearColor;


    @Override
    public void timingEvent(Animator animator, double value)
    {
    	// Only when this is null is the image cleared and redrawn, the text drawn and the graphics
    	// disposed.
    	int[] guard = TextButton.isGuard();
        Graphics2D g2d = image.createGraphics();
        if(guard == null) {
	        if(value==1.0) {
	        	host.setAnimating(new Object[] { false });
	        }
	        BannerPanel.applyRenderingHintsTo(new Object[] { host, g2d });
	        // Clearing with the zero-alpha clearColor removes the previous frame's band and text.
	        clearRegion(g2d, 0, 0, image.getWidth(), image.getHeight());
	        if(host.isShowImage(new Object[0])) {
	        	g2d.drawImage(ImageUtils.resizeForced(new Object[] { snapshot, image.getWidth(), image.getHeight() }),0,0,null);
	        	if(guard != null) {
	        		RenderingComponent.setRegistry(new RenderingComponent[4]);
	        		g2d.drawImage(snapshot,0,0,image.getWidth(),image.getHeight(),null);
	        	}
	        }
	        else {
	        	g2d.drawImage(snapshot,0,0,image.getWidth(),image.getHeight(),null);
	        }
        }
        // For a 960x427 image both ratios are 0.5.
        double xRatio = image.getWidth()/1920.0;
        double yRatio = image.getHeight()/854.0;
        // Overlay and text alpha scale with the fraction, so alpha 200 at value 0.5 becomes 100.
        g2d.setColor(new Color(BannerPanel.getOverlayColor().getRed(),BannerPanel.getOverlayColor().getGreen(),BannerPanel.getOverlayColor().getBlue(),(int)(BannerPanel.getOverlayColor().getAlpha()*value)));
        // On an 854-high image at value 0.5 the band is 91 pixels tall and starts at y 763,
        // staying anchored to the bottom edge.
        int rectY = (int)((182.0*yRatio)*value);
        int offset = image.getHeight()-rectY;
        g2d.fillRect(0,offset,image.getWidth(),rectY);
        Color textColor = new Color(host.getForeground().getRed(),host.getForeground().getGreen(),host.getForeground().getBlue(),(int)(host.getForeground().getAlpha()*value));
        g2d.setColor(textColor);
        g2d.setFont(host.getLeftFont().deriveFont(host.getLeftFont().getStyle(),(int)(host.getLeftFont().getSize()*yRatio)));
        FontMetrics textMetrics = g2d.getFontMetrics(g2d.getFont());
        // Title baseline lies below the band top by half the font height plus 51 reference pixels,
        // both scaled by the fraction so the text slides in with the band.
        int textY = (int)(offset + textMetrics.getHeight()/2*value + (51.0*yRatio)*value);
        if(guard == null) {
        	if(textProvider.getText(new Object[0]) != null) {
        		g2d.drawString(textProvider.getText(new Object[0]), (int)(43.0*xRatio), textY);
        	}
	        g2d.setColor(textColor);
	        g2d.setFont(host.getRightFont().deriveFont(host.getRightFont().getStyle(),(int)(host.getRightFont().getSize()*yRatio)));
        }
        FontMetrics descriptionMetrics = g2d.getFontMetrics(g2d.getFont());
        // Adds half the title height and 20 reference pixels, then lifts by half the description
        // ascent.
        int descriptionY = (int)(textY + textMetrics.getHeight()/2*value + (20.0*yRatio)*value - descriptionMetrics.getAscent()/2*value);
        if(guard == null) {
        	if(textProvider.getDescription(new Object[0]) != null) {
        		g2d.drawString(textProvider.getDescription(new Object[0]), (int)(43.0*xRatio), descriptionY);
        	}
	        g2d.dispose();
        }
        BannerPanel.refresh(new Object[] { host });
    }


    public FadeOverlay(BannerPanel owner, BufferedImage layer, ImageHolder holder)
    {
        host = owner;
        image = layer;
        textProvider = holder;
        snapshot = ImageUtils.copyImage(new Object[] { layer });
    }


    @Override
    public void begin(Animator animator)
    {
        host.setAnimating(new Object[] { true });
    }

    @Override
    public void end(Animator animator)
    {
        host.setAnimating(new Object[] { false });
    }

    @Override
    public void reverse(Animator animator) {}
    @Override
    public void repeat(Animator animator) {}


    /**
     * The background is swapped only around clearRect and then restored, so later drawing on g2d
     * keeps the caller's setting.
     */
    private void clearRegion(Graphics2D g2d, int x, int y, int width, int height)
    {
        Color oldColor = g2d.getBackground();

        g2d.setBackground(clearColor);
        g2d.clearRect(x,y,width,height);
        g2d.setBackground(oldColor);
    }


    // Decodes the colour components from packed 8-byte blocks.
    static
    {
        try {
            long key = 5440866681688317701L;
            long[] values = new long[2];
            int count = 0;
            String encoded = "";
            int length = "".length();
            int pos = 0;
            while(true) {
                int start = pos;
                pos += 8;
                byte[] bytes = encoded.substring(start, pos).getBytes("");
                // Eight bytes are packed big-endian into one long and XORed with key.
                values[count++] = ((bytes[0] & 0xffL) << 56 | (bytes[1] & 0xffL) << 48 | (bytes[2] & 0xffL) << 40
                        | (bytes[3] & 0xffL) << 32 | (bytes[4] & 0xffL) << 24 | (bytes[5] & 0xffL) << 16
                        | (bytes[6] & 0xffL) << 8 | bytes[7] & 0xffL) ^ key;
                if(pos >= length) {
                    clearColor = new Color((int)values[1],(int)values[0],(int)values[0],0);
                    break;
                }
            }
        } catch(Throwable t) {
            throw sneakyThrow(t);
        }
    }


    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
