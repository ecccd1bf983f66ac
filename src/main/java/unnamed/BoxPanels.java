/*
 * Builds transparent BoxLayout panels that either center one component between glue along a single
 * axis or line up several components in a row. Each method first reads ImageUtils.getState() and,
 * when that is null, returns the laid-out panel with nothing added. Arguments arrive in an Object
 * array and are cast on use, so an argument of the wrong type throws ClassCastException.
 */
package unnamed;

import java.awt.Component;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class BoxPanels {
    public static JPanel wrapVertical(Object[] args) {
        Component component = (Component) args[0];
        JPanel panel = new JPanel();
        panel.setOpaque(false);
        int[] state = ImageUtils.getState();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        // A null state gives back an empty but already laid-out panel, so callers can still add it
        // to a container.
        if (state == null)
            return panel;
        // An alignmentX of 0.5 centers the component across the width of the vertical box.
        if (component instanceof JComponent) {
            ((JComponent) component).setAlignmentX(0.5f);
        }
        // Glue placed above and below takes equal shares of the spare height, which keeps the
        // component vertically centered.
        panel.add(Box.createVerticalGlue());
        panel.add(component);
        panel.add(Box.createVerticalGlue());
        return panel;
    }

    public static JPanel wrapHorizontal(Object[] args) {
        Component component = (Component) args[0];
        int[] state = ImageUtils.getState();
        JPanel panel = new JPanel();
        panel.setOpaque(false);
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        if (state == null)
            return panel;
        // An alignmentY of 0.5 centers the component across the height of the horizontal box.
        if (component instanceof JComponent) {
            ((JComponent) component).setAlignmentY(0.5f);
        }
        // Glue on both sides splits the spare width evenly, so the component stays horizontally
        // centered.
        panel.add(Box.createHorizontalGlue());
        panel.add(component);
        panel.add(Box.createHorizontalGlue());
        return panel;
    }

    public static JPanel horizontalRow(Object... args) {
        // args[0] must be a Component array; its elements are added left to right in array order.
        Component[] components = (Component[]) args[0];
        int[] state = ImageUtils.getState();
        JPanel panel = new JPanel();
        panel.setOpaque(false);
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        // A null state stops the loop before the first add, so the row comes back empty.
        for (int i = 0; state != null && i < components.length; i++) {
            panel.add(components[i]);
        }
        return panel;
    }
}
