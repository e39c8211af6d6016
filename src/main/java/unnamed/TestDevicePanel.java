package unnamed;

import java.util.Hashtable;

import org.w3c.dom.Node;

/** Users tree with the developer of a specification (node type 12) selected. */
public class TestDevicePanel extends NodeSelectionPanel {
	public TestDevicePanel(BasePanel2 context, String title, FilteredTreeNode root, int developerId, Hashtable nodesByKey, Hashtable keysByNode) {
		super(context);
		TreeBuilder tree = userTree((short) 6, root, nodesByKey, keysByNode);
		show(tree, single(tree, (short) 12, developerId));
	}
}
