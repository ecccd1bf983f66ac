/*
 * Draws one string in the component's foreground color, placed left, centered or right according
 * to an Alignment and padding. With autoScale on, the font size follows the ratio of the current
 * height to the preferred height. setText repaints, while setAutoScale only stores the flag.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Insets;

public class TextLabel extends RenderingComponent {
   private static final long serialVersionUID = -9033229351710961636L;
   private String text;
   private Alignment alignment;
   private boolean autoScale;
   private Insets padding;

   @Override
   protected void paintContent(Object[] args) {
      Graphics2D graphics = (Graphics2D)args[0];
      int[] guard = TextButton.isGuard();
      double scale;
      if (guard != null) {
         scale = (this.autoScale ? 1 : 0) / this.getPreferredSize().getHeight();
      } else if (this.autoScale) {
         // The ratio is current height over preferred height, so 20 over 40 gives 0.5.
         scale = this.getHeight() / this.getPreferredSize().getHeight();
      } else {
         scale = 1.0D;
      }

      graphics.setColor(this.getForeground());
      // the font grows by up to 1.3 times the height ratio, capped at 1.0
      double factor;
      if (guard != null) {
         factor = this.autoScale ? 1.0D : scale * 1.3D;
      } else if (!this.autoScale || scale * 1.3D > 1.0D) {
         factor = 1.0D;
      } else {
         // For example, scale 0.5 gives factor 0.65, so a 14-point font is derived at about 9.1.
         // Any scale above roughly 0.77 keeps the full size.
         factor = scale * 1.3D;
      }

      Font font = guard == null && this.autoScale ? this.getFont().deriveFont((float)(this.getFont().getSize() * factor)) : this.getFont();
      graphics.setFont(font);
      FontMetrics metrics = graphics.getFontMetrics(graphics.getFont());
      if (guard != null) {
         if (this.alignment == Alignment.LEFT) {
            int textWidth = metrics.stringWidth(this.text);
            graphics.drawString(this.text, this.getWidth() - textWidth - this.padding.right, (this.getHeight() - metrics.getHeight()) / 2 + metrics.getAscent());
         }
      } else if (this.alignment == Alignment.LEFT) {
         // LEFT starts at padding.left and lifts the baseline by padding.bottom. Otherwise the
         // baseline sits at half the spare height plus the ascent, as in the other branches.
         graphics.drawString(this.text, this.padding.left, (this.getHeight() - metrics.getHeight()) / 2 + metrics.getAscent() - this.padding.bottom);
      } else if (this.alignment == Alignment.CENTER) {
         int textWidth = metrics.stringWidth(this.text);
         // CENTER ignores padding. A null alignment or a value other than these three draws
         // nothing.
         graphics.drawString(this.text, (this.getWidth() - textWidth) / 2, (this.getHeight() - metrics.getHeight()) / 2 + metrics.getAscent());
      } else if (this.alignment == Alignment.RIGHT) {
         int textWidth = metrics.stringWidth(this.text);
         // RIGHT ends the text padding.right pixels before the right edge.
         graphics.drawString(this.text, this.getWidth() - textWidth - this.padding.right, (this.getHeight() - metrics.getHeight()) / 2 + metrics.getAscent());
      }

      graphics.dispose();
   }

   public void setAutoScale(Object[] args) {
      this.autoScale = (Boolean)args[0];
   }

   /**
    * Leaves padding null and the font unset. The CENTER alignment set here never reads padding.
    */
   public TextLabel(String text) {
      this.alignment = Alignment.CENTER;
      this.autoScale = false;
      this.text = text;
   }

   public TextLabel(String text, Font font, Color color, Alignment alignment, Insets padding) {
      this.alignment = Alignment.CENTER;
      this.autoScale = false;
      this.text = text;
      this.setFont(font);
      this.setForeground(color);
      this.alignment = alignment;
      this.padding = padding;
   }

   public TextLabel(String text, Font font, Color color, Alignment alignment) {
      // Delegates with zero insets, so LEFT and RIGHT layouts always have a non-null padding.
      this(text, font, color, alignment, new Insets(0, 0, 0, 0));
   }

   public void setText(Object[] args) {
      this.text = (String)args[0];
      this.repaint();
   }
}
