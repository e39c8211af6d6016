package unnamed;

import com.zenrano.xstudio.gui.CStudioMain;

import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Toolbar actions of the SQL report screen (ItemDetailsPanel), for ToolbarPanel: slot 8 bit
 * 134217728 (right 1305) moves the SQL reports picked in the SQL reports tab into another folder
 * (MoveSqlReportPanel), slot 9 bit 16384 (right 1302) deletes them (DeleteSqlReportPanel), slot 12
 * bit 1 (right 1306) runs the report and shows its results (SqlReportPanel).
 */
public class ItemDetailsPanelActions {

	public static boolean handles(int slot, long bit) {
		return ((slot == 8) && (bit == 134217728L)) || ((slot == 9) && (bit == 16384L)) || ((slot == 12) && (bit == 1L));
	}

	public static void run(Object owner, int slot, long bit) {
		ItemDetailsPanel report = (ItemDetailsPanel) owner;
		if ((slot == 8) && (bit == 134217728L)) {
			show(new MoveSqlReportPanel(report).getPanel(), AppConfig.terms.getTerm("action._move", "element.sql_reports"));
		} else if ((slot == 9) && (bit == 16384L)) {
			show(new DeleteSqlReportPanel(report).getPanel(), AppConfig.terms.getTerm("action._delete", "element.sql_reports"));
		} else if ((slot == 12) && (bit == 1L)) {
			// No panel when the query is refused (not read-only) or fails; the user was told.
			show(new SqlReportPanel(report).getPanel(), AppConfig.terms.getTerm("action._run", "element.sql_report"));
		}
	}

	private static void show(JPanel panel, String title) {
		if (panel != null) {
			Navigator.showDialog(new JDialog(CStudioMain.getMainFrame()), panel, title, true, true, null, null);
		}
	}
}
