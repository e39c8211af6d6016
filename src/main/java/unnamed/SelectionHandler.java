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

/**
 * Selection listener of the agents trees (AgentTreePanel). In the Agents tab a picked node shows
 * its screen: the root (RootPanel), a folder (FolderPanel) or an agent (AgentSelection). In a
 * dialog, a picked node of one of the allowed types (the radio trees: a destination folder, one
 * agent) becomes the one selected node of the tree. A selection that only follows the opening
 * or closing of a node within 200 ms is not a pick.
 */
public class SelectionHandler implements PanelActions, TreeSelectionListener, TreeExpansionListener {

	private final JTree tree;
	private final SelectionOnlyView parent;
	private final Vector allowedTypes;
	private final FilteredTreeNode landingNode;
	private final boolean readOnly;
	private TreePath lastTogglePath;
	private long lastToggleTime;
	/** Key of the node whose screen is shown, so that picking it again does not rebuild it. */
	public String selectedKey;

	public SelectionHandler(JTree tree, SelectionOnlyView parent, Vector allowedTypes, FilteredTreeNode landingNode,
			boolean readOnly) {
		this.tree = tree;
		this.parent = parent;
		this.allowedTypes = allowedTypes;
		this.landingNode = landingNode;
		this.readOnly = readOnly;
	}

	@Override
	public void treeExpanded(TreeExpansionEvent event) {
		lastTogglePath = event.getPath();
		lastToggleTime = CCalendarUtils.getCurrentTimeMillis();
	}

	@Override
	public void treeCollapsed(TreeExpansionEvent event) {
		lastTogglePath = event.getPath();
		lastToggleTime = CCalendarUtils.getCurrentTimeMillis();
	}

	/** The path is taken as picked by the user (AgentTreePanel.selectPath). */
	public void selectPath(TreePath path) {
		lastTogglePath = null;
		if (path != null) {
			tree.setSelectionPath(path);
		}
	}

	@Override
	public void valueChanged(TreeSelectionEvent e) {
		TreePath path = e.getNewLeadSelectionPath();
		AppConfig.lastActionTime = CCalendarUtils.getCurrentTimeMillis();
		if (path == null) {
			return;
		}
		if ((lastTogglePath != null) && lastTogglePath.equals(path) && (AppConfig.lastActionTime < lastToggleTime + 200L)) {
			CTraceUtils.trace((short) 4, true, "[agnt tree     ]  ", "selection caused by expansion skipped");
			return;
		}
		FilteredTreeNode node = (FilteredTreeNode) path.getLastPathComponent();
		NodeData nodeData = (NodeData) node.getUserObject();
		if (parent instanceof AbstractTreeNode) {
			if (nodeData.getKey().equals(selectedKey)) {
				return;
			}
			CTraceUtils.trace((short) 3, true, "[agnt tree     ]  ", "######## valueChanged(" + node + ")");
			selectedKey = nodeData.getKey();
			refreshPanel(node);
			return;
		}
		TreeBuilder controller = parent.getTreeView();
		if ((controller != null) && !readOnly && !allowedTypes.isEmpty()
				&& RadioButtonRenderer.canMoveNode(node, allowedTypes, controller, landingNode)) {
			nodeData.setSelected(true);
			FilteredTreeNode previous = controller.getLastSelected();
			if ((previous != null) && (previous != node)) {
				((NodeData) previous.getUserObject()).setSelected(false);
			}
			controller.selectNode(node);
			controller.refreshTable();
		}
	}

	/** Shows the screen of the node in the main window in place of the current one. */
	void refreshPanel(FilteredTreeNode node) {
		BasePanel2 screen;
		switch (((NodeData) node.getUserObject()).getType()) {
			case 1:
				screen = new RootPanel(node);
				break;
			case 3:
				screen = new FolderPanel(node);
				break;
			case 24:
				screen = new AgentSelection(node);
				break;
			default:
				return;
		}
		AppConfig.mainPanel.currentPanel.dispose();
		AppConfig.mainPanel.currentPanel.getPanel().removeAll();
		AppConfig.mainPanel.currentPanel = screen;
		AppConfig.mainPanel.show(AppConfig.mainPanel.getContainer(), screen);
	}
}
