package unnamed;

import java.util.Hashtable;

import org.w3c.dom.Node;

/**
 * Coverage tab of a requirement: the test tree with the tests linked to the requirement selected
 * (read-only).
 */
public class SpecTreePanel extends NodeSelectionPanel {

	public SpecTreePanel(BasePanel2 context, String title, FilteredTreeNode root, Hashtable nodes, Hashtable counts, Node tests) {
		super(context);
		DialogHost tree = new DialogHost(this);
		tree.buildTree((short) 3, (short) -1, (short) -1, root, nodes, counts);
		show(tree, listed(tree, tests, (short) 6));
	}
}
