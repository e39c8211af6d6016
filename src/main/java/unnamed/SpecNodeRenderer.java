package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class SpecNodeRenderer extends DefaultTreeCellRenderer implements PanelActions {
    private final boolean useAlternateColor;
    
    public SpecNodeRenderer (boolean useAlternateColor) {
        this.useAlternateColor = useAlternateColor;
        }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        super.getTreeCellRendererComponent(tree, value, isSelected, expanded, leaf, row, hasFocus);
        CTraceUtils.trace((short) 4, true, "[spec node rnd ]  ", "getTableCellRendererComponent()");
        CTraceUtils.trace((short) 4, true, "[spec node rnd ]  ", "- isSelected: " + isSelected);
        CTraceUtils.trace((short) 4, true, "[spec node rnd ]  ", "- expanded  : " + expanded);
        CTraceUtils.trace((short) 4, true, "[spec node rnd ]  ", "- leaf      : " + leaf);
        CTraceUtils.trace((short) 4, true, "[spec node rnd ]  ", "- row       : " + row);
        CTraceUtils.trace((short) 4, true, "[spec node rnd ]  ", "- hasFocus  : " + hasFocus);
        // value must be a FilteredTreeNode whose user object is a SpecNode; anything else throws
        // ClassCastException.
        SpecNode info = (SpecNode) ((FilteredTreeNode) value).getUserObject();
        boolean hasPrivileges = AccessRules.hasPrivileges(info);
        // The icon depends on kind, status, the expanded state and whether the user has privileges
        // on this node.
        IconLoader.applyIcon(this, info.getKind(), info.getStatus(), expanded, true, false, hasPrivileges, false);
        setBackgroundNonSelectionColor(CellColors.getBackground(info, isSelected, useAlternateColor));
        return this;
        }

	}
