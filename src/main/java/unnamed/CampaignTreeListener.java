/*
 * Listens to one JTree for expansion and selection events. Expansions and collapses record the
 * affected path and time, which valueChanged later compares against. valueChanged treats a
 * selection as deliberate under any of four conditions. For an owner that is an AbstractTreeNode
 * it then swaps the main content panel through refreshPanel. For any other owner it marks the node
 * as selected in the tree view and repaints the table. State is shared with AppConfig through
 * lastSelectionTime, mainPanel and eventBus, and the last two event paths are kept to spot
 * repeated events.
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

public class CampaignTreeListener implements PanelActions, TreeExpansionListener, TreeSelectionListener {
	private final JTree tree;
	private final SelectionOnlyView owner;
    private final Vector selectedNodes;
    private final FilteredTreeNode rootNode;
    /**
     * Last path expanded or collapsed, or set through setExpandedPath; it is compared with the new
     * lead path by its string form.
     */
    private TreePath expandedPath;
    private long expandTime;
    /**
     * Unique id of the node whose panel is currently shown; cleared after a denied access so the
     * same node is checked again next time.
     */
    public String lastUserObjectId;
    /**
     * lastPath and previousPath hold the paths of the two most recent handled selection events,
     * and lastTime and previousTime their AppConfig.lastSelectionTime values.
     */
    private TreePath lastPath = null;
    private long lastTime;
    private TreePath previousPath = null;
    private long previousTime;
	TreeBuilder treePanel;
	
	public CampaignTreeListener(JTree tree, SelectionOnlyView owner, Vector selectedNodes, FilteredTreeNode rootNode) {
		this.tree = tree;
		this.owner = owner;
        this.selectedNodes = selectedNodes;
        this.rootNode = rootNode;
		treePanel = owner.getTreeView();
	}
	
	@Override
	public void treeExpanded(TreeExpansionEvent event) {
        expandedPath = event.getPath();
        expandTime = CCalendarUtils.getCurrentTimeMillis();
	}	
	
	@Override
	public void treeCollapsed(TreeExpansionEvent event) {
        // A collapse is recorded exactly like an expansion, so the 200 ms rule in valueChanged
        // applies after either.
        expandedPath = event.getPath();
        expandTime = CCalendarUtils.getCurrentTimeMillis();
	}	
	
    @Override
    public void valueChanged(TreeSelectionEvent event) {
		CTraceUtils.trace((short) 4, true, "[campaign tree ]  ",
                event.getOldLeadSelectionPath() + " --> " + event.getNewLeadSelectionPath() +
                "\t\t" + "Path=" + event.getPath());
        // Stamped before the condition, because the time checks below compare this value with
        // expandTime and previousTime.
        AppConfig.lastSelectionTime = CCalendarUtils.getCurrentTimeMillis();
        // Because && binds tighter than ||, there are four alternatives. The first is a move from
        // one lead path to a non-root one. In the second, with expandTime 5000, a selection at
        // 5150 is rejected and one at 5300 is accepted. In the fourth, with previousTime 1000, a
        // third identical path at 1150 passes and one at 1250 fails.
        if (   event.getOldLeadSelectionPath() != null
            && event.getNewLeadSelectionPath() != null
            && event.getNewLeadSelectionPath().getParentPath() != null
            // first selection on the path last expanded or collapsed, more than 200 ms later
            || event.getOldLeadSelectionPath() == null
               && event.getNewLeadSelectionPath() != null
               && expandedPath != null
               && event.getNewLeadSelectionPath().toString().equals(expandedPath.toString())
               && AppConfig.lastSelectionTime > expandTime + 200
            // first selection of the root
            || event.getOldLeadSelectionPath() == null
               && event.getNewLeadSelectionPath().getParentPath() == null
            // same path in the last three events, within 200 ms
            || previousPath != null
               && event.getPath().toString().equals(lastPath.toString())
               && event.getPath().toString().equals(previousPath.toString())
               && AppConfig.lastSelectionTime < previousTime + 200
        ) {
            // getPath gives the first path in the event, which is not necessarily the new lead
            // path.
            FilteredTreeNode node = (FilteredTreeNode) event.getPath().getLastPathComponent();

            // CampaignTreePanel2 extends AbstractTreeNode, so that owner takes this
            // panel-switching branch, while the plain SelectionOnlyView owners fall through to the
            // selection-marking branch.
            if (owner instanceof AbstractTreeNode
                && node != null) {
            	CampaignNodeStats nodeData = (CampaignNodeStats) node.getUserObject();
            	
            	// skip a node that is already shown
            	if (nodeData.getUniqueId().equals(lastUserObjectId)) {
            		CTraceUtils.trace((short) 3, true, "[campaign tree ]  ",
            		        "######## skipped valueChanged(" + node + "): redundant");
            		return;
            	}
            	CTraceUtils.trace((short) 3, true, "[campaign tree ]  ",
                        "######## valueChanged(" + node + ")");
            	// stop if access to the node is not allowed
            	if (!AccessRules.isAllowed(owner, nodeData)) {
            		AppConfig.mainPanel.setEnabled(false);
            		lastUserObjectId = null;
            		return;
            	}
            	// Restamped after the access check, so lastTime at the end records this later
            	// time.
            	AppConfig.lastSelectionTime = CCalendarUtils.getCurrentTimeMillis();
                if (AppConfig.activityEnabled)
                    AppConfig.eventBus.post(new ActivityEvent((short) 8, nodeData));

            	// The id is recorded before refreshPanel, so a repeated event for this node is
            	// caught by the redundancy check above.
            	lastUserObjectId = nodeData.getUniqueId();
                refreshPanel(node);
    		}
    		
            else if (   !selectedNodes
                          .contains(new Short((short) -1))
                     && node != null) {

                CampaignNodeStats nodeData = (CampaignNodeStats) node.getUserObject();
                CTraceUtils.trace((short) 4, true, "[campaign tree ]  ", "valueChanged()");
                
    			TreeTable table = treePanel.getTable();
                // The node is only marked when canMoveNode allows it; otherwise the event leaves
                // flags and table untouched.
                if (RadioButtonRenderer.canMoveNode(node, selectedNodes, treePanel, rootNode)) {
                	nodeData.setSelected(true);

	                FilteredTreeNode oldNode = treePanel.getSelectedNode();
                	// The identity check keeps the flag just set on node from being cleared when
                	// the tree view already had it as its selected node.
                	if (oldNode != null && oldNode != node)
			               ((NodeData) oldNode.getUserObject()).setSelected(false);
	                
	                treePanel.selectNode(node);
	                
	                CTraceUtils.trace((short) 3, true, "[campaign tree ]  ", "repainting...");
	                // Revalidate and repaint make the table redraw with the changed selected
	                // flags.
	                table.revalidate();
                    table.repaint();
                }
    		}
        }
        // The history shifts only when no early return happened above, so redundant and denied
        // selections leave lastPath and previousPath unchanged.
        previousPath = lastPath;
        previousTime = lastTime;
        lastPath = event.getPath();
        lastTime = AppConfig.lastSelectionTime;
    }
	
	/**
	 * Lets callers set the path used by the second alternative in valueChanged without touching
	 * expandTime, so the timing check uses the last real expansion time.
	 */
	public void setExpandedPath(TreePath expandedPath) {
		this.expandedPath = expandedPath;
	}

    /**
     * For each handled kind, the current panel is disposed and its container emptied before the
     * reference is replaced, because afterwards the old panel is no longer reachable from here.
     * The new panel is then shown in the content area. Kinds not listed leave the current panel in
     * place.
     */
    void refreshPanel(FilteredTreeNode node) {
        NodeData nodeData = (NodeData) node.getUserObject();
    
        switch (nodeData.getKind()) {
            case 1:
                CTraceUtils.trace((short) 3, true, "[campaign tree ]  ", "refreshing Panel for root: " + nodeData.getName());
                AppConfig.mainPanel.currentPanel.dispose();
                AppConfig.mainPanel.currentPanel.getContainer().removeAll();
                AppConfig.mainPanel.currentPanel = new RootPanel(node);
                AppConfig.mainPanel.showPanel(AppConfig.mainPanel.getContentArea(), AppConfig.mainPanel.currentPanel);
                break;
            case 3:
                CTraceUtils.trace((short) 3, true, "[campaign tree ]  ", "refreshing Panel for folder: " + nodeData.getName());
                AppConfig.mainPanel.currentPanel.dispose();
                AppConfig.mainPanel.currentPanel.getContainer().removeAll();
                AppConfig.mainPanel.currentPanel = new FolderPanel(node);
                AppConfig.mainPanel.showPanel(AppConfig.mainPanel.getContentArea(), AppConfig.mainPanel.currentPanel);
                break;
            case 8:
                CTraceUtils.trace((short) 3, true, "[campaign tree ]  ", "refreshing Panel for campaign: " + nodeData.getName());
                AppConfig.mainPanel.currentPanel.dispose();
                AppConfig.mainPanel.currentPanel.getContainer().removeAll();
                AppConfig.mainPanel.currentPanel = new DateRangeListener(node);
                AppConfig.mainPanel.showPanel(AppConfig.mainPanel.getContentArea(), AppConfig.mainPanel.currentPanel);
                break;
            case 9:
                CTraceUtils.trace((short) 3, true, "[campaign tree ]  ", "refreshing Panel for campaignsession: " + nodeData.getName());
                AppConfig.mainPanel.currentPanel.dispose();
                AppConfig.mainPanel.currentPanel.getContainer().removeAll();
                AppConfig.mainPanel.currentPanel = new ParentWindow(node, false);
                AppConfig.mainPanel.showPanel(AppConfig.mainPanel.getContentArea(), AppConfig.mainPanel.currentPanel);
                break;
            case 25:
                CTraceUtils.trace((short) 3, true, "[campaign tree ]  ", "refreshing Panel for schedule: " + nodeData.getName());
                AppConfig.mainPanel.currentPanel.dispose();
                AppConfig.mainPanel.currentPanel.getContainer().removeAll();
                AppConfig.mainPanel.currentPanel = new ObjectPropertiesPanel(node);
                AppConfig.mainPanel.showPanel(AppConfig.mainPanel.getContentArea(), AppConfig.mainPanel.currentPanel);
                break;
            case 35:
                CTraceUtils.trace((short) 3, true, "[campaign tree ]  ", "refreshing Panel for exploratory session: " + nodeData.getName());
                AppConfig.mainPanel.currentPanel.dispose();
                AppConfig.mainPanel.currentPanel.getContainer().removeAll();
                AppConfig.mainPanel.currentPanel = new ParentContext(node);
                AppConfig.mainPanel.showPanel(AppConfig.mainPanel.getContentArea(), AppConfig.mainPanel.currentPanel);
                break;
            default:
                break;
        }
    }
}
