package unnamed;

/**
 * Second part of CreateExploratorySessionPanel.reloadTree, run on the Swing event thread: the
 * defects tree built again replaces the one shown in the defects tab (the second tab).
 */
class TabRefreshTask implements Runnable {

	final CreateExploratorySessionPanel owner;

	TabRefreshTask(CreateExploratorySessionPanel owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.tabbedPane.setComponentAt(1, owner.itemTreePanel.getPanel());
		owner.tabbedPane.revalidate();
		owner.tabbedPane.repaint();
	}
}
