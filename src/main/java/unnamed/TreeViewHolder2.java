package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;

class TreeViewHolder2 implements SelectionOnlyView {
	
	final SelectionHost owner;
	private final TreePanel treePanel;
	
	public TreeViewHolder2(final SelectionHost owner, final FilteredTreeNode rootNode, final Hashtable settings, final Hashtable cellRendererSettings) {
		super();
		this.owner = owner;
		treePanel = new TreePanel(this);

		
		final Vector<Short> previouslySelectedProjects = new Vector<Short>();
		
	    previouslySelectedProjects.add((short) 33);


		treePanel.buildTree((short) 4, rootNode, settings, cellRendererSettings);

		
		final Vector<FilteredTreeNode > hashNodes = new Vector<FilteredTreeNode >();
    	for (int i = 0; i < AppConfig.selectedNodeIds.size(); i++) {
    		final String nodeId = NodeData.buildNodeId((short) 33, Integer.parseInt((String) AppConfig.selectedNodeIds.get(i)));
    		final FilteredTreeNode node = (FilteredTreeNode) treePanel.getNodeMap().get(nodeId);

    		if (node != null)
    			hashNodes.add(node);
    	}
		
		treePanel.selectNodes(hashNodes, (short) 2);

		
		// expand only when few nodes are selected
        if (hashNodes.size() < AppConfig.preferences.getMaxNumberSelectedNodesAutoExpanded())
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
