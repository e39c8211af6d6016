/*
 * Builds a borderless startup window with an image and a status line under it. The constructor
 * loads the labels, and show() lays them out, centers the window on the screen and makes it
 * visible.
 */
package unnamed;

import com.zenrano.xcommon.IConstantsStyle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;

public class SplashWindow implements SessionListener {

  JWindow window = new JWindow();
  JLabel imageLabel;

  JLabel statusLabel;

  public SplashWindow() {

    //get image
    URL url = SessionListener.class.getClassLoader().getResource("resources/icons/SplashScreen.gif");
    // If the splash image resource is missing, a generic icon is loaded instead.
    if (url == null)
      url = SessionListener.class.getClassLoader().getResource("resources/icons/IconUnknown.gif");
    imageLabel = new JLabel(new ImageIcon(url));

    // initialize status string
    statusLabel = new JLabel(SharedState.version == 1 ? "XAgent v1.9 starting..." : "XSubAgent v1.9 starting...");
    statusLabel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
    statusLabel.setFont(IConstantsStyle.FONT_BIG_PLAIN);
    statusLabel.setOpaque(true);
    statusLabel.setBackground(new Color(131, 181, 213));
    statusLabel.setForeground(new Color(255, 255, 255));

  }

  public void show() {

    Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension labelPreferredSize = imageLabel.getPreferredSize();

    window.getContentPane().setLayout(new BorderLayout());
    window.getContentPane().add(imageLabel, BorderLayout.CENTER);
    window.getContentPane().add(statusLabel, BorderLayout.SOUTH);
    window.pack();

    // The position comes from the image's preferred size, not the packed window size. For a
    // 1920×1080 screen and a 400×300 image, the window is placed at (760, 390).
    window.setLocation(d.width / 2 - labelPreferredSize.width / 2, d.height / 2 - labelPreferredSize.height / 2);
    window.toFront();
    window.setVisible(true);
    window.repaint();
    window.validate();
  }

  public JWindow getWindow() {
    return window;
  }

}
