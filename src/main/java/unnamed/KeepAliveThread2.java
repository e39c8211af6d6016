/*
 * Runs a background worker that keeps the SQL connection alive, and cancels it on stop. start
 * creates and executes a fresh SqlKeepAliveWorker each time; stop cancels the worker start created
 * last, so start must run first.
 */
package unnamed;

import com.zenrano.xcommon.thread.CSwingWorker;
import com.zenrano.xcommon.thread.CThread;
import com.zenrano.xcommon.thread.IConstantsThread;
import com.zenrano.xcommon.utils.CTraceUtils;

public class KeepAliveThread2 extends CThread implements PanelActions, IConstantsThread, ApplicationInterface
{
   private CSwingWorker worker;
   /**
    * Pause between keep-alive passes, in milliseconds; the worker is handed this object.
    */
   final int intervalMillis;
   
   public KeepAliveThread2(int intervalMillis)
   {
      this.intervalMillis = intervalMillis;
      CTraceUtils.trace((short) 3, true, "#thread alive  #  ", "constructing keep alive thread...");
      message = "constructing thread...";
   }
   
   /* (non-Javadoc)
    * _______________________________________________________________________________
    *
    * > com.zenrano.xcommon.thread.CThread#stop()
    */
   @Override
   public void stop()
   {
      // worker stays null until start has run.
      worker.cancel(true);
   }
   
   /* (non-Javadoc)
    * _______________________________________________________________________________
    *
    * > com.zenrano.xcommon.thread.CThread#start()
    */
   @Override
   public void start()
   {
      CTraceUtils.trace((short) 3, true, "#thread alive  #  ", "starting keep alive thread...");
      message = "starting keeping alive the SQL connection...";
      worker = new SqlKeepAliveWorker(this);
      worker.execute();
   }

}
