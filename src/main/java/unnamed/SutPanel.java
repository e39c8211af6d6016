package unnamed;

import java.util.Hashtable;

import org.w3c.dom.Node;

/** SUTs tree with one SUT (node type 11) selected (read-only), or with a SUT to pick. */
public class SutPanel extends NodeSelectionPanel {
	public SutPanel(BasePanel2 context, String title, FilteredTreeNode root, int sutId, Hashtable nodesByKey, Hashtable keysByNode) {
		super(context);
		TreeBuilder tree = sutTree((short) 8, root, nodesByKey, keysByNode);
		show(tree, single(tree, (short) 11, sutId));
	}

	public SutPanel(BasePanel2 context, FilteredTreeNode root, Hashtable nodesByKey, Hashtable keysByNode) {
		super(context);
		show(sutTree((short) 2, root, nodesByKey, keysByNode), new java.util.Vector());
	}
}
