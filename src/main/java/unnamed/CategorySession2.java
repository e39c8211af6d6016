package unnamed;

import com.zenrano.xagent.CTestExecution;
import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.IConstants;
import com.zenrano.xcommon.thread.CThreadState;
import com.zenrano.xcommon.thread.IConstantsThread;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds the data for a category session and starts, pauses and resumes
 * its agents.
 */
public class CategorySession2 implements IConstants, IConstantsThread, SessionListener, Startable {

	private final ConnectionSettings config;

	private final CategorySessionData category;

	private final boolean hasStarted;

	private final int categoryId;

	private long nbTestcases;

	private long elapsed;

	private final int nbAgents;
	private final Vector agentSessions;
	private final Vector agents;

	private final SessionHost sessionThread;

	private final CThreadState threadState;

	private final String categoryName;

	private boolean mainAgentFound = false;

	/**
	 * Standard constructor for the {@link CategorySession2} class.
	 *
	 * @param config
	 *               the {@link ConnectionSettings} object
	 *
	 * @param category
	 *               the {@link CategorySessionData} object
	 */
	public CategorySession2(ConnectionSettings config, CategorySessionData category) {
		// Sums the testcase counts of all executions and loads the agents. A started session loads
		// every agent of the category, otherwise only the current user's agents.
		CTraceUtils.trace((short) 3, true, "[sess fact     ]  ", "instantiating category session...");

		this.config = config;
		this.category = category;
		this.hasStarted = config.isStarted();
		this.categoryName = category.getName();
		this.categoryId = category.getId();
		nbTestcases = 0;

		Vector executions = category.getTestExecutions();
		CTraceUtils.trace((short) 3, true, "[sess fact     ]  ", "category nb tests    : " + executions.size());

		for (int i = 0; i < executions.size(); ++i) {
			this.nbTestcases += ((CTestExecution) executions.get(i)).getNbTestcases();
		}
		CTraceUtils.trace((short) 3, true, "[sess fact     ]  ", "category nb testcases: " + nbTestcases);
		elapsed = 0;

		String agentsXmlString = "";

		if (hasStarted) {
			agentsXmlString = DaoRegistry.getUserDao().getSessionAgents(category.getSessionCategoryId() + "");
		}
		else {
			agentsXmlString = DaoRegistry.getUserDao().getSessionAgentsOfUser(category.getSessionCategoryId() + "", config.getUserId());
		}
		// The XML's first child must contain "agent" elements with "id" and "name" attributes. A
		// missing attribute throws NullPointerException, and a non-numeric id throws from the
		// parse below, which is outside the try.
		NodeList agentObjs = CXmlDocumentFactory.getNodeObjListFromXPath(CXmlDocumentFactory.createXMLDoc(agentsXmlString).getFirstChild(), "agent");

		nbAgents = agentObjs.getLength();
		// agents and agentSessions are parallel: index i holds the data and the Agent built for
		// the same XML element.
		agents = new Vector(nbAgents);
		agentSessions = new Vector(nbAgents);

		for (int i = 0; i < nbAgents; ++i) {
			Node agent = agentObjs.item(i);
			int id = Integer.parseInt(agent.getAttributes().getNamedItem("id").getNodeValue());
			String name = agent.getAttributes().getNamedItem("name").getNodeValue();
			AgentInfo agentInfo = new AgentInfo(id, name);
			AgentSessionData agentSessionData = new AgentSessionData(agentInfo, category, config.getSessionId(), config.getParameters());

			Agent agentSession = new Agent(this, agentSessionData);

			agents.add(agentSessionData);
			agentSessions.add(agentSession);

			try {
				// The id is compared with AppConfig.agentId when the session has started,
				// otherwise with SharedState.userName. If that value is not numeric, the exception
				// is swallowed and this agent does not count as the main agent.
				if (id == (hasStarted ? Integer.parseInt(AppConfig.agentId) : Integer.parseInt(SharedState.userName))) {
					mainAgentFound = true;
				}
			}
			catch (NumberFormatException ex) {
			}
		}

		sessionThread = new SessionHost(this);

		// elapsed is still 0 here. Later addElapsed calls change only the field, not the config or
		// the statistics.
		config.setElapsed(elapsed);
		category.getStatistics().setElapsed(elapsed);

		threadState = new CThreadState("thread " + categoryName, (short) 1);
	}

	/**
	 * Start the session for this category.
	 */
	public void start() {
		CTraceUtils.trace((short) 3, true, "[cat sess      ]  ", "starting category " + categoryName + "...");

		// A thread waiting on threadState cannot resume until this block exits, after every agent
		// is started and the session thread is launched. Unlike pause and resume, start sets state
		// 2 whatever the current state is.
		synchronized (threadState) {
			threadState.setState((short) 2);
			threadState.notify();

			// starts agents
			for (int i = 0; i < nbAgents; ++i) {
				((Agent) agentSessions.get(i)).start();
			}

			if (mainAgentFound) {
				// the current user is one of the session's agents
				CTraceUtils.trace((short) 3, true, "[cat sess      ]  ", "starting the session for real: " + config.getSessionId());
				// The session status is written only when one of the loaded agents matched the
				// current agent or user id.
				DaoRegistry.getProfileDao().setSessionStatus(config.getSessionId(), (short) 2);
			}

			sessionThread.launch();
		}
	}

	/**
	 * Pause the session for this category.
	 */
	public void pause() {
		CTraceUtils.trace((short) 3, true, "[cat sess      ]  ", "pausing category " + categoryName + "...");

		synchronized (threadState) {
			// Pause acts only from state 2 and resume only from state 3, so a repeated call leaves
			// the state and the agents unchanged.
			if (threadState.getState() == 2) {
				threadState.setState((short) 3);
				threadState.notify();

				// pause agents
				for (int i = 0; i < nbAgents; ++i) {
					((Agent) agentSessions.get(i)).pause();
				}
			}
		}
	}

	/**
	 * Resume the session for this category.
	 */
	public void resume() {
		CTraceUtils.trace((short) 3, true, "[cat sess      ]  ", "resuming category " + categoryName + "...");

		synchronized (threadState) {
			if (threadState.getState() == 3) {
				threadState.setState((short) 2);
				threadState.notify();

				// resume agents
				for (int i = 0; i < nbAgents; ++i) {
					((Agent) agentSessions.get(i)).resume();
				}
			}
		}
	}

	/**
	 * Return the connection settings.
	 * 
	 * @return a {@link ConnectionSettings} object
	 */
	public ConnectionSettings getConfig() {
		return config;
	}

	/**
	 * Return the category data.
	 * 
	 * @return a {@link CategorySessionData} object
	 */
	public CategorySessionData getCategory() {
		return category;
	}

	public CThreadState getThreadState() {
		return threadState;
	}

	/**
	 * Return the nbTestcases.
	 * 
	 * @return long
	 */
	public long getNbTestcases2() {
		return nbTestcases;
	}

	/**
	 * Return the agentSessions.
	 * 
	 * @return a vector of {@link Agent} objects
	 */
	@Override
	public Vector getAgentSessions() {
		return agentSessions;
	}

	/**
	 * Return the agents.
	 * 
	 * @return a vector of {@link AgentSessionData} objects
	 */
	@Override
	public Vector getAgents() {
		return agents;
	}

	/**
	 * Adds to the elapsed time.
	 * 
	 * @param elapsed
	 *              The time to add
	 */
	public void addElapsed(long elapsed) {
		// Accumulates into the running total only; nothing else is notified.
		this.elapsed += elapsed;
	}

}
