/*
 * Keeps the owner given at construction and, in buildTree, takes the caller's root and maps and
 * builds a two-column TreeTable over them: the tree column draws each node, the narrow second
 * column a check box. The table goes into a bordered scroll pane, then expandAll() runs.
 */
package unnamed;

import java.awt.BorderLayout;
import java.util.Hashtable;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Tree view of the holidays of a country (ParentDialog): the country and its holidays, each with a
 * check box; the checked ones are getCheckedNodes().
 */
public class HolidayTree extends TreeBuilder {

	private final SelectionOnlyView owner;

	public HolidayTree(SelectionOnlyView owner) {
		this.owner = owner;
	}

	public void buildTree(FilteredTreeNode root, Hashtable nodes, Hashtable counts) {
		rootNode = root;
		nodeMap = nodes;
		typeMap = counts;
		// The first column, headed by the Holiday term, is typed IdCell; the headerless second is
		// typed Boolean to match the check-box renderer and editor below.
		tableModel = new TableModelBase(new String[] {AppConfig.terms.getTerm("label.calendar.Holiday"), ""}, new String[2],
				new String[] {"getString", "getBoolean"}, new String[2], new Class[] {IdCell.class, Boolean.class}) {};
		tableModel.setRoot(root);
		treeTable = new TreeTable(tableModel);
		treeTable.getTableHeader().setReorderingAllowed(false);
		treeTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		// Pinned at 22 pixels so the check column stays narrow.
		treeTable.getColumnModel().getColumn(1).setPreferredWidth(22);
		treeTable.getColumnModel().getColumn(1).setMaxWidth(22);
		treeTable.getColumnModel().getColumn(1).setCellRenderer(new CheckBoxCellRenderer(treeTable, true));
		treeTable.getColumnModel().getColumn(1).setCellEditor(new CheckBoxCellEditor3(treeTable, this));
		treeTable.getTree().setUI(new CellColors((short) 1, false));
		treeTable.getTree().setCellRenderer(new NodeRenderer(false));
		scrollPane = new JScrollPane(treeTable);
		scrollPane.getViewport().setBackground(CellColors.getBackground(false));
		panel = new JPanel(new BorderLayout());
		panel.setBorder(AppConfig.treePanelBorder);
		panel.add(scrollPane, BorderLayout.CENTER);
		expandAll();
	}

	public SelectionOnlyView getOwner() {
		return owner;
	}
}
