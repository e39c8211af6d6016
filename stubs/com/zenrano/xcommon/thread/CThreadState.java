// Replaces the maker's library class com.zenrano.xcommon.thread.CThreadState; written from this program's callers.
package com.zenrano.xcommon.thread;

/**
 * The state of a running task, also used as the monitor that pauses and wakes it: callers change
 * the state inside synchronized(state) and then call notify().
 */
public class CThreadState {

	public static final short INITIAL = 1;
	public static final short RUNNING = 2;
	public static final short PAUSED = 3;
	public static final short TERMINATED = 4;

	private final String name;
	private volatile short state;

	public CThreadState(String name, short state) {
		this.name = name;
		this.state = state;
	}

	public short getState() {
		return state;
	}

	public void setState(short state) {
		this.state = state;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name + ": " + CThreadUtils.stateToString(state);
	}
}
