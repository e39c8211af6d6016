package unnamed;

import com.zenrano.xstudio.gui.CStudioMain;

import javax.swing.JDialog;

/**
 * Toolbar actions of the specification screen (ItemDetailsPanel5), for ToolbarPanel: slot 8 bit
 * 256 (right 551) moves the specifications picked in the Specifications tab into a folder
 * (MoveSpecificationPanel), slot 9 bit 64 (right 502) deletes them (DeleteSpecificationPanel).
 */
public class ItemDetailsPanel5Actions {

	public static boolean handles(int slot, long bit) {
		return ((slot == 8) && (bit == 256L)) || ((slot == 9) && (bit == 64L));
	}

	public static void run(Object owner, int slot, long bit) {
		ItemDetailsPanel5 screen = (ItemDetailsPanel5) owner;
		if ((slot == 8) && (bit == 256L)) {
			show(new MoveSpecificationPanel(screen), AppConfig.terms.getTerm("action._move", "element.specifications"));
		} else if ((slot == 9) && (bit == 64L)) {
			show(new DeleteSpecificationPanel(screen), AppConfig.terms.getTerm("action._delete", "element.specifications"));
		}
	}

	private static void show(BasePanel2 panel, String title) {
		Navigator.showDialog(new JDialog(CStudioMain.getMainFrame()), panel.getPanel(), title, true, true, null, null);
	}
}
