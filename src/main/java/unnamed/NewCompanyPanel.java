package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.awt.BorderLayout;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.w3c.dom.Node;

/**
 * Description: Display panel for XStudio.
 *
 * Enclosed in a control bar panel for a new company.
 *
 */


public class NewCompanyPanel extends AbstractDispPanel implements PanelActions {


  /** Form panel. */
  private final FormPanel companyForm;


  /**
   * Display panel constructor.
   * @param ownerPanel panel owning this company panel.
   * @param subtypeName subtype name (if any, null if none).
   * @param root displayPanel XMLDecode root node.
   */
  public NewCompanyPanel(BasePanel2 ownerPanel, String subtypeName, Node root) {
    super(ownerPanel);

    CTraceUtils.trace((short) 3, true, "[disp comp det ]  ", "disp panel list constructed");

    // Flags 1 and 2 together (value 3). The bar is always built, but it is added only when feature
    // 101 is enabled.
    ControlBar buttons = new ControlBar(1L + 2L, this);

    companyForm = new FormPanel(ownerPanel, subtypeName, root);

    /* Create main panel with link to form panel */
    panel = new JPanel(new BorderLayout());
    panel.setBorder(Globals.formBorder);
    panel.add(companyForm.getPanel(), BorderLayout.CENTER);

    /* Add button panel if one is required */
    if (Globals.isFeatureEnabled(101)) {
      panel.add(buttons.getButtonPanel(), BorderLayout.SOUTH);
    }


  }


  @Override
  public void cancel() {
    // Cancel only traces; the form contents are left as they are.
    CTraceUtils.trace((short) 3, true, "[disp comp det ]  ", "cancel pressed");

    // nothing to do on cancel
  }


  @Override
  public void submit() {
    CTraceUtils.trace((short) 3, true, "[disp comp det ]  ", "submit pressed");

    // Field 0 is used as the id and field 1 as the name.
    String id = companyForm.getFieldValue(0);
    String name = companyForm.getFieldValue(1);

    /* Check if the name already exists in database! */
    if (Database.getReader().countMatching("table_company", "company_name", name, "company_id", id) > 0) {
      // When a matching name is found, nothing is written.
      CUtils.showErrorMessage(panel, Globals.terms.getTerm("error.title.Invalid_name"), Globals.terms.getTerm("error.content.Item_already_exists"), Globals.terms.getTerm("error.resolution.Set_name_not_already_in_use"), JOptionPane.ERROR_MESSAGE);
      return;
    }

    /* Save name into database! */
    int numUpdated = Database.getWriter().saveName(id, name);

    /* Check if data was successfully updated */
    if (numUpdated >= 0) {
      // Zero updated rows still counts as success. Only a negative count is shown as an SQL error.
      Globals.configState.setDirty(false);
      Globals.configState.setChanged(false);
    } else {
      CUtils.showErrorMessage(panel, Globals.terms.getTerm("error.title.Sql_error"), Globals.terms.getTerm("error.content.Sql_error"), Globals.terms.getTerm("error.resolution.Check_sql_access"), JOptionPane.ERROR_MESSAGE);
    }
  }


  @Override
  public void refresh() {
    // companyForm is null only if refresh runs from the superclass constructor, before this field
    // is assigned.
    if (companyForm != null) {
      companyForm.refresh();
    }
  }


}
