/*
 * Orders tree nodes whose user objects are DefectNodeData3, either by their text or by defect
 * count, and negates the result when ascending is false. The constructor fixes sortColumn at 0 and
 * ascending at true, and no code here changes them.
 */
package unnamed;

public class StatsNodeComparator implements PanelActions, NodeSorter
	{
		private int sortColumn;
		private boolean ascending;

		/**
		 * Provides the object and integer column indexes that sortColumn is matched against.
		 */
		private final StatsColumns columns;
		
		public StatsNodeComparator(StatsColumns columns)
			{
				this.columns = columns;
				sortColumn = 0;
				ascending = true;
			}
		
		@Override
		public int compare(Object o1, Object o2)
			{
				DefectNodeData3 nodeData1 = (DefectNodeData3) ((FilteredTreeNode) o1).getUserObject();
				DefectNodeData3 nodeData2 = (DefectNodeData3) ((FilteredTreeNode) o2).getUserObject();
				
				// A sortColumn matching neither index leaves result at 0, so every pair compares
				// equal.
				double result = 0.0;
				
				if (sortColumn == columns.getObjectColumn())
					{
						result = nodeData1.toString().compareTo(nodeData2.toString());
					}
                else if (sortColumn == columns.getIntColumn())
                	{
						// Larger counts come first when ascending. Counts 5 and 2 give -1, so the
						// node with 5 sorts before the node with 2.
						if (nodeData1.getNbDefects() < nodeData2.getNbDefects())
							{
								result = 1.0;
							}
						else if (nodeData1.getNbDefects() == nodeData2.getNbDefects())
							{
								result = 0.0;
							}
						else
							{
								result = -1.0;
							}
                    }
				
				// flip the result if we're sorting in the opposite direction
				if (ascending == true)
					{
						return (int) result;
					}
				else
					{
						return -(int) result;
					}
			}
	}
