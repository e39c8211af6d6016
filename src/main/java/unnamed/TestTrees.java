package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Builds the tests tree from the database (TreeBuilder kind 7, ItemInfo nodes) with the figures of
 * the tests tree table: each test counts one test, its testcases and the result of its latest
 * execution (success 1, failure 2, any other status unknown, none not executed); each category and
 * folder sums the figures of the tests below it, and its relative result is its percentage of
 * successful tests.
 */
public class TestTrees {

	/** The tests tree; with testcases, each test holds its testcases (type 7). */
	public static FilteredTreeNode testTree(boolean withTestcases) {
		FilteredTreeNode root = TreeBuilder.createRootNode((short) 7, DaoRegistry.getConfigDao().getTestTreeXml(withTestcases));
		sum(root);
		return root;
	}

	/** Sets the figures of the node and those below it; returns the node's data. */
	private static NodeData sum(FilteredTreeNode node) {
		NodeData data = (NodeData) node.getUserObject();
		int[] counts = new int[6];
		if (data.getType() == 6) {
			int status = number(data.getAttribute("lastStatus"), -1);
			counts[0] = 1;
			counts[1] = number(data.getAttribute("testcaseCount"), 0);
			counts[status == 1 ? 2 : status == 2 ? 3 : status == -1 ? 4 : 5] = 1;
		} else if (data.getType() != 7) {
			for (Enumeration e = node.children(); e.hasMoreElements(); ) {
				NodeData child = sum((FilteredTreeNode) e.nextElement());
				counts[0] += child.getTestCount();
				counts[1] += child.getTestcaseCount();
				counts[2] += child.getSuccessCount();
				counts[3] += child.getFailureCount();
				counts[4] += child.getNotExecutedCount();
				counts[5] += child.getUnknownCount();
			}
		}
		String[] names = { "testCount", "testcaseCount", "successCount", "failureCount", "notExecutedCount", "unknownCount" };
		for (int i = 0; i < names.length; i++) {
			data.setAttribute(names[i], "" + counts[i]);
		}
		data.setAttribute("relativeResult", "" + ((counts[0] == 0) ? 0 : counts[2] * 100 / counts[0]));
		return data;
	}

	private static int number(String text, int defaultValue) {
		try {
			return Integer.parseInt(text.trim());
		} catch (RuntimeException e) {
			return defaultValue;
		}
	}

	/** Nodes of the tree by key. */
	public static Hashtable index(FilteredTreeNode root) {
		Hashtable nodes = new Hashtable();
		TreeBuilder.indexNodes(root, nodes, new Hashtable());
		return nodes;
	}
}
