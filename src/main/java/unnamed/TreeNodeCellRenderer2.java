/*
 * Renders tree nodes whose user objects are DefectNodeData2. After the default renderer prepares
 * the label, it traces the call arguments and picks the icon from the node type, status and
 * expansion. It then sets the non-selected background through ColorPicker. Types 31 and 32 replace
 * the text with a bold HTML label, and 31 is also underlined.
 */
package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class TreeNodeCellRenderer2
	extends DefaultTreeCellRenderer
	implements PanelActions
{
	/**
	 * Passed unchanged to ColorPicker.getBackgroundColor for every node type.
	 */
	private final boolean highlightSelection;

	public TreeNodeCellRenderer2 (final boolean useSelection)
	{
		super ();

		this.highlightSelection = useSelection;
	}

	@Override
	public Component getTreeCellRendererComponent (
			final JTree tree,
			final Object value,
			final boolean isSelected,
			final boolean expanded,
			final boolean leaf,
			final int row,
			final boolean hasFocus
	)
	{
		// Runs first so that the default text, colors and icon are in place before this method
		// overrides them; calling it last would let the superclass overwrite the icon, text and
		// background set below.
		super.getTreeCellRendererComponent (tree, value, isSelected, expanded, leaf, row, hasFocus);

		// Six level-4 traces run each time a row is painted.
		CTraceUtils.trace (
				(short) 4,
				true,
				"[dshb node rnd ]  ",
				"getTableCellRendererComponent()"
		);
		CTraceUtils.trace (
				(short) 4,
				true,
				"[dshb node rnd ]  ",
				"- isSelected: " + isSelected
		);
		CTraceUtils.trace (
				(short) 4,
				true,
				"[dshb node rnd ]  ",
				"- expanded  : " + expanded
		);
		CTraceUtils.trace (
				(short) 4,
				true,
				"[dshb node rnd ]  ",
				"- leaf      : " + leaf
		);
		CTraceUtils.trace (
				(short) 4,
				true,
				"[dshb node rnd ]  ",
				"- row       : " + row
		);
		CTraceUtils.trace (
				(short) 4,
				true,
				"[dshb node rnd ]  ",
				"- hasFocus  : " + hasFocus
		);

		//	Retrieve the node that was rendered.
		final FilteredTreeNode treeNode = (FilteredTreeNode) value;
		// The value must be a FilteredTreeNode whose user object is a DefectNodeData2. Otherwise a
		// ClassCastException is thrown; a null user object fails at getNodeType.
		final DefectNodeData2 nodeData = (DefectNodeData2) treeNode.getUserObject ();

		//	Make sure the proper icon is used.
		final short nodeType = nodeData.getNodeType ();
		// The expanded flag is passed on, so open and closed nodes of the same type can get
		// different icons.
		IconLoader.applyIcon (this, nodeType, nodeData.getStatus (), expanded);

		//	node types 31 and 32 are shown in bold, 26 gets the background of no node
		if (31==nodeType)
		{
			// The HTML body replaces the plain label set by the superclass; other types keep that
			// plain text.
			this.setText("<html><body><p style=\"font-weight:bold; text-decoration:underline\">"+nodeData.getLabel()+"</p></body></html>");
			this.setBackgroundNonSelectionColor(ColorPicker.getBackgroundColor(nodeData, isSelected, this.highlightSelection));
		}
		else if (32==nodeType)
		{
			this.setText("<html><body><p style=\"font-weight:bold; \">"+nodeData.getLabel()+"</p></body></html>");
			this.setBackgroundNonSelectionColor(ColorPicker.getBackgroundColor(nodeData, isSelected, this.highlightSelection));
		}
		else if (26==nodeType)
		{
			// Only the selection flags reach ColorPicker here; the node data is not passed.
			this.setBackgroundNonSelectionColor(ColorPicker.getBackgroundColor(null, isSelected, this.highlightSelection));
		}
		else
		{
			this.setBackgroundNonSelectionColor(ColorPicker.getBackgroundColor(nodeData, isSelected, this.highlightSelection));
		}

		return this;
	}
}
