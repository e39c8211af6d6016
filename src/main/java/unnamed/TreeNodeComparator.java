/*
 * Orders tree nodes whose user objects are SpecNode, either by their text or by specification
 * count, and negates the result when ascending is false. The constructor fixes sortColumn at 0 and
 * ascending at true, and no code here changes them.
 */
package unnamed;

public class TreeNodeComparator implements PanelActions, NodeSorter
	{
		private int sortColumn;
		private boolean ascending;
		
		/**
		 * The model whose object and integer column indexes sortColumn is matched against.
		 */
		private final SpecTreeModel columns;
		
		public TreeNodeComparator(SpecTreeModel columns)
			{
				this.columns = columns;
				this.sortColumn = 0;
				this.ascending = true;
			}
		
		
		@Override
		public int compare(Object o1, Object o2)
			{
				double result = 0.0;
				
				SpecNode nodeData1 = (SpecNode) ((FilteredTreeNode) o1).getUserObject();
				SpecNode nodeData2 = (SpecNode) ((FilteredTreeNode) o2).getUserObject();
				
				// A sortColumn matching neither index leaves result at 0, so every pair compares
				// equal.
				if (sortColumn == columns.getObjectColumn())
					{
						result = nodeData1.toString().compareTo(nodeData2.toString());
					}
				else if (sortColumn == columns.getIntColumn())
					{
						// Larger counts come first when ascending. Counts 7 and 3 give -1, so the
						// node with 7 sorts before the node with 3.
						if (nodeData1.getNbSpecifications() < nodeData2.getNbSpecifications())
							{
								result = 1.0;
							}
						else if (nodeData1.getNbSpecifications() == nodeData2.getNbSpecifications())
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
