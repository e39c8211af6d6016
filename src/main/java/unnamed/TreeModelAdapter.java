package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

/**
 * Listener of the model of a test plan tree. The tree editor changes the nodes itself and shows
 * them again, so the listener only traces the changes.
 */
public class TreeModelAdapter implements TreeModelListener {

	private final StepTreeModel model;

	public TreeModelAdapter(StepTreeModel model) {
		this.model = model;
	}

	private void trace(String what, TreeModelEvent e) {
		CTraceUtils.trace((short) 4, true, "[step tree mdl ]  ", what + " " + e.getTreePath());
	}

	@Override
	public void treeNodesChanged(TreeModelEvent e) {
		trace("nodes changed below", e);
	}

	@Override
	public void treeNodesInserted(TreeModelEvent e) {
		trace("nodes inserted below", e);
	}

	@Override
	public void treeNodesRemoved(TreeModelEvent e) {
		trace("nodes removed below", e);
	}

	@Override
	public void treeStructureChanged(TreeModelEvent e) {
		trace("structure changed below", e);
	}

	public StepTreeModel getModel() {
		return model;
	}
}
