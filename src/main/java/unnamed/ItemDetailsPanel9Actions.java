package unnamed;

import com.zenrano.xstudio.gui.CStudioMain;

import javax.swing.JDialog;

/**
 * Toolbar actions of the requirement screens (ItemDetailsPanel9, RequirementEditPanel), for
 * ToolbarPanel and ActionDispatcher: slot 9 bit 32 (right 402) deletes the requirements picked in
 * the Requirements tab (DeleteRequirementPanel).
 */
public class ItemDetailsPanel9Actions {

	public static boolean handles(int slot, long bit) {
		return (slot == 9) && (bit == 32L);
	}

	public static void run(Object owner, int slot, long bit) {
		if (handles(slot, bit)) {
			AppConfig.deleteMode = 1;
			String title = AppConfig.terms.getTerm("action._delete", "element.requirements");
			Navigator.showDialog(new JDialog(CStudioMain.getMainFrame()), new DeleteRequirementPanel((ItemTab) owner).getPanel(),
				title, true, true, null, null);
		}
	}
}
