package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Node;

/**
 * Coverage tab of a requirement, specifications in the lifecycle: the specification tree with
 * the specifications linked to the requirement selected (read-only).
 */
public class LifecyclePanel extends NodeSelectionPanel {

	public LifecyclePanel(BasePanel2 context, String title, FilteredTreeNode root, Node specifications, Hashtable nodes, Hashtable counts) {
		super(context);
		EditTree tree = new EditTree(this);
		tree.buildFilteredTree((short) 5, new Vector(), root, nodes, counts);
		show(tree, listed(tree, specifications, (short) 5));
	}
}
