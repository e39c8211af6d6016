package unnamed;

import javax.swing.table.AbstractTableModel;

/**
 * Table of the rows of a SUT tree: the rows follow the visible tree nodes, so they are worked out
 * again (rebuildRows) whenever the tree changes (TreeModelRefresher, TreeExpansionRefresher,
 * TableRefresher keep it up to date).
 */
abstract class SutTableModel extends AbstractTableModel {

	/** Works out the rows again from the tree and tells the table. */
	abstract void rebuildRows();
}
