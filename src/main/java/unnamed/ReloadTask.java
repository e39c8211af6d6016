package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;

/**
 * Puts the absences table that ItemDetailsPanel2 has just read again into its Absences tab, on
 * the event dispatch thread.
 */
public class ReloadTask implements Runnable {

	private final ItemDetailsPanel2 owner;

	public ReloadTask(ItemDetailsPanel2 owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		CTraceUtils.trace((short) 3, true, "[disp user     ]  ", "reloading absences tab...");
		if (owner.absencesTab != null) {
			RefreshTask.replaceTab(owner.tabbedPane, AppConfig.terms.getTerm("element.Absences"), owner.absencesTab.getPanel());
		}
	}
}
