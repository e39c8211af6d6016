/*
 * Renders the cells of the statistics tree table. Each cell takes its colors from the item in
 * column 0 of its row: the background comes from ColorPicker, or from the table's selection color
 * when the row is selected, and the text is always very dark blue. The count, rank and size
 * columns hold Integers, and the estimate column holds Doubles. Zero values in these columns
 * display as blank, and folder, project and sprint rows get fixed backgrounds in some of the
 * integer columns. Any other column keeps the value set by the superclass. The renderer returns
 * itself, so one component is reused for every cell.
 */
package unnamed;

import com.zenrano.xcommon.IConstantsStyle;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

public class StatsCellRenderer5 extends DefaultTableCellRenderer implements PanelActions, IConstantsStyle {
	public StatsCellRenderer5(TreeTable table, TableModelBase model, boolean colorByFilter) {
		this.statsTable = table;
		this.columns = (ProjectTreeModel) model;
		this.colorByFilter = colorByFilter;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		int intValue;
		double doubleValue;
		Item currItem;
		Color foreground;
		Color background;
		Object newValue = value;

		CTraceUtils.trace((short) 4, false, "[stats cell rnd]  ", "getTableCellRendererComponent()");
		CTraceUtils.trace((short) 4, false, "[stats cell rnd]  ", "- isSelected: " + isSelected);
		CTraceUtils.trace((short) 4, false, "[stats cell rnd]  ", "- hasFocus  : " + hasFocus);
		CTraceUtils.trace((short) 4, false, "[stats cell rnd]  ", "- row       : " + row);
		CTraceUtils.trace((short) 4, false, "[stats cell rnd]  ", "- column    : " + column);

		// Column 0 must hold a FilteredTreeNode whose user object is an Item. Every cell in the row
		// takes its colors from that item.
		currItem = (Item) ((FilteredTreeNode) statsTable.getValueAt(row, 0)).getUserObject();
		// Column 0 of the table must hold a FilteredTreeNode whose user object is an Item;
		// otherwise the cast throws before anything is drawn.
		CTraceUtils.trace((short) 4, false, "[stats cell rnd]  ", "- node      : " + currItem.getName());

		// Cell
		background = ColorPicker.getBackgroundColor(currItem, isSelected, colorByFilter);
		// Text
		foreground = COLOR_VERY_DARK_BLUE;
		
		// The selection color replaces the picker color here, and every later type override checks
		// isSelected so that a selected row keeps it.
		if (isSelected) {
			background = UIManager.getColor("Table.selectionBackground");
		}

		CTraceUtils.trace((short) 4, false, "[stats cell rnd]  ", "rendering cell at row=" + row + ", column=" + column);

		setFont(FONT_VERY_SMALL_PLAIN);
		// Cells in these columns must hold an Integer, or the cast throws a ClassCastException.
		if (column == this.columns.countColumn || column == this.columns.rankColumn || column == this.columns.sizeColumn) {
			intValue = ((Integer) value).intValue();
			// hard-coded background colors for folders, projects and sprints
			if (column == this.columns.countColumn) {
				// Type 3 (folder) rows get the folder background in all three integer columns.
				// Type 26 (project) rows get the project background in rank and size, and type 28
				// (sprint) rows get the sprint background only in rank.
				if (currItem.getType() == 3) {
					if (!isSelected)
						background = COLOR_TREE_FOLDER_BG;
				}
			} else if (column == this.columns.rankColumn) {
				if (currItem.getType() == 3) {
					if (!isSelected)
						background = COLOR_TREE_FOLDER_BG;
				} else if (currItem.getType() == 26) {
					if (!isSelected)
						background = COLOR_TREE_PROJECT_BG;
				} else if (currItem.getType() == 28) {
					if (!isSelected)
						background = COLOR_TREE_SPRINT_BG;
				}
			} else if (column == this.columns.sizeColumn) {
				if (currItem.getType() == 3) {
					if (!isSelected)
						background = COLOR_TREE_FOLDER_BG;
				} else if (currItem.getType() == 26) {
					if (!isSelected)
						background = COLOR_TREE_PROJECT_BG;
				}
			}
			// For example, a count of 0 shows as an empty cell and a count of 7 shows as 7.
			if (intValue == 0) {
				newValue = "";
			}
			setValue(newValue);
		} else if (column == this.columns.estimateColumn) {
			// Estimate cells must hold a Double. As with the integers, only an exact 0.0 shows as
			// blank.
			doubleValue = ((Double) value).doubleValue();

			if (doubleValue == 0.0) {
				newValue = "";
			}
			setValue(newValue);
		}

		// Both colors are set on every call because the same component draws every cell, so colors
		// left from the previous cell would otherwise carry over.
		this.setForeground(foreground);
		this.setBackground(background);

		return this;
	}

	public TreeTable statsTable;
	private final ProjectTreeModel columns;
	private final boolean colorByFilter;
}
