package network.sonoyuncu.launcher;

/**
 * Gives ScaledLayout the x margin for a container: args are the container, the width scale, the
 * margin and the layout's scale.
 */
public interface LayoutAdapter {
	int computeScale(Object[] args);
}
