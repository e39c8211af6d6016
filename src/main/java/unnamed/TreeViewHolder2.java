/*
 * Builds a TreePanel in mode 4 from the given root node, node table and counts. It then restores
 * the selection from AppConfig.selectedNodeIds and expands it when only a few nodes are selected.
 * The holder always shows the full tree: showing only selected nodes reads false, and the setter
 * does nothing.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;

class TreeViewHolder2 implements SelectionOnlyView {
	
	final SelectionHost owner;
	private final TreePanel treePanel;
	
	public TreeViewHolder2(final SelectionHost owner, final FilteredTreeNode rootNode, final Hashtable nodes, final Hashtable counts) {
		super();
		this.owner = owner;
		treePanel = new TreePanel(this);

		
		final Vector<Short> previouslySelectedProjects = new Vector<Short>();
		
	    previouslySelectedProjects.add((short) 33);


		treePanel.buildTree((short) 4, rootNode, nodes, counts);

		
		final Vector<FilteredTreeNode > nodesToSelect = new Vector<FilteredTreeNode >();
    	for (int i = 0; i < AppConfig.selectedNodeIds.size(); i++) {
    		// Each stored id must parse as an int. It is turned into a type-33 node id, and ids
    		// that have no node in the tree are skipped.
    		final String nodeId = NodeData.buildNodeId((short) 33, Integer.parseInt((String) AppConfig.selectedNodeIds.get(i)));
    		final FilteredTreeNode node = (FilteredTreeNode) treePanel.getNodeMap().get(nodeId);

    		if (node != null)
    			nodesToSelect.add(node);
    	}
		
		// The selection is applied before any expansion. With a preference limit of 10, 3 restored
		// nodes are expanded below but 10 are not, because the check is strictly less than the
		// limit.
		treePanel.selectNodes(nodesToSelect, (short) 2);

		
		// expand only when few nodes are selected
        if (nodesToSelect.size() < AppConfig.preferences.getMaxNumberSelectedNodesAutoExpanded())
            treePanel.expandSelection();
	}

	public JPanel getPanel() {return treePanel.getPanel();}

	@Override
	public boolean isShowingOnlySelected() {return false;}

	@Override
	public void setShowingOnlySelected(final boolean isShowingOnlySelected) {}

	@Override
	public TreeBuilder getTreeView() {return treePanel;}
}
