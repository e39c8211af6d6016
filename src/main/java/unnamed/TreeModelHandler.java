package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

/**
 * Model listener of the dashboard trees (AgentTreePanel2 over a TreeTableModel): its node data
 * (DefectNodeData2) is fixed once read, so a change of the model is only traced.
 */
public class TreeModelHandler implements TreeModelListener {

	private final TreeTableModel model;

	public TreeModelHandler(TreeTableModel model) {
		this.model = model;
	}

	private void trace(String what, TreeModelEvent e) {
		CTraceUtils.trace((short) 4, true, "[dshb tree mdl ]  ", what + " below " + e.getTreePath() + " (root " + model.getRootNode() + ")");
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
