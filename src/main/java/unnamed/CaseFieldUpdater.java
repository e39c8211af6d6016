package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.net.InetAddress;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Static helpers. Start-up part: the agent id of this machine (its row in table_agent, found by
 * host name) and the lookup tables read from the DAO lists, which have the form
 * <list><item id="N" value="TEXT"/>...</list>.
 */
public class CaseFieldUpdater {

	/** Root folder of the agents tree, where the agent of this machine is created. */
	private static final int AGENTS_ROOT_FOLDER_ID = 8;

	private static String getHostName() {
		try {
			return InetAddress.getLocalHost().getHostName();
		} catch (Exception e) {
			return "localhost";
		}
	}

	/**
	 * Id of the agent registered for this machine, or null if there is none yet.
	 */
	public static String getAgentId() {
		String agentId = null;
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		try {
			connection = AppConfig.connectionPool.getConnection();
			statement = connection.prepareStatement("SELECT agent_id FROM table_agent WHERE agent_name=?");
			statement.setString(1, getHostName());
			resultSet = statement.executeQuery();
			if (resultSet.next()) {
				agentId = "" + resultSet.getInt(1);
			}
		} catch (SQLException e) {
			CTraceUtils.trace((short) 1, true, "[case fld upd  ]  ", "SQLException: " + e.getMessage());
			ThreadUtils.promptRestart();
		} finally {
			StoreBase.close(resultSet, statement);
			AppConfig.connectionPool.freeConnection(connection);
		}
		return agentId;
	}

	/**
	 * Registers this machine as an agent named after its host and returns the new id, or null if
	 * the row could not be created.
	 */
	public static String createAgentId() {
		String agentId = null;
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet keys = null;
		try {
			connection = AppConfig.connectionPool.getConnection();
			statement = connection.prepareStatement(
				"INSERT INTO table_agent (folder_id, agent_name, os) VALUES (?, ?, ?)", Statement.RETURN_GENERATED_KEYS);
			statement.setInt(1, AGENTS_ROOT_FOLDER_ID);
			statement.setString(2, getHostName());
			statement.setString(3, System.getProperty("os.name"));
			statement.executeUpdate();
			keys = statement.getGeneratedKeys();
			if (keys.next()) {
				agentId = "" + keys.getInt(1);
			}
		} catch (SQLException e) {
			CTraceUtils.trace((short) 1, true, "[case fld upd  ]  ", "SQLException: " + e.getMessage());
			ThreadUtils.promptRestart();
		} finally {
			StoreBase.close(keys, statement);
			AppConfig.connectionPool.freeConnection(connection);
		}
		return agentId;
	}

	/** The item elements of a DAO list; none for a null or empty list. */
	private static NodeList items(String xml) {
		if ((xml == null) || (xml.length() == 0)) {
			return null;
		}
		return CXmlDocumentFactory.getNodeObjListFromXPath(CXmlDocumentFactory.createXMLDoc(xml).getFirstChild(), "item");
	}

	private static String attribute(Node node, String name) {
		return node.getAttributes().getNamedItem(name).getNodeValue();
	}

	/** id (Integer) to value. */
	public static Hashtable<Integer, String> parseHashtable(String xml) {
		Hashtable<Integer, String> table = new Hashtable<Integer, String>();
		NodeList list = items(xml);
		for (int i = 0; (list != null) && (i < list.getLength()); i++) {
			table.put(Integer.valueOf(attribute(list.item(i), "id")), attribute(list.item(i), "value"));
		}
		return table;
	}

	/** value to id (String), e.g. a platform name to its id. */
	public static Hashtable<String, String> parseReverseHashtable(String xml) {
		Hashtable<String, String> table = new Hashtable<String, String>();
		NodeList list = items(xml);
		for (int i = 0; (list != null) && (i < list.getLength()); i++) {
			table.put(attribute(list.item(i), "value"), attribute(list.item(i), "id"));
		}
		return table;
	}

	/** Country id to country; countries come in the same list form. */
	public static Hashtable<Integer, String> parseCountryHashtable(String xml) {
		return parseHashtable(xml);
	}

	/** Country to country id. */
	public static Hashtable<String, String> parseReverseCountryHashtable(String xml) {
		return parseReverseHashtable(xml);
	}

	/**
	 * User id (Integer) to the user's weekend days: a Vector of Integer Calendar.DAY_OF_WEEK
	 * values, from a comma-separated value such as "1,7".
	 */
	public static Hashtable<Integer, Vector<Integer>> parseWeekendDaysHashtable(String xml) {
		Hashtable<Integer, Vector<Integer>> table = new Hashtable<Integer, Vector<Integer>>();
		NodeList list = items(xml);
		for (int i = 0; (list != null) && (i < list.getLength()); i++) {
			Vector<Integer> days = new Vector<Integer>();
			StringTokenizer tokenizer = new StringTokenizer(attribute(list.item(i), "value"), ",");
			while (tokenizer.hasMoreTokens()) {
				days.add(Integer.valueOf(tokenizer.nextToken().trim()));
			}
			table.put(Integer.valueOf(attribute(list.item(i), "id")), days);
		}
		return table;
	}

	// ---- users (CreateUserPanel, UserDetailPanel, RegisterUserLdapPanel) and agents trees

	/**
	 * Counts users about to be added or switched to LDAP in AppConfig.userCount, the number of
	 * users the licence check compares with the licensed number.
	 */
	public static void updateCount(int newUsers) {
		AppConfig.userCount += newUsers;
	}

	public static void update(int newUsers) {
		updateCount(newUsers);
	}

	public static void apply(int newUsers) {
		updateCount(newUsers);
	}

	/** User id to country id, from the list of getUserCountries. */
	public static Hashtable<Integer, String> toCountryIdTable(String xml) {
		return parseHashtable(xml);
	}

	public static Hashtable<Integer, String> buildCountryMap(String xml) {
		return parseHashtable(xml);
	}

	/** User id to weekend days, from the list of getUserWeekendDays. */
	public static Hashtable<Integer, Vector<Integer>> toWeekendDaysTable(String xml) {
		return parseWeekendDaysHashtable(xml);
	}

	public static Hashtable<Integer, Vector<Integer>> buildWeekendMap(String xml) {
		return parseWeekendDaysHashtable(xml);
	}

	/** The names of the users of a &lt;list&gt;&lt;object id name/&gt;...&lt;/list&gt; (getAllUsers). */
	public static Vector<String> convertUsers(String xml) {
		Vector<String> names = new Vector<String>();
		NodeList list = ((xml == null) || (xml.length() == 0)) ? null
			: CXmlDocumentFactory.getNodeObjListFromXPath(CXmlDocumentFactory.createXMLDoc(xml).getFirstChild(), "object");
		for (int i = 0; (list != null) && (i < list.getLength()); i++) {
			names.add(attribute(list.item(i), "name"));
		}
		return names;
	}

	/** The names of the user groups of the same list form (getAllGroups). */
	public static Vector<String> convertGroups(String xml) {
		return convertUsers(xml);
	}

	/** Whether a tree is left as it is rather than expanded whole: a node of it is picked already. */
	public static boolean shouldSkipAutoExpand(TreeBuilder tree) {
		return (tree.getLastSelected() != null) || !tree.getCheckedNodes().isEmpty();
	}


	//--------------------------------------------------------------------------
	// Custom fields of the detail and creation forms (formItems with a customFieldId)
	//--------------------------------------------------------------------------

	/**
	 * Custom fields are an optional module: without the CUSTOM_FIELDS licence the custom field
	 * items of a form are shown read-only (their default or stored value).
	 */
	public static void prepareFormNode(Node formNode) {
		if (AppConfig.validLicenses.get("CUSTOM_FIELDS") != null || formNode == null) {
			return;
		}
		NodeList items = ((org.w3c.dom.Element) formNode).getElementsByTagName("formItem");
		for (int i = 0; i < items.getLength(); i++) {
			org.w3c.dom.Element item = (org.w3c.dom.Element) items.item(i);
			if (item.hasAttribute("customFieldId")) {
				item.setAttribute("readOnly", "true");
			}
		}
	}

	/**
	 * Custom field type (1 string ... 5 choice) of the form's custom field at index i: its
	 * itemTypeId, else the type the form item id carries (100000 * type + field id).
	 */
	private static int customFieldType(FormPanel form, int i) {
		int type = ((Integer) form.getCustomFieldTypes().get(i)).intValue();
		int fieldId = ((Integer) form.getCustomFieldIds().get(i)).intValue();
		for (int k = 0; (type < 1 || type > 5) && k < form.getItems().size(); k++) {
			int id = ((FormItem) form.getItems().get(k)).getId();
			if (id >= 100000 && id % 100000 == fieldId) {
				type = id / 100000;
			}
		}
		return type;
	}

	/**
	 * Stores the values of the form's custom fields for a revision (its data id); the number of
	 * values stored, -1 on failure. Without the CUSTOM_FIELDS licence nothing is stored.
	 */
	public static int saveCustomFields(FormPanel form, String sourceId) {
		if (AppConfig.validLicenses.get("CUSTOM_FIELDS") == null) {
			return 0;
		}
		Vector ids = form.getCustomFieldIds();
		Vector values = form.getCustomFieldValues();
		int count = 0;
		for (int i = 0; i < ids.size(); i++) {
			int type = customFieldType(form, i);
			if (type < 1 || type > 5) {
				continue;
			}
			if (DaoRegistry.getUserGroupDao().insertCustomFieldValue(type, "" + ids.get(i), sourceId, "" + values.get(i)) < 0) {
				return -1;
			}
			count++;
		}
		return count;
	}

	/** The same, giving 1 when stored and -1 on failure (creation panels). */
	public static int saveFieldValues(FormPanel form, String sourceId) {
		return (saveCustomFields(form, sourceId) < 0) ? -1 : 1;
	}

	/**
	 * One history entry (action 20) per custom field whose value changed: "label: old --> new".
	 * The three vectors are parallel (values when the form was shown, values now, field labels).
	 */
	public static void logCustomFieldChanges(Vector oldValues, Vector newValues, Vector labels, java.util.Calendar date,
			short objectType, String objectId) {
		for (int i = 0; i < labels.size() && i < oldValues.size() && i < newValues.size(); i++) {
			if (!("" + oldValues.get(i)).equals("" + newValues.get(i))) {
				DaoRegistry.getUserGroupDao().addHistoryEntry("" + objectType, objectId,
					com.zenrano.xcommon.utils.CCalendarUtils.calendarToString(date), "" + AppConfig.userId, "20",
					labels.get(i) + ": " + oldValues.get(i) + " --> " + newValues.get(i));
			}
		}
	}

	/**
	 * The label of a change-history action code (PanelActions.ACTIONS): the term "action.CODE".
	 */
	public static String getActionName(short action) {
		return AppConfig.terms.getTerm("action." + action);
	}

	private static final String[] CUSTOM_FIELD_NAMES = {"string", "integer", "boolean", "html", "choice"};

	/** Name of a custom field type (1 string, 2 integer, 3 boolean, 4 html, 5 choice) in its tables table_cust_NAME(_value). */
	public static String getCustomFieldName(short type) {
		return ((type >= 1) && (type <= CUSTOM_FIELD_NAMES.length)) ? CUSTOM_FIELD_NAMES[type - 1] : "";
	}

	/** saveFieldValues under the name CreateDefectPanel uses (custom fields of a new defect's content). */
	public static int updateFields(FormPanel form, String sourceId) {
		return saveFieldValues(form, sourceId);
	}

	// ---- tests helper: testcase and category screens, charts of the reports, dependency graph

	/** updateFields under the name CaseDetailPanel uses (custom fields of a new testcase revision). */
	public static int update(FormPanel form, String sourceId) {
		return updateFields(form, sourceId);
	}

	/** logCustomFieldChanges under the name CaseDetailPanel uses. */
	public static void logChanges(Vector oldValues, Vector newValues, Vector labels, java.util.Calendar date, short objectType,
			String objectId) {
		logCustomFieldChanges(oldValues, newValues, labels, date, objectType, objectId);
	}

	/** Shows a status text on a graph (its tooltip); 0. */
	public static int update(org.jgraph.JGraph graph, String text) {
		if (graph != null) {
			graph.setToolTipText(text);
		}
		return 0;
	}

	/**
	 * The test launchers a category may use: the launchers (name.jar, or the name.xml of their
	 * configuration) in the launchers directory of the working directory, else in the one of a local
	 * build (dist/tmp/bin/launchers), by name.
	 */
	public static Vector getLaunchers() {
		java.util.TreeSet<String> names = new java.util.TreeSet<String>();
		String[] directories = { "launchers", "dist/tmp/bin/launchers" };
		for (int d = 0; d < directories.length && names.isEmpty(); d++) {
			java.io.File[] files = new java.io.File(directories[d]).listFiles();
			for (int i = 0; files != null && i < files.length; i++) {
				String name = files[i].getName();
				if (name.endsWith(".jar")) {
					names.add(name);
				} else if (name.endsWith(".xml")) {
					names.add(name.substring(0, name.length() - 4) + ".jar");
				}
			}
		}
		return new Vector(names);
	}

	/** The chart as an image (800 x 500), null without a chart. */
	public static java.awt.Image toImage(org.jfree.chart.JFreeChart chart) {
		return (chart == null) ? null : chart.createBufferedImage(800, 500);
	}

	/** Saves the image, scaled to width x height, as a JPEG file at the path; null when it cannot. */
	public static java.io.File saveAsJpeg(java.awt.Image image, String path, int width, int height) {
		if (image == null) {
			return null;
		}
		java.awt.image.BufferedImage scaled = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g = scaled.createGraphics();
		g.setRenderingHint(java.awt.RenderingHints.KEY_INTERPOLATION, java.awt.RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(image, 0, 0, width, height, null);
		g.dispose();
		java.io.File file = new java.io.File(path);
		try {
			return javax.imageio.ImageIO.write(scaled, "jpg", file) ? file : null;
		} catch (java.io.IOException e) {
			CTraceUtils.trace((short) 1, true, "[case fields   ]  ", "cannot save " + path + ": " + e.getMessage());
			return null;
		}
	}


	// ---- custom fields (misc: CreateCustomParamPanel, CreateCustomFieldPanel, FilterBuilder)

	/** Terms of the custom field types 1 string, 2 integer, 3 boolean, 4 formatted string, 5 drop-down menu. */
	private static final String[] CUSTOM_FIELD_TYPE_TERMS = {"type.string", "type.integer", "type.boolean", "type.formatted_string",
		"type.dropdown_menu"};

	/** The label of a custom field type (as the type choices of the custom field forms show it); "" for another code. */
	public static String getTypeLabel(Terms terms, short type) {
		return ((type >= 1) && (type <= CUSTOM_FIELD_TYPE_TERMS.length)) ? terms.getTerm(CUSTOM_FIELD_TYPE_TERMS[type - 1]) : "";
	}

	/**
	 * The custom field type of a type attribute: its code (1..5), its table name ("string",
	 * "integer", "boolean", "html", "choice") or its label (getTypeLabel); 0 when unknown.
	 */
	public static short parseFieldType(Terms terms, String type) {
		String t = (type == null) ? "" : type.trim();
		for (short i = 1; i <= CUSTOM_FIELD_NAMES.length; i++) {
			if (t.equals("" + i) || t.equalsIgnoreCase(CUSTOM_FIELD_NAMES[i - 1]) || t.equalsIgnoreCase(getTypeLabel(terms, i))) {
				return i;
			}
		}
		return 0;
	}

	/** Whether the default value of an integer custom field is empty or an integer; tells the user otherwise. */
	public static boolean isValidIntegerDefault(String defaultValue) {
		if (defaultValue == null || defaultValue.trim().length() == 0) {
			return true;
		}
		try {
			Integer.parseInt(defaultValue.trim());
			return true;
		} catch (NumberFormatException e) {
			com.zenrano.xcommon.utils.CUtils.showErrorMessage(AppConfig.mainFrame, AppConfig.terms.getTerm("error.title.Invalid_format"),
				AppConfig.terms.getTerm("error.content.Invalid_integer"), AppConfig.terms.getTerm("error.resolution.Enter_a_number"), javax.swing.JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}

	/**
	 * Whether a drop-down custom field is valid: at least one possible value (';'-separated) and a
	 * default value that is empty or one of them; tells the user otherwise.
	 */
	public static boolean isValidChoiceDefault(String possibleValues, String defaultValue) {
		Vector values = new Vector();
		String[] parts = (possibleValues == null) ? new String[0] : possibleValues.split(";");
		for (int i = 0; i < parts.length; i++) {
			if (parts[i].trim().length() > 0) {
				values.add(parts[i].trim());
			}
		}
		String d = (defaultValue == null) ? "" : defaultValue.trim();
		if (!values.isEmpty() && (d.length() == 0 || values.contains(d))) {
			return true;
		}
		com.zenrano.xcommon.utils.CUtils.showErrorMessage(AppConfig.mainFrame, AppConfig.terms.getTerm("error.title.Invalid_format"),
			AppConfig.terms.getTerm("error.content.Invalid_default_value_provided"), AppConfig.terms.getTerm("label.Possible_values"), javax.swing.JOptionPane.ERROR_MESSAGE);
		return false;
	}

	// ---- help pages (misc: HtmlHelpPanel)

	/** Addresses the help page shown last links to (loadFields), in page order. */
	private static final Vector helpLinks = new Vector();

	public static void resetFields() {
		helpLinks.clear();
	}

	/** Reads the links of a (pseudo-HTML) help page: its href targets and bare web addresses. */
	public static void loadFields(String content) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)href\\s*=\\s*\"([^\"]+)\"|((?:https?://|www\\.)[^\\s<>\"']+)")
			.matcher((content == null) ? "" : content);
		while (m.find()) {
			String link = (m.group(1) != null) ? m.group(1) : m.group(2);
			if (!helpLinks.contains(link)) {
				helpLinks.add(link);
			}
		}
	}

	/** The links of the help page shown last. */
	public static Vector getHelpLinks() {
		return helpLinks;
	}
}
