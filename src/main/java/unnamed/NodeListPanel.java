package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * Panel with a tree displaying a subset of the nodes.
 * 
 */
class NodeListPanel implements SelectionOnlyView {

	final NodeOwner owner;
	private final TreePanel tree;

	/**
	 * Builds the tree of this panel.
	 *
	 * @param owner    the owner of this panel
	 * @param node     the root node of the tree
	 * @param selected the selected nodes
	 * @param expanded the expanded nodes
	 */
	public NodeListPanel(NodeOwner owner, FilteredTreeNode node, Hashtable selected, Hashtable expanded) {
		// The tree never filters to selected nodes; isShowingOnlySelected is always false and its
		// setter does nothing.
		this.owner = owner;

		this.tree = new TreePanel(this);

		Vector listFiltering = new Vector();
		listFiltering.add(Short.valueOf((short) 12));
		tree.load((short) 3, node, selected, expanded);

		// expand the tree only when few nodes are selected
		if (selected.size() < AppConfig.preferences.getMaxNumberSelectedNodesAutoExpanded()) {
			// The test is strict less-than: with a limit of 50, 49 selected nodes expand the tree
			// and 50 do not.
			tree.expandAll();
		}
	}

	public JPanel getPanel() {
		return tree.getPanel();
	}

	@Override
	public TreeBuilder getTreeView() {
		return tree;
	}

	@Override
	public boolean isShowingOnlySelected() {
		return false;
	}

	@Override
	public void setShowingOnlySelected(boolean showOnlySelected) {
		// nothing to do
	}

}
