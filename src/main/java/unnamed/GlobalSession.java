/*
 * Builds and drives one test-execution session identified by a numeric id. The constructor fetches
 * session, SUT, execution-option, e-mail, custom-field and agent data from the user DAO as XML
 * strings, parses them and caches the values in fields. It then wraps a single CategoryData in one
 * CategorySession. The control methods read or write the stored campaign state through the DAOs
 * and forward to that CategorySession. Under the monitor of threadState they set its state and
 * call notify, while collectResults walks the same CategorySession to fill nested result vectors.
 * The constructor must complete before any control method, since each of them reads element 0 of
 * sessionThreads.
 */
package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.IConstants;
import com.zenrano.xcommon.thread.CThreadState;
import com.zenrano.xcommon.thread.IConstantsThread;
import com.zenrano.xcommon.utils.CCalendarUtils;
import com.zenrano.xcommon.utils.CConversionUtils;
import com.zenrano.xcommon.utils.CTextUtils;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.net.URL;
import java.util.Calendar;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GlobalSession implements ExecutionSession, IConstants, IConstantsThread, SessionListener
{
   /**
    * Session key; every DAO lookup receives it as a decimal string made by concatenation, so 42
    * becomes "42".
    */
   private final int sessionId;
   private final String formItemValue;
   private int sutId;
   private String sutName;
   private String sutVersion;
   /**
    * Integer read from the onParentFailed attribute of object/option in the execution-options XML;
    * this class only stores and returns it, like onParentUnknown below.
    */
   private final int onParentFailed;
   private final int onParentUnknown;
   /**
    * Short read from the pick attribute of the same option element, returned through
    * getPickOption.
    */
   private final short pickOption;
   private final boolean ignoreDependencies;
   private final URL url;
   private final boolean lazyStart;
   /**
    * Taken from the size of the agents vector given to the constructor, which is loaded apart from
    * agentIds, so the two counts are not tied together.
    */
   private final int agentCount;
   /**
    * Starts at zero; addElapsedTime grows it, but only the constructor hands its value to the
    * session timer, and at that point it is still zero.
    */
   private long elapsedTime;
   private final String toEmail;
   /**
    * Non-empty email attributes of the user elements, in document order; empty when the XML lists
    * none.
    */
   private final Vector ccEmails;
   private final String description;
   /**
    * State holder and lock shared with waiting threads; every state change in this class is made
    * while holding its monitor and followed by notify, which wakes at most one waiter.
    */
   private final CThreadState threadState;
   /**
    * Each custom-field vector is the entry stored under the boxed sutId in the table converted
    * from the matching DAO XML, so its content depends on sutId at construction time.
    */
   private final Vector customFields1;
   private final Vector customFields2;
   private final Vector customFields3;
   private final Vector customFields4;
   private final Vector customFields5;
   /**
    * Becomes true only in stopCampaign and is never set back to false.
    */
   private boolean finished;
   /**
    * Boxed Integers parsed from the agents XML; stopCampaign walks them to decide which agents get
    * a new status.
    */
   private final Vector agentIds; // agent ids of this session
   /**
    * Its element is cast to CategorySession by pauseCampaign, stopCampaign, collectResults and
    * startCampaign, always at index 0.
    */
   private final Vector sessionThreads; // one element only, which is a CategorySession
   /**
    * Holds the CategoryData behind that CategorySession, not the session object.
    */
   private final Vector categorySessions; // only one item: the category data
   /**
    * Created first in the constructor because CategoryData receives it and its timer is given the
    * initial elapsed time.
    */
   private final SessionCounter sessionData;
   //=================================================================================================================
   /**
    * Creates a new instance of GlobalSession.
    */
   public GlobalSession
   (
      int sessionId,
      Vector agents,
      Vector categories,
      boolean ignoreDependencies,
      boolean lazyStart,
      URL sutVersionUrl,
      String description
   )
   {
      int i;
      String xml;
      CTraceUtils.trace((short) 3, true, "[sess fact     ]  ", "instantiating global session...");
      sessionData = new SessionCounter(sessionId);
      this.sessionId = sessionId;
      this.lazyStart = lazyStart;
      finished = false;
      //
      CTraceUtils.trace((short) 3, true, "[sess fact     ]  ", "getting session details...");
      // Each lookup below replaces xml and doc; the session id is passed as its decimal string.
      xml = DaoRegistry.getUserDao()._getSessionXml(sessionId + "");
      Document doc = CXmlDocumentFactory.createXMLDoc(xml);
      // The root element is taken as the first child of the document, and the XPath expressions
      // that follow are relative to it.
      Node docNode = doc.getFirstChild();
      String escapedValue = CXmlDocumentFactory.getNodeStringValueFromXPath(docNode, "formItem[@id='1']/@value");
      // The attribute text of the formItem whose id attribute is 1 is passed through
      // unescapeAttributeString before being cached.
      formItemValue = CTextUtils.unescapeAttributeString(escapedValue);
      CTraceUtils.trace((short) 3, true, "[sess fact     ]  ", "getting sut details...");
      // The SUT lookup is keyed by the session id, since the SUT id is only known once this XML is
      // read.
      xml = DaoRegistry.getUserDao()._getSutXml("" + sessionId);
      doc = CXmlDocumentFactory.createXMLDoc(xml);
      docNode = doc.getFirstChild();
      sutId = CXmlDocumentFactory.getNodeIntegerValueFromXPath(docNode, "@id");
      sutName = CXmlDocumentFactory.getNodeStringValueFromXPath(docNode, "@name");
      sutVersion = CXmlDocumentFactory.getNodeStringValueFromXPath(docNode, "@version");
      //
      CTraceUtils.trace((short) 3, true, "[sess fact     ]  ", "getting execution options details...");
      xml = DaoRegistry.getUserDao()._getExecutionOptionsXml(sessionId + "");
      doc  = CXmlDocumentFactory.createXMLDoc(xml);
      // Unlike the other lookups, these XPaths start at the Document itself, so they name the root
      // element object explicitly.
      onParentFailed = CXmlDocumentFactory.getNodeIntegerValueFromXPath(doc, "object/option/@onParentFailed");
      onParentUnknown = CXmlDocumentFactory.getNodeIntegerValueFromXPath(doc, "object/option/@onParentUnknown");
      pickOption = CXmlDocumentFactory.getNodeShortValueFromXPath(doc, "object/option/@pick");
      //
      this.url = sutVersionUrl;
      this.ignoreDependencies = ignoreDependencies;
      this.description = description;
      //
      CTraceUtils.trace((short) 3, true, "[sess fact     ]  ", "getting emails details...");
      toEmail = DaoRegistry.getUserDao()._getToEmail(sessionId + "");
      CTraceUtils.trace((short) 3, true, "[sess fact     ]  ", "- to email: " + toEmail);
      Document ccDoc = CXmlDocumentFactory.createXMLDoc(DaoRegistry.getUserDao()._getCcEmailsXml(sessionId + ""));
      Node ccRoot = ccDoc.getFirstChild();
      // Selects the user children of the cc root; each needs an email attribute, since
      // getNamedItem yields null when it is missing and the chained getNodeValue call would then
      // throw.
      NodeList ccEmailsList = CXmlDocumentFactory.getNodeObjListFromXPath(ccRoot, "user");
      ccEmails = new Vector();
      NamedNodeMap ccAttributes;
      // With no user elements only a trace is written and ccEmails stays empty.
      if (ccEmailsList.getLength() == 0)
      {
         CTraceUtils.trace((short) 3, true, "[sess fact     ]  ", "- no cc email");
      }
      else
      {
         for (i = 0; i < ccEmailsList.getLength(); i++)
         {
            ccAttributes = ccEmailsList.item(i).getAttributes();
            String ccEmail = ccAttributes.getNamedItem("email").getNodeValue();
            // Blank addresses are traced and dropped: users with emails "a", "" and "b" leave
            // ccEmails as [a, b].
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
      //
      CTraceUtils.trace((short) 3, true, "[sess fact     ]  ", "adding SUT's custom fields...");
      // sutId must already hold the value parsed above, since it keys both the DAO query and the
      // lookup in the converted table; the five lines differ only in which custom-field XML they
      // fetch.
      customFields1 = (Vector) CConversionUtils.xmlHashtableToIntegerCNameAndValueHashtable(DaoRegistry.getUserDao()._getCustomFieldsXml1(sutId + "")).get(sutId);
      customFields2 = (Vector) CConversionUtils.xmlHashtableToIntegerCNameAndValueHashtable(DaoRegistry.getUserDao()._getCustomFieldsXml2(sutId + "")).get(sutId);
      customFields3 = (Vector) CConversionUtils.xmlHashtableToIntegerCNameAndValueHashtable(DaoRegistry.getUserDao()._getCustomFieldsXml3(sutId + "")).get(sutId);
      customFields4 = (Vector) CConversionUtils.xmlHashtableToIntegerCNameAndValueHashtable(DaoRegistry.getUserDao()._getCustomFieldsXml4(sutId + "")).get(sutId);
      customFields5 = (Vector) CConversionUtils.xmlHashtableToIntegerCNameAndValueHashtable(DaoRegistry.getUserDao()._getCustomFieldsXml5(sutId + "")).get(sutId);
      //
      elapsedTime = 0;
      // The agents vector itself goes on to CategoryData; only its size is kept here.
      agentCount = agents.size();
      CTraceUtils.trace((short) 3, true, "[sess fact     ]  ", "building category sessions...");
      categorySessions = new Vector(1);
      sessionThreads = new Vector(1);
      // CategoryData gets the same sessionData instance that getSessionData returns, so both sides
      // share one counter.
      CategoryData cData = new CategoryData(agents, categories, sessionData, sessionId, lazyStart);
      // The CategorySession gets this object as its owner and is only built here; startCampaign is
      // what starts it.
      CategorySession catSession = new CategorySession(this, cData);
      // The data and the session wrapping it go into separate one-element vectors, both at index
      // 0.
      categorySessions.add(cData);
      sessionThreads.add(catSession);
      // Adds elapsedTime to the shared timer; it was set to zero just above, so this adds nothing.
      sessionData.getTimer().addElapsed(elapsedTime);
      //
      threadState = new CThreadState("category thread", (short) 1);
      //
      xml = DaoRegistry.getUserDao()._getAgentsXml(sessionId + "");
      // The agent list is fetched last and separately from the agents vector given to the
      // constructor.
      doc  = CXmlDocumentFactory.createXMLDoc(xml);
      docNode = doc.getFirstChild();
      NodeList agentList = CXmlDocumentFactory.getNodeObjListFromXPath(docNode, "agent");
      agentIds = new Vector();
      for (i = 0; i < agentList.getLength(); i++)
      {
         NamedNodeMap agentAttributes = agentList.item(i).getAttributes();
         // Each agent element needs a numeric id attribute; Integer.parseInt throws
         // NumberFormatException otherwise, which aborts the constructor.
         int rawAgentId = Integer.parseInt(agentAttributes.getNamedItem("id").getNodeValue());
         agentIds.add(rawAgentId);
      }
   }
   //=================================================================================================================
	/**
    * Pauses the session.
    */
   @Override
   public void pauseCampaign()
	{
		// The stored status is written first; startCampaign later reads this same value "3" to
		// choose its resume branch.
		DaoRegistry.getProfileDao().setStatus(sessionId, (short) 3);
		((CategorySession)sessionThreads.get(0)).pause();
		// State 3 is set under the monitor so a thread waiting on threadState wakes and sees the
		// new value.
		synchronized (threadState)
		{
			threadState.setState((short) 3);
			threadState.notify();
		}
	}
   //=================================================================================================================
   /**
    * Terminates the session.
    */
   @Override
   public void stopCampaign()
   {
      CTraceUtils.trace((short) 3, true, "[sess fact     ]  ", "global session: stopping global test campaign...");
      // Stops every AgentWorker of every AgentSession held by the single CategorySession before
      // any flag or status is changed.
      Vector catSessions = ((CategorySession)sessionThreads.get(0)).getSessions();
      for (int i = 0; i < catSessions.size(); i++)
      {
         AgentSession agentSession = (AgentSession)catSessions.get(i);
         Vector agentReadWriters = agentSession.getAgentWrappers();
         for (int j = 0; j < agentReadWriters.size(); j++)
         {
            ((AgentWorker)agentReadWriters.get(j)).stop();
         }
      }
		// finished turns true only after the workers have been told to stop, so isFinished reports
		// the stop from here on.
		finished = true;
      // For each agent id read in the constructor, the user DAO is asked for that agent's state in
      // this session; only agents whose state string is "1" get agent status 10 written.
      for (int i = 0; i < agentIds.size(); i++)
      {
         String agentId = agentIds.get(i) + "";
         if (DaoRegistry.getUserDao()._getAgentState(sessionId + "", agentId).equals("1"))
         {
            CTraceUtils.trace((short) 3, true, "#cat ses thread#  ", "SENDING A REQUEST TO TERMINATE TO REMOTE AGENT " + agentId + "...");
            DaoRegistry.getProfileDao().setAgentStatus(sessionId, agentId, (short) 10);
         }
      }
      // If the campaign state is still "5", the value startCampaign treats as a first start,
      // status 4 is written, which startCampaign later handles by starting the category session
      // again.
      if (DaoRegistry.getUserDao()._getCampaignState(sessionId + "").equals("5"))
      {
         CTraceUtils.trace((short) 3, true, "#cat ses thread#  ", "FORCE THE TERMINATION !");
         DaoRegistry.getProfileDao().setStatus(sessionId, (short) 4);
      }
   }
   //=================================================================================================================
   /**
    * Fills the given vectors with the results of each category item, per agent and per instance.
    */
   @Override
   public void collectResults(Vector outerResultVector, Vector innerResultVector)
   {
      // Appends without clearing: each category item adds one row vector to each argument, holding
      // one cell vector per agent session with one value per instance. For 2 items and 3 agent
      // sessions of 2 instances each, both arguments gain 2 rows of 3 cells of 2 values; the loop
      // bound is read again on each pass.
      for (int catItemOrder = 0; catItemOrder < ((CategorySession)sessionThreads.get(0)).getCategoryItems().size(); catItemOrder++)
      {
         Vector innerResultRows = new Vector(); // row : item ; column : agent
         Vector outerResultRows = new Vector(); // row : item ; column : agent
         // Category items must be Integer values; the id, not the loop position, keys the DAO
         // lookups.
         int catItemId = ((Integer)((CategorySession)sessionThreads.get(0)).getCategoryItems().get(catItemOrder)).intValue();
         String strCatAgentId = (String)((CategorySession)sessionThreads.get(0)).getCategoryAgents().get(catItemOrder);
         Vector agentSessions = ((CategorySession)sessionThreads.get(0)).getSessions();
         Vector agents = ((CategorySession)sessionThreads.get(0)).getAgents();
         // Agent sessions and agent data are read at the same position, so getAgents must have at
         // least as many entries as getSessions.
         for (int localAgentIndex = 0; localAgentIndex < agentSessions.size(); localAgentIndex++)
         {
            AgentSession agentSession = (AgentSession)agentSessions.get(localAgentIndex);
            AgentSessionData2 agentData = (AgentSessionData2)agents.get(localAgentIndex);
            Vector innerResultCells = new Vector(); // one column for each local instance : status
            Vector outerResultCells = new Vector(); // one column for each local instance : result
            int agentId = agentData.getId();
            String agentName = agentData.getName();
            Vector agentInstances = agentSession.getAgentWrappers();
            Vector instanceDatas = agentSession.getInstances();
            // The bound is the number of agent wrappers, while instance data is read from
            // getInstances at the same position, so both lists must line up.
            for (int localInstanceIndex = 0; localInstanceIndex < agentInstances.size(); localInstanceIndex++)
            {
               // The stored instance index, not the loop counter, is the DAO key.
               int instanceId = ((InstanceSessionData)instanceDatas.get(localInstanceIndex)).getInstanceIndex(); // index
               // Two DAO calls per cell with the same four string keys: the execution result goes
               // to the inner vector and the pass result to the outer one.
               ExecutionResult innerResult = DaoRegistry.getUserDao().getExecutionResult(sessionId + "", catItemId + "", agentId + "", instanceId + "");
               ExecutionResult outerResult = DaoRegistry.getUserDao().getPassResult(sessionId + "", catItemId + "", agentId + "", instanceId + "");
               innerResultCells.add(innerResult.getValue());
               outerResultCells.add(outerResult.getValue());
            } // for (innerResultVector agent instance index)
            // Rows are appended in agent-session order, so cell positions match getSessions.
            innerResultRows.add(innerResultCells);
            outerResultRows.add(outerResultCells);
         } // for (innerResultVector agent and outerResultVector)
         innerResultVector.add(innerResultRows);
         outerResultVector.add(outerResultRows);
      } // for (innerResultVector category items and outerResultVector)
   }
   //=================================================================================================================
   /**
    * Used to start or to resume the session.
    */
   @Override
   public void startCampaign()
   {
      // Branches on the stored campaign state string; every handled branch ends by setting
      // threadState to 2 and notifying under its monitor, while any other state is only traced.
      String status = DaoRegistry.getUserDao()._getCampaignState(sessionId + "");
      if (status.equals("5")) // start
      {
         CTraceUtils.trace((short) 3, true, "[sess fact     ]  ", "starting test campaign (first agent)...");
         // The current time is formatted by calendarToString and recorded against the session
         // under the table and column names given below; the status itself is not changed in this
         // branch.
         String now = CCalendarUtils.calendarToString(Calendar.getInstance());
         DaoRegistry.getProfileDao().recordStart
         (
            sessionId,
            now,
            "table_sess",
            "campaign_session_id",
            "campaign_session_startDate"
         );
         ((CategorySession)sessionThreads.get(0)).start();
			synchronized (threadState)
			{
				threadState.setState((short) 2);
				threadState.notify();
			}
      }
      else
      if (status.equals("2")) // next agent
      {
         // State "2" starts the category session again without touching the stored status.
         CTraceUtils.trace((short) 3, true, "[sess fact     ]  ", "starting test campaign (next agent(s))...");
         ((CategorySession)sessionThreads.get(0)).start();
			synchronized (threadState)
			{
				threadState.setState((short) 2);
				threadState.notify();
			}
      }
      else
      if (status.equals("3"))
      {
         CTraceUtils.trace((short) 3, true, "[sess fact     ]  ", "resuming test campaign...");
         // The status is written as 2 before resuming, the counterpart of the 3 written by
         // pauseCampaign.
         DaoRegistry.getProfileDao().setStatus(sessionId, (short) 2);
         ((CategorySession)sessionThreads.get(0)).resume();
			synchronized (threadState)
			{
				threadState.setState((short) 2);
				threadState.notify();
			}
      }
      else
		if (status.equals("4"))
		{
			CTraceUtils.trace((short) 3, true, "[sess fact     ]  ", "restarting test campaign...");
			// State "4", which stopCampaign writes, is set back to 2 and the category session is
			// started rather than resumed.
			DaoRegistry.getProfileDao().setStatus(sessionId, (short) 2);
			((CategorySession)sessionThreads.get(0)).start();
			synchronized (threadState)
			{
				threadState.setState((short) 2);
				threadState.notify();
			}
		}
      else
      {
         // Unhandled states leave the status, the category session and threadState unchanged; this
         // trace uses level 2 instead of 3.
         CTraceUtils.trace((short) 2, true, "[sess fact     ]  ", "couldn't start a test campaign: currently in " + status + " state)...");
      }
   }
   //=================================================================================================================
   /**
    * Returns the session data.
    */
   @Override
   public SessionCounter getSessionData()
   {
      // The same SessionCounter instance the CategoryData was built with.
      return sessionData;
   }
   //=================================================================================================================
   /**
    * Accessor.
    */
   @Override
   public Vector getSessionThreads()
   {
      // Returns the live vector itself; element 0 is the CategorySession.
      return sessionThreads;
   }
   //=================================================================================================================
   @Override
   public Vector getCategorySessions()
   {
      // Returns the live vector whose element 0 is the CategoryData.
      return categorySessions;
   }
   //=================================================================================================================
   public int getSutId()
   {
      return sutId;
   }
   //=================================================================================================================
   public String getSutName()
   {
      return sutName;
   }
   //=================================================================================================================
   public String getSutVersion()
   {
      return sutVersion;
   }
   //=================================================================================================================
   public int getOnParentFailed()
   {
      return onParentFailed;
   }
   //=================================================================================================================
   public int getOnParentUnknown()
   {
      return onParentUnknown;
   }
   //=================================================================================================================
   @Override
   public short getPickOption()
   {
      return pickOption;
   }
   //=================================================================================================================
   public boolean isIgnoreDependencies()
   {
      return ignoreDependencies;
   }
   //=================================================================================================================
   public boolean isLazyStart()
   {
      return lazyStart;
   }
   //=================================================================================================================
   public URL getUrl()
   {
      return url;
   }
   //=================================================================================================================
   /**
    * Accessor.
    */
   @Override
   public CThreadState getThreadState()
   {
      return threadState;
   }
   //=================================================================================================================
   public int getAgentCount()
   {
      // Size of the constructor's agents vector, which can differ from getAgentIds().size().
      return agentCount;
   }
   //=================================================================================================================
   /**
    * Accessor.
    */
   @Override
   public int getSessionId()
   {
      return sessionId;
   }
   //=================================================================================================================
   public String getToEmail()
   {
      return toEmail;
   }
   //=================================================================================================================
   public Vector getCcEmails()
   {
      return ccEmails;
   }
   //=================================================================================================================
   public String getFormItemValue()
   {
      return formItemValue;
   }
   //=================================================================================================================
   public String getDescription()
   {
      return description;
   }
   //=================================================================================================================
   @Override
   public Vector getAgentIds()
   {
      // Boxed Integer ids parsed in the constructor.
      return agentIds;
   }
   //=================================================================================================================
   public Vector getCustomFields1()
   {
      return customFields1;
   }
   //=================================================================================================================
   public Vector getCustomFields2()
   {
      return customFields2;
   }
   //=================================================================================================================
   public Vector getCustomFields3()
   {
      return customFields3;
   }
   //=================================================================================================================
   public Vector getCustomFields4()
   {
      return customFields4;
   }
   //=================================================================================================================
   public Vector getCustomFields5()
   {
      return customFields5;
   }
   //=================================================================================================================
   public void setSutId(int sutId)
   {
      // Changes only this field; the custom-field vectors loaded for the earlier id stay as they
      // were.
      this.sutId = sutId;
   }
   //=================================================================================================================
   public void setSutName(String sutName)
   {
      this.sutName = sutName;
   }
   //=================================================================================================================
   public void setSutVersion(String sutVersion)
   {
      this.sutVersion = sutVersion;
   }
   //=================================================================================================================
   /**
    * Adds the given duration to the elapsed time.
    */
   public void addElapsedTime(long elapsed)
   {
      // Only this field grows; the value is not passed on to the session timer.
      elapsedTime += elapsed;
   }
   //=================================================================================================================
   /**
    * Tells whether the session has been stopped.
    */
   @Override
   public boolean isFinished()
   {
      return finished;
   }
   //=================================================================================================================
   /**
    * First category of the session's tests (the category its agents are recorded as active on), -1 with none.
    */
   public int getCategoryId()
   {
      // Read from sessionData rather than stored here.
      return sessionData.getCategoryId();
   }
   //=================================================================================================================
   /**
    * Id of the agent this process runs as: the description the session was built with.
    */
   public String getSelectedAgentId()
   {
      return description;
   }
}
