package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;

//----------------------------------------------------------------------------
// class ReportTreePanel
//----------------------------------------------------------------------------
class ReportTreePanel implements SelectionOnlyView {
	
	// Instance constants
	private final AgentTreePanel tree;
	// Embedding element
	final ReportSource owner;

	// Constructors
	public ReportTreePanel(final ReportSource ag,
									final FilteredTreeNode root, 
									final Hashtable codeToNodeMap,
									final Hashtable parentToChildCountMap) {
		owner = ag;
		// Build the tree
		tree = new AgentTreePanel(this);
		Vector<Short> exclList = new Vector<Short>();
		exclList.add(Short.valueOf((short) 24));

		// The tree is built before the expansion check below. Nodes are expanded only when
		// auto-expand is not skipped and the code map holds fewer entries than the configured
		// maximum, so large trees stay collapsed.
		tree.buildTree((short) 7, exclList, root,
						codeToNodeMap, parentToChildCountMap);
			
		// Expand nodes
		if (!CaseFieldUpdater.shouldSkipAutoExpand(tree) && (codeToNodeMap.size() < AppConfig.settings.getMaxNumberSelectedNodesAutoExpanded()))
			tree.expandNodes();
	}
	
	// Panel holding the tree
	public JPanel getPanel() {
		return tree.getTreePanel();
	}
	
	// Return the tree view
	@Override
	public TreeBuilder getTreeView() {
		return tree;
	}
	
	// Return true if view is showing only selected elements
	@Override
	public boolean isShowingOnlySelected() {
		// This view never shows only selected elements; the setter below ignores its argument.
		return false;
	}
	
	@Override
	public void setShowingOnlySelected(final boolean show) {}
	
}
