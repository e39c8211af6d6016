/*
 * Table cell renderer that colors each cell from the DefectNodeData of the tree node in column 0
 * of the stored TreeTable. CellColors supplies the base background, and the look-and-feel
 * selection color replaces it for selected rows. In the details column, folder and company rows
 * get their own backgrounds and zero counts show as blank. Text is always very dark blue in a very
 * small plain font.
 */
package unnamed;

import com.zenrano.xcommon.IConstantsStyle;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

public class StatsCellRenderer7 extends DefaultTableCellRenderer implements PanelActions, IConstantsStyle {
	public TreeTable table;
	private final StatsModel statsModel;
	private final boolean showDetails;
	
	public StatsCellRenderer7(TreeTable table, TableModelBase model, boolean showDetails) {
		this.table = table;
		statsModel = (StatsModel) model;
		this.showDetails = showDetails;
	}
	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// The super call sets the default text and colors first; the settings below override them,
		// and the same component instance is returned for every cell.
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        Color color;
		CTraceUtils.trace((short) 4, false, "[stats cell rnd]  ", "getTableCellRendererComponent()");
		CTraceUtils.trace((short) 4, false, "[stats cell rnd]  ", "- isSelected: " + isSelected);
		CTraceUtils.trace((short) 4, false, "[stats cell rnd]  ", "- hasFocus  : " + hasFocus);
		CTraceUtils.trace((short) 4, false, "[stats cell rnd]  ", "- row       : " + row);
		CTraceUtils.trace((short) 4, false, "[stats cell rnd]  ", "- column    : " + column);

        // get current node
        FilteredTreeNode treeNode = (FilteredTreeNode) this.table.getValueAt(row, 0);

		// Each node's user object is assumed to be DefectNodeData; any other type throws
		// ClassCastException.
		DefectNodeData nodeData = (DefectNodeData) treeNode.getUserObject();
		CTraceUtils.trace((short) 4, false, "[stats cell rnd]  ", "- node      : " + nodeData.getDisplayName());
                
        // detect color to render
        color = CellColors.getColor(nodeData, isSelected, showDetails);

        // set text
        Color colorText = COLOR_VERY_DARK_BLUE;
        Object valueText = value;
        if (isSelected)
            color = UIManager.getColor("Table.selectionBackground");
		setFont(FONT_VERY_SMALL_PLAIN);
		if (column == statsModel.detailsColumn) {
			CTraceUtils.trace((short) 4, false, "[stats cell rnd]  ", "rendering cell at row=" + row + ", column=" + column);
			// The details column value must be an Integer. For example, 0 renders as an empty cell
			// and 7 as "7".
			int n = ((Integer) value).intValue();

            // folder
            if (nodeData.getKind() == 3) {
                // Folder and company colors apply only to unselected rows, so the selection
                // background set above still shows.
                if (!isSelected)
                    color = COLOR_TREE_FOLDER_BG;
            }

            // company
            else if (nodeData.getKind() == 13) {
                if (!isSelected)
                    color = COLOR_TREE_COMPANY_BG;
            }

			if (n == 0)
				valueText = "";
            setValue(valueText);
		}
		// colorText never changes, so every cell gets the same foreground.
		setForeground(colorText);
		setBackground(color);
        return this;
	}	
}
