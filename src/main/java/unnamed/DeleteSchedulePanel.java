/*
 * Asks the user to confirm deleting every schedule among the nodes selected in the active tab's
 * tree, then deletes them and records an event for them. The constructor gathers the ids once and
 * shows them in an HTML label above the button bar, and submit reuses the same ids. Both submit
 * and cancel clear the button bar and close the current panel.
 */
package unnamed;

import com.zenrano.xcommon.utils.CCalendarUtils;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.BorderLayout;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DeleteSchedulePanel
extends BasePanel2
implements PanelActions
{
    private final ControlBar buttonPanel;
    private final ElementInfo nodeData;
    /**
     * Ids of the selected schedule nodes, stored as strings and filled only in the constructor.
     */
    private final Vector scheduleIds;

    public DeleteSchedulePanel(ObjectPropertiesPanel opp) {
        super(opp.getPanel());
        this.nodeData = (ElementInfo) treeNode.getUserObject();
        this.buttonPanel = new ControlBar(0L + 1L + 2L, this);

        Vector selectedNodes = AppContext.mainWindow.getCurrentTab().getTreeView().getSelectedNodes();
        scheduleIds = new Vector();

        //-- collect the schedules
        for (int i=0; i<selectedNodes.size(); i++) {
            FilteredTreeNode node = (FilteredTreeNode) selectedNodes.get(i);
            ElementInfo ti = (ElementInfo) node.getUserObject();
            // Selected nodes of any other type are skipped, so this list can be shorter than the
            // selection.
            if (ti.getType() == 25) {
                scheduleIds.add("" + ti.getId());
            }
        }
        JLabel label = new JLabel("<html><body>" + AppContext.language.getTerm("warning.question._Delete_confirmation", "element.the_schedules") + "<br><br/>" + AppContext.language.getTerm("label._about_to_be_deleted", "element.Schedules") + ":<br/>" + NodeData.formatList(scheduleIds, (short) 25) + "</body></html>");

        mainPanel = new JPanel(new BorderLayout());
        mainPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        mainPanel.add(label, BorderLayout.NORTH);
        mainPanel.add(buttonPanel.getComponentPanel(), BorderLayout.SOUTH);
    }


    @Override
    public void dispose() {
        CTraceUtils.trace((short) 3, true, "[panel del agnt]  ", "disposing all internal components of CPanel_DeleteSchedule...");
        buttonPanel.getComponentPanel().removeAll();
    }

    @Override
    public void cancel() {
        CTraceUtils.trace((short) 3, true, "[panel del agnt]  ", "cancel pressed");
        dispose();
        CampaignWindowNavigator.closeCurrentPanel();
    }

    @Override
    public void submit() {
        CTraceUtils.trace((short) 3, true, "[panel del agnt]  ", "submit pressed");
        
        //-- delete item from db
        int result = DaoRegistry.getRightDao().deleteSchedules(scheduleIds);
        // The tree is refreshed and rebuilt unless the delete call reports -1.
        if (result != -1) {
            AppContext.mainWindow.refresh();
            AppContext.mainWindow.getCurrentTab().getTreeView().rebuild(true);
        }
        
        Calendar now = Calendar.getInstance();
        // The event insert runs whatever the delete result was. It is stamped with the current
        // time and the current user id.
        DaoRegistry.getUserGroupDao().insertEvents("25", scheduleIds, CCalendarUtils.calendarToString(now), AppContext.userId+"", "110", "");
        
        dispose();
        CampaignWindowNavigator.closeCurrentPanel();
    }

    public ControlBar getButtonPanel() {
        return buttonPanel;
    }

}
