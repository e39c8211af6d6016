package unnamed;

import java.util.Hashtable;

import org.w3c.dom.Node;

/** Users tree with the members of a sprint team (node type 12) selected. */
public class ResourcesPanel extends NodeSelectionPanel {
	public ResourcesPanel(BasePanel2 context, String title, FilteredTreeNode root, Hashtable nodesByKey, Hashtable keysByNode, Node selection) {
		super(context);
		TreeBuilder tree = userTree((short) 3, root, nodesByKey, keysByNode);
		show(tree, listed(tree, selection, (short) 12));
	}
}
