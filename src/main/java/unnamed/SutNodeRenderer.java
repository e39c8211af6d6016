package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * A custom cell renderer for SUT trees.
 */
public class SutNodeRenderer extends DefaultTreeCellRenderer implements PanelActions {
	/**
	 * Passed to ColorPicker when choosing each cell's background.
	 */
	private final boolean selectionHighlight;

	/**
	 * Create a cell renderer for SUT trees.
	 */
	public SutNodeRenderer(boolean selectionHighlight) {
		this.selectionHighlight = selectionHighlight;
	}

	/**
	 * Return a renderer component for the given tree cell.
	 */
	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
		super.getTreeCellRendererComponent(tree, value, isSelected, expanded, leaf, row, hasFocus);
		String envelope = "[sut node rnd  ]  ";
		String b1 = "getTableCellRendererComponent()";
		String b2a = "- isSelected: " + isSelected;
		String b2b = "- expanded  : " + expanded;
		String b2c = "- leaf      : " + leaf;
		String b2d = "- row       : " + row;
		String b3 = "- hasFocus  : " + hasFocus;
		// These traces run for every cell each time the tree paints it.
		CTraceUtils.trace((short) 4, true, envelope, b1);
		CTraceUtils.trace((short) 4, true, envelope, b2a);
		CTraceUtils.trace((short) 4, true, envelope, b2b);
		CTraceUtils.trace((short) 4, true, envelope, b2c);
		CTraceUtils.trace((short) 4, true, envelope, b2d);
		CTraceUtils.trace((short) 4, true, envelope, b3);

		// value must be a FilteredTreeNode holding SutNodeData, or these casts throw
		// ClassCastException.
		FilteredTreeNode costNode = (FilteredTreeNode) value;
		SutNodeData costNodeInfo = (SutNodeData) costNode.getUserObject();
		boolean isRestricted = AccessRules.isRestricted(costNodeInfo);
		short itemType = costNodeInfo.getNodeType();
		// A new label is created for every cell, so no label state is shared between rows.
		RenderedLabel label = new RenderedLabel(costNodeInfo.toString(), (short) 2, NodeData.buildKey(itemType, costNodeInfo.getNodeId()), null, false);
		IconLoader.styleLabel(label, itemType, expanded, true, false, isRestricted);
		label.setOpaque(true);
		label.setBackground(ColorPicker.pickCellColor(costNodeInfo, isSelected, selectionHighlight));
		return label;
	}
}
