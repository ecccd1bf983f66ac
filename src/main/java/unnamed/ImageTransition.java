/*
 * Animates a push-style swap between two banner images by redrawing a shared snapshot image on
 * every tick of a timing-framework Animator. The reverse-state image slides out to the left while
 * the forward-state image enters from the right. begin marks the owner as animating, and each
 * timingEvent paints into the snapshot and asks BannerPanel to refresh. end either hands the same
 * snapshot to a 300 ms FadeOverlay for the end state's text, or only clears the animating flag.
 */
package unnamed;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.concurrent.TimeUnit;

import org.jdesktop.core.animation.timing.Animator;
import org.jdesktop.core.animation.timing.TimingTarget;

class ImageTransition implements TimingTarget {
   private BannerPanel owner;
   private ImageHolder forwardState;
   private ImageHolder reverseState;
   private BufferedImage snapshot;

   @Override
   public void timingEvent(Animator animator, double fraction) {
      int[] guard = TextButton.isGuard();
      Graphics2D graphics = this.snapshot.createGraphics();
      boolean hasImage;
      if (guard != null) {
         hasImage = fraction != 1.0D;
      } else {
         // At either end of the range, the owner's animating flag is cleared before the last frame
         // is drawn.
         if (fraction == 1.0D || fraction == 0.0D) {
            this.owner.setAnimating(new Object[]{false});
         }

         BannerPanel.applyRenderingHintsTo(new Object[]{this.owner, graphics});
         hasImage = this.reverseState.hasImage(new Object[0]);
         if (hasImage) {
            Image img = this.reverseState.getImage(new Object[0]);
            // The reverse image's right part is drawn into the left of the snapshot. For example,
            // with both 400 wide and fraction 0.25, source columns 100 to 400 land in destination
            // columns 0 to 300.
            int toX = (int)(this.snapshot.getWidth() - this.snapshot.getWidth() * fraction);
            int fromX = (int)(img.getWidth(null) - img.getWidth(null) * fraction);
            // At fraction 0 with showImage set, the whole image is stretched to the snapshot size
            // instead, so the image must be a BufferedImage for the cast.
            if (fraction == 0.0D && this.owner.isShowImage(new Object[0])) {
               graphics.drawImage(ImageUtils.resizeForced(new Object[]{(BufferedImage)img, this.snapshot.getWidth(), this.snapshot.getHeight()}), 0, 0, null);
            } else {
               graphics.drawImage(img, 0, 0, toX, this.snapshot.getHeight(), img.getWidth(null) - fromX, 0, img.getWidth(null), img.getHeight(null), null);
            }
         }

         hasImage = this.forwardState.hasImage(new Object[0]);
      }

      if (hasImage) {
         Image img = this.forwardState.getImage(new Object[0]);
         // The forward image's left part fills the right of the snapshot. At fraction 0.25 and
         // width 400, source columns 0 to 100 land in destination columns 300 to 400.
         int toX = (int)(this.snapshot.getWidth() - this.snapshot.getWidth() * fraction);
         int fromX = (int)(img.getWidth(null) * fraction);
         // with a guard set, the image is only fetched, not drawn
         if (guard == null) {
            if (fraction == 1.0D && this.owner.isShowImage(new Object[0])) {
               graphics.drawImage(ImageUtils.resizeForced(new Object[]{(BufferedImage)img, this.snapshot.getWidth(), this.snapshot.getHeight()}), 0, 0, null);
            } else {
               graphics.drawImage(img, toX, 0, this.snapshot.getWidth(), this.snapshot.getHeight(), 0, 0, fromX, img.getHeight(null), null);
            }
         }
      }

      graphics.dispose();
      BannerPanel.refresh(new Object[]{this.owner});
   }

   @Override
   public void begin(Animator animator) {
      this.owner.setAnimating(new Object[]{true});
   }

   @Override
   public void end(Animator animator) {
      int[] guard = TextButton.isGuard();
      ImageHolder end;
      // The end state is the holder the animator was heading toward when it stopped.
      if (animator.getCurrentDirection() == Animator.Direction.FORWARD) {
         end = this.forwardState;
      } else {
         end = this.reverseState;
      }

      if (guard != null) {
         return;
      }

      if (end.hasText(new Object[0])) {
         // The fade is registered with the owner before it starts, and the animating flag below is
         // cleared whether or not a fade was started.
         Animator fade = new Animator.Builder().setRepeatCount(1L).setStartDirection(Animator.Direction.FORWARD).setDuration(300L, TimeUnit.MILLISECONDS).addTarget(new FadeOverlay(this.owner, this.snapshot, end)).build();
         this.owner.setCurrentAnimator(new Object[]{fade});
         fade.start();
      }

      this.owner.setAnimating(new Object[]{false});
   }

   @Override
   public void repeat(Animator animator) {
   }

   @Override
   public void reverse(Animator animator) {
   }

   public ImageTransition(BannerPanel owner, BufferedImage snapshot, ImageHolder reverseState, ImageHolder forwardState) {
      this.owner = owner;
      this.snapshot = snapshot;
      this.reverseState = reverseState;
      this.forwardState = forwardState;
   }
}
