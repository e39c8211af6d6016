/*
 * Builds a panel that moves the agents selected in the main agent tree into one destination
 * folder, and performs the move on submit. The constructor collects the selected nodes of kind 24,
 * lists them in an HTML label and builds a tree of the agent data for picking the destination.
 * onSubmit skips agents whose name already exists in that folder and moves the rest. It then
 * reloads the agent tree, selects the destination and reports skipped and failed items. Submit and
 * cancel both dispose the components and return to the agents view.
 */
package unnamed;

import com.zenrano.xcommon.IConstantsStyle;
import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.awt.BorderLayout;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class MoveAgentPanel extends BasePanel2 implements PanelActions, SelectionOnlyView {
    private final ControlBar buttonPanel;
    private final AgentTreePanel agentTree;
    private final AgentNodeData folderInfo = (AgentNodeData) appTree.getUserObject ();
    /**
     * agentIds and agentNames are filled in step, so index i in both refers to the same agent,
     * stored as strings.
     */
    private final Vector agentIds;
    private final Vector agentNames;

    public MoveAgentPanel(AgentSelection parent) {
        super(parent.getNode());
        buttonPanel = new ControlBar(0L + 1L + 2L, this);
        Vector selectedNodes = AppConfig.mainWindow.getAgentPanel().getTreeView().getSelectedNodes();
        agentIds = new Vector();
        agentNames = new Vector();
	    for (int i=0; i<selectedNodes.size(); i++) {
	        AgentNodeData info = (AgentNodeData) ((FilteredTreeNode) selectedNodes.get(i)).getUserObject();
	        // Only nodes of kind 24 are collected and any other selected node is ignored; if none
	        // match, both vectors stay empty and submit moves nothing.
	        if ((info.getKind() == 24)) {
	            agentIds.add(""+info.getId());
	            agentNames.add(""+info.getName());
	        	}
	    	}
	    // The text starts with an html tag so the JLabel renders the br tags as line breaks
	    // between the intro, the item list and the prompt.
	    JLabel label = new JLabel("<html><body>"
                              + AppConfig.terms.getTerm("label._Move_multiple_items_into_a_single_container", "element.agents", "element.folder") + ".<br><br/>"
	        	+ AppConfig.terms.getTerm("label._about_to_be_moved", "element.Agents") + ":<br/>"
	        	+ NodeData.formatItemList(agentIds, (short) 24) + "<br/><br/>" 
	        	+ AppConfig.terms.getTerm("label.Please_select_a_destination_folder") + ":<br/>"
	        	+ "</body></html>");
	    label.setFont(IConstantsStyle.FONT_NORMAL_PLAIN);
        label.setBorder(AppConfig.panelBorder );
	    agentTree = new AgentTreePanel(this);
	    Vector avKinds = new Vector();
		// The kinds list handed to buildTree holds only kind 3.
		avKinds.add(Short.valueOf((short)3));
		FilteredTreeNode treeRoot = TreeBuilder.buildRoot((short) 3, AppConfig.getAgentTreeData());
        Hashtable nodesHash = new Hashtable();
        Hashtable countsHash = new Hashtable();
        // indexNodes fills both hashtables from the root before buildTree receives them, so this
        // order has to stay.
        TreeBuilder.indexNodes(treeRoot, nodesHash, countsHash);
	    agentTree.buildTree(((short)7), avKinds, treeRoot, nodesHash, countsHash);
        PanelBinder.bind(agentTree, appTree);
        panel = new JPanel(new BorderLayout ());
        panel.setBorder(BorderFactory.createEmptyBorder (2, 2, 2, 2));
        panel.add(label, BorderLayout.NORTH);
	    panel.add(agentTree.getTreeComponent (), BorderLayout.CENTER);
	    panel.add(buttonPanel.getButtonPanel (), BorderLayout.SOUTH);
	    }

	@Override
	public void disposeComponents () {
	    CTraceUtils.trace((short) 3, true, "[panel mov agnt]  ", "disposing all internal components of CPanel_MoveAgent...");
	    agentTree.getTreeComponent ().removeAll();
	    buttonPanel.getButtonPanel ().removeAll();
	    }

	@Override
	public void onCancel () {
	    CTraceUtils.trace((short) 3, true, "[panel mov agnt]  ", "cancel pressed");
	    disposeComponents ();
	    Navigator.showAgentsView();
	    }

	@Override
	public void onSubmit () {
	    CTraceUtils.trace((short) 3, true, "[panel mov agnt]  ", "submit pressed");
	    // newId stays 0 when no node is selected, and the check below treats 0 as no selection, so
	    // a selected node whose id is 0 also gets the missing selection message.
	    int newId = 0;
	    String folderName = "";
	    FilteredTreeNode treeNode = agentTree.getSelectedNode();
	    if (treeNode != null) {
	        AgentNodeData info = (AgentNodeData) treeNode.getUserObject();
	        newId = info.getId();
	        folderName = info.getName();
	        }
	    Vector notMoved = new Vector();
	    Vector failed = new Vector();
	    if (newId != 0) {
		    for (int i=0; i<agentIds.size(); i++) {
	    		// An agent goes to notMoved when table_agent already has a row with its name in
	    		// the destination folder_id, and no move is tried for it. Otherwise a negative
	    		// result from moveAgent marks it as failed. Example: moving "A" into folder 12,
	    		// where an "A" already exists, puts A's id in notMoved.
	    		if (DaoRegistry.getUserDao().countRows("table_agent", "agent_name", (String) agentNames.get(i), "folder_id", ""+newId) > 0) notMoved.add(agentIds.get(i));
	    		else if (DaoRegistry.getProfileDao().moveAgent((String) agentIds.get(i), ""+newId) < 0) failed.add(agentIds.get(i));
	    		}
		    // The reload runs after every move so the node map holds the new layout before the
		    // destination is looked up by its item path and selected.
		    AppConfig.mainWindow.reloadAgents();
		    String itemPath = NodeData.getItemPath(((short)3), newId);
		    FilteredTreeNode des = (FilteredTreeNode) AppConfig.getAgentNodeMap ().get (itemPath);
		    AppConfig.mainWindow.getAgentPanel().getTreeView().selectNode(des);
		    // Name clashes and SQL failures are reported in separate dialogs, a warning and an
		    // error, and both can appear after the same submit.
		    if (notMoved.size() > 0){
		        CUtils.showErrorMessage(panel, 
			            AppConfig.terms.getTerm("error.title.Operation_impossible"), 
			            AppConfig.terms.getTerm("error.content._Following_items_not_moved_name", "element.some_agents", NodeData.formatItemList(notMoved, (short) 24)),
			            AppConfig.terms.getTerm("error.resolution._Rename_and_move", "element.agents"),
			            JOptionPane.WARNING_MESSAGE);
		    	}
		    if (failed.size() > 0) {
		        CUtils.showErrorMessage(panel, 
			            AppConfig.terms.getTerm("error.title.Sql_error"), 
			            AppConfig.terms.getTerm("error.content.Sql_error"), 
			            AppConfig.terms.getTerm("error.resolution.Check_sql_access"), 
			            JOptionPane.ERROR_MESSAGE);
		    	}
		    }
		else {
            CUtils.showErrorMessage(panel, 
                    AppConfig.terms.getTerm("error.title.Missing_selection"), 
                    AppConfig.terms.getTerm("error.content._Missing_selection", "element.folder"), 
                    AppConfig.terms.getTerm("error.resolution._Select_item", "element.a_folder", "element.agents"), 
                    JOptionPane.ERROR_MESSAGE);
            }
	    	
	    // This runs after both branches, so even a missing selection closes the panel after the
	    // error is shown.
	    disposeComponents ();
	    Navigator.showAgentsView();
	    }
	
	@Override
	public TreeBuilder getTreeView() {
	    return agentTree;
	    }
	
	@Override
	public boolean isShowingOnlySelected() {
	    // Always reports false, and the setter below ignores its argument.
	    return false;
	    }
	
	@Override
	public void setShowingOnlySelected(boolean showingOnlySelected) { }
	
    public ControlBar getControlBar() {
        return buttonPanel;
    }

	}
