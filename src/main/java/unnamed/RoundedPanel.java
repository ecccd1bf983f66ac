/*
 * Fills the whole component with its background color as a rounded rectangle, using arcSize as
 * both the corner arc width and height; an arc of 0 gives square corners.
 */
package unnamed;

import java.awt.Graphics2D;

public class RoundedPanel extends RenderingComponent {
   private int arcSize;
   private static final long serialVersionUID = 6346986931819191015L;

   @Override
   protected void paintContent(Object[] args) {
      Graphics2D graphics = (Graphics2D)args[0];
      graphics.setColor(this.getBackground());
      graphics.fillRoundRect(0, 0, this.getWidth(), this.getHeight(), this.arcSize, this.arcSize);
      graphics.dispose();
   }

   public RoundedPanel(int arcSize) {
      this.arcSize = arcSize;
   }
}
