package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

/**
 * Table whose first column shows the tree of a TableModelBase, one row per visible tree row. The
 * value of every row in column 0 is its FilteredTreeNode; the other columns show the model's
 * values for that node. Selecting rows selects the matching tree paths, so tree selection
 * listeners see the table selection. Only column 0 and columns given a cell editor are editable.
 */
public class TreeTable extends JTable {

    /** The tree drawn in column 0. */
    public final TreeRenderer tree;
    protected final TableModelBase treeTableModel;
    private SelectionSync selection;

    public TreeTable(TableModelBase model) {
        super();
        treeTableModel = model;
        tree = new TreeRenderer(model);
        super.setModel(new RowModel(model, tree));

        // the table and the tree share one selection
        selection = new SelectionSync();
        tree.setSelectionModel(selection);
        setSelectionModel(selection.getListSelectionModel());

        getColumnModel().getColumn(0).setCellRenderer(tree);
        getColumnModel().getColumn(0).setCellEditor(new TreeEditor());

        setShowGrid(false);
        setIntercellSpacing(new Dimension(0, 0));
        setRowHeight(18);
    }

    public JTree getTree() {
        return tree;
    }

    public TableModelBase getTreeTableModel() {
        return treeTableModel;
    }

    /** Node shown in the given row, or null. */
    public FilteredTreeNode getNodeAt(int row) {
        TreePath path = tree.getPathForRow(row);
        return path == null ? null : (FilteredTreeNode) path.getLastPathComponent();
    }

    /** Opens every node of the tree. */
    public void expandAll() {
        for (int row = 0; row < tree.getRowCount(); row++) {
            tree.expandRow(row);
        }
    }

    /** Closes every node below the root. */
    public void collapseAll() {
        for (int row = tree.getRowCount() - 1; row > 0; row--) {
            tree.collapseRow(row);
        }
    }

    /**
     * A change of the rows (expansion, tree change) clears the table's row selection; the tree
     * keeps its selection and the rows of its paths are selected again once the tree is updated.
     */
    @Override
    public void tableChanged(TableModelEvent event) {
        if (selection == null) {
            super.tableChanged(event);
            return;
        }
        selection.updating = true;
        try {
            super.tableChanged(event);
        } finally {
            selection.updating = false;
        }
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                selection.resetRowSelection();
            }
        });
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return convertColumnIndexToModel(column) == 0 || getColumnModel().getColumn(column).getCellEditor() != null;
    }

    @Override
    public void setRowHeight(int rowHeight) {
        super.setRowHeight(rowHeight);
        if (tree != null && tree.getRowHeight() != rowHeight) {
            tree.setRowHeight(rowHeight);
        }
    }

    @Override
    public void updateUI() {
        super.updateUI();
        if (tree != null) {
            tree.updateUI();
        }
    }

    /** Column 0 never counts as being edited, so the tree keeps painting its cells. */
    @Override
    public int getEditingRow() {
        return editingColumn >= 0 && convertColumnIndexToModel(editingColumn) == 0 ? -1 : editingRow;
    }

    /** The tree, painting the row it was last asked for at the top of a table cell. */
    public class TreeRenderer extends JTree implements TableCellRenderer {
        private int visibleRow;

        TreeRenderer(TableModelBase model) {
            super(model);
            setRowHeight(TreeTable.this.getRowHeight());
        }

        @Override
        public void setRowHeight(int rowHeight) {
            if (rowHeight > 0) {
                super.setRowHeight(rowHeight);
                if (TreeTable.this.getRowHeight() != rowHeight) {
                    TreeTable.this.setRowHeight(rowHeight);
                }
            }
        }

        @Override
        public void setBounds(int x, int y, int width, int height) {
            super.setBounds(x, 0, width, TreeTable.this.getHeight());
        }

        @Override
        public void paint(Graphics g) {
            g.translate(0, -visibleRow * getRowHeight());
            super.paint(g);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
            visibleRow = row;
            return this;
        }
    }

    /**
     * Editor of column 0: hands mouse events to the tree (to expand and collapse) and never edits.
     * Ctrl- and shift-clicks stay with the table, which adds or extends the row selection itself.
     */
    private class TreeEditor extends AbstractCellEditor implements TableCellEditor {
        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            return tree;
        }

        @Override
        public Object getCellEditorValue() {
            return null;
        }

        @Override
        public boolean isCellEditable(EventObject event) {
            if (event instanceof MouseEvent && !((MouseEvent) event).isControlDown() && !((MouseEvent) event).isShiftDown()) {
                MouseEvent me = (MouseEvent) event;
                for (int column = getColumnCount() - 1; column >= 0; column--) {
                    if (convertColumnIndexToModel(column) == 0) {
                        int x = me.getX() - getCellRect(0, column, true).x;
                        tree.dispatchEvent(new MouseEvent(tree, me.getID(), me.getWhen(), me.getModifiersEx(),
                                x, me.getY(), me.getClickCount(), me.isPopupTrigger(), me.getButton()));
                        break;
                    }
                }
            }
            return false;
        }
    }

    /** Table view of the tree: one row per visible tree row, refreshed when the tree changes. */
    private static class RowModel extends AbstractTableModel implements TreeExpansionListener, TreeModelListener {
        private final TableModelBase model;
        private final JTree tree;

        RowModel(TableModelBase model, JTree tree) {
            this.model = model;
            this.tree = tree;
            tree.addTreeExpansionListener(this);
            model.addTreeModelListener(this);
        }

        @Override
        public int getRowCount() {
            return tree.getRowCount();
        }

        @Override
        public int getColumnCount() {
            return model.getColumnCount();
        }

        @Override
        public String getColumnName(int column) {
            return model.getColumnName(column);
        }

        @Override
        public Class getColumnClass(int column) {
            return model.getColumnClass(column);
        }

        private Object nodeForRow(int row) {
            TreePath path = tree.getPathForRow(row);
            return path == null ? null : path.getLastPathComponent();
        }

        @Override
        public Object getValueAt(int row, int column) {
            return model.getValueAt(nodeForRow(row), column);
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            return true;
        }

        @Override
        public void setValueAt(Object value, int row, int column) {
            model.setValueAt(value, nodeForRow(row), column);
        }

        @Override
        public void treeExpanded(TreeExpansionEvent event) {
            fireTableDataChanged();
        }

        @Override
        public void treeCollapsed(TreeExpansionEvent event) {
            fireTableDataChanged();
        }

        /** The tree updates its rows from the same event, so the table follows afterwards. */
        private void changedLater() {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    fireTableDataChanged();
                }
            });
        }

        @Override
        public void treeNodesChanged(TreeModelEvent event) {
            changedLater();
        }

        @Override
        public void treeNodesInserted(TreeModelEvent event) {
            changedLater();
        }

        @Override
        public void treeNodesRemoved(TreeModelEvent event) {
            changedLater();
        }

        @Override
        public void treeStructureChanged(TreeModelEvent event) {
            changedLater();
        }
    }

    /** Tree selection kept equal to the selected table rows. */
    private class SelectionSync extends DefaultTreeSelectionModel implements ListSelectionListener {
        private boolean updating;

        SelectionSync() {
            listSelectionModel.addListSelectionListener(this);
        }

        ListSelectionModel getListSelectionModel() {
            return listSelectionModel;
        }

        /** Tree selection changed: the list follows, without coming back here. */
        @Override
        public void resetRowSelection() {
            if (updating) {
                return;
            }
            updating = true;
            try {
                super.resetRowSelection();
            } finally {
                updating = false;
            }
        }

        /** Table rows selected: the tree selects the same rows' paths. */
        @Override
        public void valueChanged(ListSelectionEvent event) {
            if (updating) {
                return;
            }
            updating = true;
            try {
                Vector paths = new Vector();
                int min = listSelectionModel.getMinSelectionIndex();
                int max = listSelectionModel.getMaxSelectionIndex();
                for (int row = Math.max(min, 0); min >= 0 && row <= max; row++) {
                    TreePath path = listSelectionModel.isSelectedIndex(row) ? tree.getPathForRow(row) : null;
                    if (path != null) {
                        paths.add(path);
                    }
                }
                clearSelection();
                if (!paths.isEmpty()) {
                    addSelectionPaths((TreePath[]) paths.toArray(new TreePath[paths.size()]));
                }
            } finally {
                updating = false;
            }
        }
    }
}
