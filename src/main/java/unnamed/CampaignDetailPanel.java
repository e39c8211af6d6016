/*
 * Shows one campaign's editable form in a bordered panel and writes edits back to the database.
 * The constructor builds the form from the given id and XML node and adds a button bar under it.
 * On submit, the values are read from the form and checked against other campaigns in the same
 * folder. Only when no duplicate name is found is the campaign updated and the campaign tree
 * refreshed. Cancel only traces the click, and refresh reloads the form from its source.
 */
package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.awt.BorderLayout;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.w3c.dom.Node;

public class CampaignDetailPanel extends AbstractDispPanel implements PanelActions {

  private final FormPanel form;


  public CampaignDetailPanel(BasePanel2 formContainer, String id, Node res) {
    super(formContainer);
    CTraceUtils.trace((short) 3, true, "[disp camp det ]  ", "disp panel list constructed");
    ControlBar buttonBar = new ControlBar(0L + 1L + 2L, this);
    form = new FormPanel(formContainer, id, res);

    panel = new JPanel(new BorderLayout());
    panel.setBorder(AppConfig.panelBorder);
    panel.add(form.getFormPanel(), BorderLayout.CENTER);
    // The button bar is added only when the user holds right 704; without that right the form is
    // shown with no buttons under it.
    if (AppConfig.hasRight(704)) {
      panel.add(buttonBar.getButtonPanel(), BorderLayout.SOUTH);
    }
  }

  @Override
  public void cancel() {
    CTraceUtils.trace((short) 3, true, "[disp camp det ]  ", "cancel pressed");
  }

  @Override
  public void submit() {
    CTraceUtils.trace((short) 3, true, "[disp camp det ]  ", "submit pressed");

    // Fields are read by position (0 = id, 1 = name, 2 = description), so this order must match
    // the field order the form builds from its XML.
    String id = form.getFieldValue(0);
    String name = form.getFieldValue(1);
    String desc = form.getFieldValue(2);
    // The displayed node is the campaign itself, so its tree parent is the folder; that folder's
    // id limits the duplicate search to sibling campaigns.
    FilteredTreeNode selectedFolder = (FilteredTreeNode) getPanel2().getNode().getParent();
    NodeData data = (NodeData) selectedFolder.getUserObject();

    // check if another campaign in the same folder already has this name
    int childrenWithSameNameCount = DaoRegistry.getUserDao().countDuplicates(
      "table_camp", "campaign_name", name, // same name
      "folder_id", "" + data.getId(), // with a same parent id (same type)
      "campaign_id", id); // different from the campaign being modified
    // Any count above zero stops here, before updateCampaign runs, so a clashing name never
    // reaches the database.
    if (childrenWithSameNameCount > 0) {
      CUtils.showErrorMessage(this.panel, AppConfig.terms.getTerm("error.title.Invalid_name"), AppConfig.terms.getTerm("error.content.Item_already_exists"), AppConfig.terms.getTerm("error.resolution.Set_name_not_already_in_use"), JOptionPane.ERROR_MESSAGE);
      return;
    }

    int res = DaoRegistry.getProfileDao().updateCampaign(id, name, desc);

    // Only a negative result counts as failure; zero or more, for example 0 rows changed, still
    // refreshes the campaign tree.
    if (res >= 0) {
      AppConfig.mainPanel.refreshCampaignTree();
    } else {
      CUtils.showErrorMessage(this.panel, AppConfig.terms.getTerm("error.title.Sql_error"), AppConfig.terms.getTerm("error.content.Sql_error"), AppConfig.terms.getTerm("error.resolution.Check_sql_access"), JOptionPane.ERROR_MESSAGE);
    }

  }

  @Override
  public void refresh() {
    if (form != null)
      form.reload();
  }
}
