/*
 * Wraps a TreePanel built from the given tree data and preselects the nodes whose ids are listed
 * in AppConfig.selectedIds, looking each up under kind 33 in the panel's node map. Ids missing
 * from the map are skipped. The selected nodes are expanded only when fewer than the configured
 * auto-expand limit are found. Selection-only filtering is never reported.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;

class SelectedNodesTreeOwner implements SelectionOnlyView {
	private final TreePanel treePanel;
	final SelectionOwner owner;
	
	public SelectedNodesTreeOwner(SelectionOwner owner, FilteredTreeNode rootNode, Hashtable nodeStats, Hashtable nodeCounts) {
		this.owner = owner;
		treePanel = new TreePanel(this);
		Vector nodeTypes = new Vector();
		nodeTypes.add(Short.valueOf((short) 33));
		treePanel.buildTree((short) 4, rootNode, nodeStats, nodeCounts);
		
		Vector selectedNodes = new Vector();
		for (int i = 0; i < AppConfig.selectedIds.size(); i++) {
			FilteredTreeNode testCaseNode;
			// Each entry must be a String holding an integer; otherwise the cast or the parse
			// throws and construction stops.
			String nodeKey = NodeData.keyFor((short) 33, Integer.parseInt((String) AppConfig.selectedIds.get(i)));
			testCaseNode = (FilteredTreeNode) treePanel.getNodeMap().get(nodeKey);
			if (testCaseNode != null)
				selectedNodes.add(testCaseNode);
		}
		treePanel.setSelectedNodes(selectedNodes, (short) 2);
		
		// The limit is compared with the number of nodes found, not the number of ids listed.
		if (selectedNodes.size() < AppConfig.settings.getMaxNumberSelectedNodesAutoExpanded())
			treePanel.expandSelected();
	}
	
	public JPanel getPanel() {
		return treePanel.getPanel();
	}
	
	@Override
	public TreeBuilder getTreeView() {
		return treePanel;
	}

	@Override
	public void setShowingOnlySelected(boolean showOnlySelected) {
	}

	@Override
	public boolean isShowingOnlySelected() {
		return false;
	}
}
