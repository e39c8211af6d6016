package unnamed;

import java.util.Hashtable;

import org.w3c.dom.Node;

/** Users tree to pick the users a new defect is assigned to. */
public class AssigneePanel extends NodeSelectionPanel {
	public AssigneePanel(BasePanel2 context, FilteredTreeNode root, Hashtable nodesByKey, Hashtable keysByNode) {
		super(context);
		show(userTree((short) 3, root, nodesByKey, keysByNode), new java.util.Vector());
	}
}
