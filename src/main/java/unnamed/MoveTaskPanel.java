/*
 * Builds a dialog panel that moves task items into one folder the user picks. The constructor
 * collects the ids and names of tasks from the current view's tree and lists the ids in a label.
 * It then builds a folder tree from the project folders, with cancel and submit buttons below.
 * Submit checks the selection and tries each task in turn, skipping any whose name already exists
 * in the target folder and logging each move that succeeds. It then reloads the application,
 * selects the destination folder, reports skipped and failed tasks, and closes the panel; cancel
 * only disposes and closes.
 */
package unnamed;

import com.zenrano.xcommon.IConstantsStyle;
import com.zenrano.xcommon.utils.CCalendarUtils;
import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.awt.BorderLayout;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class MoveTaskPanel extends BasePanel2 implements PanelActions, SelectionOnlyView {
    private final Item folderData;
    /**
     * Ids and names are stored as strings in two parallel vectors, so index i of taskIds and index
     * i of taskNames describe the same task; submit relies on this pairing.
     */
    private final Vector taskIds;
    private final Vector taskNames;
    private final EditorHost folderTree;
    private final ControlBar buttonBar;
    public MoveTaskPanel(ItemDetailsPanel8 startView){
        super(startView.getNode());
        // Item of the node this panel was opened on. The user log records the id of each moved task.
        folderData = (Item)treeNode.getUserObject();
        // cancel and submit buttons
        buttonBar = new ControlBar(0L + 1L + 2L, this);

        // The list is read once, here, so the set of tasks to move is fixed when the panel is
        // built and is not refreshed before submit.
        Vector allFlatNodes = AppConfig.application.getCurrentView().getTreeView().getNodes();
        this.taskIds = new Vector();
        this.taskNames = new Vector();
        for (int i=0; i < allFlatNodes.size(); i++){
            FilteredTreeNode aFlatNode = (FilteredTreeNode)allFlatNodes.get(i);
            Item aFlatNodeData = (Item) aFlatNode.getUserObject();
            // only task nodes are moved
            if (aFlatNodeData.getType() == 27){
                // Concatenating with "" turns the id and name into strings; a null name becomes
                // the text "null".
                taskIds.add("" + aFlatNodeData.getId());
                taskNames.add("" + aFlatNodeData.getName());
            }
        }
        // The label is HTML so that it can wrap and use line breaks; the task list comes from
        // NodeData.formatList over the collected ids.
        JLabel label = new JLabel(
            "<html><body>" +
                AppConfig.dictionary.getTerm("label._Move_multiple_items_into_a_single_container", "element.tasks", "element.folder") +
                ".<br><br/>"  +
                AppConfig.dictionary.getTerm("label._about_to_be_moved", "element.Tasks") + ":<br/>" +
                NodeData.formatList(taskIds, (short) 27) +
                "<br/><br/>" +
                AppConfig.dictionary.getTerm("label.Please_select_a_destination_folder") +
                    ":<br/>" +
                "</body></html>"
        );
        label.setFont(IConstantsStyle.FONT_NORMAL_PLAIN);
        label.setBorder(AppConfig.labelBorder);
        this.folderTree = new EditorHost(this);
        // A single-element type vector holding 29 is passed as the type list when the folder tree
        // is initialized.
        Vector typeVector = new Vector();
        typeVector.add(Short.valueOf((short) 29));

        // The tree is built from the project folders, and populateMaps fills nodeMap and
        // nodeCounts from it; both maps must be filled before initialize receives them.
        FilteredTreeNode dataRootNode = TreeBuilder.createTree((short) 6, AppConfig.getProjectFolders());
        Hashtable nodeMap = new Hashtable();
        Hashtable nodeCounts = new Hashtable();
        TreeBuilder.populateMaps(dataRootNode, nodeMap, nodeCounts);

        folderTree.initialize((short) 1, new Vector(), typeVector, dataRootNode, nodeMap, nodeCounts);
        PanelBinder.bind(folderTree, this.treeNode);
        // Layout: explanation label on top, the folder tree in the centre, and the button bar at
        // the bottom.
        this.contentPanel = new JPanel(new BorderLayout());
        this.contentPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        this.contentPanel.add(label, BorderLayout.NORTH);
        this.contentPanel.add(folderTree.getView(), BorderLayout.CENTER);
        this.contentPanel.add(buttonBar.getButtonPanel(), BorderLayout.SOUTH);
    }

    //- INTERNAL -----------------------------------------------------------------------------------------------------||

    /**
     * Removes all internal Swing components of this panel.
     */
    @Override
    public void disposeComponents(){
        CTraceUtils.trace((short) 3, true, "[panel mov task]  ",
            "disposing all internal components of CPanel_MoveTask...");
        // Only the children of the tree view and the button panel are removed; every path that
        // closes this panel calls this first.
        folderTree.getView().removeAll();

        buttonBar.getButtonPanel().removeAll();
    }

    /**
     * Cancel action: close & dispose this panel.
     */
    @Override
    public void cancel(){
        CTraceUtils.trace(
            (short) 3,
            true,
            "[panel mov task]  ",
            "cancel pressed"
        );
        disposeComponents();
        Navigator.closeCurrent();
    }

    /**
     * Submit action: move the tasks into the selected folder, reload the application and select the destination
     * folder.
     */
    @Override
    public void submit(){
        CTraceUtils.trace(
            (short) 3,
            true,
            "[panel mov task]  ",
            "submit pressed"
        );
        int errorIndex = 0;
        // A missing selection shows the error and returns with the panel still open, so the user
        // can pick a folder and submit again.
        FilteredTreeNode node = folderTree.getSelectedNode();
        if (node == null){
            CUtils.showErrorMessage(
                this.contentPanel,
                AppConfig.dictionary.getTerm("error.title.Missing_selection"),
                AppConfig.dictionary.getTerm("error.content._Missing_selection", "element.folder"),
                AppConfig.dictionary.getTerm("error.resolution._Select_item", "element.a_folder", "element.tasks"),
                JOptionPane.ERROR_MESSAGE
            );
            return;
        }
        Item folder = (Item)node.getUserObject();
        int targetFolderId = folder.getId();
        String targetFolderName = folder.getName();

        //- check that a real folder was selected ----------------------------------------------------------------------
        if (targetFolderId == 0){
            // Unlike the null case, a selection with id 0 shows the same message but then closes
            // the panel.
            CUtils.showErrorMessage(
                this.contentPanel,
                AppConfig.dictionary.getTerm("error.title.Missing_selection"),
                AppConfig.dictionary.getTerm("error.content._Missing_selection", "element.folder"),
                AppConfig.dictionary.getTerm("error.resolution._Select_item", "element.a_folder", "element.tasks"),
                JOptionPane.ERROR_MESSAGE
            );
            disposeComponents();
            Navigator.closeCurrent();
            return;
        }

        // pendings holds the ids of tasks skipped because of a name clash; errors holds the ids
        // whose move call returned a negative result.
        Vector pendings = new Vector();
        Vector errors = new Vector();

        //- move tasks -------------------------------------------------------------------------------------------------
        for (int itemIndex=0; itemIndex < taskIds.size(); itemIndex++){

            // a task with the same name must not already exist in the target folder
            int countTgt = DaoRegistry.getUserDao().countMatching("table_task", "task_name",
                (String)taskNames.get(itemIndex), "folder_id", ""+targetFolderId);
            // Any count above zero means a task of that name already sits in the target folder, so
            // this task is left where it is.
            if (countTgt > 0){
                pendings.add(taskIds.get(itemIndex));
            }
            else{
                // The task id and the target folder id are passed as strings; a negative return is
                // treated as a failure and any other value as success.
                int moveResult = DaoRegistry.getProfileDao().find((String)taskIds.get(itemIndex), "" + targetFolderId);
                if (moveResult < 0){
                    errors.add(taskIds.get(itemIndex));
                }
                else{
                    //- user log ---------------------------------------------------------------------------------------
                    Calendar now = Calendar.getInstance();
                    // A log row is written only for successful moves, with the task id, the
                    // current time formatted by CCalendarUtils, the current user id and the target
                    // folder name.
                    DaoRegistry.getUserGroupDao().insertLog("27", (String)taskIds.get(itemIndex), CCalendarUtils.calendarToString(now), "" + AppConfig.currentUserId, "90", targetFolderName);
                }
            }
        }

        // The target node is looked up only after the reload, so it comes from the node map as it
        // stands after reloading.
        AppConfig.application.reload();
        //- select mov dest tgt node -----------------------------------------------------------------------------------
        String targetKey = NodeData.keyFor((short) 3, targetFolderId);
        FilteredTreeNode targetFolderNode = (FilteredTreeNode) AppConfig.getNodeMap().get(targetKey);
        AppConfig.application.getCurrentView().getTreeView().selectNode(targetFolderNode);

        //- partial success --------------------------------------------------------------------------------------------
        if (pendings.size() > 0){
            CUtils.showErrorMessage(
                this.contentPanel,
                AppConfig.dictionary.getTerm("error.title.Operation_impossible"),
                AppConfig.dictionary.getTerm("error.content._Following_items_not_moved_name", "element.some_tasks",
                    NodeData.formatList(pendings, (short) 27)),
                AppConfig.dictionary.getTerm("error.resolution._Rename_and_move", "element.tasks"),
                JOptionPane.WARNING_MESSAGE
            );
        }
        if (errors.size() > 0){
            CUtils.showErrorMessage(
                this.contentPanel,
                AppConfig.dictionary.getTerm("error.title.Sql_error"),
                AppConfig.dictionary.getTerm("error.content.Sql_error"),
                AppConfig.dictionary.getTerm("error.resolution.Check_sql_access"),
                JOptionPane.ERROR_MESSAGE
            );
        }
        // The panel closes whatever the outcome, even when every task was skipped or failed.
        disposeComponents();
        Navigator.closeCurrent();
    }

    //- GETTERS/SETTERS ----------------------------------------------------------------------------------------------||

    @Override
    public TreeBuilder getTreeView() {
        // The folder tree is what the selection-only view contract hands out as its tree view.
        return folderTree;
    }

    /**
     * Showing only selected nodes is not supported here; the flag is ignored.
     */
    @Override
    public void setShowingOnlySelected(boolean arg0) {
        // do nothing
    }

    @Override
    public boolean isShowingOnlySelected() {
        // Always false, matching the ignored setter above.
        return false;
    }

    public ControlBar getButtonBar() {
        return buttonBar;
    }

}
