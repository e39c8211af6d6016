package unnamed;

import java.util.Hashtable;

import org.w3c.dom.Node;

/** Tree of the SUTs (node type 11) a defect or specification is linked to (read-only); the caller's root is a SUTs tree. */
public class DefectData extends NodeSelectionPanel {
	public DefectData(BasePanel2 context, String title, FilteredTreeNode root, Hashtable nodesByKey, Hashtable keysByNode, Node selection) {
		super(context);
		TreeBuilder tree = sutTree((short) 8, root, nodesByKey, keysByNode);
		show(tree, listed(tree, selection, (short) 11));
	}
}
