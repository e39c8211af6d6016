/*
 * Builds a screen for creating a monitoring configuration: a one-field name form on top, a feature
 * tree in the middle and a button bar below, all placed in the inherited mainPanel. The
 * constructor chooses the tree's starting content once, either the owner's current configuration
 * or an empty root object. On submit the name is checked for emptiness and for an existing row
 * with that name, then the tree is serialized to XML and stored. Only after a successful store is
 * the owner told and the configuration list shown again; cancel goes straight to disposal and the
 * list.
 */
package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.w3c.dom.Node;

public class ConfigurationCreatePanel extends BasePanel2 implements PanelActions {

  private final ControlBar buttons;
  private final FormPanel form;
  private final FeatureConfigPanel configTree;
  private final ItemSelector owner;

  public ConfigurationCreatePanel(ItemSelector owner, boolean using_curr_conf) {
    super(owner.getParentPanel().getMainFrame());
    this.owner = owner;

    buttons = new ControlBar(0L + 1L + 2L, this);

    // + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + +
    // creates the name form at the top of the panel.
    // + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + +

    StringBuffer buf = new StringBuffer();

    buf.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
    buf.append("<form>");
    // Field id 0 is the value that submit() reads back with getFieldValue(0); the label comes from
    // the translation table and the field is capped at 64 characters, while the empty check is
    // still done in code in submit().
    buf.append("<formItem type=\"string\" id=\"0\" name=\"" +
               AppGlobals.tr.getTerm("label.Name") +
               "\" value=\"\" readOnly=\"false\" mandatory=\"true\" maxLength=\"" +
               64 + "\"/>");
    buf.append("</form>");
    // The XML declaration is not a DOM node, so the first child of the parsed document is the form
    // element itself, which is what FormPanel receives.
    Node docElmt = CXmlDocumentFactory.createXMLDoc(buf.toString()).
                   getFirstChild();
    form = new FormPanel(this, null, docElmt);
    // In the NORTH slot of a BorderLayout the width is stretched to the panel, so only the height
    // of 42 takes effect here.
    form.getPanel().setPreferredSize(new Dimension(1, 42));

    // + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + +
    // creates the config feature tree at the center of the panel.
    // + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + +

    String conf = null;

    if (using_curr_conf) {
      CTraceUtils.trace((short) 3, true, "[panel crt conf]  ",
                        "starting using the current configuration");
      conf = owner.getCurrentConfiguration();
    }
    else {
      CTraceUtils.trace((short) 3, true, "[panel crt conf]  ",
                        "starting using the virgin configuration");
      // A root object with no children, so the new configuration starts empty instead of copying
      // the owner's.
      conf = "<object type=\"root\"></object>";
    }

    // docElmt is reused here and now points at the configuration's root element, which is handed
    // to the tree.
    docElmt = CXmlDocumentFactory.createXMLDoc(conf).getFirstChild();
    configTree = new FeatureConfigPanel(this, docElmt, true);

    mainPanel = new JPanel(new BorderLayout());
    mainPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
    mainPanel.add(form.getPanel(), BorderLayout.NORTH);
    mainPanel.add(configTree.getPanel(), BorderLayout.CENTER);
    mainPanel.add(buttons.getButtonPanel(), BorderLayout.SOUTH);
  }

  @Override
  public void dispose() {

    CTraceUtils.
        trace((short) 3, true,
              "[panel crt conf]  ",
              "disposing all internal components of CPanel_CreateConfiguration...");
    // Only the children of the three sub-panels are removed; mainPanel keeps its three entries and
    // the fields keep their objects.
    form.getPanel().removeAll();
    configTree.getPanel().removeAll();
    buttons.getButtonPanel().removeAll();
  }

  @Override
  public void cancel() {
    CTraceUtils.trace((short) 3, true, "[panel crt conf]  ",
                      "cancel pressed");
    dispose();
    Navigator.showConfigurationList();
  }

  @Override
  public void submit() {
    CTraceUtils.trace((short) 3, true, "[panel crt conf]  ",
                      "submit pressed");

    String newConfName = form.getFieldValue(0);

    // Only a zero-length name is rejected; a name made only of spaces passes on to the duplicate
    // check.
    if (newConfName.length() == 0) {
      CUtils.showErrorMessage(mainPanel,
                              AppGlobals.tr.getTerm("error.title.Invalid_name"),
                              AppGlobals.tr.getTerm("error.content.Empty_name"),
                              AppGlobals.tr.getTerm("error.resolution.Set_valid_name"),
                              JOptionPane.ERROR_MESSAGE);
      return;
    }

    // Counts rows in table_monitoring_conf whose monitoring_conf_name equals the new name; any
    // count above zero stops the submit before anything is written.
    if (DaoRegistry.getUserDao().countRows("table_monitoring_conf",
                                           "monitoring_conf_name",
                                           newConfName) > 0) {
      CUtils.showErrorMessage(mainPanel,
                              AppGlobals.tr.getTerm("error.title.Invalid_name"),
                              AppGlobals.tr.getTerm(
            "error.content.Item_already_exists"),
                              AppGlobals.tr.getTerm(
            "error.resolution.Set_name_not_already_in_use"), JOptionPane.ERROR_MESSAGE);
      return;
    }

    String xml = configTree.toXml();
    // The result is read as a count: zero or a negative value means nothing was created, so the
    // owner is not notified and the panel stays open.
    if (DaoRegistry.getUserGroupDao().createMonitoringConf(newConfName, xml) <=
        0) {
      CUtils.showErrorMessage(mainPanel,
                              AppGlobals.tr.getTerm("error.title.Sql_error"),
                              AppGlobals.tr.getTerm("error.content.Sql_error"),
                              AppGlobals.tr.getTerm("error.resolution.Check_sql_access"),
                              JOptionPane.ERROR_MESSAGE);
      return;
    }

    // The owner is told first, and only then is the panel cleared and the list shown, in the same
    // dispose-then-navigate order as cancel().
    owner.onConfigurationCreated(newConfName);
    dispose();
    Navigator.showConfigurationList();
  }

  public ControlBar getButtons() {
    return buttons;
  }
}
