package unnamed;

import javax.swing.tree.TreePath;

/**
 * Selects a node in a tree view, opening its parents and scrolling to it.
 */
public class TreeNodeSelector {

	public static void select(TreeBuilder tree, FilteredTreeNode node) {
		if (tree != null && node != null) {
			tree.selectNode(node);
		}
	}

	public static void selectNode(TreeBuilder tree, FilteredTreeNode node) {
		select(tree, node);
	}

	/** Selects again, in a tree built anew, the node with the key of the node given. */
	public static void restoreSelection(TreeBuilder tree, FilteredTreeNode node) {
		if (tree != null && node != null && node.getUserObject() instanceof NodeData) {
			select(tree, tree.findNode(((NodeData) node.getUserObject()).getUniqueId()));
		}
	}

	/** Selects the path again (after the tree was shown again). */
	public static void restoreSelection(TreeBuilder tree, TreePath path) {
		if (tree != null && path != null && path.getLastPathComponent() instanceof FilteredTreeNode) {
			select(tree, (FilteredTreeNode) path.getLastPathComponent());
		}
	}
}
