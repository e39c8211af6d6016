package unnamed;

import com.zenrano.xstudio.gui.CStudioMain;

import javax.swing.JDialog;

/**
 * Toolbar actions of a running exploratory session (CreateExploratorySessionPanel), for
 * ToolbarPanel: slot 15 bit 2 chooses the defects linked to the session (ExplorationDefectsPanel),
 * after which the session's defects tab is built again.
 */
public class CreateExploratorySessionPanelActions {

	public static boolean handles(int slot, long bit) {
		return (slot == 15) && (bit == 2L);
	}

	public static void run(Object owner, int slot, long bit) {
		if (handles(slot, bit)) {
			Navigator.showDialog(new JDialog(CStudioMain.getMainFrame()),
				new ExplorationDefectsPanel((CreateExploratorySessionPanel) owner).getPanel(),
				AppConfig.terms.getTerm("label.Linked_defects"), true, true, null, null);
		}
	}
}
