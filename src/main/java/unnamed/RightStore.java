package unnamed;

import java.util.Vector;

/**
 * Delete DAO (DaoRegistry.getRightDao(), also reached as Database.deleteAccess/getAdmin/getTaskDao
 * and DaoRegistry.getSprintDao).
 */
public class RightStore extends StoreBase implements IRightDao {

	/**
	 * Runs the statements, each with one parameter for the id, for every id of the vector (ids,
	 * tree nodes or node keys) in order: the dependent rows first, the object's own row last. The
	 * number of rows the last statement deleted in all, -1 on failure.
	 */
	private int deleteEach(Vector<?> ids, String... statements) {
		Vector<Object> values = new Vector<Object>();
		for (Object id : ids) {
			values.add(idOf(id));
		}
		return deleteByName(values, statements);
	}

	/** As deleteEach, for objects given by their names (or other values used as they are). */
	private int deleteByName(Vector<?> names, String... statements) {
		int count = 0;
		for (Object name : names) {
			for (int i = 0; i < statements.length; i++) {
				int deleted = update(statements[i], name);
				if (deleted < 0) {
					return -1;
				}
				if (i == statements.length - 1) {
					count += deleted;
				}
			}
		}
		return count;
	}

	/** The two statements deleting the attachments of table_&lt;owner&gt;_attach whose owner column matches "sub". */
	private static String[] attachmentsOf(String owner, String ownerColumn, String sub) {
		return new String[] {
			"DELETE FROM table_" + owner + "_attach_data WHERE attachment_id IN (SELECT attachment_id FROM table_" + owner
				+ "_attach WHERE " + ownerColumn + " IN (" + sub + "))",
			"DELETE FROM table_" + owner + "_attach WHERE " + ownerColumn + " IN (" + sub + ")"};
	}

	/** The statements of both arrays, in order. */
	private static String[] concat(String[]... parts) {
		Vector<String> all = new Vector<String>();
		for (String[] part : parts) {
			all.addAll(java.util.Arrays.asList(part));
		}
		return all.toArray(new String[all.size()]);
	}

	// ---- attachments (DeleteAttachmentPanel: one method per owner node type)

	/** Deletes attachments (ids) of table_&lt;owner&gt;_attach with all their revisions. */
	private int removeAttachments(String owner, Vector<?> attachmentIds) {
		return deleteEach(attachmentIds, "DELETE FROM table_" + owner + "_attach_data WHERE attachment_id=?",
			"DELETE FROM table_" + owner + "_attach WHERE attachment_id=?");
	}

	/** Attachments of a category (node type 2). */
	public int removeRequirements(Vector<?> attachmentIds) {
		return removeAttachments("category", attachmentIds);
	}

	/** Attachments of a folder (node type 3; also the documents at the root of the tree). */
	public int removeCategories(Vector<?> attachmentIds) {
		return removeAttachments("folder", attachmentIds);
	}

	/** Attachments of a requirement (node type 4). */
	public int removeItems(Vector<?> attachmentIds) {
		return removeAttachments("req_int", attachmentIds);
	}

	/** Attachments of a specification (node type 5). */
	public int removeSpecifications(Vector<?> attachmentIds) {
		return removeAttachments("spec", attachmentIds);
	}

	/** Attachments of a test (node type 6). */
	public int removeCampaigns(Vector<?> attachmentIds) {
		return removeAttachments("test", attachmentIds);
	}

	/** Attachments of a test case (node type 7). */
	public int removeCopies(Vector<?> attachmentIds) {
		return removeAttachments("case", attachmentIds);
	}

	/** Attachments of a campaign session (node type 9). */
	public int removeDocumentsByName(Vector<?> attachmentIds) {
		return removeAttachments("sess", attachmentIds);
	}

	/** Attachments of a defect (node type 10). */
	public int removeTestPlans(Vector<?> attachmentIds) {
		return removeAttachments("def_int", attachmentIds);
	}

	/** Attachments of a SUT (node type 11). */
	public int removeSuts(Vector<?> attachmentIds) {
		return removeAttachments("sut", attachmentIds);
	}

	// ---- tests and test cases

	/**
	 * Deletes tests with their test cases (and their revisions and attachments), revisions,
	 * attachments, parameters, attribute values and their links to requirements, specifications,
	 * campaigns, authors and other tests. The number of tests deleted, -1 on failure.
	 */
	public int deleteTests(Vector<?> testIds) {
		String cases = "SELECT case_id FROM table_case WHERE test_id=?";
		return deleteEach(testIds, concat(attachmentsOf("case", "case_id", cases), attachmentsOf("test", "test_id", "?"),
			new String[] {
				"DELETE FROM table_case_data WHERE case_id IN (" + cases + ")",
				"DELETE FROM table_case WHERE test_id=?",
				"DELETE FROM table_test_data WHERE test_id=?",
				"DELETE FROM table_test_req WHERE test_id=?",
				"DELETE FROM table_spec_test WHERE test_id=?",
				"DELETE FROM table_test_dependency WHERE from_test_id=?",
				"DELETE FROM table_test_dependency WHERE to_test_id=?",
				"DELETE FROM table_camp_test WHERE test_id=?",
				"DELETE FROM table_test_auth WHERE test_id=?",
				"DELETE FROM table_param WHERE test_id=?",
				"DELETE FROM table_attr_value WHERE test_id=?",
				"DELETE FROM table_test WHERE test_id=?"}));
	}

	/** Deletes test cases with their revisions and attachments; the number deleted, -1 on failure. */
	public int deleteTestcases(Vector<?> caseIds) {
		return deleteEach(caseIds, concat(attachmentsOf("case", "case_id", "?"), new String[] {
			"DELETE FROM table_case_data WHERE case_id=?",
			"DELETE FROM table_case WHERE case_id=?"}));
	}

	// ---- requirements and specifications (DeleteRequirementPanel, DeleteSpecificationPanel)

	/**
	 * Deletes requirements with their revisions and attachments (the panel then removes their
	 * links with unlinkTestCases/unlinkTestSessions/unlinkCoverage); the number deleted, -1 on failure.
	 */
	public int deleteRequirements(Vector<?> requirementIds) {
		return deleteEach(requirementIds, concat(attachmentsOf("req_int", "requirement_id", "?"), new String[] {
			"DELETE FROM table_req_int_data WHERE requirement_id=?",
			"DELETE FROM table_req_int WHERE requirement_id=?"}));
	}

	/** Marks requirements archived instead of deleting them; the number changed, -1 on failure. */
	public int archiveRequirements(Vector<?> requirementIds) {
		return deleteEach(requirementIds, "UPDATE table_req_int SET archived=1 WHERE requirement_id=?");
	}

	/** Removes the links between the requirements and specifications. */
	public int unlinkTestCases(Vector<?> requirementIds) {
		return deleteEach(requirementIds, "DELETE FROM table_spec_req WHERE requirement_id=?");
	}

	/** Removes the links between the requirements and tests. */
	public int unlinkTestSessions(Vector<?> requirementIds) {
		return deleteEach(requirementIds, "DELETE FROM table_test_req WHERE requirement_id=?");
	}

	/** Removes the links between the requirements and SUTs (their coverage). */
	public int unlinkCoverage(Vector<?> requirementIds) {
		return deleteEach(requirementIds, "DELETE FROM table_req_sut WHERE requirement_id=?");
	}

	/** Removes the links of specifications to requirements and tests. */
	public int deleteSpecificationLinks(Vector<?> specificationIds) {
		return deleteEach(specificationIds, "DELETE FROM table_spec_req WHERE specification_id=?",
			"DELETE FROM table_spec_test WHERE specification_id=?");
	}

	/** Deletes specifications with their revisions, attachments and links; the number deleted, -1 on failure. */
	public int deleteSpecifications(Vector<?> specificationIds) {
		return deleteEach(specificationIds, concat(attachmentsOf("spec", "specification_id", "?"), new String[] {
			"DELETE FROM table_spec_req WHERE specification_id=?",
			"DELETE FROM table_spec_test WHERE specification_id=?",
			"DELETE FROM table_spec_data WHERE specification_id=?",
			"DELETE FROM table_spec WHERE specification_id=?"}));
	}

	// ---- SUTs, agents, campaign and exploratory sessions, schedules

	/**
	 * Deletes SUTs given by name (DeleteSutPanel collects the names) with their revisions,
	 * attachments and their links to requirements and defects; the number deleted, -1 on failure.
	 */
	public int deleteSuts(Vector<?> sutNames) {
		String suts = "SELECT sut_id FROM table_sut WHERE sut_name=?";
		return deleteByName(sutNames, concat(attachmentsOf("sut", "sut_id", suts), new String[] {
			"DELETE FROM table_sut_revision WHERE sut_id IN (" + suts + ")",
			"DELETE FROM table_req_sut WHERE sut_id IN (" + suts + ")",
			"DELETE FROM table_def_int_sut WHERE sut_id IN (" + suts + ")",
			"DELETE FROM table_sut WHERE sut_name=?"}));
	}

	/** Deletes agents and their places in schedules; the number deleted, -1 on failure. */
	public int deleteAgents(Vector<?> agentIds) {
		return deleteEach(agentIds, "DELETE FROM table_sch_agent WHERE agent_id=?",
			"DELETE FROM table_sch_server WHERE agent_id=?",
			"DELETE FROM table_agent WHERE agent_id=?");
	}

	/**
	 * Deletes campaign sessions with their agents, CC users, test and test case executions, their
	 * defect links and attachments; the number deleted, -1 on failure.
	 */
	public int deleteSessions(Vector<?> sessionIds) {
		String execs = "SELECT test_exec_id FROM table_test_exec WHERE campaign_session_id=?";
		return deleteEach(sessionIds, concat(attachmentsOf("case_exec", "testcase_exec_id",
				"SELECT testcase_exec_id FROM table_case_exec WHERE test_exec_id IN (" + execs + ")"),
			attachmentsOf("sess", "campaign_session_id", "?"), new String[] {
			"DELETE FROM table_case_exec WHERE test_exec_id IN (" + execs + ")",
			"DELETE FROM table_test_exec_def WHERE test_exec_id IN (" + execs + ")",
			"DELETE FROM table_test_exec WHERE campaign_session_id=?",
			"DELETE FROM table_sess_agent WHERE campaign_session_id=?",
			"DELETE FROM table_sess_cc WHERE campaign_session_id=?",
			"DELETE FROM table_sess_link WHERE campaign_session_id=?",
			"DELETE FROM table_sess_config WHERE campaign_session_id=?",
			"DELETE FROM table_sess_server WHERE campaign_session_id=?",
			"DELETE FROM table_sess_attr WHERE campaign_session_id=?",
			"DELETE FROM table_sess_param WHERE campaign_session_id=?",
			"DELETE FROM table_sess WHERE campaign_session_id=?"}));
	}

	/**
	 * Deletes exploratory sessions given by name (DeleteSessionPanel collects the names) and their
	 * defect links; the number deleted, -1 on failure.
	 */
	public int deleteExploratorySessions(Vector<?> explNames) {
		return deleteByName(explNames,
			"DELETE FROM table_expl_def WHERE expl_id IN (SELECT expl_id FROM table_expl WHERE expl_name=?)",
			"DELETE FROM table_expl WHERE expl_name=?");
	}

	/** Deletes schedules with their agents, monitored servers, configurations and CC users. */
	public int deleteSchedules(Vector<?> scheduleIds) {
		return deleteEach(scheduleIds, "DELETE FROM table_sch_agent WHERE schedule_id=?",
			"DELETE FROM table_sch_server WHERE schedule_id=?",
			"DELETE FROM table_sch_config WHERE schedule_id=?",
			"DELETE FROM table_sch_cc WHERE schedule_id=?",
			"DELETE FROM table_sch WHERE schedule_id=?");
	}

	// ---- projects (sprints, tasks), SQL reports, companies, users' calendars

	/** Deletes sprints with their users, statistics and attachments. */
	public int deleteSprints(Vector<?> sprintIds) {
		return deleteEach(sprintIds, concat(attachmentsOf("sprint", "sprint_id", "?"), new String[] {
			"DELETE FROM table_sprint_user WHERE sprint_id=?",
			"DELETE FROM table_sprint_stat WHERE sprint_id=?",
			"DELETE FROM table_sprint WHERE sprint_id=?"}));
	}

	/** Deletes tasks with their attachments. */
	public int deleteTasks(Vector<?> taskIds) {
		return deleteEach(taskIds, concat(attachmentsOf("task", "task_id", "?"), new String[] {
			"DELETE FROM table_task WHERE task_id=?"}));
	}

	/** Deletes SQL reports. */
	public int deleteReports(Vector<?> reportIds) {
		return deleteEach(reportIds, "DELETE FROM table_sqlreport WHERE sqlreport_id=?");
	}

	/** Deletes a company and the access rights on it; the number deleted, -1 on failure. */
	public int deleteCompany(String companyId) {
		if (update("DELETE FROM table_access WHERE object_type IN (0, 13) AND object_id=?", companyId) < 0) {
			return -1;
		}
		return update("DELETE FROM table_company WHERE company_id=?", companyId);
	}

	/** Deletes holidays (DeleteHolidayPanel). */
	public int delete(Vector<?> holidayIds) {
		return deleteEach(holidayIds, "DELETE FROM table_holiday WHERE holiday_id=?");
	}

	/** Deletes absences. */
	public int deleteAbsences(Vector<?> absenceIds) {
		return deleteEach(absenceIds, "DELETE FROM table_absence WHERE absence_id=?");
	}

	// ---- searches, filters, configurations

	/** Deletes a saved search with its criteria and shared groups. */
	public int deleteSearch(String searchId) {
		Vector<String> ids = new Vector<String>();
		ids.add(searchId);
		return deleteEach(ids, "DELETE FROM table_conf_field WHERE conf_id=?", "DELETE FROM table_conf_group WHERE conf_id=?",
			"DELETE FROM table_conf WHERE conf_id=?");
	}

	/** Deletes a monitoring configuration given by its name (DeleteConfigPanel). */
	public int deleteConfiguration(String name) {
		return update("DELETE FROM table_monitoring_conf WHERE monitoring_conf_name=?", name);
	}

	/** Deletes a launcher configuration of a category, given by its name. */
	public int deleteConfiguration(String categoryId, String configName) {
		return update("DELETE FROM table_category_config WHERE category_id=? AND config_name=?", categoryId, configName);
	}

	/** Deletes a tree filter. */
	public int deleteFilter(String filterId) {
		return update("DELETE FROM table_filter WHERE filter_id=?", filterId);
	}

	// ---- attributes and custom fields (table names from the panels' literals)

	/** Deletes attributes of the table of attribute type 1 boolean, 2 integer or 3 string, with their values. */
	private int deleteAttributes(int type, String kind, Vector<?> attributeIds) {
		return deleteEach(attributeIds, "DELETE FROM table_attr_value WHERE attr_type=" + type + " AND attr_id=?",
			"DELETE FROM table_attr_" + kind + " WHERE attr_" + kind + "_id=?");
	}

	/** Boolean attributes (DeleteAttributePanel type 1). */
	public int deleteLevel1(Vector<?> attributeIds) {
		return deleteAttributes(1, "boolean", attributeIds);
	}

	/** Integer attributes (type 2). */
	public int deleteLevel2(Vector<?> attributeIds) {
		return deleteAttributes(2, "integer", attributeIds);
	}

	/** String attributes (type 3). */
	public int deleteLevel3(Vector<?> attributeIds) {
		return deleteAttributes(3, "string", attributeIds);
	}

	/**
	 * Deletes custom fields of the table (table_cust_&lt;type&gt;, id column cust_&lt;type&gt;_id)
	 * with their values; the number deleted, -1 on failure.
	 */
	public int deleteRows(String table, String idColumn, Vector<?> fieldIds) {
		if (!table.matches("table_cust_(boolean|integer|string|html|choice)")) {
			throw new IllegalArgumentException("not a custom field table: " + table);
		}
		return deleteEach(fieldIds, "DELETE FROM " + table + "_value WHERE " + sqlName(idColumn) + "=?",
			"DELETE FROM " + table + " WHERE " + sqlName(idColumn) + "=?");
	}

	/**
	 * Deletes the rows of the table dated before the date (XmlImportPanel purge: statistics,
	 * attachment revisions, change log); the number deleted, -1 on failure.
	 */
	public int deleteRows(String table, String dateColumn, String date) {
		return update("DELETE FROM " + sqlName(table) + " WHERE " + sqlName(dateColumn) + "<?", date);
	}
}
