package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.awt.BorderLayout;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.tree.TreePath;

/**
 * The SUT tree table (SutTreeTableModel, kinds 0 to 8) with its toolbar: the SUT tab (kind 6, 7
 * with the quality columns) and the SUT pickers (kind 1 check boxes, 4 and 5 one SUT). Its
 * children are sorted by name (TableRowComparator). Selecting a node in the SUT tab shows the
 * node's screen (TreeSelectionHandler6).
 */
public class TreeModel extends TreeBuilder implements PanelActions {

	private final SelectionOnlyView owner;
	private ToolbarPanel toolbar;
	public TreeSelectionHandler6 selectionHandler;

	public TreeModel(SelectionOnlyView owner) {
		this.owner = owner;
	}

	public void buildTree(short kind, FilteredTreeNode root, Hashtable nodes, Hashtable counts) {
		buildFilteredTree(kind, new Vector(), root, nodes, counts);
	}

	public void initialize(short kind, FilteredTreeNode root, Hashtable nodes, Hashtable counts) {
		buildTree(kind, root, nodes, counts);
	}

	/** Builds the tree; nodes of the excluded types cannot be picked in the one-SUT kinds. */
	@Override
	public void buildFilteredTree(short kind, Vector excludedTypes, FilteredTreeNode root, Hashtable nodes, Hashtable counts) {
		CTraceUtils.trace((short) 3, true, "[sut tree fact ]  ", "   > building tree...");
		this.kind = kind;
		this.rootNode = root;
		this.nodeMap = nodes;
		this.typeMap = counts;
		// The counting and listing kinds are read-only: no editors, greyed cells.
		boolean greyed = (kind == 3) || (kind == 8);

		SutTreeTableModel model = new SutTreeTableModel(kind);
		tableModel = model;
		model.setRoot(root);
		model.setComparator(new TableRowComparator(model));

		treeTable = new TreeTable(model);
		treeTable.getSelectionModel().setSelectionMode((kind == 6 || kind == 7)
			? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION : ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		treeTable.getTableHeader().setReorderingAllowed(false);
		treeTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		for (int i = 0; i < model.getColumnCount(); i++) {
			treeTable.getColumnModel().getColumn(i).setPreferredWidth(model.getPreferredWidths()[i]);
			treeTable.getColumnModel().getColumn(i).setMinWidth(model.getMinWidths()[i]);
			treeTable.getColumnModel().getColumn(i).setMaxWidth(model.getMaxWidths()[i]);
		}

		treeTable.getTree().setUI(new CellColors((short) 2, greyed));
		treeTable.getTree().setCellRenderer(new SutNodeRenderer(greyed));
		// no node is moved here: the pickers check the node types alone (null target)
		selectionHandler = new TreeSelectionHandler6(treeTable.getTree(), owner, excludedTypes, null);
		treeTable.getTree().addTreeSelectionListener(selectionHandler);
		treeTable.getTree().addTreeExpansionListener(selectionHandler);

		// SutTreeTableModel gives the renderers as its editor classes and the editors as its
		// renderer classes; classes not listed here keep the table's defaults.
		for (int i = 0; i < model.getColumnCount(); i++) {
			Class renderer = model.getColumnEditorClasses()[i];
			if (renderer == FolderCheckCellRenderer.class) {
				treeTable.getColumnModel().getColumn(i).setCellRenderer(new FolderCheckCellRenderer(treeTable, greyed));
			} else if (renderer == CheckBoxCellRenderer.class) {
				treeTable.getColumnModel().getColumn(i).setCellRenderer(new CheckBoxCellRenderer(treeTable, greyed));
			} else if (renderer == RadioButtonRenderer.class) {
				treeTable.getColumnModel().getColumn(i).setCellRenderer(new RadioButtonRenderer(treeTable, excludedTypes, this, null, greyed));
			}
			Class editor = model.getColumnRendererClasses()[i];
			if (greyed || editor == null) {
				continue;
			}
			if (editor == CheckBoxCellEditor3.class) {
				treeTable.getColumnModel().getColumn(i).setCellEditor(new CheckBoxCellEditor3(treeTable, this));
			} else if (editor == CheckBoxCellEditor2.class) {
				treeTable.getColumnModel().getColumn(i).setCellEditor(new CheckBoxCellEditor2(treeTable, this));
			} else if (editor == RadioCellEditor.class) {
				treeTable.getColumnModel().getColumn(i).setCellEditor(new RadioCellEditor(treeTable, excludedTypes, this, null, greyed));
			}
		}

		scrollPane = new JScrollPane(treeTable);
		scrollPane.getViewport().setBackground(CellColors.getBackgroundColor(greyed));

		// expand, collapse, "show only the selected" for the picking kinds
		long[] buttons = new long[17];
		buttons[0] += 1L;
		buttons[0] += 2L;
		buttons[0] += 8L;
		buttons[0] += 4194304L;
		if (kind >= 0 && kind <= 5) {
			buttons[0] += 16L;
		}
		toolbar = new ToolbarPanel(owner, buttons, (short) 2, counts);

		tablePanel = new JPanel(new BorderLayout());
		tablePanel.setBorder(AppConfig.tablePanelBorder);
		tablePanel.add(toolbar.getPanel(), BorderLayout.NORTH);
		tablePanel.add(scrollPane, BorderLayout.CENTER);
		// the SUT tab shows its root; a picker starts with nothing chosen
		if (kind == 6 || kind == 7) {
			ModuleTrees.selectRootQuietly(this);
		}
	}

	/** The toolbar, whose "show only the selected" box the pickers read. */
	public ToolbarPanel getOptions() {
		return toolbar;
	}

	@Override
	public ToolbarPanel getToolbar() {
		return toolbar;
	}

	@Override
	public void selectPath(TreePath path) {
		if (selectionHandler != null) {
			selectionHandler.setLastExpansionPath(path);
			CUtils.sleep(210L);
		}
	}
}
