package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Base of the tree views: a TreeTable over a tree of FilteredTreeNode, shown with its toolbar in a
 * panel. Subclasses build the model, table and panel and keep them in the fields below (each under
 * the name that subclass uses). The base gives access to them, the checked state of the nodes
 * (user objects are NodeData: 1 unselected, 2 selected, 3 partly selected), the row selection and
 * the static builders that make a tree and its two lookup tables (key to node, key to number of
 * nodes with that key).
 */
public abstract class TreeBuilder {

    /** The tree table (subclasses use one of the two names). */
    protected TreeTable treeTable, table;
    /** The table model (subclasses use one of these names). */
    protected TableModelBase tableModel, treeModel, model, columnSpec, columnModel;
    /** Root of the tree shown. */
    protected FilteredTreeNode rootNode, root;
    /** Panel holding the toolbar and the table. */
    protected JPanel panel, mainPanel, tablePanel, treePanel;
    protected JScrollPane scrollPane;
    /** Kind of tree view the subclass built. */
    protected short treeType, type, kind;
    /** The first lookup table given to the build (key to node), under the subclasses' names. */
    protected Hashtable nodeMap, instances, nodeStates, statsMap, attributes, nodeSummaries, loadedExternalNodes, nodeTypes, objectIdMap, nodeLookup;
    /** The second lookup table given to the build, under the subclasses' names. */
    protected Hashtable typeMap, synchronizations, otherStates, absenceMap, getters, countSummaries, uniqueIdentifiers, nodeIds, optionMap, nodeIndex;

    /** State a node's subtree is set to before a new state is applied to it. */
    protected short selectionMode = 1;
    protected FilteredTreeNode checkedNode, highlightedNode, editedNode, lastSelected;
    private boolean selectionEnabled;
    private Hashtable ownNodes, ownCounts;

    public TreeBuilder() {
    }

    // builders of a tree and its lookup tables ---------------------------------------------------

    /**
     * A tree of the given kind built from the source: a copy of a FilteredTreeNode tree (each
     * NodeData cloned, so the copy has its own selection state), or the tree of nested "object"
     * elements of an XML text, document or element. Each object element carries type, id and name
     * attributes; all its attributes are kept in the node data.
     */
    public static FilteredTreeNode createRootNode(short kind, Object source) {
        if (source instanceof FilteredTreeNode) {
            return copyTree((FilteredTreeNode) source);
        }
        Node xml = source instanceof String ? CXmlDocumentFactory.createXMLDoc((String) source) : (Node) source;
        if (xml instanceof Document) {
            xml = ((Document) xml).getDocumentElement();
        }
        if (xml == null) {
            return new FilteredTreeNode(createNodeData(kind, null));
        }
        return buildNode(kind, (Element) xml);
    }

    public static FilteredTreeNode buildTree(short kind, Object source) { return createRootNode(kind, source); }
    public static FilteredTreeNode build(short kind, Object source) { return createRootNode(kind, source); }
    public static FilteredTreeNode createTree(short kind, Object source) { return createRootNode(kind, source); }
    public static FilteredTreeNode buildRoot(short kind, Object source) { return createRootNode(kind, source); }
    public static FilteredTreeNode createRoot(short kind, Object source) { return createRootNode(kind, source); }
    public static FilteredTreeNode createTreeRoot(short kind, Object source) { return createRootNode(kind, source); }

    /**
     * The tree of createRootNode, keeping only the node of the given type and id, its ancestors and
     * its descendants. The whole tree when no such node exists.
     */
    public static FilteredTreeNode buildTreeForNode(short kind, Object source, short nodeType, int nodeId) {
        FilteredTreeNode top = createRootNode(kind, source);
        Hashtable nodes = new Hashtable();
        indexNodes(top, nodes, new Hashtable());
        FilteredTreeNode target = (FilteredTreeNode) nodes.get(NodeData.buildKey(nodeType, nodeId));
        if (target != null) {
            keepBranch(top, target);
        }
        return top;
    }

    public static FilteredTreeNode buildSubTree(short kind, Object source, short nodeType, int nodeId) {
        return buildTreeForNode(kind, source, nodeType, nodeId);
    }

    /** Removes every child that is neither on the path to the target nor below it. */
    private static void keepBranch(FilteredTreeNode node, FilteredTreeNode target) {
        if (node == target) {
            return;
        }
        Vector children = childrenOf(node);
        for (int i = 0; i < children.size(); i++) {
            FilteredTreeNode child = (FilteredTreeNode) children.get(i);
            if (child == target || child.isNodeDescendant(target)) {
                keepBranch(child, target);
            } else {
                node.remove(child);
            }
        }
    }

    private static FilteredTreeNode copyTree(FilteredTreeNode source) {
        Object data = source.getUserObject();
        FilteredTreeNode copy = new FilteredTreeNode(data instanceof NodeData ? ((NodeData) data).clone() : data);
        for (Enumeration e = source.children(); e.hasMoreElements(); ) {
            copy.add(copyTree((FilteredTreeNode) e.nextElement()));
        }
        return copy;
    }

    private static FilteredTreeNode buildNode(short kind, Element element) {
        FilteredTreeNode node = new FilteredTreeNode(createNodeData(kind, element));
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element && "object".equals(child.getNodeName())) {
                node.add(buildNode(kind, (Element) child));
            }
        }
        return node;
    }

    /** The node data class of each kind of tree, filled from the element's attributes. */
    private static NodeData createNodeData(short kind, Element element) {
        short nodeType = (short) intAttribute(element, "type", 1);
        int id = intAttribute(element, "id", 0);
        String name = element == null ? "" : element.getAttribute("name");
        NodeData data;
        switch (kind) {
            case 1: data = new UserNodeData(nodeType, id, name); break;
            case 2: data = new SutNodeData(nodeType, id, name); break;
            case 3: data = new AgentNodeData(nodeType, id, name); break;
            case 4: data = new NodeStats(nodeType, id, name); break;
            case 5: data = newNodeData("SpecNode", nodeType, id, name); break;
            case 7: data = new ItemInfo(nodeType, id, name); break;
            case 8: data = new CampaignNodeStats(nodeType, id, name); break;
            case 9: data = newNodeData("DefectNodeData3", nodeType, id, name); break;
            case 10: data = new DocumentNode(nodeType, id, name); break;
            case 11: data = new ItemData(nodeType, id, name); break;
            case 14: data = new Item(nodeType, id, name); break;
            case 15: data = new CalendarNodeData(nodeType, id, name); break;
            case 16: data = newNodeData("DefectNodeData2", nodeType, id, name); break;
            default: data = new NodeData(nodeType, id, name) {}; break;
        }
        if (element != null) {
            for (int i = 0; i < element.getAttributes().getLength(); i++) {
                Node attribute = element.getAttributes().item(i);
                data.setAttribute(attribute.getNodeName(), attribute.getNodeValue());
            }
        }
        return data;
    }

    /**
     * A node data of the named class of this package, made with its (short type, int id, String
     * name) constructor; a plain NodeData when that class is not part of the build.
     */
    private static NodeData newNodeData(String simpleName, short type, int id, String name) {
        try {
            return (NodeData) Class.forName("unnamed." + simpleName).getConstructor(short.class, int.class, String.class)
                    .newInstance(Short.valueOf(type), Integer.valueOf(id), name);
        } catch (ReflectiveOperationException | LinkageError e) {
            return new NodeData(type, id, name) {};
        }
    }

    private static int intAttribute(Element element, String name, int defaultValue) {
        try {
            return Integer.parseInt(element.getAttribute(name).trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    /**
     * Fills the lookup tables of the tree below (and including) the node: nodes maps the key of
     * each node (NodeData.getUniqueId()) to the first node with that key, counts maps it to the
     * number of nodes with that key.
     */
    public static void indexNodes(FilteredTreeNode node, Hashtable nodes, Hashtable counts) {
        if (node.getUserObject() instanceof NodeData) {
            String key = ((NodeData) node.getUserObject()).getUniqueId();
            if (!nodes.containsKey(key)) {
                nodes.put(key, node);
            }
            Integer count = (Integer) counts.get(key);
            counts.put(key, Integer.valueOf(count == null ? 1 : count.intValue() + 1));
        }
        for (Enumeration e = node.children(); e.hasMoreElements(); ) {
            indexNodes((FilteredTreeNode) e.nextElement(), nodes, counts);
        }
    }

    public static void populate(FilteredTreeNode node, Hashtable nodes, Hashtable counts) { indexNodes(node, nodes, counts); }
    public static void fillIndexes(FilteredTreeNode node, Hashtable nodes, Hashtable counts) { indexNodes(node, nodes, counts); }
    public static void fillTables(FilteredTreeNode node, Hashtable nodes, Hashtable counts) { indexNodes(node, nodes, counts); }
    public static void collectStats(FilteredTreeNode node, Hashtable nodes, Hashtable counts) { indexNodes(node, nodes, counts); }
    public static void indexTree(FilteredTreeNode node, Hashtable nodes, Hashtable counts) { indexNodes(node, nodes, counts); }
    public static void populateMaps(FilteredTreeNode node, Hashtable nodes, Hashtable counts) { indexNodes(node, nodes, counts); }
    public static void populateNodes(FilteredTreeNode node, Hashtable nodes, Hashtable counts) { indexNodes(node, nodes, counts); }
    public static void collectNodes(FilteredTreeNode node, Hashtable nodes, Hashtable counts) { indexNodes(node, nodes, counts); }
    public static void collectMembers(FilteredTreeNode node, Hashtable nodes, Hashtable counts) { indexNodes(node, nodes, counts); }
    public static void collectFolders(FilteredTreeNode node, Hashtable nodes, Hashtable counts) { indexNodes(node, nodes, counts); }

    private static Vector childrenOf(FilteredTreeNode node) {
        Vector children = new Vector();
        for (Enumeration e = node.children(); e.hasMoreElements(); ) {
            children.add(e.nextElement());
        }
        return children;
    }

    // parts built by the subclass -----------------------------------------------------------------

    public TreeTable getTable() { return treeTable != null ? treeTable : table; }
    public TreeTable getTreeTable() { return getTable(); }

    public TableModelBase getModel() {
        return tableModel != null ? tableModel : treeModel != null ? treeModel : model != null ? model : columnSpec != null ? columnSpec : columnModel;
    }

    public JPanel getPanel() {
        return panel != null ? panel : mainPanel != null ? mainPanel : tablePanel != null ? tablePanel : treePanel;
    }

    public JPanel getView() { return getPanel(); }
    public JPanel getContainer() { return getPanel(); }
    public JPanel getTreeComponent() { return getPanel(); }
    public JPanel getComponent() { return getPanel(); }
    public JPanel getTreePanel() { return getPanel(); }
    public JPanel getMainComponent() { return getPanel(); }

    public JScrollPane getScrollPane() { return scrollPane; }

    /** The tree drawn in the first column, or null before the table is built. */
    private JTree tree() { return getTable() == null ? null : getTable().getTree(); }

    public FilteredTreeNode getRootNode() { return rootNode != null ? rootNode : root; }

    public short getTreeType() { return treeType != 0 ? treeType : type != 0 ? type : kind; }

    /** Key to node table given to the build (an own empty one until the build gives one). */
    public Hashtable getNodeMap() {
        Hashtable[] tables = {nodeMap, instances, nodeStates, statsMap, attributes, nodeSummaries, loadedExternalNodes, nodeTypes, objectIdMap, nodeLookup};
        Hashtable table = firstOf(tables);
        if (table == null) {
            if (ownNodes == null) {
                ownNodes = new Hashtable();
            }
            table = ownNodes;
        }
        return table;
    }

    /** The second lookup table given to the build (key to number of nodes with that key). */
    public Hashtable getCountMap() {
        Hashtable[] tables = {typeMap, synchronizations, otherStates, absenceMap, getters, countSummaries, uniqueIdentifiers, nodeIds, optionMap, nodeIndex};
        Hashtable table = firstOf(tables);
        if (table == null) {
            if (ownCounts == null) {
                ownCounts = new Hashtable();
            }
            table = ownCounts;
        }
        return table;
    }

    private static Hashtable firstOf(Hashtable[] tables) {
        for (int i = 0; i < tables.length; i++) {
            if (tables[i] != null) {
                return tables[i];
            }
        }
        return null;
    }

    public Hashtable getNodeIndex() { return getNodeMap(); }
    public Hashtable getNodesByKey() { return getNodeMap(); }
    public Hashtable getNodeTable() { return getNodeMap(); }

    /** Node of the given key, or null. */
    public FilteredTreeNode findNode(String key) {
        return key == null ? null : (FilteredTreeNode) getNodeMap().get(key);
    }

    /** Adds the node to the lookup tables. */
    public void registerNode(FilteredTreeNode node) {
        if (node.getUserObject() instanceof NodeData) {
            String key = ((NodeData) node.getUserObject()).getUniqueId();
            if (!getNodeMap().containsKey(key)) {
                getNodeMap().put(key, node);
            }
            Integer count = (Integer) getCountMap().get(key);
            getCountMap().put(key, Integer.valueOf(count == null ? 1 : count.intValue() + 1));
        }
    }

    public void prepareNode(FilteredTreeNode node) { registerNode(node); }

    // toolbar ---------------------------------------------------------------------------------------

    /** The toolbar above the table; each subclass overrides one of these four names. */
    public ToolbarPanel getToolbar() { return (ToolbarPanel) overridden(TOOLBAR_GETTERS, new Class[0], new Object[0]); }
    public ToolbarPanel getToolBar() { return (ToolbarPanel) overridden(TOOLBAR_GETTERS, new Class[0], new Object[0]); }
    public ToolbarPanel getHeader() { return (ToolbarPanel) overridden(TOOLBAR_GETTERS, new Class[0], new Object[0]); }
    public ToolbarPanel getNavigationBar() { return (ToolbarPanel) overridden(TOOLBAR_GETTERS, new Class[0], new Object[0]); }

    private static final String[] TOOLBAR_GETTERS = {"getToolbar", "getToolBar", "getHeader", "getNavigationBar"};

    // checked state ---------------------------------------------------------------------------------

    private static final String[] SET_STATE_HOOKS = {"setSelectState", "setNodeSelectState", "setSelectStateAll", "setSelectStateRecursive"};
    private static final String[] UPDATE_STATE_HOOKS = {"updateSelectState", "updateNodeSelectState", "checkSelectState"};
    private static final String[] PATH_HOOKS = {"selectPath", "onPathSelected", "onSelectionChanged", "onTreePathChanged"};

    /**
     * Sets the state of the node and of all its descendants. Subclasses whose node data keep the
     * state their own way override one of the four hook names (setSelectState, setNodeSelectState,
     * setSelectStateAll, setSelectStateRecursive); the base sets the NodeData selection state.
     */
    public void setNodeState(FilteredTreeNode node, short state) {
        if (node == null) {
            return;
        }
        Class[] types = {FilteredTreeNode.class, short.class};
        Object[] args = {node, Short.valueOf(state)};
        if (overriddenMethod(SET_STATE_HOOKS, types) != null) {
            overridden(SET_STATE_HOOKS, types, args);
            return;
        }
        if (node.getUserObject() instanceof NodeData) {
            ((NodeData) node.getUserObject()).setSelectionState(state);
        }
        for (Enumeration e = node.children(); e.hasMoreElements(); ) {
            setNodeState((FilteredTreeNode) e.nextElement(), state);
        }
    }

    public void setSelectState(FilteredTreeNode node, short state) { setNodeState(node, state); }
    public void setNodeSelectState(FilteredTreeNode node, short state) { setNodeState(node, state); }
    public void setSelectStateAll(FilteredTreeNode node, short state) { setNodeState(node, state); }
    public void setSelectStateRecursive(FilteredTreeNode node, short state) { setNodeState(node, state); }
    public void setNodeSelectionState(FilteredTreeNode node, short state) { setNodeState(node, state); }
    public void setChildrenState(FilteredTreeNode node, short state) { setNodeState(node, state); }

    /**
     * Derives the state of the node from its direct children: 2 when all are selected, 1 when none
     * is, 3 otherwise; a node without children keeps its state. Overridden under the hook names
     * updateSelectState, updateNodeSelectState or checkSelectState.
     */
    public void updateStateFromChildren(FilteredTreeNode node) {
        if (node == null) {
            return;
        }
        Class[] types = {FilteredTreeNode.class};
        if (overriddenMethod(UPDATE_STATE_HOOKS, types) != null) {
            overridden(UPDATE_STATE_HOOKS, types, new Object[] {node});
            return;
        }
        if (!(node.getUserObject() instanceof NodeData) || node.getChildCount() == 0) {
            return;
        }
        boolean selected = false, unselected = false;
        for (Enumeration e = node.children(); e.hasMoreElements(); ) {
            Object child = ((FilteredTreeNode) e.nextElement()).getUserObject();
            short state = child instanceof NodeData ? ((NodeData) child).getSelectionState() : 1;
            selected |= state != 1;
            unselected |= state != 2;
        }
        ((NodeData) node.getUserObject()).setSelectionState(selected && !unselected ? (short) 2 : !selected ? (short) 1 : (short) 3);
    }

    public void updateSelectState(FilteredTreeNode node) { updateStateFromChildren(node); }
    public void updateNodeSelectState(FilteredTreeNode node) { updateStateFromChildren(node); }
    public void checkSelectState(FilteredTreeNode node) { updateStateFromChildren(node); }

    /** Derives the state of the node, then of each of its ancestors, from their children. */
    public void updateParentStates(FilteredTreeNode node) {
        for (FilteredTreeNode n = node; n != null; n = (FilteredTreeNode) n.getParent()) {
            updateStateFromChildren(n);
        }
    }

    public void updateParentState(FilteredTreeNode node) { updateParentStates(node); }
    public void refreshSelectionState(FilteredTreeNode node) { updateParentStates(node); }
    public void propagateToParent(FilteredTreeNode node) { updateParentStates(node); }

    public void propagateToChildren(FilteredTreeNode node) {
        if (node != null && node.getUserObject() instanceof NodeData) {
            setNodeState(node, ((NodeData) node.getUserObject()).getSelectionState());
        }
    }

    /** Shows the node again after its data changed. */
    public void updateNodeState(FilteredTreeNode node) {
        if (getModel() != null && node != null) {
            getModel().nodeChanged(node);
        }
        refreshTable();
    }

    public void updateNode(FilteredTreeNode node) { updateNodeState(node); }

    public short getSelectionMode() { return selectionMode; }

    /** Gives the state to each of the nodes (and their subtrees), then updates their ancestors. */
    public void selectNodes(Vector nodes, short state) {
        for (int i = 0; i < nodes.size(); i++) {
            FilteredTreeNode node = (FilteredTreeNode) nodes.get(i);
            setNodeState(node, state);
            updateParentStates((FilteredTreeNode) node.getParent());
        }
        refreshTable();
    }

    public void setSelectedNodes(Vector nodes, short state) { selectNodes(nodes, state); }
    public void setSelectState(Vector nodes, short state) { selectNodes(nodes, state); }

    /** Nodes in state 2 (of every type when type is negative). */
    public Vector getSelectedNodes(short type) {
        Vector nodes = new Vector();
        if (getRootNode() != null) {
            collectChecked(getRootNode(), type, nodes);
        }
        return nodes;
    }

    private static void collectChecked(FilteredTreeNode node, short type, Vector nodes) {
        Object data = node.getUserObject();
        if (data instanceof NodeData && ((NodeData) data).getSelectionState() == 2
                && (type < 0 || ((NodeData) data).getType() == type)) {
            nodes.add(node);
        }
        // The children that a filter hides (FilteredTreeNode.allChildren) count too.
        for (Enumeration e = node.allChildren(); e.hasMoreElements(); ) {
            collectChecked((FilteredTreeNode) e.nextElement(), type, nodes);
        }
    }

    /** Ids (Integer, each once) of the nodes of the type in state 2. */
    public Vector getSelectedIds(short type) {
        Vector ids = new Vector();
        Vector nodes = getSelectedNodes(type);
        for (int i = 0; i < nodes.size(); i++) {
            Integer id = Integer.valueOf(((NodeData) ((FilteredTreeNode) nodes.get(i)).getUserObject()).getId());
            if (!ids.contains(id)) {
                ids.add(id);
            }
        }
        return ids;
    }

    public Vector getCheckedItems(short type) { return getSelectedIds(type); }
    public Vector getSelection(short type) { return getSelectedIds(type); }
    public Vector getSelectedNodeIds(short type) { return getSelectedIds(type); }

    /** Keys of the nodes of the type in state 2. */
    public Vector getSelectedKeys(short type) {
        Vector keys = new Vector();
        Vector nodes = getSelectedNodes(type);
        for (int i = 0; i < nodes.size(); i++) {
            keys.add(((NodeData) ((FilteredTreeNode) nodes.get(i)).getUserObject()).getUniqueId());
        }
        return keys;
    }

    /** All nodes in state 2. */
    public Vector getCheckedNodes() { return getSelectedNodes((short) -1); }
    public Vector getSelection() { return getCheckedNodes(); }

    public FilteredTreeNode getCheckedNode() { return checkedNode; }
    public void setCheckedNode(FilteredTreeNode node) { checkedNode = node; }
    public FilteredTreeNode getHighlightedNode() { return highlightedNode; }
    public void setHighlightedNode(FilteredTreeNode node) { highlightedNode = node; }
    public FilteredTreeNode getEditedNode() { return editedNode; }
    public void setEditedNode(FilteredTreeNode node) { editedNode = node; }
    public FilteredTreeNode getLastSelected() { return lastSelected; }

    /** Whether a node is below another one. */
    public boolean isDescendant(FilteredTreeNode node, FilteredTreeNode ancestor) {
        return node != null && ancestor != null && ancestor.isNodeDescendant(node);
    }

    /** Hides the nodes in state 1 (and whatever is below them), or shows every node again. */
    public void showOnlySelected(boolean onlySelected) {
        showOnly(onlySelected ? new NodeFilter() {
            @Override
            public boolean accept(Object data) {
                return !(data instanceof NodeData) || ((NodeData) data).getSelectionState() != 1;
            }
        } : new NodeFilter() {
            @Override
            public boolean accept(Object data) {
                return true;
            }
        });
    }

    /** Shows only the nodes that the filter keeps (FilteredTreeNode.applyFilter), the tree shown anew. */
    public void showOnly(NodeFilter filter) {
        if (getRootNode() == null) {
            return;
        }
        getRootNode().applyFilter(filter);
        if (getModel() != null) {
            getModel().reload();
        }
    }

    // row selection ---------------------------------------------------------------------------------

    /** Node of the selected row (the lead one), or null. */
    public FilteredTreeNode getSelectedNode() {
        JTree tree = tree();
        TreePath path = tree == null ? null : tree.getSelectionPath();
        return path == null ? null : (FilteredTreeNode) path.getLastPathComponent();
    }

    /** Nodes of the selected rows (what the move, copy and delete panels act on). */
    public Vector getNodes() { return getSelectedNodes(); }

    public FilteredTreeNode getFirstSelectedNode() {
        Vector nodes = getSelectedNodes();
        return nodes.isEmpty() ? null : (FilteredTreeNode) nodes.get(0);
    }

    /** Nodes of the selected rows, top to bottom. */
    public Vector getSelectedNodes() {
        Vector nodes = new Vector();
        JTree tree = tree();
        int[] rows = tree == null ? null : tree.getSelectionRows();
        if (rows != null) {
            java.util.Arrays.sort(rows);
            for (int i = 0; i < rows.length; i++) {
                nodes.add(tree.getPathForRow(rows[i]).getLastPathComponent());
            }
        }
        return nodes;
    }

    /** Selects the rows of the nodes, opening their parents. */
    public void setSelectedNodes(Vector nodes) {
        JTree tree = tree();
        if (tree == null) {
            return;
        }
        TreePath[] paths = new TreePath[nodes.size()];
        for (int i = 0; i < paths.length; i++) {
            paths[i] = new TreePath(((FilteredTreeNode) nodes.get(i)).getPath());
            tree.makeVisible(paths[i]);
        }
        tree.setSelectionPaths(paths);
    }

    /** Selects the node's row, opening its parents and scrolling to it. */
    public void selectNode(FilteredTreeNode node) {
        selectNode(node, true);
    }

    public void selectNode(FilteredTreeNode node, boolean scroll) {
        JTree tree = tree();
        if (tree == null || node == null) {
            return;
        }
        TreePath path = new TreePath(node.getPath());
        tree.makeVisible(path);
        tree.setSelectionPath(path);
        if (scroll && getTable() != null) {
            int row = tree.getRowForPath(path);
            if (row >= 0) {
                getTable().scrollRectToVisible(getTable().getCellRect(row, 0, true));
            }
        }
        lastSelected = node;
    }

    /** Selects the node of the given key, if the tree holds one. */
    public void selectNode(String key) {
        selectNode(findNode(key));
    }

    public void select(FilteredTreeNode node) { selectNode(node); }
    public void setSelectedNode(FilteredTreeNode node) { selectNode(node); }

    /**
     * Selects the path in the tree. Subclasses with their own selection listener override this
     * under one of the names selectPath, onPathSelected, onSelectionChanged, onTreePathChanged.
     */
    public void selectTreePath(TreePath path) {
        Class[] types = {TreePath.class};
        if (overriddenMethod(PATH_HOOKS, types) != null) {
            overridden(PATH_HOOKS, types, new Object[] {path});
            return;
        }
        if (path != null && path.getLastPathComponent() instanceof FilteredTreeNode) {
            selectNode((FilteredTreeNode) path.getLastPathComponent());
        }
    }

    public void selectPath(TreePath path) { selectTreePath(path); }
    public void onPathSelected(TreePath path) { selectTreePath(path); }
    public void onSelectionChanged(TreePath path) { selectTreePath(path); }
    public void onTreePathChanged(TreePath path) { selectTreePath(path); }

    public void selectPath(TreePath path, boolean scroll) {
        if (path != null && path.getLastPathComponent() instanceof FilteredTreeNode) {
            selectNode((FilteredTreeNode) path.getLastPathComponent(), scroll);
        }
    }

    // expansion ---------------------------------------------------------------------------------

    /** Opens every node. */
    public void expandAll() {
        if (getTable() != null) {
            getTable().expandAll();
        }
    }

    public void expandTree() { expandAll(); }

    /** Closes every node below the root. */
    public void collapseAll() {
        if (getTable() != null) {
            getTable().collapseAll();
        }
    }

    /** Opens the node's parents so that its row is shown, and the node itself. */
    public void expand(FilteredTreeNode node) {
        JTree tree = tree();
        if (tree != null && node != null) {
            tree.expandPath(new TreePath(node.getPath()));
        }
    }

    public void expandNode(FilteredTreeNode node) { expand(node); }

    /** Opens the parents of the node so that its row is shown. */
    public void makeVisible(FilteredTreeNode node) {
        JTree tree = tree();
        if (tree != null && node != null) {
            tree.makeVisible(new TreePath(node.getPath()));
        }
    }

    public void expandToNode(FilteredTreeNode node) { makeVisible(node); }
    public void showNode(FilteredTreeNode node) { makeVisible(node); }

    /** Shows every node in state 2. */
    public void expandSelected() {
        Vector nodes = getCheckedNodes();
        for (int i = 0; i < nodes.size(); i++) {
            makeVisible((FilteredTreeNode) nodes.get(i));
        }
    }

    public void expandSelection() { expandSelected(); }
    public void expandSelectedNodes() { expandSelected(); }

    /** Opens the node's parents and scrolls the table to its row. */
    public void scrollToNode(FilteredTreeNode node) {
        JTree tree = tree();
        if (tree == null || node == null) {
            return;
        }
        TreePath path = new TreePath(node.getPath());
        tree.makeVisible(path);
        int row = tree.getRowForPath(path);
        if (row >= 0) {
            getTable().scrollRectToVisible(getTable().getCellRect(row, 0, true));
        }
    }

    /** Gives the nodes the state (as selectNodes does) and shows them. */
    public void expandNodes(Vector nodes, short state) {
        selectNodes(nodes, state);
        for (int i = 0; i < nodes.size(); i++) {
            makeVisible((FilteredTreeNode) nodes.get(i));
        }
    }

    public void applyFilter(Vector nodes, short state) { expandNodes(nodes, state); }
    public void expandNodes() { expandAll(); }

    // editing -----------------------------------------------------------------------------------------

    public FilteredTreeNode getCurrentNode() { return getSelectedNode(); }
    public FilteredTreeNode getRoot() { return getRootNode(); }
    public Hashtable getObjectIdMap() { return getNodeMap(); }
    public JPanel getMainPanel() { return getPanel(); }

    /** Adds the node (and its subtree) below the parent, or below the root when parent is null. */
    public void addNode(FilteredTreeNode node, FilteredTreeNode parent) {
        FilteredTreeNode target = parent != null ? parent : getRootNode();
        if (target == null || node == null) {
            return;
        }
        target.add(node);
        indexNodes(node, getNodeMap(), getCountMap());
        reloadNode(target);
        makeVisible(node);
    }

    /**
     * Adds the node below the selected node (the root when none is selected); a node the tree
     * already holds (itself or one of its key) is selected instead.
     */
    public void addNode(FilteredTreeNode node) {
        FilteredTreeNode held = node == null || !(node.getUserObject() instanceof NodeData) ? null : findNode(((NodeData) node.getUserObject()).getUniqueId());
        if (node != null && (node.getRoot() == getRootNode() || held != null)) {
            selectNode(held != null ? held : node);
            return;
        }
        addNode(node, getSelectedNode());
    }
    public void addChildNode(FilteredTreeNode node, FilteredTreeNode parent) { addNode(node, parent); }
    public void addChild(FilteredTreeNode node, FilteredTreeNode parent) { addNode(node, parent); }

    /**
     * Adds a copy of the application's cached node of that key (with its subtree) below the node
     * holding its parent's key, or below the root. Nothing when the cache has no such node or the
     * tree holds one of that key already.
     */
    public void addNode(String key) {
        Hashtable cache = AppConfig.getNodesByKey();
        FilteredTreeNode source = cache == null ? null : (FilteredTreeNode) cache.get(key);
        if (source == null || findNode(key) != null) {
            return;
        }
        FilteredTreeNode parent = null;
        if (source.getParent() != null && ((FilteredTreeNode) source.getParent()).getUserObject() instanceof NodeData) {
            parent = findNode(((NodeData) ((FilteredTreeNode) source.getParent()).getUserObject()).getUniqueId());
        }
        addNode(copyTree(source), parent);
    }

    /** Removes the node (and its subtree) from the tree. */
    public void removeNode(FilteredTreeNode node) {
        FilteredTreeNode parent = node == null ? null : (FilteredTreeNode) node.getParent();
        if (parent == null) {
            return;
        }
        parent.remove(node);
        unindexNodes(node);
        reloadNode(parent);
    }

    /** Takes the node and its whole subtree (hidden children too) out of the lookup tables. */
    private void unindexNodes(FilteredTreeNode node) {
        if (node.getUserObject() instanceof NodeData) {
            String key = ((NodeData) node.getUserObject()).getUniqueId();
            if (getNodeMap().get(key) == node) {
                getNodeMap().remove(key);
            }
            Integer count = (Integer) getCountMap().get(key);
            if (count != null && count.intValue() > 1) {
                getCountMap().put(key, Integer.valueOf(count.intValue() - 1));
            } else if (count != null) {
                getCountMap().remove(key);
            }
        }
        for (Enumeration e = node.allChildren(); e.hasMoreElements(); ) {
            unindexNodes((FilteredTreeNode) e.nextElement());
        }
    }

    /** Shows the node's children again after they changed, keeping the open nodes open. */
    public void reloadNode(FilteredTreeNode node) {
        JTree tree = tree();
        if (node == null || getModel() == null) {
            return;
        }
        Vector expanded = new Vector();
        if (tree != null) {
            Enumeration e = tree.getExpandedDescendants(new TreePath(node.getPath()));
            while (e != null && e.hasMoreElements()) {
                expanded.add(e.nextElement());
            }
        }
        // nodeStructureChanged drops the selection: it is put back, so the next pick is a change.
        TreePath[] selected = (tree == null) ? null : tree.getSelectionPaths();
        getModel().nodeStructureChanged(node);
        for (int i = 0; tree != null && i < expanded.size(); i++) {
            tree.expandPath((TreePath) expanded.get(i));
        }
        Vector kept = new Vector();
        for (int i = 0; selected != null && i < selected.length; i++) {
            Object last = selected[i].getLastPathComponent();
            // A node removed from the tree (a deleted item) is not selected again.
            if ((last instanceof FilteredTreeNode) && (((FilteredTreeNode) last).getRoot() == node.getRoot())) {
                kept.add(selected[i]);
            }
        }
        if (!kept.isEmpty()) {
            tree.setSelectionPaths((TreePath[]) kept.toArray(new TreePath[kept.size()]));
        }
        refreshTable();
    }

    /** Shows the whole tree again, keeping the open nodes open or closing them all. */
    public void reload(boolean keepExpansion) {
        if (keepExpansion) {
            reloadNode(getRootNode());
        } else if (getModel() != null) {
            getModel().reload();
        }
    }

    public void reload() { reload(true); }
    public void refresh(boolean keepExpansion) { reload(keepExpansion); }
    public void reloadTree(boolean keepExpansion) { reload(keepExpansion); }
    public void rebuild(boolean keepExpansion) { reload(keepExpansion); }

    public void updateSelectedNode() { updateNodeState(getSelectedNode()); }

    /** First node below the root (or the root) whose name is the given one. */
    public FilteredTreeNode findCategoryNode(String name) {
        if (getRootNode() == null) {
            return null;
        }
        for (Enumeration e = getRootNode().preorderEnumeration(); e.hasMoreElements(); ) {
            FilteredTreeNode node = (FilteredTreeNode) e.nextElement();
            if (node.getUserObject() instanceof NodeData && ((NodeData) node.getUserObject()).getName().equals(name)) {
                return node;
            }
        }
        return null;
    }

    public void selectCampaign(String key) { selectNode(key); }

    public Vector getCheckedNodes(short type) { return getSelectedNodes(type); }

    /** Whether the tree below the node is valid; subclasses that check it declare validateTree. */
    public boolean checkTree(FilteredTreeNode node) {
        Object valid = overridden(new String[] {"validateTree"}, new Class[] {FilteredTreeNode.class}, new Object[] {node});
        return valid == null || ((Boolean) valid).booleanValue();
    }

    /**
     * Builds with excluded types; the subclass's five-argument build (short, Vector,
     * FilteredTreeNode, Hashtable, Hashtable) under whichever name it declares it.
     */
    public void buildFilteredTree(short kind, Vector types, FilteredTreeNode root, Hashtable nodes, Hashtable counts) {
        overridden(new String[] {"buildTree", "buildTreeWithSelection", "buildTreeWithVector", "buildFilteredTree"},
                new Class[] {short.class, Vector.class, FilteredTreeNode.class, Hashtable.class, Hashtable.class},
                new Object[] {Short.valueOf(kind), types, root, nodes, counts});
    }

    // display -----------------------------------------------------------------------------------------

    /** Repaints the table with the current node data. */
    public void refreshTable() {
        if (getTable() != null) {
            getTable().revalidate();
            getTable().repaint();
        }
    }

    public void refresh() { refreshTable(); }
    public void refreshTree() { refreshTable(); }
    public void refreshView() { refreshTable(); }

    /** Text of a node for traces: its user object. */
    public String getNodeLabel(FilteredTreeNode node) {
        return node == null ? "null" : "\"" + node + "\"";
    }

    public String describeNode(FilteredTreeNode node) { return getNodeLabel(node); }
    public String nodeToString(FilteredTreeNode node) { return getNodeLabel(node); }
    public String describe(FilteredTreeNode node) { return getNodeLabel(node); }

    /** Path of a node for traces, e.g. "[root, folder, node]". */
    public String getNodePath(FilteredTreeNode node) {
        return node == null ? "null" : new TreePath(node.getPath()).toString();
    }

    /**
     * Set by a subclass when its owner uses the tree's row selection (a selection dialog, a
     * configuration or patch view...).
     */
    public void setSelectionEnabled(boolean enabled) { selectionEnabled = enabled; }
    public boolean isSelectionEnabled() { return selectionEnabled; }
    public void enableSelection(boolean enabled) { setSelectionEnabled(enabled); }
    public void setDialogMode(boolean enabled) { setSelectionEnabled(enabled); }
    public void configureTree(boolean enabled) { setSelectionEnabled(enabled); }
    public void setEditable(boolean enabled) { setSelectionEnabled(enabled); }
    public void setProjectMode(boolean enabled) { setSelectionEnabled(enabled); }
    public void setPatchMode(boolean enabled) { setSelectionEnabled(enabled); }

    // overridden hooks -----------------------------------------------------------------------------

    /** The first of the named methods that the subclass overrides, or null. */
    private Method overriddenMethod(String[] names, Class[] types) {
        for (int i = 0; i < names.length; i++) {
            try {
                Method method = getClass().getMethod(names[i], types);
                if (method.getDeclaringClass() != TreeBuilder.class) {
                    return method;
                }
            } catch (NoSuchMethodException e) {
                // not declared under this name
            }
        }
        return null;
    }

    /** Calls the first of the named methods that the subclass overrides; null when there is none. */
    private Object overridden(String[] names, Class[] types, Object[] args) {
        Method method = overriddenMethod(names, types);
        if (method == null) {
            return null;
        }
        try {
            return method.invoke(this, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new IllegalStateException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    // owners of a folder (FolderDetailPanel) ------------------------------------------------------

    /** Id of the company (node type 13) the node is in, or -1 when it is in none. */
    public int getCompanyId(FilteredTreeNode node) {
        return ancestorId(node, (short) 13);
    }

    /** Id of the test category (node type 2) the node is in, or -1 when it is in none. */
    public int getCategoryId(FilteredTreeNode node) {
        return ancestorId(node, (short) 2);
    }

    private static int ancestorId(FilteredTreeNode node, short type) {
        for (FilteredTreeNode n = node; n != null; n = (FilteredTreeNode) n.getParent()) {
            if (n.getUserObject() instanceof NodeData && ((NodeData) n.getUserObject()).getType() == type) {
                return ((NodeData) n.getUserObject()).getId();
            }
        }
        return -1;
    }


    /** The nodes of the selected rows (the SUTs that DeleteSutPanel deletes). */
    public Vector getAllNodes() { return getSelectedNodes(); }

    /** Ids of the checked nodes of the type (CreateDefectPanel's users trees). */
    public Vector getCheckedIds(short type) { return getSelectedIds(type); }


    /** The nodes picked in the tree (the documents of the documents tab that DeleteAttachmentPanel deletes). */
    public Vector getRootChildren() { return getSelectedNodes(); }
}
