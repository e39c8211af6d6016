package unnamed;

import com.zenrano.xcommon.thread.CThreadState;
import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.lang.reflect.InvocationTargetException;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Reports an error of a background import to the user and ends the import: its state becomes 4
 * (terminated) and whoever waits on it is woken. When wait is true, the import's thread waits
 * until the user has closed the message.
 */
public class ErrorDialog {

	public static void showError(final String title, final String content, CThreadState monitor, boolean wait) {
		CTraceUtils.trace((short) 1, true, "#thread import #  ", title + ": " + content);
		Runnable show = new Runnable() {
			public void run() {
				CUtils.showErrorMessage(null, title, content, JOptionPane.ERROR_MESSAGE);
			}
		};
		if (wait && !SwingUtilities.isEventDispatchThread()) {
			try {
				SwingUtilities.invokeAndWait(show);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			} catch (InvocationTargetException e) {
				CTraceUtils.trace((short) 1, true, "#thread import #  ", "cannot show the error: " + e.getCause());
			}
		} else {
			SwingUtilities.invokeLater(show);
		}
		if (monitor != null) {
			synchronized (monitor) {
				monitor.setState(CThreadState.TERMINATED);
				monitor.notifyAll();
			}
		}
	}
}
