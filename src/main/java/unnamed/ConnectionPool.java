package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Vector;

/**
 * Pool of JDBC connections to the application database (AppConfig.connectionPool, also read as
 * AppConfig.dataSource). getConnection hands out a free connection or opens a new one;
 * freeConnection puts it back (null is ignored, as callers free after a failed get).
 */
public class ConnectionPool {

	private final String url;
	private final String user;
	private final String password;
	private final Vector<Connection> freeConnections = new Vector<Connection>();

	public ConnectionPool(String url, String user, String password) {
		this.url = url;
		this.user = user;
		this.password = password;
	}

	public synchronized Connection getConnection() throws SQLException {
		// A free connection that the server has closed meanwhile is dropped and the next one tried.
		while (!freeConnections.isEmpty()) {
			Connection conn = freeConnections.remove(freeConnections.size() - 1);
			try {
				if (!conn.isClosed() && conn.isValid(5)) {
					return conn;
				}
			} catch (SQLException e) {
				CTraceUtils.trace((short) 2, true, "[conn pool     ]  ", "dropping connection: " + e.getMessage());
			}
			close(conn);
		}
		CTraceUtils.trace((short) 3, true, "[conn pool     ]  ", "opening connection to " + url + "...");
		return DriverManager.getConnection(url, user, password);
	}

	public synchronized void freeConnection(Connection conn) {
		if (conn != null) {
			freeConnections.add(conn);
		}
	}

	public synchronized void closeAll() {
		while (!freeConnections.isEmpty()) {
			close(freeConnections.remove(freeConnections.size() - 1));
		}
	}

	private static void close(Connection conn) {
		try {
			conn.close();
		} catch (SQLException e) {
			CTraceUtils.trace((short) 2, true, "[conn pool     ]  ", "SQLException: " + e.getMessage());
		}
	}
}
