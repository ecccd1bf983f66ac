/*
 * Editable combo box with no painted border, styled by ComboBoxStyleUI, that listens to its own
 * popup. When the popup opens it sets the editor overlay's visibility to 0, and when it closes it
 * sets it back to 1, repainting after each change. The editor must be a ComboEditor or the casts
 * fail.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class PopupComboBox<T> extends JComboBox<T> implements PopupMenuListener {

  private static final long serialVersionUID = 7583338990992409179L;

  private DefaultComboBoxModel<T> model;

  /**
   * Empty so that no border is drawn, even if one is set after construction.
   */
  @Override
  protected void paintBorder(Graphics g) {
  }

  public PopupComboBox(Image icon, Color background, Font labelFont, Font popupFont, Color popupForeground) {
    super();
    setBorder(null);
    setOpaque(true);
    setEditable(true);
    setBackground(background);
    setModel(model = new DefaultComboBoxModel<>());
    setUI(new ComboBoxStyleUI(this, icon, background, labelFont, popupFont, popupForeground));
    addPopupMenuListener(this);
  }

  @Override
  public void popupMenuCanceled(PopupMenuEvent e) {
    // Only repaints; the overlay is reset in popupMenuWillBecomeInvisible.
    repaint();
  }

  @Override
  public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
    
    ((ComboEditor)getEditor()).getOverlay(new Object[] {}).setVisibility(new Object[] {1});
    repaint();
  }

  @Override
  public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
    ((ComboEditor)getEditor()).getOverlay(new Object[] {}).setVisibility(new Object[] {0});
    repaint();
  }

}
