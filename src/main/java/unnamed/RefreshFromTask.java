package unnamed;

/** Shows the rebuilt From tab (tests run before this one) of the dependencies; event thread. */
class RefreshFromTask implements Runnable {

	final TestDependencyPanel owner;

	RefreshFromTask(TestDependencyPanel owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.tabs.setComponentAt(0, owner.fromTab.getPanel());
		owner.tabs.revalidate();
	}
}
