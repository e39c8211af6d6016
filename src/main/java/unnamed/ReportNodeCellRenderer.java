/*
 * Renders report tree rows. The default renderer first sets the text and selection state, then the
 * call arguments are traced, an icon is chosen from the node's type and expanded state, and the
 * non-selected background is taken from ColorPicker. The renderer itself is returned, so one
 * instance serves every row.
 */
package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class ReportNodeCellRenderer extends DefaultTreeCellRenderer implements PanelActions
{
    // ATTRIBUTES
    private final boolean highlightSelection;

    // CONSTRUCTORS
    public ReportNodeCellRenderer ( boolean b )
    {
        // When true, ColorPicker receives it to decide how selection affects the background.
        highlightSelection = b;
    }

    // METHODS
    @Override
    public Component getTreeCellRendererComponent
            (
                    JTree tree,
                    Object value,
                    boolean selected,
                    boolean expanded,
                    boolean leaf,
                    int row,
                    boolean hasFocus
            )
    {
        super.getTreeCellRendererComponent( tree, value, selected, expanded, leaf, row, hasFocus );
        CTraceUtils.trace( (short) 4, true, "[rep node rnd  ]  ", "getTableCellRendererComponent()" );
        CTraceUtils.trace( (short) 4, true, "[rep node rnd  ]  ", "- isSelected: " + selected );
        CTraceUtils.trace( (short) 4, true, "[rep node rnd  ]  ", "- expanded  : " + expanded );
        CTraceUtils.trace( (short) 4, true, "[rep node rnd  ]  ", "- leaf      : " + leaf );
        CTraceUtils.trace( (short) 4, true, "[rep node rnd  ]  ", "- row       : " + row );
        CTraceUtils.trace( (short) 4, true, "[rep node rnd  ]  ", "- hasFocus  : " + hasFocus );

        // fetching parameters
        ItemData node = (ItemData)((FilteredTreeNode)value).getUserObject();
        boolean  isOpen   = AccessRules.isOpen( node );
        short    userType = node.getType();

        IconLoader.setReportIcon( this, userType, expanded );

        // changing background color
        setBackgroundNonSelectionColor( ColorPicker.getBackground( node, selected, highlightSelection ) );
        return this;
    }
}
