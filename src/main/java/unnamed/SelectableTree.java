package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The agents tree view (AgentTreePanel: agents with their number of instances and
 * synchronisation) under the name of the panels that pick agents in it.
 */
public class SelectableTree extends AgentTreePanel {

	public SelectableTree(SelectionOnlyView owner) {
		super(owner);
	}

	public void init(short kind, FilteredTreeNode root, Hashtable instances, Hashtable synchronizations) {
		buildTree(kind, root, instances, synchronizations);
	}

	public void init(short kind, Vector types, FilteredTreeNode root, Hashtable instances, Hashtable synchronizations) {
		buildTree(kind, types, root, instances, synchronizations);
	}

	public Hashtable getNodesById() {
		return getNodeMap();
	}

	public void revealNode(FilteredTreeNode node) {
		makeVisible(node);
	}

	public void selectTreeNode(FilteredTreeNode node) {
		selectNode(node);
	}
}
