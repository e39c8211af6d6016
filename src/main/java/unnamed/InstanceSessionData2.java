package unnamed;

import com.zenrano.xcommon.thread.CThreadState;

/**
 * Statistics of an instance of an agent (InstanceSessionData) with the state of its worker
 * (1 not started, 2 running, 3 paused, 4 done), the test execution it is running (-1 between
 * tests) and the number of passes it has finished.
 */
public class InstanceSessionData2 extends InstanceSessionData {

	private final int categoryId;
	private final int campaignSessionId;
	private final CThreadState threadState;
	private volatile int resultId = -1;
	private volatile int iteration;

	public InstanceSessionData2(InstanceRecord instance, AgentSessionData2 agent, int categoryId, int sessionId) {
		super(instance, agent, categoryId, false);
		this.categoryId = categoryId;
		this.campaignSessionId = sessionId;
		this.threadState = new CThreadState("instance " + instance.getInstanceIndex(), (short) 1);
	}

	public short getState() {
		return threadState.getState();
	}

	/** The state, also the monitor the worker waits on while paused. */
	public CThreadState getThreadState() {
		return threadState;
	}

	public int getResultId() {
		return resultId;
	}

	void setResultId(int resultId) {
		this.resultId = resultId;
	}

	public int getIteration() {
		return iteration;
	}

	void nextIteration() {
		iteration++;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public int getCampaignSessionId() {
		return campaignSessionId;
	}
}
