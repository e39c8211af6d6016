package unnamed;

import javax.swing.JProgressBar;
import javax.swing.Timer;

/**
 * Build a progress bar timer controller to track the status of an execution session and update the progress bar accordingly.
 */
public class ProgressBarController  implements PanelActions {

   private final ParentWindow context;
   private final ExecutionSession session;
   private final JProgressBar progressBar;
   private int maximum;
   private final ToolbarPanel tracker;
   private Timer timer;


   /// Constructors /////////////////////////////////////////////////////////////////////

   /** Build a progress bar timer controller to track the status of an execution session and update the progress bar accordingly. */
   public ProgressBarController(ExecutionSession session, ParentWindow context) {
      this.session = session;
      this.context = context;
      this.progressBar = context.getProgressBar();
      this.tracker = context.getToolbarPanel();
   }


   /// Public methods //////////////////////////////////////////////////////////////////

   /** Set the maximum positions in the progress bar and start the timer. */
   public void start() {
      // The tally count is narrowed to int to serve as the progress bar maximum.
      maximum = (int) this.session.getData().getTally().getCount();
      this.progressBar.setMaximum(maximum);
      
      // The timer is built without a listener because the listener needs the timer itself. It is
      // attached just below, before start. Swing timers fire on the event dispatch thread.
      this.timer = new Timer(700, null);                          // check for session status every 700 ms
      final ProgressTimerListener listener = new ProgressTimerListener(this, timer);
      this.timer.addActionListener(listener);
      this.timer.start();         
   }


   /// Virtual Variable Getters //////////////////////////////////////////////////////////

   public ExecutionSession getSession() { return this.session; }
   public JProgressBar getProgressBar() { return this.progressBar; }
   public ToolbarPanel getTracker() { return this.tracker; }
   public ParentWindow getContext() { return this.context; }
   

}
