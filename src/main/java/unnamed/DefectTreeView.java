package unnamed;

import java.util.Hashtable;

import javax.swing.ListSelectionModel;
import javax.swing.tree.TreeSelectionModel;

/**
 * Tree of the Users tab: the module view of the users tree (TreePanel), whose picks show the
 * screens of the nodes (TreeSelectionHandler2). Several users can be picked together (for a
 * move).
 */
public class DefectTreeView extends TreePanel {

	public DefectTreeView(SelectionOnlyView view) {
		super(view);
	}

	@Override
	public void buildTree(short kind, FilteredTreeNode root, Hashtable nodes, Hashtable counts) {
		super.buildTree(kind, root, nodes, counts);
		getTable().getTree().getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		getTable().getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	}

	/**
	 * Picks the root: its screen shows, and since the first pick of a tree counts only for the root
	 * (TreeSelectionHandler2), the user's next pick is a change of selection that counts.
	 */
	public void pickRoot() {
		getTable().getTree().setSelectionRow(0);
	}
}
