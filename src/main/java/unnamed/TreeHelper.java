package unnamed;

import java.util.Hashtable;

/**
 * Trees of the coverage charts (CoverageChartPanel): a copy of a module tree for a tree view of
 * the given kind, and its lookup tables (see TreeBuilder).
 */
public class TreeHelper {

	/** A copy of the tree (its node data cloned, so the copy has its own selection state). */
	public static FilteredTreeNode getFilteredTree(short kind, FilteredTreeNode source) {
		return TreeBuilder.createRootNode(kind, source);
	}

	/** Fills nodes (key to node) and counts (key to number of nodes with that key). */
	public static void fillTables(FilteredTreeNode root, Hashtable nodes, Hashtable counts) {
		TreeBuilder.indexNodes(root, nodes, counts);
	}
}
