package unnamed;

import com.zenrano.xstudio.gui.CStudioMain;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Toolbar actions of the launcher configurations of a session copy (LauncherConfigPanel), for
 * ToolbarPanel: slot 10 bit 128 (right 725) deletes the configuration chosen for the category of
 * the tab shown (DeleteConfigurationPanel), after which the category's first configuration is
 * chosen.
 */
public class LauncherConfigPanelActions {

	public static boolean handles(int slot, long bit) {
		return (slot == 10) && (bit == 128L);
	}

	public static void run(Object owner, int slot, long bit) {
		if (!handles(slot, bit)) {
			return;
		}
		LauncherConfigPanel panel = (LauncherConfigPanel) owner;
		int index = categoryShown(panel);
		if (index < 0 || index >= panel.getCategories().size() || panel.getConfigId(index) <= 0) {
			return;
		}
		String categoryId = "" + ((CategoryInfo) panel.getCategories().get(index)).getId();
		Navigator.showDialog(new JDialog(CStudioMain.getMainFrame()), new DeleteConfigurationPanel(panel, index, categoryId).getPanel(),
			AppConfig.terms.getTerm("action._delete", "element.the_configuration"), true, true, null, null);
	}

	/** Index of the category whose tab is shown (the tabs follow the categories). */
	private static int categoryShown(LauncherConfigPanel panel) {
		JPanel content = panel.getPanel();
		Component center = (content != null && content.getLayout() instanceof BorderLayout)
			? ((BorderLayout) content.getLayout()).getLayoutComponent(BorderLayout.CENTER) : null;
		return (center instanceof JTabbedPane) ? ((JTabbedPane) center).getSelectedIndex() : -1;
	}
}
