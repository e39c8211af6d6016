package unnamed;

import com.zenrano.xstudio.gui.CStudioMain;

import javax.swing.JDialog;

/**
 * Toolbar actions of the task screen (ItemDetailsPanel8), for ToolbarPanel: slot 8 bit 262144
 * (right 1173) moves the tasks picked in the projects tab into another folder (MoveTaskPanel), slot
 * 9 bit 4096 (right 1129) deletes them (DeleteTaskPanel).
 */
public class ItemDetailsPanel8Actions {

	public static boolean handles(int slot, long bit) {
		return ((slot == 8) && (bit == 262144L)) || ((slot == 9) && (bit == 4096L));
	}

	public static void run(Object owner, int slot, long bit) {
		ItemDetailsPanel8 task = (ItemDetailsPanel8) owner;
		if ((slot == 8) && (bit == 262144L)) {
			Navigator.showDialog(new JDialog(CStudioMain.getMainFrame()), new MoveTaskPanel(task).getPanel(),
				AppConfig.terms.getTerm("action._move", "element.tasks"), true, true, null, null);
		} else if ((slot == 9) && (bit == 4096L)) {
			Navigator.showDialog(new JDialog(CStudioMain.getMainFrame()), new DeleteTaskPanel(task).getPanel(),
				AppConfig.terms.getTerm("action._delete", "element.tasks"), true, true, null, null);
		}
	}
}
