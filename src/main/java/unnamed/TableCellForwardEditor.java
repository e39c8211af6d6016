/*
 * Acts as a TreeTable cell editor that never shows a real editor and forwards plain or left-button
 * clicks to the table's tree.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JLabel;
import javax.swing.JTable;

public class TableCellForwardEditor extends DefaultCellEditor {

	final TreeTable table;

	public TableCellForwardEditor(TreeTable table) {
		super(new EmptyTextField());
		this.table = table;
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int col) {
		// An empty label is returned, so no editing field is ever visible.
		return new JLabel("");
	}

	@Override
	public boolean isCellEditable(EventObject event) {
		if (event instanceof MouseEvent) {
			MouseEvent me = (MouseEvent)event;
			if (me.getModifiers() == 0 || me.getModifiers() == MouseEvent.BUTTON1_MASK) {
				// Columns are scanned from the right, so the rightmost IdCell column receives the
				// event; x is shifted by that column's left edge, so a click at 250 with the
				// column starting at 200 reaches the tree at 50.
				for (int c = table.getColumnCount() - 1; c >= 0; c--) {
					if (table.getColumnClass(c) == IdCell.class) {
						MouseEvent newME = new MouseEvent(table.tree,
								me.getID(), me.getWhen(), me.getModifiers(),
								me.getX() - 
								table.getCellRect(0, c, true).x,
								me.getY(), me.getClickCount(), me.isPopupTrigger());
						table.tree.dispatchEvent(newME);
						break;
					}
				}
			}
			// Editing starts only on a third click or more; a null event, as from a programmatic
			// edit, also allows it.
			return me.getClickCount() >= 3;
		}
		return event == null;
	}
}
