package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.BorderLayout;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Tree of items with some of them selected: the tree built from root, and as selection the items
 * listed in an XML document (every element with an id attribute, of the node type given by its
 * type attribute or else by the panel) or one item given by its id. As built by its callers,
 * this panel shows the agents tree with the agents listed (monitored servers of a session).
 */
public class NodeSelectionPanel extends AbstractDispPanel implements SelectionOnlyView {
	protected TreeBuilder treeView;
	/** Number of items listed in the selection, including those missing from the tree. */
	protected int nodeCount;
	/** Number of items selected in the tree. */
	protected int itemCount;
	private boolean showingOnlySelected;

	public NodeSelectionPanel(BasePanel2 context, FilteredTreeNode root, Hashtable nodesByKey, Hashtable keysByNode, Node selection) {
		super(context);
		TreeBuilder agents = view("AgentTreePanel", (short) 2, root, nodesByKey, keysByNode);
		show(agents, listed(agents, selection, (short) 24));
	}

	protected NodeSelectionPanel(BasePanel2 context) {
		super(context);
	}

	/**
	 * A users tree (TreeSelectionPanel) of the given kind, built from root: kind 3 picks users or
	 * groups with check boxes, kind 6 one user by its row.
	 */
	protected TreeBuilder userTree(short kind, FilteredTreeNode root, Hashtable nodesByKey, Hashtable keysByNode) {
		TreeSelectionPanel tree = new TreeSelectionPanel(this);
		// The tree's selection handler asks this panel for its view while the tree is built.
		treeView = tree;
		tree.buildTree(kind, root, nodesByKey, keysByNode);
		return tree;
	}

	/**
	 * A SUTs tree (TreeModel) of the given kind, built from root: kind 2 picks a SUT by its row,
	 * kind 8 lists name and version read-only.
	 */
	protected TreeBuilder sutTree(short kind, FilteredTreeNode root, Hashtable nodesByKey, Hashtable keysByNode) {
		TreeModel tree = new TreeModel(this);
		// The tree's selection handler asks this panel for its view while the tree is built.
		treeView = tree;
		tree.buildTree(kind, root, nodesByKey, keysByNode);
		return tree;
	}

	/**
	 * The tree view viewClass (a TreeBuilder built for this panel, with buildTree(short,
	 * FilteredTreeNode, Hashtable, Hashtable)) of the given kind. It is looked up by name because
	 * these views are first-commit classes that the build may still leave out.
	 */
	protected TreeBuilder view(String viewClass, short kind, FilteredTreeNode root, Hashtable nodesByKey, Hashtable keysByNode) {
		try {
			Object tree = Class.forName("unnamed." + viewClass).getConstructor(SelectionOnlyView.class).newInstance(this);
			tree.getClass().getMethod("buildTree", short.class, FilteredTreeNode.class, Hashtable.class, Hashtable.class)
					.invoke(tree, Short.valueOf(kind), root, nodesByKey, keysByNode);
			return (TreeBuilder) tree;
		} catch (Exception e) {
			throw new IllegalStateException("tree view " + viewClass + " unavailable: " + e, e);
		}
	}

	/** Tree nodes of the items listed in selection; counts them in nodeCount. */
	protected Vector listed(TreeBuilder tree, Node selection, short nodeType) {
		Vector nodes = new Vector();
		if (!(selection instanceof Element)) return nodes;
		NodeList list = ((Element) selection).getElementsByTagName("*");
		for (int i = 0; i < list.getLength(); i++) {
			Element e = (Element) list.item(i);
			if (!e.hasAttribute("id")) continue;
			nodeCount++;
			try {
				short type = e.hasAttribute("type") ? Short.parseShort(e.getAttribute("type")) : nodeType;
				FilteredTreeNode node = tree.findNode(NodeData.buildKey(type, Integer.parseInt(e.getAttribute("id"))));
				if (node != null) nodes.add(node);
			} catch (NumberFormatException ex) {
				CTraceUtils.trace((short) 2, true, "[disp selection]  ", "invalid id " + e.getAttribute("id"));
			}
		}
		return nodes;
	}

	/** The tree node of the item id, as a one-item selection. */
	protected Vector single(TreeBuilder tree, short nodeType, int id) {
		Vector nodes = new Vector();
		FilteredTreeNode node = tree.findNode(NodeData.buildKey(nodeType, id));
		if (node != null) nodes.add(node);
		nodeCount = 1;
		return nodes;
	}

	/** Shows tree with the given nodes selected, expanded when they are few. */
	protected void show(TreeBuilder tree, Vector selected) {
		treeView = tree;
		itemCount = selected.size();
		if (!selected.isEmpty()) {
			tree.setSelectedNodes(selected, (short) 2);
			if (selected.size() == 1) tree.selectNode((FilteredTreeNode) selected.get(0));
			if (selected.size() < AppConfig.settings.getMaxNumberSelectedNodesAutoExpanded()) tree.expandSelected();
		}
		panel = new JPanel(new BorderLayout());
		panel.setBorder(AppConfig.panelBorder);
		panel.add(tree.getPanel(), BorderLayout.CENTER);
	}

	public TreeBuilder getTreeView() {
		return treeView;
	}

	public boolean isShowingOnlySelected() {
		return showingOnlySelected;
	}

	public void setShowingOnlySelected(boolean showingOnlySelected) {
		this.showingOnlySelected = showingOnlySelected;
	}

	public int getNodeCount() {
		return nodeCount;
	}

	public int getItemCount() {
		return itemCount;
	}

	public JPanel getDisplayPanel() {
		return getPanel();
	}

	public JPanel getContentPanel() {
		return getPanel();
	}

	public JPanel getView() {
		return getPanel();
	}
}
