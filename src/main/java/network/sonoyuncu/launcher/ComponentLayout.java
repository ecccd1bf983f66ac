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
            boolean isImageLabel = component instanceof ImageLabel;
            
            // With the flag set, every component goes to the left edge (x is 1 for an ImageLabel, else 0)
            if (enabled) {
                component.setBounds(isImageLabel ? 1 : 0, 0, component.getPreferredSize().width, parent.getHeight());
                
                continue;
            }
            
            if (isImageLabel) {
                component.setBounds((int) (scale * 19), 0, component.getPreferredSize().width, parent.getHeight());
                
                continue;
            }

            if (component instanceof TextLabel) {
                int y = (int) (scale * 39) + 1;
                int x = (parent.getWidth() - component.getPreferredSize().width) / 2;
                component.setBounds(x, y, component.getPreferredSize().width, parent.getHeight() - y);
                
                continue;
            }
            
            if (component instanceof StatusLine) {
                int x = parent.getWidth() - component.getPreferredSize().width;
                component.setBounds(x, 0, component.getPreferredSize().width, parent.getHeight());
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
