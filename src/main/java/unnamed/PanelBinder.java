package unnamed;

/**
 * Ties a destination picker (the tree of a move dialog) to the item being moved: the picker opens
 * on the container of the item (the node of its parent's key), selected.
 */
public class PanelBinder {

	public static void bind(TreeBuilder picker, FilteredTreeNode item) {
		if (picker == null || item == null) {
			return;
		}
		FilteredTreeNode container = (item.getParent() instanceof FilteredTreeNode) ? (FilteredTreeNode) item.getParent() : item;
		if (!(container.getUserObject() instanceof NodeData)) {
			return;
		}
		FilteredTreeNode node = picker.findNode(((NodeData) container.getUserObject()).getUniqueId());
		if (node != null) {
			picker.selectNode(node);
		}
	}


	/**
	 * Saves a copy of a campaign session with the settings chosen in a session copy panel
	 * (CopyCampaignSessionPanel): a new session of the same campaign named after the source, with
	 * its operator, agents (agent to number of instances and to synchronization), SUT, launcher
	 * configurations (category to configuration), the attribute values of its tests by type (test to
	 * attribute to value, for the string, integer and boolean attributes), its params (param to
	 * name, value and "true" when enabled), execution policies, monitoring agent, monitored
	 * servers and monitoring configuration ("NULL" for none), CC users and agent mode. The new
	 * session's id, -1 when it could not be saved (an SQL error is shown over the panel).
	 */
	public static int save(BasePanel2 owner, FilteredTreeNode source, String sessionId, String sessionName, String operatorId,
			java.util.Hashtable instances, java.util.Hashtable synchronizations, String sutId, java.util.Hashtable configurations,
			java.util.Hashtable stringAttributes, java.util.Hashtable integerAttributes, java.util.Hashtable booleanAttributes,
			java.util.Hashtable paramNames, java.util.Hashtable paramValues, java.util.Hashtable paramSelects, int parentFailed,
			int parentUnknown, String monitoringAgentId, java.util.Vector monitoredServers, String monitoringConfigId,
			java.util.Vector ccUsers, String agentsMode, boolean copy) {
		UserGroupStore dao = DaoRegistry.getUserGroupDao();
		int id = dao.copySession(sessionId, sessionName, operatorId, sutId, agentsMode, parentFailed, parentUnknown, monitoringAgentId,
			monitoringConfigId);
		String newId = "" + id;
		boolean saved = id > 0 && dao.insertSessionAgents(newId, instances, synchronizations) >= 0
			&& dao.insertSessionConfigurations(newId, configurations) >= 0
			&& dao.insertSessionServers(newId, monitoredServers) >= 0
			&& dao.insertSessionCcUsers(newId, ccUsers) >= 0
			&& dao.insertSessionAttributes(newId, 3, stringAttributes) >= 0
			&& dao.insertSessionAttributes(newId, 2, integerAttributes) >= 0
			&& dao.insertSessionAttributes(newId, 1, booleanAttributes) >= 0
			&& dao.insertSessionParams(newId, paramValues, paramSelects) >= 0;
		if (!saved) {
			com.zenrano.xcommon.utils.CUtils.showErrorMessage(owner == null ? null : owner.getPanel(),
				AppConfig.terms.getTerm("error.title.Sql_error"), AppConfig.terms.getTerm("error.content.Sql_error"),
				AppConfig.terms.getTerm("error.resolution.Check_sql_access"), javax.swing.JOptionPane.ERROR_MESSAGE);
			return -1;
		}
		dao.insertHistory("9", newId, com.zenrano.xcommon.utils.CCalendarUtils.calendarToString(java.util.Calendar.getInstance()),
			"" + AppConfig.userId, "1", "");
		return id;
	}
}
