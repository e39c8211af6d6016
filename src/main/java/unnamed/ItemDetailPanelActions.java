package unnamed;

/**
 * Toolbar actions of the category screen (ItemDetailPanel), for ToolbarPanel: slot 16 bit 2
 * (right 1011) opens the testplan report of the category (TestplanReportPanel, report type 2).
 */
public class ItemDetailPanelActions {

	public static boolean handles(int slot, long bit) {
		return (slot == 16) && (bit == 2L);
	}

	public static void run(Object owner, int slot, long bit) {
		if (handles(slot, bit)) {
			TreeNodeScreen.openDialog(new TestplanReportPanel((ItemDetailPanel) owner), AppConfig.terms.getTerm("action._report", "element.tests"));
		}
	}
}
