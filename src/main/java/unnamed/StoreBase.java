package unnamed;

import com.zenrano.xcommon.utils.CTextUtils;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/**
 * Common JDBC plumbing of the DAO stores registered in DaoRegistry. Every query takes its values as
 * PreparedStatement parameters and runs on a connection of AppConfig.connectionPool. An SQL
 * failure is traced and the user is offered a restart (ThreadUtils.promptRestart); the methods
 * then return null or -1.
 */
public abstract class StoreBase {

	/**
	 * All rows of the query, each row as its column values in text form; null on failure.
	 */
	protected Vector<String[]> queryRows(String query, Object... params) {
		Vector<String[]> rows = new Vector<String[]>();
		Connection conn = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		try {
			conn = AppConfig.connectionPool.getConnection();
			statement = prepare(conn, query, false, params);
			resultSet = statement.executeQuery();
			int columns = resultSet.getMetaData().getColumnCount();
			while (resultSet.next()) {
				String[] row = new String[columns];
				for (int i = 0; i < columns; i++) {
					row[i] = resultSet.getString(i + 1);
				}
				rows.add(row);
			}
		} catch (SQLException e) {
			rows = null;
			fail(e, query);
		} finally {
			close(resultSet, statement);
			AppConfig.connectionPool.freeConnection(conn);
		}
		return rows;
	}

	/**
	 * First column of the first row; null when there is no row or on failure.
	 */
	protected String queryValue(String query, Object... params) {
		Vector<String[]> rows = queryRows(query, params);
		if (rows == null || rows.isEmpty()) {
			return null;
		}
		return rows.get(0)[0];
	}

	/**
	 * First column of the first row as a number; -1 when there is no row or on failure.
	 */
	protected long queryLong(String query, Object... params) {
		String value = queryValue(query, params);
		return (value == null) ? -1 : Long.parseLong(value.trim());
	}

	/**
	 * Runs an UPDATE/DELETE (or INSERT without generated key); the row count, -1 on failure.
	 */
	protected int update(String query, Object... params) {
		return execute(query, false, params);
	}

	/**
	 * Runs an INSERT; the generated key (or the row count if the table has none), -1 on failure.
	 */
	protected int insert(String query, Object... params) {
		return execute(query, true, params);
	}

	/**
	 * The query's rows as &lt;list&gt;&lt;item id="col1" value="col2"/&gt;...&lt;/list&gt;; null on failure.
	 */
	protected String queryItemList(String query, Object... params) {
		Vector<String[]> rows = queryRows(query, params);
		if (rows == null) {
			return null;
		}
		StringBuffer xml = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\" ?><list>");
		for (String[] row : rows) {
			xml.append("<item id=\"" + row[0] + "\" value=\"" + CTextUtils.escapeAttributeString(row[1] == null ? "" : row[1]) + "\"/>");
		}
		xml.append("</list>");
		return xml.toString();
	}

	private int execute(String query, boolean generatedKey, Object... params) {
		int result = -1;
		Connection conn = null;
		PreparedStatement statement = null;
		ResultSet keys = null;
		try {
			conn = AppConfig.connectionPool.getConnection();
			statement = prepare(conn, query, generatedKey, params);
			result = statement.executeUpdate();
			if (generatedKey) {
				keys = statement.getGeneratedKeys();
				if (keys.next()) {
					result = keys.getInt(1);
				}
			}
		} catch (SQLException e) {
			result = -1;
			fail(e, query);
		} finally {
			close(keys, statement);
			AppConfig.connectionPool.freeConnection(conn);
		}
		return result;
	}

	private static PreparedStatement prepare(Connection conn, String query, boolean generatedKey, Object... params) throws SQLException {
		PreparedStatement statement = generatedKey
			? conn.prepareStatement(query, Statement.RETURN_GENERATED_KEYS)
			: conn.prepareStatement(query);
		for (int i = 0; i < params.length; i++) {
			statement.setObject(i + 1, params[i]);
		}
		return statement;
	}

	private static void fail(SQLException e, String query) {
		CTraceUtils.trace((short) 1, true, "[sql query eng ]  ", "SQLException: " + e.getMessage());
		CTraceUtils.trace((short) 1, true, "[sql query eng ]  ", "Query: " + query);
		ThreadUtils.promptRestart();
	}

	static void close(ResultSet resultSet, Statement statement) {
		try {
			if (resultSet != null) resultSet.close();
			if (statement != null) statement.close();
		} catch (SQLException e) {
			CTraceUtils.trace((short) 1, true, "[sql query eng ]  ", "SQLException: " + e.getMessage());
		}
	}

	/**
	 * Runs the statement once per value of the vector, with the given parameters followed by the
	 * value; the number of rows changed in all, -1 as soon as one run fails.
	 */
	protected int updateEach(String query, Vector<?> values, Object... params) {
		int total = 0;
		for (Object value : values) {
			Object[] all = new Object[params.length + 1];
			System.arraycopy(params, 0, all, 0, params.length);
			all[params.length] = idOf(value);
			int count = update(query, all);
			if (count < 0) {
				return -1;
			}
			total += count;
		}
		return total;
	}

	/**
	 * The value as a statement parameter: null for null, "" and "NULL" (callers pass these for
	 * "no value" in number and date columns).
	 */
	protected static String nullable(String value) {
		return (value == null || value.length() == 0 || value.equalsIgnoreCase("NULL")) ? null : value;
	}

	/** The declaration the XML results of the stores start with. */
	protected static final String XML_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";

	/**
	 * The value escaped for an XML attribute ("" for null).
	 */
	protected static String xmlEscape(String value) {
		return (value == null) ? "" : CTextUtils.escapeAttributeString(value);
	}

	/**
	 * One element with the given attributes, attribute i taking value i: &lt;element a="v" .../&gt;.
	 */
	protected static void appendXmlElement(StringBuffer xml, String element, String[] attributes, String[] values) {
		xml.append("<" + element);
		for (int i = 0; i < attributes.length; i++) {
			xml.append(" " + attributes[i] + "=\"" + xmlEscape(values[i]) + "\"");
		}
		xml.append("/>");
	}

	/**
	 * The query's rows as &lt;root&gt;&lt;element a1="col1" a2="col2" .../&gt;...&lt;/root&gt;, attribute i
	 * taking column i (an SQL failure gives the empty root).
	 */
	protected String queryXmlList(String root, String element, String[] attributes, String query, Object... params) {
		StringBuffer xml = new StringBuffer(XML_HEADER + "<" + root + ">");
		Vector<String[]> rows = queryRows(query, params);
		if (rows != null) {
			for (String[] row : rows) {
				appendXmlElement(xml, element, attributes, row);
			}
		}
		xml.append("</" + root + ">");
		return xml.toString();
	}

	/**
	 * The table or column name if it is a plain SQL name (the generic count/find methods take them
	 * from code literals); otherwise an IllegalArgumentException.
	 */
	protected static String sqlName(String name) {
		if (name == null || !name.matches("[A-Za-z_][A-Za-z0-9_]*")) {
			throw new IllegalArgumentException("not an SQL name: " + name);
		}
		return name;
	}

	/**
	 * Appends &lt;folder id name&gt;...&lt;/folder&gt; for a folder: its sub-folders (recursively, by name),
	 * then one itemElement per row of itemQuery run with the folder id (attribute i = column i).
	 */
	protected void appendFolderXml(StringBuffer xml, String folderId, String folderName, String itemElement,
			String[] itemAttributes, String itemQuery) {
		xml.append("<folder id=\"" + folderId + "\" name=\"" + xmlEscape(folderName) + "\">");
		Vector<String[]> folders = queryRows("SELECT folder_id, folder_name FROM table_folder "
			+ "WHERE folder_id_2=? AND folder_id<>folder_id_2 ORDER BY folder_name", folderId);
		if (folders != null) {
			for (String[] folder : folders) {
				appendFolderXml(xml, folder[0], folder[1], itemElement, itemAttributes, itemQuery);
			}
		}
		Vector<String[]> items = queryRows(itemQuery, folderId);
		if (items != null) {
			for (String[] item : items) {
				appendXmlElement(xml, itemElement, itemAttributes, item);
			}
		}
		xml.append("</folder>");
	}

	/**
	 * The database id of an element of a selection vector: a tree node gives the id of its NodeData,
	 * a node key ("test12") its number, an Integer or numeric text itself.
	 */
	protected static Object idOf(Object item) {
		if (item instanceof javax.swing.tree.DefaultMutableTreeNode
				&& ((javax.swing.tree.DefaultMutableTreeNode) item).getUserObject() instanceof NodeData) {
			return Integer.valueOf(((NodeData) ((javax.swing.tree.DefaultMutableTreeNode) item).getUserObject()).getId());
		}
		if (item instanceof String && ((String) item).matches("(requirement|specification|test|testcase|campaignsession|defect|sut|"
				+ "user|company|agent|schedule|project|task|sprint|usergroup|sqlreport|exploratorysession|folder)\\d+")) {
			return ((String) item).replaceAll("^[a-z]+", "");
		}
		// A node key "type_id" (NodeData.buildKey) stands for its id.
		if (item instanceof String && ((String) item).matches("\\d+_\\d+")) {
			return ((String) item).substring(((String) item).indexOf('_') + 1);
		}
		return item;
	}

	/**
	 * The first column of the first row as bytes (a BLOB); null when there is no row or on failure.
	 */
	protected byte[] queryBytes(String query, Object... params) {
		byte[] bytes = null;
		Connection conn = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		try {
			conn = AppConfig.connectionPool.getConnection();
			statement = prepare(conn, query, false, params);
			resultSet = statement.executeQuery();
			if (resultSet.next()) {
				bytes = resultSet.getBytes(1);
			}
		} catch (SQLException e) {
			bytes = null;
			fail(e, query);
		} finally {
			close(resultSet, statement);
			AppConfig.connectionPool.freeConnection(conn);
		}
		return bytes;
	}
}
