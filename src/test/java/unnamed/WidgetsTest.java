package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;

import org.junit.jupiter.api.Test;

class WidgetsTest {

	@Test
	void historyStepsBackAndForward() {
		History<String> history = new History<>();
		history.push(new Object[] { "a" });
		history.push(new Object[] { "b" });
		assertEquals("a", history.current(new Object[0]));
		assertFalse(history.hasBack(new Object[0]));
		assertTrue(history.hasForward(new Object[0]));
		assertEquals("b", history.forward(new Object[0]));
		assertFalse(history.hasForward(new Object[0]));
		assertEquals("a", history.back(new Object[0]));
	}

	@Test
	void recolorKeepsAlphaAndResizeForcesSize() {
		BufferedImage image = new BufferedImage(2, 1, BufferedImage.TYPE_INT_ARGB);
		image.setRGB(0, 0, 0x80102030);
		image.setRGB(1, 0, 0x00000000);
		ImageUtils.recolorImage(new Object[] { image, new Color(255, 0, 0) });
		assertEquals(0x80ff0000, image.getRGB(0, 0));
		assertEquals(0x00ff0000, image.getRGB(1, 0));
		BufferedImage resized = ImageUtils.resizeForced(new Object[] { image, 7, 3 });
		assertEquals(7, resized.getWidth());
		assertEquals(3, resized.getHeight());
		BufferedImage fitted = ImageUtils.resizeToSize(new Object[] { new BufferedImage(40, 20, BufferedImage.TYPE_INT_ARGB), 10, 10 });
		assertEquals(10, fitted.getWidth());
		assertEquals(5, fitted.getHeight());
	}

	@Test
	void sideBorderPaintsEachSideWithAnInset() {
		JPanel panel = new JPanel();
		panel.setSize(10, 10);
		BufferedImage image = new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		new SideBorder(new Insets(0, 1, 1, 0), Color.RED, 1).paintBorder(panel, g, 0, 0, 10, 10);
		g.dispose();
		assertEquals(Color.RED.getRGB(), image.getRGB(0, 4), "left");
		assertEquals(Color.RED.getRGB(), image.getRGB(5, 9), "bottom");
		assertEquals(0, image.getRGB(9, 4), "no right side");
	}

	@Test
	void borderPaintsOnlyVisibleSides() {
		Border border = new Border();
		border.setColor(new Object[] { Color.BLUE });
		border.setTopVisible(new Object[] { false });
		border.setLeftVisible(new Object[] { false });
		border.setBottomVisible(new Object[] { false });
		border.setThickness(new Object[] { 2 });
		border.setOpacity(new Object[] { 1.0f });
		BufferedImage image = new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		border.paintBorder(new JPanel(), g, 0, 0, 10, 10);
		g.dispose();
		assertEquals(Color.BLUE.getRGB(), image.getRGB(8, 5));
		assertEquals(0, image.getRGB(0, 5));
		assertEquals(new Insets(0, 0, 0, 2), border.getBorderInsets(null));
	}

	@Test
	void boxPanelsHoldTheirComponentsInOrder() {
		JLabel a = new JLabel("a");
		JLabel b = new JLabel("b");
		JPanel row = BoxPanels.horizontalRow(new Object[] { new Component[] { a, b } });
		assertSame(a, row.getComponent(0));
		assertSame(b, row.getComponent(1));
		JPanel wrapped = BoxPanels.wrapVertical(new Object[] { a });
		assertSame(a, wrapped.getComponent(1));
	}

	@Test
	void scaledEditorKitShiftsAllParagraphsByTheSpaceLeft() throws Exception {
		JTextPane pane = new JTextPane();
		pane.setEditorKit(new ScaledEditorKit(1.0));
		pane.setText("a\nb");
		pane.setSize(200, 200);
		Rectangle2D first = pane.modelToView2D(0);
		Rectangle2D last = pane.modelToView2D(2);
		assertEquals(last.getY(), first.getMaxY());
		assertEquals(pane.getHeight() - pane.getInsets().bottom, last.getMaxY());
	}

	@Test
	void textLabelDrawsItsTextByAlignment() {
		Font font = new Font(Font.MONOSPACED, Font.PLAIN, 12);
		TextLabel left = new TextLabel("W", font, Color.WHITE, Alignment.LEFT);
		TextLabel right = new TextLabel("W", font, Color.WHITE, Alignment.RIGHT);
		assertTrue(firstInkColumn(left) < 5);
		assertTrue(firstInkColumn(right) > 40);
		left.setText(new Object[] { "" });
		assertEquals(-1, firstInkColumn(left));
	}

	private static int firstInkColumn(TextLabel label) {
		label.setSize(60, 20);
		BufferedImage image = new BufferedImage(60, 20, BufferedImage.TYPE_INT_ARGB);
		label.paint(image.createGraphics());
		for (int x = 0; x < 60; x++) {
			for (int y = 0; y < 20; y++) {
				if ((image.getRGB(x, y) >>> 24) != 0) {
					return x;
				}
			}
		}
		return -1;
	}
}
