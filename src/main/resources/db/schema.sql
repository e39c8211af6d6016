-- Database schema (MariaDB / MySQL). Loaded by scripts/create-db.sh into an empty database.
-- Tables and columns are the ones the program's SQL and its DAO callers use; names the code spells
-- out are marked N, names inferred from DAO method names and arguments are marked I.
-- Tree roots: one table_folder for all trees; the root rows 1..11 are their own parent (seed.sql).

-- ---------- meta / settings (ConfigStore.getValue/getSettings/getUserSettings/getOptions/
--            getCurrentVersion/getLastVersion/getWorkflow*/loadTestplanSentences) -- I
CREATE TABLE table_setting (setting_key VARCHAR(191) PRIMARY KEY, setting_value TEXT,
  setting_group VARCHAR(32) NOT NULL DEFAULT 'settings');   -- settings / defaults / options (ConfigStore getters); current_version, last_version
CREATE TABLE table_user_setting (user_id INT NOT NULL, setting_key VARCHAR(191) NOT NULL,
  setting_value TEXT, PRIMARY KEY (user_id, setting_key));
CREATE TABLE table_workflow_state (state_id INT PRIMARY KEY, state_name VARCHAR(255));          -- I
CREATE TABLE table_workflow_transition (from_state INT, to_state INT, right_id INT);           -- I
CREATE TABLE table_testplan_sentence (sentence_id INT PRIMARY KEY, sentence TEXT);
CREATE TABLE table_project_attribute (attribute_label VARCHAR(191) PRIMARY KEY,
  attribute_value TEXT);                                            -- I (ConfigStore.getAttributes)             -- I (loadTestplanSentences)

-- ---------- tree (one table for all trees; roots self-parented) -- N
CREATE TABLE table_folder (
  folder_id INT AUTO_INCREMENT PRIMARY KEY,
  folder_id_2 INT NOT NULL,                 -- parent folder (root rows: = folder_id)
  folder_name VARCHAR(255) NOT NULL,
  folder_description TEXT,
  company_id INT NULL,                      -- trees 1 and 2
  category_id INT NULL,                     -- tree 7
  KEY (folder_id_2));
CREATE TABLE table_folder_attach (attachment_id INT AUTO_INCREMENT PRIMARY KEY, folder_id INT,
  attachment_name VARCHAR(255), hidden TINYINT DEFAULT 0);
-- generic attachment payload; one *_attach_data per owner type (all named in XmlImportPanel)
CREATE TABLE table_folder_attach_data (attachment_id INT, revision INT DEFAULT 1,
  data LONGBLOB, size INT, user_id INT, locked TINYINT DEFAULT 0, locked_by INT NULL,
  date_submitted DATETIME, PRIMARY KEY (attachment_id, revision));
-- same two-table pattern for every owner type (N: *_attach_data for category, def_int, folder,
-- req_int, spec, test, case, sess; I: the *_attach tables and project/sprint/task/case_exec)
CREATE TABLE table_category_attach (attachment_id INT AUTO_INCREMENT PRIMARY KEY, category_id INT,
  attachment_name VARCHAR(255), hidden TINYINT DEFAULT 0);
CREATE TABLE table_category_attach_data LIKE table_folder_attach_data;
CREATE TABLE table_req_int_attach (attachment_id INT AUTO_INCREMENT PRIMARY KEY, requirement_id INT,
  attachment_name VARCHAR(255), hidden TINYINT DEFAULT 0);
CREATE TABLE table_req_int_attach_data LIKE table_folder_attach_data;
CREATE TABLE table_spec_attach (attachment_id INT AUTO_INCREMENT PRIMARY KEY, specification_id INT,
  attachment_name VARCHAR(255), hidden TINYINT DEFAULT 0);
CREATE TABLE table_spec_attach_data LIKE table_folder_attach_data;
CREATE TABLE table_test_attach (attachment_id INT AUTO_INCREMENT PRIMARY KEY, test_id INT,
  attachment_name VARCHAR(255), hidden TINYINT DEFAULT 0);
CREATE TABLE table_test_attach_data LIKE table_folder_attach_data;
CREATE TABLE table_case_attach (attachment_id INT AUTO_INCREMENT PRIMARY KEY, case_id INT,
  attachment_name VARCHAR(255), hidden TINYINT DEFAULT 0);
CREATE TABLE table_case_attach_data LIKE table_folder_attach_data;
CREATE TABLE table_sess_attach (attachment_id INT AUTO_INCREMENT PRIMARY KEY, campaign_session_id INT,
  attachment_name VARCHAR(255), hidden TINYINT DEFAULT 0);
CREATE TABLE table_sess_attach_data LIKE table_folder_attach_data;
CREATE TABLE table_project_attach (attachment_id INT AUTO_INCREMENT PRIMARY KEY, project_id INT,
  attachment_name VARCHAR(255), hidden TINYINT DEFAULT 0);
CREATE TABLE table_project_attach_data LIKE table_folder_attach_data;
CREATE TABLE table_sprint_attach (attachment_id INT AUTO_INCREMENT PRIMARY KEY, sprint_id INT,
  attachment_name VARCHAR(255), hidden TINYINT DEFAULT 0);
CREATE TABLE table_sprint_attach_data LIKE table_folder_attach_data;
CREATE TABLE table_task_attach (attachment_id INT AUTO_INCREMENT PRIMARY KEY, task_id INT,
  attachment_name VARCHAR(255), hidden TINYINT DEFAULT 0);
CREATE TABLE table_task_attach_data LIKE table_folder_attach_data;
CREATE TABLE table_company_attach (attachment_id INT AUTO_INCREMENT PRIMARY KEY, company_id INT,   -- company screen (CompanyPanel)
  attachment_name VARCHAR(255), hidden TINYINT DEFAULT 0);
CREATE TABLE table_company_attach_data LIKE table_folder_attach_data;
CREATE TABLE table_case_exec_attach (attachment_id INT AUTO_INCREMENT PRIMARY KEY, testcase_exec_id INT,
  attachment_name VARCHAR(255), hidden TINYINT DEFAULT 0);
CREATE TABLE table_case_exec_attach_data LIKE table_folder_attach_data;
CREATE TABLE table_sut_attach (attachment_id INT AUTO_INCREMENT PRIMARY KEY, sut_id INT,
  attachment_name VARCHAR(255), hidden TINYINT DEFAULT 0);                                     -- I (RightStore.removeSuts: attachments of a SUT, node type 11)
CREATE TABLE table_sut_attach_data LIKE table_folder_attach_data;

-- ---------- companies, users, groups, rights
CREATE TABLE table_company (company_id INT AUTO_INCREMENT PRIMARY KEY,
  company_name VARCHAR(255) NOT NULL);                                                          -- N
CREATE TABLE table_country (country_id INT AUTO_INCREMENT PRIMARY KEY,
  country_code VARCHAR(16) NOT NULL,    -- "US", "FR"... (CreateUserPanel/RegisterUserLdapPanel location choices)
  weekend_days VARCHAR(32));            -- comma-separated Calendar.DAY_OF_WEEK values, e.g. "1,7"  -- I (getCountries, getUserWeekendDays)
CREATE TABLE table_user (                                                                       -- N (name/id/folder_id)
  user_id INT AUTO_INCREMENT PRIMARY KEY,
  user_name VARCHAR(255) NOT NULL,
  folder_id INT,                        -- users live in the tree (countMatches table_user/folder_id)
  password VARCHAR(255),                -- createUser/save pass an encoded password
  language VARCHAR(16), email VARCHAR(255), enabled TINYINT DEFAULT 1,
  country_id INT,                       -- "location"
  profile_id INT, authentication_type INT DEFAULT 0,   -- save(..., authenticationTypeValue, profileValue)
  default_reporter_id INT NULL,         -- updateDefaultReporter
  UNIQUE KEY (user_name));
CREATE TABLE table_user_group (user_group_id INT AUTO_INCREMENT PRIMARY KEY, folder_id INT,
  user_group_name VARCHAR(255),
  menu_rights TEXT, classic_rights TEXT, advanced_rights TEXT);    -- I (get{Menu,Classic,Advanced}RightsXml; id 10 = defaults)
CREATE TABLE table_user_group_member (user_group_id INT, user_id INT,
  PRIMARY KEY (user_group_id, user_id));                                                       -- I (addUserToGroups, updateUserGroups, assignUsers)
CREATE TABLE table_profile (profile_id INT AUTO_INCREMENT PRIMARY KEY, profile_name VARCHAR(255),
  content TEXT);                                                    -- I (getProfilesXml @id @name @content, setProfile, getEncryptedRights)
CREATE TABLE table_access (user_group_id INT, object_type INT, object_id INT,
  PRIMARY KEY (user_group_id, object_type, object_id));            -- I (insertAccessRights/insertFolderRights/insertCategoryRights/insertCategoryAccessRights)
CREATE TABLE table_absence (absence_id INT AUTO_INCREMENT PRIMARY KEY, user_id INT,
  type_absence INT, start_date DATETIME, stop_date DATETIME, comment TEXT, status INT);         -- I (getAbsence, updateAbsence, countOverlappingAbsences)
CREATE TABLE table_holiday (holiday_id INT AUTO_INCREMENT PRIMARY KEY, country_id INT,
  holiday_date DATE, holiday_name VARCHAR(255));                                               -- I (RightStore.delete from DeleteHolidayPanel)

-- ---------- SUTs (name of table not in code) -- I
CREATE TABLE table_sut (sut_id INT AUTO_INCREMENT PRIMARY KEY, folder_id INT,
  sut_name VARCHAR(255), required_coverage INT DEFAULT 0);          -- getSutDetailsXml, getRequiredCoverage, updateName
CREATE TABLE table_sut_revision (data_id INT AUTO_INCREMENT PRIMARY KEY,   -- id the SUT custom field values hang on
  sut_id INT, revision INT, sut_version VARCHAR(255),
  description TEXT, coverage INT DEFAULT 0,                         -- coverage 0/100 (insertRevision 4th arg, _updateResult)
  UNIQUE KEY (sut_id, revision));                                   -- insertRevision(id, version, rev, coverage), getVersion
CREATE TABLE table_req_sut (requirement_id INT, sut_id INT, PRIMARY KEY (requirement_id, sut_id)); -- I (updateUserGroupLinks: SUTs of a requirement)
CREATE TABLE table_platform (platform_id INT AUTO_INCREMENT PRIMARY KEY, platform_name VARCHAR(255)); -- N
CREATE TABLE table_os (os_id INT AUTO_INCREMENT PRIMARY KEY, os_name VARCHAR(255));                   -- N

-- ---------- requirements / specifications
CREATE TABLE table_req_int (requirement_id INT AUTO_INCREMENT PRIMARY KEY, folder_id INT,
  requirement_name VARCHAR(255), archived TINYINT DEFAULT 0);                                  -- N (+archived: archiveRequirements)
CREATE TABLE table_req_int_data (data_id INT AUTO_INCREMENT PRIMARY KEY, requirement_id INT, revision INT, category_id INT,
  priority INT, status INT, coverage INT, description TEXT, UNIQUE KEY (requirement_id, revision)); -- I (updateRequirement 7 args; data_id = custom field source id)
CREATE TABLE table_spec (specification_id INT AUTO_INCREMENT PRIMARY KEY, folder_id INT,
  specification_name VARCHAR(255));                                                           -- N
CREATE TABLE table_spec_data (data_id INT AUTO_INCREMENT PRIMARY KEY, specification_id INT, revision INT, formal TEXT, description TEXT,
  priority INT, status INT, pass_criteria TEXT, input TEXT, completion INT DEFAULT 0,
  author_id INT NULL, date_submitted DATETIME DEFAULT CURRENT_TIMESTAMP, UNIQUE KEY (specification_id, revision));                         -- I (insertSpecificationDetails, updateSpecificationStatus)
CREATE TABLE table_spec_req (specification_id INT, requirement_id INT, PRIMARY KEY (specification_id, requirement_id)); -- I
CREATE TABLE table_spec_test (specification_id INT, test_id INT, PRIMARY KEY (specification_id, test_id));             -- I

-- ---------- categories, tests, test cases
CREATE TABLE table_category (category_id INT AUTO_INCREMENT PRIMARY KEY,
  category_name VARCHAR(255) NOT NULL, category_description TEXT, launcher VARCHAR(255),
  active_agent_id INT NULL);                                        -- I (setActiveAgent)      -- N (+I: createCategory(name, desc, launcher))
CREATE TABLE table_category_config (config_id INT AUTO_INCREMENT PRIMARY KEY, category_id INT,
  config_name VARCHAR(255), content TEXT);                                                     -- I (getCategoryConfigurations @id @name, getConfiguration)
CREATE TABLE table_category_stat (entry_id INT AUTO_INCREMENT PRIMARY KEY, category_id INT,
  date_submitted DATETIME, data TEXT);                                                         -- N (date_submitted)
CREATE TABLE table_test (test_id INT AUTO_INCREMENT PRIMARY KEY, folder_id INT,
  test_name VARCHAR(255) NOT NULL, estimated_time INT, os VARCHAR(255), hardware VARCHAR(255)); -- N (+I: insertTest)
CREATE TABLE table_test_data (test_id INT, revision INT, priority INT, canonical_path VARCHAR(1024),
  description TEXT, prerequisites TEXT, author_id INT NULL, date_submitted DATETIME DEFAULT CURRENT_TIMESTAMP,
  PRIMARY KEY (test_id, revision));                      -- I (insertTestContent)
CREATE TABLE table_test_req (test_id INT, requirement_id INT, PRIMARY KEY (test_id, requirement_id)); -- I (linkRequirements)
CREATE TABLE table_test_dependency (from_test_id INT, to_test_id INT, PRIMARY KEY (from_test_id, to_test_id)); -- I (get{From,To}LinksXml, count{From,To}Links)
CREATE TABLE table_test_auth (test_id INT, user_id INT, PRIMARY KEY (test_id, user_id));      -- I (addTestAuthorization)
CREATE TABLE table_param (param_id INT AUTO_INCREMENT PRIMARY KEY, test_id INT, level INT,
  param_name VARCHAR(255), param_value TEXT);                        -- I (saveFirst/Second/Third, findParams, getCaseParams)
CREATE TABLE table_case (case_id INT AUTO_INCREMENT PRIMARY KEY, test_id INT NOT NULL,
  testcase_index INT, testcase_name VARCHAR(255), description TEXT, type_id INT,
  dev_completed TINYINT DEFAULT 0, auth_completed TINYINT DEFAULT 0, last_data_id INT NULL);     -- N (+I)
CREATE TABLE table_case_data (data_id INT AUTO_INCREMENT PRIMARY KEY, case_id INT,
  revision INT DEFAULT 1, name VARCHAR(255), procedure_content LONGTEXT, description TEXT,
  editor_type INT DEFAULT 1,
  owner_id VARCHAR(255) NULL, status VARCHAR(32) NULL, author_id VARCHAR(255) NULL,
  date_submitted DATETIME DEFAULT CURRENT_TIMESTAMP);   -- I (CaseDetailPanel insertHistory(content, owner, status, user, revision): form values as given)                          -- N (data_id); I (insertContent/insertProcedure/linkProcedure/updateLast)

-- ---------- custom fields (5 types x {definition, value}) -- N
CREATE TABLE table_cust_string (cust_string_id INT AUTO_INCREMENT PRIMARY KEY,
  cust_string_name VARCHAR(255), cust_string_source_type INT, mandatory TINYINT DEFAULT 0,
  default_value TEXT, position INT);
CREATE TABLE table_cust_string_value (cust_string_id INT, source_id INT, value TEXT,
  PRIMARY KEY (cust_string_id, source_id));
CREATE TABLE table_cust_integer (cust_integer_id INT AUTO_INCREMENT PRIMARY KEY,
  cust_integer_name VARCHAR(255), cust_integer_source_type INT, mandatory TINYINT DEFAULT 0,
  default_value TEXT, position INT);
CREATE TABLE table_cust_integer_value (cust_integer_id INT, source_id INT, value TEXT,
  PRIMARY KEY (cust_integer_id, source_id));
CREATE TABLE table_cust_html (cust_html_id INT AUTO_INCREMENT PRIMARY KEY,
  cust_html_name VARCHAR(255), cust_html_source_type INT, mandatory TINYINT DEFAULT 0,
  default_value TEXT, position INT);
CREATE TABLE table_cust_html_value (cust_html_id INT, source_id INT, value TEXT,
  PRIMARY KEY (cust_html_id, source_id));
CREATE TABLE table_cust_boolean (cust_boolean_id INT AUTO_INCREMENT PRIMARY KEY,
  cust_boolean_name VARCHAR(255), cust_boolean_source_type INT,
  default_value TEXT, position INT);                        -- insertBooleanField has no mandatory arg
CREATE TABLE table_cust_boolean_value (cust_boolean_id INT, source_id INT, value TEXT,
  PRIMARY KEY (cust_boolean_id, source_id));
CREATE TABLE table_cust_choice (cust_choice_id INT AUTO_INCREMENT PRIMARY KEY,
  cust_choice_name VARCHAR(255), cust_choice_source_type INT, mandatory TINYINT DEFAULT 0,
  possible_values TEXT, default_value TEXT, position INT);  -- insertChoiceField(..., possibleValues, default, "1", position)
CREATE TABLE table_cust_choice_value (cust_choice_id INT, source_id INT, value TEXT,
  PRIMARY KEY (cust_choice_id, source_id));
-- source_type = object type of the owner (e.g. 5 spec, 10 defect; getCustomFieldsFormXml((short)10,…),
--   getFormItemsXml((short)5,…))

-- ---------- attributes (tree 10) -- N (name cols) / I
CREATE TABLE table_attr_string (attr_string_id INT AUTO_INCREMENT PRIMARY KEY,
  attr_string_name VARCHAR(255), dynamic TINYINT DEFAULT 0, default_values TEXT);
CREATE TABLE table_attr_integer (attr_integer_id INT AUTO_INCREMENT PRIMARY KEY,
  attr_integer_name VARCHAR(255), dynamic TINYINT DEFAULT 0, default_values TEXT);
CREATE TABLE table_attr_boolean (attr_boolean_id INT AUTO_INCREMENT PRIMARY KEY,
  attr_boolean_name VARCHAR(255), dynamic TINYINT DEFAULT 0);   -- createAttribute has no default values
CREATE TABLE table_attr_value (attr_type INT, attr_id INT, test_id INT, value TEXT,
  PRIMARY KEY (attr_type, attr_id, test_id));                                                  -- I (findAttributes, getAttributeValuesXml)

-- ---------- campaigns, sessions, executions
CREATE TABLE table_camp (campaign_id INT AUTO_INCREMENT PRIMARY KEY, folder_id INT,
  campaign_name VARCHAR(255) NOT NULL, description TEXT, campaign_type INT DEFAULT 1);          -- N (+I insertCampaign(name, folder, desc, "1"))
CREATE TABLE table_camp_test (campaign_id INT, test_id INT, PRIMARY KEY (campaign_id, test_id)); -- I (insertCampaignTests/insertRows)
CREATE TABLE table_sess (campaign_session_id INT AUTO_INCREMENT PRIMARY KEY, campaign_id INT,
  campaign_session_name VARCHAR(255), status INT DEFAULT 0, sut_id INT, operator_id INT,
  campaign_session_startDate DATETIME NULL, campaign_session_stopDate DATETIME NULL,
  options TEXT, configuration TEXT, monitoring TEXT, to_email VARCHAR(255),                     -- N (id/dates) + I (getCampaignDao.* getters)
  on_parent_failed INT DEFAULT 0, on_parent_unknown INT DEFAULT 0, pick INT DEFAULT 0,          -- I (_getExecutionOptionsXml object/option/@onParentFailed/@onParentUnknown/@pick)
  monitoring_agent_id INT NULL, monitoring_conf_id INT NULL);   -- session screen / copy (pick = agent mode: 1 all agents, 2 first available)
CREATE TABLE table_sess_cc (campaign_session_id INT, user_id INT, PRIMARY KEY (campaign_session_id, user_id)); -- I (getCcEmails/_getCcEmailsXml)
CREATE TABLE table_sess_agent (campaign_session_id INT, agent_id INT, instance_index INT DEFAULT 0,
  synchronization TINYINT DEFAULT 0, status INT DEFAULT 0, user_id INT NULL,
  PRIMARY KEY (campaign_session_id, agent_id, instance_index));      -- I (getSessionAgents, getInstancesXml, setAgentStatus…)
CREATE TABLE table_sess_link (campaign_session_id INT, test_id INT, defect_id INT);             -- I (linkCampaignSessions)
-- session settings chosen on a session copy (CopyCampaignSessionPanel / UserGroupStore.copySession)
CREATE TABLE table_sess_config (campaign_session_id INT, config_id INT, PRIMARY KEY (campaign_session_id, config_id));
CREATE TABLE table_sess_server (campaign_session_id INT, agent_id INT, PRIMARY KEY (campaign_session_id, agent_id));
CREATE TABLE table_sess_attr (campaign_session_id INT, test_id INT, attr_type INT, attr_id INT, value TEXT,
  PRIMARY KEY (campaign_session_id, test_id, attr_type, attr_id));
CREATE TABLE table_sess_param (campaign_session_id INT, param_id INT, selected TINYINT DEFAULT 0, value TEXT,
  PRIMARY KEY (campaign_session_id, param_id));
CREATE TABLE table_test_exec (test_exec_id INT AUTO_INCREMENT PRIMARY KEY,
  campaign_session_id INT NOT NULL, test_id INT NOT NULL, agent_id INT NULL, instance_index INT,
  status INT, exec_timestamp BIGINT, result_count INT DEFAULT 0);                              -- N (ids) + I
CREATE TABLE table_case_exec (testcase_exec_id INT AUTO_INCREMENT PRIMARY KEY, test_exec_id INT,
  case_id INT, status INT, message TEXT, date_submitted DATETIME);                            -- N (table) + I
CREATE TABLE table_test_exec_def (test_exec_id INT, defect_id INT, PRIMARY KEY (test_exec_id, defect_id)); -- N
CREATE TABLE table_sch (schedule_id INT AUTO_INCREMENT PRIMARY KEY, schedule_name VARCHAR(255),
  cron VARCHAR(255), campaign_session_id INT NULL,                                             -- N (+I saveSchedule(id, name, cron))
  campaign_id INT NULL, operator_id INT NULL, sut_id INT NULL,       -- schedules are campaign tree nodes (kind 25) under a campaign
  agent_mode INT DEFAULT 2,            -- 1 all agents, 2 first available agent in the pool (AgentSchedulePanel)
  monitoring_agent_id INT NULL,        -- getMonitoringAgent / updateSessionAgent
  on_parent_failed INT DEFAULT 0, on_parent_unknown INT DEFAULT 0);  -- getConfigurationOptions
CREATE TABLE table_sch_agent (schedule_id INT, agent_id INT, nb_instances INT DEFAULT 1,
  synchronization SMALLINT DEFAULT 0, PRIMARY KEY (schedule_id, agent_id));    -- I (getAgentAssociations, saveAgents)
CREATE TABLE table_sch_server (schedule_id INT, agent_id INT, PRIMARY KEY (schedule_id, agent_id)); -- I (getMonitoredServers)
CREATE TABLE table_sch_config (schedule_id INT, config_id INT, PRIMARY KEY (schedule_id, config_id)); -- I (getConfigurations)
CREATE TABLE table_sch_cc (schedule_id INT, user_id INT, PRIMARY KEY (schedule_id, user_id));  -- I (getCcEmails)
CREATE TABLE table_agent (agent_id INT AUTO_INCREMENT PRIMARY KEY, folder_id INT,
  agent_name VARCHAR(255), os VARCHAR(255) NULL, mode INT DEFAULT 0, status INT DEFAULT 0);                          -- N (+I)
CREATE TABLE table_monitoring_conf (monitoring_conf_id INT AUTO_INCREMENT PRIMARY KEY,
  monitoring_conf_name VARCHAR(255), content TEXT);                                            -- N (+I createMonitoringConf(name, xml))
CREATE TABLE table_metric (device_id INT, date_submitted DATETIME, data TEXT);                  -- I (storeMetrics)

-- ---------- defects (internal, btsType 1) -- N
CREATE TABLE table_def_int (defect_id INT AUTO_INCREMENT PRIMARY KEY, folder_id INT,
  defect_name VARCHAR(255) NOT NULL, reporter INT);
CREATE TABLE table_def_int_data (defect_id INT NOT NULL, revision INT NOT NULL,
  defect_description TEXT, priority SMALLINT, severity SMALLINT, status SMALLINT,
  step_to_reproduce TEXT, reproducibility SMALLINT, fix_target_date VARCHAR(32),
  fix_target_version VARCHAR(255), completion_percentage VARCHAR(16), fix_type SMALLINT,
  fix_description TEXT, fix_patches TEXT, platform_id INT, os_id INT,
  data_id INT AUTO_INCREMENT PRIMARY KEY,   -- id the defect custom field values hang on (insertDefectContent/updateDefect)
  UNIQUE KEY (defect_id, revision));
CREATE TABLE table_def_int_assigned_to (defect_id INT, assigned_to INT, PRIMARY KEY (defect_id, assigned_to));
CREATE TABLE table_def_int_cc (defect_id INT, user_id INT, PRIMARY KEY (defect_id, user_id));   -- I (insertCcUsers)
CREATE TABLE table_def_int_attach (attachment_id INT AUTO_INCREMENT PRIMARY KEY, defect_id INT,
  attachment_name VARCHAR(255), hidden TINYINT DEFAULT 0);                                     -- N
CREATE TABLE table_def_int_attach_data LIKE table_folder_attach_data;                          -- N
CREATE TABLE table_def_int_sut (defect_id INT, sut_id INT, type SMALLINT,                     -- type: found-in / fixed-in
  PRIMARY KEY (defect_id, sut_id, type));
CREATE TABLE table_def_link (defect_id INT, linked_id INT, link_type INT);                     -- I (insertLinks, linkItems, linkDefects, getDefectLinksXml)
-- external trackers (btsType 2)
CREATE TABLE table_def_generic (defect_id INT AUTO_INCREMENT PRIMARY KEY, folder_id INT,
  external_id VARCHAR(255));
CREATE TABLE table_def_stat (entry_id INT AUTO_INCREMENT PRIMARY KEY, type SMALLINT,
  date_submitted DATETIME, data TEXT);

-- ---------- exploratory, projects/sprints/tasks, reports
CREATE TABLE table_expl (expl_id INT AUTO_INCREMENT PRIMARY KEY, folder_id INT,
  expl_name VARCHAR(255), sut_id INT, tester_id INT, status SMALLINT DEFAULT 0,
  startDate DATETIME NULL, stopDate DATETIME NULL, version INT DEFAULT 1, run_count INT DEFAULT 0,
  charter TEXT, objective TEXT, duration INT, data TEXT,
  assignee VARCHAR(255), notes TEXT,                  -- form items 3 and 5 (insertRecord/updateExploratorySession/updateExploration)
  value1 VARCHAR(32), value2 VARCHAR(32), value3 VARCHAR(32), value4 VARCHAR(32));  -- form item 14 @value1..@value4
CREATE TABLE table_expl_def (expl_id INT, defect_id INT, PRIMARY KEY (expl_id, defect_id));  -- I (linkItems: defects of an exploratory session)                                     -- N (name/dates) + I
CREATE TABLE table_project (project_id INT AUTO_INCREMENT PRIMARY KEY, project_name VARCHAR(255)); -- N (table) + I
CREATE TABLE table_sprint (sprint_id INT AUTO_INCREMENT PRIMARY KEY, project_id INT,
  sprint_name VARCHAR(255), description TEXT, sprint_type INT, start_date DATETIME,
  end_date DATETIME, root_folder_id INT);                                                     -- N (+I updateSprint, getSprintRootFolderId)
CREATE TABLE table_sprint_user (sprint_id INT, user_id INT, PRIMARY KEY (sprint_id, user_id));  -- I (getSprintUsersXml)
CREATE TABLE table_sprint_stat (entry_id INT AUTO_INCREMENT PRIMARY KEY, sprint_id INT,
  date_submitted DATETIME, data TEXT);                                                         -- N
CREATE TABLE table_task (task_id INT AUTO_INCREMENT PRIMARY KEY, folder_id INT,
  task_name VARCHAR(255), description TEXT, priority INT, estimated INT,
  start_date DATETIME, completion INT DEFAULT 0);                                              -- N (+I updateTask)
CREATE TABLE table_sqlreport (sqlreport_id INT AUTO_INCREMENT PRIMARY KEY, folder_id INT,
  sqlreport_name VARCHAR(255), sqlreport_query TEXT, revision INT DEFAULT 1);                  -- N (+I createArtifact/createSqlQuery)

-- ---------- change log / audit (all addChange/addHistory*/insertLog/addEvent* calls) -- N cols
CREATE TABLE table_change (change_id INT AUTO_INCREMENT PRIMARY KEY,
  object_type INT NOT NULL, object_id INT NOT NULL,
  date_submitted DATETIME NOT NULL, user_id INT, action INT, description TEXT,
  KEY (object_type, object_id));

-- ---------- saved searches / filters / configurations -- I
CREATE TABLE table_conf (conf_id INT AUTO_INCREMENT PRIMARY KEY, conf_name VARCHAR(255),
  conf_type INT,                 -- 6,7,9 seen (createSearch/insertSearch/insertConfiguration)
  content TEXT, user_id INT NULL);
CREATE TABLE table_conf_group (conf_id INT, user_group_id INT, PRIMARY KEY (conf_id, user_group_id)); -- updateSearchGroups
CREATE TABLE table_conf_field (conf_id INT, field_type INT, field_id INT, value TEXT);          -- saveSearchFields / saveCustomFieldValues
CREATE TABLE table_filter (filter_id INT AUTO_INCREMENT PRIMARY KEY, filter_name VARCHAR(255),
  content TEXT);                                                                               -- createFilter/updateFilter/renameFilter/deleteFilter, getFilterXml
