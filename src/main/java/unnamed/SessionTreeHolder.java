package unnamed;

import java.util.Hashtable;

import javax.swing.JPanel;

/**
 * Holds a tree panel built from a given node and node states.
 */
class SessionTreeHolder implements SelectionOnlyView {
	private final TreePanel tree;
	final ParentPanel parent;

	/**
	 * Constructor of the session tree holder.
	 * @param parent the dialog panel containing this session tree.
	 * @param filteredSessionNodes {@code FilteredTreeNode} node the tree is built from.
	 * @param selectedNodes table of selected nodes.
	 * @param hiddenNodes table of hidden nodes.
	 */
	public SessionTreeHolder(ParentPanel parent, FilteredTreeNode filteredSessionNodes, Hashtable selectedNodes, Hashtable hiddenNodes) {
		this.parent = parent;
		// Build the session tree from the given node and node states
		tree = new TreePanel(this);
		tree.buildTree((short) 3, filteredSessionNodes, selectedNodes, hiddenNodes);
		// Expand all the nodes of the session tree if the number of selected nodes is less than the threshold
		if (selectedNodes.size() < AppConfig.treeConfig.getMaxNumberSelectedNodesAutoExpanded()) {
			tree.expandAll();
		}
	}

	/**
	 * Accessor for the panel of this session tree panel holder.
	 * @return the panel of this session tree panel holder.
	 */
	public JPanel getPanel() {
		return tree.getPanel();
	}

	/**
	 * Accessor for the tree panel of this session tree panel holder.
	 * @return the tree panel of this session tree panel holder.
	 */
	@Override
	public TreeBuilder getTreeView() {
		return tree;
	}

	@Override
	public boolean isShowingOnlySelected() {
		return false;
	}

	@Override
	public void setShowingOnlySelected(boolean selectedOnly) {
	}
}
