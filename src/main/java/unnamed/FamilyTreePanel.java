package unnamed;

import java.util.Hashtable;

import org.w3c.dom.Node;

/**
 * Tree of the given kind (4 requirements, 5 specifications, 7 tests) in the view of that tree,
 * with the items listed (node types 4, 5, 6) selected.
 */
public class FamilyTreePanel extends NodeSelectionPanel {
	public FamilyTreePanel(BasePanel2 context, short kind, String title, FilteredTreeNode root, Hashtable nodesByKey, Hashtable keysByNode, Node selection) {
		super(context);
		TreeBuilder tree;
		if (kind == 7) {
			tree = new DialogHost(this);
			((DialogHost) tree).buildTree((short) 3, (short) -1, (short) -1, root, nodesByKey, keysByNode);
		} else if (kind == 5) {
			tree = new EditTree(this);
			((EditTree) tree).buildTree((short) 5, root, nodesByKey, keysByNode);
		} else {
			tree = view("CoverageTreePanel", (short) 5, root, nodesByKey, keysByNode);
		}
		show(tree, listed(tree, selection, kind == 7 ? (short) 6 : kind));
	}
}
