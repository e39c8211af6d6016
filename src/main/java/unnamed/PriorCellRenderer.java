/*
 * Draws a table cell for a tree-table row whose first column holds a FilteredTreeNode with
 * DefectNodeData3. It starts from the default label for the cell value and takes a background from
 * CellColors. For unselected rows of type 3 or 2, that background is replaced by the folder or
 * category colour. The text is blanked when the Integer value is -1, and a status decoration is
 * applied through IconLoader.
 */
package unnamed;

import com.zenrano.xcommon.IConstantsStyle;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class PriorCellRenderer extends DefaultTableCellRenderer
	implements PanelActions, IConstantsStyle
{
	public TreeTable		table;
	private final boolean	alternateColors;


	/**
	 * The model argument is not stored; only the table and the colour flag are kept.
	 */
	public PriorCellRenderer(TreeTable table, TableModelBase model,
		boolean alternateColors)
	{
		this.table= table;

		this.alternateColors= alternateColors;
	}


	@Override
	public Component getTableCellRendererComponent(JTable jTable, Object value,
		boolean isSelected, boolean hasFocus, int row, int column)
	{
		super.getTableCellRendererComponent(jTable, value, isSelected, hasFocus,
			row, column);

		CTraceUtils.trace((short) 4, false, "[prior cell rnd]  ",
			"getTableCellRendererComponent()");
		CTraceUtils.trace((short) 4, false, "[prior cell rnd]  ", "- isSelected: "
			+ isSelected);
		CTraceUtils.trace((short) 4, false, "[prior cell rnd]  ", "- hasFocus  : "
			+ hasFocus);
		CTraceUtils.trace((short) 4, false, "[prior cell rnd]  ", "- row       : " + row);
		CTraceUtils.trace((short) 4, false, "[prior cell rnd]  ", "- column    : " + column);

		DefectNodeData3 current= (DefectNodeData3) ((FilteredTreeNode) table.getValueAt(
			row, 0)).getUserObject();
		CTraceUtils.trace((short) 4, false, "[prior cell rnd]  ", "- node      : "
			+ current.getName());

		Color bkgColor= CellColors.getBackground(current, isSelected, alternateColors);

		// A selected row keeps the CellColors background whatever its type; only unselected type 3
		// and type 2 rows get the fixed colours.
		if (current.getType() == 3)
		{
			if (!isSelected)
				bkgColor= COLOR_TREE_FOLDER_BG;
		}
		else if (current.getType() == 2 && !isSelected)
			bkgColor= COLOR_TREE_CATEGORY_BG;

		// The cast requires an Integer cell value, so -1 is shown as an empty cell instead of the
		// text "-1".
		if (((Integer) value).intValue() == -1)
		    setValue("");

		IconLoader.applyStatus(this, current.getStatus());

		setBackground(bkgColor);

		return this;
	}

}
