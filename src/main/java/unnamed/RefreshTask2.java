package unnamed;

/**
 * Shows the rebuilt Attachments tab of a task screen (ItemDetailsPanel8.attachmentsPanel) in place
 * of the old one; run on the event thread.
 */
class RefreshTask2 implements Runnable {

	final ItemDetailsPanel8 owner;

	RefreshTask2(ItemDetailsPanel8 owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		int index = owner.tabs.indexOfTab(AppContext.terms.getTerm("label.Attachments"));
		if (index >= 0 && owner.attachmentsPanel != null) {
			owner.tabs.setComponentAt(index, owner.attachmentsPanel.getPanel());
			owner.tabs.revalidate();
		}
	}
}
