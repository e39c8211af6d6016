package unnamed;

import java.util.Hashtable;

import org.w3c.dom.Node;

/** Tree of the specifications (node type 5) a defect impacts, in the specification tree view (EditTree). */
public class SpecificationData extends NodeSelectionPanel {
	public SpecificationData(BasePanel2 context, String title, FilteredTreeNode root, Hashtable nodesByKey, Hashtable keysByNode, Node selection) {
		super(context);
		EditTree tree = new EditTree(this);
		tree.buildTree((short) 5, root, nodesByKey, keysByNode);
		show(tree, listed(tree, selection, (short) 5));
	}
}
