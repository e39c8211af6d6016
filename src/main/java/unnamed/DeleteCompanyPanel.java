/*
 * Asks the user to confirm deleting the company held by the tree node of the given CompanyPanel.
 * On submit it deletes the company through the admin database, reloads both the left and the
 * middle tree when the delete reports success, records an audit event and closes the panel. The
 * ControlBar calls back into this object through PanelActions, so submit and cancel both end by
 * clearing the bar with dispose and then closing the panel through CampaignWindowNavigator.
 */
package unnamed;

import com.zenrano.xcommon.utils.CCalendarUtils;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.BorderLayout;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DeleteCompanyPanel extends BasePanel2 implements PanelActions
{
    private final ControlBar actionPanel;
    private final NodeData item;

    public DeleteCompanyPanel(CompanyPanel top)
    {
        super(top.getTreeNode());

        // The base class keeps the node passed to super, and that node's user object must be a
        // NodeData or this cast throws.
        this.item = (NodeData) this.node.getUserObject();

        // The flag sum evaluates to 3, and the bar gets this panel as the target of its actions.
        this.actionPanel = new ControlBar(

                0L + 1L
                        + 2L,

                this);

        // Wrapping the localized term in html tags makes JLabel render it as HTML.
        JLabel confirmationLabel = new JLabel("<html><body>"
                + AppContext.terms.getTerm("warning.question._Delete_confirmation", "element.the_company") + "</body></html>");
        mainPanel = new JPanel(new BorderLayout());
        mainPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        mainPanel.add(confirmationLabel, BorderLayout.NORTH);
        mainPanel.add(this.actionPanel.getPanel(), BorderLayout.SOUTH);
    }

    @Override
    public void dispose()
    {
        CTraceUtils.trace((short) 3, true, "[panel del comp]  ", "disposing all internal components of CPanel_DeleteCompany...");
        actionPanel.getPanel().removeAll();
    }

    @Override
    public void cancel()
    {
        CTraceUtils.trace((short) 3, true, "[panel del comp]  ", "cancel pressed");
        dispose();

        CampaignWindowNavigator.closePanel();
    }

    @Override
    public void submit()
    {
        CTraceUtils.trace((short) 3, true, "[panel del comp]  ", "submit pressed");
        // A return value of -1 from deleteCompany is the only result that skips the tree reloads.
        if (Database.getAdmin().deleteCompany(item.getId() + "") != -1)
        {
            // reload both trees so that the deleted company disappears
            AppContext.mainWindow.reloadLeftTree();
            AppContext.mainWindow.getLeftTree().getTreeView().refresh(true);
            AppContext.mainWindow.reloadMiddleTree();
            AppContext.mainWindow.getMiddleTree().getTreeView().refresh(true);
        }

        Calendar cal = Calendar.getInstance();

        // The timestamp is the current time formatted by CCalendarUtils, and the item id and user
        // id become strings by concatenation with an empty string.
        Database.getAudit().addEvent(
                "13",
                this.item.getId() + "",
                CCalendarUtils.calendarToString(cal),
                AppContext.userId + "",
                "110",
                ""
        );

        dispose();

        CampaignWindowNavigator.closePanel();
    }

    public ControlBar getActionPanel()
    {
        return actionPanel;
    }
}
