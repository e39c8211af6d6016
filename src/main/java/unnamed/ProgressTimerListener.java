package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JProgressBar;
import javax.swing.Timer;

/**
 * Tick of a session's progress bar: shows the testcases run out of those the session is to run (the
 * counts of the progress tab with them), and stops once the session is over (its stored status 4),
 * the campaigns tree then built again.
 */
class ProgressTimerListener implements ActionListener {

	private final ProgressBarController controller;
	private final Timer timer;
	/** Event count the progress tab last showed. */
	private long shown = -1;

	ProgressTimerListener(ProgressBarController controller, Timer timer) {
		this.controller = controller;
		this.timer = timer;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		ExecutionSession session = controller.getSession();
		SessionCounter data = session.getData();
		boolean over = DaoRegistry.getUserDao().getSessionStatus("" + session.getSessionId()).equals("4");
		if (data.getEventCount() != shown || over) {
			shown = data.getEventCount();
			controller.getContext().refreshProgress();
		}
		JProgressBar bar = controller.getProgressBar();
		int maximum = (int) Math.max(1, data.getTally().getCount());
		bar.setMaximum(maximum);
		bar.setValue((int) Math.min(maximum, data.getEventCount()));
		bar.setString(data.getEventCount() + " / " + data.getTally().getCount());
		if (over) {
			timer.removeActionListener(this);
			timer.stop();
			AppConfig.mainTabs.refreshCampaignTree();
		}
	}
}
