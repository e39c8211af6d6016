// Replaces the maker's launcher library interface com.zenrano.xlauncher.proxy.IRemoteSubAgent (what a
// remote sub-agent answers over XML-RPC); written from this program's callers.
package com.zenrano.xlauncher.proxy;

import java.util.Vector;

/**
 * The XML-RPC face of a sub-agent. Its methods are served under this interface's simple name in
 * lower case (XmlRpcServerStarter), e.g. "iremotesubagent.run".
 */
public interface IRemoteSubAgent {

	/**
	 * Runs the tests of testsXml (a root element holding "test" elements, each with "testcase"
	 * children, as the session's test list) with a new instance of the launcher class named, and
	 * returns one row per testcase: {test id, testcase id, result code, comment}.
	 */
	Vector run(String launcherClassName, String testsXml) throws Exception;
}
