/*
 * Builds and shows a window titled with a looked-up term, with a large version label on top and a
 * tabbed pane below holding licensing, support, library-list and system-properties panels. All the
 * work happens in the constructor, so creating the object is enough to display it.
 */
package unnamed;

import com.zenrano.xcommon.IConstants;
import com.zenrano.xcommon.IConstantsStyle;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * <p>Description: "About" window.</p>
 *
 */


public class AboutFrame extends JFrame implements PanelActions, IConstants, IConstantsStyle {


  /** Panel title. */
  private static final String aboutTitle = Globals.terms.getTerm("menu.help.About");

  /** Content pane. */
  private final Container contentPane;


  /** Constructor. */
  public AboutFrame() {
    super(aboutTitle);
    contentPane = this.getContentPane();

    contentPane.setLayout(new BorderLayout());

    JLabel title = new JLabel("XStudio v1.9");
    title.setFont(FONT_BIG_BOLD);
    title.setForeground(COLOR_HEADER_FG);
    // Pads the title with 10 pixels above and below and 4 at each side.
    title.setBorder(BorderFactory.createEmptyBorder(10, 4, 10, 4));

    JTabbedPane tabbedPane = new JTabbedPane();

    /* Collect contents for about form */
    JPanel licensePanel = new LicencePanel().getPanel();
    tabbedPane.add(Globals.terms.getTerm("label.Licencing"), licensePanel);

    JPanel supportPanel = new SupportPanel().getPanel();
    tabbedPane.add(Globals.terms.getTerm("label.Support_and_plugins"), supportPanel);

    JPanel librariesPanel = new LibrariesPanel(Globals.getLibraryList());
    librariesPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
    tabbedPane.add(Globals.terms.getTerm("label.Libraries"), librariesPanel);

    JPanel systemPanel = new CopyableTablePanel();
    systemPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
    tabbedPane.add(Globals.terms.getTerm("label.System_Properties"), systemPanel);

    contentPane.add(title, BorderLayout.NORTH);
    contentPane.add(tabbedPane, BorderLayout.CENTER);

    /* Resize and show form */
    this.pack();
    // Centering is done here on the packed size, before the fixed size below replaces it.
    this.setLocationRelativeTo(null);
    this.setResizable(true);
    // Overrides the packed size, so the window always opens at 500 by 700 pixels, whatever its
    // content needs.
    this.setSize(new Dimension(500, 700));

    // Makes window events reach processWindowEvent even though no window listener is registered.
    this.enableEvents(AWTEvent.WINDOW_EVENT_MASK);

    this.setVisible(true);
  }



}
