package unnamed;

import com.zenrano.xcommon.CRequirementConfProperties;
import com.zenrano.xcommon.thread.CSwingWorker;
import com.zenrano.xcommon.utils.CCalendarUtils;
import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Keeps a connection to the external requirement database of requirement.conf open: every
 * interval of the owning thread it checks the connection and opens a new one when the server
 * dropped it, until it is cancelled.
 */
class RequirementKeepAliveWorker extends CSwingWorker {

	final KeepAliveThread owner;
	private Connection connection;

	RequirementKeepAliveWorker(KeepAliveThread owner) {
		super();
		this.owner = owner;
	}

	@Override
	public Object doInBackground() {
		while (!isCancelled()) {
			try {
				if ((connection == null) || !connection.isValid(10)) {
					connection = connect(AppConfig.requirementConfProperties);
				}
				CTraceUtils.trace((short) 3, true, "#thread alive  #  ",
					CCalendarUtils.getCurrentTime() + ": keep alive requirement database successful");
			} catch (SQLException e) {
				connection = null;
				CTraceUtils.trace((short) 1, true, "#thread alive  #  ", "keep alive requirement database failed: " + e.getMessage());
			}
			CUtils.sleep(owner.interval);
		}
		return null;
	}

	@Override
	public void done() {
		if (connection != null) {
			try {
				connection.close();
			} catch (SQLException e) {
				// closing a dropped connection may fail; nothing is left to release
			}
			connection = null;
		}
	}

	private static Connection connect(CRequirementConfProperties conf) throws SQLException {
		String type = conf.getDatabaseType();
		String url = type.equals("Oracle") ? "jdbc:oracle:thin:@" + conf.getServer() + ":" + conf.getPort() + ":" + conf.getName()
			: type.equals("SQLServer") ? "jdbc:sqlserver://" + conf.getServer() + ":" + conf.getPort() + ";databaseName=" + conf.getName()
			: "jdbc:mysql://" + conf.getServer() + ":" + conf.getPort() + "/" + conf.getName();
		return DriverManager.getConnection(url, conf.getUsername(), conf.getPassword());
	}
}
