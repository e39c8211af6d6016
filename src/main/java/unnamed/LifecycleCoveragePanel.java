package unnamed;

import java.util.Hashtable;

import org.w3c.dom.Node;

/** Lifecycle coverage of a specification: the same tree as LifecyclePanel. */
public class LifecycleCoveragePanel extends LifecyclePanel {
	public LifecycleCoveragePanel(BasePanel2 context, String title, FilteredTreeNode root, Node selection, Hashtable nodesByKey, Hashtable keysByNode) {
		super(context, title, root, selection, nodesByKey, keysByNode);
	}
}
