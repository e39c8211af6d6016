/*
 * Builds an undecorated window with the splash image above a coloured status line; display()
 * packs, centres and shows it. getWindow returns that same window so it can be closed later.
 */
package unnamed;

import com.zenrano.xcommon.IConstantsStyle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;

/**
 * Window shown while the client starts, until the application settings have been checked.
 */
public class SplashScreen {

	private final JWindow window = new JWindow();

	public SplashScreen() {
		URL url = ResourceLoaderHolder.getInstance().getLoader().getResource("resources/icons/SplashScreen.gif");
		// A missing image resource gives an empty label, so the window still opens with only the
		// status line.
		JLabel imageLabel = (url == null) ? new JLabel() : new JLabel(new ImageIcon(url));

		JLabel statusLabel = new JLabel("XStudio v1.9 starting...");
		statusLabel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		statusLabel.setFont(IConstantsStyle.FONT_BIG_PLAIN);
		statusLabel.setOpaque(true);
		statusLabel.setBackground(new Color(131, 181, 213));
		statusLabel.setForeground(Color.WHITE);

		window.getContentPane().setLayout(new BorderLayout());
		window.getContentPane().add(imageLabel, BorderLayout.CENTER);
		window.getContentPane().add(statusLabel, BorderLayout.SOUTH);
	}

	public void display() {
		// pack comes before setLocationRelativeTo(null), because centring on the screen uses the
		// packed size.
		window.pack();
		window.setLocationRelativeTo(null);
		window.toFront();
		window.setVisible(true);
	}

	public JWindow getWindow() {
		return window;
	}
}
