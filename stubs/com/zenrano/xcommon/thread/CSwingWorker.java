// Replaces the maker's library class com.zenrano.xcommon.thread.CSwingWorker; written from this program's callers.
package com.zenrano.xcommon.thread;

import javax.swing.SwingWorker;

/**
 * The program's background worker: a javax.swing.SwingWorker (subclasses implement
 * doInBackground() and done(); callers use execute(), cancel(boolean) and isCancelled()).
 */
public abstract class CSwingWorker<T, V> extends SwingWorker<T, V> {

	public CSwingWorker() {
		super();
	}
}
