/*
 * Swing border that paints solid strips of one colour along component edges, using an inset above
 * zero as the switch for each edge.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

public class SideBorder extends AbstractBorder
{
    private Color			borderColor;
    private int 			thickness;
    private Insets			insets;
    private static final long serialVersionUID = 5395331979170107188L;

    public SideBorder(Insets borderInsets, Color borderColor, int thickness)
    {
        this.insets = borderInsets;
        this.borderColor = borderColor;
        this.thickness = thickness;
    }

    @Override
    public Insets getBorderInsets(Component c)
    {
        // Returns the stored Insets object itself, which sets the layout gap independently of
        // thickness.
        return insets;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
    {
    	// Strips use the component's own size and ignore x, y, width and height; when state is
    	// null, side stays insets.left, so the bottom strip depends on the left inset.
    	int[] state = Checks.getState();
        g.setColor(borderColor);
        int side = insets.left;
        if(state != null) {
        	if(side>0) g.fillRect(0,0,thickness,c.getHeight());
        	side = insets.right;
        }
        if(state != null) {
        	if(side>0) g.fillRect((c.getWidth()-thickness),0,thickness,c.getHeight());
        	side = insets.bottom;
        }
        if(side>0) g.fillRect(0,(c.getHeight()-thickness),c.getWidth(),thickness);
    }
}
