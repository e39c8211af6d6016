package unnamed;

class TabRefreshTask3 implements Runnable {

	final ItemDetailPanel owner;
	
	TabRefreshTask3(ItemDetailPanel owner) {
		this.owner = owner;
	}
	
	
	public void run() {
		
		// the tab index moves down by one for each disabled feature
		int index = 3;
    	
    	if (!AppConfig.isEnabled(617)) {
    		index--;
    	}
    	
    	if (!AppConfig.isEnabled(609)) {
    		index--;
    	}
    	
    	owner.tabs.setComponentAt(index, ((IStatisticsViewable) owner.statisticsView).getPanel());
        owner.tabs.revalidate();
	}
}
