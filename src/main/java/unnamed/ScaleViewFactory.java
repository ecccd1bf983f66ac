package unnamed;

import javax.swing.text.AbstractDocument;
import javax.swing.text.ComponentView;
import javax.swing.text.Element;
import javax.swing.text.IconView;
import javax.swing.text.LabelView;
import javax.swing.text.ParagraphView;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

/**
 * The styled views, with a ScaledBoxView for the section so the content is shifted by the scale.
 */
public class ScaleViewFactory implements ViewFactory {

	private double scale;

	public ScaleViewFactory(double scale) {
		this.scale = scale;
	}

	@Override
	public View create(Element element) {
		String kind = element.getName();
		if (AbstractDocument.SectionElementName.equals(kind)) {
			return new ScaledBoxView(element, View.Y_AXIS, scale);
		}
		if (AbstractDocument.ParagraphElementName.equals(kind)) {
			return new ParagraphView(element);
		}
		if (StyleConstants.ComponentElementName.equals(kind)) {
			return new ComponentView(element);
		}
		if (StyleConstants.IconElementName.equals(kind)) {
			return new IconView(element);
		}
		return new LabelView(element);
	}
}
