/*
 * Renders user tree rows. Each call builds a new TreeItemObject from the node's text and a key
 * made from its type and id, then gives it an icon chosen from the type, the expanded state and
 * the node's connected, olymp and open flags. That object is returned in place of the renderer.
 * The renderer's own non-selected background is still set from ColorPicker on each call.
 */
package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class UserNodeCellRenderer extends DefaultTreeCellRenderer implements PanelActions
{
	// ATTRIBUTES
	private final boolean highlightSelection;

	// CONSTRUCTORS
	public UserNodeCellRenderer ( boolean highlight )
	{
		// Passed to ColorPicker to decide how selection affects the background.
		highlightSelection = highlight;
	}

	// METHODS
	@Override
	public Component getTreeCellRendererComponent
			(
				JTree   tree,
				Object  value,
				boolean selected,
				boolean expanded,
				boolean leaf,
				int     row,
				boolean hasFocus
			)
	{
		super.getTreeCellRendererComponent( tree, value, selected, expanded, leaf, row, hasFocus );
		CTraceUtils.trace( (short) 4, true, "[user node rnd ]  ", "getTableCellRendererComponent()" );
		CTraceUtils.trace( (short) 4, true, "[user node rnd ]  ", "- isSelected: " + selected );
		CTraceUtils.trace( (short) 4, true, "[user node rnd ]  ", "- expanded  : " + expanded );
		CTraceUtils.trace( (short) 4, true, "[user node rnd ]  ", "- leaf      : " + leaf );
		CTraceUtils.trace( (short) 4, true, "[user node rnd ]  ", "- row       : " + row );
		CTraceUtils.trace( (short) 4, true, "[user node rnd ]  ", "- hasFocus  : " + hasFocus );

		// The value must be a FilteredTreeNode holding a UserNodeData, or the casts throw
		// ClassCastException.
		UserNodeData node     = (UserNodeData)((FilteredTreeNode)value).getUserObject();
		boolean      isOpen   = AccessRules.isOpen( node );
		short        userType = node.getType();
		boolean isUserConnected = node.isConnected();
		boolean olymp =  node.isOlymp();
		// A fresh object is created on every call, so nothing from one row carries over to the
		// next.
		TreeItemObject userObject = new TreeItemObject( node.toString(), (short) 1, NodeData.getKey( userType, node.getId() ), null, false );
		IconLoader.setUserIcon( userObject, userType, expanded, isUserConnected, olymp, isOpen );
		setBackgroundNonSelectionColor( ColorPicker.getBackground( node, selected, highlightSelection ) );
		return userObject;
	}
}
