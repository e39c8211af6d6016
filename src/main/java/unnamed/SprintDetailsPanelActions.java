package unnamed;

import com.zenrano.xstudio.gui.CStudioMain;

import javax.swing.JDialog;

/**
 * Toolbar actions of the sprint screen (SprintDetailsPanel), for ToolbarPanel: slot 8 bit 524288
 * (right 1175) deletes the sprints picked in the projects tab (DeleteSprintPanel).
 */
public class SprintDetailsPanelActions {

	public static boolean handles(int slot, long bit) {
		return (slot == 8) && (bit == 524288L);
	}

	public static void run(Object owner, int slot, long bit) {
		if (handles(slot, bit)) {
			Navigator.showDialog(new JDialog(CStudioMain.getMainFrame()), new DeleteSprintPanel((SprintDetailsPanel) owner).getPanel(),
				AppConfig.terms.getTerm("action._delete", "element.sprints"), true, true, null, null);
		}
	}
}
