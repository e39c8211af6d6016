/*
 * Holds a Swing Timer that fires every 500 milliseconds once start is called, each tick handled by
 * a PollingTimerListener built with this object and the timer. The owning CategorySession is fixed
 * at construction and exposed through getOwner.
 */
package unnamed;

import javax.swing.Timer;

public class PollingTimer
{
   private final CategorySession owner;
   private Timer timer;
   private PollingTimerListener listener;
   //=================================================================================================================================================
   /**
    * Creates a new instance of PollingTimer.
    */
   public PollingTimer(CategorySession owner)
   {
      this.owner = owner;
   }
   //=================================================================================================================================================   
   public void start()
   {
      // Each call builds a fresh timer and listener and overwrites both fields; a timer from an
      // earlier call is not stopped here.
      timer = new Timer(500, null);
      listener = new PollingTimerListener(this, timer);
      timer.addActionListener(listener);
      timer.start();
   }
   //=================================================================================================================================================
   /**
    * Accessor.
    * A PollingTimer belongs to one and only one category session.
    */
   public CategorySession getOwner()
   {
      return owner;
   }
}
