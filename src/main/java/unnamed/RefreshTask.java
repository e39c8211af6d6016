package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;

import javax.swing.JTabbedPane;

/**
 * Puts the calendar that ItemDetailsPanel2 has just rebuilt into its Calendar tab, on the event
 * dispatch thread.
 */
public class RefreshTask implements Runnable {

	private final ItemDetailsPanel2 owner;

	public RefreshTask(ItemDetailsPanel2 owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		CTraceUtils.trace((short) 3, true, "[disp user     ]  ", "refreshing calendar tab...");
		if (owner.calendarTab != null) {
			replaceTab(owner.tabbedPane, AppConfig.terms.getTerm("label.Calendar"), owner.calendarTab.getPanel());
		}
	}

	/** Shows the component in the tab of that title, keeping the tab selected if it was. */
	static void replaceTab(JTabbedPane pane, String title, java.awt.Component component) {
		int index = pane.indexOfTab(title);
		if (index >= 0) {
			pane.setComponentAt(index, component);
		}
		pane.revalidate();
		pane.repaint();
	}
}
