package unnamed;

import com.zenrano.xstudio.gui.CStudioMain;

import javax.swing.JDialog;

/**
 * Toolbar actions of the schedule screen (ObjectPropertiesPanel), for ToolbarPanel: slot 8 bit
 * 32768 (right 775) deletes the schedules selected in the campaigns tree (DeleteSchedulePanel).
 */
public class ObjectPropertiesPanelActions {

	public static boolean handles(int slot, long bit) {
		return (slot == 8) && (bit == 32768L);
	}

	public static void run(Object owner, int slot, long bit) {
		if (handles(slot, bit)) {
			Navigator.showDialog(new JDialog(CStudioMain.getMainFrame()), new DeleteSchedulePanel((ObjectPropertiesPanel) owner).getPanel(),
				AppConfig.terms.getTerm("action._delete", "element.Schedules"), true, true, null, null);
		}
	}
}
