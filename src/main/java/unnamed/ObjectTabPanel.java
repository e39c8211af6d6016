/*
 * Builds the tree view for an exploratory-session panel: a tree of type 6 with type 12
 * preselected. It then marks the node of AppConfig's current key as allowed, expands it and
 * selects it.
 */
package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;

class ObjectTabPanel implements SelectionOnlyView
{
	final CreateExploratorySessionPanel2 owner;
	private final TreePanel panelBuilder;

	public ObjectTabPanel(final CreateExploratorySessionPanel2 owner,
							final FilteredTreeNode root, final Hashtable statsMap,
							final Hashtable attrMap)
	{
		this.owner = owner;
		this.panelBuilder = new TreePanel(this);

		// tree
		Vector selectedTypes = new Vector();
		selectedTypes.add(Short.valueOf((short) 12));
		panelBuilder.buildTree((short) 6,
								selectedTypes,
								root, statsMap, attrMap);

		// espando e seleziono il nodo della key corrente
		String key = AppConfig.getCurrentKey();
		FilteredTreeNode node = panelBuilder.findNode(key);
		// If no node matches the key, node is null and getUserObject throws; the catch logs that
		// the object is not visible instead of letting construction fail.
		try
		{
			DefectNodeData data = (DefectNodeData) node.getUserObject();
			data.setAllowed(true);
			panelBuilder.expand(node);
			panelBuilder.select(node);
		}
		catch (Exception ex)
		{
			CTraceUtils.trace((short) 2, true, "[panel crt expl]  ",
								"object not visible with current access rights");
		}
	}

	public JPanel getPanel()
	{
		return panelBuilder.getView();
	}

	@Override
	public boolean isShowingOnlySelected()
	{
		// The full tree is always shown; setShowingOnlySelected ignores its argument.
		return false;
	}

	@Override
	public void setShowingOnlySelected(boolean showOnlySelected)
	{
		// vedo sempre tutto
	}

	@Override
	public TreeBuilder getTreeView()
	{
		return panelBuilder;
	}
}
