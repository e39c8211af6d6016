package unnamed;

import java.util.Hashtable;

import org.w3c.dom.Node;

/** User groups tree to pick the groups given access to a copy. */
public class UserGroupSelector extends NodeSelectionPanel {
	public UserGroupSelector(BasePanel2 context, FilteredTreeNode root, Hashtable nodesByKey, Hashtable keysByNode) {
		super(context);
		show(userTree((short) 3, root, nodesByKey, keysByNode), new java.util.Vector());
	}
}
