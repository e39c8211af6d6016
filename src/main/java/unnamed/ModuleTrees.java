package unnamed;

import com.zenrano.xcommon.CRequirementConfProperties;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Builds the SUT, requirement and specification trees from the database (the module tabs and the
 * coverage panels copy them), with the figures their tree tables show. Requirements come from the
 * external requirement database of requirement.conf when it is selected (requirement type 6).
 */
public class ModuleTrees {

	/** The SUT tree (TreeBuilder kind 2), each node counting the SUTs below it. */
	public static FilteredTreeNode sutTree() {
		FilteredTreeNode root = TreeBuilder.createRootNode((short) 2, DaoRegistry.getConfigDao().getSutTreeXml());
		Hashtable counts = DaoRegistry.getUserDao().getTypeDao();
		for (Enumeration e = root.preorderEnumeration(); e.hasMoreElements(); ) {
			NodeData data = (NodeData) ((FilteredTreeNode) e.nextElement()).getUserObject();
			Object count = counts.get(data.getUniqueId());
			data.setAttribute("count", (count == null) ? "0" : count.toString());
		}
		return root;
	}

	/**
	 * The requirement tree (TreeBuilder kind 4): each requirement with its coverage and the ids of
	 * the items covering it (specifications in the lifecycle, else tests); each folder with the
	 * number of requirements below it (count, requirementNb) and how many of them are covered.
	 */
	public static FilteredTreeNode requirementTree() {
		String xml = (AppConfig.requirementType == 6) ? externalRequirementTreeXml() : DaoRegistry.getConfigDao().getRequirementTreeXml();
		FilteredTreeNode root = TreeBuilder.createRootNode((short) 4, xml);
		Hashtable<Integer, Vector<Integer>> covering = DaoRegistry.getConfigDao().getRequirementCoverageIds(
			AppConfig.settings.isSpecificationInLifecycleEnabled());
		countRequirements(root, covering);
		return root;
	}

	private static int countRequirements(FilteredTreeNode node, Hashtable<Integer, Vector<Integer>> covering) {
		NodeStats data = (NodeStats) node.getUserObject();
		if (data.getType() == 4) {
			Vector<Integer> ids = covering.get(Integer.valueOf(data.getId()));
			data.ids = new ArrayList((ids == null) ? new Vector<Integer>() : ids);
			// the covering items listed in the tree's linked-items column (IdsCellRenderer)
			StringBuffer list = new StringBuffer();
			for (int i = 0; i < data.ids.size(); i++) {
				list.append((i > 0) ? ", " : "").append(data.ids.get(i));
			}
			data.setAttribute("specification", (list.length() == 0) ? null : list.toString());
			data.setAttribute("count", "-1");
			data.setAttribute("requirementNb", "0");
			boolean covered = !"0".equals(data.getAttribute("coverage")) && (data.getAttribute("coverage") != null);
			data.setCoverageStats(new CoverageStats(1, covered ? 1 : 0, 0, 0));
			return 1;
		}
		int count = 0;
		int covered = 0;
		for (Enumeration e = node.children(); e.hasMoreElements(); ) {
			FilteredTreeNode child = (FilteredTreeNode) e.nextElement();
			count += countRequirements(child, covering);
			covered += ((NodeStats) child.getUserObject()).getCoverageStats().getCovered();
		}
		data.setAttribute("count", "" + count);
		data.setAttribute("requirementNb", "" + count);
		data.setCoverageStats(new CoverageStats(count, covered, 0, 0));
		return count;
	}

	/**
	 * The requirement tree read from the external requirement database: its table_folder (folder_id,
	 * folder_id_2 the parent folder, folder_name; the requirements tree hangs on folder 3) and
	 * table_req_int (requirement_id, folder_id, requirement_name).
	 */
	private static String externalRequirementTreeXml() {
		CRequirementConfProperties conf = AppConfig.requirementConfProperties;
		String url = "jdbc:mysql://" + conf.getServer() + ":" + conf.getPort() + "/" + conf.getName();
		StringBuffer xml = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		try (Connection connection = DriverManager.getConnection(url, conf.getUsername(), conf.getPassword())) {
			Vector<String[]> root = rows(connection, "SELECT folder_name FROM table_folder WHERE folder_id=3", 1);
			xml.append("<object type=\"1\" id=\"3\" kind=\"4\" name=\"" + (root.isEmpty() ? "" : root.get(0)[0].replace("&", "&amp;")
				.replace("<", "&lt;").replace("\"", "&quot;")) + "\">");
			Vector<String[]> folders = rows(connection, "SELECT folder_id, folder_id_2, folder_name FROM table_folder "
				+ "WHERE folder_id<>folder_id_2 ORDER BY folder_name", 3);
			Vector<String[]> requirements = rows(connection, "SELECT folder_id, '4', requirement_id, requirement_name "
				+ "FROM table_req_int ORDER BY requirement_name", 4);
			ConfigStore.appendFolderTree(xml, "3", folders, requirements, new String[] {"type", "id", "name"}, null, null);
		} catch (SQLException e) {
			CTraceUtils.trace((short) 1, true, "[module trees  ]  ", "cannot read the requirement database " + url + ": " + e.getMessage());
			return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><object type=\"1\" id=\"3\" kind=\"4\" name=\"\"/>";
		}
		return xml.append("</object>").toString();
	}

	/** Rows of a query read from the external requirement database, as the tree above is; null when it cannot be read. */
	static Vector<String[]> externalRows(String query, int columns, Object... params) {
		CRequirementConfProperties conf = AppConfig.requirementConfProperties;
		String url = "jdbc:mysql://" + conf.getServer() + ":" + conf.getPort() + "/" + conf.getName();
		try (Connection connection = DriverManager.getConnection(url, conf.getUsername(), conf.getPassword())) {
			return rows(connection, query, columns, params);
		} catch (SQLException e) {
			CTraceUtils.trace((short) 1, true, "[module trees  ]  ", "cannot read the requirement database " + url + ": " + e.getMessage());
			return null;
		}
	}

	private static Vector<String[]> rows(Connection connection, String query, int columns, Object... params) throws SQLException {
		Vector<String[]> rows = new Vector<String[]>();
		try (PreparedStatement statement = connection.prepareStatement(query)) {
			for (int i = 0; i < params.length; i++) {
				statement.setObject(i + 1, params[i]);
			}
			ResultSet result = statement.executeQuery();
			while (result.next()) {
				String[] row = new String[columns];
				for (int i = 0; i < columns; i++) {
					row[i] = result.getString(i + 1);
				}
				rows.add(row);
			}
		}
		return rows;
	}

	/**
	 * The specification tree (TreeBuilder kind 5) with the priority, status and completion (level) of
	 * each specification, its number of requirements and the ids of its tests.
	 */
	public static FilteredTreeNode specificationTree() {
		return toSpecNodes(TreeBuilder.createRootNode((short) 5, DaoRegistry.getConfigDao().getSpecificationTreeXml()));
	}

	/** Copy of the tree whose user objects are SpecNodes made with the figures of their attributes. */
	private static FilteredTreeNode toSpecNodes(FilteredTreeNode node) {
		NodeData data = (NodeData) node.getUserObject();
		ArrayList testIds = new ArrayList();
		String tests = data.getAttribute("testIds");
		if (tests != null) {
			String[] ids = tests.split(",");
			for (int i = 0; i < ids.length; i++) {
				if (ids[i].trim().length() > 0) {
					testIds.add(Integer.valueOf(ids[i].trim()));
				}
			}
		}
		SpecNode spec = new SpecNode(data.getType(), data.getId(), data.getName(), number(data, "status"), number(data, "priority"),
			number(data, "level"), number(data, "nbSpecifications"), testIds);
		spec.getAttributes().putAll(data.getAttributes());
		FilteredTreeNode copy = new FilteredTreeNode(spec);
		for (Enumeration e = node.children(); e.hasMoreElements(); ) {
			copy.add(toSpecNodes((FilteredTreeNode) e.nextElement()));
		}
		return copy;
	}

	private static short number(NodeData data, String attribute) {
		try {
			return Short.parseShort(data.getAttribute(attribute).trim());
		} catch (RuntimeException e) {
			return (attribute.equals("status") || attribute.equals("priority")) ? (short) -1 : (short) 0;
		}
	}

	/** Nodes of a tree by key (NodeData.getUniqueId); they are also put in AppConfig.getNodesByKey. */
	public static Hashtable index(FilteredTreeNode root, Hashtable counts) {
		Hashtable nodes = new Hashtable();
		TreeBuilder.indexNodes(root, nodes, counts);
		AppConfig.getNodesByKey().putAll(nodes);
		return nodes;
	}


	/**
	 * Selects the root row of a tree without telling its selection listeners: they act on a
	 * selection only when one was made before (a selection from nothing is taken for one made by
	 * code), so the user's first click on a node then opens it.
	 */
	public static void selectRootQuietly(TreeBuilder view) {
		if (view.getTable() == null || view.getRootNode() == null) {
			return;
		}
		javax.swing.JTree tree = view.getTable().getTree();
		javax.swing.event.TreeSelectionListener[] listeners = tree.getTreeSelectionListeners();
		for (int i = 0; i < listeners.length; i++) {
			tree.removeTreeSelectionListener(listeners[i]);
		}
		tree.setSelectionPath(new javax.swing.tree.TreePath(view.getRootNode().getPath()));
		for (int i = 0; i < listeners.length; i++) {
			tree.addTreeSelectionListener(listeners[i]);
		}
	}
}
