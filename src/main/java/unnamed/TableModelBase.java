package unnamed;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Model of a TreeTable: a tree of FilteredTreeNode (shown in column 0) plus the values of the other
 * columns of each node. The four String arrays give, per column, the title, the attribute key, the
 * accessor ("getString", "getInt", "getBoolean", ...) and a tooltip; the Class array gives the
 * column classes. Subclasses answer getValueAt(node, column) for their own columns and give the
 * renderer and editor classes of each column.
 */
public abstract class TableModelBase implements TreeModel {

    protected final String[] columnNames;
    protected final String[] columnKeys;
    protected final String[] accessorNames;
    protected final String[] columnTips;
    protected final Class[] columnClasses;

    protected FilteredTreeNode root = new FilteredTreeNode();
    /** Order of the children of each node, or null to keep the order they were added in. */
    protected Comparator comparator;

    private final EventListenerList listenerList = new EventListenerList();

    public TableModelBase(String[] columnNames, String[] columnKeys, String[] accessorNames, String[] columnTips, Class[] columnClasses) {
        this.columnNames = columnNames;
        this.columnKeys = columnKeys;
        this.accessorNames = accessorNames;
        this.columnTips = columnTips;
        this.columnClasses = columnClasses;
    }

    // columns --------------------------------------------------------------------------------------

    public int getColumnCount() {
        return columnNames.length;
    }

    public String getColumnName(int column) {
        return columnNames[column] == null ? "" : columnNames[column];
    }

    public Class getColumnClass(int column) {
        return columnClasses[column] == null ? Object.class : columnClasses[column];
    }

    public String getColumnTip(int column) {
        return columnTips == null || columnTips[column] == null ? "" : columnTips[column];
    }

    /**
     * Value of a cell: the node itself in column 0, otherwise the attribute named by the column key,
     * read with the column's accessor ("getInt" gives an Integer, "getBoolean" a Boolean, anything
     * else the String). Null when the node has no such attribute.
     */
    public Object getValueAt(Object node, int column) {
        if (column == 0) {
            return node;
        }
        if (!(node instanceof FilteredTreeNode)
                || !(((FilteredTreeNode) node).getUserObject() instanceof NodeData)
                || columnKeys == null || columnKeys[column] == null) {
            return null;
        }
        String value = ((NodeData) ((FilteredTreeNode) node).getUserObject()).getAttribute(columnKeys[column]);
        if (value == null) {
            return null;
        }
        String accessor = accessorNames == null ? null : accessorNames[column];
        try {
            if ("getInt".equals(accessor)) {
                return Integer.valueOf(value.trim());
            }
            if ("getBoolean".equals(accessor)) {
                return Boolean.valueOf(value.trim());
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return value;
    }

    /** Cells are changed by their editors on the node data itself, so there is nothing to store. */
    public void setValueAt(Object value, Object node, int column) {
    }

    /**
     * Renderer class of each column (null: the table default). Subclasses override this or one of
     * its other names below; every name answers with the one overridden.
     */
    public Class[] getRendererClasses() { return overridden(RENDERER_GETTERS); }

    /** Editor class of each column (null: not editable); overridden like getRendererClasses. */
    public Class[] getEditorClasses() { return overridden(EDITOR_GETTERS); }

    public Class[] getRenderers() { return overridden(RENDERER_GETTERS); }
    public Class[] getColumnTypes() { return overridden(RENDERER_GETTERS); }
    public Class[] getColumnRendererClasses() { return overridden(RENDERER_GETTERS); }
    public Class[] getEditors() { return overridden(EDITOR_GETTERS); }
    public Class[] getEditorTypes() { return overridden(EDITOR_GETTERS); }
    public Class[] getColumnEditorClasses() { return overridden(EDITOR_GETTERS); }

    private static final String[] RENDERER_GETTERS = {"getRendererClasses", "getRenderers", "getColumnTypes", "getColumnRendererClasses"};
    private static final String[] EDITOR_GETTERS = {"getEditorClasses", "getEditors", "getEditorTypes", "getColumnEditorClasses"};

    /** Result of the first of the named getters that a subclass overrides, or an array of nulls. */
    private Class[] overridden(String[] getterNames) {
        for (int i = 0; i < getterNames.length; i++) {
            try {
                Method getter = getClass().getMethod(getterNames[i]);
                if (getter.getDeclaringClass() != TableModelBase.class) {
                    return (Class[]) getter.invoke(this);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return new Class[getColumnCount()];
    }

    /**
     * The class of that simple name in this package, or null when it is not part of the build.
     * Renderer and editor tables name the table classes of the tree views this way.
     */
    protected static Class classNamed(String simpleName) {
        try {
            return Class.forName("unnamed." + simpleName);
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }

    // root and order -------------------------------------------------------------------------------

    /** Shows the tree of the given root, its children ordered by the comparator if one is set. */
    public void setRoot(FilteredTreeNode root) {
        this.root = root;
        sort();
    }

    public void setRootNode(FilteredTreeNode root) { setRoot(root); }

    public FilteredTreeNode getRootNode() { return root; }

    public void setComparator(Comparator comparator) {
        this.comparator = comparator;
        sort();
    }

    public void setNodeComparator(Comparator comparator) { setComparator(comparator); }

    public Comparator getComparator() { return comparator; }

    /** Orders the visible children of every node with the comparator, then tells the listeners. */
    public void sort() {
        if (comparator != null && root != null) {
            sortChildren(root);
            reload();
        }
    }

    private void sortChildren(FilteredTreeNode node) {
        Vector children = new Vector();
        for (Enumeration e = node.children(); e.hasMoreElements(); ) {
            children.add(e.nextElement());
        }
        if (children.size() > 1) {
            Collections.sort(children, comparator);
            for (int i = 0; i < children.size(); i++) {
                node.remove((FilteredTreeNode) children.get(i));
                node.add((FilteredTreeNode) children.get(i));
            }
        }
        for (int i = 0; i < children.size(); i++) {
            sortChildren((FilteredTreeNode) children.get(i));
        }
    }

    // TreeModel ------------------------------------------------------------------------------------

    @Override
    public Object getRoot() {
        return root;
    }

    @Override
    public Object getChild(Object parent, int index) {
        return ((TreeNode) parent).getChildAt(index);
    }

    @Override
    public int getChildCount(Object parent) {
        return ((TreeNode) parent).getChildCount();
    }

    @Override
    public boolean isLeaf(Object node) {
        return ((TreeNode) node).getChildCount() == 0;
    }

    @Override
    public int getIndexOfChild(Object parent, Object child) {
        if (parent == null || child == null) {
            return -1;
        }
        return ((TreeNode) parent).getIndex((TreeNode) child);
    }

    @Override
    public void valueForPathChanged(TreePath path, Object newValue) {
    }

    @Override
    public void addTreeModelListener(TreeModelListener listener) {
        listenerList.add(TreeModelListener.class, listener);
    }

    @Override
    public void removeTreeModelListener(TreeModelListener listener) {
        listenerList.remove(TreeModelListener.class, listener);
    }

    public void setTableListener(TreeModelListener listener) { addTreeModelListener(listener); }
    public void addListener(TreeModelListener listener) { addTreeModelListener(listener); }
    public void setListener(TreeModelListener listener) { addTreeModelListener(listener); }
    public void addModelListener(TreeModelListener listener) { addTreeModelListener(listener); }
    public void addTreeListener(TreeModelListener listener) { addTreeModelListener(listener); }
    public void setModelListener(TreeModelListener listener) { addTreeModelListener(listener); }

    /** Tells the listeners that the whole tree may have changed. */
    public void reload() {
        fireTreeStructureChanged(new TreeModelEvent(this, new Object[] {root}));
    }

    /** Tells the listeners that the children of the node changed. */
    public void nodeStructureChanged(FilteredTreeNode node) {
        fireTreeStructureChanged(new TreeModelEvent(this, node.getPath()));
    }

    /** Tells the listeners that the given node changed (its values, not its children). */
    public void nodeChanged(FilteredTreeNode node) {
        TreeNode parent = node.getParent();
        if (parent == null) {
            fireTreeNodesChanged(new TreeModelEvent(this, node.getPath()));
        } else {
            fireTreeNodesChanged(new TreeModelEvent(this, ((FilteredTreeNode) parent).getPath(),
                    new int[] {parent.getIndex(node)}, new Object[] {node}));
        }
    }

    protected void fireTreeStructureChanged(TreeModelEvent event) {
        Object[] listeners = listenerList.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            ((TreeModelListener) listeners[i + 1]).treeStructureChanged(event);
        }
    }

    protected void fireTreeNodesChanged(TreeModelEvent event) {
        Object[] listeners = listenerList.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            ((TreeModelListener) listeners[i + 1]).treeNodesChanged(event);
        }
    }
}
