package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The Specifications tab of the main window: the specification tree read from the database
 * (EditTree, kind 6: priority, completion, number of tests and of requirements of each node).
 * Selecting a node shows its screen (SpecTreeListener). Its nodes are registered in
 * AppConfig.getNodesByKey.
 */
public class SpecificationTreeHolder extends AbstractTreeNode implements PanelActions, SelectionOnlyView {

	protected final EditTree view = new EditTree(this);

	public SpecificationTreeHolder(MainPanel mainPanel, int type) {
		super(mainPanel, type);
		AccessRules.reload();
		FilteredTreeNode root = ModuleTrees.specificationTree();
		Hashtable counts = new Hashtable();
		Hashtable nodes = ModuleTrees.index(root, counts);
		view.buildFilteredTree((short) 6, new Vector(), root, nodes, counts);
		ModuleTrees.selectRootQuietly(view);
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
