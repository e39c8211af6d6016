/*
 * Listens to expansion and selection events on a JTree. Expand and collapse events record the path
 * and the time, so that valueChanged can ignore selections that an expansion triggers.
 * valueChanged acts only when one of four conditions on the old, new and recent paths holds. For
 * AbstractTreeNode views it then checks access, logs the action and replaces the main window's
 * detail panel according to node type. For other views it marks the node selected in the tree
 * model, clears the previous one and repaints. The last two selection paths and times are kept to
 * recognise a repeated selection of the same path.
 */
package unnamed;

import com.zenrano.xcommon.utils.CCalendarUtils;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.util.Vector;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

public class TreeSelectionHandler5 implements PanelActions, TreeExpansionListener, TreeSelectionListener
{
    private final JTree tree;
    private final SelectionOnlyView viewSource;
    private final Vector skipCodes;
    private final FilteredTreeNode rootNode;
    /**
     * Written by both expand and collapse events and by setLastExpandedPath.
     */
    private TreePath lastExpandedPath;  // also set externally
    private long lastExpandTime;
    /**
     * Key of the item last shown in the detail panel; a selection with the same key is skipped,
     * and the key is reset to null on an access denial so a retry is not skipped.
     */
    public String lastSelectedKey;
    /**
     * Two-entry history of selection paths and times: previous holds the latest event and older
     * the one before it; older is copied from previous, so a non-null olderPath implies a non-null
     * previousPath.
     */
    private TreePath previousPath = null;
    private long previousTime;
    private TreePath olderPath = null;
    private long olderTime;
    TreeBuilder treeModelRef;


    public TreeSelectionHandler5(JTree tree, SelectionOnlyView viewSource, Vector skipCodes, FilteredTreeNode rootNode)
    {
        this.tree = tree;
        this.viewSource = viewSource;
        this.skipCodes = skipCodes;
        this.rootNode = rootNode;
        this.treeModelRef = viewSource.getTreeView();
    }
    
    
    @Override
    public void treeExpanded(TreeExpansionEvent e)
    {
        lastExpandedPath = e.getPath();
        lastExpandTime = CCalendarUtils.getCurrentTimeMillis();
    }


    @Override
    public void treeCollapsed(TreeExpansionEvent e) { lastExpandedPath = e.getPath(); lastExpandTime = CCalendarUtils.getCurrentTimeMillis(); }
    
    
    @Override
    public void valueChanged(TreeSelectionEvent e)
    {
        CTraceUtils.trace((short) 4, true,
            "[rep tree      ]  ",
            e.getOldLeadSelectionPath() + " --> " + e.getNewLeadSelectionPath() + "\t\tPath=" + e.getPath());
        
        // remember when the selection changed, to filter out selections caused by expansion events
        AppConfig.lastSelectionTime = CCalendarUtils.getCurrentTimeMillis();
        // The condition holds if (1) both lead paths exist and the new one is not the root; or (2)
        // there was no old lead, the new lead equals the last expanded path, and more than 200 ms
        // have passed since the expansion (an expansion at 1000 ms rejects a selection at 1150 ms
        // and accepts one at 1250 ms); or (3) there was no old lead and the new lead is the root;
        // or (4) the same path was in the last two events, within 200 ms of the older one.
        if (e.getOldLeadSelectionPath() != null && e.getNewLeadSelectionPath() != null && e.getNewLeadSelectionPath().getParentPath() != null/*i.e. don't care if it's root*/
          || e.getOldLeadSelectionPath() == null && e.getNewLeadSelectionPath() != null && lastExpandedPath != null && e.getNewLeadSelectionPath().toString().equals(lastExpandedPath.toString()) && AppConfig.lastSelectionTime > lastExpandTime + 200 /*ms at least*/
          || e.getOldLeadSelectionPath() == null && e.getNewLeadSelectionPath().getParentPath() == null/*i.e. it's root*/
          || olderPath != null && e.getPath().toString().equals(previousPath.toString()) && e.getPath().toString().equals(olderPath.toString()) && AppConfig.lastSelectionTime < olderTime + 200 /*ms at most*/)
        {
            // --------- Case ITEM LIST (VIEW) ---------
            FilteredTreeNode newSelectedNode = (FilteredTreeNode) e.getPath().getLastPathComponent();
    
            // The kind of view decides the branch: AbstractTreeNode views show item details, all
            // other views toggle selection in the tree model.
            if (viewSource instanceof AbstractTreeNode && newSelectedNode != null)
            {
                ItemData newItem = (ItemData) newSelectedNode.getUserObject();
                if (newItem.getKey().equals(lastSelectedKey))
                {
                    CTraceUtils.trace((short) 3, true,
                            "[rep tree      ]  ", "######## skipped valueChanged(" + newSelectedNode + "): redundant");
                    return; 
                }
                
                CTraceUtils.trace((short) 3, true,
                    "[rep tree      ]  ", "######## valueChanged(" + newSelectedNode + ")");
                
                // let's check rights for selected item
                if (!AccessRules.canAccess(viewSource, newItem))
                {
                    // On access denial the main window is deactivated and the detail panel is left
                    // unchanged.
                    AppConfig.mainWindow.setActive(false);
                    lastSelectedKey = null;
                    return;
                }
                else 
                {
                    AppConfig.lastSelectionTime = CCalendarUtils.getCurrentTimeMillis();
                }

                if (AppConfig.activityLogEnabled)
                    AppConfig.activityLogger.log(new ActivityEvent((short) 11, newItem));

                // refresh the Detail Panel
                lastSelectedKey = newItem.getKey();
                refreshDetailPanel(newSelectedNode);
            }
            // --------- Case ITEM TREE ---------
            else
            {
                // A skip code of -1 turns off selection in the tree; a boxed Short is used because
                // Vector.contains compares elements with equals.
                if (!skipCodes.contains(new Short((short) -1)) && newSelectedNode != null)
                {
                    ItemData item = (ItemData) newSelectedNode.getUserObject();
    
                    CTraceUtils.trace((short) 4, true,
                            "[rep tree      ]  ", "valueChanged()");
    
                    TreeTable table = treeModelRef.getTreeTable();
                    if (RadioButtonRenderer.canMoveNode(newSelectedNode, skipCodes, treeModelRef,
                            rootNode))
                    {
                        item.setSelected(true);
                        
                        FilteredTreeNode oldItem = treeModelRef.getLastSelected();
                        // The old node is unselected only if it differs from the new one, so
                        // reselecting the same node keeps it selected.
                        if (oldItem != null && oldItem != newSelectedNode)
                        {
                            NodeData oldItemData = (NodeData) oldItem.getUserObject();
                            oldItemData.setSelected(false);
                        }
                        
                        treeModelRef.setSelectedNode(newSelectedNode);
                        
                        CTraceUtils.trace((short) 3, true,
                            "[rep tree      ]  ","repainting...");
                
                        table.revalidate();
                        table.repaint();
                    }
                }
            }
        }
       
       // The history shifts on every event that reaches this point, accepted or not; the early
       // returns above skip it.
       this.olderPath = previousPath;
       this.olderTime = previousTime;
       this.previousPath = e.getPath();
       this.previousTime = AppConfig.lastSelectionTime;
    }
    
    
    public void setLastExpandedPath(TreePath path) { this.lastExpandedPath = path; }


    void refreshDetailPanel(FilteredTreeNode selectedNode)
    {
        NodeData item = (NodeData) selectedNode.getUserObject();
        // Only types 1, 3 and 34 replace the panel; any other type leaves the current detail panel
        // shown.
        switch (item.getType())
        {
        case 1:
            CTraceUtils.trace((short) 3, true,
                    "[rep tree      ]  ", "refreshing Panel for root: " + item.getLabel());
            // The old panel is disposed and emptied before it is replaced, so its components are
            // released before the new panel is shown.
            AppConfig.mainWindow.detailPanel.dispose();
            AppConfig.mainWindow.detailPanel.getPanel().removeAll();
            AppConfig.mainWindow.detailPanel = new RootPanel(selectedNode);
            AppConfig.mainWindow.showDetailPanel(AppConfig.mainWindow.getDetailContainer(),
                    AppConfig.mainWindow.detailPanel);
            break;
        case 3:
            CTraceUtils.trace((short) 3, true,
                    "[rep tree      ]  ", "refreshing Panel for folder: " + item.getLabel());
            AppConfig.mainWindow.detailPanel.dispose();
            AppConfig.mainWindow.detailPanel.getPanel().removeAll();
            AppConfig.mainWindow.detailPanel = new FolderPanel(selectedNode);
            AppConfig.mainWindow.showDetailPanel(AppConfig.mainWindow.getDetailContainer(),
                    AppConfig.mainWindow.detailPanel);
            break;
        case 34:
            CTraceUtils.trace((short) 3, true,
                    "[rep tree      ]  ", "refreshing Panel for sqlReport: " + item.getLabel());
            AppConfig.mainWindow.detailPanel.dispose();
            AppConfig.mainWindow.detailPanel.getPanel().removeAll();
            AppConfig.mainWindow.detailPanel = new ItemDetailsPanel(selectedNode);
            AppConfig.mainWindow.showDetailPanel(AppConfig.mainWindow.getDetailContainer(),
                AppConfig.mainWindow.detailPanel);
            break;
        }
    }
}
