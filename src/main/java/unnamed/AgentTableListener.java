package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;

import java.util.Enumeration;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

/**
 * Keeps the agent counts of the folders of an agents tree (AgentNodeData.getNbRelatedSpecs, as
 * AgentTreePanel.propagateCounts first sets them) right when agents are added to or removed from
 * the tree.
 */
public class AgentTableListener implements TreeModelListener {

	private final AgentTableModel model;

	public AgentTableListener(AgentTableModel model) {
		this.model = model;
	}

	@Override
	public void treeNodesChanged(TreeModelEvent e) {
		CTraceUtils.trace((short) 4, true, "[agnt tree mdl ]  ", "nodes changed");
	}

	@Override
	public void treeNodesInserted(TreeModelEvent e) {
		recount(model.getRootNode());
	}

	@Override
	public void treeNodesRemoved(TreeModelEvent e) {
		recount(model.getRootNode());
	}

	@Override
	public void treeStructureChanged(TreeModelEvent e) {
		recount(model.getRootNode());
	}

	/** Number of agents (type 24) at or below the node; stored in each folder on the way. */
	private static int recount(FilteredTreeNode node) {
		if ((node == null) || !(node.getUserObject() instanceof AgentNodeData)) {
			return 0;
		}
		AgentNodeData data = (AgentNodeData) node.getUserObject();
		if (data.getType() == 24) {
			return 1;
		}
		int count = 0;
		for (Enumeration e = node.children(); e.hasMoreElements(); ) {
			count += recount((FilteredTreeNode) e.nextElement());
		}
		data.setNbRelatedSpecs(count);
		return count;
	}
}
