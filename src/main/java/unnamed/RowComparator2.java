/*
 * Wraps one model row index so that rows can be sorted through Comparable. Two rows are compared
 * column by column, in the order of the sorter's sortingColumns. The first column that differs
 * decides the result, reversed when its direction is -1. A null sorts before any value, and rows
 * equal in every sorting column compare as 0.
 */
package unnamed;

import java.util.Comparator;
import java.util.Iterator;

/**
 * Table row that compares by the sorter's sorting columns.
 */
class RowComparator2 implements Comparable
{
	final int		rowIndex;

	final ColumnIconProvider sorter;


	public RowComparator2(ColumnIconProvider sorter, int rowIndex)
	{
		this.sorter= sorter;
		this.rowIndex= rowIndex;
	}


	@Override
	public int compareTo(Object o)
	{
		int row1= rowIndex;
		int row2= ((RowComparator2) o).rowIndex;

		for (Iterator it= sorter.sortingColumns.iterator(); it.hasNext();)
		{
			SortDirective column= (SortDirective) it.next();
			int modelColumn= column.columnIndex;
			Object o1= sorter.tableModel.getValueAt(row1, modelColumn);
			Object o2= sorter.tableModel.getValueAt(row2, modelColumn);

			// If both values are null return 0
			int comparison;

			if (o1 == null && o2 == null)
			{
				comparison= 0;
			}
			else if (o1 == null)
			{ // Define null less than everything.

				comparison= -1;
			}
			else if (o2 == null)
			{
				comparison= 1;
			}
			else
			{
				// The comparator is looked up per model column, so each column can compare its own
				// value type.
				Comparator comparator= sorter.getComparator(modelColumn);
				comparison= comparator.compare(o1, o2);
			}

			if (comparison != 0)
			{
				return column.direction == -1 ?
					-comparison
					: comparison;
			}
		}
		return 0;
	}

}
