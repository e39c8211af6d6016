/*
 * Holds one instance's counters within a session and pushes each recorded increment up to the
 * parent agent session. Each record method raises its own counter, updates the inherited count or
 * duration, fires a change notification, then adds the same amount to the matching total on the
 * parent and updates the parent's count or duration, so parent totals include this instance's
 * figures. The session id, instance index and flags are copied from the InstanceRecord at
 * construction and never change.
 */
package unnamed;

import com.zenrano.xcommon.IConstantsResults;
import com.zenrano.xcommon.utils.CTraceUtils;

public class InstanceSessionData extends SessionBase implements CategoryInterface, Statistic, IConstantsResults, Timed {
	
	private final int sessionId;
	private final int instanceIndex;
	private final short instanceFlags;
	private final int groupIndex;

	public InstanceSessionData(InstanceRecord instance, AgentSessionData2 agentData, int groupIndex, boolean captureDetails) {
		super(agentData);
		CTraceUtils.trace((short) 3, true, "[cat sess data ]  ", ">>> Instanciating an instance session data for instance " + instance.getInstanceIndex() + "...");
		this.sessionId = instance.getSessionId();
		this.instanceIndex = instance.getInstanceIndex();
		this.instanceFlags = instance.getFlags();
		this.groupIndex = groupIndex;
	}

	@Override
	public void recordIntCount(int increment) {
		eventCounter.increment(increment);
		updateCount(increment);
		fireChanged();
		((AgentSessionData2) parent).addEvents(increment);
		((AgentSessionData2) parent).updateCount(increment);
	}

	@Override
	public void recordLongCount(long increment) {
		// Durations go to the time counter and updateDuration rather than updateCount, both here
		// and on the parent.
		timeCounter.increment(increment);
		updateDuration(increment);
		fireChanged();
		((AgentSessionData2) parent).addTime(increment);
		((AgentSessionData2) parent).updateDuration(increment);
	}

	@Override
	public void recordIndexCount(int increment) {
		// Index counts are tallied as errors, locally and through addErrors on the parent.
		errorCounter.increment(increment);
		updateCount(increment);
		fireChanged();
		((AgentSessionData2) parent).addErrors(increment);
		((AgentSessionData2) parent).updateCount(increment);
	}

	@Override
	public void recordTotalCount(int increment) {
		sampleCounter.increment(increment);
		updateCount(increment);
		fireChanged();
		((AgentSessionData2) parent).addSamples(increment);
		((AgentSessionData2) parent).updateCount(increment);
	}

	@Override
	public int getSessionId() {
		return sessionId;
	}

	@Override
	public int getInstanceIndex() {
		return instanceIndex;
	}

	public short getFlags() {
		return instanceFlags;
	}

	public AgentSessionData2 getSessionData() {
		return (AgentSessionData2) parent;
	}

}
