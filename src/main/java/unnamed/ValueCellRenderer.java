/*
 * Draws a value cell according to the data type found in the same row's type column of
 * tableView.sortModel. Types 1, 2, 4 and 5 become opaque labels, type 3 becomes a check box and
 * any other type a placeholder label. Each call builds a new component and applies row striping
 * and the selection colour to it.
 */
package unnamed;

import com.zenrano.xcommon.IConstantsStyle;
import com.zenrano.xcommon.type.IType;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class ValueCellRenderer implements PanelActions, TableCellRenderer{

	public ValueCellRenderer(RecordTablePanel tableView){
		this.tableView = tableView;
	}

	@Override
	public Component getTableCellRendererComponent(JTable jtable, Object value, boolean isSelected, boolean hasFocus, int row, int col){
		CTraceUtils.trace((short)4, true, "[table         ]  ",
				"getTableCellRendererComponent() for a value - "+row+":"+col);

		// Without a type column, the placeholder label is returned unstyled.
		if(tableView.typeColumn < 0){ return new JLabel("type index missing"); }

		IType sutType = (IType)tableView.sortModel.getValueAt(row,tableView.typeColumn);
		short sutTypeDtype = sutType.getType();

		String stringValue = ((CellValue2)value).getValue();

		switch(sutTypeDtype){

		case 2:
			// Type 2 shows an empty value as 0.
			if(stringValue.length()==0){ stringValue="0"; }
			cellComponent = new JLabel(stringValue);
			((JLabel)cellComponent).setOpaque(true);
			break;

		case 1:
			cellComponent = new JLabel(stringValue);
			((JLabel)cellComponent).setOpaque(true);
			break;

		case 4:
		case 5:
			cellComponent = new JLabel(stringValue);
			((JLabel)cellComponent).setOpaque(true);
			break;

		case 3:
			cellComponent = new JCheckBox();
			// Only "true" or "1", in any letter case, check the box.
			if(stringValue.equalsIgnoreCase("true") || stringValue.equalsIgnoreCase("1")){
				((JCheckBox)cellComponent).setSelected(true);
			}else{
				((JCheckBox)cellComponent).setSelected(false);
			}
			break;

		default:
			CTraceUtils.trace((short)2, true, "[table         ]  ", "type not found for the table editing !");
			cellComponent = new JLabel("???");

		}//switch

		//styling
		cellComponent.setForeground(IConstantsStyle.COLOR_USER_INPUT_READWRITE_FG);
		// Even rows get the dark background and odd rows the light one; a selected row overrides
		// both, so row 4, when selected, shows the selected colour.
		if((row % 2) == 0)
			cellComponent.setBackground(IConstantsStyle.COLOR_TABLE_DARKLINE_BG);
		else
			cellComponent.setBackground(IConstantsStyle.COLOR_TABLE_LIGHTLINE_BG);
		if(isSelected)
			cellComponent.setBackground(IConstantsStyle.COLOR_TABLE_SELECTED_BG);

		return cellComponent;

	}//getTableCellRendererComponent
	private Component cellComponent;
	final RecordTablePanel tableView;
}//ValueCellRenderer
