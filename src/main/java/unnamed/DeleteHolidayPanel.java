/*
 * Shows a confirmation panel for a delete. On submit, it deletes the nodes checked in the parent
 * dialog's tree through the rights DAO. After a successful submit it reloads the main window data,
 * refreshes the parent dialog's list and navigates back. A DAO result of -1 shows an SQL error and
 * leaves the panel open. Cancel and a successful submit both clear the button panel before going
 * back.
 */
package unnamed;

import com.zenrano.xcommon.IConstants;
import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class DeleteHolidayPanel extends BasePanel2 implements PanelActions, IConstants
{
    private final ControlBar buttonBar;
    private final ParentDialog holiday;
    private final String holidayName;


    public DeleteHolidayPanel(ParentDialog parent)
    {
        this.holiday = parent;
        this.holidayName = parent.getName();

        // create a control panel
        this.buttonBar = new ControlBar(
                0L +
                1L +
                2L, this);

        // create the wrapper panel representing the whole panel ...
        JLabel label = new JLabel("<html><body>"
                + AppConfig.dictionary.getTerm("warning.question.Delete_confirmation")
                + "</body></html>");
        this.contentPanel = new JPanel(new BorderLayout());
        this.contentPanel.setBorder(BorderFactory.createEmptyBorder(6,6,6,6));  //MATISSE_MARGIN
        this.contentPanel.add(label, BorderLayout.NORTH);
        this.contentPanel.add(this.buttonBar.getButtonPanel(), BorderLayout.SOUTH);
    }


    @Override
    public void dispose()
    {
        CTraceUtils.trace((short) 3, true,
                "[panel del holi]  ", "disposing all internal components of CPanel_DeleteHoliday...");
        // Only the button panel's children are removed; the content panel is left as it is.
        this.buttonBar.getButtonPanel().removeAll();
    }


    @Override
    public void cancel()
    {
        CTraceUtils.trace((short) 3, true,
                "[panel del holi]  ", "cancel pressed");
        dispose();
        Navigator.goBack();
    }


    @Override
    public void submit()
    {
        CTraceUtils.trace((short) 3, true,
                "[panel del holi]  ", "submit pressed");

        
        TreeBuilder model = this.holiday.getTreeHolder().getTreeBuilder();
        Vector checkedNodes = model.getCheckedNodes();

        int sqlError = 0;

        // With no checked nodes the DAO is not called, and the panel goes straight to reloading
        // and navigating back.
        if (checkedNodes.size() > 0)
        {
            int result = DaoRegistry.getRightDao().delete(checkedNodes);
            // A result of -1 from the DAO is the only value treated as a failure; any other count
            // counts as success.
            if (result == -1)
                sqlError++;
        }
        if (sqlError > 0)
        {
            // On failure nothing is reloaded and the panel stays open so the user can retry or
            // cancel.
            showSqlError();
            return;
        }

        // The main window data is reloaded before the dialog list is refreshed, so the list is
        // rebuilt from the reloaded data.
        AppConfig.mainWindow.reloadData();
        this.holiday.refreshList();
        dispose();
        Navigator.goBack();
    }


    public ControlBar getButtonBar()
    {
        return this.buttonBar;
    }


    private void showSqlError()
    {
        CUtils.showErrorMessage(this.contentPanel,
                AppConfig.dictionary.getTerm("error.title.Sql_error"),
                AppConfig.dictionary.getTerm("error.content.Sql_error"),
                AppConfig.dictionary.getTerm("error.resolution.Check_sql_access"),
                JOptionPane.ERROR_MESSAGE);
    }
}
