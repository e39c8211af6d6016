package unnamed;

import com.zenrano.xcommon.IConstants;
import com.zenrano.xcommon.utils.CTraceUtils;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.w3c.dom.Node;

/**
 * Description: Display panel for XStudio.
 *
 * Tells the user that there is nothing to configure.
 *
 */


public class NoConfigPanel extends AbstractDispPanel implements PanelActions, IConstants {


   /**
   * Display panel constructor.
   * @param ownerPanel panel owning this panel.
   * @param root XML root node (not used).
   * @param xsltFile XSLT file name (not used).
   * @param executeInEDT execution flag (not used).
   */
  public NoConfigPanel(BasePanel2 ownerPanel, final Node root, final String xsltFile, final boolean executeInEDT) {
    super(ownerPanel);

    CTraceUtils.trace((short) 3, true, "[disp attach   ]  ", "disp panel list constructed");

    panel = new JPanel();
    // BoxLayout needs the panel it lays out, so the panel is created first.
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    panel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

    // Arguments other than ownerPanel are not used. The panel always shows this one label.
    panel.add(new JLabel(Globals.terms.getTerm("label.nothing_to_configure_for_cpu")));
  }

}
