/*
 * Orders tree nodes for a sorted table: each node's DocumentNode is compared by its text or by its
 * count, depending on which column sortColumn matches, and ascending sets the direction.
 */
package unnamed;

//----------------------------------------------------------------------------
// class NodeComparator
//----------------------------------------------------------------------------
public class NodeComparator implements PanelActions, SortComparator {
	
	// Instance variables
	// ------------------
	// Filed by constructor
	private final TableColumnSpec columnSpec;
	private int sortColumn;
	private boolean ascending;
	
	// Constructors

	public NodeComparator(final TableColumnSpec tableSpec) {
		columnSpec = tableSpec;
		sortColumn = 0;
		ascending = true;
	}
	
	@Override
	public int compare(final Object obj1, final Object obj2) {
		DocumentNode p1 = (DocumentNode)((FilteredTreeNode)obj1).getUserObject();
		DocumentNode p2 = (DocumentNode)((FilteredTreeNode)obj2).getUserObject();
		int result = 0;

		if (sortColumn == columnSpec.getNodeColumn()) {
			String name1 = p1.toString();
			String name2 = p2.toString();
			result = name1.compareTo(name2);

		} else if (sortColumn == columnSpec.getCountColumn()) {
			int n1 = p1.getCount();
			int n2 = p2.getCount();
			// Counts compare in reverse: counts 5 and 3 give -1, so an ascending sort lists larger
			// counts first.
			result = (n1 < n2) ? 1 : ((n1 == n2) ? 0 : -1);
		}
		// A sortColumn that matches neither column leaves result at 0, so all nodes compare equal.
		return ascending ? result : -result;
	}
	
}
