/*
 * Tree cell renderer for specification nodes that returns a new RenderedLabel for each cell
 * instead of the renderer itself. It traces the call arguments and builds the label text and
 * description from the node. IconLoader then sets the icon from the node's type, status, expansion
 * and restricted flag, and ColorPicker chooses the non-selection background, using the colorize
 * flag passed at construction.
 */
package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class TreeNodeRenderer2 extends DefaultTreeCellRenderer implements PanelActions
{
  private final boolean colorize;

// ========================================= constructor

  public TreeNodeRenderer2( boolean enableColors )
  {
    colorize = enableColors;
  }

// ========================================= methods

  @Override
  public Component getTreeCellRendererComponent( JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus )
  {
    // The super call still updates this renderer's own state, although the component returned is
    // the new label.
    super.getTreeCellRendererComponent( tree, value, selected, expanded, leaf, row, hasFocus );
    CTraceUtils.trace( ( short ) 4, true, "[spec node rnd ]  ", "getTableCellRendererComponent()" );
    CTraceUtils.trace( ( short ) 4, true, "[spec node rnd ]  ", "- isSelected: " + selected );
    CTraceUtils.trace( ( short ) 4, true, "[spec node rnd ]  ", "- expanded  : " + expanded );
    CTraceUtils.trace( ( short ) 4, true, "[spec node rnd ]  ", "- leaf      : " + leaf );
    CTraceUtils.trace( ( short ) 4, true, "[spec node rnd ]  ", "- row       : " + row );
    CTraceUtils.trace( ( short ) 4, true, "[spec node rnd ]  ", "- hasFocus  : " + hasFocus );

    // value must be a FilteredTreeNode whose user object is a SpecNode, or the cast throws.
    SpecNode node = ( SpecNode ) ( ( FilteredTreeNode ) value ).getUserObject();

    // Computed from AccessRules for this node and passed to IconLoader as the restricted flag.
    boolean localMode = AccessRules.isRestricted( node );
    short type = node.getType();
    short specStatus = node.getStatus();

    String description = NodeData.describe( type, node.getId() );
    RenderedLabel label = new RenderedLabel( node.toString(), ( short ) 5, description, null, false );
    IconLoader.applyIcon( label, type, specStatus, expanded, true, false, localMode, false );

    // The colour is set on this renderer, not on the returned label.
    Color color = ColorPicker.getCellColor( node, selected, colorize );
    setBackgroundNonSelectionColor( color );
    return label;
  }
}
