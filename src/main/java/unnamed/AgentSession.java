/*
 * Runs one agent's instances inside a category session. The constructor marks the agent active
 * when its id equals the context's selected agent id, and a non-numeric selection means inactive.
 * It records the active agent through a DAO, then loads the agent's instances as XML. For each
 * instance element it creates an InstanceSessionData2 and an AgentWorker, stored at the same index
 * in two parallel vectors. start, pause and resume change the shared CThreadState while holding
 * its lock, notify a thread waiting on it, and pass the change to every worker. pause and resume
 * act only for an active agent and only from the matching state (2 to 3 and back); start checks
 * neither.
 */
package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.IConstants;
import com.zenrano.xcommon.thread.CThreadState;
import com.zenrano.xcommon.thread.IConstantsThread;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AgentSession implements IConstants,
  IConstantsThread, AgentSessionInfo, SessionListener {

 private final CategorySession context;
 private final AgentSessionData2 category;
 private final int categoryId;
 private final int agentId;
 private final CThreadState threadState;
 private final Vector agentWrappers;
 private final Vector instances;
 private long elapsedTime;
 private final int instanceCount;
 private final SessionWatcher sessionWatcher;
 private boolean active = false;
 private final String description;


 public AgentSession (CategorySession context,
   AgentSessionData2 category) {

  CTraceUtils.trace((short) 3, true,
    "[sess fact     ]  ",
    "instantiating agent session...");
  this.context = context;
  this.category = category;
  try {
   // The selected agent id arrives as a string; a parse failure lands in the catch and leaves the
   // agent inactive.
   int selectedAgentId = Integer.parseInt(context.getContext().getSelectedAgentId());
   active =
     (category.getId() == selectedAgentId);
  } catch (NumberFormatException e) {
   active = false;
  }
  CTraceUtils.trace((short) 3, true,
    "[sess fact     ]  ", "agent active: " + active);
  // Used in the trace messages of start, pause and resume.
  description = "[all categories] -> " + category.getName();
  categoryId = context.getContext().getCategoryId();
  agentId = category.getId();


  if (active) {
   // Only the active agent is written as the category's active agent.
   DaoRegistry.getUserGroupDao().setActiveAgent(""
     + categoryId, "" + agentId);
  }
  
  // elapsedTime starts at 0, so addExecuted and addElapsed below add 0 at construction.
  this.elapsedTime = 0;
  

  String tableData = DaoRegistry.getUserDao().
    getInstancesXml("" + category.getIndex(), "" + category.getId());
  // The document's first child is taken as the instances root; each "instance" element under it
  // needs numeric id, index and synchronization attributes, or getNamedItem returns null or
  // parsing throws and the constructor fails.
  Document doc = CXmlDocumentFactory.createXMLDoc(tableData);
  Node instancesNode = doc.getFirstChild();
  NodeList nodeList = CXmlDocumentFactory.getNodeObjListFromXPath(instancesNode, "instance");
  // The count is fixed here; start, pause and resume loop up to it rather than up to the vector
  // sizes.
  instanceCount = nodeList.getLength();
  CTraceUtils.trace((short) 3, true,
    "[sess fact     ]  ", "nb instances: " + instanceCount);
  // Both vectors are filled in the same loop, so index i in each refers to the same instance.
  instances = new Vector(instanceCount);
  agentWrappers = new Vector(instanceCount);
  for (int i = 0; i < instanceCount; i++) {
   Node node = nodeList.item(i);
   NamedNodeMap attributeMap = node.getAttributes();
   Node attributeNode = attributeMap.getNamedItem("id");
   int instanceId = Integer.parseInt(
     attributeNode.getNodeValue());
   attributeNode = attributeMap.getNamedItem("index");
   int index = Integer.parseInt(
     attributeNode.getNodeValue());
   attributeNode = attributeMap.getNamedItem("synchronization");
   short synchronSetting = Short.parseShort(
     attributeNode.getNodeValue());
   InstanceRecord instance = new InstanceRecord(
     instanceId, index, synchronSetting);
   InstanceSessionData2 instanceData = new InstanceSessionData2(
     instance, category, context.getContext().getCategoryId(),
     context.getContext().getSessionId());
   // Each worker gets this session and the active flag; startWork receives the flag again.
   AgentWorker worker = new AgentWorker(this, instanceData, active);
   instances.add(instanceData);
   agentWrappers.add(worker);
  }
  sessionWatcher = new SessionWatcher(this);
  // Adds the current elapsedTime, still 0, to the context and category statistics totals.
  context.addExecuted(elapsedTime);
  category.getStatistics().addElapsed(
    elapsedTime);
  // The thread state is named after the agent id and starts at state 1.
  threadState = new CThreadState(
    "thread " + agentId, (short) 1);
 }

 
 
 public void start () {

  CTraceUtils.trace((short) 3, true, "[cat sess      ]  ",
    "starting agent " + description + "...");
  // Object.notify requires holding the monitor of threadState, so the state change and the notify
  // happen under the same lock.
  synchronized (threadState) {
   threadState.setState((short) 2);
   threadState.notify();
   for (int i = 0; i < instanceCount; i++) {
    // An instance in state 3 whose iteration is 0 gets updateResultStatus(resultId, "0", "1")
    // before its worker starts; every other instance is started directly.
    if (((AgentWorker) agentWrappers.get(i)).
      getInstanceData().getState() == 3) {
     int resultId = ((AgentWorker) agentWrappers.get(i)).
       getInstanceData().getResultId();
     if (((AgentWorker) agentWrappers.get(i)).
       getInstanceData().getIteration() == 0) {
      DaoRegistry.getUserGroupDao().updateResultStatus(
        "" + resultId, "0", "1");
     }
    }
    ((AgentWorker) agentWrappers.get(i)).startWork(active);
   }
   // Watching starts only after every worker has been started, still inside the lock.
   sessionWatcher.startWatching();
  }
 }



 public void pause () {

  CTraceUtils.trace((short) 3, true, "[cat sess      ]  ",
    "pausing agent " + description + "...");
  if (active) {
   synchronized (threadState) {
    // Pausing happens only from state 2; a second pause finds state 3 and does nothing.
    if (threadState.getState() == 2) {
     threadState.setState((short) 3);
     threadState.notify();
     for (int i = 0; i < instanceCount; i++) {
      ((AgentWorker) agentWrappers.get(i)).pauseWork();
     }
    }
   }
  }
 }


 public void resume () {

  CTraceUtils.trace((short) 3, true, "[cat sess      ]  ",
    "resuming agent " + description + "...");
  if (active) {
   synchronized (threadState) {
    // Resuming happens only from state 3, so resume on a running or never-paused agent does
    // nothing.
    if (threadState.getState() == 3) {
     threadState.setState((short) 2);
     threadState.notify();
     for (int i = 0; i < instanceCount; i++) {
      ((AgentWorker) agentWrappers.get(i)).resumeWork();
     }
    }
   }
  }
 }


 /**
  * Gets the context of this agent session.
  *
  * @return The context value
  */
 public CategorySession getContext () {

  return (context);
 }


 /**
  * Gets the category of this agent session.
  *
  * @return The category value
  */
 public AgentSessionData2 getCategory () {

  return (category);
 }


 /**
  * Gets the thread state of this agent session.
  *
  * @return The state value
  */
 public CThreadState getThreadState () {

  return (threadState);
 }


 /**
  * Gets the agent id of this agent session.
  *
  * @return The agent id
  */
 @Override
 public int getId () {

  return (agentId);
 }


 public boolean isActive () {

  return active;
 }


 @Override
 public Vector getAgentWrappers () {

  return agentWrappers;
 }


 @Override
 public Vector getInstances () {

  return instances;
 }


 @Override
 public long getElapsedTime () {

  return elapsedTime;
 }
 
 /**
  * Accumulates into the total that getElapsedTime returns.
  */
 public void addElapsed(long nbElapsed)
 {
  elapsedTime += nbElapsed;
 }
}
