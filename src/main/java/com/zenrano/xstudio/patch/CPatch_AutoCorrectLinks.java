package com.zenrano.xstudio.patch;

import com.zenrano.xcommon.utils.CTraceUtils;

import unnamed.StoreBase;

/**
 * Database patch that deletes the deprecated links: link rows of which one end is an item that
 * no longer exists (coverage links between SUTs, requirements, specifications and tests, test
 * dependencies, and the links of defects to requirements, specifications and tests).
 */
public class CPatch_AutoCorrectLinks extends StoreBase
{
	public static final String[] DROP_DEPRECATED_LINKS = {
		"DELETE FROM table_req_sut WHERE requirement_id NOT IN (SELECT requirement_id FROM table_req_int) "
			+ "OR sut_id NOT IN (SELECT sut_id FROM table_sut)",
		"DELETE FROM table_spec_req WHERE specification_id NOT IN (SELECT specification_id FROM table_spec) "
			+ "OR requirement_id NOT IN (SELECT requirement_id FROM table_req_int)",
		"DELETE FROM table_spec_test WHERE specification_id NOT IN (SELECT specification_id FROM table_spec) "
			+ "OR test_id NOT IN (SELECT test_id FROM table_test)",
		"DELETE FROM table_test_req WHERE test_id NOT IN (SELECT test_id FROM table_test) "
			+ "OR requirement_id NOT IN (SELECT requirement_id FROM table_req_int)",
		"DELETE FROM table_test_dependency WHERE from_test_id NOT IN (SELECT test_id FROM table_test) "
			+ "OR to_test_id NOT IN (SELECT test_id FROM table_test)",
	};

	/** Defect links: link_type is the object type of the linked item (4, 5, 6). */
	public static final String DROP_DEPRECATED_DEFECT_LINKS =
		"DELETE FROM table_def_link WHERE (link_type=? AND linked_id NOT IN (SELECT requirement_id FROM table_req_int)) "
			+ "OR (link_type=? AND linked_id NOT IN (SELECT specification_id FROM table_spec)) "
			+ "OR (link_type=? AND linked_id NOT IN (SELECT test_id FROM table_test))";

	public CPatch_AutoCorrectLinks()
	{
	}

	/**
	 * Returns the number of links deleted; a statement that fails is traced by the store layer
	 * and counts nothing.
	 */
	public int apply()
	{
		CTraceUtils.trace((short) 3, true, "[sql query eng ]  ", "applying DB patch auto-correct links...");
		int deleted = 0;
		for (int i = 0; i < DROP_DEPRECATED_LINKS.length; i++)
		{
			deleted += Math.max(0, update(DROP_DEPRECATED_LINKS[i]));
		}
		deleted += Math.max(0, update(DROP_DEPRECATED_DEFECT_LINKS, 4, 5, 6));
		CTraceUtils.trace((short) 3, true, "[sql query eng ]  ", deleted + " deprecated link(s) deleted");
		return deleted;
	}
}
