// Replaces the maker's library class com.zenrano.xcommon.thread.CThreadUtils; written from this program's callers.
package com.zenrano.xcommon.thread;

/**
 * Thread-state helpers.
 */
public class CThreadUtils {

	/** The name of a CThreadState value, for traces. */
	public static String stateToString(short state) {
		switch (state) {
			case CThreadState.INITIAL: return "INITIAL";
			case CThreadState.RUNNING: return "RUNNING";
			case CThreadState.PAUSED: return "PAUSED";
			case CThreadState.TERMINATED: return "TERMINATED";
			default: return "UNKNOWN(" + state + ")";
		}
	}
}
