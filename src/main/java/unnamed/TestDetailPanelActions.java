package unnamed;

import com.zenrano.xcommon.utils.CUtils;
import com.zenrano.xstudio.gui.CStudioMain;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Toolbar actions of the absences tab of a user (TestDetailPanel), for ToolbarPanel: slot 8 bit
 * 1048576 (right 232) edits the absence picked in the table (AbsenceEditPanel), slot 11 bit 2
 * (right 209) deletes the absences picked (DeleteAbsenceConfirmPanel).
 */
public class TestDetailPanelActions {

	public static boolean handles(int slot, long bit) {
		return ((slot == 8) && (bit == 1048576L)) || ((slot == 11) && (bit == 2L));
	}

	public static void run(Object owner, int slot, long bit) {
		TestDetailPanel absences = (TestDetailPanel) owner;
		if (!handles(slot, bit)) {
			return;
		}
		if (absences.getDetailTable().getSelection() == null) {
			CUtils.showErrorMessage(absences.getPanel(), AppConfig.terms.getTerm("error.title.Missing_selection"),
				AppConfig.terms.getTerm("error.content._Missing_selection", "element.absence"),
				AppConfig.terms.getTerm("error.resolution._Select", "element.an_absence"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		BasePanel2 dialog;
		String title;
		if (slot == 8) {
			dialog = new AbsenceEditPanel(absences);
			title = AppConfig.terms.getTerm("action._edit", "element.absence");
		} else {
			dialog = new DeleteAbsenceConfirmPanel(absences);
			title = AppConfig.terms.getTerm("action._delete", "element.absences");
		}
		Navigator.showDialog(new JDialog(CStudioMain.getMainFrame()), dialog.getPanel(), title, true, true, null, null);
	}
}
