/*
 * Shows a tree of users with the users listed in an XML node pre-checked, and on submit adds the
 * checked users as members of the context node through the user group DAO. The owning context's
 * class sets kind to 1, 2 or 3, and kind picks the tree mode, whether the submit/cancel bar
 * appears, which DAO call runs and where the context node is looked up afterwards. Each kind is
 * tied to one feature flag: when it is on, the tree is built in mode 3 and the bar is shown,
 * otherwise mode 8 is used and no bar is added.
 */
package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.awt.BorderLayout;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Panel to list assignable users
 */
public class UserSelectionPanel extends BasePanel2 implements PanelActions, ControlledPanel { 

    /**
     * Stays -1 for any other context class; the tree is then not built and submit returns without
     * writing.
     */
    short          kind = -1;
    ButtonBar buttons;
    protected TreeSelectionPanel  tree;
    /**
     * Only stored here and by the setter.
     */
    private boolean              showOnlySelected=false;

    /**
     * Display list of all user nodes, pre-selecting the users listed in usersXml
     *
     * @param context owning context
     * @param selTitle selection title
     * @param xroot tree root
     * @param leaves node index
     * @param xroots root node index
     * @param usersXml nodes to show as pre-selected
     */
    public UserSelectionPanel(BasePanel2 context, String selTitle, FilteredTreeNode xroot, Hashtable leaves, Hashtable xroots, Node usersXml){
	super(context);
	
	CTraceUtils.trace((short) 3,true,"[disp sess cc  ]  ",
			  "disp panel list constructed");
	// cancel and submit buttons
	buttons=new ButtonBar(1L + 2L,this);

	// user tree
	tree=new TreeSelectionPanel(this);
	// Flags 733, 763 and 821 belong to kinds 1, 2 and 3 and are checked again below to decide on
	// the button bar.
	if (context instanceof CopySessionContext) { 
	    kind=1;
	    if(AppContext.isFeatureEnabled(733))
		tree.buildTree((short) 3,xroot,leaves,xroots);
	    else
		tree.buildTree((short) 8,xroot,leaves,xroots);
	} else if (context instanceof ObjectPropertiesPanel) {
	    kind=2;
	    if(AppContext.isFeatureEnabled(763))
		tree.buildTree((short) 3,xroot,leaves,xroots);
	    else 
		tree.buildTree((short) 8,xroot,leaves,xroots);
	} else if (context instanceof TestPlanDialog) {
	    kind=3;
	    if(AppContext.isFeatureEnabled(821))
		tree.buildTree((short) 3,xroot,leaves,xroots);
	    else 
		tree.buildTree((short) 8,xroot,leaves,xroots);

	}
	Vector userNodes=new Vector();	
	// Each user element's id becomes a type 12 key; ids with no node in the tree are skipped, and
	// a non-numeric id throws NumberFormatException.
	NodeList nl=CXmlDocumentFactory.getNodeObjListFromXPath(usersXml,"user");	
	for(int i=0;i<nl.getLength();i++){
	    Node userXml=nl.item(i);
	    int uid=Integer.parseInt(userXml.getAttributes().
				     getNamedItem("id").getNodeValue());
	    String key=NodeData.makeKey((short) 12,uid);
	    FilteredTreeNode aUser=(FilteredTreeNode)tree.getNodeMap().get(key);	    	    
	    if (aUser!=null) {userNodes.add(aUser);}
	}

	// The found nodes are checked with mode 2, the show-only box is ticked, and the panel is
	// registered with the navigator.
	tree.selectNodes(userNodes,(short) 2);
	tree.getFilters().getShowOnlyBox().setSelected(true);
	CampaignWindowNavigator.registerPanel(this,true);
	
	// The first level is expanded only when fewer users are pre-selected than the configured
	// maximum; with a maximum of 50, 49 users expand and 50 do not.
	if(userNodes.size()<AppContext.settings.getMaxNumberSelectedNodesAutoExpanded())
	    tree.expandFirstLevel();
	// main panel
	panel=new JPanel(new BorderLayout());
	panel.setBorder(AppContext.sectionBorder);
	panel.add(tree.getView(),BorderLayout.CENTER);
	
	// button panel only when the matching feature is enabled
	if( (kind==1 && AppContext.isFeatureEnabled(733)) || 
	    (kind==2 && AppContext.isFeatureEnabled(763)) || 
	    (kind==3 && AppContext.isFeatureEnabled(821)) )
	    panel.add(buttons.getButtonPanel(),BorderLayout.SOUTH);
    }	


    @Override
    public boolean isShowingOnlySelected() {
	return showOnlySelected;
    }

    @Override
    public TreeBuilder getTreeView() {
	return tree;
    }

    @Override
    public void setShowingOnlySelected(boolean b) {
	CTraceUtils.trace((short) 3,true,"[disp sess cc  ]  ",
			  "setting showing only selected nodes to "+b+"...");
	showOnlySelected=b;
    }

    @Override
    public void cancel() {
	// Only traces; no state changes and no database call.
	CTraceUtils.trace((short) 3,true,"[disp def usr  ]  ",
			  "cancel pressed");
    }

    /**
     * Add the selected users to the context node
     */
    @Override
    public void submit() {
	CTraceUtils.trace((short) 3,true,"[disp def usr  ]  ",
			  "submit pressed");
	// The context node's id, as a string, is the target; the checked type 12 ids are the users to
	// add.
	NodeData fn=(NodeData)context.getNode().getUserObject();
	String           fsid="" + fn.getId();
	Vector selusers=tree.getSelectedIds((short) 12);

	// Database update
	int num=-1;
	switch (kind) {
	case 1: num=Database.getUserGroupDao().addUserGroupMembers(selusers,fsid);break;
	case 2: num=Database.getUserGroupDao().addRoleMembers(selusers,fsid);break;
	case 3: num=Database.getUserGroupDao().addObjectMembers(selusers,fsid);break;
	default: return;
	}
	// A count different from the selection is reported, but the refresh below still runs; e.g. 3
	// users selected and 2 rows added shows the error. A result of -1 skips this and reaches the
	// error in the else branch.
	if (num!=-1 && num!=selusers.size()) { // database update failed
	    CUtils.showErrorMessage(panel,
				    AppContext.dictionary.getTerm("error.title.Sql_error"),
				    AppContext.dictionary.getTerm("error.content.Sql_error"),
				    AppContext.dictionary.getTerm("error.resolution.Check_sql_access"),
				JOptionPane.ERROR_MESSAGE);
	} 
	if (num!=-1) {
	    
	    // look up the context node in its tree
	    String key;
	    FilteredTreeNode n;
	    // The context node is looked up again: kind 1 with type 9 and kind 2 with type 25 in the
	    // user node index, kind 3 with type 10 in the group node index; a missing node is reported
	    // as an SQL error.
	    switch (kind) {
	    case 1:
		key=NodeData.makeKey((short) 9,Integer.parseInt(fsid));
		n=(FilteredTreeNode) AppContext.getUserNodes().get(key);
		AppContext.navigator.getUserTab().getTreeView();
		break;
	    case 2:
		key=NodeData.makeKey((short) 25,Integer.parseInt(fsid));
		n=(FilteredTreeNode) AppContext.getUserNodes().get(key);
		AppContext.navigator.getUserTab().getTreeView();
		break;
	    case 3: 
		key=NodeData.makeKey((short) 10,Integer.parseInt(fsid));
		n=(FilteredTreeNode) AppContext.getGroupNodes().get(key);
		AppContext.navigator.getGroupTab().getTreeView();
		break;
	    default:
		return;
	    }
	    if (n==null) {
		// the tree node could not be retrieved
		CUtils.showErrorMessage(panel,
					AppContext.dictionary.getTerm("error.title.Sql_error"),
					AppContext.dictionary.getTerm("error.content.Sql_error"),
					AppContext.dictionary.getTerm("error.resolution.Check_sql_access"),
					JOptionPane.ERROR_MESSAGE);
		return;
	    }
	    // Re-ticks the show-only box and registers the panel again, as the constructor does.
	    tree.getFilters().getShowOnlyBox().setSelected(true);
	    // update tree
	    CampaignWindowNavigator.registerPanel(this,true);
	} else {
	    CUtils.showErrorMessage(panel,
				    AppContext.dictionary.getTerm("error.title.Sql_error"),
				    AppContext.dictionary.getTerm("error.content.Sql_error"),
				    AppContext.dictionary.getTerm("error.resolution.Check_sql_access"),
				JOptionPane.ERROR_MESSAGE);	    
	}
    }


}
