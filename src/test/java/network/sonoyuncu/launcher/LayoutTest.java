package network.sonoyuncu.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

import unnamed.ImagePanel;

class LayoutTest {

	@Test
	void scaledLayoutStacksWithGapsAndAdapterMargins() {
		JPanel parent = new JPanel(new ScaledLayout(1051, 100, 50, new int[] { 10, 20 }, 1.0, new ScaleCalculator(null)));
		JPanel[] rows = { child(40), child(40), child(40) };
		for (JPanel row : rows) {
			parent.add(row);
		}
		parent.setSize(1920, 1051);
		parent.doLayout();
		assertEquals(new Rectangle(100, 50, 1720, 50), rows[0].getBounds());
		assertEquals(110, rows[1].getY());
		assertEquals(180, rows[2].getY());

		parent.setSize(960, 1051);
		parent.doLayout();
		assertEquals(43, rows[0].getX());
	}

	@Test
	void theWindowsFooterPlacesIconTextAndStatusAtTheirWidths() {
		JPanel footer = LoginForm.footer(new Object[] { new Font(Font.DIALOG, Font.PLAIN, 12), "Launcher", "steve", "1.8",
				new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB) });
		footer.setSize(1000, 93);
		footer.doLayout();
		assertEquals(new Rectangle(19, 0, 100, 93), footer.getComponent(0).getBounds());
		assertEquals(new Rectangle(400, 40, 200, 53), footer.getComponent(1).getBounds());
		assertEquals(new Rectangle(850, 0, 150, 93), footer.getComponent(2).getBounds());
	}

	@Test
	void edgeLayoutGivesTheImageTheTopBand() {
		JPanel page = new JPanel(new ScaledEdgeLayout());
		ImagePanel top = new ImagePanel(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB));
		JPanel middle = new JPanel();
		page.add(top);
		page.add(middle);
		page.setSize(800, 1051);
		page.doLayout();
		assertEquals(new Rectangle(0, 0, 800, 365), top.getBounds());
		assertEquals(new Rectangle(0, 365, 800, 1051 - 365 - 154), middle.getBounds());
	}

	private static JPanel child(int height) {
		JPanel panel = new JPanel();
		panel.setPreferredSize(new Dimension(10, height));
		return panel;
	}
}
