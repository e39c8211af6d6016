package unnamed;

import com.zenrano.xagent.CTestExecution;
import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.utils.CConversionUtils;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The tests of a campaign session, category by category ("[all categories]" of a GlobalSession),
 * with the statistics of their runs (see SessionBase; the amounts go on to the session's
 * SessionCounter). Each category (CategoryInfo: id, name and, as path, the class of the launcher
 * that runs its tests) keeps the "test" elements of its tests, so every instance that runs them
 * gets executions of its own (createExecutions). The items are the test ids, each with the ids of
 * the session's agents that run it.
 */
public class CategoryData extends SessionBase implements CategorySessionInfo {

	private final int sessionId;
	private final Vector categories;
	private final Vector categoryTests = new Vector();
	private final Vector executions = new Vector();
	private final Vector items = new Vector();
	private final Vector itemAgents = new Vector();

	/**
	 * @param agents     ids of the session's agents
	 * @param categories the categories of the session's tests (CategoryInfo)
	 * @param counter    statistics of the session
	 * @param lazyStart  not used: every category's tests are read here
	 */
	public CategoryData(Vector agents, Vector categories, SessionCounter counter, int sessionId, boolean lazyStart) {
		super(counter);
		this.sessionId = sessionId;
		this.categories = categories;
		String agentIds = CConversionUtils.vectorToDelimitedString(agents);
		DaoRegistry.getConfigDao().prepareFolderPaths();
		for (int c = 0; c < categories.size(); c++) {
			CategoryInfo category = (CategoryInfo) categories.get(c);
			NodeList tests = CXmlDocumentFactory.getNodeObjListFromXPath(CXmlDocumentFactory.createXMLDoc(DaoRegistry.getUserDao()
				.getSessionCategoryTestsXml("" + sessionId, "" + category.getId())).getFirstChild(), "test");
			Vector nodes = new Vector();
			for (int i = 0; i < tests.getLength(); i++) {
				Element test = (Element) tests.item(i);
				test.setAttribute("treePath", DaoRegistry.getConfigDao().getFolderPath(Integer.parseInt(test.getAttribute("folderId"))));
				CTestExecution execution = new CTestExecution(test);
				nodes.add(test);
				executions.add(execution);
				items.add(Integer.valueOf(execution.getTestId()));
				itemAgents.add(agentIds);
			}
			categoryTests.add(nodes);
			CTraceUtils.trace((short) 3, true, "[cat sess data ]  ", "category " + category.getName() + ": " + nodes.size() + " test(s)");
		}
		if (!categories.isEmpty()) {
			counter.setCategoryId(((CategoryInfo) categories.get(0)).getId());
		}
	}

	/** Id of the session the categories belong to. */
	public int getId() {
		return sessionId;
	}

	public String getName() {
		return "[all categories]";
	}

	/** The categories (CategoryInfo). */
	public Vector getCategories() {
		return categories;
	}

	/** Class name of the launcher of a category ("" when the category names none). */
	public String getLauncher(int categoryIndex) {
		String launcher = ((CategoryInfo) categories.get(categoryIndex)).getPath();
		return launcher == null ? "" : launcher.trim();
	}

	/** New executions (no results yet) of the tests of a category. */
	public Vector createExecutions(int categoryIndex) {
		Vector nodes = (Vector) categoryTests.get(categoryIndex);
		Vector result = new Vector(nodes.size());
		for (int i = 0; i < nodes.size(); i++) {
			result.add(new CTestExecution((Node) nodes.get(i)));
		}
		return result;
	}

	/** Every test of the session (CTestExecution), category by category. */
	public Vector getTestExecutions() {
		return executions;
	}

	/** Test id of each execution (Integer). */
	public Vector getItems() {
		return items;
	}

	/** Ids of the agents that run each item ("1,2"), in the order of the items. */
	public Vector getAgents() {
		return itemAgents;
	}
}
