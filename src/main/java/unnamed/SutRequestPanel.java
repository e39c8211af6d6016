package unnamed;

import java.util.Hashtable;

import org.w3c.dom.Node;

/**
 * Coverage tab of a SUT: the requirement tree with the requirements linked to the SUT selected
 * (read-only, DisplayPanelList).
 */
public class SutRequestPanel extends DisplayPanelList {

	public SutRequestPanel(BasePanel2 parent, FilteredTreeNode root, Hashtable nodes, Hashtable counts, Node requirements) {
		super(parent, null, root, nodes, counts, requirements);
	}

	/** Number of requirements linked to the SUT. */
	public int getItemCount() {
		return getNodeCount();
	}
}
