package unnamed;

import java.util.Hashtable;

/**
 * The projects tab of the main window: the projects tree read from the database (TaskTreeEditor).
 * Its nodes are registered in AppConfig.getNodesByKey.
 */
public class ProjectTreeHolder extends AbstractTreeNode implements PanelActions, SelectionOnlyView {

	protected final TaskTreeEditor view;

	public ProjectTreeHolder(MainPanel mainPanel, int type) {
		super(mainPanel, type);
		view = new TaskTreeEditor(this);
		FilteredTreeNode root = AppConfig.getProjectTabTree();
		Hashtable nodes = new Hashtable();
		Hashtable counts = new Hashtable();
		TreeBuilder.indexNodes(root, nodes, counts);
		AppConfig.getNodesByKey().putAll(nodes);
		view.buildTree(root, nodes, counts);
		if (nodes.size() < AppConfig.settings.getMaxNumberSelectedNodesAutoExpanded()) {
			view.expandAll();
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
