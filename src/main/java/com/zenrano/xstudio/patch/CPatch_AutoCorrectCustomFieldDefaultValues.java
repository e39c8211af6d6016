package com.zenrano.xstudio.patch;

import com.zenrano.xcommon.utils.CTraceUtils;

import unnamed.StoreBase;

/**
 * Database patch that gives every revision of an object the default value of each custom field
 * of its object type where the value is missing (as adding a custom field to a project does).
 * Custom field values hang on the data id of the owner's revision table.
 */
public class CPatch_AutoCorrectCustomFieldDefaultValues extends StoreBase
{
	/** The five custom field types (table_cust_TYPE and table_cust_TYPE_value). */
	public static final String[] FIELD_TYPES = { "string", "integer", "boolean", "html", "choice" };

	/** Object (source) types and the revision tables their custom field values hang on. */
	public static final int[] SOURCE_TYPES = { 11, 4, 5, 7, 10 };
	public static final String[] REVISION_TABLES = {
		"table_sut_revision", "table_req_int_data", "table_spec_data", "table_case_data", "table_def_int_data" };

	/** #type# and #revisions# are replaced by a field type and a revision table. */
	public static final String INSERT_MISSING_VALUES =
		"INSERT INTO table_cust_#type#_value (cust_#type#_id, source_id, value) "
			+ "SELECT f.cust_#type#_id, r.data_id, f.default_value FROM table_cust_#type# f, #revisions# r "
			+ "WHERE f.cust_#type#_source_type=? AND NOT EXISTS (SELECT 1 FROM table_cust_#type#_value v "
			+ "WHERE v.cust_#type#_id=f.cust_#type#_id AND v.source_id=r.data_id)";

	public CPatch_AutoCorrectCustomFieldDefaultValues()
	{
	}

	/**
	 * Returns the number of values added; a statement that fails is traced by the store layer and
	 * counts nothing.
	 */
	public int apply()
	{
		CTraceUtils.trace((short) 3, true, "[sql query eng ]  ", "applying DB patch auto-correct custom field default values...");
		int added = 0;
		for (int t = 0; t < FIELD_TYPES.length; t++)
		{
			for (int s = 0; s < SOURCE_TYPES.length; s++)
			{
				String statement = INSERT_MISSING_VALUES.replace("#type#", FIELD_TYPES[t]).replace("#revisions#",
					REVISION_TABLES[s]);
				added += Math.max(0, update(statement, SOURCE_TYPES[s]));
			}
		}
		CTraceUtils.trace((short) 3, true, "[sql query eng ]  ", added + " custom field value(s) added");
		return added;
	}
}
