package unnamed;

/**
 * Shows a tree node again after a test plan editor changed it: the node's subtree is reloaded,
 * opened and selected.
 */
public class TreeRefresher {

	public static void refresh(TreeBuilder tree, FilteredTreeNode node) {
		if (tree == null || node == null) {
			return;
		}
		tree.reloadNode(node);
		tree.expand(node);
		tree.selectNode(node);
	}

	public static void redisplay(TreeBuilder tree, FilteredTreeNode node) {
		refresh(tree, node);
	}
}
