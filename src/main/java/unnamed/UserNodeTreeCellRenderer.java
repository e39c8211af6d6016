/*
 * Renders user tree rows on the renderer itself. After the default setup and tracing, the icon is
 * set on this instance from the node's type, the expanded state and its connected, olymp and open
 * flags, and the background comes from ColorPicker. The same instance is returned for every row.
 */
package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class UserNodeTreeCellRenderer extends DefaultTreeCellRenderer implements PanelActions
{
	// ATTRIBUTES
	private final boolean highlightSelection;

	// CONSTRUCTORS
	public UserNodeTreeCellRenderer( boolean highlight )
	{
		// Passed to ColorPicker to decide how selection affects the background.
		highlightSelection = highlight;
	}

	// METHODS
	@Override
	public Component getTreeCellRendererComponent( JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus )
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
		UserNodeData node = (UserNodeData)((FilteredTreeNode)value).getUserObject();
		boolean isOpen = AccessRules.isOpen( node );
		short userType = node.getType();
		boolean isUserConnected = node.isConnected();
		boolean olymp = node.isOlymp();
		// Icon and background are set on every call because this single instance is reused for all
		// rows.
		IconLoader.setUserIcon( this, userType, expanded, isUserConnected, olymp, isOpen );
		setBackgroundNonSelectionColor( ColorPicker.getBackground( node, selected, highlightSelection ) );
		return this;
	}
}
