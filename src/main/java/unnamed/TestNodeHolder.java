/*
 * Wraps a TreeSelectionPanel for a RegisterUserLdapPanel owner. The constructor builds the tree
 * with kind 4 from the given root and tables, then expands every node when the key table holds
 * fewer entries than the preference limit. getTreeView exposes the selection panel itself, and the
 * show-only-selected switch is fixed off, so its setter has no effect.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;

class TestNodeHolder implements ControlledPanel
{
	final RegisterUserLdapPanel owner;
	private final TreeSelectionPanel panel;

	//	--------------------------------------------------

	public TestNodeHolder (
			final RegisterUserLdapPanel	parent,
			final FilteredTreeNode		treeRoot,
			final Hashtable				nodesByKey,
			final Hashtable				nodeCounts)
	{
		super ();

		this.owner = parent;
		this.panel = new TreeSelectionPanel (this);

		final Vector initialClasses = new Vector ();
		initialClasses.add (Short.valueOf ((short) 33));

		this.panel.buildTree ((short) 4,
					  treeRoot,
					  nodesByKey,
					  nodeCounts);

		//	expand the tree only when few nodes are selected
		if (nodesByKey.size () <
			AppContext.preferences.getMaxNumberSelectedNodesAutoExpanded ())
		{
			// The comparison is strict. With a maximum of 20, 19 nodes expand the tree
			// and 20 do not.
			this.panel.expandAll ();
		}
	}

	//	--------------------------------------------------

	public JPanel getPanel ()
	{
		// Returns the panel's Swing component for layout; callers needing the tree logic use
		// getTreeView instead.
		return this.panel.getTreePanel ();
	}

	@Override
	public TreeBuilder getTreeView ()
	{
		return this.panel;
	}

	//	--------------------------------------------------
	@Override
	public boolean isShowingOnlySelected ()
	{
		return false;
	}

	@Override
	public void setShowingOnlySelected (final boolean doShow)
	{
		//	nothing
	}
}
