/*
 * Renders requirement tree cells, returning a new RenderedLabel on each call with its text, icon
 * and background taken from the node's NodeStats data. The highlight flag set at construction
 * decides the background colour together with the selection state.
 */
package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class RequirementNodeRenderer extends DefaultTreeCellRenderer implements PanelActions {
    private final boolean highlightSelection;

    public RequirementNodeRenderer(final boolean highlightSelection){
        this.highlightSelection = highlightSelection;
    }

    
	@Override
    public Component getTreeCellRendererComponent(final JTree tree, final Object value, final boolean isSelected, final boolean expanded, final boolean leaf, final int row, final boolean hasFocus) {        
        // The super call still sets up the default renderer's state, but the component it returns
        // is not used; a fresh label is returned instead.
        super.getTreeCellRendererComponent(tree, value, isSelected, expanded, leaf, row, hasFocus);
        
        
        CTraceUtils.trace((short) 4, true, "[req node rnd  ]  ", "getTableCellRendererComponent()");
        
        CTraceUtils.trace((short) 4, true, "[req node rnd  ]  ", "- isSelected: " + isSelected);
        CTraceUtils.trace((short) 4, true, "[req node rnd  ]  ", "- expanded  : " + expanded);
        CTraceUtils.trace((short) 4, true, "[req node rnd  ]  ", "- leaf      : " + leaf);
        CTraceUtils.trace((short) 4, true, "[req node rnd  ]  ", "- row       : " + row);
        CTraceUtils.trace((short) 4, true, "[req node rnd  ]  ", "- hasFocus  : " + hasFocus);
        
        // Every value must be a FilteredTreeNode whose user object is a NodeStats, or the casts
        // throw ClassCastException.
        final NodeStats data = (NodeStats) ((FilteredTreeNode) value).getUserObject();
        final boolean isAllowed = AccessRules.isAllowed(data);
        final short nodeType          = data.getType();
        final short nodeSubtype = data.getSubtype();
        
        
        final RenderedLabel label = new RenderedLabel(data.toString(), (short) 4, NodeData.buildNodeId(nodeType, data.getId()), null, false);
        // The icon depends on the type, the subtype, the expansion state and whether AccessRules
        // allows the node.
        IconLoader.setIcon(label, nodeType, nodeSubtype, expanded, true, false, isAllowed, false);
        
        final Color backgroundColor = CellColors.getBackgroundColor(data, isSelected, highlightSelection);
        
        
        // A component that is not opaque does not paint its background, so without this the colour
        // set below would not show.
        label.setOpaque(true);
        label.setBackground(backgroundColor);

        return label;
    }
}
