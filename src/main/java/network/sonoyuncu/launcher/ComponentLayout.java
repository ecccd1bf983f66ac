package network.sonoyuncu.launcher;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

import unnamed.TextLabel;

public class ComponentLayout implements LayoutManager {
    @Override
    public void layoutContainer(Container parent) {
        double scale = parent.getHeight() / 93.0;
        boolean enabled = ScaledLayout.isEnabled();
        Component[] components = parent.getComponents();

        for (Component component : components) {
            boolean iml = component instanceof ImageLabel;
            
            // With the flag set, every component goes to the left edge (x is 1 for an ImageLabel, else 0)
            if (enabled) {
                component.setBounds(iml ? 1 : 0, 0, component.getPreferredSize().width, parent.getHeight());
                
                continue;
            }
            
            if (iml) {
                component.setBounds((int) (scale * 19), 0, component.getPreferredSize().width, parent.getHeight());
                
                continue;
            }

            if (component instanceof TextLabel) {
                int height = (int) (scale * 39) + 1;
                int x = (parent.getWidth() - component.getPreferredSize().width) / 2;
                component.setBounds(x, height, component.getPreferredSize().width, parent.getHeight() - height);
                
                continue;
            }
            
            if (component instanceof StatusLine) {
                int width = parent.getWidth() - component.getPreferredSize().width;
                component.setBounds(width, 0, component.getPreferredSize().width, parent.getHeight());
            }
        }
    }

    @Override
    public void addLayoutComponent(String name, Component component) {}

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        return new Dimension(parent.getWidth(), parent.getHeight() - 36);
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        return new Dimension(parent.getWidth(), parent.getHeight() - 36);
    }

    @Override
    public void removeLayoutComponent(Component component) {}
}
