/*
 * Runs a loop off the Swing event thread that calls the setting DAO's keepAlive until the worker
 * is cancelled, waiting the owner's intervalMillis between calls.
 */
package unnamed;

import com.zenrano.xcommon.thread.CSwingWorker;
import com.zenrano.xcommon.utils.CCalendarUtils;
import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;

class KeepAliveWorker extends CSwingWorker
{
   final BugTrackingKeepAliveThread keepAliveSettings;

   /** Constructs a worker keeping the bug tracking connection alive. <p><p><hr>
    *
    * @param keepAliveSettings
    */
   KeepAliveWorker(BugTrackingKeepAliveThread keepAliveSettings)
   {
      super();
      this.keepAliveSettings = keepAliveSettings;
   }

   /* (non-Javadoc)
    * _______________________________________________________________________________
    *
    * > com.zenrano.xcommon.thread.CSwingWorker#doInBackground()
    */
   @Override
   public Object doInBackground()
   {
      // The first call happens 8000 ms after the worker starts.
      CUtils.sleep(8000L);

      // Cancellation is checked only at the top of each pass.
      while (!isCancelled())
      {
         try
         {
            // The call is skipped while no setting DAO is registered; the loop keeps running
            // either way.
            if (DaoRegistry.getSettingDao() != null) DaoRegistry.getSettingDao().keepAlive();
            CTraceUtils.trace((short) 3, true, "#thread alive  #  ",
                              CCalendarUtils.getCurrentTime() + ": keep alive bug tracking successful ()");
         }
         catch (RuntimeException e)
         {
            // A failed call is tried again on the next pass.
            CTraceUtils.trace((short) 1, true, "#thread alive  #  ", "keep alive bug tracking failed: " + e);
         }
         // Sleeps the owning object's intervalMillis, so 60000 gives one call a minute after the
         // first.
         CUtils.sleep(keepAliveSettings.intervalMillis);
      }

      // No result is produced, and done ignores it.
      return null;
   }

   /* (non-Javadoc)
    * _______________________________________________________________________________
    *
    * > com.zenrano.xcommon.thread.CSwingWorker#done()
    */
   @Override
   public void done()
   {}

}
