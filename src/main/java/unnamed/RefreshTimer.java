/*
 * Starts a Swing timer that fires a SessionMonitor repeatedly, every 500 ms when the owner asks
 * for fast refresh and every 750 ms otherwise.
 */
package unnamed;

import javax.swing.Timer;

public class RefreshTimer implements Startable {

    private final ConnectionSettings owner;
    private SessionMonitor ticker;
    private Timer timer;

    public RefreshTimer(ConnectionSettings owner) {
        this.owner = owner;
    }

    @Override
    public void start() {
        int iDelay = 750;
        if (owner.isFastRefresh()) {
            iDelay = 500;
        }
        // The timer is created without a listener because the monitor needs the timer reference
        // first. The monitor is attached as the listener afterwards.
        timer = new Timer(iDelay, null);
        ticker = new SessionMonitor(this, timer);
        timer.addActionListener(ticker);
        timer.start();
    }

    public ConnectionSettings getOwner() {
        return owner;
    }
}
