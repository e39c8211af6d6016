/*
 * Draws each row of a JTree whose nodes are FilteredTreeNode wrappers around DocumentNode objects.
 * The superclass first prepares the default label. The icon is then chosen from the document's
 * type, the expanded flag and its status, and the non-selection background comes from CellColors.
 * The same component is reconfigured and returned for every cell.
 */
package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class DocNodeTreeRenderer extends DefaultTreeCellRenderer implements PanelActions {

	/**
	 * Handed to CellColors on every call so that it can vary row backgrounds; it is fixed for the
	 * renderer's lifetime.
	 */
	private final boolean alternateColors;
	
	public DocNodeTreeRenderer(boolean alternateColors) {
		this.alternateColors = alternateColors;
	}

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean isSelected, boolean expanded, boolean isLeaf, int row,
			boolean hasFocus)			
	{
		
		// DefaultTreeCellRenderer sets text, font and selection state first, so the icon and
		// background set below override its defaults.
		super.getTreeCellRendererComponent(tree, value, isSelected, expanded,
				isLeaf, row, hasFocus);

		CTraceUtils.trace((short) 4, true, "[doc node rnd  ]  ",
				"getTableCellRendererComponent()");

		CTraceUtils.trace((short) 4, true, "[doc node rnd  ]  ", "- isSelected: "
				+ isSelected);

		CTraceUtils.trace((short) 4, true, "[doc node rnd  ]  ", "- expanded  : "
				+ expanded);

		CTraceUtils.trace((short) 4, true, "[doc node rnd  ]  ", "- leaf      : "
				+ isLeaf);

		CTraceUtils.trace((short) 4, true, "[doc node rnd  ]  ", "- row       : " + row);

		CTraceUtils.trace((short) 4, true, "[doc node rnd  ]  ", "- hasFocus  : "
				+ hasFocus);
		
		// Every tree value must be a FilteredTreeNode holding a DocumentNode; any other value
		// throws ClassCastException here.
		FilteredTreeNode treeNode = (FilteredTreeNode) value;
		DocumentNode docNode = (DocumentNode) treeNode.getUserObject();
		
		IconLoader.applyIcon(this, docNode.getType(), (short) -1, expanded, false,
		false, false, docNode.getStatus());
		
		Color bkgColor = CellColors.getBackground(docNode, isSelected, alternateColors);

		// Only the non-selection background is replaced, so a selected row keeps the superclass's
		// selection colour.
		setBackgroundNonSelectionColor(bkgColor);

		return this;

	}

}
