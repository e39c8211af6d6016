/*
 * Wraps a TreeTableBuilder that builds a tree from the given node and item-type tables, and
 * exposes it as a SelectionOnlyView whose show-only-selected setting stays off.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;

class EmbeddedPanel implements SelectionOnlyView
{
	final CreateDefectPanel owner;

	private final TreeTableBuilder panel;

	public EmbeddedPanel(CreateDefectPanel parent, FilteredTreeNode node, Hashtable alwaysShowItemType, Hashtable mustShowItemType)
	{
		this.owner = parent;
		// The builder receives this wrapper as its view, so its calls back to the view reach the
		// methods below.
		this.panel = new TreeTableBuilder(this);

		Vector attrValueIds = new Vector();
		attrValueIds.add(Short.valueOf((short) 3));

		this.panel.buildTree(
				(short) 4,
				attrValueIds,
				node, alwaysShowItemType, mustShowItemType);
	}

	public JPanel getPanel()
	{
		return this.panel.getPanel();
	}

	@Override
	public TreeBuilder getTreeView()
	{
		return this.panel;
	}

	/**
	 * The argument is ignored, and isShowingOnlySelected always answers false.
	 */
	@Override
	public void setShowingOnlySelected(boolean showingOnlySelected)
	{

	}

	@Override
	public boolean isShowingOnlySelected()
	{
		return false;
	}
}
