// Replaces the maker's library class com.zenrano.xcommon.thread.COldSwingWorker; written from this program's callers.
package com.zenrano.xcommon.thread;

/**
 * The older worker form: subclasses implement construct(), and start() runs it on a new
 * background thread.
 */
public abstract class COldSwingWorker {

	public COldSwingWorker() {
	}

	/** The work, run on the background thread. */
	public abstract Object construct();

	/** Runs construct() on a new daemon thread. */
	public void start() {
		Thread thread = new Thread(this::construct, getClass().getSimpleName());
		thread.setDaemon(true);
		thread.start();
	}
}
