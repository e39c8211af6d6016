/*
 * Holds one thread of a test campaign run: the constructor copies connection values, campaign
 * identity and execution settings out of a CampaignContext into fields, and start hands this
 * object to a new StatsSwingWorker and starts it. Primitive values are snapshots taken once at
 * construction, so later changes in the context are not reflected. stop does nothing, and
 * isStopped reports the stopped flag.
 */
package unnamed;

import com.zenrano.xcommon.IConstantsResults;
import com.zenrano.xcommon.thread.CThread;
import com.zenrano.xcommon.thread.IConstantsThread;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.net.URL;
import java.util.HashMap;

public class TestCampaignThread extends CThread implements IConstantsResults, IConstantsThread, SessionListener
{
   final CampaignContext campaignContext;
   final CampaignSettings campaignSettings;
   final ConnectionSettings connectionSettings;

   /*** Label of this thread used in the traces. <br><br> */
   private final String threadLabel;
   /**
    * Starts false; isStopped returns it as is.
    */
   boolean stopped = false;
   /**
    * The false initializer is overwritten in the constructor by the connection settings' autoRun
    * value.
    */
   boolean autoRun = false;
   final boolean secure;
   final URL serverUrl;
   final int retryCount;
   final int pollInterval;

   /*** Fields related to the current campaign execution. <br><br> */
   final int campaignId;
   final String campaignName;
   final int sessionId;
   final int agentCount;
   final int batchSize;
   final int maxRetries;
   final int threadCount;
   final short priority;

   TestRunState runState;

   HashMap pendingRequests;

   HashMap completedRequests;

   /** . <br><br>
    *
    * @param campaignContext
    */
   public TestCampaignThread(CampaignContext campaignContext)
   {
      this.campaignContext = campaignContext;
      // The trace label joins campaign label, configuration label and thread count with " -> ",
      // e.g. "Nightly -> Linux -> 4".
      threadLabel = campaignContext.getSession().getCampaign().getCampaignInfo().getLabel() + " -> " + campaignContext.getSession().getConfiguration().getLabel() + " -> " + campaignContext.getSettings().getThreadCount();
      CTraceUtils.trace((short) 3, true, "#cat ses thread#  ", ">>> Instanciating a new thread for " + threadLabel);

      connectionSettings = campaignContext.getSession().getCampaign().getConnectionSettings();
      // These five values are read again from the same connection settings object already held in
      // connectionSettings.
      secure = campaignContext.getSession().getCampaign().getConnectionSettings().isSecure();
      autoRun = campaignContext.getSession().getCampaign().getConnectionSettings().isAutoRun();
      serverUrl = campaignContext.getSession().getCampaign().getConnectionSettings().getServerUrl();
      retryCount = campaignContext.getSession().getCampaign().getConnectionSettings().getRetryCount();
      pollInterval = campaignContext.getSession().getCampaign().getConnectionSettings().getPollInterval();

      campaignId = campaignContext.getSession().getCampaign().getCampaignInfo().getId();
      campaignName = campaignContext.getSession().getCampaign().getCampaignInfo().getName();
      sessionId = campaignContext.getSession().getCampaign().getCampaignInfo().getSessionId();
      // agentCount is the size of the session's agent collection at construction; agents added
      // later do not change it.
      agentCount = campaignContext.getSession().getAgents().size();

      // campaignSettings is the same object the label's thread count was read from.
      campaignSettings = campaignContext.getSettings();
      batchSize = campaignSettings.getBatch().getSize();
      maxRetries = campaignSettings.getMaxRetries();
      threadCount = campaignSettings.getThreadCount();
      priority = campaignSettings.getPriority();
   }

   /* (non-Javadoc)
    * _______________________________________________________________________________
    *
    * > com.zenrano.xcommon.thread.CThread#stop()
    */
   @Override
   public void stop()
   {
   }

   /* (non-Javadoc)
    * _______________________________________________________________________________
    *
    * > com.zenrano.xcommon.thread.CThread#start()
    */
   @Override
   public void start()
   {
      CTraceUtils.trace((short) 3, true, "#cat ses thread#  ", "starting test campaign thread...");
      // Each start call creates a new StatsSwingWorker, each given this object.
      new StatsSwingWorker(this).start();
   }

   /** . <br><br>
    *
    * @return
    */
   public boolean isStopped()
   {
      return stopped;
   }

}
