package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;

import java.util.Vector;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * Selection in a filter tree (FilterTreeFactory): the node picked becomes the tree's selected
 * node, which the filter actions (add an operator or an expression below it, edit, delete) work
 * on. Nodes of the excluded types, or outside the given root, cannot be picked.
 */
public class TreeSelectionHandler3 implements TreeSelectionListener {

	private final JTree tree;
	private final FilterTreeFactory view;
	private final Vector excludedTypes;
	private final FilteredTreeNode rootNode;

	public TreeSelectionHandler3(JTree tree, FilterTreeFactory view, Vector excludedTypes, FilteredTreeNode rootNode) {
		this.tree = tree;
		this.view = view;
		this.excludedTypes = (excludedTypes != null) ? excludedTypes : new Vector();
		this.rootNode = rootNode;
	}

	public void valueChanged(TreeSelectionEvent e) {
		TreePath path = e.getNewLeadSelectionPath();
		if (path == null) {
			return;
		}
		FilteredTreeNode node = (FilteredTreeNode) path.getLastPathComponent();
		NodeData data = (NodeData) node.getUserObject();
		if (excludedTypes.contains(Short.valueOf(data.getType())) || (rootNode != null && !rootNode.isNodeDescendant(node))) {
			CTraceUtils.trace((short) 3, true, "[filt tree lst ]  ", "node " + node + " cannot be picked");
			TreePath old = e.getOldLeadSelectionPath();
			if (old != null) {
				tree.setSelectionPath(old);
			} else {
				tree.clearSelection();
			}
			return;
		}
		CTraceUtils.trace((short) 3, true, "[filt tree lst ]  ", "picked " + view.describeNode(node));
	}
}
