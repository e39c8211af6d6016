package unnamed;

import com.zenrano.xcommon.IConstantsStyle;
import com.zenrano.xcommon.type.IType;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Used to display values in an editable JTable
 * cells with assorted color policy (dark/light lineNb, selected)
 */

class TableValueRenderer
  implements PanelActions, TableCellRenderer
{
  /**
   * A new component is built on every call and kept only until the next one.
   */
  private Component component;

  final RecordTablePanel owner;

  /**
   * constructs the cell renderer
   * @param owner panel holding the table
   */

  public TableValueRenderer(RecordTablePanel owner)
  {
		this.owner=owner;
	}

  /**
	 * returns the renderer component
	 * @param table JTable where the renderer is used
	 * @param cell cell object
   * @param isSelected boolean selected
   * @param hasFocus boolean has focus
   * @param row index of line from 0
   * @param col index of column from 0
	 * @return Component the renderer component
	 */
  @Override
  public Component getTableCellRendererComponent(JTable table, Object cell, boolean isSelected, boolean hasFocus, int row, int col)
  {
    CTraceUtils.trace((short) 4, true, "[table         ]  ", "getTableCellRendererComponent() for a value - " + row + ":" + col);

		// Without a type column the cell cannot be typed, so a placeholder label is shown instead
		// of failing.
		if (owner.typeColumn<0) return new JLabel("type index missing");

    // The type comes from the type column of the same row. That value must implement IType and the
    // cell must be a CellValue, or a ClassCastException is thrown.
    short type=((IType)owner.sortModel.getValueAt(row, owner.typeColumn)).getType(); // getting value type
		String value=((CellValue)cell).getValue();               // getting cell object value

    switch (type) {
      case 1:
        component=new JLabel(value);
        ((JLabel)component).setOpaque(true);
        break;

      case 2:
        // An empty value is displayed as 0.
        if (value.length()==0) value="0";
        component=new JLabel(value);
        ((JLabel)component).setOpaque(true);
        break;

      case 3:
        component=new JCheckBox();
        if ((value.equalsIgnoreCase("true"))||(value.equalsIgnoreCase("1"))) {  // "true" for boolean and 1 for integer
          ((JCheckBox)component).setSelected(true);
				}
        else
          ((JCheckBox)component).setSelected(false);
        break;

      default:
        CTraceUtils.trace((short) 2, true, "[table         ]  ", "type not found for the table editing !");
        component=new JLabel("???");
    }

    component.setForeground(IConstantsStyle.COLOR_USER_INPUT_READWRITE_FG);
               
    if (row%2==0) {
        component.setBackground(IConstantsStyle.COLOR_TABLE_DARKLINE_BG);
    } else {
        component.setBackground(IConstantsStyle.COLOR_TABLE_LIGHTLINE_BG);
		}

    if (isSelected) {  // if selected, it prevails over odd/even
        component.setBackground(IConstantsStyle.COLOR_TABLE_SELECTED_BG);
		}

    return component;
  }
}
