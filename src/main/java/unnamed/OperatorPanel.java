package unnamed;

import java.util.Hashtable;

import org.w3c.dom.Node;

/** Users tree with the operator of a campaign (node type 12) selected. */
public class OperatorPanel extends NodeSelectionPanel {
	public OperatorPanel(BasePanel2 context, String title, FilteredTreeNode root, int operatorId, Hashtable nodesByKey, Hashtable keysByNode) {
		super(context);
		TreeBuilder tree = userTree((short) 6, root, nodesByKey, keysByNode);
		show(tree, single(tree, (short) 12, operatorId));
	}
}
