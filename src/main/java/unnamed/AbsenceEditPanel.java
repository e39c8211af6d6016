/*
 * Edits one existing absence picked in the owner's detail table. The constructor loads the absence
 * through the user DAO, copies its attributes into final fields, and builds an XML form
 * description that FormPanel turns into widgets above a ControlBar. The ControlBar calls back into
 * cancel or submit. submit checks the dates, asks the user DAO how many other absences overlap,
 * then writes through the profile DAO and refreshes the owner's calendar and absences tab. Form
 * item ids 1 to 5 link the XML built in the constructor to the getValue calls in submit, so a
 * change on one side must be matched on the other.
 */
package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.utils.CTextUtils;
import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class AbsenceEditPanel extends BasePanel2 implements PanelActions, PanelHost
{
    private final ControlBar buttonPanel;
    private final FormPanel form;
    private final TestDetailPanel owner;

    // data
    private final DefectNodeData treeNode;

    private final int id;
    private final short typeAbsence;
    private final String startDate;
    private final String stopDate;
    private final String comment;
    private final short status;

    public AbsenceEditPanel(TestDetailPanel owner)
    {
        super(((ItemDetailsPanel2)owner.getPanel2()).getOwnerWindow());

        this.owner = owner;

        // appTree comes from the base class; its user object must be a DefectNodeData, or this
        // cast throws ClassCastException.
        this.treeNode = (DefectNodeData)appTree.getUserObject();

        this.buttonPanel = new ControlBar(0L + 1L + 2L, this);

        // The absence id comes from the current selection in the owner's detail table, so a row
        // must be selected before this panel is built.
        this.id = (owner.getDetailTable().getSelection()).getId();

        Document xmlAbsence = CXmlDocumentFactory.createXMLDoc(DaoRegistry.getUserDao().getAbsence("" + this.id));
        Node objectNode = xmlAbsence.getFirstChild();
        // Each attribute is read from the first object element under the list root of the DAO's
        // reply; these values fill the form and stay fixed for the panel's lifetime.
        this.typeAbsence = (short)CXmlDocumentFactory.getNodeIntegerValueFromXPath(xmlAbsence, "list/object/@typeAbsence");
        this.startDate = CXmlDocumentFactory.getNodeStringValueFromXPath(xmlAbsence, "list/object/@startDate");
        this.stopDate = CXmlDocumentFactory.getNodeStringValueFromXPath(xmlAbsence, "list/object/@stopDate");
        this.comment = CXmlDocumentFactory.getNodeStringValueFromXPath(xmlAbsence, "list/object/@comment");
        this.status = (short)CXmlDocumentFactory.getNodeIntegerValueFromXPath(xmlAbsence, "list/object/@status");
        // status 30: the absence fields are read-only
        String view = "false";
        if (this.status == 30)
            view = "true";

        StringBuffer xmlFormItems = new StringBuffer();
        xmlFormItems.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        xmlFormItems.append("<form>");
        // The type choice lists every label from AbsenceTypes and preselects the current type's
        // label; submit maps the chosen label back to a code with AbsenceTypes.getType.
        xmlFormItems.append("<formItem type=\"string_choice\"         id=\"1\" name=\""+AppConfig.terms.getTerm("label.Type")+"\" value=\""+AbsenceTypes.getTypeLabel(this.typeAbsence)+"\" readOnly=\""+view+"\">");
        for (int i=0;i<AbsenceTypes.getTypeCount();i++)
            xmlFormItems.append("<choice value=\""+AbsenceTypes.getTypeLabels()[i]+"\"/>");
        xmlFormItems.append("</formItem>");
        xmlFormItems.append("<formItem type=\"date\"                  id=\"2\" name=\""+AppConfig.terms.getTerm("label.Start_date")+"\" value=\""+this.startDate+"\" readOnly=\""+view+"\" mandatory=\"true\"/>");
        xmlFormItems.append("<formItem type=\"date\"                  id=\"3\" name=\""+AppConfig.terms.getTerm("label.Stop_date")+"\" value=\""+this.stopDate+"\" readOnly=\""+view+"\" mandatory=\"true\"/>");
        // Only the comment is escaped for attribute use; a null comment is concatenated as the
        // literal text null.
        xmlFormItems.append("<formItem type=\"string\"                id=\"4\" name=\""+AppConfig.terms.getTerm("label.Comment")+"\" value=\""+(this.comment == null ? null : CTextUtils.escapeAttributeString(this.comment))+"\" readOnly=\""+view+"\"/>");
        // Unlike the other items, the status slider is never read-only, so an absence with status
        // 30 can still have its status changed.
        xmlFormItems.append("<formItem type=\"slider_status_generic\" id=\"5\" name=\""+AppConfig.terms.getTerm("label.Status")+"\" value=\""+this.status+"\" parameters=\""+AbsenceTypes.getStatusParameters(this.status)+"\" readOnly=\"false\"/>");
        xmlFormItems.append("</form>");

        Document xmlDoc = CXmlDocumentFactory.createXMLDoc(xmlFormItems.toString());
        Node xmlRoot = xmlDoc.getFirstChild();
        this.form = new FormPanel(this, null, xmlRoot);

        this.contentPanel = new JPanel(new BorderLayout());
        this.contentPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        this.contentPanel.add(this.form.getPanel(), BorderLayout.CENTER);
        this.contentPanel.add(this.buttonPanel.getButtonPanel(), BorderLayout.SOUTH);
    }

    @Override
    public void dispose()
    {
        CTraceUtils.trace((short) 3, true, "[panel ed. abs ]  ", "disposing all internal components of CPanel_CreateAbsence...");
        // The form is disposed before its Swing panel and the button bar are emptied, so nothing
        // is left attached when the editor is closed.
        this.form.dispose();
        this.form.getPanel().removeAll();
        this.buttonPanel.getButtonPanel().removeAll();
    }

    @Override
    public void cancel()
    {
        CTraceUtils.trace((short) 3, true, "[panel ed. abs ]  ", "cancel pressed");
        dispose();
        Navigator.closeAbsenceEditor();
    }

    @Override
    public void submit()
    {
        CTraceUtils.trace((short) 3, true, "[panel ed. abs ]  ", "submit pressed");

        // Ids 2 and 3 are the start and stop date items built in the constructor.
        String sDate = this.form.getValue(2);
        String eDate = this.form.getValue(3);

        // Date validation
        if ((sDate != null) && (eDate != null)) {
            // The dates are compared as strings, character by character; a start that sorts after
            // the stop aborts the submit and leaves the panel open.
            if (sDate.compareTo(eDate)>0)
            {
                CUtils.showErrorMessage(this.contentPanel, AppConfig.terms.getTerm("error.title.Invalid_date"),
                        AppConfig.terms.getTerm("error.content.Start_date_after_stop_date"),
                        AppConfig.terms.getTerm("error.resolution.Set_valid_date"), JOptionPane.ERROR_MESSAGE);
                return;
            } else
            {
                // Overlapping dates validation
                //1 check with other dates
                int rc = DaoRegistry.getUserDao().countOverlappingAbsences(""+this.treeNode.getId(), ""+this.id, sDate, eDate);
                if (rc > 0)  // dates overlapping
                {
                    CUtils.showErrorMessage(this.contentPanel, AppConfig.terms.getTerm("error.title.Invalid_name"),
                            AppConfig.terms.getTerm("error.content.Overlapping_dates"), AppConfig.terms.getTerm("error.resolution.Set_valid_date"),
                            JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }
        } else
        {
            // A missing (null) date stops the submit here, before any DAO write.
            CUtils.showErrorMessage(this.contentPanel, AppConfig.terms.getTerm("error.title.Invalid_date"),
                    AppConfig.terms.getTerm("error.content.Empty_date"), AppConfig.terms.getTerm("error.resolution.Set_valid_date"), JOptionPane.ERROR_MESSAGE);
            return;
        }

        short type = AbsenceTypes.getType(this.form.getValue(1));
        String comment = this.form.getValue(4);
        String status = this.form.getValue(5);

        // The update goes through the profile DAO with every value as a string; the status is
        // passed exactly as the slider item returns it.
        int rc = DaoRegistry.getProfileDao().updateAbsence(""+this.id, ""+type, sDate, eDate, comment, status);

        // A negative return is treated as a database failure: an error is shown and the panel
        // stays open, so the user can retry or cancel.
        if (rc < 0)
        {
            showSqlError();
        } else
        {
            if (rc >= 0)
            {
                // On success the shared data cache is refreshed before the owner's calendar and
                // absences tab reload, so they read the updated data.
                AppConfig.dataCache.refresh();
                // refresh the owner's view
                ItemDetailsPanel2 itemDetail = (ItemDetailsPanel2)this.owner.getPanel2();
                itemDetail.refreshCalendarSelection();
                itemDetail.reloadAbsencesTab();
            }
            dispose();
            Navigator.closeAbsenceEditor();
        }
    }

    public ControlBar getButtonPanel() {return this.buttonPanel;}

    public FormPanel getForm() {return this.form;}


    private void showSqlError()
    {
        CUtils.showErrorMessage(this.contentPanel, AppConfig.terms.getTerm("error.title.Sql_error"),
                AppConfig.terms.getTerm("error.content.Sql_error"),
                AppConfig.terms.getTerm("error.resolution.Check_sql_access"), JOptionPane.ERROR_MESSAGE);
    }
}
