/*
 * Styles a Swing combo box by overriding the factory hooks BasicComboBoxUI calls while installing
 * itself. The arrow button, editor, cell renderer and popup are each built from the colors, fonts
 * and image stored once by the constructor. The arrow button and the editor share the button
 * color, and the editor and the renderer share the text color.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;

import javax.swing.ComboBoxEditor;
import javax.swing.JButton;
import javax.swing.ListCellRenderer;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;

public class ComboBoxStyleUI<T> extends BasicComboBoxUI {
   private PopupComboBox<?> popupOwner;
   private Image arrowImage;
   private Color buttonColor;
   private Font editorFont;
   private Font listFont;
   private Color textColor;

   @Override
   protected JButton createArrowButton() {
      return new ImageButton(this.popupOwner, this.arrowImage, this.buttonColor);
   }

   public ComboBoxStyleUI(PopupComboBox<?> popupOwner, Image arrowImage, Color buttonColor, Font editorFont, Font listFont, Color textColor) {
      this.popupOwner = popupOwner;
      this.arrowImage = arrowImage;
      this.buttonColor = buttonColor;
      this.editorFont = editorFont;
      this.listFont = listFont;
      this.textColor = textColor;
   }

   @Override
   protected ComboBoxEditor createEditor() {
      return new ComboEditor<>(this.buttonColor, this.editorFont, this.textColor);
   }

   @Override
   protected ListCellRenderer createRenderer() {
      return new ListItemRenderer<>(this.listFont, this.textColor);
   }

   @Override
   protected ComboPopup createPopup() {
      int[] state = Theme.isState();
      ComboPopup popup = super.createPopup();
      // When Theme.isState() returns null, the default popup is kept with its own borders.
      if (state == null) {
         return popup;
      }

      if (popup instanceof BasicComboPopup) {
         ((BasicComboPopup)popup).setBorder(new SideBorder(new Insets(0, 1, 1, 1), Theme.getColor(new Object[0]), 1));
      }

      // The list border is cleared so that only the popup's side border is drawn, and that border
      // has no top edge.
      popup.getList().setBorder(null);
      return popup;
   }
}
