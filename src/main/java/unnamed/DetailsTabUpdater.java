package unnamed;

/**
 * Shows the rebuilt Details tab of a sprint screen (SprintDetailsPanel.detailsPanel) in place of the old
 * one; run on the event thread.
 */
class DetailsTabUpdater implements Runnable {

	final SprintDetailsPanel owner;

	DetailsTabUpdater(SprintDetailsPanel owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		int index = owner.tabbedPane.indexOfTab(AppContext.terms.getTerm("label.Details"));
		if (index >= 0 && owner.detailsPanel != null) {
			owner.tabbedPane.setComponentAt(index, owner.detailsPanel.getPanel());
			owner.tabbedPane.revalidate();
		}
	}
}
