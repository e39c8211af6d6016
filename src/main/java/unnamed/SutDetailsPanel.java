package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;

import java.awt.BorderLayout;
import java.util.Hashtable;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.w3c.dom.Node;

/**
 * Used to display an object's profile information.
 */
public class SutDetailsPanel extends BasePanel2 implements ChangeListener {
	
	/** a node object */
	private final NodeData nodeData;

	/** the tabbed pane */
	private final JTabbedPane tabbedPane;
	
	/** the details panel */
	private DetailsPanel dp;

	/** the members panel */
	private DisplayGroupUsersPanel dgup;

	/** the access rights panel */
	private DisplayGroupAccessPanel dgap;
	
	/**
	 * Class constructor.
	 *
	 * @param node a node objet
	 */
	public SutDetailsPanel (FilteredTreeNode node) {
		// super(node) must run first, before the header and tabs that read the node's user object.
		super(node);
		// build the panel
		mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());
		mainPanel.setBorder(AppConfig.panelBorder);
		
		// build the header
		nodeData = (NodeData) node.getUserObject();
		headerPanel = new HeaderPanel(nodeData);
		
		// build some flags
		ToolbarPanel toolbar = buildFlags();
		
		// build the tabbed pane
		tabbedPane = buildTabs(node);
		
		// the content pane will have a toolbar and a tabbed pane
		JPanel content = new JPanel(new BorderLayout());
		content.add(toolbar.getPanel(), BorderLayout.NORTH);
		content.add(tabbedPane, BorderLayout.CENTER);
		
		// assemble all of this
		mainPanel.add(headerPanel.getPanel(), BorderLayout.NORTH);
		mainPanel.add(content, BorderLayout.CENTER);
		
		// final attemps on positionning
		tabbedPane.addChangeListener(this);
		try {
			tabbedPane.setSelectedIndex(AppConfig.selectedTabIndex);
		}
		catch (Exception e) {
		}
	}
	
	/** Build the toolbar flags depending on the permissions.
	 * @return a flags panel 
	 */
	private ToolbarPanel buildFlags () {
		// Only slots 8 and 9 are set; the rest stay 0. The node with id 10 gets neither flag, even
		// when the user has the rights.
		long[] flags = new long[17];
		
		if (AppConfig.hasRight(220)) {
			if (nodeData.getId() != 10) {
				flags[9] += 8192L;
			}
		}
		
		if (AppConfig.hasRight(233)) {
			if (nodeData.getId() != 10) {
				flags[8] += 33554432L;
			}
		}
		
		return new ToolbarPanel(this, flags);
	}
	
	/**
	 * Create the tabbed pane and the permission tabs. 
	 *
	 * @param parentNode the parent node
	 * @return the tabbed pane
	 */
	private JTabbedPane buildTabs (FilteredTreeNode parentNode) {
		// create a tabbed pane
		JTabbedPane tabbedPane = new JTabbedPane();
		tabbedPane.setBorder(AppConfig.tabbedPaneBorder);
		
		// add the details tab
		tabbedPane.addTab(
				AppConfig.language.getTerm("label.Details"),
				null,
				buildDetails().getContent(),
				AppConfig.language.getTerm("tooltip.item._get", "label.some_details")
		);
		
		// add the members tab if needed
		if (AppConfig.hasRight(222)) {
			tabbedPane.addTab(
					AppConfig.language.getTerm("label.Members"),
					null,
					buildMembers().getPanel(),
					AppConfig.language.getTerm("tooltip.item._get", "label.the_members")
			);
		}

		// add the access rights tab if needed
		if (AppConfig.hasRight(223) && (nodeData.getId() != 10)) {
			// The node with id 10 never gets this tab. buildAccessRights still handles that id
			// with default rights.
			tabbedPane.addTab(
					AppConfig.language.getTerm("label.Access_rights"),
					null,
					buildAccessRights().getContent(),
					AppConfig.language.getTerm("tooltip.item._get", "label.the_access_rights")
			);
		}
		
		return tabbedPane;
	}

	/**
	 * Build a details panel.
	 *
	 * @return a details panel
	 */
	private DetailsPanel buildDetails () {
		// get the data
		String xml = DaoRegistry.getUserDao().getSutDetailsXml(""+ nodeData.getId());

		// filter the xml if the user lacks the right
		if (!AppConfig.hasRight(221)) {
			// Without right 221 the details XML is filtered before it is parsed.
			xml = FilterNodeFactory.filterXml(xml);
		}
		
		// create the DOM data
		Node node = CXmlDocumentFactory.createXMLDoc(xml).getFirstChild();

		// build the panels on top of these elements
		dp = new DetailsPanel(this, null, node);
		return dp;
	}

	/**
	 * Build a list of the members of an element. 
	 *
	 * @return a panel that display the members
	 */
	private DisplayGroupUsersPanel buildMembers () {
		// get the content of the dialog (DOM tree)
		String nodexml = DaoRegistry.getUserDao().getSutMembersXml(""+ nodeData.getId());

		// parse the xml and get parsed elements
		Node node = CXmlDocumentFactory.createXMLDoc(nodexml).getFirstChild();
		
		// get the groups tree
		FilteredTreeNode root = TreeBuilder.buildTree((short) 1, AppConfig.getUserGroups());
		// indexTree fills both tables from the groups tree before they are handed to the panel.
		Hashtable nodes = new Hashtable();
		Hashtable counts = new Hashtable();
		TreeBuilder.indexTree(root, nodes, counts);
		
		// build the panel
		dgup = new DisplayGroupUsersPanel(this, null, root, node, nodes, counts);

		return dgup;
	}

	/**
	 * Build a list of the access rights of an element. 
	 *
	 * @return a panel that display the access rights
	 */
	private DisplayGroupAccessPanel buildAccessRights () {
		// get the content of the dialog (DOM tree)
		Node menuNode = null, classicNode = null, advancedNode = null;
		// Id 10 uses the default rights documents instead of per-id rights.
		if (nodeData.getId() != 10) {
			menuNode = CXmlDocumentFactory.createXMLDoc(DaoRegistry.getUserDao().getMenuRightsXml(""+ nodeData.getId())).getFirstChild();
			classicNode = CXmlDocumentFactory.createXMLDoc(DaoRegistry.getUserDao().getClassicRightsXml(""+ nodeData.getId())).getFirstChild();
			advancedNode = CXmlDocumentFactory.createXMLDoc(DaoRegistry.getUserDao().getAdvancedRightsXml(""+ nodeData.getId())).getFirstChild();
		}
		else {			
			menuNode = CXmlDocumentFactory.createXMLDoc(DaoRegistry.getUserDao().getDefaultMenuRightsXml()).getFirstChild();
			classicNode = CXmlDocumentFactory.createXMLDoc(DaoRegistry.getUserDao().getDefaultClassicRightsXml()).getFirstChild();
			advancedNode = CXmlDocumentFactory.createXMLDoc(DaoRegistry.getUserDao().getDefaultAdvancedRightsXml()).getFirstChild();
		}

		// build the panel
		dgap = new DisplayGroupAccessPanel(this, null, menuNode, classicNode, advancedNode);

		return dgap;
	}

	/**
	 * Remember the selected tab.
	 * @param e the javax.swing.event.ChangeEvent object
	 */
	@Override
	public void stateChanged(ChangeEvent e) {
		// Stored globally, so the next details panel tries to reopen the same tab index.
		AppConfig.selectedTabIndex = ((JTabbedPane) e.getSource()).getSelectedIndex();
	}
}
