/*
 * Wraps a TreePanel built from the given root, stats and counts, and expands the whole tree only
 * when nodeStats has fewer entries than the configured auto-expand limit. getPanel and getTreeView
 * both expose that one panel, and selection-only filtering is never reported.
 */
package unnamed;

import java.util.Hashtable;

import javax.swing.JPanel;

class AutoExpandTreeOwner implements SelectionOnlyView {
	private final TreePanel treePanel;
	final TreeOwner owner;
	
	public AutoExpandTreeOwner(TreeOwner owner, FilteredTreeNode rootNode, Hashtable nodeStats, Hashtable nodeCounts) {
		this.owner = owner;
		treePanel = new TreePanel(this);
		treePanel.buildTree((short) 3, rootNode, nodeStats, nodeCounts);
		// The limit is checked against the size of nodeStats, not nodeCounts; at or above the
		// limit the tree stays collapsed.
		if (nodeStats.size() < AppConfig.settings.getMaxNumberSelectedNodesAutoExpanded())
			treePanel.expandAll();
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
