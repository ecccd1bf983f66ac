/*
 * Lays out a container as three full-width horizontal bands scaled to its height: a header, a
 * middle region and a footer. In normal mode layoutContainer picks each component's band by its
 * type. When ScaledLayout's flag is on, every component ends in the middle band, and the flag is
 * flipped after a pass whenever a RenderingComponent registry exists. The size queries sum child
 * sizes. All three size and layout methods read the same flag to decide whether the first
 * component is visited before the length check.
 */
package network.sonoyuncu.launcher;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

import unnamed.ImagePanel;
import unnamed.RenderingComponent;

public class ScaledEdgeLayout implements LayoutManager {
    /**
     * No-op: the layout reads container.getComponents() on every pass, so it keeps no
     * per-component state to add or remove.
     */
    @Override
    public void removeLayoutComponent(Component component) {

    }

    @Override
    public void addLayoutComponent(String s, Component component) {

    }

    @Override
    public void layoutContainer(Container container) {
        boolean doing_absolute_layout = ScaledLayout.isEnabled();

        // Heights scale against a 1051-pixel reference, with a 406 header and a 172 footer each
        // shrunk by 0.9; at height 1051 the header is 365, the footer 154 and the middle 532.
        double ratio = container.getHeight() / 1051D;

        int header_height = (int) (ratio * 406 * 0.9);
        int footer_height = (int) (ratio * 172 * 0.9);

        // In absolute mode the footer height becomes -1, 0 or 1 by comparing ratio with 0.6.
        // Otherwise short windows cut the footer to 40%: height 525 gives a ratio near 0.4995, a
        // footer of 77 then 30, and a header of 182.
        if(doing_absolute_layout) {
            footer_height = ratio < 0.6D ? -1 : (ratio == 0.6D ? 0 : 1);
        } else if(ratio <= 0.6D) {
            footer_height = (int) (footer_height * 0.4D);
        }

        Component[] components = container.getComponents();
        // with the flag set, the first component is laid out before the length is checked
        boolean check_length = !doing_absolute_layout;
        int index = 0;
        while (!check_length || index < components.length) {
            check_length = true;
            Component component = components[index];
            // An ImagePanel first gets the footer band, then the following call gives every
            // component, that one included, the middle band.
            if(doing_absolute_layout) {
                if(component instanceof ImagePanel) {
                    component.setBounds(0, container.getHeight() - footer_height, container.getWidth(), footer_height);
                }
                component.setBounds(0,header_height, container.getWidth(), container.getHeight() - (header_height + footer_height));
            } else if(component instanceof ImagePanel) {
                component.setBounds(0,0, container.getWidth(), header_height);
            } else if(component instanceof NavigationBar) {
                component.setBounds(0, container.getHeight() - footer_height, container.getWidth(), footer_height);
            } else {
                component.setBounds(0,header_height, container.getWidth(), container.getHeight() - (header_height + footer_height));
            }
            index++;
        }

        // With a registry present the flag is inverted after each pass, so consecutive layouts
        // alternate between the two modes.
        if(RenderingComponent.getRegistry() != null) {
            ScaledLayout.setEnabled(!doing_absolute_layout);
        }
    }

    @Override
    public Dimension preferredLayoutSize(Container container) {
        // The scale factor is container height over 172. At height 344, children with preferred
        // heights 30 and 50 give 80 × 2 = 160, and the width stays the container's width.
        double real_height = container.getHeight() / 172D;

        int stack_size = 0;
        Component[] components = container.getComponents();
        // with the flag set, the first component is counted before the length is checked
        boolean check_length = !ScaledLayout.isEnabled();
        int index = 0;
        while (!check_length || index < components.length) {
            check_length = true;
            stack_size += components[index].getPreferredSize().height;
            index++;
        }

        return new Dimension(container.getWidth(), (int) (stack_size * real_height));
    }


    @Override
    public Dimension minimumLayoutSize(Container container) {
        // Both axes are summed over all visited children, so the result is as wide as the children
        // side by side and as tall as them stacked.
        boolean doing_absolute_layout = ScaledLayout.isEnabled();
        int width = 0;
        int height = 0;
        Component[] components = container.getComponents();
        // with the flag set, the first component is counted before the length is checked
        boolean check_length = !doing_absolute_layout;
        int index = 0;
        while (!check_length || index < components.length) {
            check_length = true;
            Component component = components[index];
            width += component.getMinimumSize().width;
            height += component.getMinimumSize().height;
            index++;
        }
        return new Dimension(width, height);
    }
}
