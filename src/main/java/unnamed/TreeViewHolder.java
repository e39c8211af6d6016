/*
 * Wraps a TreePanel that it builds over the given root and node tables. It exposes the tree's
 * panel and its TreeBuilder through the SelectionOnlyView interface. The view always shows the
 * whole tree, so it reports false for isShowingOnlySelected and ignores requests to change that.
 * The tree is expanded fully after building only when the node count is under the configured
 * limit.
 */
package unnamed;

import java.util.Hashtable;

import javax.swing.JPanel;

class TreeViewHolder implements SelectionOnlyView
{
    private final TreePanel treeView;
    final RuleFactoryPanel owner;
    
    public TreeViewHolder(RuleFactoryPanel ruleFactoryPanel,
                    FilteredTreeNode rootNode, Hashtable nodes,
                    Hashtable counts)
    {
        this.owner = ruleFactoryPanel;
        // This holder is passed before build so the tree panel already has its SelectionOnlyView
        // while it is being built.
        this.treeView = new TreePanel(this);
        
        this.treeView.build((short) 3,
                   rootNode,
                   nodes,
                   counts);
   
        // Auto-expansion is capped. With a limit of 50, 49 nodes expand the tree and 50 do
        // not.
        if (nodes.size() < AppConfig.settings.getMaxNumberSelectedNodesAutoExpanded())
            this.treeView.expandAll();
    }

    public JPanel getPanel()
    {
        return this.treeView.getPanel();
    }
    
	@Override
	public TreeBuilder getTreeView()
    {
        // The TreePanel is returned as a TreeBuilder, so it must be one for this return to
        // compile.
        return this.treeView;
    }
    
    //always display the whole tree here
	@Override
	public boolean isShowingOnlySelected()
        { return false; }

    @Override
    public void setShowingOnlySelected(boolean b)
        { ; }
}
