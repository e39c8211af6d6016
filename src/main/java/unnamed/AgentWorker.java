package unnamed;

import com.zenrano.xagent.CTestExecution;
import com.zenrano.xagent.launcher.CLauncher;
import com.zenrano.xcommon.thread.CThreadState;
import com.zenrano.xcommon.utils.CTextUtils;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.util.Vector;

/**
 * Runs the tests of a session on one instance of an agent, on a thread of its own: category after
 * category, every test of the category goes to a new instance of the category's launcher (a
 * CLauncher named by class; the manual tabular launcher when the category names none). Before the
 * launcher runs, each test gets a test execution of the session (not executed yet); once it
 * returns, the result of each testcase is recorded, the execution gets the test's overall result,
 * the statistics of the instance are counted, and a failed testcase is reported by mail to the
 * session's recipients. A pause holds the worker before its next test and before its end; a stop
 * ends it there. A worker of an agent that is not this process's (inactive) runs nothing.
 */
public class AgentWorker implements Runnable {

	private static final String MANUAL_LAUNCHER = "com.zenrano.xlauncher.tabular_manual.CLauncherImpl";

	private final AgentSession owner;
	private final InstanceSessionData2 instanceData;
	private final boolean active;
	private volatile boolean stopped;
	private Thread thread;

	public AgentWorker(AgentSession owner, InstanceSessionData2 instanceData, boolean active) {
		this.owner = owner;
		this.instanceData = instanceData;
		this.active = active;
	}

	public InstanceSessionData2 getInstanceData() {
		return instanceData;
	}

	/** Starts a pass over the session's tests (or resumes a paused one). */
	public synchronized void startWork(boolean active) {
		if (!active || !this.active) {
			return;
		}
		setState((short) 2);
		if (thread == null || !thread.isAlive()) {
			stopped = false;
			owner.getContext().getContext().getSessionData().getTally().increment(owner.getContext().getTotalTestcases());
			thread = new Thread(this, "agent " + owner.getId() + " instance " + instanceData.getInstanceIndex());
			thread.setDaemon(true);
			thread.start();
		}
	}

	public void pauseWork() {
		CThreadState state = instanceData.getThreadState();
		synchronized (state) {
			if (state.getState() == 2) {
				state.setState((short) 3);
				state.notifyAll();
			}
		}
	}

	public void resumeWork() {
		CThreadState state = instanceData.getThreadState();
		synchronized (state) {
			if (state.getState() == 3) {
				state.setState((short) 2);
				state.notifyAll();
			}
		}
	}

	/** Ends the pass before its next test (the test being run is still recorded). */
	public void stop() {
		stopped = true;
		CThreadState state = instanceData.getThreadState();
		synchronized (state) {
			state.notifyAll();
		}
	}

	public void stopAgent() {
		stop();
	}

	@Override
	public void run() {
		CategoryData data = owner.getContext().getCategory();
		try {
			for (int c = 0; c < data.getCategories().size() && waitWhilePaused(); c++) {
				Vector executions = data.createExecutions(c);
				if (!executions.isEmpty()) {
					runCategory(executions, data.getLauncher(c));
				}
			}
			waitWhilePaused();
		} catch (RuntimeException e) {
			CTraceUtils.trace((short) 1, true, "[agent worker  ]  ", "instance " + instanceData.getInstanceIndex() + " failed: " + e);
		} finally {
			instanceData.nextIteration();
			setState((short) 4);
		}
	}

	/** Waits while paused; false once stopped. */
	private boolean waitWhilePaused() {
		CThreadState state = instanceData.getThreadState();
		synchronized (state) {
			while (state.getState() == 3 && !stopped) {
				try {
					state.wait();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					return false;
				}
			}
		}
		return !stopped;
	}

	private void runCategory(Vector executions, String launcherName) {
		GlobalSession session = owner.getContext().getContext();
		int sessionId = session.getSessionId();
		String name = launcherName.length() == 0 ? MANUAL_LAUNCHER : launcherName;
		for (int i = 0; i < executions.size() && waitWhilePaused(); i++) {
			int execId = DaoRegistry.getUserGroupDao().insertTestExecution(sessionId, ((CTestExecution) executions.get(i)).getTestId(),
				owner.getId(), instanceData.getInstanceIndex(), System.currentTimeMillis());
			instanceData.setResultId(execId);
			long start = System.currentTimeMillis();
			try {
				CTraceUtils.trace((short) 3, true, "[agent worker  ]  ", "running test " + (i + 1) + "/" + executions.size() + " with " + name + "...");
				((CLauncher) Class.forName(name).getDeclaredConstructor().newInstance()).run(new Vector(executions.subList(i, i + 1)));
			} catch (ReflectiveOperationException | RuntimeException e) {
				CTraceUtils.trace((short) 1, true, "[agent worker  ]  ", "launcher " + name + " failed: " + e);
			}
			instanceData.recordLongCount(System.currentTimeMillis() - start);
			record((CTestExecution) executions.get(i), execId, session);
		}
		instanceData.setResultId(-1);
	}

	/** Records the testcase results of an execution and its overall result (failure, unknown when relative, not executed or success). */
	private void record(CTestExecution execution, int execId, GlobalSession session) {
		boolean failure = false, relative = false, notExecuted = false;
		for (int i = 0; i < execution.getNbTestcases(); i++) {
			short result = execution.getResult(i);
			DaoRegistry.getUserGroupDao().insertTestcaseExecution(execId, execution.getTestcaseId(i), result, execution.getComment(i));
			instanceData.recordIntCount(1);
			if (result == 1) {
				instanceData.recordTotalCount(1);
			} else if (result == 2) {
				instanceData.recordIndexCount(1);
				failure = true;
				reportFailure(execution, i, session);
			} else if (result == 3) {
				relative = true;
			} else {
				notExecuted = true;
			}
		}
		short status = failure ? (short) 2 : relative ? (short) 6 : notExecuted ? (short) 0 : (short) 1;
		DaoRegistry.getUserGroupDao().updateResultStatus("" + execId, "" + status, "" + execution.getNbTestcases());
	}

	/** Mails the failed testcase to the session's recipient (when it has one). */
	private void reportFailure(CTestExecution execution, int index, GlobalSession session) {
		if (session.getToEmail() == null || session.getToEmail().length() == 0 || AppContext.mailer == null) {
			return;
		}
		String fragment = "<id>" + execution.getTestcaseId(index) + "</id>"
			+ "<name>" + CTextUtils.escapeAttributeString(execution.getTestcaseName(index)) + "</name>"
			+ "<test>" + CTextUtils.escapeAttributeString(execution.getTestName()) + "</test>"
			+ "<path>" + CTextUtils.escapeAttributeString(execution.getTreePath()) + "</path>"
			+ "<session>" + session.getSessionId() + "</session>"
			+ "<agent>" + CTextUtils.escapeAttributeString(owner.getCategory().getName()) + "</agent>"
			+ "<instance>" + instanceData.getInstanceIndex() + "</instance>"
			+ "<comment>" + CTextUtils.escapeAttributeString(execution.getComment(index)) + "</comment>";
		new FailureReportMailer(session.getToEmail(), session.getCcEmails(), null, fragment).sendNotification();
	}

	private void setState(short value) {
		CThreadState state = instanceData.getThreadState();
		synchronized (state) {
			state.setState(value);
			state.notifyAll();
		}
	}
}
