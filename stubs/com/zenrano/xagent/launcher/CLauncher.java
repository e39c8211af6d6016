// Replaces the maker's agent library interface com.zenrano.xagent.launcher.CLauncher (the test
// launcher contract); written from this program's callers.
package com.zenrano.xagent.launcher;

import java.util.Vector;

/**
 * A test launcher: runs the testcases of the given test executions and leaves each testcase's
 * result code and comment in its {@link com.zenrano.xagent.CTestExecution}. A launcher is created
 * with its no-arg constructor (by class name) and may be run more than once.
 */
public interface CLauncher {

	/**
	 * Runs every testcase of the executions (a Vector of CTestExecution) and returns once they are
	 * all done. Must not be called on the Swing event thread when the launcher shows a window.
	 */
	void run(Vector executions);
}
