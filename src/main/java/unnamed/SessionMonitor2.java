/*
 * Polls the state of one running session on each Swing Timer tick and ends it once local and
 * remote work is over. Each call to actionPerformed first mirrors stop, pause and resume requests
 * read through the user DAO onto the first category session and the shared thread states. It then
 * stamps the category's last update time. When the first category's thread state is 4, it sets the
 * session thread state to 4, records state 4 once, and counts remote agents whose status is not
 * "4". It waits for later ticks unless none are pending or all pending agents have timed out. The
 * final pass stops the timer, records the stop, gathers recipients and testcase counts, and starts
 * a ReportSender with an XML summary.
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

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class monitors the start/stop of a single session
 */
public class SessionMonitor2
        implements
            IConstantsThread,
            ActionListener,
            SessionListener {

    /**
     * Supplies the GlobalSession at construction and, on each tick, the category session info
     * whose update time is stamped.
     */
    private final SessionContext xsessionView;
    /**
     * The timer whose ticks drive actionPerformed. It is stopped and this listener removed once
     * the final pass begins.
     */
    private final Timer timer;

    /**
     * Filled from the form item with id 0 during the final pass and used in the report's id
     * element.
     */
    private String campaignSessionId;

    /** Useful for the report */
    private String sessionName;
    /**
     * Read from the session form during the final pass. stopDate is first set to the current time
     * for the database update, then replaced by the form's value for the report.
     */
    private String startDate;
    private String stopDate;

    // control
    /** Set once the final report has been sent */
    boolean finished;
    /** To record only one stopdate in the table */
    boolean stopRecorded;
    /** Set once the local session thread has been told to die */
    boolean localTerminated;
    /** Whether the session is currently paused */
    private boolean paused;

    /**
     * Read from the view once at construction. sessionId, testType, categories and threadState are
     * taken from it at the same time, and testType holds the session's agent count.
     */
    GlobalSession session;
    int sessionId;
    int testType;
    /**
     * Only element 0 is used, cast to CategorySession or CategorySessionInfo depending on the
     * step.
     */
    Vector categories;
    CThreadState threadState;
    /**
     * Keyed by the agent id objects from getAgentIds. Holds the time an agent was first seen
     * without a numeric status, which the 30-second timeout is measured from.
     */
    HashMap agentTimestamps;

    // ------------------------------------------------------------------------

    public SessionMonitor2(SessionContext xsessionView, Timer timer) {
        // All flags start false; the session and the values derived from it are read once here, so
        // the view must already hold its session.
        finished = false;
        stopRecorded = false;
        localTerminated = false;
        paused = false;

        this.xsessionView = xsessionView;
        this.timer = timer;

        session = this.xsessionView.getSession();
        sessionId = session.getSessionId();
        testType = session.getAgentCount();
        categories = session.getSessionThreads();
        threadState = session.getThreadState();

        agentTimestamps = new HashMap();
    }

    /**
     * Runs once per tick; after finished is set, every tick returns at once. paused makes each
     * pause or resume apply once even when the DAO reports the same job state on many ticks.
     */
    @Override
    public void actionPerformed(ActionEvent e) {

        if (!finished) {

            // We retrieve the session state from the db (if manual actions from xstudio)
            String sessionState = "";
            String jobState = "";
            // Stop, pause and resume requests are acted on only when dependencies are not ignored.
            // Otherwise only the job state is read for the agent check below.
            if (!session.isIgnoreDependencies()) {
                String agentSessionStatus = DaoRegistry.getUserDao()
                        .getAgentStatus("" + sessionId, session.getDescription());
                // Status "10" for the session's own description triggers a stop. State 11 is
                // written through the profile DAO and every agent wrapper in every agent session
                // of the first category gets stopAgent.
                if (agentSessionStatus.equalsIgnoreCase("10")) {
                    CTraceUtils.trace((short) 3, true, "#cat ses thread#  ",
                            "SESSION HAS BEEN MANUALLY STOPPED FROM XSTUDIO!");
                    DaoRegistry.getProfileDao()
                            .setAgentState(sessionId, session.getDescription(),
                                    (short) 11);
                    // stop local agents
                    Vector agentSessions = ((CategorySession) categories
                            .get(0)).getSessions();
                    for (int iSession = 0; iSession < agentSessions.size(); iSession++) {
                        Vector wrappers = ((AgentSession) agentSessions
                                .get(iSession)).getAgentWrappers();
                        for (int iWrapper = 0; iWrapper < wrappers.size(); iWrapper++) {
                            ((AgentWorker) wrappers.get(iWrapper)).stopAgent();
                        }
                    }
                }
                jobState = DaoRegistry.getUserDao()
                        .getJobState("" + sessionId);
                // Job state "3" pauses once: the first category is paused and the shared thread
                // state becomes 3. notify wakes one thread waiting on that object. paused then
                // blocks repeats until job state "2" resumes it.
                if (jobState.equalsIgnoreCase("3")) {
                    if (!paused) {
                        CTraceUtils
                                .trace((short) 3, true, "#cat ses thread#  ",
                                        "SESSION HAS BEEN MANUALLY PAUSED FROM XSTUDIO!");
                        ((CategorySession) categories
                                .get(0)).pause();
                        // setState and notify sit inside a block synchronized on the same object,
                        // since notify without holding its monitor throws
                        // IllegalMonitorStateException.
                        synchronized (threadState) {
                            threadState
                                    .setState((short) 3);
                            threadState.notify();
                        }
                        paused = true;
                    }
                } else {
                    if (jobState.equalsIgnoreCase("2")) {
                        if (paused) {
                            CTraceUtils
                                    .trace((short) 3, true, "#cat ses thread#  ",
                                            "SESSION HAS BEEN MANUALLY RESUMED FROM XSTUDIO!");
                            ((CategorySession) categories
                                    .get(0)).resume();
                            synchronized (threadState) {
                                threadState
                                        .setState((short) 2);
                                threadState.notify();
                            }
                            paused = false;
                        }
                    }
                }
            } else {
                jobState = DaoRegistry.getUserDao()
                        .getJobState("" + sessionId);
            }

            // The last update time is refreshed on every unfinished tick, including ticks where
            // the session is still running.
            Calendar cal = Calendar.getInstance();
            CategorySessionInfo categorySession = (CategorySessionInfo) xsessionView
                    .getSession()
                    .getCategorySessions().get(0);
            categorySession.setLastUpdateTime(cal.getTimeInMillis());

            boolean all_cat_terminated = true;
            // The state is read under the same lock the writers use. Any value other than 4 means
            // local work is still running, and the tick ends after this check.
            synchronized (((CategorySession) categories.get(0)).getThreadState()) {
                if (((CategorySession) categories.get(0)).getThreadState()
                        .getState() != 4) {
                    all_cat_terminated = false;
                }
            }

            if (all_cat_terminated == true) {
                // If all the **local agents** are terminated, we stop the session-agent local threads
                if (!localTerminated) {
                    CTraceUtils.trace((short) 3, true, "#cat ses thread#  ",
                            "<ALL LOCAL CATEGORIES TERMINATED !>");

                    synchronized (session.getThreadState()) {
                        session.getThreadState().setState((short) 4);
                        session.getThreadState().notify();
                    }

                    ////////////////////////////////////////////////////////////////////////////
                    // The **whole** session can be stopped if the **remote agents** have stopped  
                    ////////////////////////////////////////////////////////////////////////////

                    localTerminated = true;
                }

                // This branch runs again on each tick while remote agents are awaited, so
                // stopRecorded limits the state-4 write to one call.
                if (!stopRecorded) {
                    DaoRegistry.getProfileDao()
                            .setAgentState(sessionId, session.getDescription(),
                                    (short) 4);
                    stopRecorded = true;
                }

                // we check all the remote agents associated to the session
                String agentId;
                String agentStatus;
                int notTerminated = 0;
                int notResponding = 0;
                Long firstTimestamp;
                Long currentTimestamp;
                // Every agent whose status is not "4" adds to notTerminated. When the job state is
                // not "5" and the status is not a number, the first such tick stores a timestamp.
                // Later ticks count the agent as not responding once more than 30000 ms have
                // passed.
                for (int iAgentId = 0;
                        iAgentId < session.getAgentIds().size(); iAgentId++) {
                    agentId = "" + session.getAgentIds().get(iAgentId);
                    agentStatus = DaoRegistry.getUserDao()
                            .getAgentStatus("" + sessionId, agentId);
                    // if the agent status is different from stopped, we test further
                    if (!agentStatus.equals("4")) {
                        // Is the session really started ?
                        if (!jobState.equals("5")) {
                            CTraceUtils.trace((short) 3, true, "#cat ses thread#  ",
                                    "[Active Session] the session has been really started by the agent - not in the queue anymore: " + sessionId);
                            try {
                                // A numeric status only adds to notTerminated. A stored timestamp
                                // is not removed here, so a later non-numeric status is timed from
                                // the first one.
                                short shortAgentStatus = Short.parseShort(agentStatus);
                                CTraceUtils.trace((short) 3, true, "#cat ses thread#  ",
                                        "agent " + agentId
                                                + " has not yet finished its job (status: "
                                                + CThreadUtils.stateToString(shortAgentStatus)
                                                + ")");
                            } catch (NumberFormatException nfe) {
                                CTraceUtils
                                        .trace((short) 2, true, "#cat ses thread#  ",
                                                "agent "
                                                        + agentId
                                                        + " has no status yet at "
                                                        + CCalendarUtils
                                                        .getCurrentTime());
                                if (agentTimestamps
                                        .get(session.getAgentIds().get(iAgentId)) == null) {
                                    agentTimestamps.put(session
                                            .getAgentIds().get(iAgentId), CCalendarUtils.getCurrentTimeMillis());
                                } else {
                                    // Agent is not responding...
                                    firstTimestamp = (Long) agentTimestamps
                                            .get(session
                                                    .getAgentIds().get(iAgentId));
                                    currentTimestamp = CCalendarUtils.getCurrentTimeMillis();
                                    // Example: an agent first seen without status at time t and
                                    // checked at t + 31000 gives 31000 > 30000, so it counts as
                                    // not responding.
                                    if (currentTimestamp.longValue() - firstTimestamp.longValue() > 30000L) {
                                        CTraceUtils
                                                .trace((short) 2, true, "#cat ses thread#  ",
                                                        "agent "
                                                                + agentId
                                                                + " is not responding (timeout="
                                                                + (currentTimestamp.longValue() - firstTimestamp
                                                                .longValue()) + "ms)!");
                                        notResponding++;
                                    }
                                }
                            }
                        } else {
                            // *************************************************************
                            // *                                                           *
                            // * If the session is still in a queue, we ignore the agents. *
                            // *                                                           *
                            // *************************************************************
                            CTraceUtils.trace((short) 3, true, "#cat ses thread#  ",
                                    "[Inactive Session] the session is still in a queue: " + sessionId);
                        }
                        // Reached for each agent with a status other than "4", whether queued,
                        // still working or timed out.
                        notTerminated++;
                    }
                }
                CTraceUtils.trace((short) 3, true, "#cat ses thread#  ",
                        "Agent (not terminated/not responding): " + notTerminated
                                + "/" + notResponding);
                // The session ends when no agent is pending, or when every pending agent has timed
                // out. Example: 3 pending with 1 timed out gives 3 != 0 and 3 != 1, so the tick
                // returns. With 2 pending and both timed out, 2 == 2 and the final pass runs. In
                // job state "5" no agent counts as not responding, so any pending agent keeps it
                // waiting.
                if (notTerminated != 0 && notTerminated != notResponding) {
                    return;
                }

                CTraceUtils.trace((short) 3, true, "#cat ses thread#  ",
                        "ALL (available) agents terminated their jobs");
    
                // we stop the timer listening to agents
                while (timer.isRunning()) {
                    timer.removeActionListener(this);
                    timer.stop();
                }
                
                // *************************************
                // this part is performed only at the end
                // *************************************

                DaoRegistry.getProfileDao()
                        .setSessionState(sessionId,
                                (short) 4);

                // The current time is written as the stop date of the session's row in table_sess.
                Calendar CalendarStopDate = Calendar.getInstance();
                stopDate = CCalendarUtils.calendarToString(CalendarStopDate);
                DaoRegistry.getProfileDao()
                        .updateDateField(sessionId, stopDate,
                                "table_sess",
                                "campaign_session_id",
                                "campaign_session_stopDate");

                // we get the campaign_session_id, the session_name, start_date, stop_date
                // we get the email from the CS
                Document sessionDoc = CXmlDocumentFactory
                        .createXMLDoc(DaoRegistry.getUserDao()
                                .getSessionFormXml("" + sessionId));
                // Form items are picked by their id attribute: 0 for the campaign session number,
                // 1 the name, 2 the start date and 4 the stop date. Only the number and the name
                // are unescaped.
                Node sessionNode = sessionDoc.getFirstChild();

                String campaignSessionNum = CXmlDocumentFactory
                        .getNodeStringValueFromXPath(sessionNode,
                                "formItem[@id='0']/@value");
                campaignSessionId = CTextUtils.unescapeAttributeString(campaignSessionNum);
                sessionName = CTextUtils.unescapeAttributeString(CXmlDocumentFactory
                        .getNodeStringValueFromXPath(sessionNode,
                                "formItem[@id='1']/@value"));
                startDate = CXmlDocumentFactory.getNodeStringValueFromXPath(
                        sessionNode, "formItem[@id='2']/@value");
                stopDate = CXmlDocumentFactory.getNodeStringValueFromXPath(
                        sessionNode, "formItem[@id='4']/@value");

                // Cc addresses come from the email attribute of each user element, and empty ones
                // are skipped, so ccEmails can end up empty.
                String toEmail = DaoRegistry.getUserDao()
                        .getToEmail("" + sessionId);
                CTraceUtils.trace((short) 3, true, "[sess fact     ]  ",
                        "- to email: " + toEmail);
                Vector ccEmails = new Vector();
                Document recipientsDoc = CXmlDocumentFactory
                        .createXMLDoc(DaoRegistry.getUserDao()
                                .getCcUsersXml("" + sessionId));
                NodeList recipientNodes = CXmlDocumentFactory
                        .getNodeObjListFromXPath(recipientsDoc
                                .getFirstChild(), "user");
                if (recipientNodes.getLength() == 0) {
                    CTraceUtils.trace((short) 3, true,
                            "[sess fact     ]  ", "- no cc email");
                } else {
                    for (int iNode = 0; iNode < recipientNodes.getLength(); iNode++) {
                        String ccEmail = recipientNodes.item(iNode)
                                .getAttributes()
                                .getNamedItem("email").getNodeValue();
                        if (ccEmail.length() > 0) {
                            CTraceUtils.trace((short) 3, true,
                                    "[sess fact     ]  ", "- cc email: " + ccEmail);
                            ccEmails.add(ccEmail);
                        } else {
                            CTraceUtils.trace((short) 3, true,
                                    "[sess fact     ]  ", "- empty cc email");
                        }
                    }
                }

                // We get the session statistics
                Document xmlDoc = CXmlDocumentFactory
                        .createXMLDoc(DaoRegistry.getUserDao()
                                .getTestcaseStatusesXml("" + sessionId));
                Node parentNode = xmlDoc.getFirstChild();

                // Each count is an XPath count() over testcase elements with one status value.
                // nbTestcase is their sum, so testcases with any other status are left out of
                // every total.
                int nbSuccess = CXmlDocumentFactory
                        .getNodeIntegerValueFromXPath(parentNode,
                                "count(testcase[@status='1'])");
                int nbFailure = CXmlDocumentFactory
                        .getNodeIntegerValueFromXPath(parentNode,
                                "count(testcase[@status='2'])");
                int nbRelative = CXmlDocumentFactory
                        .getNodeIntegerValueFromXPath(parentNode,
                                "count(testcase[@status='3'])");
                int nbNotExecuted = CXmlDocumentFactory
                        .getNodeIntegerValueFromXPath(parentNode,
                                "count(testcase[@status='0'])");
                int nbTestcase = nbSuccess + nbFailure + nbRelative
                        + nbNotExecuted;
                CTraceUtils.trace((short) 3, true,
                        "[sess fact     ]  ", "sending email with the statistics: "
                                + "\n"
                                + "- Success     : "
                                + nbSuccess
                                + "\n"
                                + "- Failure     : "
                                + nbFailure
                                + "\n"
                                + "- Relative    : "
                                + nbRelative
                                + "\n"
                                + "- Not Executed: "
                                + nbNotExecuted
                                + "");

                // Elements are appended without an enclosing root. Name, SUT name and SUT version
                // are escaped, while dates and counts go in as they are.
                StringBuffer sb = new StringBuffer();
                sb.append("<id>CS_" + campaignSessionId + "</id>");
                sb.append("<name>"
                        + CTextUtils.escapeAttributeString(sessionName) + "</name>");
                sb.append("<startDate>" + startDate + "</startDate>");
                sb.append("<stopDate>" + stopDate + "</stopDate>");
                sb.append("<sutName>"
                        + CTextUtils.escapeAttributeString(session.getSutName())
                        + "</sutName>");
                sb.append("<sutVersion>"
                        + CTextUtils.escapeAttributeString(session.getSutVersion())
                        + "</sutVersion>");
                // Executed is the total minus not executed. Example: 6 success, 2 failure, 1
                // relative and 1 not executed give 10 testcases and 9 executed. percentageSuccess
                // comes from 6 / 10 = 0.6 passed to roundPercentageToString with 2.
                sb.append("<nbTestcasesExecuted>" + (nbTestcase - nbNotExecuted)
                        + "</nbTestcasesExecuted>");
                sb.append("<nbTestcases>" + nbTestcase + "</nbTestcases>");
                sb.append("<nbSuccess>" + nbSuccess + "</nbSuccess>");
                sb.append("<nbFailure>" + nbFailure + "</nbFailure>");
                sb.append("<nbRelative>" + nbRelative + "</nbRelative>");
                sb.append("<nbNotExecuted>" + nbNotExecuted + "</nbNotExecuted>");
                sb.append("<nbTotal>" + nbTestcase + "</nbTotal>");
                sb
                        .append("<percentageSuccess>"
                                + CConversionUtils
                                .roundPercentageToString((double) nbSuccess
                                        / (double) nbTestcase, 2)
                                + "</percentageSuccess>");
                sb
                        .append("<percentageFailure>"
                                + CConversionUtils
                                .roundPercentageToString((double) nbFailure
                                        / (double) nbTestcase, 2)
                                + "</percentageFailure>");
                sb
                        .append("<percentageRelative>"
                                + CConversionUtils
                                .roundPercentageToString((double) nbRelative
                                        / (double) nbTestcase, 2)
                                + "</percentageRelative>");
                sb
                        .append("<percentageNotExecuted>"
                                + CConversionUtils
                                .roundPercentageToString((double) nbNotExecuted
                                        / (double) nbTestcase, 2)
                                + "</percentageNotExecuted>");
                // The report is handed to a new ReportSender with the recipients, the
                // ignore-dependencies flag and the summary. finished is set right after, so every
                // later tick skips all the work above.
                new ReportSender(
                        toEmail, ccEmails, session
                        .isIgnoreDependencies(), sb.toString()).start();
                finished = true;
            }
        }
    }

}
