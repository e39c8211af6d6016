package unnamed;

import java.util.Hashtable;

import org.w3c.dom.Node;

/**
 * The tests linked to a requirement when specifications are in the lifecycle (the same view as
 * SpecTreePanel).
 */
public class LifecycleTreePanel extends SpecTreePanel {

	public LifecycleTreePanel(BasePanel2 context, String title, FilteredTreeNode root, Hashtable nodes, Hashtable counts, Node tests) {
		super(context, title, root, nodes, counts, tests);
	}
}
