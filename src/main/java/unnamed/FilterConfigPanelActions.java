/*
 * Carries out the filter tree's toolbar actions for an owner that must be a SelectionOnlyView and
 * have a public setModified(boolean). A caller asks handles whether a slot and bit belong here,
 * then calls run, which dispatches on the bit, works on the tree's selected node, and calls
 * setModified(true) after each change. Reflection failures, including a missing setModified, are
 * traced instead of thrown.
 */
package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xstudio.gui.CStudioMain;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Actions of the filter tree of FilterConfigPanel (its toolbar, slot 2): 1 adds an
 * expression below the selected node (ExpressionEditorPanel), 2 edits the selected expression, 4
 * deletes the selected node with its subtree, 8 adds an operator (and, or, not) below the selected
 * node, 4096 expands and 8192 collapses the tree. A change marks the filter modified.
 */
public class FilterConfigPanelActions {

	public static boolean handles(int slot, long bit) {
		return (slot == 2) && ((bit == 1L) || (bit == 2L) || (bit == 4L) || (bit == 8L) || (bit == 4096L) || (bit == 8192L));
	}

	public static void run(Object owner, int slot, long bit) {
		TreeBuilder tree = ((SelectionOnlyView) owner).getTreeView();
		FilteredTreeNode selected = tree.getSelectedNode();
		try {
			if (bit == 4096L) {
				tree.expandAll();
			} else if (bit == 8192L) {
				tree.collapseAll();
			} else if (bit == 8L) {
				// The index the dialog returns doubles as the operator code, so the labels must
				// stay in code order 0, 1, 2.
				String[] names = { FilterOperator.fromCode((short) 0), FilterOperator.fromCode((short) 1), FilterOperator.fromCode((short) 2) };
				int code = JOptionPane.showOptionDialog(CStudioMain.getMainFrame(), AppConfig.terms.getTerm("label.Type"),
					AppConfig.terms.getTerm("label.Filter"), JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, names, names[0]);
				// The dialog answers -1 when closed without a choice, and then nothing is added.
				if (code >= 0) {
					// The empty operator is built as XML and parsed back, so its node data comes
					// from the same path as a loaded filter.
					String xml = FilterNodeFactory.openNode(new FilterOperator((short) code)) + FilterNodeFactory.closeNode();
					FilteredTreeNode node = new FilteredTreeNode(FilterNodeFactory.createFilterNodeData(
						CXmlDocumentFactory.createXMLDoc(xml).getFirstChild()));
					tree.addNode(node, selected);
					modified(owner);
				}
			} else if (bit == 4L) {
				// The root has no parent, so this guard refuses to delete it; with nothing
				// selected, nothing is deleted either.
				if (selected != null && selected.getParent() != null) {
					tree.removeNode(selected);
					modified(owner);
				}
			} else {
				FilterExpression expression = null;
				if (bit == 2L) {
					// Only a node holding an expression can be edited; for operator or root nodes
					// the action does nothing.
					if (selected == null || ((FilterTreeNodeData) selected.getUserObject()).getExpression() == null) {
						return;
					}
					expression = ((FilterTreeNodeData) selected.getUserObject()).getExpression();
				}
				// The editor gets a null expression for bit 1 (add) and the selected one for bit 2
				// (edit).
				BasePanel2 editor = (BasePanel2) Class.forName("unnamed.ExpressionEditorPanel")
					.getConstructor(TreeBuilder.class, FilterExpression.class).newInstance(tree, expression);
				Navigator.showDialog(new JDialog(CStudioMain.getMainFrame()), editor.getPanel(), AppConfig.terms.getTerm("element.Expression"),
					true, false, null, null);
				// The owner is marked modified once showDialog returns, whatever was done in the
				// editor.
				modified(owner);
			}
		} catch (ReflectiveOperationException | LinkageError e) {
			CTraceUtils.trace((short) 1, true, "[panel filt    ]  ", "filter action " + bit + " failed: " + e);
		}
	}

	private static void modified(Object owner) throws ReflectiveOperationException {
		// A missing public setModified throws NoSuchMethodException, which run catches and traces.
		owner.getClass().getMethod("setModified", boolean.class).invoke(owner, Boolean.TRUE);
	}
}
