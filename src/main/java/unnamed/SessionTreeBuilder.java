package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * SUT picker of a campaign session copy (CopySessionPanel2): the SUT tree view (TreeModel) in a
 * one-SUT kind, the given node types (the SUTs, type 11) being the ones that may be chosen.
 */
class SessionTreeBuilder extends TreeModel {

	SessionTreeBuilder(SelectionOnlyView owner) {
		super(owner);
	}

	public void buildTree(short kind, Vector types, FilteredTreeNode root, Hashtable nodes, Hashtable counts) {
		buildFilteredTree(kind, types, root, nodes, counts);
	}
}
