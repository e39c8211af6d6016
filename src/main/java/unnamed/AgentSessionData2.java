package unnamed;

import com.zenrano.xcommon.IConstantsResults;
import com.zenrano.xcommon.utils.CTraceUtils;

/**
 * Encapsulates metrics related to a session set for a specific agent
 */
public class AgentSessionData2 extends SessionBase implements CategoryInterface, IConstantsResults, Indexed {

   // internal
   private final String agentName;
   private final int agentId;
   private final int sessionIndex;

   /**
    * constructor
    *
    * @param iAgentInfo    basic info for the agent associated to this session
    * @param iParentData   category data that also receives the values added to this session
    * @param iSessionIndex session index
    * @param entityType    unused
    */
   public AgentSessionData2(AgentInfo iAgentInfo, CategoryData iParentData, int iSessionIndex, boolean entityType) {
      // Only the agent's name and id are read, and entityType is not read at all.
      super(iParentData);
      CTraceUtils.trace((short) 3, true, "[cat sess data ]  ", ">>> Instanciating an agent session data for agent " + iAgentInfo.getName() + "...");
      agentName = iAgentInfo.getName();
      agentId = iAgentInfo.getId();
      sessionIndex = iSessionIndex;
   }


   // methods

   /**
    * adds some events for this session
    */
   public void addEvents(int iEvents) {
      // The own counter and stats are updated before the parent is. The parent's total also grows
      // by the same amount, as in every add method, so that total mixes events, time, errors and
      // samples in one sum.
      eventCount.increment(iEvents);
      refreshStats();
      ((CategoryData) parentData).addEvents(iEvents);
      ((CategoryData) parentData).addTotal(iEvents);
   }


   /**
    * adds some time for this session
    */
   public void addTime(long iTime) {
      timeCount.increment(iTime);
      refreshStats();
      ((CategoryData) parentData).addTime(iTime);
      ((CategoryData) parentData).addTotal(iTime);
   }


   /**
    * adds some errors for this session
    */
   public void addErrors(int iErrors) {
      errorCount.increment(iErrors);
      refreshStats();
      ((CategoryData) parentData).addErrors(iErrors);
      ((CategoryData) parentData).addTotal(iErrors);
   }


   /**
    * adds some samples for this session
    */
   public void addSamples(int iSamples) {
      sampleCount.increment(iSamples);
      refreshStats();
      ((CategoryData) parentData).addSamples(iSamples);
      ((CategoryData) parentData).addTotal(iSamples);
   }


   @Override
   public String getName() {
      return agentName;
   }


   @Override
   public int getId() {
      return agentId;
   }


   public int getIndex() {
      return sessionIndex;
   }

}
