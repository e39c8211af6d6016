package unnamed;

import java.util.Hashtable;

/**
 * Access of the logged-in user to the nodes of the module trees. A company, a folder or a category
 * may be restricted to some user groups (table_access, see ConfigStore.getAccessTable); such a node
 * is open only to the members of these groups and to the built-in administrator (user 10). The
 * other nodes are open to all. The renderers ask isOpen/isRestricted for the node's look, the tree
 * listeners ask canOpen (under their names) before they show the node's screen.
 */
public class AccessRules {

	/** "type_id" of the restricted objects to whether the user may open them; read once per user. */
	private static Hashtable<String, Boolean> access;
	private static String accessUser;

	/** Reads the restrictions again (the trees call it when they are built). */
	public static synchronized void reload() {
		access = null;
	}

	private static synchronized Hashtable<String, Boolean> table() {
		String user = AppConfig.userId;
		if (access == null || user == null || !user.equals(accessUser)) {
			ConfigStore store = DaoRegistry.getConfigDao();
			access = (store == null || user == null) ? new Hashtable<String, Boolean>() : store.getAccessTable(user);
			accessUser = user;
		}
		return access;
	}

	/** Whether the user may open the node (a node user object). */
	public static boolean isOpen(Object data) {
		if (!(data instanceof NodeData) || "10".equals(AppConfig.userId)) {
			return true;
		}
		NodeData node = (NodeData) data;
		String objectType;
		switch (node.getType()) {
			case 13: objectType = "0"; break;
			case 3: objectType = "1"; break;
			case 2: objectType = "2"; break;
			default: return true;
		}
		Boolean allowed = table().get(objectType + "_" + node.getId());
		return allowed == null || allowed.booleanValue();
	}

	public static boolean isRestricted(Object data) {
		return !isOpen(data);
	}

	public static boolean isAllowed(Object data) {
		return isOpen(data);
	}

	public static boolean hasPrivileges(Object data) {
		return isOpen(data);
	}

	/** Whether the node selected in the view's tree may be opened. */
	public static boolean canOpen(Object view, Object data) {
		return isOpen(data);
	}

	public static boolean isAllowed(Object view, Object data) {
		return isOpen(data);
	}

	public static boolean allows(Object view, Object data) {
		return isOpen(data);
	}

	public static boolean canAccess(Object view, Object data) {
		return isOpen(data);
	}

	public static boolean canSelect(Object view, Object data) {
		return isOpen(data);
	}

	public static boolean checkAccess(Object view, Object data) {
		return isOpen(data);
	}
}
