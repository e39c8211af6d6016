package unnamed;

/**
 * Shows the rebuilt Attachments tab of a sprint screen (SprintDetailsPanel.attachmentsPanel) in
 * place of the old one; run on the event thread. (The testcase screen has its own, nested in
 * ItemDetailsPanel4.)
 */
class AttachmentsTabUpdater implements Runnable {

	final SprintDetailsPanel owner;

	AttachmentsTabUpdater(SprintDetailsPanel owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		int index = owner.tabbedPane.indexOfTab(AppContext.terms.getTerm("label.Attachments"));
		if (index >= 0 && owner.attachmentsPanel != null) {
			owner.tabbedPane.setComponentAt(index, owner.attachmentsPanel.getPanel());
			owner.tabbedPane.revalidate();
		}
	}
}
