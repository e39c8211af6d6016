package unnamed;

import com.zenrano.xcommon.utils.CTextUtils;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Checks the test dependencies: a test runs after the tests it depends on, so the links may not
 * form a cycle. The documents list the links (table_test_dependency, from test before to test) by
 * their source, &lt;object id="from" target="to"/&gt; (getFromLinksXml), and by their target,
 * &lt;object id="to" target="from"/&gt; (getToLinksXml); validate() gives the names of the tests
 * that lie on a cycle (a test whose node the tests tree does not hold is named by its id).
 */
public class ConstraintValidator {

	/** Test id to the ids of the tests that run after it. */
	private final Hashtable successors = new Hashtable();
	private final Hashtable names = new Hashtable();

	public ConstraintValidator(Node fromLinks, Node toLinks) {
		read(fromLinks, true);
		read(toLinks, false);
	}

	private void read(Node list, boolean bySource) {
		for (Node link = (list == null) ? null : list.getFirstChild(); link != null; link = link.getNextSibling()) {
			if (!(link instanceof Element)) {
				continue;
			}
			Element e = (Element) link;
			String from = bySource ? e.getAttribute("id") : e.getAttribute("target");
			String to = bySource ? e.getAttribute("target") : e.getAttribute("id");
			if (!successorsOf(from).contains(to)) {
				successorsOf(from).add(to);
			}
			successorsOf(to);
		}
	}

	private Vector successorsOf(String id) {
		Vector next = (Vector) successors.get(id);
		if (next == null) {
			next = new Vector();
			successors.put(id, next);
			names.put(id, nameOf(id));
		}
		return next;
	}

	/** Name of the test of that id in the tests tree, else the id. */
	private static String nameOf(String id) {
		try {
			FilteredTreeNode node = (FilteredTreeNode) AppConfig.getNodesByKey().get(NodeData.buildKey((short) 6, Integer.parseInt(id)));
			if (node != null) {
				return ((NodeData) node.getUserObject()).getName();
			}
		} catch (NumberFormatException e) {
			// not a test id: named by itself
		}
		return id;
	}

	/** Names of the tests on a cycle of dependencies, none when the dependencies are sound. */
	public Vector validate() {
		Vector conflicts = new Vector();
		for (Enumeration e = successors.keys(); e.hasMoreElements(); ) {
			String id = (String) e.nextElement();
			if (reaches(id, id, new Hashtable())) {
				conflicts.add(names.get(id));
			}
		}
		return conflicts;
	}

	/** Whether target can be reached from the successors of id. */
	private boolean reaches(String id, String target, Hashtable seen) {
		Vector next = (Vector) successors.get(id);
		for (int i = 0; next != null && i < next.size(); i++) {
			String n = (String) next.get(i);
			if (n.equals(target)) {
				return true;
			}
			if (seen.put(n, n) == null && reaches(n, target, seen)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The dependency graph of GraphView: &lt;list&gt; with one &lt;object id="" name=""&gt; per test,
	 * holding a &lt;link id=""/&gt; per test that must run before it.
	 */
	public String getGraphXml() {
		StringBuffer xml = new StringBuffer("<list>");
		for (Enumeration e = successors.keys(); e.hasMoreElements(); ) {
			String id = (String) e.nextElement();
			xml.append("<object id=\"").append(id).append("\" name=\"")
				.append(CTextUtils.escapeAttributeString((String) names.get(id))).append("\">");
			for (Enumeration p = successors.keys(); p.hasMoreElements(); ) {
				String before = (String) p.nextElement();
				if (((Vector) successors.get(before)).contains(id)) {
					xml.append("<link id=\"").append(before).append("\"/>");
				}
			}
			xml.append("</object>");
		}
		return xml.append("</list>").toString();
	}
}
