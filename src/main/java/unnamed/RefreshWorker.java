/*
 * Runs a background polling loop for a monitor panel until it is cancelled. On each pass it
 * collects metrics from every device in the owner's device list that is reachable and stores them
 * through the DAO, keyed by the device's id. Between passes it pauses for 500 ms. done does
 * nothing.
 */
package unnamed;

import com.zenrano.xcommon.thread.CSwingWorker;
import com.zenrano.xcommon.utils.CUtils;

import java.util.List;

class RefreshWorker extends CSwingWorker
{
    final MonitorPanel owner;


    RefreshWorker(MonitorPanel reportPanel)
    {
        this.owner = reportPanel;
    }


    @Override
    public Object doInBackground()
    {
        while (!isCancelled())
        {
            // walk through the displayed Object list
            for (int j = 0; j < this.owner.devices.size(); j++)
            {
                SnmpManager snmpDevice = (SnmpManager) this.owner.devices.get(j);
                if (snmpDevice.isReachable())
                {
                    List records =
                        snmpDevice.collectMetrics();
                    DaoRegistry.getUserGroupDao().storeMetrics(records, snmpDevice.getId());
                }
            }
            // Cancellation is checked only between passes, so a cancel request takes effect after
            // the current pass and this 500 ms pause.
            CUtils.sleep(500L);
        }
        return null;
    }


    @Override
    public void done()
    {
        ;
    }
}
