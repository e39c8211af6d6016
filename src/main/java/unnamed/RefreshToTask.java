package unnamed;

/** Shows the rebuilt To tab (tests run after this one) of the dependencies; event thread. */
class RefreshToTask implements Runnable {

	final TestDependencyPanel owner;

	RefreshToTask(TestDependencyPanel owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.tabs.setComponentAt(1, owner.toTab.getPanel());
		owner.tabs.revalidate();
	}
}
