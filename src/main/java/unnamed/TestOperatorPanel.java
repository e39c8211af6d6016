package unnamed;

import java.util.Hashtable;

import org.w3c.dom.Node;

/** Users tree with the test operator of a session (node type 12, its id as text) selected. */
public class TestOperatorPanel extends NodeSelectionPanel {
	public TestOperatorPanel(BasePanel2 context, FilteredTreeNode root, Hashtable nodesByKey, Hashtable keysByNode, String operatorId) {
		super(context);
		TreeBuilder tree = userTree((short) 6, root, nodesByKey, keysByNode);
		int id = -1;
		try {
			id = Integer.parseInt(operatorId.trim());
		} catch (Exception e) {
			// no operator yet
		}
		show(tree, single(tree, (short) 12, id));
	}
}
