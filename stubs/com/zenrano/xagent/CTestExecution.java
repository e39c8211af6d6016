// Replaces the maker's agent library class com.zenrano.xagent.CTestExecution (one test to run, with
// its testcases and their results); written from this program's callers.
package com.zenrano.xagent;

import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * One test of a session and its testcases, read from a "test" element (attributes id, name,
 * folderId, treePath; one "testcase" child element per testcase with id and name). A launcher sets
 * the result code (0 not executed, 1 success, 2 failure, 3 relative) and comment of each testcase.
 */
public class CTestExecution {

	private final int testId;
	private final String testName;
	private final String treePath;
	private String canonicalPath = "";
	private String additionalInfo = "";

	private final int[] testcaseIds;
	private final String[] testcaseNames;
	private final String[] testcaseInfos;
	private final short[] results;
	private final String[] comments;

	public CTestExecution(Node testNode) {
		Element test = (Element) testNode;
		testId = Integer.parseInt(test.getAttribute("id"));
		testName = test.getAttribute("name");
		treePath = test.getAttribute("treePath");

		Vector testcases = new Vector();
		NodeList children = test.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			if (children.item(i).getNodeType() == Node.ELEMENT_NODE) {
				testcases.add(children.item(i));
			}
		}
		int n = testcases.size();
		testcaseIds = new int[n];
		testcaseNames = new String[n];
		testcaseInfos = new String[n];
		results = new short[n];
		comments = new String[n];
		for (int i = 0; i < n; i++) {
			Element testcase = (Element) testcases.get(i);
			testcaseIds[i] = Integer.parseInt(testcase.getAttribute("id"));
			testcaseNames[i] = testcase.getAttribute("name");
			testcaseInfos[i] = "";
			comments[i] = "";
		}
	}

	/**
	 * Takes the canonical path and additional info of this test, and the additional info of each
	 * testcase, from tables keyed by Integer id; ids absent from a table keep their value.
	 */
	public void updateAdditionalInfos(Hashtable canonicalPaths, Hashtable testInfos, Hashtable testcaseInfos) {
		Integer key = Integer.valueOf(testId);
		if (canonicalPaths.get(key) != null) {
			canonicalPath = (String) canonicalPaths.get(key);
		}
		if (testInfos.get(key) != null) {
			additionalInfo = (String) testInfos.get(key);
		}
		for (int i = 0; i < testcaseIds.length; i++) {
			Object info = testcaseInfos.get(Integer.valueOf(testcaseIds[i]));
			if (info != null) {
				this.testcaseInfos[i] = (String) info;
			}
		}
	}

	public long getNbTestcases() {
		return testcaseIds.length;
	}

	public int getTestId() {
		return testId;
	}

	public String getTestName() {
		return testName;
	}

	public String getTreePath() {
		return treePath;
	}

	public String getCanonicalPath() {
		return canonicalPath;
	}

	public String getAdditionalInfo() {
		return additionalInfo;
	}

	public int getTestcaseId(int index) {
		return testcaseIds[index];
	}

	public String getTestcaseName(int index) {
		return testcaseNames[index];
	}

	public String getTestcaseAdditionalInfo(int index) {
		return testcaseInfos[index];
	}

	public synchronized short getResult(int index) {
		return results[index];
	}

	public synchronized void setResult(int index, short result) {
		results[index] = result;
	}

	public synchronized String getComment(int index) {
		return comments[index];
	}

	public synchronized void setComment(int index, String comment) {
		comments[index] = comment == null ? "" : comment;
	}
}
