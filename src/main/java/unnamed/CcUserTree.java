package unnamed;

import java.util.Hashtable;

/** Users tree of CreateDefectPanel: the users a new defect is mailed to in copy (CcEmailPanel). */
public class CcUserTree extends CcEmailPanel {

	public CcUserTree(BasePanel2 context, FilteredTreeNode root, Hashtable nodesByKey, Hashtable keysByNode) {
		super(context, root, nodesByKey, keysByNode);
	}

	public TreeBuilder getTree() {
		return getTreeView();
	}
}
