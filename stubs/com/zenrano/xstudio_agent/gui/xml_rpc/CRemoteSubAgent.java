// Replaces the maker's agent class com.zenrano.xstudio_agent.gui.xml_rpc.CRemoteSubAgent (the XML-RPC
// handler of a sub-agent); written from this program's callers (XmlRpcServerStarter).
package com.zenrano.xstudio_agent.gui.xml_rpc;

import com.zenrano.xagent.CTestExecution;
import com.zenrano.xagent.launcher.CLauncher;
import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xlauncher.proxy.IRemoteSubAgent;

import java.util.Vector;

import org.w3c.dom.NodeList;

/**
 * Runs on the sub-agent the tests the master agent sends, with the launcher it names, and answers
 * with the testcase results. Public with a no-arg constructor, as XML-RPC handler mappings need.
 */
public class CRemoteSubAgent implements IRemoteSubAgent {

	public CRemoteSubAgent() {
	}

	@Override
	public Vector run(String launcherClassName, String testsXml) throws Exception {
		CTraceUtils.trace((short) 3, true, "[sub agent     ]  ", "running tests with launcher " + launcherClassName + "...");
		NodeList tests = CXmlDocumentFactory.getNodeObjListFromXPath(CXmlDocumentFactory.createXMLDoc(testsXml).getDocumentElement(), "test");
		Vector executions = new Vector();
		for (int i = 0; i < tests.getLength(); i++) {
			executions.add(new CTestExecution(tests.item(i)));
		}

		CLauncher launcher = (CLauncher) Class.forName(launcherClassName).getDeclaredConstructor().newInstance();
		launcher.run(executions);

		Vector results = new Vector();
		for (int e = 0; e < executions.size(); e++) {
			CTestExecution execution = (CTestExecution) executions.get(e);
			for (int i = 0; i < execution.getNbTestcases(); i++) {
				results.add(new Object[] {Integer.valueOf(execution.getTestId()), Integer.valueOf(execution.getTestcaseId(i)),
					Integer.valueOf(execution.getResult(i)), execution.getComment(i)});
			}
		}
		return results;
	}
}
