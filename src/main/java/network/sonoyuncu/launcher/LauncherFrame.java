package network.sonoyuncu.launcher;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * The splash shown while the launcher starts: the current step's text over a progress bar.
 */
public class LauncherFrame extends JFrame {

	private static final long serialVersionUID = 1L;

	private final JLabel label = new JLabel();
	private final JProgressBar bar = new JProgressBar();

	public LauncherFrame() {
		setUndecorated(true);
		JPanel panel = new JPanel(new BorderLayout(0, 8));
		panel.setBorder(BorderFactory.createEmptyBorder(16, 16, 16, 16));
		panel.add(label, BorderLayout.CENTER);
		panel.add(bar, BorderLayout.SOUTH);
		setContentPane(panel);
		setSize(new Dimension(420, 90));
	}

	/**
	 * args: the step reached, the number of steps, the step's text.
	 */
	public void setProgress(Object[] args) {
		bar.setMaximum((Integer) args[1]);
		bar.setValue((Integer) args[0]);
		label.setText((String) args[2]);
	}
}
