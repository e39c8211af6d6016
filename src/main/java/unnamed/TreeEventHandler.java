package unnamed;

import java.util.Vector;

import javax.swing.JTree;

/**
 * Selection listener of the dashboard and documents trees: the agents trees' listener under the
 * name these trees use (in a module tab the root and folders show their screens; in a dialog a
 * picked node of an allowed type becomes the one selected node).
 */
public class TreeEventHandler extends SelectionHandler {

	public TreeEventHandler(JTree tree, SelectionOnlyView owner, Vector allowedTypes, FilteredTreeNode landingNode) {
		this(tree, owner, allowedTypes, landingNode, false);
	}

	public TreeEventHandler(JTree tree, SelectionOnlyView owner, Vector allowedTypes, FilteredTreeNode landingNode, boolean readOnly) {
		super(tree, owner, allowedTypes, landingNode, readOnly);
	}
}
