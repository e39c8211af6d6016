/*
 * Renders statistics table cells on top of DefaultTableCellRenderer. The node of each row, read
 * from column 0 of the tree table, chooses the background through CellColors, and a selected row
 * takes the look-and-feel selection colour instead. Only the count column gets extra handling,
 * while every cell uses a small plain font and a very dark blue foreground.
 */
package unnamed;

import com.zenrano.xcommon.IConstantsStyle;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders the cells of the statistics table.
 */

public class StatsCellRenderer6 extends DefaultTableCellRenderer
	implements PanelActions, IConstantsStyle {

	/**
	 * Column 0 of every row must hold a FilteredTreeNode wrapping a DocumentNode, or the casts in
	 * rendering throw.
	 */
	public TreeTable tableModel;
	private final TableColumnSpec columnDef;
	private final boolean useColor;

	public StatsCellRenderer6(TreeTable tableModel, TableModelBase model, boolean useColor) {
		this.tableModel = tableModel;
		// The model must be a TableColumnSpec; its countColumn index picks the one column with
		// special handling.
		columnDef = (TableColumnSpec) model;
		this.useColor = useColor;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		// The superclass sets default text and colours first; the setters below then override
		// them.
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		CTraceUtils.trace((short) 4, false, "[stats cell rnd]  ", "getTableCellRendererComponent()");
		CTraceUtils.trace((short) 4, false, "[stats cell rnd]  ", "- isSelected: " + isSelected);
		CTraceUtils.trace((short) 4, false, "[stats cell rnd]  ", "- hasFocus  : " + hasFocus);
		CTraceUtils.trace((short) 4, false, "[stats cell rnd]  ", "- row       : " + row);
		CTraceUtils.trace((short) 4, false, "[stats cell rnd]  ", "- column    : " + column);

		DocumentNode node = (DocumentNode) ((FilteredTreeNode) tableModel.getValueAt(row, 0)).getUserObject();

		CTraceUtils.trace((short) 4, false, "[stats cell rnd]  ", "- node      : " + node.getName());

		Color color = CellColors.getBackground(node, isSelected, useColor);
		Color foreground = IConstantsStyle.COLOR_VERY_DARK_BLUE;
		Object displayValue = value;

		if (isSelected) {
			color = UIManager.getColor("Table.selectionBackground");
		}

		setFont(IConstantsStyle.FONT_VERY_SMALL_PLAIN);

		// The count value must be an Integer. A count of 0 shows an empty cell and 7 shows "7"; an
		// unselected node of type 3 also gets the folder background.
		if (column == columnDef.countColumn) {
			CTraceUtils.trace((short) 4, false, "[stats cell rnd]  ", "rendering cell at row=" + row + ", column=" + column);

			// node type 3 gets the folder background
			if (node.getNodeType() == 3 && !isSelected) {
				color = IConstantsStyle.COLOR_TREE_FOLDER_BG;
			}

			// a zero count is shown as an empty cell
			if (((Integer) value).intValue() == 0) {
				displayValue = "";
			}
			setValue(displayValue);
		}

		setForeground(foreground);
		setBackground(color);

		return this;
	}
}
