/*
 * Renders each SUT tree cell as a new label built from the node's SutNodeData. The label is styled
 * by item type, expansion and access restriction, and its background is picked from the selection
 * state and the highlight flag given at construction.
 */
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
	 * Passed to ColorPicker along with each cell's selection state to choose the background.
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
		// Configures this renderer as usual, but the component returned is the new label built
		// below, not this renderer.
		super.getTreeCellRendererComponent(tree, value, isSelected, expanded, leaf, row, hasFocus);
		String traceTag = "[sut node rnd  ]  ";
		String methodLine = "getTableCellRendererComponent()";
		String selectedLine = "- isSelected: " + isSelected;
		String expandedLine = "- expanded  : " + expanded;
		String leafLine = "- leaf      : " + leaf;
		String rowLine = "- row       : " + row;
		String focusLine = "- hasFocus  : " + hasFocus;
		CTraceUtils.trace((short) 4, true, traceTag, methodLine);
		CTraceUtils.trace((short) 4, true, traceTag, selectedLine);
		CTraceUtils.trace((short) 4, true, traceTag, expandedLine);
		CTraceUtils.trace((short) 4, true, traceTag, leafLine);
		CTraceUtils.trace((short) 4, true, traceTag, rowLine);
		CTraceUtils.trace((short) 4, true, traceTag, focusLine);

		// value must be a FilteredTreeNode holding SutNodeData, or these casts throw
		// ClassCastException.
		FilteredTreeNode node = (FilteredTreeNode) value;
		SutNodeData nodeData = (SutNodeData) node.getUserObject();
		boolean isRestricted = AccessRules.isRestricted(nodeData);
		short itemType = nodeData.getNodeType();
		// A new label is built on every call, keyed by the node's type and id, so no state carries
		// over between cells.
		RenderedLabel label = new RenderedLabel(nodeData.toString(), (short) 2, NodeData.buildKey(itemType, nodeData.getNodeId()), null, false);
		IconLoader.styleLabel(label, itemType, expanded, true, false, isRestricted);
		label.setOpaque(true);
		label.setBackground(ColorPicker.pickCellColor(nodeData, isSelected, selectionHighlight));
		return label;
	}
}
