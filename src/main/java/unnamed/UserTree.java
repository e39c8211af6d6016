package unnamed;

import java.util.Hashtable;

/** Users tree of CreateDefectPanel: the users a new defect is assigned to (AssigneePanel). */
public class UserTree extends AssigneePanel {

	public UserTree(BasePanel2 context, FilteredTreeNode root, Hashtable nodesByKey, Hashtable keysByNode) {
		super(context, root, nodesByKey, keysByNode);
	}

	public TreeBuilder getTree() {
		return getTreeView();
	}
}
