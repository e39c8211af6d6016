package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xstudio.gui.CStudioMain;

import java.sql.SQLException;

/**
 * Handler of the uncaught errors of every thread (set as default handler in CStudioMain.main and
 * on the event dispatch thread in startMainWindow). An SQL error anywhere in the cause chain offers
 * to restart the program (ThreadUtils.promptRestart); any other error is shown with its stack
 * trace by the startup ExceptionThreadGroup.
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		CTraceUtils.trace((short) 1, true, "[exception hdl ]  ",
			"uncaught exception in thread " + thread.getName() + ": " + throwable);
		try {
			for (Throwable cause = throwable; cause != null; cause = cause.getCause()) {
				if (cause instanceof SQLException) {
					throwable.printStackTrace();
					ThreadUtils.promptRestart();
					return;
				}
			}

			// The group is created in main before this handler; a new one stands in if a thread
			// fails before that.
			ExceptionThreadGroup group = CStudioMain.startupSession;
			if (group == null) {
				group = new ExceptionThreadGroup();
			}
			group.uncaughtException(thread, throwable);
		} catch (Throwable reportFailure) {
			// Reporting must never throw back into the failing thread.
			throwable.printStackTrace();
			reportFailure.printStackTrace();
		}
	}
}
