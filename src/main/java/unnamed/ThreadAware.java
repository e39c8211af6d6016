package unnamed;

import com.zenrano.xcommon.thread.CThread;

/**
 * A database patch run by a maintenance thread: the thread is handed in before apply, which
 * returns the number of rows changed.
 */
public interface ThreadAware {
	void setThread(CThread thread);

	int apply();
}
