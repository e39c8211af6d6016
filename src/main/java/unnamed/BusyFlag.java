package unnamed;

import com.zenrano.xcommon.CBugTrackingConfProperties;
import com.zenrano.xcommon.CRequirementConfProperties;
import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;
import com.zenrano.xstudio.gui.CStudioMain;

import java.awt.Component;
import java.awt.Cursor;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import javax.swing.JOptionPane;

/**
 * The busy cursor of the main window (its glass pane, which also swallows the clicks while
 * visible), and the start-up checks of the three configuration files, each answering
 * STATUS_VALID, STATUS_INVALID (the settings screen opens) or STATUS_DISABLED (the feature is
 * off). Connection tests answer STATUS_OK or STATUS_FAILED.
 */
public class BusyFlag {
	public static final short STATUS_VALID = 0;
	public static final short STATUS_INVALID = 1;
	public static final short STATUS_DISABLED = 2;
	public static final short STATUS_OK = STATUS_VALID;
	public static final short STATUS_FAILED = STATUS_INVALID;

	/** Why the last check answered STATUS_INVALID; shown on the settings screen. */
	public static String lastError = null;

	public static void setBusy(boolean busy) {
		Component glassPane = CStudioMain.getGlassPane();
		// Before the main window exists there is no glass pane and nothing to show.
		if (glassPane != null) {
			glassPane.setVisible(busy);
		}
	}

	/**
	 * Also shows the wait cursor over the given component, for panels shown in their own dialog,
	 * outside the main window's glass pane.
	 */
	public static void setBusy(boolean busy, Component component) {
		setBusy(busy);
		if (component != null) {
			component.setCursor(busy ? Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) : null);
		}
	}

	public static void set(boolean busy) {
		setBusy(busy);
	}

	public static void setActive(boolean busy) {
		setBusy(busy);
	}

	public static void setWaiting(boolean busy) {
		setBusy(busy);
	}

	public static void setWaiting(boolean busy, Component component) {
		setBusy(busy, component);
	}

	public static void showError(String title, String content, String resolution) {
		CUtils.showErrorMessage(null, title, content, resolution, JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Valid when the database settings of xstudio.conf connect: DaoRegistry.init then also holds
	 * the connection pool and the DAO stores.
	 */
	public static short checkApplicationConf() {
		lastError = null;
		CTraceUtils.trace((short) 3, true, "[busy flag     ]  ", "checking the database settings...");
		if (DaoRegistry.init(AppConfig.applicationConfProperties)) {
			return STATUS_VALID;
		}
		lastError = "The database of xstudio.conf cannot be reached with these settings.";
		return STATUS_INVALID;
	}

	/**
	 * "None" turns the requirements off and "Integrated" keeps them in the XStudio database
	 * (always valid). Any other selection is an external requirement database
	 * (requirementType 6), valid when its settings connect.
	 */
	public static short checkRequirementConf() {
		lastError = null;
		CRequirementConfProperties conf = AppConfig.requirementConfProperties;
		String selection = conf.getRequirementSelection();
		CTraceUtils.trace((short) 3, true, "[busy flag     ]  ", "requirement selection: " + selection);

		if (selection.equalsIgnoreCase("None")) {
			AppConfig.requirementType = AppConfig.requirementTrackingType = 0;
			return STATUS_DISABLED;
		}
		if (selection.equals("Integrated")) {
			AppConfig.requirementType = AppConfig.requirementTrackingType = 1;
			return STATUS_VALID;
		}
		AppConfig.requirementType = AppConfig.requirementTrackingType = 6;
		return canConnect(conf.getDatabaseType(), conf.getServer(), conf.getPort(), conf.getName(),
			conf.getUsername(), conf.getPassword()) ? STATUS_VALID : STATUS_INVALID;
	}

	/**
	 * "None" turns bug tracking off. "Integrated" keeps the defects in the XStudio database
	 * (btsType 1), "Generic" links external ids through the URL pattern, which must hold bug_id
	 * (btsType 2), and "Trac" must answer on its XML-RPC server (btsType 6, the engine becomes the
	 * setting DAO). Any other selection is invalid. The background statistics (statsMode) capture
	 * the defects of the tracker chosen.
	 */
	public static short checkBugTrackingConf() {
		lastError = null;
		CBugTrackingConfProperties conf = AppConfig.bugTrackingConfProperties;
		String selection = conf.getBugTrackingSelection();
		CTraceUtils.trace((short) 3, true, "[busy flag     ]  ", "bug-tracking selection: " + selection);

		if (selection.equalsIgnoreCase("None")) {
			AppConfig.btsType = AppConfig.statsMode = 0;
			AppConfig.bugTrackingType = 0;
			return STATUS_DISABLED;
		}
		if (selection.equals("Integrated")) {
			AppConfig.btsType = AppConfig.statsMode = 1;
			AppConfig.bugTrackingType = 1;
			return STATUS_VALID;
		}
		if (selection.equals("Generic")) {
			AppConfig.btsType = AppConfig.statsMode = 2;
			AppConfig.bugTrackingType = 2;
			if (conf.getUrlPattern().indexOf("bug_id") >= 0) {
				return STATUS_VALID;
			}
			lastError = "The URL pattern of bugtracking.conf must hold bug_id.";
			return STATUS_INVALID;
		}
		if (selection.equals("Trac")) {
			AppConfig.btsType = AppConfig.statsMode = 6;
			AppConfig.bugTrackingType = 6;
			TracQueryEngine engine = new TracQueryEngine(conf.getUrlXmlRpcServer(), conf.getUsername(), conf.getPassword());
			if (engine.testConnection() == STATUS_OK) {
				DaoRegistry.setSettingDao(engine);
				return STATUS_VALID;
			}
			lastError = "The Trac server of bugtracking.conf does not answer.";
			return STATUS_INVALID;
		}
		lastError = "Unknown bug-tracking selection in bugtracking.conf: " + selection;
		return STATUS_INVALID;
	}

	private static boolean canConnect(String type, String server, String port, String name, String user,
			String password) {
		String url = type.equals("Oracle") ? "jdbc:oracle:thin:@" + server + ":" + port + ":" + name
			: type.equals("SQLServer") ? "jdbc:sqlserver://" + server + ":" + port + ";databaseName=" + name
			: "jdbc:mysql://" + server + ":" + port + "/" + name;
		DriverManager.setLoginTimeout(10);
		try (Connection connection = DriverManager.getConnection(url, user, password)) {
			return true;
		} catch (SQLException e) {
			CTraceUtils.trace((short) 1, true, "[busy flag     ]  ", "cannot connect to " + url + ": " + e.getMessage());
			lastError = "The external requirement database cannot be reached: " + e.getMessage();
			return false;
		}
	}
}
