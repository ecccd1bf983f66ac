package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.font.TextAttribute;

public class TextButton extends RenderingComponent implements MouseListener {

  private static final long serialVersionUID = -5845593520614757936L;

  private static int[] guard;

  public static int[] isGuard() {
    return guard;
  }

  private static Cursor handCursor;
  private AbstractCommand handler;

  private boolean textScaled = false;
  private boolean hovered = false;

  private Color highlightColor;

  private int radius;

  private String label;

  static {
    /*
     * custom cursor that is visible over TextButton components
     */
    handCursor = new Cursor(Cursor.HAND_CURSOR);
  }

  @Override
  protected void paintContent(Object[] args) {
    Graphics2D g = (Graphics2D) args[0];
    /*
     * scale must match component height
     */
    double scale = textScaled ? getHeight() / getPreferredSize().getHeight() : 1;
    
    // Width ratio to the preferred width, e.g. 110 px wide against 100 preferred gives 1.1; only
    // the text size uses it, while the corner arc follows height.
    double tightScale = textScaled ? getWidth() / getPreferredSize().getWidth() : 1;

    /*
     * paint background color
     */
    g.setColor(hovered ? highlightColor : getBackground());
    /*
     * if the radius has value, paint a rounded TextButton
     */
    if (radius > 0) {
      // Arc grows with height, e.g. radius 10 at twice the preferred height gives a 20 px arc.
      int r = (int) (radius * scale);
      g.fillRoundRect(0, 0, getWidth(), getHeight(), r, r);
    } else {
      g.fillRect(0, 0, getWidth(), getHeight());
    }

    /*
     * compute delta scale from the width ratio enlarged by 1.1, capped at 1
     */
    scale = textScaled ? tightScale * 1.1 > 1 ? 1 : tightScale * 1.1 : 1;
    /*
     * must set the font in paint method as the component may have been resized
     * from the initial preferred size
     */
    g.setFont(textScaled ? getFont().deriveFont((float) (getFont().getSize() * scale)) : getFont());
    /*
     * set label color and draw string
     */
    g.setColor(getForeground());
    FontMetrics metrics = g.getFontMetrics(g.getFont());
    /*
     * position start x to center, adjusted by the font tracking
     */
    int x = (getWidth() - metrics.stringWidth(label)) / 2 + getTracking(g.getFont());
    /*
     * y is set on the baseline, centered vertically
     */
    int y = (getHeight() - metrics.getHeight()) / 2 + metrics.getAscent();
    /*
     * draw at the computed position
     */
    g.drawString(label, x, y);
    // The Graphics passed in args[0] is disposed here, so the caller must not draw with it
    // afterwards.
    g.dispose();
  }

  /**
   * Returns 0 when tracking is absent or null, else 1 plus ten times the tracking truncated, e.g.
   * 0.25 gives 1 + 2 = 3 px.
   */
  private int getTracking(Font font) {
    return font.getAttributes() == null
        ? 0
        : font.getAttributes().containsKey(TextAttribute.TRACKING)
            ? font.getAttributes().get(TextAttribute.TRACKING) == null
                ? 0
                : 1 + (int) ( ((float) font.getAttributes().get(TextAttribute.TRACKING)) * 10)
            : 0;

  }

  @Override
  public void setEnabled(boolean enabled) {
    // Cleared before the state change because mouseExited ignores events while disabled, so a
    // disabled button would otherwise keep its highlight.
    hovered = false;
    super.setEnabled(enabled);
    updateCursor(enabled ? handCursor : Cursor.getDefaultCursor());
  }

  public void setRadius(Object[] args) {
    this.radius = (Integer) args[0];
  }

  @Override
  public void mouseClicked(MouseEvent e) {
    if (isEnabled()) {
      notifyHandler(new Object[] {});
    }
  }

  public void setLabel(Object[] args) {
    String newLabel = (String) args[0];
    // The current label must not be null, or equals throws; repaint happens only on an actual
    // change.
    if (!label.equals(newLabel)) {
      label = newLabel;
    } else {
      return;
    }
    repaint();
  }

  public TextButton(String label, int radius, AbstractCommand handler) {
    this.label = label;
    this.radius = radius;
    setForeground(Color.WHITE);
    setBackground(Color.BLACK);
    this.highlightColor = getBackground().brighter();
    this.handler = handler;
    setCursor(handCursor);
    setFocusable(true);
    addMouseListener(this);
  }

  public void setTextScaled(Object[] args) {
    this.textScaled = (Boolean) args[0];
  }

  public TextButton(String label, int radius, Font font, Color background, Color foreground, AbstractCommand handler) {
    this(label, radius, handler);
    setFont(font);
    setBackground(background);
    setForeground(foreground);
  }

  @Override
  public Color getBackground() {
    // While disabled this gray replaces the stored color, and paintContent reads it through here.
    return isEnabled() ? super.getBackground() : Color.GRAY;
  }

  @Override
  public void mouseEntered(MouseEvent e) {
    if (isEnabled()) {
      hovered = true;
    } else {
      return;
    }
    repaint();
  }

  @Override
  public void mouseExited(MouseEvent e) {
    if (isEnabled()) {
      hovered = false;
    } else {
      return;
    }
    repaint();
  }

  @Override
  public void mousePressed(MouseEvent e) {
  }

  @Override
  public void mouseReleased(MouseEvent e) {
  }

  public void setFontSize(Object[] args) {
    // args[0] must be a Float; the current style is kept.
    float size = (Float) args[0];
    setFont(getFont().deriveFont(getFont().getStyle(), size));
  }

  public void notifyHandler(Object[] args) {
    if (handler != null) {
      // The handler always receives an empty array, whatever args held.
      handler.execute(new Object[] {});
    }
  }

  @Override
  public void setBackground(Color background) {
    super.setBackground(background);
    // Keeps the hover color tied to the latest background; a null background fails here.
    this.highlightColor = background.brighter();
  }

  private void updateCursor(Cursor cursor) {
    if (getCursor().getType() == cursor.getType()) {
      return;
    }

    setCursor(cursor);
  }
}
