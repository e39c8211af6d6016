package com.zenrano.xstudio.patch;

import com.zenrano.xcommon.utils.CTraceUtils;

import java.util.Vector;

import unnamed.StoreBase;

/**
 * Database patch that makes the coverage of specifications, requirements and SUTs agree with the
 * links left after items were deleted. The rule is the one the requirement form applies: an item
 * that nothing covers has coverage 0, and an item that something covers cannot have coverage 0
 * (it gets 100). Coverage passes upwards: tests cover specifications (table_spec_test); covered
 * specifications (table_spec_req) and tests (table_test_req) cover requirements; covered
 * requirements cover SUTs (table_req_sut). Only links to existing items count. The latest
 * revision of each item is corrected in place.
 */
public class CPatch_AutoCorrectCoverage extends StoreBase
{
	/** Latest revision of each specification: data id, completion, number of covering tests. */
	public static final String GET_SPECIFICATIONS =
		"SELECT d.data_id, d.completion, "
			+ "(SELECT COUNT(*) FROM table_spec_test l, table_test t WHERE l.specification_id=d.specification_id "
			+ "AND l.test_id=t.test_id) "
			+ "FROM table_spec_data d, table_spec s WHERE d.specification_id=s.specification_id "
			+ "AND d.revision=(SELECT MAX(revision) FROM table_spec_data WHERE specification_id=d.specification_id)";
	public static final String SET_SPECIFICATION =
		"UPDATE table_spec_data SET completion=? WHERE data_id=?";

	/** Latest revision of each requirement: data id, coverage, number of covering items. */
	public static final String GET_REQUIREMENTS =
		"SELECT d.data_id, d.coverage, "
			+ "(SELECT COUNT(*) FROM table_spec_req l, table_spec_data s WHERE l.requirement_id=d.requirement_id "
			+ "AND s.specification_id=l.specification_id AND s.completion<>0 "
			+ "AND s.revision=(SELECT MAX(revision) FROM table_spec_data WHERE specification_id=s.specification_id) "
			+ "AND s.specification_id IN (SELECT specification_id FROM table_spec)) "
			+ "+ (SELECT COUNT(*) FROM table_test_req l, table_test t WHERE l.requirement_id=d.requirement_id "
			+ "AND l.test_id=t.test_id) "
			+ "FROM table_req_int_data d, table_req_int r WHERE d.requirement_id=r.requirement_id "
			+ "AND d.revision=(SELECT MAX(revision) FROM table_req_int_data WHERE requirement_id=d.requirement_id)";
	public static final String SET_REQUIREMENT =
		"UPDATE table_req_int_data SET coverage=? WHERE data_id=?";

	/** Latest revision of each SUT: data id, coverage, number of covering requirements. */
	public static final String GET_SUTS =
		"SELECT d.data_id, d.coverage, "
			+ "(SELECT COUNT(*) FROM table_req_sut l, table_req_int_data q WHERE l.sut_id=d.sut_id "
			+ "AND q.requirement_id=l.requirement_id AND q.coverage<>0 "
			+ "AND q.revision=(SELECT MAX(revision) FROM table_req_int_data WHERE requirement_id=q.requirement_id) "
			+ "AND q.requirement_id IN (SELECT requirement_id FROM table_req_int)) "
			+ "FROM table_sut_revision d, table_sut s WHERE d.sut_id=s.sut_id "
			+ "AND d.revision=(SELECT MAX(revision) FROM table_sut_revision WHERE sut_id=d.sut_id)";
	public static final String SET_SUT =
		"UPDATE table_sut_revision SET coverage=? WHERE data_id=?";

	public CPatch_AutoCorrectCoverage()
	{
	}

	/**
	 * Corrects specifications, then requirements, then SUTs, so that each level sees the corrected
	 * level below. Returns the number of items corrected.
	 */
	public int apply()
	{
		CTraceUtils.trace((short) 3, true, "[sql query eng ]  ", "applying DB patch auto-correct coverage...");
		return checkAllSpecificationsCoverage() + checkAllRequirementsCoverage() + checkAllSutsCoverage();
	}

	public int checkAllSpecificationsCoverage()
	{
		return correct(GET_SPECIFICATIONS, SET_SPECIFICATION);
	}

	public int checkAllRequirementsCoverage()
	{
		return correct(GET_REQUIREMENTS, SET_REQUIREMENT);
	}

	public int checkAllSutsCoverage()
	{
		return correct(GET_SUTS, SET_SUT);
	}

	/**
	 * Reads rows (data id, coverage, number of covering items) and sets 0 where nothing covers a
	 * non-zero item, 100 where something covers an item at 0 (or without a value). Returns the
	 * number of rows changed; an SQL failure is traced by the store layer and counts nothing.
	 */
	private int correct(String query, String setter)
	{
		CTraceUtils.trace((short) 3, true, "[sql query eng ]  ", "executing query " + query);
		Vector<String[]> rows = queryRows(query);
		int corrected = 0;
		if (rows == null)
		{
			return 0;
		}
		for (String[] row : rows)
		{
			boolean covered = Long.parseLong(row[2]) > 0;
			boolean zero = row[1] == null || Integer.parseInt(row[1].trim()) == 0;
			if (covered == zero)
			{
				corrected += Math.max(0, update(setter, covered ? 100 : 0, row[0]));
			}
		}
		CTraceUtils.trace((short) 3, true, "[sql query eng ]  ", corrected + " coverage(s) corrected");
		return corrected;
	}
}
