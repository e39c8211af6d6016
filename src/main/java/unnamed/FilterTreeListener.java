package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

/**
 * Follows the changes of a filter tree (FilterTreeFactory): the labels of the changed nodes are
 * taken again from their operator or expression, and the model is marked changed.
 */
public class FilterTreeListener implements TreeModelListener {

	private final FilterTreeModel model;
	private boolean changed;

	public FilterTreeListener(FilterTreeModel model) {
		this.model = model;
	}

	/** Whether the tree changed since it was built. */
	public boolean isChanged() {
		return changed;
	}

	private void changed(TreeModelEvent e, String what) {
		changed = true;
		CTraceUtils.trace((short) 4, true, "[filt tree lst ]  ", what + " below " + e.getTreePath() + " (filter tree " + model.getKind() + ")");
		Object[] children = e.getChildren();
		for (int i = 0; children != null && i < children.length; i++) {
			Object data = ((FilteredTreeNode) children[i]).getUserObject();
			if (data instanceof FilterTreeNodeData) {
				FilterTreeNodeData node = (FilterTreeNodeData) data;
				if (node.getExpression() != null) {
					node.setLabel(node.getExpression().toString());
				} else if (node.getOperator() != null) {
					node.setLabel(FilterOperator.fromCode(node.getOperator().getCode()));
				}
			}
		}
	}

	public void treeNodesChanged(TreeModelEvent e) {
		changed(e, "nodes changed");
	}

	public void treeNodesInserted(TreeModelEvent e) {
		changed(e, "nodes inserted");
	}

	public void treeNodesRemoved(TreeModelEvent e) {
		changed(e, "nodes removed");
	}

	public void treeStructureChanged(TreeModelEvent e) {
		changed(e, "structure changed");
	}
}
