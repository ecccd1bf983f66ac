/*
 * Computes a pixel size from a base dimension and two scale factors, cutting it further when the
 * image scale is at most 0.6.
 */
package network.sonoyuncu.launcher;

import java.awt.Container;

import unnamed.RenderingComponent;

class ScaleCalculator implements LayoutAdapter {
	
	final LoginForm frame;
	
	@Override
	public int computeScale(Object[] args) {
		Container canvas = (Container) args[0];
		double imageScale = (Double) args[1];
		int dimension = (Integer) args[2];
		double floatScale = (Double) args[3];
		RenderingComponent[] components = LoginForm.components();
		// Without components the -1, 0 or 1 comparison itself is returned; otherwise 100 × 0.8 ×
		// 1.0 gives 80, and 100 × 0.5 × 1.0 gives 43.
		int comparison = imageScale < 0.6 ? -1 : imageScale == 0.6 ? 0 : 1;
		if (components == null) return comparison;
		if (comparison > 0) return (int) (dimension * imageScale * floatScale);
		// Scales at or below 0.6 are reduced further
		return (int) (dimension * imageScale * floatScale * 0.87);
	}
	
	ScaleCalculator(LoginForm frame) {
		this.frame = frame;
	}
}
