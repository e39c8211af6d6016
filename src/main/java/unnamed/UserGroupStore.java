package unnamed;

import com.zenrano.xcommon.type.descriptor.CCustomFieldValueDescriptor;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * Insert DAO (DaoRegistry.getUserGroupDao(), also reached as Database.writer/updateAccess/getHistory/
 * getAudit/getStatsWriter and DaoRegistry.getHistoryDao/getCategoryDao): create, link and history rows.
 */
public class UserGroupStore extends StoreBase {

	// ---- change log (table_change): every call has the shape (objectType, objectId or ids, date
	// "yyyy-MM-dd HH:mm:ss", userId, action code, detail text). Object types: 4 requirement,
	// 5 specification, 6 test, 7 testcase, 9 campaign session, 10 defect, 11 SUT, 13 company,
	// 24 agent, 25 schedule, 27 task, 28 sprint, 33 user group, 34 SQL report, 35 exploratory session.

	/**
	 * Writes one change-log row; the new row id, -1 on failure.
	 */
	public int insertChange(String objectType, String objectId, String date, String userId, String action, String text) {
		return insert("INSERT INTO table_change (object_type, object_id, date_submitted, user_id, action, description) "
			+ "VALUES (?, ?, ?, ?, ?, ?)", objectType, objectId, date, nullable(userId), nullable(action), text);
	}

	/**
	 * Writes one change-log row per id of the vector (the delete panels log their selection with
	 * action 110). A panel that collected names instead of ids gets object id 0 and the name as
	 * text. The number of rows written, -1 on failure.
	 */
	public int insertChanges(String objectType, Vector<?> objectIds, String date, String userId, String action, String text) {
		int count = 0;
		for (Object objectId : objectIds) {
			String id = "" + objectId;
			boolean number = id.matches("-?\\d+");
			if (insertChange(objectType, number ? id : "0", date, userId, action,
					(number || text.length() > 0) ? text : id) < 0) {
				return -1;
			}
			count++;
		}
		return count;
	}

	public int addChange(String objectType, String objectId, String date, String userId, String action, String text) {
		return insertChange(objectType, objectId, date, userId, action, text);
	}

	public int _insertHistory(String objectType, String objectId, String date, String userId, String action, String text) {
		return insertChange(objectType, objectId, date, userId, action, text);
	}

	public int addEntry(String objectType, String objectId, String date, String userId, String action, String text) {
		return insertChange(objectType, objectId, date, userId, action, text);
	}

	public int addEvent(String objectType, String objectId, String date, String userId, String action, String text) {
		return insertChange(objectType, objectId, date, userId, action, text);
	}

	public int addHistory(String objectType, String objectId, String date, String userId, String action, String text) {
		return insertChange(objectType, objectId, date, userId, action, text);
	}

	public int addHistoryEntry(String objectType, String objectId, String date, String userId, String action, String text) {
		return insertChange(objectType, objectId, date, userId, action, text);
	}

	public int addLogEntry(String objectType, String objectId, String date, String userId, String action, String text) {
		return insertChange(objectType, objectId, date, userId, action, text);
	}

	public int insertHistory(String objectType, String objectId, String date, String userId, String action, String text) {
		return insertChange(objectType, objectId, date, userId, action, text);
	}

	public int insertHistoryEntry(String objectType, String objectId, String date, String userId, String action, String text) {
		return insertChange(objectType, objectId, date, userId, action, text);
	}

	public int insertLog(String objectType, String objectId, String date, String userId, String action, String text) {
		return insertChange(objectType, objectId, date, userId, action, text);
	}

	public int logEvent(String objectType, String objectId, String date, String userId, String action, String text) {
		return insertChange(objectType, objectId, date, userId, action, text);
	}

	public int recordEvent(String objectType, String objectId, String date, String userId, String action, String text) {
		return insertChange(objectType, objectId, date, userId, action, text);
	}

	/**
	 * Logs a status change of the object (TestReqDisplayPanel: test coverage changed, action 30).
	 */
	public int updateStatus(String objectType, String objectId, String date, String userId, String action, String text) {
		return insertChange(objectType, objectId, date, userId, action, text);
	}

	public int addEntries(String objectType, Vector<?> objectIds, String date, String userId, String action, String text) {
		return insertChanges(objectType, objectIds, date, userId, action, text);
	}

	public int addEvent(String objectType, Vector<?> objectIds, String date, String userId, String action, String text) {
		return insertChanges(objectType, objectIds, date, userId, action, text);
	}

	public int addEvents(String objectType, Vector<?> objectIds, String date, String userId, String action, String text) {
		return insertChanges(objectType, objectIds, date, userId, action, text);
	}

	public int addHistory(String objectType, Vector<?> objectIds, String date, String userId, String action, String text) {
		return insertChanges(objectType, objectIds, date, userId, action, text);
	}

	public int insertEvents(String objectType, Vector<?> objectIds, String date, String userId, String action, String text) {
		return insertChanges(objectType, objectIds, date, userId, action, text);
	}

	public int insertHistory(String objectType, Vector<?> objectIds, String date, String userId, String action, String text) {
		return insertChanges(objectType, objectIds, date, userId, action, text);
	}

	public int logAction(String objectType, Vector<?> objectIds, String date, String userId, String action, String text) {
		return insertChanges(objectType, objectIds, date, userId, action, text);
	}

	public int logActions(String objectType, Vector<?> objectIds, String date, String userId, String action, String text) {
		return insertChanges(objectType, objectIds, date, userId, action, text);
	}

	public int logEvent(String objectType, Vector<?> objectIds, String date, String userId, String action, String text) {
		return insertChanges(objectType, objectIds, date, userId, action, text);
	}

	// ---- links: most link calls replace the whole set of one owner (the panels preselect the
	// current links and send back the new selection)

	/**
	 * Deletes the owner's rows of the link table, then inserts one (owner, id) row per id of the
	 * vector; the number of rows inserted, -1 on failure.
	 */
	private int replaceLinks(String table, String ownerColumn, String idColumn, String ownerId, Vector<?> ids) {
		if (update("DELETE FROM " + table + " WHERE " + ownerColumn + "=?", ownerId) < 0) {
			return -1;
		}
		return updateEach("INSERT INTO " + table + " (" + ownerColumn + ", " + idColumn + ") VALUES (?, ?)", ids, ownerId);
	}

	/**
	 * Inserts one (owner, id) row per id of the vector; the number of rows inserted, -1 on failure.
	 */
	private int insertLinks(String table, String ownerColumn, String idColumn, String ownerId, Vector<?> ids) {
		return updateEach("INSERT INTO " + table + " (" + ownerColumn + ", " + idColumn + ") VALUES (?, ?)", ids, ownerId);
	}

	// ---- users, user groups, companies, access rights

	/**
	 * New user (CreateUserPanel): folder in the users tree, login name, encoded password, language,
	 * email, enabled "1"/"0", country id, profile id, authentication type ("0" local, "1" LDAP);
	 * the last argument is not stored. The new user id, -1 on failure.
	 */
	public int createUser(String folderId, String userName, String password, String language, String email,
			String enabled, String countryId, String profileId, String authenticationType, String unused) {
		return insert("INSERT INTO table_user (folder_id, user_name, password, language, email, enabled, country_id, "
			+ "profile_id, authentication_type) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", folderId, userName, password,
			language, email, nullable(enabled), nullable(countryId), nullable(profileId), nullable(authenticationType));
	}

	/**
	 * New user registered from LDAP (RegisterUserLdapPanel): as createUser; the 5th argument is the
	 * e-mail of the directory entry, the 10th its LDAP DN (not stored, as createUser's 10th). The
	 * new user id, -1 on failure.
	 */
	public int addUser(String folderId, String userName, String password, String language, String email,
			String enabled, String countryId, String profileId, String authenticationType, String ldapDn) {
		return createUser(folderId, userName, password, language, email, enabled, countryId, profileId, authenticationType, ldapDn);
	}

	/**
	 * Adds the user to each group of the vector; the number of memberships added, -1 on failure.
	 */
	public int addUserToGroups(Vector<?> groupIds, String userId) {
		return insertLinks("table_user_group_member", "user_id", "user_group_id", userId, groupIds);
	}

	public int updateUserGroups(Vector<?> groupIds, String userId) {
		return addUserToGroups(groupIds, userId);
	}

	/**
	 * Sets the members of the user group (DisplayGroupUsersPanel); the number of members stored,
	 * -1 on failure.
	 */
	public int countUsers(Vector<?> userIds, String groupId) {
		return replaceLinks("table_user_group_member", "user_group_id", "user_id", groupId, userIds);
	}

	/**
	 * Access rights of the user groups on a new company (object type 0; the category DAO and
	 * Database.getUserGroupDao() write category and folder rights instead). The number of rows, -1
	 * on failure.
	 */
	public int insertAccessRights(Vector<?> groupIds, String objectId) {
		return updateEach("INSERT INTO table_access (object_type, object_id, user_group_id) VALUES (0, ?, ?)", groupIds, objectId);
	}

	/** Access rights of the user groups on a category (object type 2). */
	public int insertCategoryRights(Vector<?> groupIds, String categoryId) {
		return updateEach("INSERT INTO table_access (object_type, object_id, user_group_id) VALUES (2, ?, ?)", groupIds, categoryId);
	}

	public int insertCategoryAccessRights(Vector<?> groupIds, String categoryId) {
		return insertCategoryRights(groupIds, categoryId);
	}

	/** Access rights of the user groups on a folder (object type 1). */
	public int insertFolderRights(Vector<?> groupIds, String folderId) {
		return updateEach("INSERT INTO table_access (object_type, object_id, user_group_id) VALUES (1, ?, ?)", groupIds, folderId);
	}

	public int insertFolderAccessRights(Vector<?> groupIds, String folderId) {
		return insertFolderRights(groupIds, folderId);
	}

	/** New company; its id, -1 on failure. */
	public int createCompany(String name) {
		return insert("INSERT INTO table_company (company_name) VALUES (?)", name);
	}

	// ---- CC users and assignees (UserSelectionPanel kinds 1-3, AssignUserPanel, CreateDefectPanel)

	/** Sets the CC users of a campaign session; the number stored, -1 on failure. */
	public int addUserGroupMembers(Vector<?> userIds, String sessionId) {
		return replaceLinks("table_sess_cc", "campaign_session_id", "user_id", sessionId, userIds);
	}

	/** Sets the CC users of a schedule; the number stored, -1 on failure. */
	public int addRoleMembers(Vector<?> userIds, String scheduleId) {
		return replaceLinks("table_sch_cc", "schedule_id", "user_id", scheduleId, userIds);
	}

	/** Sets the CC users of a defect; the number stored, -1 on failure. */
	public int addObjectMembers(Vector<?> userIds, String defectId) {
		return replaceLinks("table_def_int_cc", "defect_id", "user_id", defectId, userIds);
	}

	/** Adds CC users to a new defect; the number stored, -1 on failure. */
	public int insertCcUsers(Vector<?> userIds, String defectId) {
		return insertLinks("table_def_int_cc", "defect_id", "user_id", defectId, userIds);
	}

	/** Sets the users a defect is assigned to; the number stored, -1 on failure. */
	public int assignUsers(Vector<?> userIds, String defectId) {
		return replaceLinks("table_def_int_assigned_to", "defect_id", "assigned_to", defectId, userIds);
	}

	/** Sets the SUTs of a requirement (DispRequestPanel); the number stored, -1 on failure. */
	public int updateUserGroupLinks(Vector<?> sutIds, String requirementId) {
		return replaceLinks("table_req_sut", "requirement_id", "sut_id", requirementId, sutIds);
	}

	// ---- categories, folders, tests and test cases (create panels and the test import)

	/** New category (name, description, launcher); its id, -1 on failure. */
	public int createCategory(String name, String description, String launcher) {
		return insert("INSERT INTO table_category (category_name, category_description, launcher) VALUES (?, ?, ?)",
			name, description, launcher);
	}

	public int insertCategory(String name, String description, String launcher) {
		return createCategory(name, description, launcher);
	}

	/** New folder of the tests tree (name, parent folder, category, description); its id, -1 on failure. */
	public int insertFolder(String name, String parentId, String categoryId, String description) {
		return insert("INSERT INTO table_folder (folder_name, folder_id_2, category_id, folder_description) VALUES (?, ?, ?, ?)",
			name, parentId, nullable(categoryId), description);
	}

	/** New test (name, estimated time, OS, hardware, folder); its id, -1 on failure. */
	public int insertTest(String name, String estimatedTime, String os, String hardware, String folderId) {
		return insert("INSERT INTO table_test (test_name, estimated_time, os, hardware, folder_id) VALUES (?, ?, ?, ?, ?)",
			name, nullable(estimatedTime), nullable(os), nullable(hardware), folderId);
	}

	/**
	 * Content revision of a test (test id, priority, canonical path, description, prerequisites,
	 * unused, revision); 1 when stored, -1 on failure.
	 */
	public int insertTestContent(String testId, String priority, String canonicalPath, String description,
			String prerequisites, String unused, String revision) {
		return insert("INSERT INTO table_test_data (test_id, priority, canonical_path, description, prerequisites, revision, author_id) "
			+ "VALUES (?, ?, ?, ?, ?, ?, ?)", testId, nullable(priority), canonicalPath, description, prerequisites, revision,
			nullable(AppConfig.userId));
	}

	/** New test case (index, name, development and authoring completed "1"/"0", test); its id, -1 on failure. */
	public int insertTestcase(String index, String name, String devCompleted, String authCompleted, String testId) {
		return insert("INSERT INTO table_case (testcase_index, testcase_name, dev_completed, auth_completed, test_id) "
			+ "VALUES (?, ?, ?, ?, ?)", nullable(index), name, nullable(devCompleted), nullable(authCompleted), testId);
	}

	/**
	 * New content revision of a test case (procedure, description, name, editor type, revision),
	 * not yet attached to its case (see linkTestcaseContent); its data id, -1 on failure.
	 */
	public int insertContent(String procedure, String description, String name, String editorType, String revision) {
		return insert("INSERT INTO table_case_data (procedure_content, description, name, editor_type, revision, author_id) "
			+ "VALUES (?, ?, ?, ?, ?, ?)", procedure, description, name, nullable(editorType), nullable(revision), AppConfig.userId);
	}

	/** As insertContent, with the arguments in the order of TestcaseProcedurePanel. */
	public int insertProcedure(String procedure, String name, String description, String editorType, String revision) {
		return insertContent(procedure, description, name, editorType, revision);
	}

	/**
	 * New revision of a test case after an owner/status change (CaseDetailPanel): procedure content,
	 * owner, status, author, revision; its data id, -1 on failure. updateLast attaches it, with the
	 * editor type of the revision before.
	 */
	public int insertHistory(String procedure, String owner, String status, String author, String revision) {
		return insert("INSERT INTO table_case_data (procedure_content, owner_id, status, author_id, revision, editor_type) "
			+ "VALUES (?, ?, ?, ?, ?, NULL)", procedure, owner, status, author, nullable(revision));
	}

	/**
	 * Makes the data row the test case's current revision: the row gets the case id (and the owner,
	 * status, author and editor type of the previous revision where it has none), the case points to it. The number of
	 * cases changed (1), -1 on failure.
	 */
	public int linkTestcaseContent(String caseId, String dataId) {
		if (update("UPDATE table_case_data n JOIN table_case c ON c.case_id=? "
				+ "LEFT JOIN table_case_data o ON o.data_id=c.last_data_id "
				+ "SET n.case_id=c.case_id, n.owner_id=COALESCE(n.owner_id, o.owner_id), n.status=COALESCE(n.status, o.status), "
				+ "n.author_id=COALESCE(n.author_id, o.author_id), n.editor_type=COALESCE(n.editor_type, o.editor_type) "
				+ "WHERE n.data_id=?", caseId, dataId) < 0) {
			return -1;
		}
		return update("UPDATE table_case SET last_data_id=? WHERE case_id=?", dataId, caseId);
	}

	public int linkContentToTestcase(String caseId, String dataId) {
		return linkTestcaseContent(caseId, dataId);
	}

	public int linkProcedure(String caseId, String dataId) {
		return linkTestcaseContent(caseId, dataId);
	}

	public int updateLast(String caseId, String dataId) {
		return linkTestcaseContent(caseId, dataId);
	}

	/**
	 * Sets the dependencies of a test on the selected tests (rows from each of them to the test);
	 * the number stored, -1 on failure.
	 */
	public int countFromLinks(Vector<?> tests, String testId) {
		return replaceLinks("table_test_dependency", "to_test_id", "from_test_id", testId, tests);
	}

	/** Sets the dependencies of the selected tests on a test (rows from the test to each of them). */
	public int countToLinks(Vector<?> tests, String testId) {
		return replaceLinks("table_test_dependency", "from_test_id", "to_test_id", testId, tests);
	}

	/**
	 * Sets the links of an object: given requirement ids (TestReqDisplayPanel), the requirements
	 * covered by the test; given test node keys (SpecTestDisplayPanel, getSelectedKeys), the tests
	 * of the specification. The number stored, -1 on failure.
	 */
	public int linkRequirements(Vector<?> ids, String objectId) {
		if (!ids.isEmpty() && !("" + ids.get(0)).matches("\\d+")) {
			return replaceLinks("table_spec_test", "specification_id", "test_id", objectId, ids);
		}
		return replaceLinks("table_test_req", "test_id", "requirement_id", objectId, ids);
	}

	// ---- defects

	/**
	 * New internal defect (name, folder, reporter) and its assignees; the defect id, -1 on failure.
	 */
	public int insertDefect(String name, String folderId, String reporter, Vector<?> assignedUserIds) {
		int defectId = insert("INSERT INTO table_def_int (defect_name, folder_id, reporter) VALUES (?, ?, ?)",
			name, folderId, nullable(reporter));
		if (defectId > 0 && insertLinks("table_def_int_assigned_to", "defect_id", "assigned_to", "" + defectId, assignedUserIds) < 0) {
			return -1;
		}
		return defectId;
	}

	/**
	 * Revision of an internal defect: defect, description, priority, severity, status, steps to
	 * reproduce, reproducibility, platform, OS, fix target date, fix target version, completion,
	 * fix type, fix description, fix patches, revision. The data id (the custom field values hang
	 * on it), -1 on failure.
	 */
	public int insertDefectContent(String defectId, String description, String priority, String severity,
			String status, String stepsToReproduce, String reproducibility, String platformId, String osId,
			String fixTargetDate, String fixTargetVersion, String completion, String fixType,
			String fixDescription, String fixPatches, String revision) {
		return insert("INSERT INTO table_def_int_data (defect_id, defect_description, priority, severity, status, "
			+ "step_to_reproduce, reproducibility, platform_id, os_id, fix_target_date, fix_target_version, "
			+ "completion_percentage, fix_type, fix_description, fix_patches, revision) "
			+ "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", defectId, description, nullable(priority),
			nullable(severity), nullable(status), stepsToReproduce, nullable(reproducibility), nullable(platformId),
			nullable(osId), nullable(fixTargetDate), fixTargetVersion, completion, nullable(fixType), fixDescription,
			fixPatches, revision);
	}

	/** A new revision of the defect (DefectDetailsPanel); see insertDefectContent. */
	public int updateDefect(String defectId, String description, String priority, String severity,
			String status, String stepsToReproduce, String reproducibility, String platformId, String osId,
			String fixTargetDate, String fixTargetVersion, String completion, String fixType,
			String fixDescription, String fixPatches, String revision) {
		return insertDefectContent(defectId, description, priority, severity, status, stepsToReproduce,
			reproducibility, platformId, osId, fixTargetDate, fixTargetVersion, completion, fixType,
			fixDescription, fixPatches, revision);
	}

	/** New defect of an external tracker (its external id, folder); its id, -1 on failure. */
	public int createDefect(String externalId, String folderId) {
		return insert("INSERT INTO table_def_generic (external_id, folder_id) VALUES (?, ?)", externalId, folderId);
	}

	/**
	 * Links the defect to the SUTs with the link type (1 found in); with replace, the defect's
	 * earlier links of that type go first. The number of links stored, -1 on failure.
	 */
	public int insertLinks(short type, String defectId, Vector<?> sutIds, boolean replace) {
		if (replace && update("DELETE FROM table_def_int_sut WHERE defect_id=? AND type=?", defectId, type) < 0) {
			return -1;
		}
		return updateEach("INSERT INTO table_def_int_sut (defect_id, type, sut_id) VALUES (?, ?, ?)", sutIds, defectId, type);
	}

	/** Sets the requirements of a specification (SpecRequirementDisplayPanel); the number stored, -1 on failure. */
	public int insertLinks(Vector<?> requirementIds, String specificationId) {
		return replaceLinks("table_spec_req", "specification_id", "requirement_id", specificationId, requirementIds);
	}

	/** Links the test executions to the defect; the number of links stored, -1 on failure. */
	public int insertExecutionLinks(Vector<?> testExecIds, String defectId) {
		return insertLinks("table_test_exec_def", "defect_id", "test_exec_id", defectId, testExecIds);
	}

	public int linkTestResults(Vector<?> testExecIds, String defectId) {
		return insertExecutionLinks(testExecIds, defectId);
	}

	/**
	 * Sets the defects of each test execution of the second vector to the defects of the first
	 * (LinkedDefectsPanel); the number of links stored, -1 on failure.
	 */
	public int linkDefects(Vector<?> defectIds, Vector<?> testExecIds) {
		int count = 0;
		for (Object testExecId : testExecIds) {
			int stored = replaceLinks("table_test_exec_def", "test_exec_id", "defect_id", "" + idOf(testExecId), defectIds);
			if (stored < 0) {
				return -1;
			}
			count += stored;
		}
		return count;
	}

	/**
	 * Sets the defects of each exploratory session of the second vector (ExplorationDefectsPanel);
	 * the number of links stored, -1 on failure.
	 */
	public int linkItems(Vector<?> defectIds, Vector<?> explIds) {
		int count = 0;
		for (Object explId : explIds) {
			int stored = replaceLinks("table_expl_def", "expl_id", "defect_id", "" + idOf(explId), defectIds);
			if (stored < 0) {
				return -1;
			}
			count += stored;
		}
		return count;
	}

	/**
	 * Links the defect to the executions of the test in the checked campaign sessions, and to those
	 * sessions (table_sess_link); the links of this defect and test in other sessions go. The number
	 * of sessions where the test has an execution that got the link, -1 on failure.
	 */
	public int linkCampaignSessions(Vector<?> sessions, String testId, String defectId) {
		if (update("DELETE d FROM table_test_exec_def d JOIN table_test_exec e ON e.test_exec_id=d.test_exec_id "
				+ "WHERE e.test_id=? AND d.defect_id=?", testId, defectId) < 0
				|| update("DELETE FROM table_sess_link WHERE test_id=? AND defect_id=?", testId, defectId) < 0) {
			return -1;
		}
		int count = 0;
		for (Object session : sessions) {
			int linked = update("INSERT INTO table_test_exec_def (test_exec_id, defect_id) SELECT test_exec_id, ? "
				+ "FROM table_test_exec WHERE campaign_session_id=? AND test_id=?", defectId, idOf(session), testId);
			if (linked > 0) {
				linked = update("INSERT INTO table_sess_link (campaign_session_id, test_id, defect_id) VALUES (?, ?, ?)",
					idOf(session), testId, defectId);
			}
			if (linked < 0) {
				return -1;
			}
			if (linked > 0) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Records a result of a test in a campaign session (session, test, agent, status, time in ms);
	 * the new test execution id, -1 on failure.
	 */
	public int setTestResult(int sessionId, int testId, int agentId, short status, long time) {
		return insert("INSERT INTO table_test_exec (campaign_session_id, test_id, agent_id, status, exec_timestamp) "
			+ "VALUES (?, ?, ?, ?, ?)", sessionId, testId, agentId, status, time);
	}

	// ---- requirements, specifications, SUTs

	/**
	 * New revision of a requirement: requirement, description, category, priority, status,
	 * revision, coverage. The data id (custom field values hang on it), -1 on failure.
	 */
	public int updateRequirement(String requirementId, String description, String categoryId, String priority,
			String status, String revision, String coverage) {
		return insert("INSERT INTO table_req_int_data (requirement_id, description, category_id, priority, status, "
			+ "revision, coverage) VALUES (?, ?, ?, ?, ?, ?, ?)", requirementId, description, nullable(categoryId),
			nullable(priority), nullable(status), revision, nullable(coverage));
	}

	/** New specification (folder, name); its id, -1 on failure. */
	public int insertSpecification(String folderId, String name) {
		return insert("INSERT INTO table_spec (folder_id, specification_name) VALUES (?, ?)", folderId, name);
	}

	/**
	 * First revision of a specification: specification, formal text, description, priority,
	 * status, revision, completion; the data id, -1 on failure.
	 */
	public int insertSpecificationDetails(String specificationId, String formal, String description, String priority,
			String status, String revision, String completion) {
		return insert("INSERT INTO table_spec_data (specification_id, formal, description, priority, status, revision, "
			+ "completion, author_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?)", specificationId, formal, description, nullable(priority),
			nullable(status), revision, nullable(completion), nullable(AppConfig.userId));
	}

	/**
	 * New revision of a specification with another completion (SpecificationStatusHelper):
	 * specification, formal text, description, pass criteria, input, revision, completion; priority
	 * and status are kept from the latest revision. The data id, -1 on failure (0 when the
	 * specification has no revision yet).
	 */
	public int updateSpecificationStatus(String specificationId, String formal, String description, String passCriteria,
			String input, String revision, String completion) {
		return insert("INSERT INTO table_spec_data (specification_id, formal, description, pass_criteria, input, revision, "
			+ "completion, priority, status, author_id) SELECT ?, ?, ?, ?, ?, ?, ?, priority, status, ? FROM table_spec_data "
			+ "WHERE specification_id=? ORDER BY revision DESC LIMIT 1", specificationId, formal, description, passCriteria,
			input, revision, nullable(completion), nullable(AppConfig.userId), specificationId);
	}

	/**
	 * New revision of a SUT: SUT, version, revision, coverage ("0"/"100"); the data id (custom field
	 * values hang on it), -1 on failure.
	 */
	public int insertRevision(String sutId, String version, String revision, String coverage) {
		return insert("INSERT INTO table_sut_revision (sut_id, sut_version, revision, coverage) VALUES (?, ?, ?, ?)",
			sutId, version, revision, nullable(coverage));
	}

	/** A SUT revision with another coverage (ResultStatusToggler); see insertRevision. */
	public int _updateResult(String sutId, String version, String revision, String coverage) {
		return insertRevision(sutId, version, revision, coverage);
	}

	// ---- exploratory sessions

	/** New exploratory session (name, SUT, tester, folder); its id, -1 on failure. */
	public int createExplorationSession(String name, String sutId, String testerId, String folderId) {
		return insert("INSERT INTO table_expl (expl_name, sut_id, tester_id, folder_id) VALUES (?, ?, ?, ?)",
			name, nullable(sutId), nullable(testerId), folderId);
	}

	/**
	 * Stores the form of an exploratory session: items 3 (assignee), 4 (objective), 5 (notes),
	 * 14 (@value1..@value4), 16 (duration in seconds) and the version/run number; 1 when stored,
	 * 0 when there is no such session, -1 on failure.
	 */
	private int updateExploratory(String versionColumn, String explId, String assignee, String objective, String notes,
			String value1, String value2, String value3, String value4, String duration, String number) {
		return update("UPDATE table_expl SET assignee=?, objective=?, notes=?, value1=?, value2=?, value3=?, value4=?, "
			+ "duration=?, " + versionColumn + "=? WHERE expl_id=?", assignee, objective, notes, value1, value2, value3,
			value4, nullable(duration), nullable(number), explId);
	}

	/** First form values of a new exploratory session (version 1, run count 1); see updateExploratory. */
	public int insertRecord(String explId, String assignee, String objective, String notes, String value1, String value2,
			String value3, String value4, String duration, String version) {
		return update("UPDATE table_expl SET assignee=?, objective=?, notes=?, value1=?, value2=?, value3=?, value4=?, "
			+ "duration=?, version=?, run_count=? WHERE expl_id=?", assignee, objective, notes, value1, value2, value3,
			value4, nullable(duration), nullable(version), nullable(version), explId);
	}

	/** The change-log row written with insertRecord's name (CreateExploratorySessionPanel2). */
	public int insertRecord(String objectType, String objectId, String date, String userId, String action, String text) {
		return insertChange(objectType, objectId, date, userId, action, text);
	}

	/** Form values after a run of the session, with the new run count. */
	public int updateExploratorySession(String explId, String assignee, String objective, String notes, String value1,
			String value2, String value3, String value4, String duration, String runCount) {
		return updateExploratory("run_count", explId, assignee, objective, notes, value1, value2, value3, value4, duration, runCount);
	}

	/** Form values edited in the details panel, with the new version. */
	public int updateExploration(String explId, String assignee, String objective, String notes, String value1,
			String value2, String value3, String value4, String duration, String version) {
		return updateExploratory("version", explId, assignee, objective, notes, value1, value2, value3, value4, duration, version);
	}

	// ---- campaigns

	/** New campaign (name, folder, description, type); its id, -1 on failure. */
	public int insertCampaign(String name, String folderId, String description, String type) {
		return insert("INSERT INTO table_camp (campaign_name, folder_id, description, campaign_type) VALUES (?, ?, ?, ?)",
			name, folderId, description, nullable(type));
	}

	/** Adds the tests (ids or test nodes) to the campaign; the number added, -1 on failure. */
	public int insertCampaignTests(Vector<?> tests, String campaignId) {
		// A test matched by several rules of a residual campaign comes once per rule: stored once.
		return insertLinks("table_camp_test", "campaign_id", "test_id", campaignId, new Vector<Object>(new java.util.LinkedHashSet<Object>(tests)));
	}

	public int insertRows(Vector<?> tests, String campaignId) {
		return insertCampaignTests(tests, campaignId);
	}

	// ---- saved searches, filters, configurations, SQL reports

	/** New saved search or configuration (name, type 6/7/9, content); its id, -1 on failure. */
	public int insertConfiguration(String name, String type, String content) {
		return insert("INSERT INTO table_conf (conf_name, conf_type, content) VALUES (?, ?, ?)", name, type, content);
	}

	public int createSearch(String name, String type, String content) {
		return insertConfiguration(name, type, content);
	}

	public int insertSearch(String name, String type, String content) {
		return insertConfiguration(name, type, content);
	}

	/**
	 * Replaces the custom-field criteria of a saved search with the descriptors of the vector
	 * (CCustomFieldValueDescriptor: field id, field type, value); 1 when stored, -1 on failure.
	 */
	public int saveSearchFields(String searchId, Vector<?> descriptors) {
		if (update("DELETE FROM table_conf_field WHERE conf_id=?", searchId) < 0) {
			return -1;
		}
		for (Object item : descriptors) {
			CCustomFieldValueDescriptor descriptor = (CCustomFieldValueDescriptor) item;
			if (update("INSERT INTO table_conf_field (conf_id, field_id, field_type, value) VALUES (?, ?, ?, ?)", searchId,
					descriptor.id, descriptor.type, descriptor.valueField.getStringValue()) < 0) {
				return -1;
			}
		}
		return 1;
	}

	public int saveCustomFieldValues(String searchId, Vector<?> descriptors) {
		return saveSearchFields(searchId, descriptors);
	}

	/** Replaces the user groups a saved search is shared with; 1 when stored, -1 on failure. */
	public int updateSearchGroups(String searchId, Vector<?> groupIds) {
		return (replaceLinks("table_conf_group", "conf_id", "user_group_id", searchId, groupIds) < 0) ? -1 : 1;
	}

	/** New tree filter (name, XML content); its id, -1 on failure. */
	public int createFilter(String name, String content) {
		return insert("INSERT INTO table_filter (filter_name, content) VALUES (?, ?)", name, content);
	}

	/** New monitoring configuration (name, XML); its id, -1 on failure. */
	public int createMonitoringConf(String name, String content) {
		return insert("INSERT INTO table_monitoring_conf (monitoring_conf_name, content) VALUES (?, ?)", name, content);
	}

	/** New SQL report in a folder (folder, name); its id, -1 on failure. createSqlQuery stores the query. */
	public int createArtifact(String folderId, String name) {
		return insert("INSERT INTO table_sqlreport (folder_id, sqlreport_name) VALUES (?, ?)", folderId, name);
	}

	/** Stores the query of an SQL report with its revision; 1 when stored, -1 on failure. */
	public int createSqlQuery(String reportId, String query, String revision) {
		return update("UPDATE table_sqlreport SET sqlreport_query=?, revision=? WHERE sqlreport_id=?", query,
			nullable(revision), reportId);
	}

	// ---- custom fields and attributes (the table names come from the panels' literals)

	/** The column prefix of a custom field table ("table_cust_integer" gives "cust_integer"). */
	private static String customFieldPrefix(String table) {
		if (!table.matches("table_cust_(boolean|integer|string|html|choice)")) {
			throw new IllegalArgumentException("not a custom field table: " + table);
		}
		return table.substring("table_".length());
	}

	/** New boolean custom field (table, source object type, name, default, position); its id, -1 on failure. */
	public int insertBooleanField(String table, String sourceType, String name, String defaultValue, String position) {
		String prefix = customFieldPrefix(table);
		return insert("INSERT INTO " + table + " (" + prefix + "_source_type, " + prefix + "_name, default_value, position) "
			+ "VALUES (?, ?, ?, ?)", sourceType, name, defaultValue, nullable(position));
	}

	public int insertCustomParam(String table, String sourceType, String name, String defaultValue, String position) {
		return insertBooleanField(table, sourceType, name, defaultValue, position);
	}

	/** New integer, string or html custom field (table, source type, name, mandatory, default, position). */
	public int insertCustomField(String table, String sourceType, String name, String mandatory, String defaultValue,
			String position) {
		String prefix = customFieldPrefix(table);
		return insert("INSERT INTO " + table + " (" + prefix + "_source_type, " + prefix + "_name, mandatory, default_value, "
			+ "position) VALUES (?, ?, ?, ?, ?)", sourceType, name, nullable(mandatory), defaultValue, nullable(position));
	}

	public int insertCustomParamWithMandatory(String table, String sourceType, String name, String mandatory,
			String defaultValue, String position) {
		return insertCustomField(table, sourceType, name, mandatory, defaultValue, position);
	}

	/** New choice custom field (table, source type, name, possible values, default, mandatory, position). */
	public int insertChoiceField(String table, String sourceType, String name, String possibleValues, String defaultValue,
			String mandatory, String position) {
		String prefix = customFieldPrefix(table);
		return insert("INSERT INTO " + table + " (" + prefix + "_source_type, " + prefix + "_name, possible_values, "
			+ "default_value, mandatory, position) VALUES (?, ?, ?, ?, ?, ?)", sourceType, name, possibleValues,
			defaultValue, nullable(mandatory), nullable(position));
	}

	public int insertChoiceParam(String table, String sourceType, String name, String possibleValues, String defaultValue,
			String mandatory, String position) {
		return insertChoiceField(table, sourceType, name, possibleValues, defaultValue, mandatory, position);
	}

	/**
	 * Gives every existing revision of the objects of a source ("sut", "req_int", "spec", "case",
	 * "def_int") the default value of a new custom field of the type ("boolean", "integer", ...);
	 * the number of values stored, -1 on failure.
	 */
	public int addCustomParamToProject(String type, String source, String fieldId, String defaultValue) {
		String prefix = customFieldPrefix("table_cust_" + type);
		if (!source.matches("sut|req_int|spec|case|def_int")) {
			throw new IllegalArgumentException("not a custom field source: " + source);
		}
		String revisions = source.equals("sut") ? "table_sut_revision" : "table_" + source + "_data";
		return update("INSERT INTO table_" + prefix + "_value (" + prefix + "_id, source_id, value) SELECT ?, data_id, ? FROM "
			+ revisions, fieldId, defaultValue);
	}

	/** The name column prefix of an attribute table ("table_attr_string" gives "attr_string"). */
	private static String attributePrefix(String table) {
		if (!table.matches("table_attr_(boolean|integer|string)")) {
			throw new IllegalArgumentException("not an attribute table: " + table);
		}
		return table.substring("table_".length());
	}

	/** New attribute (table, name, dynamic "1"/"0"); its id, -1 on failure. */
	public int createAttribute(String table, String name, String dynamic) {
		return insert("INSERT INTO " + table + " (" + attributePrefix(table) + "_name, dynamic) VALUES (?, ?)", name,
			nullable(dynamic));
	}

	/** New attribute with its ';'-separated default values; its id, -1 on failure. */
	public int createAttributeWithValues(String table, String name, String dynamic, String defaultValues) {
		return insert("INSERT INTO " + table + " (" + attributePrefix(table) + "_name, dynamic, default_values) VALUES (?, ?, ?)",
			name, nullable(dynamic), defaultValues);
	}

	// ---- test parameters, schedules' agents, runs, metrics

	/**
	 * Stores the values of parameters of the test of a testcase (parameter id to value; ParamsPanel
	 * gives the id of the testcase it shows); the number of parameters changed, -1 on failure.
	 */
	private int saveParams(Hashtable<?, ?> values, String caseId) {
		int count = 0;
		for (Object paramId : values.keySet()) {
			int changed = update("UPDATE table_param SET param_value=? WHERE param_id=? AND test_id=(SELECT test_id FROM table_case "
				+ "WHERE case_id=?)", "" + values.get(paramId), paramId, caseId);
			if (changed < 0) {
				return -1;
			}
			count += changed;
		}
		return count;
	}

	/** The attribute values of a test for one attribute type (attribute id to value); the number stored, -1 on failure. */
	public int saveAttributeValues(String testId, short type, Hashtable<?, ?> values) {
		if (update("DELETE FROM table_attr_value WHERE test_id=? AND attr_type=?", testId, type) < 0) {
			return -1;
		}
		for (Object attributeId : values.keySet()) {
			if (update("INSERT INTO table_attr_value (attr_type, attr_id, test_id, value) VALUES (?, ?, ?, ?)", type, attributeId, testId,
					"" + values.get(attributeId)) < 0) {
				return -1;
			}
		}
		return values.size();
	}

	/** The general parameters (ParamsPanel group 3). */
	public int saveFirst(Hashtable<?, ?> values, String testId) {
		return saveParams(values, testId);
	}

	/** The expert parameters (group 2). */
	public int saveSecond(Hashtable<?, ?> values, String testId) {
		return saveParams(values, testId);
	}

	/** The advanced parameters (group 1). */
	public int saveThird(Hashtable<?, ?> values, String testId) {
		return saveParams(values, testId);
	}

	/**
	 * Sets the agents of a schedule: agent id to number of instances and to synchronization; the
	 * number of agents stored, -1 on failure.
	 */
	public int saveAgents(String scheduleId, Hashtable<?, ?> instances, Hashtable<?, ?> synchronization) {
		if (update("DELETE FROM table_sch_agent WHERE schedule_id=?", scheduleId) < 0) {
			return -1;
		}
		int count = 0;
		for (Object agentId : instances.keySet()) {
			Object sync = synchronization.get(agentId);
			if (update("INSERT INTO table_sch_agent (schedule_id, agent_id, nb_instances, synchronization) VALUES (?, ?, ?, ?)",
					scheduleId, agentId, instances.get(agentId), (sync == null) ? Short.valueOf((short) 0) : sync) < 0) {
				return -1;
			}
			count++;
		}
		return count;
	}

	/** Records the agent that runs the category's tests in this session. */
	public int setActiveAgent(String categoryId, String agentId) {
		return update("UPDATE table_category SET active_agent_id=? WHERE category_id=?", agentId, categoryId);
	}

	/** Status and result count of a test execution at the start of its first run. */
	public int updateResultStatus(String testExecId, String status, String resultCount) {
		return update("UPDATE table_test_exec SET status=?, result_count=? WHERE test_exec_id=?", nullable(status),
			nullable(resultCount), testExecId);
	}

	/** One row per collected SNMP record of a device, stamped now. */
	public int storeMetrics(List<?> records, int deviceId) {
		int count = 0;
		for (Object record : records) {
			if (update("INSERT INTO table_metric (device_id, date_submitted, data) VALUES (?, NOW(), ?)", deviceId, "" + record) < 0) {
				return -1;
			}
			count++;
		}
		return count;
	}

	/**
	 * Makes the statistics written so far durable before the next capture phase. The store writes
	 * every row at once on an auto-commit connection, so nothing is held back here.
	 */
	public void flush() {
	}

	// ---- statistics capture (Navigator.captureTests/captureDefects, background statistics)

	/**
	 * Stores the current test and test case figures of a category as one table_category_stat row,
	 * data = &lt;stat date nbTests nbTestsAuthored nbTestsDeveloped percentageTestsAuthored
	 * percentageTestsDeveloped nbTestcases nbTestcasesAuthored nbTestcasesDeveloped
	 * percentageTestcasesAuthored percentageTestcasesDeveloped/&gt; (a test is authored/developed
	 * when it has test cases and all of them are). The new row id, -1 on failure.
	 */
	public int insertCategoryStatistics(String categoryId) {
		Vector<String[]> rows = queryRows("SELECT NOW(), COUNT(*), COALESCE(SUM(a), 0), COALESCE(SUM(d), 0), COALESCE(SUM(n), 0), "
			+ "COALESCE(SUM(na), 0), COALESCE(SUM(nd), 0) FROM (SELECT COUNT(c.case_id) n, COALESCE(SUM(c.auth_completed=1), 0) na, "
			+ "COALESCE(SUM(c.dev_completed=1), 0) nd, COUNT(c.case_id)>0 AND COALESCE(SUM(c.auth_completed=1), 0)=COUNT(c.case_id) a, "
			+ "COUNT(c.case_id)>0 AND COALESCE(SUM(c.dev_completed=1), 0)=COUNT(c.case_id) d FROM table_test t "
			+ "JOIN table_folder f ON f.folder_id=t.folder_id LEFT JOIN table_case c ON c.test_id=t.test_id "
			+ "WHERE f.category_id=? GROUP BY t.test_id) x", categoryId);
		if (rows == null || rows.isEmpty()) {
			return -1;
		}
		String[] row = rows.get(0);
		int tests = Integer.parseInt(row[1]), testcases = Integer.parseInt(row[4]);
		StringBuffer stat = new StringBuffer();
		appendXmlElement(stat, "stat", new String[] {"date", "nbTests", "nbTestsAuthored", "nbTestsDeveloped",
			"percentageTestsAuthored", "percentageTestsDeveloped", "nbTestcases", "nbTestcasesAuthored", "nbTestcasesDeveloped",
			"percentageTestcasesAuthored", "percentageTestcasesDeveloped"}, new String[] {row[0].replaceAll("\\.0$", ""), row[1],
			row[2], row[3], percentage(row[2], tests), percentage(row[3], tests), row[4], row[5], row[6],
			percentage(row[5], testcases), percentage(row[6], testcases)});
		return insert("INSERT INTO table_category_stat (category_id, date_submitted, data) VALUES (?, ?, ?)", categoryId, row[0],
			stat.toString());
	}

	/** The part of total that count is, 0 to 1 ("0" for an empty total); TestStatisticsPanel shows it in percent. */
	private static String percentage(String count, int total) {
		return "" + ((total == 0) ? 0 : Double.parseDouble(count) / total);
	}

	/**
	 * Stores the number of internal defects (latest revision) per value of a defect property, type
	 * 1 status, 2 severity, 3 priority, 4 reproducibility, at the date, for a defects folder
	 * (containerId, "" for all; the project is recorded): one table_def_stat row, data =
	 * &lt;stat date project container&gt;&lt;count value="CODE" nb="N"/&gt;...&lt;/stat&gt;. The new
	 * row id, -1 on failure.
	 */
	public int insertDefectStatistics(String projectId, short type, String containerId, String date) {
		String[] columns = {"status", "severity", "priority", "reproducibility"};
		if (type < 1 || type > columns.length) {
			throw new IllegalArgumentException("not a defect statistics type: " + type);
		}
		Vector<String[]> rows = queryRows("SELECT d." + columns[type - 1] + ", COUNT(*) FROM table_def_int i "
			+ "JOIN table_def_int_data d ON d.defect_id=i.defect_id AND d.revision=(SELECT MAX(revision) FROM table_def_int_data "
			+ "WHERE defect_id=i.defect_id) WHERE (?='' OR i.folder_id=?) GROUP BY d." + columns[type - 1], containerId, containerId);
		if (rows == null) {
			return -1;
		}
		StringBuffer stat = new StringBuffer("<stat date=\"" + xmlEscape(date) + "\" project=\"" + xmlEscape(projectId)
			+ "\" container=\"" + xmlEscape(containerId) + "\">");
		for (String[] row : rows) {
			appendXmlElement(stat, "count", new String[] {"value", "nb"}, row);
		}
		stat.append("</stat>");
		return insert("INSERT INTO table_def_stat (type, date_submitted, data) VALUES (?, ?, ?)", type, date, stat.toString());
	}

	/**
	 * Every monitoring configuration: &lt;list&gt;&lt;object id name content/&gt;...&lt;/list&gt;, content being
	 * the features XML given to createMonitoringConf (the configuration choice of the session panels).
	 */
	public String getMonitoringConfsXml() {
		return queryXmlList("list", "object", new String[] {"id", "name", "content"},
			"SELECT monitoring_conf_id, monitoring_conf_name, content FROM table_monitoring_conf ORDER BY monitoring_conf_name");
	}


	/**
	 * Stores the value of a custom field (type 1 string, 2 integer, 3 boolean, 4 html, 5 choice)
	 * for a revision of an object (its data id); 1 when stored, -1 on failure.
	 */
	public int insertCustomFieldValue(int type, String fieldId, String sourceId, String value) {
		String prefix = customFieldPrefix("table_cust_" + new String[] {"string", "integer", "boolean", "html", "choice"}[type - 1]);
		if (update("DELETE FROM table_" + prefix + "_value WHERE " + prefix + "_id=? AND source_id=?", fieldId, sourceId) < 0) {
			return -1;
		}
		return update("INSERT INTO table_" + prefix + "_value (" + prefix + "_id, source_id, value) VALUES (?, ?, ?)", fieldId,
			sourceId, value);
	}

	// ---- copy of a folder with its content into another folder (CopyTestPanel)

	/**
	 * Copies the folder, its sub-folders and the items in them (SUTs for tree type 2, requirements
	 * 4, specifications 5, tests with their parameters and test cases 7; each item with the data
	 * of its latest revision, as revision 1) below the parent folder. The copy is named like the
	 * folder, with a number added when the parent already holds that name; company and category
	 * are those given ("" or null: the parent folder's). The ids of the new folders, the copy of
	 * the folder first; empty when the copy of the folder failed.
	 */
	public Vector<Integer> copyFolder(String folderId, String parentId, String companyId, String categoryId, short treeType) {
		Vector<Integer> ids = new Vector<Integer>();
		String name = queryValue("SELECT folder_name FROM table_folder WHERE folder_id=?", folderId);
		if (name == null) {
			return ids;
		}
		if (queryLong("SELECT COUNT(*) FROM table_folder WHERE folder_id_2=? AND folder_name=? AND folder_id<>folder_id_2", parentId, name) > 0) {
			name = CampaignUpdater.makeUniqueName("table_folder", "folder_name", "folder_id_2", name, Integer.parseInt(parentId));
		}
		// A copy below a folder takes the folder's company and category unless others are given.
		Vector<String[]> parent = queryRows("SELECT company_id, category_id FROM table_folder WHERE folder_id=?", parentId);
		String[] owners = (parent == null || parent.isEmpty()) ? new String[2] : parent.get(0);
		Hashtable<String, Vector<String[]>> subFolders = new Hashtable<String, Vector<String[]>>();
		readSubFolders(folderId, subFolders);
		copyFolder(folderId, parentId, name, nullable(companyId) != null ? companyId : owners[0],
			nullable(categoryId) != null ? categoryId : owners[1], treeType, ids, subFolders);
		return ids;
	}

	/** The sub-folders of each folder of the subtree (id to {id, name} rows), read before anything is copied. */
	private void readSubFolders(String folderId, Hashtable<String, Vector<String[]>> subFolders) {
		Vector<String[]> children = queryRows("SELECT folder_id, folder_name FROM table_folder WHERE folder_id_2=? AND folder_id<>folder_id_2 "
			+ "ORDER BY folder_id", folderId);
		subFolders.put(folderId, (children == null) ? new Vector<String[]>() : children);
		for (int i = 0; children != null && i < children.size(); i++) {
			readSubFolders(children.get(i)[0], subFolders);
		}
	}

	/**
	 * Copies the folder below the parent, then its sub-folders as they were before the copy began
	 * (so that a folder copied into itself or into one of its sub-folders is copied once).
	 */
	private void copyFolder(String folderId, String parentId, String name, String companyId, String categoryId, short treeType,
			Vector<Integer> ids, Hashtable<String, Vector<String[]>> subFolders) {
		int copy = insert("INSERT INTO table_folder (folder_id_2, folder_name, folder_description, company_id, category_id) "
			+ "SELECT ?, ?, folder_description, ?, ? FROM table_folder WHERE folder_id=?", parentId, name, companyId, categoryId, folderId);
		if (copy < 0) {
			return;
		}
		ids.add(Integer.valueOf(copy));
		String newId = "" + copy;
		switch (treeType) {
			case 2:
				copyItems("SELECT sut_id FROM table_sut WHERE folder_id=?", folderId,
					"INSERT INTO table_sut (folder_id, sut_name, required_coverage) SELECT ?, sut_name, required_coverage FROM table_sut WHERE sut_id=?",
					newId,
					"INSERT INTO table_sut_revision (sut_id, revision, sut_version, description, coverage) SELECT ?, 1, sut_version, description, "
					+ "coverage FROM table_sut_revision WHERE sut_id=? ORDER BY revision DESC LIMIT 1");
				break;
			case 4:
				copyItems("SELECT requirement_id FROM table_req_int WHERE folder_id=?", folderId,
					"INSERT INTO table_req_int (folder_id, requirement_name, archived) SELECT ?, requirement_name, archived FROM table_req_int "
					+ "WHERE requirement_id=?", newId,
					"INSERT INTO table_req_int_data (requirement_id, revision, category_id, priority, status, coverage, description) SELECT ?, 1, "
					+ "category_id, priority, status, coverage, description FROM table_req_int_data WHERE requirement_id=? ORDER BY revision DESC LIMIT 1");
				break;
			case 5:
				copyItems("SELECT specification_id FROM table_spec WHERE folder_id=?", folderId,
					"INSERT INTO table_spec (folder_id, specification_name) SELECT ?, specification_name FROM table_spec WHERE specification_id=?",
					newId,
					"INSERT INTO table_spec_data (specification_id, revision, formal, description, priority, status, pass_criteria, input, completion) "
					+ "SELECT ?, 1, formal, description, priority, status, pass_criteria, input, completion FROM table_spec_data "
					+ "WHERE specification_id=? ORDER BY revision DESC LIMIT 1");
				break;
			case 7:
				Vector<String[]> tests = queryRows("SELECT test_id FROM table_test WHERE folder_id=?", folderId);
				for (int i = 0; tests != null && i < tests.size(); i++) {
					copyTest(tests.get(i)[0], newId);
				}
				break;
			default:
				break;
		}
		Vector<String[]> children = subFolders.get(folderId);
		for (int i = 0; children != null && i < children.size(); i++) {
			copyFolder(children.get(i)[0], newId, children.get(i)[1], companyId, categoryId, treeType, ids, subFolders);
		}
	}

	/** Copies each item the query lists into the folder: its row, then its latest data row. */
	private void copyItems(String itemQuery, String folderId, String copyItem, String newFolderId, String copyData) {
		Vector<String[]> items = queryRows(itemQuery, folderId);
		for (int i = 0; items != null && i < items.size(); i++) {
			int copy = insert(copyItem, newFolderId, items.get(i)[0]);
			if (copy > 0) {
				update(copyData, copy, items.get(i)[0]);
			}
		}
	}

	/** Copies a test into the folder: its row, its latest data, its parameters and its test cases (latest data). */
	private void copyTest(String testId, String folderId) {
		int copy = insert("INSERT INTO table_test (folder_id, test_name, estimated_time, os, hardware) SELECT ?, test_name, estimated_time, "
			+ "os, hardware FROM table_test WHERE test_id=?", folderId, testId);
		if (copy < 0) {
			return;
		}
		update("INSERT INTO table_test_data (test_id, revision, priority, canonical_path, description, prerequisites) SELECT ?, 1, "
			+ "priority, canonical_path, description, prerequisites FROM table_test_data WHERE test_id=? ORDER BY revision DESC LIMIT 1",
			copy, testId);
		update("INSERT INTO table_param (test_id, level, param_name, param_value) SELECT ?, level, param_name, param_value FROM table_param "
			+ "WHERE test_id=? ORDER BY param_id", copy, testId);
		Vector<String[]> cases = queryRows("SELECT case_id, last_data_id FROM table_case WHERE test_id=? ORDER BY case_id", testId);
		for (int i = 0; cases != null && i < cases.size(); i++) {
			int caseCopy = insert("INSERT INTO table_case (test_id, testcase_index, testcase_name, description, type_id, dev_completed, "
				+ "auth_completed) SELECT ?, testcase_index, testcase_name, description, type_id, dev_completed, auth_completed FROM table_case "
				+ "WHERE case_id=?", copy, cases.get(i)[0]);
			if (caseCopy > 0 && cases.get(i)[1] != null) {
				int data = insert("INSERT INTO table_case_data (case_id, revision, name, procedure_content, description, editor_type, owner_id, "
					+ "status, author_id) SELECT ?, 1, name, procedure_content, description, editor_type, owner_id, status, author_id "
					+ "FROM table_case_data WHERE data_id=?", caseCopy, cases.get(i)[1]);
				if (data > 0) {
					update("UPDATE table_case SET last_data_id=? WHERE case_id=?", data, caseCopy);
				}
			}
		}
	}

	// ---------------------------------------------------------------------------------------------
	// Campaign session copies (CopyCampaignSessionPanel through PanelBinder.save).

	/**
	 * A new session of the source session's campaign, named name (made unique among the
	 * campaign's sessions), not run yet (status 0), with the given operator, SUT, agent mode
	 * (column pick: 1 all agents, 2 first available), execution policies and monitoring agent and
	 * configuration ("NULL" or "" for none); the new session id, -1 on failure.
	 */
	public int copySession(String sourceSessionId, String name, String operatorId, String sutId, String agentsMode, int parentFailed,
			int parentUnknown, String monitoringAgentId, String monitoringConfId) {
		String campaignId = queryValue("SELECT campaign_id FROM table_sess WHERE campaign_session_id=?", sourceSessionId);
		if (campaignId == null) {
			return -1;
		}
		String uniqueName = CampaignUpdater.makeUniqueName("table_sess", "campaign_session_name", "campaign_id", name, Integer.parseInt(campaignId));
		return insert("INSERT INTO table_sess (campaign_id, campaign_session_name, status, sut_id, operator_id, pick, on_parent_failed, "
			+ "on_parent_unknown, monitoring_agent_id, monitoring_conf_id, options, configuration, monitoring, to_email) "
			+ "SELECT campaign_id, ?, 0, ?, ?, ?, ?, ?, ?, ?, options, configuration, monitoring, to_email FROM table_sess "
			+ "WHERE campaign_session_id=?", uniqueName, nullable(sutId), nullable(operatorId), nullable(agentsMode), parentFailed,
			parentUnknown, nullable(monitoringAgentId), nullable(monitoringConfId), sourceSessionId);
	}

	/**
	 * Agents of a session: agent id to its number of instances (one row per instance, indexes from
	 * 0) and agent id to its synchronization; the number of rows, -1 on failure.
	 */
	public int insertSessionAgents(String sessionId, Hashtable instances, Hashtable synchronizations) {
		int rows = 0;
		for (java.util.Enumeration e = instances.keys(); e.hasMoreElements(); ) {
			Object agent = e.nextElement();
			int count = Integer.parseInt(String.valueOf(instances.get(agent)).trim());
			Object sync = synchronizations.get(agent);
			for (int i = 0; i < count; i++) {
				if (update("INSERT INTO table_sess_agent (campaign_session_id, agent_id, instance_index, synchronization) VALUES (?, ?, ?, ?)",
						sessionId, idOf(agent), i, (sync == null) ? "0" : String.valueOf(sync)) < 0) {
					return -1;
				}
				rows++;
			}
		}
		return rows;
	}

	/** Launcher configurations of a session (category id to configuration id); the number of rows, -1 on failure. */
	public int insertSessionConfigurations(String sessionId, Hashtable configurations) {
		return updateEach("INSERT INTO table_sess_config (campaign_session_id, config_id) VALUES (?, ?)",
			new Vector(configurations.values()), sessionId);
	}

	/** Servers (agent ids) a session monitors; the number of rows, -1 on failure. */
	public int insertSessionServers(String sessionId, Vector agentIds) {
		return updateEach("INSERT INTO table_sess_server (campaign_session_id, agent_id) VALUES (?, ?)", agentIds, sessionId);
	}

	/** Users copied on a session's mails; the number of rows, -1 on failure. */
	public int insertSessionCcUsers(String sessionId, Vector userIds) {
		return updateEach("INSERT INTO table_sess_cc (campaign_session_id, user_id) VALUES (?, ?)", userIds, sessionId);
	}

	/**
	 * Attribute values of a session's tests of one attribute type (1 boolean, 2 integer, 3 string):
	 * test id to (attribute id to value); the number of rows, -1 on failure.
	 */
	public int insertSessionAttributes(String sessionId, int type, Hashtable valuesByTest) {
		int rows = 0;
		for (java.util.Enumeration e = valuesByTest.keys(); e.hasMoreElements(); ) {
			Object test = e.nextElement();
			Hashtable values = (Hashtable) valuesByTest.get(test);
			for (java.util.Enumeration a = values.keys(); a.hasMoreElements(); ) {
				Object attribute = a.nextElement();
				if (update("INSERT INTO table_sess_attr (campaign_session_id, test_id, attr_type, attr_id, value) VALUES (?, ?, ?, ?, ?)",
						sessionId, idOf(test), type, idOf(attribute), String.valueOf(values.get(attribute))) < 0) {
					return -1;
				}
				rows++;
			}
		}
		return rows;
	}

	/**
	 * Params of a session: param id to value and param id to "true" when enabled; the number of
	 * rows, -1 on failure.
	 */
	public int insertSessionParams(String sessionId, Hashtable values, Hashtable selects) {
		int rows = 0;
		for (java.util.Enumeration e = values.keys(); e.hasMoreElements(); ) {
			Object param = e.nextElement();
			if (update("INSERT INTO table_sess_param (campaign_session_id, param_id, selected, value) VALUES (?, ?, ?, ?)", sessionId,
					idOf(param), "true".equals(String.valueOf(selects.get(param))) ? 1 : 0, String.valueOf(values.get(param))) < 0) {
				return -1;
			}
			rows++;
		}
		return rows;
	}

	/**
	 * A run of a test on an instance of an agent in a campaign session, not executed yet (status 0,
	 * no result); the new test execution id, -1 on failure.
	 */
	public int insertTestExecution(int sessionId, int testId, int agentId, int instanceIndex, long time) {
		return insert("INSERT INTO table_test_exec (campaign_session_id, test_id, agent_id, instance_index, status, "
			+ "exec_timestamp, result_count) VALUES (?, ?, ?, ?, 0, ?, 0)", sessionId, testId, agentId, instanceIndex, time);
	}

	/** The result of a testcase in a test execution (status, comment), dated now; its id, -1 on failure. */
	public int insertTestcaseExecution(int testExecId, int caseId, short status, String message) {
		return insert("INSERT INTO table_case_exec (test_exec_id, case_id, status, message, date_submitted) "
			+ "VALUES (?, ?, ?, ?, NOW())", testExecId, caseId, status, message);
	}

	// ---- attachments (misc: AttachmentService)

	/**
	 * Attaches a file to an owner: table_&lt;owner&gt;_attach ("table_folder"...) with the owner
	 * column ("folder_id"...), and its first revision in table_&lt;owner&gt;_attach_data, by the user.
	 * The new attachment id, -1 on failure.
	 */
	public int insertAttachment(String table, String ownerColumn, String ownerId, String name, byte[] data, String userId) {
		int id = insert("INSERT INTO " + table + "_attach (" + ownerColumn + ", attachment_name, hidden) VALUES (?, ?, 0)", ownerId, name);
		if (id < 0) {
			return -1;
		}
		if (insertAttachmentRevision(table, "" + id, data, userId) < 0) {
			return -1;
		}
		return id;
	}

	/**
	 * Adds a revision (the latest + 1, unlocked) of an attachment with the content given; the new
	 * revision, -1 on failure.
	 */
	public int insertAttachmentRevision(String table, String attachmentId, byte[] data, String userId) {
		long last = queryLong("SELECT COALESCE(MAX(revision), 0) FROM " + table + "_attach_data WHERE attachment_id=?", attachmentId);
		if (last < 0) {
			return -1;
		}
		int revision = (int) last + 1;
		if (update("INSERT INTO " + table + "_attach_data (attachment_id, revision, data, size, user_id, locked, locked_by, date_submitted) "
			+ "VALUES (?, ?, ?, ?, ?, 0, NULL, NOW())", attachmentId, revision, data, data.length, userId) < 0) {
			return -1;
		}
		return revision;
	}
}
