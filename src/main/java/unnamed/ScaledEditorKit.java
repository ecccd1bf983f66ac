package unnamed;

import javax.swing.text.StyledEditorKit;
import javax.swing.text.ViewFactory;

/**
 * This editor kit just scales the whole content by a scale factor.
 */
public class ScaledEditorKit extends StyledEditorKit {

	@Override
	public ViewFactory getViewFactory() {
		return new ScaleViewFactory(scale);
	}

	public ScaledEditorKit(double scale) {
		this.scale = scale;
	}

	private static final long serialVersionUID = -1494767865811574522L;

	private double scale;
}
