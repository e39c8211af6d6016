/*
 * Removes rows of table_def_stat that fall on the same submission day as an earlier row of the
 * same type, keeping the first row of each day. The constructor picks the queries for the
 * configured database type. apply() resets the shared duplicateIds vector and runs
 * collectDuplicates once for each of types 1 to 4. It then issues a single DELETE for every id
 * collected. Each collectDuplicates call opens its own connection, and BusyFlag is held active
 * while that call runs.
 */
package com.zenrano.xstudio.patch;

import com.zenrano.xcommon.thread.CThread;
import com.zenrano.xcommon.utils.CConversionUtils;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import unnamed.PanelActions;
import unnamed.ThreadAware;
import unnamed.AppConfig;
import unnamed.BusyFlag;
import unnamed.DaoRegistry;

public class CPatch_44_45
	implements PanelActions, ThreadAware
{
	/**
	 * MySQL variants: DATE() cuts the timestamp down to its day, and ordering by that day places
	 * rows of the same day next to each other, which collectDuplicates relies on.
	 */
	public static final String _44_45_MYSQL_GET_ALL_STATS_1 =
		"SELECT entry_id, DATE(date_submitted) AS dateSubmitted "
			+ "FROM table_def_stat WHERE type=1 ORDER BY dateSubmitted";
	public static final String _44_45_MYSQL_GET_ALL_STATS_2 =
		"SELECT entry_id, DATE(date_submitted) AS dateSubmitted "
			+ "FROM table_def_stat WHERE type=2 ORDER BY dateSubmitted";
	public static final String _44_45_MYSQL_GET_ALL_STATS_3 =
		"SELECT entry_id, DATE(date_submitted) AS dateSubmitted "
			+ "FROM table_def_stat WHERE type=3 ORDER BY dateSubmitted";
	public static final String _44_45_MYSQL_GET_ALL_STATS_4 =
		"SELECT entry_id, DATE(date_submitted) AS dateSubmitted "
			+ "FROM table_def_stat WHERE type=4 ORDER BY dateSubmitted";

	/**
	 * Oracle variants of the same four queries; only the way dateSubmitted is produced differs,
	 * while the per-type WHERE clause and the ordering match the MySQL ones.
	 */
	public static final String _44_45_ORACLE_GET_ALL_STATS_1 =
		"SELECT entry_id, to_date(date_submitted, 'yyyy-mm-dd hh24:mi:ss') AS dateSubmitted "
			+ "FROM table_def_stat WHERE type=1 ORDER BY dateSubmitted";
	public static final String _44_45_ORACLE_GET_ALL_STATS_2 =
		"SELECT entry_id, to_date(date_submitted, 'yyyy-mm-dd hh24:mi:ss') AS dateSubmitted "
			+ "FROM table_def_stat WHERE type=2 ORDER BY dateSubmitted";
	public static final String _44_45_ORACLE_GET_ALL_STATS_3 =
		"SELECT entry_id, to_date(date_submitted, 'yyyy-mm-dd hh24:mi:ss') AS dateSubmitted "
			+ "FROM table_def_stat WHERE type=3 ORDER BY dateSubmitted";
	public static final String _44_45_ORACLE_GET_ALL_STATS_4 =
		"SELECT entry_id, to_date(date_submitted, 'yyyy-mm-dd hh24:mi:ss') AS dateSubmitted "
			+ "FROM table_def_stat WHERE type=4 ORDER BY dateSubmitted";

	/**
	 * The #list# placeholder is replaced as plain text in apply() with the collected ids.
	 */
	public static final String _44_45_DROP_DUPLICATE =
		"DELETE FROM table_def_stat WHERE entry_id IN (#list#)";

	/**
	 * Filled across the four collectDuplicates calls of one apply() run; apply() assigns a new
	 * Vector first, so ids never carry over from an earlier run.
	 */
	Vector duplicateIds;
	String statsQueryType1 = null;
	String statsQueryType2 = null;
	String statsQueryType3 = null;
	String statsQueryType4 = null;

	/**
	 * Only databaseType 1 or 2 selects queries; for any other value the four query fields stay
	 * null.
	 */
	public CPatch_44_45()
	{
		// get correct queries list for the appropriate db
		if (AppConfig.databaseType == 1)
		{
			statsQueryType1 = _44_45_MYSQL_GET_ALL_STATS_1;
			statsQueryType2 = _44_45_MYSQL_GET_ALL_STATS_2;
			statsQueryType3 = _44_45_MYSQL_GET_ALL_STATS_3;
			statsQueryType4 = _44_45_MYSQL_GET_ALL_STATS_4;
		}
		else if (AppConfig.databaseType == 2)
		{
			statsQueryType1 = _44_45_ORACLE_GET_ALL_STATS_1;
			statsQueryType2 = _44_45_ORACLE_GET_ALL_STATS_2;
			statsQueryType3 = _44_45_ORACLE_GET_ALL_STATS_3;
			statsQueryType4 = _44_45_ORACLE_GET_ALL_STATS_4;
		}
	}

	@Override
	public void setThread(CThread thread)
	{

	}

	@Override
	public int apply()
	{
		CTraceUtils.trace((short) 3, true, "[sql query eng ]  ", "applying DB patch 44-45...");

		// get duplicated rows id
		duplicateIds = new Vector();
		// Each type is scanned on its own, so equal days in different types are never compared
		// with each other.
		collectDuplicates(statsQueryType1);
		collectDuplicates(statsQueryType2);
		collectDuplicates(statsQueryType3);
		collectDuplicates(statsQueryType4);

		// now finally delete the duplicated rows
		if (duplicateIds.size() > 0)
		{
			// Reached only when at least one id was found, so the IN list built here is never
			// empty.
			String deleteStatement = _44_45_DROP_DUPLICATE.replace("#list#",
					CConversionUtils.vectorToDelimitedString(duplicateIds));
			// The update result becomes the patch result; when there are no duplicates, apply()
			// returns 0 without running any statement.
			return DaoRegistry.getObjectDao().executeUpdate(
					(short) 3, deleteStatement, null);
		}

		return 0;
	}

	private void collectDuplicates(String query)
	{
		BusyFlag.setActive(true);
		CTraceUtils.trace((short) 3, true, "[sql query eng ]  ", "executing query " + query);

		Connection con = null;
		Statement stmt = null;
		ResultSet rs = null;
		try
		{
			con = AppConfig.dataSource.getConnection();
			stmt = con.createStatement();
			rs = stmt.executeQuery(query);

			// previousDate starts as an empty string, so the first row is compared against an
			// empty string rather than a real day.
			String previousDate = "";
			String currentDate = "";
			int previousId = -1;
			int currentId = -1;
			while (rs.next())
			{
				currentId = rs.getInt(1);
				currentDate = rs.getString(2);

				// Rows arrive sorted by day, so a row whose day equals the previous row's is a
				// later entry on that day. Example: ids 10, 11, 12 on days D1, D1, D2 give 11 as
				// the only duplicate; 10 stays as the first row of D1 and 12 opens D2.
				if (currentDate.equalsIgnoreCase(previousDate))
				{
					// I have a duplicated....
					duplicateIds.add(new Integer(currentId));
				}

				// Updated for every row, duplicates included, so three rows on one day mark both
				// the second and the third.
				previousDate = currentDate;
			}

			// close things...
			if (rs != null)
			{
				try
				{
					rs.close();
				}
				catch (SQLException sqlEx)
				{
					CTraceUtils.trace((short) 1, true, "[thread utils  ]  ", "SQLException: "
						+ sqlEx.getMessage());
				}
			}

			if (stmt != null)
			{
				try
				{
					stmt.close();
				}
				catch (SQLException sqlEx)
				{
					CTraceUtils.trace((short) 1, true, "[thread utils  ]  ", "SQLException: "
						+ sqlEx.getMessage());
				}
			}
		}
		catch (SQLException sqlEx)
		{
			CTraceUtils.trace((short) 1, true, "[thread utils  ]  ", "SQLException: "
				+ sqlEx.getMessage());
			CTraceUtils.trace((short) 1, true, "[thread utils  ]  ", "Query: " + query);
			sqlEx.printStackTrace();
		}
		catch (Exception ex)
		{
			CTraceUtils.trace((short) 1, true, "[thread utils  ]  ", "sql connection lost");
			ex.printStackTrace();
		}
		finally
		{
			if (rs != null)
			{
				try
				{
					rs.close();
				}
				catch (SQLException sqlEx)
				{
					CTraceUtils.trace((short) 1, true, "[thread utils  ]  ", "SQLException: "
						+ sqlEx.getMessage());
				}
			}

			if (stmt != null)
			{
				try
				{
					stmt.close();
				}
				catch (SQLException sqlEx)
				{
					CTraceUtils.trace((short) 1, true, "[thread utils  ]  ", "SQLException: "
						+ sqlEx.getMessage());
				}
			}
		}
		// The connection is returned through freeConnection after the try block, and BusyFlag is
		// cleared as the last step.
		AppConfig.dataSource.freeConnection(con);

		BusyFlag.setActive(false);

	}
}
