package unnamed;

/**
 * Called by TitleBarPanel when its maximize/restore button is clicked; args[0] is the panel.
 */
public interface ClickHandler {
	void handleClick(Object[] args);
}
