package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

/**
 * Listens to the model of a requirement tree (CoverageTreePanel) and traces the changes of its
 * nodes; the tree table redraws its rows itself.
 */
class TreeTableModelListener implements TreeModelListener {

	final RequirementTableModel model;

	TreeTableModelListener(RequirementTableModel model) {
		this.model = model;
	}

	private void trace(String what, TreeModelEvent e) {
		CTraceUtils.trace((short) 4, true, "[req tree mdl  ]  ", what + " " + e.getTreePath());
	}

	@Override
	public void treeNodesChanged(TreeModelEvent e) {
		trace("nodes changed", e);
	}

	@Override
	public void treeNodesInserted(TreeModelEvent e) {
		trace("nodes inserted", e);
	}

	@Override
	public void treeNodesRemoved(TreeModelEvent e) {
		trace("nodes removed", e);
	}

	@Override
	public void treeStructureChanged(TreeModelEvent e) {
		trace("structure changed", e);
	}
}
