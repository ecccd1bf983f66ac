/*
 * Paints a horizontal progress bar whose filled width is value divided by maximum, times the
 * component width, with an optional percentage string centered over it. The setters read their
 * arguments from Object arrays, and the value and maximum setters repaint.
 */
package unnamed;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class ProgressBar extends RenderingComponent {
   private long value;
   private long maximum = 100L;
   private boolean showPercent;
   private static final NumberFormat percentFormat;
   private static final long serialVersionUID = -4875678248758561914L;
   static {
      // Each pattern character is XORed with 91 ^ a key picked by its index modulo 7. The loop
      // alternates one decode step with a bounds check, and the interned result becomes the shared
      // DecimalFormat.
      char[] chars = "".toCharArray();
      int length = chars.length;
      int index = 0;
      boolean decode = length <= 1;

      while(true) {
         if (decode) {
            int key;
            switch(index % 7) {
            case 0:
               key = 4;
               break;
            case 1:
               key = 31;
               break;
            case 2:
               key = 65;
               break;
            case 3:
               key = 119;
               break;
            case 4:
               key = 21;
               break;
            case 5:
               key = 44;
               break;
            default:
               key = 47;
            }

            chars[index] = (char)(chars[index] ^ (91 ^ key));
            ++index;
            decode = false;
            continue;
         }

         if (length <= index) {
            break;
         }

         decode = true;
      }

      String pattern = (new String(chars)).intern();
      percentFormat = new DecimalFormat(pattern);
   }

   /**
    * Unlike the other setters this one does not repaint, so the change appears at the next paint.
    */
   public void setShowPercent(Object[] args) {
      this.showPercent = (Boolean)args[0];
   }

   public void setMaximum(Object[] args) {
      this.maximum = (Long)args[0];
      this.repaint();
   }

   @Override
   protected void paintContent(Object[] args) {
      Graphics2D graphics = (Graphics2D)args[0];
      int[] guard = TextButton.isGuard();
      graphics.setColor(this.getBackground());
      graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
      graphics.setColor(this.getForeground());
      // For example, value 25, maximum 100 and width 200 give 50 pixels. In double arithmetic a
      // zero maximum gives infinity, which is full width after the int cast, or NaN, which is zero
      // width, rather than an exception.
      double barWidth = (double)this.value / this.maximum * this.getWidth();
      graphics.fillRect(0, 0, (int)barWidth, this.getHeight());
      if (guard != null) {
         return;
      }

      if (this.showPercent && barWidth > 0.0D) {
         String text = percentFormat.format((double)this.value / this.maximum * 100.0D);
         graphics.setColor(Color.BLACK);
         graphics.setFont(this.getFont());
         FontMetrics metrics = graphics.getFontMetrics();
         // x centers the text horizontally. y puts the top of the text box at half the leftover
         // height, then adds the ascent to reach the baseline.
         graphics.drawString(text, (this.getWidth() - metrics.stringWidth(text)) / 2, (this.getHeight() - metrics.getHeight()) / 2 + metrics.getAscent());
      }

      graphics.dispose();
   }

   public ProgressBar() {
      this.value = 0L;
      this.showPercent = false;
      this.setBackground(Color.BLACK);
      this.setForeground(Color.WHITE);
   }

   /**
    * Both fields are set before the repaint, so a single repaint covers the new pair.
    */
   public void setValueAndMaximum(Object[] args) {
      long newValue = (Long)args[0];
      long newMaximum = (Long)args[1];
      this.value = newValue;
      this.maximum = newMaximum;
      this.repaint();
   }

   public void setValue(Object[] args) {
      this.value = (Long)args[0];
      this.repaint();
   }
}
