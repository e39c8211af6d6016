/*
 * Confirmation panel that collects the ids of the selected tree items whose type is 28, lists them
 * in an HTML warning above a button bar, and on submit deletes them through the sprint DAO. After
 * the delete it refreshes the main view and records a history event. Both submit and cancel
 * dispose the button bar and then close the navigator.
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

public class DeleteSprintPanel extends BasePanel2 implements PanelActions {
    private final ControlBar buttonPanel;
    /**
     * Field initialisers run after super has returned, so this reads the user object of the node
     * passed in through parent.getNode().
     */
    private final Item rootData = (Item) node.getUserObject();
    private final Vector sprintIds;

    public DeleteSprintPanel(SprintDetailsPanel parent) {
        super(parent.getNode());
        buttonPanel = new ControlBar(0L + 1L + 2L, this);
        Vector allNodes = AppConfig.mainPanel.getCurrentModule().getTreeView().getSelectedNodes();
        sprintIds = new Vector();

        // sprintIds holds the sprint ids as strings. Non-sprint selections are
        // ignored, so an empty selection still reaches deleteSprints with an empty list.
        for (int i = 0; i < allNodes.size(); i++) {
            final Item item = (Item) ((FilteredTreeNode) allNodes.get(i)).getUserObject();
            if (item.getType() == 28) {
                sprintIds.add(item.getId() + "");
            }

        }

        final JLabel label = new JLabel("<html><body>" + AppConfig.terms.getTerm("warning.question._Delete_confirmation", "element.the_sprints") + "<br><br/>" + AppConfig.terms.getTerm("label._about_to_be_deleted", "element.Sprints") + ":<br/>" + NodeData.formatList(sprintIds, (short) 28) + "</body></html>");

        rootPanel = new JPanel(new BorderLayout());
        rootPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        rootPanel.add(label, "North");
        rootPanel.add(buttonPanel.getButtonPanel(), "South");
    }

    @Override
    public void dispose() {
        CTraceUtils.trace((short) 3, true, "[panel del spec]  ", "disposing all internal components of CPanel_DeleteSprint...");

        buttonPanel.getButtonPanel().removeAll();
    }

    @Override
    public void onCancel() {
        CTraceUtils.trace((short) 3, true, "[panel del spec]  ", "cancel pressed");

        dispose();
        Navigator.close();
    }

    @Override
    public void onSubmit() {
        CTraceUtils.trace((short) 3, true, "[panel del spec]  ", "submit pressed");

        // deleteSprints signals failure with -1. Any other result reloads data, updates the view,
        // refreshes the tree and then selects the parent of this panel's node, so that node must
        // have a FilteredTreeNode parent.
        final int result = DaoRegistry.getSprintDao().deleteSprints(sprintIds);
        if (result != -1)
        {
            AppConfig.mainPanel.reloadData();
            AppConfig.mainPanel.updateView();
            ((EditorHost) AppConfig.mainPanel.getCurrentModule().getTreeView()).refreshTree(true);
            AppConfig.mainPanel.getCurrentModule().getTreeView().selectNode(((Item) ((FilteredTreeNode) node.getParent()).getUserObject()).getKey());
        }

        final Calendar now = Calendar.getInstance();

        // The history event is added whatever deleteSprints returned, stamped with the current
        // time and the current user id.
        DaoRegistry.getHistoryDao().addEvent("28", sprintIds, CCalendarUtils.calendarToString(now), "" + AppConfig.currentUserId, "110", "");


        // dispose clears the button bar before Navigator.close, in the same order onCancel uses.
        dispose();
        Navigator.close();
    }

    public ControlBar getButtonPanel() {
        return buttonPanel;
    }
}
