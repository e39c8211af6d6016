/*
 * Lets the user pick a destination folder and at least one user group, then copies into that
 * folder and grants the groups access to each copy. The constructor builds a folder tree whose
 * type follows kind and a user group tree, and shows them as two tabs above a cancel/submit bar.
 * onSubmit checks both selections, runs CampaignSessionCopier.copySessions, writes access rights
 * for each returned id, and then switches the navigator to the tab matching kind to select the
 * first copy. Past the two selection checks, onSubmit ends like onCancel: it empties the panel's
 * components and returns to the home view.
 */
package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.awt.BorderLayout;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Panel to choose the destination folder and the user groups when copying items
 */
public class CopyTestPanel extends BasePanel2 implements PanelActions,
	ControlledPanel {

    /**
     * Cancel/submit bar whose button panel is emptied by clearComponents.
     */
    private final     ButtonBar           buttons;
    /**
     * Destination folder tree: its class depends on kind, its view is the first tab, and its
     * selected node is the copy target.
     */
    private TreeBuilder          selector;
    // indicates selected tree (i.e. folder type) and kind of nodes to copy
    private final     short               kind;
    /**
     * Tree of user groups whose checked ids (type 33) receive access rights on each copied item.
     */
    private final     UserGroupSelector   userGroupSelector;

    /**
     * @param fn holder of the context node
     * @param kind type of the tree the destination folder is chosen from
     */
    public CopyTestPanel(FolderNode2 fn, short kind) {
	super(fn.getNode());
	this.kind           = kind;
	// cancel and submit buttons
	buttons        = new ButtonBar(1L + 2L,
					    this);
	// treetypes holds the node type codes passed to buildFilteredTree; r and v are fresh tables
	// that indexNodes fills from the root before the tree is built.
	Vector treetypes=new Vector();
	Hashtable r=null;
	Hashtable v=null;

	FilteredTreeNode node;
	// Each case builds a root of type kind from the matching AppContext source, indexes it and
	// builds the filtered tree; kinds 2, 4 and 5 pass types 1 and 3 (with first argument 4, 2 and
	// 2), while kind 7 passes 2 and 3 with first argument 5 and two extra -1 arguments.
	switch (kind) {
	case 2:
	    selector=new TreeModel(this);
	    treetypes.add(Short.valueOf((short) 1));
	    treetypes.add(Short.valueOf((short) 3));
	    node=TreeBuilder.createRoot((short) 2,
				      AppContext.getSource2());
	    r=new Hashtable();
	    v=new Hashtable();
	    TreeBuilder.indexNodes(node,r,v);
	    ((TreeModel)selector).buildFilteredTree(
					(short) 4,
					treetypes, node,r,v);
	    break;
	case 4:
	    selector=new CoverageTreePanel(this);
	    treetypes.add(Short.valueOf((short) 1));
	    treetypes.add(Short.valueOf((short) 3));
	    node=TreeBuilder.createRoot((short) 4,
				      AppContext.getSource4());
	    r=new Hashtable();
	    v=new Hashtable();
	    TreeBuilder.indexNodes(node,r,v);
	    ((CoverageTreePanel)selector).buildFilteredTree(
					(short) 2,
					treetypes, node,r,v);
	    break;
	case 5:
	    selector=new EditTree(this);
	    treetypes.add(Short.valueOf((short) 1));
	    treetypes.add(Short.valueOf((short) 3));
	    node=TreeBuilder.createRoot((short) 5,
				      AppContext.getSource5());
	    r=new Hashtable();
	    v=new Hashtable();
	    TreeBuilder.indexNodes(node,r,v);
	    ((EditTree)selector).buildFilteredTree(
					(short) 2,
					treetypes, node,r,v);
	    break;
	case 7:
	    selector=new DialogHost(this);
	    treetypes.add(Short.valueOf((short) 2));
	    treetypes.add(Short.valueOf((short) 3));
	    node=TreeBuilder.createRoot((short) 7,
				      AppContext.getSource7());
	    r=new Hashtable();
	    v=new Hashtable();
	    TreeBuilder.indexNodes(node,r,v);
	    ((DialogHost)selector).buildFilteredTree(
					(short) 5,
					(short) -1,
					(short) -1, treetypes,node,r,v);
	    break;
	default:
	    break;
	}

	// user group selector and label
	node=TreeBuilder.createRoot((short) 1,
				      AppContext.getSource1());
	r=new Hashtable();
	v=new Hashtable();
	TreeBuilder.indexNodes(node,r,v);
	userGroupSelector=new UserGroupSelector(this,node,r,v);
	JLabel linfo=new JLabel(AppContext.dictionary.getTerm("warning.content.select_usergroup_you_belong_to",
							       "element.the_folder"));
	linfo.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
	JPanel groupsPanel=new JPanel(new BorderLayout());
	groupsPanel.add(linfo,BorderLayout.NORTH);
	groupsPanel.add(userGroupSelector.getPanel(),BorderLayout.CENTER);

	// the editor tree tabbed panel
	JTabbedPane tabs=new JTabbedPane();
	tabs.setBorder(AppContext.tabBorder);
	// The destination tab is added first, so JTabbedPane selects it and the panel opens on the
	// folder tree; the group tab follows without an icon.
	tabs.addTab(AppContext.dictionary.getTerm("label.Destination_folder"),
		    IconLoader.load("EXCLAMATION"),
		    selector.getView(),
		    AppContext.dictionary.getTerm("tooltip.item._set",
						  "label.the_destination_folder"));
	tabs.addTab(AppContext.dictionary.getTerm("element.User_groups"),
		    null,
		    groupsPanel,
		    AppContext.dictionary.getTerm("tooltip.item._set",
						  "element.the_user_groups"));

	// set up main panel
	mainPanel=new JPanel(new BorderLayout());
	mainPanel.setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
	mainPanel.add(tabs,BorderLayout.CENTER);
	mainPanel.add(buttons.getButtonPanel(),BorderLayout.SOUTH);

    }


    @Override
    public void clearComponents() {
	CTraceUtils.trace((short) 3,true,"[panel cpy test]  ",
			  "disposing all internal components of CPanel_CopyTest...");
	// Removes every child of the selector view and the button panel; onCancel and onSubmit call it
	// just before the home view replaces this panel.
	selector.getView().removeAll();
	buttons.getButtonPanel().removeAll();
    }

    /**
     * kill context components
     *
     */
    @Override
    public void onCancel() {
	CTraceUtils.trace((short) 3,true,"[panel cpy test]  ",
			  "cancel pressed");
	// Nothing is copied or stored on cancel.
	clearComponents();
	// go back home
	CampaignWindowNavigator.showHome();
    }

    /**
     * Get the chosen folder 
     *
     */
    @Override
    public void onSubmit() {
	CTraceUtils.trace((short) 3,true,"[panel cpy test]  ",
			  "submit pressed");
	// With no node selected an error is shown and the method returns with the panel still open, so
	// nothing is cleared.
	FilteredTreeNode       n=(FilteredTreeNode)selector.getSelectedNode();
	if (n==null) {
	    // The resolution text names what the folder tree holds: kind 2 gives suts, 4 requirements,
	    // 5 specifications, and any other kind, 7 included, tests.
	    CUtils.showErrorMessage(mainPanel,
				    AppContext.dictionary.getTerm("error.title.Missing_selection"),
				    AppContext.dictionary.getTerm("error.content._Missing_selection",
								  "element.folder"),
				    AppContext.dictionary.getTerm("error.resolution._Select_item",
								  "element.a_folder",
								  (kind == 2) ? "element.suts" : (kind == 4) ? "element.requirements"
								  : (kind == 5) ? "element.specifications" : "element.tests"),
				JOptionPane.ERROR_MESSAGE);
	    return;
	} 

	// get chosen usergroups
	Vector               groups=userGroupSelector.getTreeView().getSelectedIds((short) 33);
	if (groups.size()==0) {
	    CUtils.showErrorMessage(mainPanel,
				    AppContext.dictionary.getTerm("error.title.Missing_selection"),
				    AppContext.dictionary.getTerm("error.content._Missing_selection",
								  "element.user_group"),
				    AppContext.dictionary.getTerm("error.resolution._Select_item",
										   "element.a_user_group",
										   "element.users"),
				JOptionPane.ERROR_MESSAGE);
	    return;
	}

	// An id of 0 skips the copy but still falls through to clearing the panel and going home.
	NodeData fn=(NodeData)n.getUserObject();
	// a node id of 0 is not a valid target
	if (fn.getId()!=0) {
	    // copy into the chosen folder
	    WaitCursorManager.setWaiting(true,mainPanel);
	    // The wait cursor brackets the copy; copySessions returns the ids of the new items, and an
	    // empty result is reported as an SQL error.
	    Vector insertedIds=CampaignSessionCopier.copySessions(this,appTree,fn,kind);
	    WaitCursorManager.setWaiting(false,mainPanel);
	    if (insertedIds.size()>0) {
		//
		// assign users
		//
		if (groups.size()>0) {
		    // Access rights are written for every inserted id even after a mismatch; error records
		    // whether any call returned a count different from the number of groups, so one
		    // message covers all items. Example: 2 groups and 3 copies make 3 calls, each expected
		    // to return 2.
		    boolean error=false;
		    for(int i=0;i<insertedIds.size();i++) {
			int insertedId=((Integer)insertedIds.elementAt(i)).intValue();
			int num=Database.getUserGroupDao().insertAccessRights(groups, ""+insertedId);
			if (num!=groups.size()) error=true;
		    }
		    if (error) {
			CUtils.showErrorMessage(mainPanel,
						AppContext.dictionary.getTerm("error.title.Sql_error"),
						AppContext.dictionary.getTerm("error.content.Sql_error"),
						AppContext.dictionary.getTerm("error.resolution.Check_sql_access"),
						JOptionPane.ERROR_MESSAGE);
			CTraceUtils.trace((short) 1,true,"[panel crt sess]  ",
					  "number of inserted access rights different from "+groups.size() +" !!!");
		    }
		}
		//////////////////////////////////////
		// set focus on new node
		//////////////////////////////////////
		// key of the first copied node
		String key=NodeData.makeKey((short) 3,
					      ((Integer)insertedIds.firstElement()).intValue());
		// show the matching tab and select the new node
		FilteredTreeNode node;
		// Only the first copy is focused: its key uses node type 3, each kind switches to its own
		// navigator tab and looks the key up in that tab's node index, and nothing is selected
		// when the node is not found.
		switch (kind) {
		case 2:
		    AppContext.navigator.showTab1();
		    node=(FilteredTreeNode) AppContext.getRoleNodes().get(key);
		    if (node!=null)
			TreeNodeSelector.select(AppContext.navigator.getTab1().getTreeView(),node);
		    break;
		case 4:
		    AppContext.navigator.showTab2();
		    node=(FilteredTreeNode) AppContext.getProfileNodes().get(key);
		    if (node!=null)
			TreeNodeSelector.select(AppContext.navigator.getTab2().getTreeView(),node);
		    break;
		case 5:
		    AppContext.navigator.showTab3();
		    node=(FilteredTreeNode) AppContext.getTestNodes().get(key);
		    if (node!=null)
			TreeNodeSelector.select(AppContext.navigator.getTab3().getTreeView(),node);
		    break;
		case 7:
		    AppContext.navigator.showTab4();
		    node=(FilteredTreeNode) AppContext.getObjectNodes().get(key);
		    if (node!=null)
			TreeNodeSelector.select(AppContext.navigator.getTab4().getTreeView(),node);
		    break;
		default:
		    break;
		}
	    } else {
		CUtils.showErrorMessage(mainPanel,
					AppContext.dictionary.getTerm("error.title.Sql_error"),
					AppContext.dictionary.getTerm("error.content.Sql_error"),
					AppContext.dictionary.getTerm("error.resolution.Check_sql_access"),
					JOptionPane.ERROR_MESSAGE);
	    }
	} else { // no proper folder is set as target
	    CTraceUtils.trace((short) 1,true,"[panel cpy test]  ",
			      "chosen node is not a valid target");
	}
	// Reached on every path past the two selection checks, including an id of 0 and a failed copy.
	clearComponents();
	// go back home
	CampaignWindowNavigator.showHome();

    }

    // this panel does not support filter-out of unselected nodes
    @Override
    public TreeBuilder getTreeView() { return selector; }
    @Override
    public boolean isShowingOnlySelected() {return false;}
    @Override
    public void setShowingOnlySelected(boolean b) {}
    public ButtonBar getButtons() {return buttons;}
}
