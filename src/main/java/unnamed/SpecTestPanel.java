/*
 * Wraps a TreePanel that shows a selection tree for a RunTestPanel. The constructor builds the
 * tree with a single node type, then looks up the item id held in AppConfig. It marks that node's
 * data selected, selects the node in the view and shows it. Showing-only-selected mode is always
 * off and cannot be switched on.
 */
package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;

class SpecTestPanel implements SelectionOnlyView
{
	private final TreePanel		view;

	final RunTestPanel owner;

	public SpecTestPanel(RunTestPanel owner,
		FilteredTreeNode rootNode, Hashtable nodes, Hashtable counts)
	{
		this.owner= owner;

		view= new TreePanel(this);

		Vector nodeTypes= new Vector();
		nodeTypes.add(new Short((short) 12));

		view.build((short) 7, nodeTypes, rootNode, nodes,
			counts);

		String itemId= AppConfig.getSelectedItemId();

		FilteredTreeNode treeNode= view.findNode(itemId);

		// If the id is not found, treeNode is null and the resulting exception is caught and only
		// traced, leaving nothing selected.
		try
		{
			DefectNodeData item= (DefectNodeData) treeNode.getUserObject();
			item.setSelected(true);
			view.setSelectedNode(treeNode);
			view.showNode(treeNode);
		}
		catch (Exception e)
		{
			CTraceUtils.trace((short) 2, true, "[panel run test]  ",
				"object not visible with current access rights");

		}

	}


	public JPanel getPanel()
	{
		return view.getPanel();
	}


	@Override
	public TreeBuilder getTreeView()
	{
		return view;
	}


	@Override
	public boolean isShowingOnlySelected()
	{
		return false;
	}


	@Override
	public void setShowingOnlySelected(boolean state)
	{
	}

}
