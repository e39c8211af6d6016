package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * A single instance renders every cell, so background and check state are reset on each call.
 */
public class FolderCheckCellRenderer extends BlankNode implements PanelActions, TableCellRenderer
{
	// ATTRIBUTES
	private final boolean highlightSelection;
	public        TreeTable table;

	// CONSTRUCTORS
	public FolderCheckCellRenderer ( TreeTable table, boolean b )
	{
		super( "", (short) 1 );
		this.table  = table;
		highlightSelection = b;
	}

	// METHODS
	@Override
	public Component getTableCellRendererComponent
			(
				JTable  table,
				Object  value,
				boolean isSelected,
				boolean hasFocus,
				int     row,
				int     column
			)
	{
		// Reads the row's node from column 0 of the table given at construction, not from the
		// table parameter. That value must be a FilteredTreeNode holding a NodeData.
		CTraceUtils.trace( (short) 4, true, "[checkbox rnd  ]  ", "getTableCellRendererComponent()" );
		CTraceUtils.trace( (short) 4, true, "[checkbox rnd  ]  ", "- isSelected: " + isSelected );
		CTraceUtils.trace( (short) 4, true, "[checkbox rnd  ]  ", "- hasFocus  : " + hasFocus );
		CTraceUtils.trace( (short) 4, true, "[checkbox rnd  ]  ", "- row       : " + row );
		CTraceUtils.trace( (short) 4, true, "[checkbox rnd  ]  ", "- column    : " + column );

		// retrieving relevant info from the table
		NodeData userObject = (NodeData)((FilteredTreeNode)this.table.getValueAt( row, 0 ))
																												.getUserObject();
		CTraceUtils.trace( (short) 4, true, "[checkbox rnd  ]  ", "- node      : " + userObject.getLabel() );

		// changing background color
		setBackground( ColorPicker.getBackground( userObject, isSelected, highlightSelection ) );

		// setting item as selected or not
		setChecked( userObject.isChecked() );

		// Returns itself, so the state set above is all that distinguishes one cell from another.
		return this;
	}
}
