/*
 * Shows the access rights of one profile as a tree and lets the user assign a profile to the user
 * node of the parent panel. The constructor reads all profiles from the database as XML, keeps
 * them by name behind a leading "-" entry with id -1, and builds a combo box of their names, a
 * toolbar and a header row. rebuildPanel recreates the rights tree from configNode, marks the
 * rights of selectedProfile through loadRights and lays out the header, the tree and, when
 * allowed, the button bar. submit stores the chosen profile id for userId, sending NULL for the
 * "-" entry.
 */
package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.IConstantsStyle;
import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.awt.BorderLayout;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 
 * Panel showing the rights of a user profile in form of a rights tree,
 * with a combo box to select the profile of the user.
 *
 */
public class UserRightsPanel extends BasePanel2 implements PanelActions, ControlledPanel
{
	/**
	 * Stored by setShowingOnlySelected and read back by isShowingOnlySelected; nothing else in
	 * this class reads it.
	 */
	private boolean showOnlySelected = false;
	/*panel components*/
	private final ButtonBar buttonBar;
	protected TreeRefreshListener rightsTree;
	private final JPanel profilePanel;
	private final JComboBox profileCombo;
	private final Vector profileNames;
	/**
	 * Maps each profile name to its UserProfile, while profileNames holds the same names in combo
	 * order; a name repeated in the XML appears twice in the combo but maps to the last profile
	 * read.
	 */
	final HashMap profilesByName;
	private final UserNodeData userNode;
	private final Node configNode;
	private final int userId;
	private final String userName;
	ToolbarPanel rightsView;
	/*task flags*/
	private final boolean editable;
	private final boolean showButtons;
	/**
	 * Profile whose rights are shown and saved; it is package-visible, so other classes in the
	 * package can replace it before rebuildPanel or submit runs.
	 */
	UserProfile selectedProfile;
	
	/**
	 * selectedProfileString must be "-" or a name from the profile XML, because the name of the
	 * profile found under it is read at the end of the constructor.
	 */
	public UserRightsPanel(BasePanel2 parent,String title,Node node,String selectedProfileString,String rights,boolean editable, boolean showButtons)
	{
		super(parent);
		configNode=node;
		this.editable=editable;
		this.showButtons=showButtons;
	
		//Debuging	
		CTraceUtils.trace((short)3,true,"[disp user rght]  ","disp panel list constructed");
		/*Button bar initialisation*/
		userNode=(UserNodeData)parent.getTreeNode().getUserObject();
		// userId holds the node's id. submit sends it to setProfile, and rebuildPanel leaves out
		// the buttons when it equals 10.
		userId=userNode.getId();
		userName=userNode.getName();
		long buttons=0L + 2L + 1L;
		buttonBar=new ButtonBar(buttons,this);
		profilesByName=new HashMap();
		profileNames=new Vector();
		
		//adding first empty profile
		profilesByName.put("-",new UserProfile(this,-1,"-","EAAC783DBFA1C1112AE4D43EE14F064EE5C32026AC3F842D95EC756A01"));
		// The "-" entry with id -1 stands for having no profile; submit turns it into NULL.
		profileNames.add("-");
		//getting profiles from database
		String profiles = Database.getUserDao().getProfilesXml();
		Document document = CXmlDocumentFactory.createXMLDoc(profiles);
		Node root = document.getFirstChild();
		NodeList children = root.getChildNodes();
		if (children != null) 
		{
			// Each child of the root is read as an element with id, name and content attributes,
			// and id must parse as an int.
			for (int i = 0; i < children.getLength(); i++) 
			{
				Node element = children.item(i);
				String id = element.getAttributes().getNamedItem("id").getNodeValue();
				String name=element.getAttributes().getNamedItem("name").getNodeValue();
				String content=element.getAttributes().getNamedItem("content").getNodeValue();
				profilesByName.put(name,new UserProfile(this,Integer.parseInt(id),name,content));
				profileNames.add(name);
			}
		}
		/*self initialisation */
		/*combo initialisation*/
		selectedProfile=(UserProfile)profilesByName.get(selectedProfileString);
		profileCombo=new JComboBox(profileNames);
		profileCombo.setForeground(IConstantsStyle.COLOR_USER_INPUT_READWRITE_FG);
		profileCombo.setEnabled(editable);
		profileCombo.addActionListener(new ComboSelectionListener2(this));
		/*rights toolbar initialisation and layout setting*/
		long[] tbarLeftButtons=new long[17];
		tbarLeftButtons[6]+=16777216L;
		tbarLeftButtons[11]+=32L;
		tbarLeftButtons[8]+=67108864L;
		tbarLeftButtons[10]+=512L;
		rightsView=new ToolbarPanel(this,tbarLeftButtons);
		// A size of 1 means the XML held no profiles and only the "-" entry exists.
		if (profileNames.size()==1)
		{
			rightsView.getExpandButton().setEnabled(false);
			rightsView.getCollapseButton().setEnabled(false);
		}
		profilePanel=new JPanel();
		profilePanel.setBorder(BorderFactory.createEmptyBorder(10,2,2,2));
		profilePanel.setLayout(new BoxLayout(profilePanel,BoxLayout.LINE_AXIS));
		profilePanel.add(Box.createHorizontalStrut(6));
		profilePanel.add(new JLabel(AppGlobals.terms.getTerm("element.User_profile")));
		profilePanel.add(Box.createHorizontalStrut(4));
		profilePanel.add(profileCombo);
		profilePanel.add(Box.createHorizontalStrut(4));
		// The rights toolbar joins the header row only in editable mode.
		if (editable)
		{
			profilePanel.add(rightsView.getToolbar());
		}
		profilePanel.add(Box.createHorizontalGlue());
		/*display panel initialisation*/
		panel=new JPanel(new BorderLayout());
		panel.setBorder(AppGlobals.panelBorder);
		//rebuilding entire tree
		profileCombo.setSelectedItem(selectedProfile.getName());
	}
	
	/**
	 * Puts all the necessary components on the panel.
	 */
	final void rebuildPanel()
	{
		// Ids -1 (the "-" entry) and 50 get select-all and unselect-all disabled, and every other
		// profile enables them; either button may be null, so each is checked first.
		if ((selectedProfile.getId()==50)||(selectedProfile.getId()==-1))
		{
			if (rightsView.getSelectAllButton()!=null)
			{
				rightsView.getSelectAllButton().setEnabled(false);
			}
			if (rightsView.getUnselectAllButton()!=null)
			{
				rightsView.getUnselectAllButton().setEnabled(false);
			}
		}
		else
		{
			if (rightsView.getSelectAllButton()!=null)
			{
				rightsView.getSelectAllButton().setEnabled(true);
			}
			if (rightsView.getUnselectAllButton()!=null)
			{
				rightsView.getUnselectAllButton().setEnabled(true);
			}
		}
		// A fresh tree is built on every call from configNode, and rights are marked and the tree
		// expanded before the old content is removed from the panel.
		rightsTree= new TreeRefreshListener(this);
		rightsTree.loadTree((short)1,configNode);
		loadRights(selectedProfile.getDescription());
		rightsTree.expandTree();
		CampaignWindowNavigator.showPanel(this, false);
		//rebuilding entire tree
		panel.removeAll();
		panel.add(profilePanel,BorderLayout.NORTH);
		panel.add(rightsTree.getTreePanel(),BorderLayout.CENTER);
		if (showButtons&&(userId!=10))
		{
			panel.add(buttonBar.getPanel(),BorderLayout.SOUTH);
		}
		// repaint and validate follow the removeAll and the adds, so the new children are laid out
		// and drawn.
		panel.repaint();
		panel.validate();
	}
	
	/**
	 * Marks the tree nodes of the rights contained in the given encoded
	 * profile rights.
	 * @param rights - encoded rights of profile
	 */
	private void loadRights(String rights)
	{
		// The rights string is parsed and decoded into a Vector of Integer ids; each id becomes a
		// key of type 21 looked up in the tree's node table, and ids with no node are skipped.
		EncodedRightsParser parser=new EncodedRightsParser(rights);
		RightsIdDecoder engine=new RightsIdDecoder(parser.getRights());
		Vector nodeKeys=engine.getIds();
		Vector nodes=new Vector();
		try
		{
			for (int i=0;i<nodeKeys.size();i++)
			{
				String key=ItemNodeData.getKey((short)21,((Integer)nodeKeys.get(i)).intValue());
				FilteredTreeNode node=(FilteredTreeNode)rightsTree.getNodeTable().get(key);
				if (node!=null)
				{
					nodes.add(node);
				}
			}
		}
		catch (Exception e)
		{
			// A failure during the lookup is only traced; the nodes collected before it are still
			// marked below.
			CTraceUtils.trace((short)1,true,"[disp user rght]  ","Exception "+e.toString()+" thrown while parsing rights !!!");
		}
			// Every node is set to state 1 first, so that only the nodes found for the decoded ids
			// end up in state 2.
			rightsTree.setStateOfAll((short)1);
			rightsTree.setStateOf(nodes,(short)2);
			rightsTree.repaintTree();
	}


	
	public UserProfile getSelectedProfile() 
	{
		return selectedProfile;
	}
	@Override
	public void cancel() {
		// Only traces; the panel and the stored profile are left as they are.
		CTraceUtils.trace((short)3, true, "[disp user rght]  ", "cancel pressed");
	}
	/**
	 * Saves the selected profile for the user.
	 */
	@Override
	public void submit()
	{
		CTraceUtils.trace((short)3,true,"[disp user rght]  ","submit pressed");
		int id=selectedProfile.getId();
		String stringId="";
		// For example, the "-" entry sends setProfile(userId, "NULL"), and a profile with id 7
		// sends "7".
		if (id==-1)
		{
			stringId="NULL";
		}
		else
		{
			stringId=id+"";
		}
		int result=Database.getProfileDao().setProfile(""+userId,stringId);
  	// A negative result from setProfile is treated as an SQL failure and shown in an error dialog;
  	// nothing is retried.
  	if (result<0)
	  {
  	  //Error happened
  	  CUtils.showErrorMessage(panel,
  	                        AppGlobals.terms.getTerm("error.title.Sql_error"),
  	                        AppGlobals.terms.getTerm("error.content.Sql_error"),
  	                        AppGlobals.terms.getTerm("error.resolution.Check_sql_access"),
  	                        JOptionPane.ERROR_MESSAGE);
	  }
	}
	@Override
	public boolean isShowingOnlySelected() 
	{
		return showOnlySelected;
	}
	/**
	 * rebuildPanel is the only method here that assigns rightsTree, so this returns null before it
	 * has run.
	 */
	public TreeRefreshListener getRightsTree()
	{
		return rightsTree;
	}
	@Override
	public TreeBuilder getTreeView() {
		return rightsTree;
	}
	@Override
	public void setShowingOnlySelected(boolean showingOnlySelected) 
	{
		CTraceUtils.trace((short)3,true,"[disp user rght]  ","setting showing only selected nodes to "+showingOnlySelected+"...");
		showOnlySelected = showingOnlySelected;
	}

}
