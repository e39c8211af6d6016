package unnamed;

import java.util.Hashtable;

/**
 * The users tree view (TreePanel) under the name of the panels that pick users, groups or a
 * folder in it.
 */
public class TreeSelectionPanel extends TreePanel {

	public TreeSelectionPanel(SelectionOnlyView owner) {
		super(owner);
	}

	public ToolbarPanel getFilters() {
		return getToolbar();
	}

	public Hashtable getNodesById() {
		return getNodeMap();
	}

	/** Opens the children of the root. */
	public void expandFirstLevel() {
		if (getTable() != null) {
			getTable().getTree().expandRow(0);
		}
	}
}
