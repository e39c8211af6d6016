/*
 * Builds a form for a new category and a tree for picking the user groups that get access to it,
 * then saves both on submit. The form comes from an XML model written inline: item ids 0, 1 and 2
 * (name, description, launcher) are the keys submit later reads back. The group tree is built for
 * type 1 from the current session and indexed into two tables before the picker is built on it.
 * Submit checks in order for a non-empty name, at least one selected group and an unused name, and
 * shows an error and stops at the first failure. It then inserts the category and its access
 * rights and reloads the main tree. Cancel and a successful submit both dispose the components and
 * navigate back.
 */
package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.awt.BorderLayout;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.w3c.dom.Node;

/* -----------------------------------------------------------------------------------------------------------------
  | UI panel for creating a category: name, description, launcher and the user groups given access to it.
  ----------------------------------------------------------------------------------------------------------------- */

public class CreateCategoryPanel extends BasePanel2 implements PanelActions {
  private final PreselectedNodesPanel groupPicker;
  private final FormPanel form;
  private final ControlBar buttonPanel = new ControlBar(0L + 1L + 2L, this);

  public CreateCategoryPanel(RootPanel rootPanel, short treeType) {
    super(rootPanel.q());

    StringBuffer model = new StringBuffer();
    model.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
    model.append("<form>");
    // The name item is mandatory and capped at 128 characters. Its id 0 is what submit passes to
    // getItemValue.
    model.append("<formItem type=\"string\" id=\"0\" name=\"" + AppConfig.translations.getTerm("label.Name") + "\" value=\"" + "" + "\" readOnly=\"false\" mandatory=\"true\" maxLength=\"" + 128 + "\"/>");
    model.append("<formItem type=\"html\"   id=\"1\" name=\"" + AppConfig.translations.getTerm("label.Description") + "\" value=\"" + "" + "\" readOnly=\"false\" mode=\"edit\"/>");
    Vector launchers = CaseFieldUpdater.getLaunchers();

    model.append("<formItem type=\"string_choice\"  id=\"2\" name=\"" + AppConfig.translations.getTerm("label.Launcher") + "\" value=\"" + "" + "\" readOnly=\"false\">");
    // Each launcher string becomes one choice element. An empty vector leaves the launcher item
    // with no choices.
    for (int i = 0; i < launchers.size(); i++) {
      model.append("<choice value=\"" + (String) launchers.get(i) + "\"/>");
    }
    model.append("</formItem>");
    model.append("</form>");

    // The XML declaration is not a DOM node, so the first child of the parsed document is the
    // <form> element the FormPanel reads.
    Node xn = CXmlDocumentFactory.createXMLDoc(model.toString()).getFirstChild();
    form = new FormPanel(this, null, xn);

    // user group selection

    FilteredTreeNode treeNode_root = TreeBuilder.buildTree((short) 1, AppConfig.getSession());
    Hashtable nodeTable_id = new Hashtable();
    Hashtable nodeTable_key = new Hashtable();
    // Fills both tables from the tree, one keyed by node id and one by node key. The picker
    // receives all three.
    TreeBuilder.indexNodes(treeNode_root, nodeTable_id, nodeTable_key);
    groupPicker = new PreselectedNodesPanel(this, treeNode_root, nodeTable_id, nodeTable_key);

    // Shown above the tree to tell the user to choose a group they belong to.
    JLabel sourceText = new JLabel(AppConfig.translations.getTerm("warning.content.select_usergroup_you_belong_to", "element.the_category"));
    sourceText.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    JPanel pan = new JPanel(new BorderLayout());
    pan.add(sourceText, BorderLayout.NORTH);
    pan.add(groupPicker.getTreeComponent(), BorderLayout.CENTER);

    // tabbed pane with the details form and the user group selection

    JTabbedPane tabbedPane = new JTabbedPane();
    tabbedPane.setBorder(AppConfig.tabBorder);
    tabbedPane.addTab(AppConfig.translations.getTerm("label.Details"), IconLoader.getIcon("EXCLAMATION"), form.getFormComponent(), AppConfig.translations.getTerm("tooltip.item._set", "label.some_details"));
    tabbedPane.addTab(AppConfig.translations.getTerm("element.User_groups"), null, pan, AppConfig.translations.getTerm("tooltip.item._set", "element.the_user_groups"));

    mainPanel = new JPanel(new BorderLayout());
    mainPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
    mainPanel.add(tabbedPane, BorderLayout.CENTER);
    mainPanel.add(buttonPanel.getButtonBar(), BorderLayout.SOUTH);
  }

  //
  // implementation of methods exposed to user inputs and events
  //

  @Override
  public void dispose() {
    CTraceUtils.trace((short)3, true, "[panel crt cat ]  ", "disposing all internal components of CPanel_CreateCategory...");
    // Clears the child components of the form, the tree container and the button bar. The panel is
    // not meant to be shown again after this.
    form.getFormComponent().removeAll();
    groupPicker.getTree().getRootContainer().removeAll();
    buttonPanel.getButtonBar().removeAll();
  }

  @Override
  public void cancel() {
    CTraceUtils.trace((short)3, true, "[panel crt cat ]  ", "cancel pressed");
    dispose();
    Navigator.goBack();
  }

  @Override
  public void submit() {
    CTraceUtils.trace((short)3, true, "[panel crt cat ]  ", "submit pressed");

    // check name text field
    String name = form.getItemValue(0);
    // Only a zero-length name is rejected. A name of spaces passes here and reaches the collision
    // check unchanged.
    if (name.length() == 0) {
      CUtils.showErrorMessage(
          mainPanel,
          AppConfig.translations.getTerm("error.title.Invalid_name"),
          AppConfig.translations.getTerm("error.content.Empty_name"),
          AppConfig.translations.getTerm("error.resolution.Set_valid_name"),
          JOptionPane.ERROR_MESSAGE);
      return;
    }
    // check user group selection

    Vector selectedGroups = groupPicker.getTree().getSelectedItems((short) 33);
    if (selectedGroups.size() == 0) {
      CUtils.showErrorMessage(
          mainPanel,
          AppConfig.translations.getTerm("error.title.Missing_selection"),
          AppConfig.translations.getTerm("error.content._Missing_selection", "element.user_group"),
          AppConfig.translations.getTerm("error.resolution._Select_item", "element.a_user_group", "element.users"),
          JOptionPane.ERROR_MESSAGE);
      return;
    }

    // check for name collision
    int iCollision = DaoRegistry.getCommonDao()
        .countRows("table_category", "category_name", name);
    if (iCollision > 0) {
      CUtils.showErrorMessage(
          mainPanel,
          AppConfig.translations.getTerm("error.title.Invalid_name"),
          AppConfig.translations.getTerm("error.content.Item_already_exists"),
          AppConfig.translations.getTerm("error.resolution.Set_name_not_already_in_use"),
          JOptionPane.ERROR_MESSAGE);
      return;
    }

    // Ids 1 and 2 match the description and launcher items in the form model.
    String description = form.getItemValue(1);
    String launcher = form.getItemValue(2);
    // save dataset

    int newId = DaoRegistry.getCategoryDao()
        .createCategory(name, description, launcher);
    // A non-positive id skips the access rights and the tree reload. The panel stays open (the
    // DAO has shown the SQL error).
    if (newId > 0) {

      // save category access rights

      if (selectedGroups.size() > 0) {

        // Inserts one access right per selected group for the new id, passed as a string. A
        // returned count that differs from the selection size shows an SQL error and a trace, but
        // the category stays created and the panel still closes below.
        int iPreselectionResultCount = DaoRegistry.getCategoryDao()
            .insertAccessRights(selectedGroups, newId + "");
        if (iPreselectionResultCount != selectedGroups.size()) {
          CUtils.showErrorMessage(
              mainPanel,
              AppConfig.translations.getTerm("error.title.Sql_error"),
              AppConfig.translations.getTerm("error.content.Sql_error"),
              AppConfig.translations.getTerm("error.resolution.Check_sql_access"),
              JOptionPane.ERROR_MESSAGE);
          CTraceUtils.trace((short)1, true, "[panel crt sess]  ", "number of inserted access rights: " + iPreselectionResultCount + " - should be " + selectedGroups.size() + " !!!");
        }
      }
      // update tree table accordingly
      AppConfig.mainTree.reloadTree();
      AppConfig.mainTree.reloadFilters();
      AppConfig.mainTree.reloadSelection();
      AppConfig.mainTree.reloadDetails();
    } else {
      return;
    }
    // Dispose runs before goBack on the success path.
    dispose();
    Navigator.goBack();
  }

  ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
  // getter methods
  ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

  public ControlBar getButtonPanel() {
    return buttonPanel;
  }

  public FormPanel getForm() {
    return form;
  }
}
