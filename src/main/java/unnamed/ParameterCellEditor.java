package unnamed;

import com.zenrano.xcommon.IConstantsStyle;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.Component;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * A cell editor to manage ComboBox fields.
 */

class ParameterCellEditor
  extends DefaultCellEditor
  implements PanelActions {

  //--------------------
  // Attributes
  //--------------------

  private Component editorComponent;
  final RecordTablePanel owner;

  //--------------------
  // Constructors
  //--------------------

  public ParameterCellEditor(RecordTablePanel recordPanel) {
    super(new JComboBox() ); // will be changed anyway through getTableCellEditorComponent()
    this.owner = recordPanel;
  }

  //--------------------
  // Methods
  //--------------------

  /**
   * Returns an instance of a new component for editing.
   * @param table
   * @param value
   * @param isSelected
   * @param row
   * @param column
   * @return cell editor component
   */
  public Component getTableCellEditorComponent(JTable table, Object value,
                                               boolean isSelected, int row, int column) {

    CTraceUtils.trace((short) 4, true, "[table         ]  ",
            "getTableCellEditorComponent() for a value - "+row+":"+column);
    Vector choices;
    short columnType;

    // get the column type
    columnType = ((ColumnSpec) owner.sortModel.getValueAt(row, owner.typeColumn)).getType();

    // create a component according to the value type
    CellValue cellValue = (CellValue) value;
    Object list      = null;
    Object freeValue = null;

    //
    // IMPORTANT NOTE:
    //   the editor component has value corresponding to "getTable().getModel().getValue(row, col)"
    //   the MODEL value was transfered through suitable object CELL VALUE
    //

    String valueText = cellValue.getValue();
    Vector stringList   = cellValue.getValueList();

    // Construct combo list or a checkbox according to cell type

    switch(columnType) {

    case 1: // string
      choices = stringList;

      // Create a combo with editable user text
      editorComponent = new JComboBox(choices);
      ((JComboBox) editorComponent).setEditable(true);

      // Set selected value in box
      ((JComboBox) editorComponent).setSelectedItem(valueText);

      // Set field for additional user input (in the combo's editable field)
      ((JTextField) ((JComboBox) editorComponent).getEditor().getEditorComponent()).
        setInputVerifier(new ComboInputVerifier(owner, cellValue, valueText, row, column));
      break;

    case 2: // numeric
      // Checks if value is empty - set default initial value to "0"
      if (valueText == null || valueText.length() == 0) {
        valueText = "0";
      }

      choices  = stringList;

      // Create a combo with editable user text
      editorComponent = new JComboBox(choices);
      ((JComboBox) editorComponent).setEditable(true);

      // Set selected value in box
      ((JComboBox) editorComponent).setSelectedItem(valueText);

      // Set field for additional user input (in the combo's editable field)
      ((JTextField) ((JComboBox) editorComponent).getEditor().getEditorComponent()).
          setInputVerifier(new NumericInputVerifier(owner, cellValue, valueText, row, column));
      break;

    case 3: // switch

      // create new checkbox
      editorComponent = new JCheckBox();

      // set selection corresponding to the data's value
      if ( ( valueText.equalsIgnoreCase("true") ) ||
           ( valueText.equalsIgnoreCase("1")    )    ) {
        ((JCheckBox) editorComponent).setSelected(true);
      } else  {
        ((JCheckBox) editorComponent).setSelected(false);
      };

      editorComponent.setForeground(IConstantsStyle.COLOR_USER_INPUT_READWRITE_FG);
      editorComponent.setBackground(IConstantsStyle.COLOR_TABLE_SELECTED_BG);
      break;

    default:
      CTraceUtils.trace((short) 2, true, "[table         ]  ","type not found for the table editing !");
      editorComponent = new JTextField("???");
      
      break;
    }

    return editorComponent;
  }


   /**
   * Return the value contained in the editor.
   *
   * @return the value contained in the editor
   */
  public Object getCellEditorValue() {
    if (editorComponent instanceof JComboBox) {
      int nitems = ((JComboBox) editorComponent).getItemCount();
      StringBuffer sb = new StringBuffer();
      for (int i=0; i<nitems; i++) {
        sb.append(((JComboBox) editorComponent).getItemAt(i));
        if (i!=nitems-1) {
          sb.append(";");      }
      }
      return new CellValue(sb.toString(), (String)((JComboBox) editorComponent).getEditor().getItem() );
    } else if (editorComponent instanceof JCheckBox) {
      if (((JCheckBox) editorComponent).isSelected()) {
        return new CellValue("", "1");
      } else {
        return new CellValue("", "0");
      }
    }
    return new CellValue();
  }

  
}
