/*
 * Confirmation panel for deleting the test cases selected in the main tree. The constructor
 * collects the ids of the selected nodes of type 7 into testcaseIds and lists them in an HTML
 * warning above the ControlBar buttons. submit() deletes those ids through the right DAO,
 * refreshes the tree and details, reselects the parent, logs the action and closes the panel;
 * cancel() only disposes and closes.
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

public class DeleteTestcasePanel extends BasePanel2 implements PanelActions {
    private final ControlBar buttons;
    

    /**
     * Ids of the selected type-7 nodes as strings, in tree selection order; submit() uses the
     * first one to find the parent to reselect.
     */
    private final Vector<String> testcaseIds;

    private final ItemInfo node;

    
    public DeleteTestcasePanel(final ItemDetailsPanel4 h) {
        super(h.getNode());
        

        buttons = new ControlBar(0L + 1L + 2L, this);
        

        node = (ItemInfo ) currentNode.getUserObject();
        
        
        // The selection is read from the main view's tree, not from the node this panel was opened
        // for, so every selected node of type 7 is included.
        final Vector treeViewSelectNodes = ((DialogHost ) (AppConfig.mainPanel.getCurrentView().getTreeView())).getViewHolder().getTreeView().getSelectedNodes();


        

        testcaseIds = new Vector<String>();
        for (int i = 0; i < treeViewSelectNodes.size(); i++) {
            final FilteredTreeNode treeNode = (FilteredTreeNode) treeViewSelectNodes.get(i);
            final ItemInfo treeNodeInfo = (ItemInfo) treeNode.getUserObject();
            // Other node types are skipped; if no selected node has type 7, the list stays empty
            // and the warning lists nothing.
            if (treeNodeInfo.getType() == 7)
                testcaseIds.add(treeNodeInfo.getId() + "");
        }
        

        final JLabel warning = new JLabel(
        		"<html><body>"
                + AppConfig.dictionary.getTerm(
                		"warning.question._Delete_confirmation",
                		"element.the_testcases"
                		)
                + "<br><br/>"
                + AppConfig.dictionary.getTerm(
                		"label._about_to_be_deleted", 
                		"element.Testcases")
                + ":<br/>"
                + NodeData.toHtmlList(testcaseIds, (short) 7) 
                + "</body></html>"
        );
        
        contentPanel = new JPanel(new BorderLayout());
        contentPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        contentPanel.add(warning, BorderLayout.NORTH);
        contentPanel.add(buttons.getButtonPanel(), BorderLayout.SOUTH);
    }

    @Override
    public void dispose() {
        CTraceUtils.trace((short) 3, true, "[panel del case]  ", "disposing all internal components of CPanel_DeleteTestcase...");
        

        buttons.getButtonPanel().removeAll();
    }

    @Override
    public void cancel() {
        CTraceUtils.trace((short) 3, true, "[panel del case]  ", "cancel pressed");
        dispose();
        Navigator.closeDeleteTestcasePanel();
    }

    @Override
    public void submit() {
        CTraceUtils.trace((short) 3, true, "[panel del case]  ", "submit pressed");
        
        
        // The parent is looked up before the delete so it can be selected afterwards; this needs
        // at least one id, because get(0) on an empty Vector throws.
        final String testId = DaoRegistry.getUserDao().getParentId(testcaseIds.get(0));

        final int result = DaoRegistry.getRightDao().deleteTestcases(testcaseIds);

        // deleteTestcases returns -1 on failure, and then the tree and details are not refreshed.
        if (result != -1) {
            AppConfig.mainPanel.refreshTree();
            AppConfig.mainPanel.refreshDetails();
            ((DialogHost ) (AppConfig.mainPanel.getCurrentView().getTreeView())).selectNode(NodeData.buildNodeId((short) 6, Integer
                    .parseInt(testId)));
        }

        
        // The action is logged with the current time and user whether or not the delete succeeded.
        final Calendar c = Calendar.getInstance();
        DaoRegistry.getUserGroupDao().logAction("7", testcaseIds, CCalendarUtils.calendarToString(c), AppConfig.currentUserId
                + "", "110", "");
        

        dispose();
        Navigator.closeDeleteTestcasePanel();
    }

    public ControlBar getButtons() {return buttons;}
}
