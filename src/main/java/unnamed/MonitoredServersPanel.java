package unnamed;

import java.util.Hashtable;

import org.w3c.dom.Node;

/** Agents tree with the servers a configuration monitors selected. */
public class MonitoredServersPanel extends NodeSelectionPanel {
	public MonitoredServersPanel(BasePanel2 context, String title, FilteredTreeNode root, Hashtable nodesByKey, Hashtable keysByNode, Node selection) {
		super(context, root, nodesByKey, keysByNode, selection);
	}
}
