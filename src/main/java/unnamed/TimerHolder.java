/*
 * Keeps its owning Agent and, once started, a Swing timer that fires every 500 ms into a
 * TickListener.
 */
package unnamed;

import javax.swing.Timer;

public class TimerHolder
{
	private final Agent owner;
	private TickListener ticker;
	private Timer timer;

	public TimerHolder(Agent owner)
	{
		this.owner = owner;
	}

	public void start()
	{
		timer = new Timer(500, null);
		// The listener receives both this holder and the timer it is attached to.
		ticker = new TickListener(this, timer);
		timer.addActionListener(ticker);
		timer.start();
	}

	public Agent getOwner()
	{
		return owner;
	}

}
