package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.lang.reflect.Constructor;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.w3c.dom.Node;

/**
 * Common part of the screens of the campaign tree's campaigns and sessions: the campaign screen
 * (DateRangeListener, node type 8), the campaign session screen (ParentWindow, node type 9) and the
 * exploratory session screen (ParentContext, node type 35). Header, action bar and tabs are those
 * of every node screen (TreeNodeScreen). The panels opened from it (copy, residual campaign,
 * delete, report, run, attachments...) take it as their owner and ask it for the session's ids and
 * for a reload.
 * <p>
 * The tab panels and the dialogs are made through create(), by name, so that a screen still opens
 * when one of them is not part of the build: that tab or action is then left out.
 */
public abstract class CopySessionContext extends TreeNodeScreen {

	protected CopySessionContext(FilteredTreeNode node) {
		super(node);
	}

	// ---- what the panels opened from the screen ask of it

	/** Database id of the session, as text. */
	public String getSessionId() {
		return "" + nodeData.getId();
	}

	public String getSessionName() {
		return nodeData.getName();
	}

	/** Id of the node the session hangs on in the campaign tree (its campaign, or its folder). */
	public String getId() {
		Object parent = (node.getParent() == null) ? null : ((FilteredTreeNode) node.getParent()).getUserObject();
		return (parent instanceof NodeData) ? "" + ((NodeData) parent).getId() : "-1";
	}

	/** Id of the campaign the session belongs to (the node's parent for a campaign session). */
	public String getProjectId() {
		return getId();
	}

	/** The session's node, root of what the screen shows (LinkedDefectsPanel takes the session id from it). */
	public FilteredTreeNode getRootNode() {
		return node;
	}

	/** The screen the panels opened from this one belong to. */
	public CopySessionContext getOwner() {
		return this;
	}

	/** This screen (the delete panel takes its node from here). */
	@Override
	public BasePanel2 getContext() {
		return this;
	}

	/** Builds the tabs again from the database, keeping the tab shown. */
	public void reloadData() {
		reload();
	}

	@Override
	public void refreshAttachments() {
		reloadData();
	}

	/** Adds a tab showing the panel (see viewOf). */
	protected void addTab(String titleKey, Object panel, String tooltipKey, String tooltipArgument) {
		tabbedPane.addTab(AppConfig.terms.getTerm(titleKey), null, viewOf(panel), AppConfig.terms.getTerm(tooltipKey, tooltipArgument));
	}

	/** The first child of the document of an XML text (an empty list when the text is not XML). */
	protected static Node xmlNode(String xml) {
		org.w3c.dom.Document doc = CXmlDocumentFactory.createXMLDoc(xml);
		if (doc == null) {
			doc = CXmlDocumentFactory.createXMLDoc("<list></list>");
		}
		return doc.getFirstChild();
	}

	/** The component of a tab panel: a screen's or sub-panel's content, or a message when it is missing. */
	protected static Component viewOf(Object panel) {
		Component view = null;
		if (panel instanceof AbstractDispPanel) {
			view = ((AbstractDispPanel) panel).getPanel();
		} else if (panel instanceof BasePanel2) {
			view = ((BasePanel2) panel).getPanel();
		} else if (panel instanceof TreeBuilder) {
			view = ((TreeBuilder) panel).getPanel();
		} else if (panel instanceof Component) {
			view = (Component) panel;
		}
		if (view == null) {
			JPanel empty = new JPanel(new BorderLayout());
			empty.add(new JLabel(" " + AppConfig.terms.getTerm("error.Not_Applicable")), BorderLayout.NORTH);
			view = empty;
		}
		return view;
	}

	/**
	 * A new object of the named class of this package, made with the public constructor whose
	 * parameters take the arguments (null fits any object parameter); null when the class or such a
	 * constructor is missing or the constructor fails.
	 */
	protected static Object create(String simpleName, Object... args) {
		try {
			Class type = Class.forName("unnamed." + simpleName);
			Constructor[] constructors = type.getConstructors();
			for (int i = 0; i < constructors.length; i++) {
				Class[] parameters = constructors[i].getParameterTypes();
				if (parameters.length == args.length && fits(parameters, args)) {
					return constructors[i].newInstance(args);
				}
			}
			CTraceUtils.trace((short) 1, true, "[session screen]  ", "no constructor of " + simpleName + " for these arguments");
		} catch (java.lang.reflect.InvocationTargetException e) {
			CTraceUtils.trace((short) 1, true, "[session screen]  ", simpleName + " failed: " + e.getTargetException());
			e.getTargetException().printStackTrace();
		} catch (ReflectiveOperationException | LinkageError e) {
			CTraceUtils.trace((short) 1, true, "[session screen]  ", simpleName + " is not available: " + e);
		}
		return null;
	}

	private static boolean fits(Class[] parameters, Object[] args) {
		for (int i = 0; i < parameters.length; i++) {
			Class p = parameters[i];
			if (args[i] == null) {
				if (p.isPrimitive()) {
					return false;
				}
			} else if (p.isPrimitive()) {
				if (!(p == int.class && args[i] instanceof Integer || p == short.class && args[i] instanceof Short
						|| p == boolean.class && args[i] instanceof Boolean || p == long.class && args[i] instanceof Long)) {
					return false;
				}
			} else if (!p.isInstance(args[i])) {
				return false;
			}
		}
		return true;
	}
}
