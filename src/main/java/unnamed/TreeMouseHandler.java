package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.tree.TreePath;

/**
 * Mouse of the tree tables that open no screen (coverage and picking panels): the tooltip of a
 * row names its node, and a click on a row makes its node the selected node of the tree.
 */
public class TreeMouseHandler extends MouseAdapter {

	final TreeBuilder view;

	public TreeMouseHandler(TreeBuilder view) {
		this.view = view;
	}

	private FilteredTreeNode nodeAt(MouseEvent e) {
		TreeTable table = view.getTable();
		int row = (table == null) ? -1 : table.rowAtPoint(e.getPoint());
		return (row < 0) ? null : table.getNodeAt(row);
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		FilteredTreeNode node = nodeAt(e);
		if (view.getTable() != null) {
			view.getTable().setToolTipText((node == null) ? null : view.getNodeLabel(node));
		}
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		FilteredTreeNode node = nodeAt(e);
		if (node != null) {
			view.setHighlightedNode(node);
			view.getTable().getTree().setSelectionPath(new TreePath(node.getPath()));
		}
	}
}
