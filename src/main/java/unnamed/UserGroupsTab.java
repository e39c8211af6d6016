package unnamed;

import java.util.Hashtable;

import org.w3c.dom.Node;

/** User groups tree with the groups of a user (node type 33) selected. */
public class UserGroupsTab extends NodeSelectionPanel {
	public UserGroupsTab(BasePanel2 context, String title, FilteredTreeNode root, Node selection, Hashtable nodesByKey, Hashtable keysByNode) {
		super(context);
		TreeBuilder tree = userTree((short) 3, root, nodesByKey, keysByNode);
		show(tree, listed(tree, selection, (short) 33));
	}
}
