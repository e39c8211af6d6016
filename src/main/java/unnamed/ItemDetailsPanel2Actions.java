package unnamed;

import com.zenrano.xstudio.gui.CStudioMain;

import javax.swing.JDialog;

/**
 * Toolbar actions of the user screen (ItemDetailsPanel2), for ToolbarPanel: slot 8 bit 16 (right
 * 231) moves the users picked in the Users tab into another folder (MoveUserPanel).
 */
public class ItemDetailsPanel2Actions {

	public static boolean handles(int slot, long bit) {
		return (slot == 8) && (bit == 16L);
	}

	public static void run(Object owner, int slot, long bit) {
		if (handles(slot, bit)) {
			String title = AppConfig.terms.getTerm("action._move", "element.users");
			Navigator.showDialog(new JDialog(CStudioMain.getMainFrame()), new MoveUserPanel((ItemDetailsPanel2) owner).getPanel(), title,
				true, true, null, null);
		}
	}
}
