/*
 * Polls a running campaign session on each Timer tick until the summary mail has been sent.
 * Outside studio mode, each tick reads the agent and session status from the DAO. A stop request
 * is relayed to every CampaignContext, and a pause or resume request to every CategorySession2 and
 * the shared thread state. The statistics of each category data entry are then updated. Once every
 * local category thread is in state 4, the session thread is marked terminated and each agent is
 * checked. When none remain, or only non-responding ones do, the timer is stopped, the stop date
 * is stored and a MailSender is started with statistics read from the session XML.
 */
package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.thread.CThreadState;
import com.zenrano.xcommon.thread.CThreadUtils;
import com.zenrano.xcommon.thread.IConstantsThread;
import com.zenrano.xcommon.utils.CCalendarUtils;
import com.zenrano.xcommon.utils.CConversionUtils;
import com.zenrano.xcommon.utils.CTextUtils;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.Timer;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Timer listener following a running campaign session.<br>
 * 1) It propagates manual stop/pause/resume requests to the categories.<br>
 * 2) Once all categories and all available agents are done, it marks the session as terminated
 * and sends an e-mail with the statistics of the session.
 * */
public class SessionMonitor implements IConstantsThread, ActionListener, SessionListener
{
	/**
	 * Source of the ConnectionSettings; getOwner is called again on every tick to fetch the
	 * category data.
	 */
	private final RefreshTimer context;

	// Timer for this session monitor.
	private final Timer timer;
	/**
	 * These four fields are only filled just before the mail is built, mostly from the session
	 * form XML.
	 */
	private String sessionCode;                          // session code
	private String sessionName;                          // session name
	private String startDate;                            // start date
	private String stopDate;                             // stop date

	// once the mail is sent, nothing more is done
	boolean mailSent = false;                            // mail sent
	/**
	 * Each flag guards a one-time step, because the all-terminated branch runs again on every tick
	 * until the mail is sent.
	 */
	boolean stopNotified = false;
	boolean allTerminatedLogged = false;

	// whether the session has been paused manually
	private boolean paused = false;
	/**
	 * Stores information about the session we're running.
	 * */
	ConnectionSettings sessionInfo;

	/**
	 * Read once in the constructor. categoryCount bounds the stop, pause and resume loops, while
	 * the termination check walks categories.size().
	 */
	int sessionId;                    // session id
	int categoryCount;                // amount of categories
	Vector categories;                // category sessions
	CThreadState threadState;         // thread state
	/**
	 * Keyed by the raw entries of sessionInfo.getAgentIds() and valued by a Long in milliseconds.
	 * Entries are never removed, so the 30 second timeout counts from the first tick on which an
	 * agent had no status.
	 */
	HashMap agentTimestamps;          // first time each agent was seen without a status

	public SessionMonitor(RefreshTimer context, Timer timer)
	{
		this.context = context;
		this.timer = timer;

		sessionInfo = this.context.getOwner();
		sessionId = sessionInfo.getSessionId();
		categoryCount = sessionInfo.getCategoryCount();
		categories = sessionInfo.getCategorySessions();
		threadState = sessionInfo.getThreadState();

		agentTimestamps = new HashMap();
	}

	/**
	 * Runs on each timer tick. Once mailSent is true, a tick does nothing even if the timer still
	 * fires.
	 */
	@Override
	public void actionPerformed(ActionEvent actionEvent)
	{

		if (mailSent) {
			// Nothing done if mail is sent!
		}
		else {
			String agentSessionStatus        = "";
			String attemptedAgentStatus        = "";
			String sessionStatus;

			// Stop, pause and resume requests are only relayed outside studio mode; in studio mode
			// only the session status is read, for the queue check further down.
			if (!sessionInfo.isStudio())
			{
				// check whether the session has been manually stopped
				agentSessionStatus = DaoRegistry.getUserDao().getAgentSessionStatus
						(sessionId + "", sessionInfo.getAgentId());

				// Status 10 is acknowledged by writing 11 for this agent. Then every context of
				// every agent of the first categoryCount categories is stopped.
				if (agentSessionStatus.equalsIgnoreCase("10")) {
					CTraceUtils.trace
							((short) 3, true, "#cat ses thread#  ",
									"SESSION HAS BEEN MANUALLY STOPPED FROM XSTUDIO!");

					DaoRegistry.getProfileDao().setAgentSessionStatus(
							sessionId, sessionInfo.getAgentId(), (short) 11);

					// stop all categories
					for(int i = 0; i < categoryCount; i++ )
					{
						Vector agentSessions = ((CategorySession2)categories.get(i)).getAgentSessions();

						for(int j=0;j<agentSessions.size();j++){
							Agent agent = (Agent)agentSessions.get(j);

							Vector contexts = agent.getContexts();
							for(int k=0;k<contexts.size();k++){
								CampaignContext cContext = (CampaignContext)contexts.get(k);

								cContext.stop();
							}
						}
					} // for
				} // if ses stopped

				// check whether the session has been paused or resumed
				sessionStatus = 	DaoRegistry.getUserDao().getSessionStatus(sessionId+"");

				// The paused flag makes pause and resume take effect once each. Status 3 pauses
				// only when not already paused, and status 2 resumes only after a pause, so
				// repeated ticks with the same status do nothing.
				if (sessionStatus.equalsIgnoreCase("3"))
				{
					// Call pause only if already not paused.
					if (!paused)
					{
						CTraceUtils.trace
								((short) 3, true, "#cat ses thread#  ",
										"SESSION HAS BEEN MANUALLY PAUSED FROM XSTUDIO!");


						for(int i = 0; i < categoryCount; i++ )
						{
							((CategorySession2)categories.get(i)).pause();
						}

						// The state is set and notify is called while holding threadState's
						// monitor, as Object.notify requires. This wakes one thread waiting on it.
						synchronized(threadState)
						{
							threadState.setState((short) 3);
							threadState.notify();
						} // synch

						paused = true; // session paused.
					} // if not paused
				}

				else if (sessionStatus.equalsIgnoreCase("2"))
				{
					// Call resume only if already paused.
					if (paused)
					{
						CTraceUtils.trace
								((short) 3, true, "#cat ses thread#  ",
										"SESSION HAS BEEN MANUALLY RESUMED FROM XSTUDIO!");


						for(int i = 0; i < categoryCount; i++ )
						{
							((CategorySession2)categories.get(i)).resume();
						}

						synchronized(threadState)
						{
							threadState.setState((short) 2);
							threadState.notify();
						} // synch

						paused = false; // session resumed.
					} // if already paused
				} // else if

			}
			else {
				sessionStatus = DaoRegistry.getUserDao().getSessionStatus(sessionId+"");
			}

			// One timestamp is shared by all category statistic updates of this tick.
			Calendar  cal = Calendar.getInstance();

			// statistics update
			Vector categoryData = context.getOwner().getCategoryData();

			for(int i=0;i<categoryData.size();i++)
			{
				((CategorySessionData)categoryData.get(i)).updateStatistics
						(cal.getTimeInMillis());
			}

			// check only local categories
			boolean allCatTerminated = true;

			// A single category not in state 4 ends the check early; each state is read under its
			// own monitor. With no categories the check passes at once.
			for(int i=0; i<categories.size(); i++){

				CategorySession2 currentCatSess = (CategorySession2)categories.get(i);
				synchronized(currentCatSess.getThreadState()){
					if(currentCatSess.getThreadState().getState() != 4){
						allCatTerminated = false;
						break;
					}
				}

			}
			if(allCatTerminated){
				if(!allTerminatedLogged){						//Log the exit code only once.
					CTraceUtils.trace
							((short) 3, true, "#cat ses thread#  ",
									"<ALL LOCAL CATEGORIES TERMINATED !>");

					//Set the session thread state to terminated
					synchronized(sessionInfo.getThreadState())
					{
						sessionInfo.getThreadState().setState((short) 4);
						sessionInfo.getThreadState().notify();
					}

					allTerminatedLogged = true;


				}

				if(!stopNotified){
					// update the rendered current session status
					DaoRegistry.getProfileDao().setAgentSessionStatus(
							sessionId, sessionInfo.getAgentId(), (short) 4);

					stopNotified = true;
				}

				// notTerminatedCount counts agents whose status is not 4. notRespondingCount
				// counts those among them that have had no numeric status for over 30 seconds.
				int notTerminatedCount = 0;
				int notRespondingCount = 0;
				for (int i = 0; i < sessionInfo.getAgentIds().size(); i++)
				{
					String agentId = "" + sessionInfo.getAgentIds().get(i);
					String agentStatus = DaoRegistry.getUserDao().getAgentSessionStatus("" + sessionId, agentId);
					if (!agentStatus.equals("4"))
					{
						// When the session status is 5 the session is still queued, so the agent
						// counts as not terminated but never as not responding.
						if (!sessionStatus.equals("5"))
						{
							CTraceUtils.trace((short) 3, true, "#cat ses thread#  ",
									"[Active Session] the session has been really started by the agent - not in the queue anymore: "
									+ sessionId);
							try
							{
								// A status that does not parse as a short means the agent has
								// reported nothing yet. The first such tick records the time, and
								// later ones compare against it.
								short parsedStatus = Short.parseShort(agentStatus);
								CTraceUtils.trace((short) 3, true, "#cat ses thread#  ",
										"agent " + agentId + " has not yet finished its job (status: "
										+ CThreadUtils.stateToString(parsedStatus) + ")");
							}
							catch (NumberFormatException e)
							{
								CTraceUtils.trace((short) 2, true, "#cat ses thread#  ",
										"agent " + agentId + " has no status yet at " + CCalendarUtils.getCurrentTime());
								if (agentTimestamps.get(sessionInfo.getAgentIds().get(i)) == null)
								{
									agentTimestamps.put(sessionInfo.getAgentIds().get(i), CCalendarUtils.getCurrentTimeMillis());
								}
								else
								{
									// Example: first seen at 1,000 ms and now at 32,000 ms gives
									// 31,000 > 30,000, so the agent counts as not responding on
									// this tick.
									Long firstSeen = (Long) agentTimestamps.get(sessionInfo.getAgentIds().get(i));
									Long now = CCalendarUtils.getCurrentTimeMillis();
									// no status for more than 30 seconds
									if (now - firstSeen > 30000L)
									{
										CTraceUtils.trace((short) 2, true, "#cat ses thread#  ",
												"agent " + agentId + " is not responding (timeout="
												+ (now.longValue() - firstSeen.longValue()) + "ms)!");
										notRespondingCount++;
									}
								}
							}
						}
						else
						{
							CTraceUtils.trace((short) 3, true, "#cat ses thread#  ",
									"[Inactive Session] the session is still in a queue: " + sessionId);
						}
						notTerminatedCount++;
					}
				}
				CTraceUtils.trace((short) 3, true, "#cat ses thread#  ",
						"Agent (not terminated/not responding): " + notTerminatedCount + "/" + notRespondingCount);

				// Either all agents are terminated, or every unfinished agent is unresponsive;
				// e.g. 3 not terminated with 3 not responding ends the session, but 3 with 2 does
				// not. A queued session never qualifies while any agent is unfinished.
				if (notTerminatedCount == 0 || notTerminatedCount == notRespondingCount)
				{
					CTraceUtils.trace((short) 3, true, "#cat ses thread#  ",
							"ALL (available) agents terminated their jobs");

					// stop the timer
					while (timer.isRunning())
					{
						timer.removeActionListener(this);
						timer.stop();
					}
					DaoRegistry.getProfileDao().setSessionStatus(sessionId, (short) 4);
					// stopDate is first set to the current time for the database, then overwritten
					// by the value read back from the session form XML.
					stopDate = CCalendarUtils.calendarToString(Calendar.getInstance());
					DaoRegistry.getProfileDao().updateDate(sessionId, stopDate, "table_sess", "campaign_session_id", "campaign_session_stopDate");

					Node sessionNode = CXmlDocumentFactory.createXMLDoc(DaoRegistry.getUserDao().getSessionFormXml("" + sessionId)).getFirstChild();
					sessionCode = CTextUtils.unescapeAttributeString(CXmlDocumentFactory.getNodeStringValueFromXPath(sessionNode,
							"formItem[@id='0']/@value"));
					sessionName = CTextUtils.unescapeAttributeString(CXmlDocumentFactory.getNodeStringValueFromXPath(sessionNode,
							"formItem[@id='1']/@value"));
					startDate = CXmlDocumentFactory.getNodeStringValueFromXPath(sessionNode, "formItem[@id='2']/@value");
					stopDate = CXmlDocumentFactory.getNodeStringValueFromXPath(sessionNode, "formItem[@id='4']/@value");

					String toEmail = DaoRegistry.getUserDao().getRecipientEmail("" + sessionId);
					CTraceUtils.trace((short) 3, true, "[sess fact     ]  ", "- to email: " + toEmail);

					NodeList ccUsers = CXmlDocumentFactory.getNodeObjListFromXPath(CXmlDocumentFactory.createXMLDoc(DaoRegistry.getUserDao()
							.getCcUsersXml("" + sessionId)).getFirstChild(), "user");
					// Collects the email attribute of each cc user; empty addresses are left out.
					Vector ccEmails = new Vector();
					if (ccUsers.getLength() == 0)
					{
						CTraceUtils.trace((short) 3, true, "[sess fact     ]  ", "- no cc email");
					}
					else
					{
						for (int i = 0; i < ccUsers.getLength(); i++)
						{
							String ccEmail = ccUsers.item(i).getAttributes().getNamedItem("email")
									.getNodeValue();
							if (ccEmail.length() > 0)
							{
								CTraceUtils.trace((short) 3, true, "[sess fact     ]  ", "- cc email: " + ccEmail);
								ccEmails.add(ccEmail);
							}
							else
							{
								CTraceUtils.trace((short) 3, true, "[sess fact     ]  ", "- empty cc email");
							}
						}
					}

					// statistics
					Node resultsNode = CXmlDocumentFactory.createXMLDoc(DaoRegistry.getUserDao().getTestcasesXml("" + sessionId)).getFirstChild();
					int nbSuccess = CXmlDocumentFactory.getNodeIntegerValueFromXPath(resultsNode,
							"count(testcase[@status='1'])");
					int nbFailure = CXmlDocumentFactory.getNodeIntegerValueFromXPath(resultsNode,
							"count(testcase[@status='2'])");
					int nbRelative = CXmlDocumentFactory.getNodeIntegerValueFromXPath(resultsNode,
							"count(testcase[@status='3'])");
					int nbNotExecuted = CXmlDocumentFactory.getNodeIntegerValueFromXPath(resultsNode,
							"count(testcase[@status='0'])");
					// The total sums the four status counts, and the executed count is the total
					// minus the not-executed ones. E.g. 6 success, 2 failure, 1 relative and 1 not
					// executed give a total of 10 and 9 executed. The ratios passed to the
					// rounding helper are then 0.6, 0.2, 0.1 and 0.1.
					int nbTotal = nbSuccess + nbFailure + nbRelative + nbNotExecuted;
					CTraceUtils.trace((short) 3, true, "[sess fact     ]  ",
							"sending email with the statistics: \n- Success     : " + nbSuccess + "\n"
							+ "- Failure     : " + nbFailure + "\n"
							+ "- Relative    : " + nbRelative + "\n"
							+ "- Not Executed: " + nbNotExecuted);

					StringBuffer buffer = new StringBuffer();
					// The body is a sequence of XML elements without a root element. Name and SUT
					// fields are escaped, while the id and dates are inserted as read.
					buffer.append("<id>CS_" + sessionCode + "</id>");
					buffer.append("<name>" + CTextUtils.escapeAttributeString(sessionName) + "</name>");
					buffer.append("<startDate>" + startDate + "</startDate>");
					buffer.append("<stopDate>" + stopDate + "</stopDate>");
					buffer.append("<sutName>" + CTextUtils.escapeAttributeString(sessionInfo.getSutName()) + "</sutName>");
					buffer.append("<sutVersion>" + CTextUtils.escapeAttributeString(sessionInfo.getSutVersion()) + "</sutVersion>");
					buffer.append("<nbTestcasesExecuted>" + (nbTotal - nbNotExecuted) + "</nbTestcasesExecuted>");
					buffer.append("<nbTestcases>" + nbTotal + "</nbTestcases>");
					buffer.append("<nbSuccess>" + nbSuccess + "</nbSuccess>");
					buffer.append("<nbFailure>" + nbFailure + "</nbFailure>");
					buffer.append("<nbRelative>" + nbRelative + "</nbRelative>");
					buffer.append("<nbNotExecuted>" + nbNotExecuted + "</nbNotExecuted>");
					buffer.append("<nbTotal>" + nbTotal + "</nbTotal>");
					buffer.append("<percentageSuccess>"
							+ CConversionUtils.roundPercentageToString((double) nbSuccess / nbTotal, 2)
							+ "</percentageSuccess>");
					buffer.append("<percentageFailure>"
							+ CConversionUtils.roundPercentageToString((double) nbFailure / nbTotal, 2)
							+ "</percentageFailure>");
					buffer.append("<percentageRelative>"
							+ CConversionUtils.roundPercentageToString((double) nbRelative / nbTotal, 2)
							+ "</percentageRelative>");
					buffer.append("<percentageNotExecuted>"
							+ CConversionUtils.roundPercentageToString((double) nbNotExecuted / nbTotal, 2)
							+ "</percentageNotExecuted>");
					// The mail is sent on its own thread. mailSent is set once that thread starts,
					// not after delivery, so no later tick repeats this work.
					new MailSender(toEmail, ccEmails, sessionInfo.isStudio(), buffer.toString()).start();
					mailSent = true;
				}
			}
		} // not mail sent		
	} // actionPerformed

}// class SessionMonitor
