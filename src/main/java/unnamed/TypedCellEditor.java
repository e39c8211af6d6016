package unnamed;

import com.zenrano.xcommon.IConstantsStyle;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.Component;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 *
 * A CellEditor for typed table cells <br>
 *
 *      an editable jComboBox is used for string and number types <br>
 *      a jCheckBox (or a jLabel if the cell is not editable) is used for boolean type
 */
class TypedCellEditor extends DefaultCellEditor implements PanelActions {


    // jComboBox, jCheckBox, jLabel or jTextField
    private Component editorComponent;

    // true if the cell has to be edited
    private boolean editable;

    /**
     * Reference to the enclosing {@link RecordTablePanel}
     */
    final RecordTablePanel owner;


    /**
     * Shell for {@link DefaultCellEditor#DefaultCellEditor(JComboBox)}
     */
    public TypedCellEditor(RecordTablePanel owner, boolean bEdit) {
        // The combo box given to the superclass only satisfies the DefaultCellEditor constructor.
        // Each edit builds and returns its own component.
        super(new JComboBox());
        this.owner = owner;
    }


    /**
     * Get the edit mode for the current cell <br>
     *
     * Depending on the cell type, <br>
     *      a combobox with validation, a checkbox or a label is built and displayed
     *
     * @param table      {@inheritDoc}
     * @param value      a CellValue object
     * @param isSelected {@inheritDoc}
     * @param row        {@inheritDoc}
     * @param column     {@inheritDoc}
     * @return editor component
     */
    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        CTraceUtils.trace((short) 4, true, "[table         ]  ", "getTableCellEditorComponent() for a value - " + row + ":" + column);

        // The cell type comes from the CellDescriptor in owner.typeColumn of the same row of
        // owner.sortModel, not from the edited value.
        short type = ( (CellDescriptor) ( ( owner.sortModel.getValueAt(row, owner.typeColumn) ) ) ).getType();
        String valuestr = ( (CellValue) value ).getValue();
        Vector listvalue = ( (CellValue) value ).getValueList();
        // Kept in a field because getCellEditorValue passes it into the CellValue it returns.
        editable = ( (CellValue) value ).isEditable();
        JTextField combotf; 

        // create the component
        switch( type ) {
            case 1:
                // A new component is built on every call, so getCellEditorValue always reads the
                // component from the latest edit.
                editorComponent = new JComboBox<>(listvalue);
                // Make the combobox editable
                ((JComboBox) editorComponent).setEditable(true);
                ((JComboBox) editorComponent).setSelectedItem(valuestr);
                // Attach a validation layer
                combotf = (JTextField)( (JComboBox) editorComponent )
                        .getEditor()
                        .getEditorComponent();
                // The verifier sits on the combo's text field, so it sees what the user types. It
                // also gets the starting value and cell position.
                combotf.setInputVerifier(new ComboInputVerifier(owner, (CellValue) value, valuestr, row , column));
                break;
            case 2:
                // By default set value to 0.
                if (valuestr==null || valuestr.length()==0)
                    valuestr = "0";
                // An empty or null number starts as "0". That "0" is both shown and handed to the
                // verifier as the starting value.
                editorComponent = new JComboBox<>(listvalue);
                // Make the combobox editable
                ((JComboBox) editorComponent).setEditable(true);
                ((JComboBox) editorComponent).setSelectedItem(valuestr);
                // Attach a numeric validation layer
                combotf = (JTextField)( (JComboBox) editorComponent ).getEditor().getEditorComponent();
                combotf.setInputVerifier(new NumericInputVerifier(owner, (CellValue) value, valuestr, row , column));
                break;
            case 3:
                if( editable ) {
                    editorComponent = new JCheckBox();
                    // "true" or "1", in any case, checks the box and anything else clears it. The
                    // value written back is "1" or "0", so "true" comes back as "1".
                    if( valuestr.equalsIgnoreCase("true") || valuestr.equalsIgnoreCase("1") )
                        ((JCheckBox) editorComponent).setSelected(true);
                    else ((JCheckBox) editorComponent).setSelected(false);
                } else {
                    // A read-only cell gets a label, and getCellEditorValue returns an empty
                    // CellValue for it.
                    editorComponent = new JLabel();
                    ((JLabel) editorComponent).setOpaque(true);
                }
                editorComponent.setForeground(IConstantsStyle.COLOR_USER_INPUT_READWRITE_FG);
                editorComponent.setBackground(IConstantsStyle.COLOR_TABLE_SELECTED_BG);
                break;
            default:
                CTraceUtils.trace((short) 2, true, "[table         ]  ", "type not found for the table editing !");
                // For an unknown type, getCellEditorValue also returns an empty CellValue, since a
                // text field is neither a combo box nor a checkbox.
                editorComponent = new JTextField("???");
                break;
        }
        return editorComponent;
    }


    /**
     * @return the value of the edited component, either <br>
     *      - checkbox : the state <br>
     *      - combobox : the content of the combobox and the string in the editing field
     */
    @Override
    public Object getCellEditorValue() {
        if( editorComponent instanceof JComboBox ) {
            int n = ( (JComboBox) editorComponent ).getItemCount();
            StringBuffer st = new StringBuffer();

            // The items are joined with ";" and no trailing separator. For example, "a", "b", "c"
            // gives "a;b;c", and no items gives "".
            for( int i = 0; i < n; i++ ) {
                st.append(((JComboBox) editorComponent ).getItemAt(i));
                if( i != n - 1 ) st.append( ";" );
            }

            // The text is read from the editor, not the selected item, so typed text that is not
            // in the list is kept.
            return new CellValue(st.toString(), (String) ( (JComboBox) editorComponent ).getEditor().getItem(), editable);

        } else if( editorComponent instanceof JCheckBox ) {
            if( ( (JCheckBox) editorComponent ).isSelected() )
                return new CellValue("", "1", editable);
            else return new CellValue("", "0", editable);

        } else return new CellValue();
    }
}
