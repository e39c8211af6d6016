package unnamed;

import java.awt.Component;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

/**
 * Editor of the typed value cells (CellValue) of a record table: a choice among the cell's values
 * when it has a list of them, otherwise a text field. The edited CellValue gets the new value.
 */
public class CellValueEditor extends AbstractCellEditor implements TableCellEditor {

    private final boolean editable;
    private final JTextField textField = new JTextField();
    private final JComboBox choice = new JComboBox();
    private CellValue cell;
    private Component editor;

    public CellValueEditor(Object owner, boolean editable) {
        this.editable = editable;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        cell = value instanceof CellValue ? (CellValue) value : new CellValue("", value == null ? "" : value.toString());
        Vector values = cell.getValueList();
        if (values != null && !values.isEmpty()) {
            choice.removeAllItems();
            for (int i = 0; i < values.size(); i++) {
                choice.addItem(values.get(i));
            }
            choice.setSelectedItem(cell.getValue());
            editor = choice;
        } else {
            textField.setText(cell.getValue());
            editor = textField;
        }
        editor.setEnabled(editable && cell.isEditable());
        return editor;
    }

    @Override
    public Object getCellEditorValue() {
        if (cell != null && editable && cell.isEditable()) {
            cell.setValue(editor == choice ? String.valueOf(choice.getSelectedItem()) : textField.getText());
        }
        return cell;
    }
}
