package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 * Listens for clicks on the table header and sorts the associated table by the
 * indicated column.
 */
class SortHeaderListener extends MouseAdapter
{
	final ColumnIconProvider sorter;


	SortHeaderListener(ColumnIconProvider sorter)
	{
		super();

		this.sorter= sorter;

	}


	// Acts on <b>mouse</b> clicked activity events.
	@Override
	public void mouseClicked(MouseEvent e)
	{

		// Get the column index that was clicked, remembering that the view
		// table may not have the same column order as the model
		TableColumnModel columnModel=
			((JTableHeader) e.getSource()).getColumnModel();

		int column= columnModel.getColumnIndexAtX(e.getX());
		if (column == -1)
			return; // column does not exist
		int modelIndex= columnModel.getColumn(column).getModelIndex();

		if (modelIndex == -1)
			return; // column does not exist

		// Get the current sort direction
		int status= sorter.getSortingStatus(modelIndex);

		// hold-down Ctrl key aggregates current column after aggregated ones
		if (!e.isControlDown())
			sorter.clearSortingStates();

		// Cycle the sort direction: shift-click reverses sort direction
		int shifter= e.isShiftDown() ? -1 : 1;

		// Plain clicks cycle 0→1→-1→0, shift-clicks the reverse; e.g. (1+1+4)%3-1 = -1. Adding 4
		// keeps the sum positive so % never goes negative.
		status= (status + shifter + 4) % 3 - 1;

		sorter.setSortingStatus(modelIndex, status);

	}

}
