package unnamed;

/**
 * Update DAO (DaoRegistry.getProfileDao(), also reached as Database.stateAccess/getWriter): updates,
 * moves, renames, session and agent states.
 */
public class ProfileStore extends StoreBase {

	/** Table and id column of the sessions whose status setStatus changes. */
	private final String sessionTable;
	private final String sessionIdColumn;

	/** The update DAO of the campaign sessions (table_sess). */
	public ProfileStore() {
		this("table_sess", "campaign_session_id");
	}

	/**
	 * An update DAO whose setStatus works on other sessions, e.g. ("table_expl", "expl_id") for the
	 * exploratory sessions that CreateExploratorySessionPanel runs through Database.stateAccess().
	 */
	public ProfileStore(String sessionTable, String sessionIdColumn) {
		this.sessionTable = sqlName(sessionTable);
		this.sessionIdColumn = sqlName(sessionIdColumn);
	}

	// ---- session states and dates (GlobalSession, SessionMonitor*, CategorySession*,
	// CreateExploratorySessionPanel)

	/** Sets the status of a session (2 running, 3 paused, 4 stopped...); the rows changed, -1 on failure. */
	public int setStatus(int sessionId, short status) {
		return update("UPDATE " + sessionTable + " SET status=? WHERE " + sessionIdColumn + "=?", status, sessionId);
	}

	/** Sets the status of a campaign session. */
	public int setSessionStatus(int sessionId, short status) {
		return update("UPDATE table_sess SET status=? WHERE campaign_session_id=?", status, sessionId);
	}

	public int setSessionState(int sessionId, short status) {
		return setSessionStatus(sessionId, status);
	}

	public int updateStatus(int sessionId, short status) {
		return setSessionStatus(sessionId, status);
	}

	/** Sets the status of an agent in a campaign session (10 stop asked, 11 stopped, 4 done...). */
	public int setAgentStatus(int sessionId, String agentId, short status) {
		return update("UPDATE table_sess_agent SET status=? WHERE campaign_session_id=? AND agent_id=?", status, sessionId, agentId);
	}

	public int setAgentState(int sessionId, String agentId, short status) {
		return setAgentStatus(sessionId, agentId, status);
	}

	public int setAgentSessionStatus(int sessionId, String agentId, short status) {
		return setAgentStatus(sessionId, agentId, status);
	}

	/**
	 * Writes a date ("yyyy-MM-dd HH:mm:ss") into the column of the row with the id; table and columns
	 * come from the callers' literals. The rows changed, -1 on failure.
	 */
	public int updateDate(int id, String date, String table, String idColumn, String dateColumn) {
		return update("UPDATE " + sqlName(table) + " SET " + sqlName(dateColumn) + "=? WHERE " + sqlName(idColumn) + "=?",
			nullable(date), id);
	}

	public int updateDateField(int id, String date, String table, String idColumn, String dateColumn) {
		return updateDate(id, date, table, idColumn, dateColumn);
	}

	public int setDate(int id, String date, String table, String idColumn, String dateColumn) {
		return updateDate(id, date, table, idColumn, dateColumn);
	}

	public int recordStart(int id, String date, String table, String idColumn, String dateColumn) {
		return updateDate(id, date, table, idColumn, dateColumn);
	}

	/** Sets the operator of a campaign session. */
	public int saveUserAssignment(String sessionId, String userId) {
		return update("UPDATE table_sess SET operator_id=? WHERE campaign_session_id=?", userId, sessionId);
	}

	// ---- schedules and agents

	/** Name and cron expression of a schedule. */
	public int saveSchedule(String scheduleId, String name, String cron) {
		return update("UPDATE table_sch SET schedule_name=?, cron=? WHERE schedule_id=?", name, cron, scheduleId);
	}

	/** Agent mode of a schedule (1 all agents of the pool, 2 the first available). */
	public int updateAgentMode(String scheduleId, String mode) {
		return update("UPDATE table_sch SET agent_mode=? WHERE schedule_id=?", mode, scheduleId);
	}

	/** The monitoring agent of a schedule (AgentSchedulePanel2). */
	public int updateSessionAgent(String scheduleId, String agentId) {
		return update("UPDATE table_sch SET monitoring_agent_id=? WHERE schedule_id=?", agentId, scheduleId);
	}

	// ---- moves to another folder; the rows changed, -1 on failure

	public int moveAgent(String agentId, String folderId) {
		return update("UPDATE table_agent SET folder_id=? WHERE agent_id=?", folderId, agentId);
	}

	public int moveTest(String testId, String folderId) {
		return update("UPDATE table_test SET folder_id=? WHERE test_id=?", folderId, testId);
	}

	public int moveUser(String userId, String folderId) {
		return update("UPDATE table_user SET folder_id=? WHERE user_id=?", folderId, userId);
	}

	public int moveSpecification(String specificationId, String folderId) {
		return update("UPDATE table_spec SET folder_id=? WHERE specification_id=?", folderId, specificationId);
	}

	/** Moves a task (MoveTaskPanel). */
	public int find(String taskId, String folderId) {
		return update("UPDATE table_task SET folder_id=? WHERE task_id=?", folderId, taskId);
	}

	/** Moves an SQL report (MoveSqlReportPanel). */
	public int countByName(String reportId, String folderId) {
		return update("UPDATE table_sqlreport SET folder_id=? WHERE sqlreport_id=?", folderId, reportId);
	}

	// ---- renames; the rows changed, -1 on failure

	public int renameDefect(String defectId, String name) {
		return update("UPDATE table_def_int SET defect_name=? WHERE defect_id=?", name, defectId);
	}

	public int renameExploration(String explId, String name) {
		return update("UPDATE table_expl SET expl_name=? WHERE expl_id=?", name, explId);
	}

	public int renameRequirement(String requirementId, String name) {
		return update("UPDATE table_req_int SET requirement_name=? WHERE requirement_id=?", name, requirementId);
	}

	public int renameFilter(String filterId, String name) {
		return update("UPDATE table_filter SET filter_name=? WHERE filter_id=?", name, filterId);
	}

	public int renameSearch(String searchId, String name) {
		return update("UPDATE table_conf SET conf_name=? WHERE conf_id=?", name, searchId);
	}

	/** Renames a SUT (SutDetailPanel). */
	public int updateName(String sutId, String name) {
		return update("UPDATE table_sut SET sut_name=? WHERE sut_id=?", name, sutId);
	}

	/** Renames a company (NewCompanyPanel). */
	public int saveName(String companyId, String name) {
		return update("UPDATE table_company SET company_name=? WHERE company_id=?", name, companyId);
	}

	// ---- details panels; the rows changed, -1 on failure

	/**
	 * A user's details (UserDetailPanel): name, encoded password, language, country (id or code),
	 * authentication type, profile id.
	 */
	public int save(String userId, String userName, String password, String language, String country,
			String authenticationType, String profileId) {
		return update("UPDATE table_user SET user_name=?, password=?, language=?, country_id=(SELECT country_id FROM "
			+ "table_country WHERE country_code=? OR CAST(country_id AS CHAR)=? LIMIT 1), authentication_type=?, profile_id=? "
			+ "WHERE user_id=?", userName, password, language, country, country, nullable(authenticationType),
			nullable(profileId), userId);
	}

	/** The rights profile of a user ("NULL" for none). */
	public int setProfile(String userId, String profileId) {
		return update("UPDATE table_user SET profile_id=? WHERE user_id=?", nullable(profileId), userId);
	}

	/** Changes the reporter of an internal defect (DefaultUserPanel: the defect id, the new reporter). */
	public int updateDefaultReporter(String defectId, String reporterId) {
		return update("UPDATE table_def_int SET reporter=? WHERE defect_id=?", nullable(reporterId), defectId);
	}

	/** Sets the user that authored the test (DisplayTestAuthPanel: one user per test). */
	public int addTestAuthorization(String testId, String userId) {
		if (update("DELETE FROM table_test_auth WHERE test_id=?", testId) < 0) {
			return -1;
		}
		return update("INSERT INTO table_test_auth (test_id, user_id) VALUES (?, ?)", testId, userId);
	}

	/** An absence: type, start and stop dates, comment, status. */
	public int updateAbsence(String absenceId, String type, String startDate, String stopDate, String comment, String status) {
		return update("UPDATE table_absence SET type_absence=?, start_date=?, stop_date=?, comment=?, status=? "
			+ "WHERE absence_id=?", nullable(type), nullable(startDate), nullable(stopDate), comment, nullable(status), absenceId);
	}

	public int updateCampaign(String campaignId, String name, String description) {
		return update("UPDATE table_camp SET campaign_name=?, description=? WHERE campaign_id=?", name, description, campaignId);
	}

	/** A test case's index, name, description and type. */
	public int updateCase(String caseId, String index, String name, String description, String typeId) {
		return update("UPDATE table_case SET testcase_index=?, testcase_name=?, description=?, type_id=? WHERE case_id=?",
			nullable(index), name, description, nullable(typeId), caseId);
	}

	/** A category's name, description and launcher. */
	public int updateCategory(String categoryId, String name, String description, String launcher) {
		return update("UPDATE table_category SET category_name=?, category_description=?, launcher=? WHERE category_id=?",
			name, description, launcher, categoryId);
	}

	public int updateFolder(String folderId, String name, String description) {
		return update("UPDATE table_folder SET folder_name=?, folder_description=? WHERE folder_id=?", name, description, folderId);
	}

	/** A sprint's name, description, type and start/end dates. */
	public int updateSprint(String sprintId, String name, String description, String type, String startDate, String endDate) {
		return update("UPDATE table_sprint SET sprint_name=?, description=?, sprint_type=?, start_date=?, end_date=? "
			+ "WHERE sprint_id=?", name, description, nullable(type), nullable(startDate), nullable(endDate), sprintId);
	}

	/** A task's name, description, start date and completion. */
	public int updateTask(String taskId, String name, String description, String startDate, String completion) {
		return update("UPDATE table_task SET task_name=?, description=?, start_date=?, completion=? WHERE task_id=?",
			name, description, nullable(startDate), nullable(completion), taskId);
	}

	/** The XML content of a tree filter. */
	public int updateFilter(String filterId, String content) {
		return update("UPDATE table_filter SET content=? WHERE filter_id=?", content, filterId);
	}

	/** The content of a saved search. */
	public int updateSearchContent(String searchId, String content) {
		return update("UPDATE table_conf SET content=? WHERE conf_id=?", content, searchId);
	}

	/** Registers the external id of an external defect (its id, the external id); rows changed, -1 on failure. */
	public int insertDefinition(String defectId, String externalId) {
		return update("UPDATE table_def_generic SET external_id=? WHERE defect_id=?", externalId, defectId);
	}

	/** The default values of a test attribute, found by its name (AttributeDetailPanel; boolean ones have none). */
	public int updateAttribute(String label, String value) {
		int integers = update("UPDATE table_attr_integer SET default_values=? WHERE attr_integer_name=?", value, label);
		return integers < 0 ? integers : update("UPDATE table_attr_string SET default_values=? WHERE attr_string_name=?", value, label);
	}

	// ---- custom field definitions (CreateCustomFieldPanel, type unchanged)

	private int updateCustomField(String type, String fieldId, String name, String mandatory, String defaultValue,
			String position) {
		return update("UPDATE table_cust_" + type + " SET cust_" + type + "_name=?, mandatory=?, default_value=?, position=? "
			+ "WHERE cust_" + type + "_id=?", name, nullable(mandatory), defaultValue, nullable(position), fieldId);
	}

	public int updateStringField(String fieldId, String name, String mandatory, String defaultValue, String position) {
		return updateCustomField("string", fieldId, name, mandatory, defaultValue, position);
	}

	public int updateIntegerField(String fieldId, String name, String mandatory, String defaultValue, String position) {
		return updateCustomField("integer", fieldId, name, mandatory, defaultValue, position);
	}

	public int updateHtmlField(String fieldId, String name, String mandatory, String defaultValue, String position) {
		return updateCustomField("html", fieldId, name, mandatory, defaultValue, position);
	}

	public int updateBooleanField(String fieldId, String name, String defaultValue, String position) {
		return update("UPDATE table_cust_boolean SET cust_boolean_name=?, default_value=?, position=? WHERE cust_boolean_id=?",
			name, defaultValue, nullable(position), fieldId);
	}

	public int updateChoiceField(String fieldId, String name, String possibleValues, String defaultValue, String mandatory,
			String position) {
		return update("UPDATE table_cust_choice SET cust_choice_name=?, possible_values=?, default_value=?, mandatory=?, "
			+ "position=? WHERE cust_choice_id=?", name, possibleValues, defaultValue, nullable(mandatory), nullable(position), fieldId);
	}

	// ---- attachments (misc: AttachmentService)

	/**
	 * Locks the latest revision of an attachment for the user (opened for editing), or releases it
	 * (userId null); the rows changed, -1 on failure.
	 */
	public int lockAttachment(String table, String attachmentId, String userId) {
		return update("UPDATE " + table + "_attach_data d JOIN (SELECT MAX(revision) AS r FROM " + table
			+ "_attach_data WHERE attachment_id=?) m ON d.revision=m.r SET d.locked=?, d.locked_by=? WHERE d.attachment_id=?",
			attachmentId, (userId == null) ? 0 : 1, userId, attachmentId);
	}
}
