package unnamed;

/**
 * Shows the rebuilt Velocity tab of a sprint screen (SprintDetailsPanel.velocityPanel) in place of the old
 * one; run on the event thread.
 */
class VelocityTabUpdater implements Runnable {

	final SprintDetailsPanel owner;

	VelocityTabUpdater(SprintDetailsPanel owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		int index = owner.tabbedPane.indexOfTab(AppContext.terms.getTerm("label.Velocity"));
		if (index >= 0 && owner.velocityPanel != null) {
			owner.tabbedPane.setComponentAt(index, owner.velocityPanel.getPanel());
			owner.tabbedPane.revalidate();
		}
	}
}
