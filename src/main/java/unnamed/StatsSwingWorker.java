/*
 * Background worker whose construct step creates a StatsLoader for the given campaign thread and
 * returns it as the worker's result.
 */
package unnamed;

import com.zenrano.xcommon.thread.COldSwingWorker;

class StatsSwingWorker extends COldSwingWorker
	{
		/**
		 * The campaign thread passed to each StatsLoader this worker creates.
		 */
		final TestCampaignThread task;
		
		StatsSwingWorker(TestCampaignThread task)
			{
				super();
				
				this.task = task;
			}
		
		
		/**
		 * @see COldSwingWorker#construct()
		 */
		@Override
		public Object construct()
			{
				return new StatsLoader(task);
			}
	}
