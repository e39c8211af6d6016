package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;

import java.util.Vector;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * Selection listener of the calendar tree (CalendarTreePanel): the rows picked are kept in the
 * vector of selected nodes given at construction (the calendar's owner reads them back to select
 * them again once the calendar is shown for another period).
 */
public class TreeSelectionHandler implements TreeSelectionListener {

	private final JTree tree;
	private final Vector selectedNodes;

	/** view, modelNode and calendarStyle are those of the calendar's build; the selection needs none. */
	public TreeSelectionHandler(JTree tree, SelectionOnlyView view, Vector selectedNodes, FilteredTreeNode modelNode, boolean calendarStyle) {
		this.tree = tree;
		this.selectedNodes = selectedNodes;
	}

	public void valueChanged(TreeSelectionEvent e) {
		AppConfig.lastSelectionTime = System.currentTimeMillis();
		selectedNodes.clear();
		TreePath[] paths = tree.getSelectionPaths();
		for (int i = 0; (paths != null) && (i < paths.length); i++) {
			selectedNodes.add(paths[i].getLastPathComponent());
		}
		CTraceUtils.trace((short) 4, true, "[cal tree      ]  ", "selected: " + selectedNodes);
	}
}
