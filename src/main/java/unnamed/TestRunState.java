package unnamed;

import com.zenrano.xcommon.thread.CThreadState;

/**
 * State of a campaign run (TestCampaignThread): 2 while it is followed, 4 once its session is over
 * or it is stopped.
 */
public class TestRunState extends CThreadState {

	public TestRunState(String name) {
		super(name, CThreadState.INITIAL);
	}
}
