/*
 * Asks for confirmation before deleting or archiving the requirements selected in the requirement
 * tree, then updates links, trees and coverage. The constructor collects the ids of the selected
 * type 4 nodes and lists their names in a label above the button bar. onSubmit applies
 * Globals.deleteMode to those ids, removes their links and reloads the requirement views. It then
 * rechecks coverage and logs the action before closing through Navigator.
 */
package unnamed;

import com.zenrano.xcommon.utils.CCalendarUtils;
import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xstudio.patch.CPatch_AutoCorrectCoverage;

import java.awt.BorderLayout;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Confirmation panel deleting the selected requirements
 */
public class DeleteRequirementPanel extends BasePanel2 implements
        PanelActions, ConfirmPanel {

    //
    // Members
    //

    // Controls
    private final ControlBar buttonPanel;

    // Data
    private final NodeStats node =
            (NodeStats) currentNode.
            getUserObject();

    /**
     * Ids are stored as strings built from each node's numeric id. The same list feeds the delete
     * or archive call, the unlink calls and the log entry.
     */
    private final Vector requirementIds;

    /**
     * Constructor
     */
    public DeleteRequirementPanel(ItemTab parent) {
        super(parent.getContainer());

        // Creates objects (button flags)
        this.buttonPanel = new ControlBar (0L + 1L + 2L,
                this);

        Vector selectedNodes = Globals.requirementModule.getTreePanel().getTreeView().getSelectedNodes();

        requirementIds = new Vector();
        // Only nodes of type 4 are kept; for example, selecting three nodes of which two have type
        // 4 yields two ids.
        for (int i = 0; i < selectedNodes.size(); i++) {
            NodeStats nodeData = (NodeStats) ( (FilteredTreeNode) selectedNodes.
                    get(i)).getUserObject();
            if (nodeData.getType() == 4) {
                requirementIds.add("" + nodeData.getId());
            }
        }

        // The label uses HTML so that the translated question, the heading and the name list from
        // NodeData.listNames appear on separate lines.
        JLabel content = new JLabel("<html><body>" +
                                    Globals.translator.getTerm("warning.question._Delete_confirmation", "element.the_requirements") +
                                    "<br><br/>" +
                                    Globals.translator.getTerm("label._about_to_be_deleted", "element.Requirements") +
                                    ":<br/>" +
                                    NodeData.listNames(requirementIds,
                                               (short) 4) +
                                    "</body></html>");

        // Creates panel
        mainPanel = new JPanel(new BorderLayout());

        mainPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        mainPanel.add(content, BorderLayout.NORTH);
        mainPanel.add(buttonPanel.getButtonPanel(), BorderLayout.SOUTH);
    }

    @Override
    public void disposeComponents() {
        CTraceUtils.trace((short) 3, true, "[panel del req ]  ",
            "disposing all internal components of CPanel_DeleteRequirement...");

        // Only the button bar's contents are removed here.
        buttonPanel.getButtonPanel().removeAll();
    }

    @Override
    public void onCancel() {
        CTraceUtils.trace((short) 3, true, "[panel del req ]  ",
            "cancel pressed");

        disposeComponents();

        // Return to the previous panel
        Navigator.closeDeleteRequirementPanel();
    }

    @Override
    public void onSubmit() {
        CTraceUtils.trace((short) 3, true, "[panel del req ]  ",
            "submit pressed");

        // result starts at -1. A deleteMode other than 1 or 2 leaves it there, which skips both
        // unlinking and reloading below.
        int result = -1;

        // Removes the requirements
        switch (Globals.deleteMode) {
            case 1:
                result = DaoRegistry.getRightDao ().deleteRequirements(requirementIds);
                break;
            case 2:
                result = DaoRegistry.getRightDao ().archiveRequirements(requirementIds);
                break;
        }

        // Links to test cases or to test sessions are removed, depending on whether specification
        // in lifecycle is enabled in the preferences.
        if (result != -1) {
            // Removes links
            if (Globals.preferences.isSpecificationInLifecycleEnabled()) {
                DaoRegistry.getRightDao ().unlinkTestCases (requirementIds);
            } else {
                DaoRegistry.getRightDao ().unlinkTestSessions (requirementIds);
            }

            // result is overwritten by the coverage unlink result, so the tree reload below
            // depends on that call rather than on the delete itself.
            result = DaoRegistry.getRightDao ().unlinkCoverage (requirementIds);

        }

        // Updates the requirement tree
        if (result != -1) {
            Globals.requirementModule.reloadTree();
            Globals.requirementModule.refreshView();

            ( (CoverageTreePanel) Globals.requirementModule.getTreePanel().getTreeView()).
                    reload(true);
        }

        // Auto-corrects SUT coverage, shown anew in the SUT tree
        new CPatch_AutoCorrectCoverage ().checkAllSutsCoverage();
        Globals.requirementModule.refreshType2Tree();

        // Logs action
        Calendar calendar = Calendar.getInstance();

        // The coverage check above and this log entry run on every submit, even when result
        // stayed -1.
        DaoRegistry.getUserGroupDao ().logActions(
                "4",
                requirementIds,
                CCalendarUtils.calendarToString(calendar),
                "" + Globals.userId,
                "110",
                "");

        // Releases all panels
        disposeComponents();

        // Return to the previous panel
        Navigator.closeDeleteRequirementPanel();
    }

    public ControlBar getControlBar() {
        return buttonPanel;
    }
}
