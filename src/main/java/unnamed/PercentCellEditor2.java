/*
 * Edits a defect's percentage inside a tree table cell. The constructor sets up a formatted field
 * taking 1 to 3 integer digits, a PercentVerifier and this editor as its action listener, so Enter
 * calls stopCellEditing. getTableCellEditorComponent stores the row's node in the shared node
 * field, and getCellEditorValue then parses the text, writes a 0 to 100 value into that node and
 * repaints the table. getCellEditorValue therefore relies on the last row shown being of kind 12.
 */
package unnamed;

import com.zenrano.xcommon.IConstantsStyle;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;

import javax.swing.AbstractCellEditor;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class PercentCellEditor2 extends AbstractCellEditor implements PanelActions, IConstantsStyle, ActionListener, TableCellEditor {
	
	private final TreeTable table;
	private final boolean readOnly;
	
	NodeData node;
	JFormattedTextField textField;

	public PercentCellEditor2(TreeTable table, TreeBuilder builder, boolean readOnly) {
		this.table = table;
		this.readOnly = readOnly;

		final NumberFormat percentFormat = NumberFormat.getIntegerInstance();
		percentFormat.setMinimumFractionDigits(0);
		percentFormat.setMaximumFractionDigits(0);
		percentFormat.setMinimumIntegerDigits(1);
		percentFormat.setMaximumIntegerDigits(3);

		textField = new JFormattedTextField(percentFormat);
		textField.setInputVerifier(new PercentVerifier(this));
		textField.addActionListener(this);
	}
	
	/**
	 * Returns the percentage field for defect rows and a blank label for any other row.
	 */
	public Component getTableCellEditorComponent(JTable table, Object columnData, boolean isSelected, int row, int column) {
		
		CTraceUtils.trace((short)4, true, "[percent edit  ]  ", "getTableCellEditorComponent()");				
		CTraceUtils.trace((short)4, true, "[percent edit  ]  ", "- isSelected: " + isSelected);				
		CTraceUtils.trace((short)4, true, "[percent edit  ]  ", "- row       : " + row);				
		CTraceUtils.trace((short)4, true, "[percent edit  ]  ", "- column    : " + column);				

		// Column 0 of the row must hold a FilteredTreeNode whose user object is NodeData.
		final FilteredTreeNode treeNode = (FilteredTreeNode) this.table.getValueAt(row, 0);
		
		node = (NodeData) treeNode.getUserObject();
		
		// Only kind 12 rows get the field and are cast to DefectNodeData; any other row gets a
		// blank, opaque label coloured for its selection state.
		if (node.getKind() == 12) {
			
			CTraceUtils.trace((short)4, true, "[percent edit  ]  ", "- node      : " + node.getLabel());

			final String pctString = "" + ((DefectNodeData)node).getPercentage();
			textField.setText(pctString != null ? pctString : "");

			textField.setBackground(CellColors.getBackground(node, false, readOnly));
			textField.setForeground(COLOR_USER_INPUT_READWRITE_FG);

			textField.setOpaque(true);

			return textField;
			
		} else {
			
			JLabel nonEditable = new JLabel("");
			nonEditable.setBackground(CellColors.getBackground(node, isSelected, readOnly));
			nonEditable.setOpaque(true);
			
			return nonEditable;
		}
	}

	public Object getCellEditorValue() {
		
		CTraceUtils.trace((short)4, true, "[percent edit  ]  ", "getting cell editor value...");				
		
		try {
			// Text is parsed as a double and truncated, e.g. "42.7" stores 42; a value outside 0
			// to 100 or unparsable text returns null and leaves the node unchanged.
			final Short sh = new Double(Double.parseDouble(textField.getText())).shortValue();
			
			if (sh < 0 || sh > 100) {
				return null;
			}
			
			((DefectNodeData)node).setPercentage(sh.shortValue());
			
			CTraceUtils.trace((short)4, true, "[percent edit  ]  ", "repainting...");				

			// The whole table is revalidated and repainted once the new percentage is stored.
			table.revalidate();
			table.repaint();
			
			// Returns the field text, not the parsed short that was stored.
			return textField.getText();

		} catch (NumberFormatException ex) {
			return null;
		}
	}
	
	public void actionPerformed(ActionEvent e) {
		// the user validated the input
		CTraceUtils.trace((short)4, true, "[percent edit  ]  ", "user validated the input");				
		stopCellEditing();
	}


}
