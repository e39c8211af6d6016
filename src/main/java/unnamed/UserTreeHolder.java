package unnamed;

import java.util.Hashtable;

/**
 * The Users tab of the main window: the users tree read from the database (DefectTreeView). Its
 * nodes are registered in AppConfig.getNodesByKey, where the user screens find them again. Once
 * built, the root is picked, then the node shown before the tree was built again, if any.
 */
public class UserTreeHolder extends AbstractTreeNode implements PanelActions, SelectionOnlyView {

	protected final DefectTreeView view;

	public UserTreeHolder(MainPanel mainPanel, int type) {
		super(mainPanel, type);
		AccessRules.reload();
		FilteredTreeNode shown = shownNode();
		view = new DefectTreeView(this);
		FilteredTreeNode root = TreeBuilder.createRootNode((short) 1, AppConfig.getUserTreeData());
		Hashtable nodes = new Hashtable();
		Hashtable counts = new Hashtable();
		TreeBuilder.indexNodes(root, nodes, counts);
		AppConfig.getNodesByKey().putAll(nodes);
		view.buildTree((short) 0, root, nodes, counts);
		if (nodes.size() < AppConfig.settings.getMaxNumberSelectedNodesAutoExpanded()) {
			view.expandAll();
		}
		view.pickRoot();
		pickAgain(view, shown);
	}

	/** The node whose screen the main window shows, or null. */
	static FilteredTreeNode shownNode() {
		BasePanel2 shown = (AppConfig.mainPanel == null) ? null : AppConfig.mainPanel.currentPanel;
		return (shown == null) ? null : shown.getNode();
	}

	/**
	 * Picks again, in a tree just built anew, the node that was shown (when the tree holds it), so
	 * that its screen is built again from the database.
	 */
	static void pickAgain(TreeBuilder tree, FilteredTreeNode node) {
		if ((node != null) && (node.getUserObject() instanceof NodeData)) {
			FilteredTreeNode again = tree.findNode(((NodeData) node.getUserObject()).getUniqueId());
			if ((again != null) && (again != tree.getRootNode())) {
				tree.selectNode(again);
			}
		}
	}

	@Override
	public TreeBuilder getTreeView() {
		return view;
	}

	@Override
	public boolean isShowingOnlySelected() {
		return false;
	}

	@Override
	public void setShowingOnlySelected(boolean showingOnlySelected) {
	}
}
