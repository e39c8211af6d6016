package unnamed;

import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

/**
 * Sets up the columns of the tree table of a tree view (TreePanel, DialogHost, EditTree): the
 * widths, and the check box and radio button columns that select nodes. The models name the
 * classes of these columns in their renderer or editor lists (some models swap the two lists, and
 * some give a marker class: SelectRenderer and SelectEditor stand for the check box); the other
 * columns keep the table's renderer for their value class.
 */
final class TreeColumns {

	private TreeColumns() {
	}

	/**
	 * @param types node types that may be chosen with the radio buttons (RadioButtonRenderer)
	 * @param filterRoot node below which the radio buttons are shown, or null for the whole tree
	 * @param readOnly shows the columns without editors (and greyed)
	 */
	static void install(TreeBuilder view, TreeTable table, TableModelBase model, int[] preferred, int[] min, int[] max,
			Vector types, FilteredTreeNode filterRoot, boolean readOnly) {
		table.getTableHeader().setReorderingAllowed(false);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		Class[] renderers = model.getRendererClasses();
		Class[] editors = model.getEditorClasses();
		for (int i = 0; i < model.getColumnCount(); i++) {
			TableColumn column = table.getColumnModel().getColumn(i);
			if (preferred != null && i < preferred.length) {
				column.setPreferredWidth(preferred[i]);
				column.setMinWidth(min[i]);
				column.setMaxWidth(max[i]);
			}
			Class[] classes = { i < renderers.length ? renderers[i] : null, i < editors.length ? editors[i] : null };
			for (int k = 0; k < classes.length; k++) {
				Class c = classes[k];
				if (c == FolderCheckCellRenderer.class || c == SelectRenderer.class || c == SecondarySelectRenderer.class) {
					column.setCellRenderer(new FolderCheckCellRenderer(table, readOnly));
				} else if (c == CheckBoxCellRenderer.class || c == CheckableItemRenderer.class) {
					column.setCellRenderer(new CheckBoxCellRenderer(table, readOnly));
				} else if (c == RadioButtonRenderer.class) {
					column.setCellRenderer(new RadioButtonRenderer(table, types, view, filterRoot, readOnly));
				} else if (readOnly) {
					continue;
				} else if (c == CheckBoxCellEditor3.class || c == SelectEditor.class || c == SecondarySelectEditor.class) {
					column.setCellEditor(new CheckBoxCellEditor3(table, view));
				} else if (c == CheckBoxCellEditor2.class) {
					column.setCellEditor(new CheckBoxCellEditor2(table, view));
				} else if (c == RadioCellEditor.class) {
					column.setCellEditor(new RadioCellEditor(table, types, view, filterRoot, readOnly));
				}
			}
		}
	}
}
