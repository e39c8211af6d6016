/*
 * Picks ads to display and hands them to the navigator. start creates an AdLoader worker bound to
 * this thread and runs it, and stop cancels that worker with interruption. rotateAds stamps
 * AppContext.lastAdTime with the current time. It then draws three entries at random from
 * AppContext.ads, where repeats are allowed, or builds three placeholder entries when the list is
 * empty, and passes them as one AdTriple to the navigator's showAds.
 */
package unnamed;

import com.zenrano.xcommon.thread.CSwingWorker;
import com.zenrano.xcommon.thread.CThread;
import com.zenrano.xcommon.thread.IConstantsThread;
import com.zenrano.xcommon.utils.CCalendarUtils;

import java.util.Calendar;

public class AdRotationThread extends CThread implements PanelActions, IConstantsThread, Refreshable {

   private CSwingWorker  worker;

   @Override
   public void stop() {
      worker.cancel(true);
   }

   @Override
   public void start() {

      worker = new AdLoader(this);
      worker.execute();

   }

   final void rotateAds() {

      Calendar c = Calendar.getInstance();
      System.err.println("printing new ads at " + CCalendarUtils.calendarToString(c));

      AppContext.lastAdTime = c.getTimeInMillis();

      AdEntry entry1;
      AdEntry entry2;
      AdEntry entry3;

         // pick three entries at random (they may repeat)
         if (AppContext.ads.size() > 0) {
            // Scales a value in [0,1) by size-1 and rounds it, so the index lies in 0..size-1;
            // with a single ad it is always 0.
            int randomIndex = (int)Math.round(Math.random() * (AppContext.ads.size()-1));
            entry1 = (AdEntry)AppContext.ads.get(randomIndex);

            randomIndex = (int)Math.round(Math.random() * (AppContext.ads.size()-1));
            entry2 = (AdEntry)AppContext.ads.get(randomIndex);

            randomIndex = (int)Math.round(Math.random() * (AppContext.ads.size()-1));
            entry3 = (AdEntry)AppContext.ads.get(randomIndex);

         } else {
            entry1 = new AdEntry("DEFAULT_ADS_PLACEHOLDER", "http://www.vendor.example/products/product_license.html");
            entry2 = new AdEntry("DEFAULT_ADS_PLACEHOLDER", "http://www.vendor.example/products/product_license.html");
            entry3 = new AdEntry("DEFAULT_ADS_PLACEHOLDER", "http://www.vendor.example/products/product_license.html");
         }

      try {
         final AdTriple triple = new AdTriple(entry1, entry2, entry3);

         AppContext.navigator.showAds(triple);

      } catch (Exception e) {
      }

   }

}
