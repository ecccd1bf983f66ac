/*
 * Lets BoxView lay out the major axis, then shifts every child by the leftover space divided by
 * scale.
 */
package unnamed;

import javax.swing.text.BoxView;
import javax.swing.text.Element;

public class ScaledBoxView extends BoxView {

	private double scale;

	public ScaledBoxView(Element element, int axis, double scaleFactor) {
		super(element, axis);
		scale = scaleFactor;
	}

	@Override
	protected void layoutMajorAxis(int targetSpan, int axis, int[] offsets, int[] spans) {
		super.layoutMajorAxis(targetSpan, axis, offsets, spans);

		int sum = 0;
		for (int i = 0; i < spans.length; i++) {
			sum += spans[i];
		}

		// Example: targetSpan 300, spans summing to 200 and scale 2 give extra 50. If the children
		// overflow, extra is negative.
		int extra = (int) ((targetSpan - sum) / scale);

		for (int i = 0; i < offsets.length; i++) {
			offsets[i] += extra;
		}
	}
}
