// Replaces the maker's library class com.zenrano.xcommon.thread.CThread; written from this program's callers.
package com.zenrano.xcommon.thread;

/**
 * A background task that subclasses start and stop themselves (usually through a CSwingWorker).
 * Not a java.lang.Thread. message is the task's current activity, shown to the user; the task and
 * its workers update it.
 */
public abstract class CThread {

	/** What the task is doing now. */
	public volatile String message = "";

	public CThread() {
	}

	/** Starts the task. */
	public abstract void start();

	/** Stops the task. */
	public abstract void stop();
}
