package unnamed;

/**
 * Shows the rebuilt Backlog tab of a sprint screen (SprintDetailsPanel.backlogPanel) in place of the old
 * one; run on the event thread.
 */
class BacklogTabUpdater implements Runnable {

	final SprintDetailsPanel owner;

	BacklogTabUpdater(SprintDetailsPanel owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		int index = owner.tabbedPane.indexOfTab(AppContext.terms.getTerm("label.Backlog"));
		if (index >= 0 && owner.backlogPanel != null) {
			owner.tabbedPane.setComponentAt(index, owner.backlogPanel.getPanel());
			owner.tabbedPane.revalidate();
		}
	}
}
