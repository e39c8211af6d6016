/*
 * Runs an SQL script held in an SqlUpdateTask on a background thread and reports through shared
 * state. doInBackground() first turns the script lines into a list of statements. It then executes
 * them one by one on a pooled connection, updating the task's message and progress counter and
 * recording overall success in AppConfig.updateSucceeded. At the end it returns the connection,
 * sets the task's state monitor to 4 and wakes one waiter. done() then sets AppConfig.updateDone
 * on the event thread.
 */
package unnamed;

import com.zenrano.xcommon.thread.CSwingWorker;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/**
 * Runs update query in background.
 */
class SqlUpdateWorker extends CSwingWorker
{
	final SqlUpdateTask
				task;


	SqlUpdateWorker(SqlUpdateTask task)
	{
		super();

		this.task= task;
	}


	/**
	 * Splits the script into statements and executes them one by one.
	 * <p>
	 * Note: this method is executed in a background thread.
	 * 
	 * @return always <code>null</code>
	 */
	@Override
	public Object doInBackground()
	{
		Statement statement= null;
		int i, j;
		String query= null;
		StringBuffer buffer= null;
		// True between a trigger header (or a line starting with "/") and the closing "/" line;
		// lines in between are collected into buffer instead of being queued.
		boolean readingTrigger= false;
		Vector vQueries= new Vector();

		Connection conn= null;

		try
		{
			conn= AppConfig.connectionPool.getConnection();
			statement= conn.createStatement();

			CTraceUtils.trace((short) 1, true, "[sql query eng ]  ",
				"DO NOT INTERRUPT THIS TASK !!!");
			// Set to true before any statement runs; each failure below sets it to false, and
			// nothing sets it back to true.
			AppConfig.updateSucceeded= true;

			for (i= 0; i < task.queryLines.length - 1; i++)
			{
				query= task.queryLines[i].trim();

				if (query.startsWith("--"))
					continue;

				if (query.startsWith("PROMPT"))
				{
					// A PROMPT line keeps only the text after "...", e.g. "PROMPT Creating...
					// CREATE TABLE T (A INT)" becomes " CREATE TABLE T (A INT)", which is trimmed
					// again before it runs.
					int k= query.indexOf("...");

					query= query.substring((k + 3));

					if (k <= 0)
						System.err.println(" >>>>>> individual invalid query"
							+ " after truncate: " + query);

				}
				else if (query
					.startsWith("CREATE OR REPLACE TRIGGER"))
				{
					readingTrigger= true;
					buffer= new StringBuffer();
					buffer.append(query + "\n");
					continue;
				}
				else if (readingTrigger && !query.startsWith("/"))
				{
					buffer.append(query + "\n");
					continue;
				}
				else if (readingTrigger && query.startsWith("/"))
				{
					// The closing "/" line itself is dropped, and the whole collected trigger text
					// becomes one queued statement.
					readingTrigger= false;
					query= buffer.toString();
				}
				else if (!readingTrigger && query.startsWith("/"))
				{
					// A line starting with "/" outside a trigger opens a block: its text after the
					// slash, with ";" appended, starts the buffer, and the next "/" line closes
					// the block as one statement.
					readingTrigger= true;
					buffer= new StringBuffer();
					buffer.append(query.substring(1).trim() + ";");
					continue;
				}

				// Empty lines are not queued.
				if (query.length() > 0)
					vQueries.add(query);

			}

			for (j= 0; j < vQueries.size(); j++)
			{

				// Cancellation is checked only between statements, so a statement already sent
				// runs to its end.
				if (isCancelled())
					break;

				query= ((String) vQueries.get(j)).trim();

				CTraceUtils.trace((short) 1, true, "[sql query eng ]  ", "> update: ");

				CTraceUtils.trace((short) 3, true, "[sql query eng ]  ", query);

				try
				{
					task.message= "" + query + "...";

					statement.executeUpdate(query);

				}
				catch (SQLException sqle)
				{
					CTraceUtils.trace((short) 1, true, "[sql query eng ]  ",
						"  update cancelled: " + sqle.toString());

					// An SQLException during update types 42 and 43 is traced but does not mark
					// the update failed; any other exception always does.
					if (task.updateType != 42
						&& task.updateType != 43)
						AppConfig.updateSucceeded= false;

				}
				catch (Exception e)
				{
					CTraceUtils.trace((short) 1, true, "[sql query eng ]  ",
						"  update aborted");

					AppConfig.updateSucceeded= false;

				}

				// Progress counts every attempted statement, whether it failed or not.
				task.progressValue++;

			}

			if (statement != null)
				try
				{
					statement.close();
				}
				catch (SQLException e)
				{
					CTraceUtils.trace((short) 1, true, "[thread utils  ]  ",
						"SQLException: " + e.getMessage());

				}

		}
		catch (SQLException e)
		{
			CTraceUtils.trace((short) 1, true, "[thread utils  ]  ",
				"SQLException: " + e.getMessage());
			AppConfig.updateSucceeded= false;

		}
		catch (Exception e)
		{
			CTraceUtils.trace((short) 1, true, "[thread utils  ]  ",
				"sql connection lost");

			AppConfig.updateSucceeded= false;
		}
		finally
		{

			if (statement != null)
				try
				{
					statement.close();
				}
				catch (SQLException e)
				{
					CTraceUtils.trace((short) 1, true, "[thread utils  ]  ",
						"SQLException: " + e.getMessage());

				}

		}

		// Runs after the try block whichever path was taken, so the connection is handed back to
		// the pool even after an error.
		AppConfig.connectionPool.freeConnection(conn);

		task.message= "terminating update...";

		// The state is set and notify() is called while holding the monitor's lock, as
		// Object.notify requires; only one waiting thread is woken.
		synchronized (task.stateMonitor)
		{
			task.stateMonitor.setState((short) 4);
			task.stateMonitor.notify();
		}

		return null;
	}


	/**
	 * Executed on the <i>event dispatching thread</i>
	 * 
	 */
	@Override
	public void done()
	{

		// Runs on the event thread after doInBackground() has returned.
		AppConfig.updateDone= true;
	}

}
