/*
 * Builds a form for entering a new specification in the folder whose tree node opened this panel,
 * and on submit checks the name and writes the specification through the DAOs. The constructor
 * assembles form XML from fixed items plus custom field items, parses it for FormPanel, and lays
 * the form out above a button bar. Submit rejects an empty or already used name, then inserts the
 * specification, its details and its custom field values in that order, stopping with an error
 * dialog at the first step that fails. On success it reloads the main window, records a history
 * entry, adds a tree node and navigates back.
 */
package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.utils.CCalendarUtils;
import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.awt.BorderLayout;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.w3c.dom.Node;

/**
 * This in the panel used for creating a specification.
 * <p/>
 * It uses a form inside a specifcation folder. The form requests basic specification data. Once this data is entered,
 * the user can proceed to create the specification or cancel this operation.
 */
public class PanelCreateSpecification extends BasePanel2 implements PanelActions, FormPanelHost
{
    private final FormPanel  formPanel;
    private final ControlBar buttonBar;

    /**
     * User object of the panel's tree node; its folder id scopes both the duplicate name check and
     * the insert.
     */
    private final SpecNode specNode;

    public PanelCreateSpecification(FolderPanel folderPanel)
    {
        super(folderPanel.getNode());
        specNode = (SpecNode) treeNode.getUserObject();

        buttonBar = new ControlBar(0L + 1L + 2L, this);
        StringBuffer formXml = new StringBuffer();
        formXml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        formXml.append("<form>");
        // These ids are what submit reads back with getFieldValue: 0 formal, 1 name, 2
        // description, 4 priority and 5 status.
        formXml.append("<formItem type=\"boolean\"               id=\"0\" name=\"" + AppConfig.terms.getTerm("label.Formal") + "\" value=\"\" readOnly=\"false\"/>");
        formXml.append("<formItem type=\"string\"                id=\"1\" name=\"" + AppConfig.terms.getTerm("label.Name") + "\" value=\"\" readOnly=\"false\" mandatory=\"true\" maxLength=\"128\"/>");
        formXml.append("<formItem type=\"html\"                  id=\"2\" name=\"" + AppConfig.terms.getTerm("label.Description") + "\" value=\"\" readOnly=\"false\" mode=\"edit\"/>");
        // Status starts at 10 and its slider parameters are the transitions encoded for status 10;
        // priority below starts at 20.
        formXml.append("<formItem type=\"slider_status_generic\" id=\"5\" name=\"" + AppConfig.terms.getTerm("label.Status") + "\" value=\"" + 10 + "\" parameters=\"" + SpecificationStatusHelper.encodeStatusTransitions((short) 10) + "\" readOnly=\"false\"/>");
        formXml.append("<formItem type=\"slider_string\"         id=\"4\" name=\"" + AppConfig.terms.getTerm("label.Priority") + "\" value=\"" + 20 + "\" direction=\"" + 1 + "\" parameters=\"" + SpecificationStatusHelper.buildPriorityColorList() + "\" readOnly=\"false\"/>");
        // this is the list of custom columns - each for the corresponding table
        formXml.append(DaoRegistry.getUserDao().getFormItemsXml((short) 5, true));
        formXml.append("</form>");

        // The XML declaration is not a DOM child, so the first child of the parsed document is the
        // form element.
        Node formNode = CXmlDocumentFactory.createXMLDoc(formXml.toString()).getFirstChild();
        // Runs before FormPanel is built, so the form is created from the prepared node.
        CaseFieldUpdater.prepareFormNode(formNode);
        formPanel = new FormPanel(this, null, formNode);

        contentPanel = new JPanel(new BorderLayout());
        contentPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        contentPanel.add(formPanel.getPanel(), BorderLayout.CENTER);
        contentPanel.add(buttonBar.getButtonPanel(), BorderLayout.SOUTH);
    }

    @Override
    public void dispose()
    {
        // Only child components are removed; the fields keep referring to the emptied panels.
        CTraceUtils.trace((short) 3, true, "[panel crt spec]  ", "disposing all internal components of CPanel_CreateSpecification...");
        formPanel.getPanel().removeAll();
        buttonBar.getButtonPanel().removeAll();
    }

    @Override
    public void cancel()
    {
        CTraceUtils.trace((short) 3, true, "[panel crt spec]  ", "cancel pressed");
        // Clears the form and buttons before leaving, the same order submit uses on success.
        dispose();
        Navigator.goBack();
    }

    @Override
    public void submit()
    {
        int tmpID;
        CTraceUtils.trace((short) 3, true, "[panel crt spec]  ", "submit pressed");
        String name = formPanel.getFieldValue(1);

        // An empty name shows an error and returns before anything is written.
        if (name.length() == 0) // invalid (i.e. empty) name was set
        {
            CUtils.showErrorMessage(contentPanel, AppConfig.terms.getTerm("error.title.Invalid_name"), AppConfig.terms.getTerm("error.content.Empty_name"), AppConfig.terms.getTerm("error.resolution.Set_valid_name"), JOptionPane.ERROR_MESSAGE);
            return;
        } else // name was set but check if name is not already taken
        {
            // Counts table_spec rows with this name in this folder, so a name used in another
            // folder is still accepted; any count above zero rejects it.
            tmpID = DaoRegistry.getUserDao().countMatching("table_spec", "specification_name", name, "folder_id", "" + specNode.getFolderId());
            if (tmpID > 0) // name already used
            {
                CUtils.showErrorMessage(contentPanel, AppConfig.terms.getTerm("error.title.Invalid_name"), AppConfig.terms.getTerm("error.content.Item_already_exists"), AppConfig.terms.getTerm("error.resolution.Set_name_not_already_in_use"), JOptionPane.ERROR_MESSAGE);
                return;
            }
        }

        Calendar cal;
        String formal, description, priority, status;

        // get all other values
        formal = formPanel.getFieldValue(0);
        description = formPanel.getFieldValue(2);
        priority = formPanel.getFieldValue(4);
        status = formPanel.getFieldValue(5);

        // try to create the specification
        int specID = DaoRegistry.getUserGroupDao().insertSpecification("" + specNode.getFolderId(), name);
        // The insert returns the new specification id, and zero or less means no row was created.
        if (specID <= 0) // new object was not created
        {
            CUtils.showErrorMessage(contentPanel, AppConfig.terms.getTerm("error.title.Sql_error"), AppConfig.terms.getTerm("error.content.Sql_error"), AppConfig.terms.getTerm("error.resolution.Check_sql_access"), JOptionPane.ERROR_MESSAGE);
            return;
        }

        // The details row is keyed by the new specification id, with "1" and "0" passed as fixed
        // values.
        tmpID = DaoRegistry.getUserGroupDao().insertSpecificationDetails("" + specID, formal, description, priority, status, "1", "0");
        if (tmpID <= 0) // new object was not created
        {
            CUtils.showErrorMessage(contentPanel, AppConfig.terms.getTerm("error.title.Sql_error"), AppConfig.terms.getTerm("error.content.Sql_error"), AppConfig.terms.getTerm("error.resolution.Check_sql_access"), JOptionPane.ERROR_MESSAGE);
            return;
        }

        // tmpID here holds the id returned by the details insert, not the specification id, and
        // the custom field values are saved against it.
        tmpID = CaseFieldUpdater.saveFieldValues(formPanel, "" + tmpID);

        if (tmpID <= 0)
        {
            CUtils.showErrorMessage(contentPanel, AppConfig.terms.getTerm("error.title.Sql_error"), AppConfig.terms.getTerm("error.content.Sql_error"), AppConfig.terms.getTerm("error.resolution.Check_sql_access"), JOptionPane.ERROR_MESSAGE);
            return;
        }

        // Reloading happens before the history entry and tree node are added.
        AppConfig.mainWindow.clearSession();
        AppConfig.mainWindow.reloadData();

        // now add a history item for this spec creation
        cal = Calendar.getInstance();
        // Writes history type 5 for the new specification, stamped with the current time and the
        // current user id.
        DaoRegistry.getUserGroupDao().insertHistoryEntry(
                "5", "" + specID,
                CCalendarUtils.calendarToString(cal),
                "" + AppConfig.currentUserId,
                "1",
                "");

        // now, add a new node into the tree
        ((EditTree) AppConfig.mainWindow.getView().getTree()).addNode(NodeData.create((short) 5, specID));

        dispose();
        Navigator.goBack();
    }

    /**
     * Returns the bar created in the constructor; the field is final and set once.
     */
    public ControlBar getButtonBar()
    {
        return buttonBar;
    }

    public FormPanel getForm()
    {
        return formPanel;
    }
}
