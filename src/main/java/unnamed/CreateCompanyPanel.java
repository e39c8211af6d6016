/*
 * Builds a company-creation screen with a details tab holding one mandatory name field, a
 * user-group tab holding a selectable node tree, and a control bar wired back to this panel's
 * submit and cancel. Submit checks three things in order: the name is non-empty, at least one
 * group is selected, and no company already has that name. Each failed check shows an error dialog
 * and returns with the panel still open. When all checks pass it creates the company, writes
 * access rights for the chosen groups, clears and reloads the shared cache, then disposes and
 * closes all navigation, as cancel does.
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

public class CreateCompanyPanel extends BasePanel2 implements PanelActions
{
    /**
     * Built from inline XML holding a single form item with id 0; submit reads the name back with
     * getValue(0), so the id here and there must stay equal.
     */
    private final FormPanel nameForm;
    private final NodeTreeTab groupSelector;
    private final ControlBar buttonBar;

    public CreateCompanyPanel(RootPanel rootPanel, short panelByUser)
    {
        super(rootPanel.getContent());
        buttonBar = new ControlBar(1L + 2L + 0L, this);
        // The parsed document's first child is the form element. Its one string item is mandatory
        // and limited to 128 characters, and its name attribute is the label text looked up from
        // the terms table.
        Node firstChild = CXmlDocumentFactory.createXMLDoc((new StringBuilder()).append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>").append("<form>").append("<formItem type=\"string\" id=\"0\" name=\"").append(AppConfig.terms.getTerm("label.Name")).append("\" value=\"\" ").append("readOnly=\"false\" mandatory=\"true\" maxLength=\"128\"/>").append("</form>").toString()).getFirstChild();
        nameForm = new FormPanel(this, null, firstChild);
        FilteredTreeNode tree = TreeBuilder.build((short) 1, AppConfig.getRootNodes());
        Hashtable nodes = new Hashtable();
        Hashtable rootNodes = new Hashtable();
        // populate fills both tables from the built tree; the tree and both tables then go to
        // NodeTreeTab, whose tree view supplies the group selection read in submit.
        TreeBuilder.populate(tree, nodes, rootNodes);
        groupSelector = new NodeTreeTab(this, tree, nodes, rootNodes);
        JLabel label = new JLabel(AppConfig.terms.getTerm("warning.content.select_usergroup_you_belong_to", "element.the_company"));
        label.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        JPanel groupPanel = new JPanel(new BorderLayout());
        groupPanel.add(label, "North");
        groupPanel.add(groupSelector.getPanel(), "Center");
        JTabbedPane tabbedPane = new JTabbedPane();
        tabbedPane.setBorder(AppConfig.tabBorder);
        tabbedPane.addTab(AppConfig.terms.getTerm("label.Details"), IconRegistry.loadIcon("EXCLAMATION"), nameForm.getPanel(), AppConfig.terms.getTerm("tooltip.item._set", "label.some_details"));
        tabbedPane.addTab(AppConfig.terms.getTerm("element.User_groups"), null, groupPanel, AppConfig.terms.getTerm("tooltip.item._set", "element.the_user_groups"));
        contentPanel = new JPanel(new BorderLayout());
        contentPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        contentPanel.add(tabbedPane, "Center");
        contentPanel.add(buttonBar.getButtonPanel(), "South");
    }

    @Override
    public void dispose()
    {
        // Empties the child containers of the form, the tree view and the button bar; the fields
        // themselves are left as they are.
        CTraceUtils.trace((short) 3, true, "[panel crt comp]  ", "disposing all internal components of CPanel_CreateCompany...");
        nameForm.getPanel().removeAll();
        groupSelector.getTreeView().getContainer().removeAll();
        buttonBar.getButtonPanel().removeAll();
    }

    @Override
    public void cancel()
    {
        CTraceUtils.trace((short) 3, true, "[panel crt comp]  ", "cancel pressed");
        dispose();
        Navigator.closeAll();
    }

    @Override
    public void submit()
    {
        CTraceUtils.trace((short) 3, true, "[panel crt comp]  ", "submit pressed");
        String company = nameForm.getValue(0);
        if (company.length() == 0)
        {
            CUtils.showErrorMessage(contentPanel, AppConfig.terms.getTerm("error.title.Invalid_name"), AppConfig.terms.getTerm("error.content.Empty_name"), AppConfig.terms.getTerm("error.resolution.Set_valid_name"), JOptionPane.ERROR_MESSAGE);
            return;
        }
        // The selection is fetched with the value 33; an empty vector rejects the submit before
        // the database is queried.
        Vector userGroups = groupSelector.getTreeView().getSelection((short) 33);
        if (userGroups.size() == 0)
        {
            CUtils.showErrorMessage(contentPanel, AppConfig.terms.getTerm("error.title.Missing_selection"), AppConfig.terms.getTerm("error.content._Missing_selection", "element.user_group"), AppConfig.terms.getTerm("error.resolution._Select_item", "element.a_user_group", "element.users"), JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Any existing row in table_company whose company_name matches the entered name counts as
        // a clash; one match is enough to reject.
        int companyCount = DaoRegistry.getUserDao().countMatching("table_company", "company_name", company);
        if (companyCount > 0)
        {
            CUtils.showErrorMessage(contentPanel, AppConfig.terms.getTerm("error.title.Invalid_name"), AppConfig.terms.getTerm("error.content.Item_already_exists"), AppConfig.terms.getTerm("error.resolution.Set_name_not_already_in_use"), JOptionPane.ERROR_MESSAGE);
            return;
        }
        int companyId = DaoRegistry.getUserGroupDao().createCompany(company);
        // A non-positive id means the company was not created: the panel stays open (the DAO has
        // shown the SQL error).
        if (companyId <= 0)
        {
            return;
        }
        if (companyId > 0)
        {
            if (userGroups.size() > 0)
            {
                // The new id is passed as a decimal string, so id 42 becomes "42". A result
                // different from the selection size, e.g. 2 rights written for 3 groups, shows an
                // SQL error and traces both counts, yet the code still goes on to reload the cache
                // and close the panel.
                int rightsInserted = DaoRegistry.getUserGroupDao().insertAccessRights(userGroups, (new StringBuilder()).append("").append(companyId).toString());
                if (rightsInserted != userGroups.size())
                {
                    CUtils.showErrorMessage(contentPanel, AppConfig.terms.getTerm("error.title.Sql_error"), AppConfig.terms.getTerm("error.content.Sql_error"), AppConfig.terms.getTerm("error.resolution.Check_sql_access"), JOptionPane.ERROR_MESSAGE);
                    CTraceUtils.trace((short) 1, true, "[panel crt sess]  ", (new StringBuilder()).append("number of inserted access rights: ").append(rightsInserted).append(" - should be ").append(userGroups.size()).append(" !!!").toString());
                }
            }
            // Runs only once the company row exists and after the rights insert; the cache is
            // cleared first, then reloaded.
            AppConfig.cache.clear();
            AppConfig.cache.reload();
        }
        dispose();
        Navigator.closeAll();
    }

    public ControlBar getButtonBar()
    {
        return buttonBar;
    }

    public FormPanel getNameForm()
    {
        return nameForm;
    }
}
