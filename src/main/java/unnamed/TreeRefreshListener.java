package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.BorderLayout;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Tree table of items read from XML (nested object elements with type, id and name attributes,
 * as DefaultXml gives the rights), each with a check box: UserRightsPanel marks the rights of a
 * profile in it. Kind 0 lets the user tick the boxes (CheckBoxCellEditor2 reports each change
 * through itemSelected/itemDeselected, and the ticked ids are kept); any other kind only shows
 * them.
 */
public class TreeRefreshListener extends TreeBuilder implements PanelActions {

	private final SelectionOnlyView owner;
	private ToolbarPanel toolbar;
	/** Ids of the items ticked since the tree was built. */
	private final Vector items = new Vector();

	public TreeRefreshListener(SelectionOnlyView owner) {
		this.owner = owner;
	}

	/** Builds the tree of the XML element (or document) and the panel showing it. */
	public void buildTree(short kind, Node xml) {
		CTraceUtils.trace((short) 3, true, "[xml tree fact ]  ", "   > building tree...");
		this.kind = kind;
		if (xml instanceof Document) {
			xml = ((Document) xml).getDocumentElement();
		}
		rootNode = (xml instanceof Element) ? createNode((Element) xml) : new FilteredTreeNode(new ItemNodeData((short) 20, 0, ""));
		nodeMap = new Hashtable();
		typeMap = new Hashtable();
		indexNodes(rootNode, nodeMap, typeMap);

		tableModel = new ItemTreeModel();
		tableModel.setRoot(rootNode);
		table = new TreeTable(tableModel);
		table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.getTableHeader().setReorderingAllowed(false);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		table.getColumnModel().getColumn(1).setPreferredWidth(22);
		table.getColumnModel().getColumn(1).setMinWidth(22);
		table.getColumnModel().getColumn(1).setMaxWidth(22);
		table.getTree().setUI(new CellColors((short) 21, false));
		table.getTree().setCellRenderer(new NodeRenderer(false));
		table.getColumnModel().getColumn(1).setCellRenderer(new FolderCheckCellRenderer(table, false));
		if (kind == 0) {
			table.getColumnModel().getColumn(1).setCellEditor(new CheckBoxCellEditor2(table, this));
		}

		scrollPane = new JScrollPane(table);
		scrollPane.getViewport().setBackground(CellColors.getBackground(false));
		long[] buttons = new long[17];
		buttons[0] += 1L;
		buttons[0] += 2L;
		toolbar = new ToolbarPanel(owner, this, buttons, (short) 21, typeMap);
		panel = new JPanel(new BorderLayout());
		panel.setBorder(AppConfig.treePanelBorder);
		panel.add(toolbar.getPanel(), BorderLayout.NORTH);
		panel.add(scrollPane, BorderLayout.CENTER);
	}

	public void loadTree(short kind, Node xml) {
		buildTree(kind, xml);
	}

	private static FilteredTreeNode createNode(Element element) {
		ItemNodeData data = new ItemNodeData((short) number(element.getAttribute("type")), number(element.getAttribute("id")),
			element.getAttribute("name"));
		for (int i = 0; i < element.getAttributes().getLength(); i++) {
			Node attribute = element.getAttributes().item(i);
			data.setAttribute(attribute.getNodeName(), attribute.getNodeValue());
		}
		FilteredTreeNode node = new FilteredTreeNode(data);
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
			if ((child instanceof Element) && "object".equals(child.getNodeName())) {
				node.add(createNode((Element) child));
			}
		}
		return node;
	}

	private static int number(String text) {
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Opens every node. */
	public void expandTree() {
		expandAll();
	}

	/** Gives every node the check state (1 unselected, 2 selected). */
	public void setStateOfAll(short state) {
		if (rootNode != null) {
			for (Enumeration e = rootNode.preorderEnumeration(); e.hasMoreElements(); ) {
				((NodeData) ((FilteredTreeNode) e.nextElement()).getUserObject()).setSelectState(state);
			}
		}
	}

	/** Gives the nodes the check state, and their parents the state their children make. */
	public void setStateOf(Vector nodes, short state) {
		for (int i = 0; i < nodes.size(); i++) {
			FilteredTreeNode node = (FilteredTreeNode) nodes.get(i);
			((NodeData) node.getUserObject()).setSelectState(state);
			updateParentStates(node);
		}
	}

	/** Paints the tree again with the current check states. */
	public void repaintTree() {
		refreshTable();
	}

	public void itemSelected(int id) {
		addItem(id);
	}

	public void itemDeselected(int id) {
		removeItem(id);
	}

	public void addItem(int id) {
		Integer item = Integer.valueOf(id);
		if (!items.contains(item)) {
			items.add(item);
		}
	}

	public void removeItem(int id) {
		items.remove(Integer.valueOf(id));
	}

	/** Ids (Integer) of the items ticked since the tree was built. */
	public Vector getItems() {
		return items;
	}

	@Override
	public ToolbarPanel getToolbar() {
		return toolbar;
	}

	/** Two columns: the tree, and the check box of each node. */
	public static class ItemTreeModel extends TableModelBase {
		public ItemTreeModel() {
			super(new String[] {AppConfig.terms.getTerm("label.Name"), ""}, new String[2], new String[2], new String[2],
				new Class[] {IdCell.class, Boolean.class});
		}

		@Override
		public Object getValueAt(Object node, int column) {
			if (column == 1) {
				return Boolean.valueOf(((NodeData) ((FilteredTreeNode) node).getUserObject()).isChecked());
			}
			return super.getValueAt(node, column);
		}

		@Override
		public Class[] getRendererClasses() {
			return new Class[] {null, FolderCheckCellRenderer.class};
		}

		@Override
		public Class[] getEditorClasses() {
			return new Class[] {null, CheckBoxCellEditor2.class};
		}
	}
}
