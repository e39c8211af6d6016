// Replaces the maker's library class com.zenrano.xcommon.CGlobals; written from this program's callers.
package com.zenrano.xcommon;

import java.util.Arrays;
import java.util.Vector;

/**
 * Names of the plugins the licence check knows (the keys of "license.plugin.NAME" entries and of
 * the granted-feature table). Only names; no licence data.
 */
public class CGlobals {

	public static final Vector<String> pluginNameVector = new Vector<String>(Arrays.asList(
		"NO_AD",
		"SUPPORT_SILVER",
		"SUPPORT_GOLD",
		"SUPPORT_PLATINUM",
		"AGENTS_POOL",
		"AUDIT_LOG",
		"AUTO_PURGE",
		"CUSTOM_FIELDS",
		"EXPLORATORY_SESSIONS",
		"EXPLORATORY_TO_SCRIPTED",
		"GRAPH_IN_REPORTS",
		"KALISTICK_INTEGRATION",
		"LDAP_INTEGRATION",
		"LOAD_AND_STRESS",
		"MONITORING",
		"MSSQL_SUPPORT",
		"ORACLE_SUPPORT",
		"PROGRESS",
		"PUBLIC_SEARCH_FILTERS",
		"QUALITY",
		"RESIDUAL_CAMPAIGNS",
		"SQL_REPORT",
		"SUGGEST_LINKED_TESTS",
		"TESTCASE_PROCEDURE_GRID_EDITOR"));
}
