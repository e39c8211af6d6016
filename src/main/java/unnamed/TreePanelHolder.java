/*
 * Wraps a TreePanel built as view type 3 from a root node and two hashtables. All nodes are
 * expanded only when the first table holds fewer entries than the configured auto-expand limit.
 * The class acts as that tree's SelectionOnlyView: it always reports that all nodes are shown, not
 * only selected ones, and ignores requests to change that.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;

class TreePanelHolder implements SelectionOnlyView 
{

	private final TreePanel tree;

	final ReportSource owner;
	
	public TreePanelHolder(ReportSource strPanel, FilteredTreeNode rootNode, 
		Hashtable xmlIdXmlTreeHt, Hashtable xmlIdCountInXmlTreeHt)
	{
		owner = strPanel; 
		
		tree = new TreePanel(this); 
		short treeViewType = 3; 
		
		Vector filterx = new Vector();
		filterx.add(Short.valueOf((short) 12));
		tree.build(treeViewType, rootNode, xmlIdXmlTreeHt, xmlIdCountInXmlTreeHt);
		
		// the tree is expanded only if there are not too many nodes
		if (xmlIdXmlTreeHt.size() < AppConfig.preferences.getMaxNumberSelectedNodesAutoExpanded())	
		{    
			tree.expandAll(); 
		}
	}

	public JPanel getPanel()
	{
		return tree.getPanel();	
	}

	// < tree view interface > 
	@Override
	public TreeBuilder getTreeView() 
	{
		return tree;
	}
	@Override
	public boolean isShowingOnlySelected() 
	{
		return false;
	}
	@Override
	public void setShowingOnlySelected(boolean value) 
	{
		// not supported
	}
}
