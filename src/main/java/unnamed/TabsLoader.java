package unnamed;

/**
 * Shows the rebuilt Attachments tab of a project screen (ItemDetailsPanel7.attachmentsTab) in
 * place of the old one; run on the event thread.
 */
class TabsLoader implements Runnable {

	final ItemDetailsPanel7 owner;

	TabsLoader(ItemDetailsPanel7 owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		int index = owner.tabs.indexOfTab(AppContext.terms.getTerm("label.Attachments"));
		if (index >= 0 && owner.attachmentsTab != null) {
			owner.tabs.setComponentAt(index, owner.attachmentsTab.getPanel());
			owner.tabs.revalidate();
		}
	}
}
