/*
 * Shows an agent tree for the object in context and saves which agents it runs on. The constructor
 * picks one of two setups from the license table. Without the load-and-stress and agent-pool
 * licenses, it builds the tree with a one-element type list and preselects at most the one agent
 * id found in the stored XML. With either license, it sets the select state of every stored agent
 * found in the tree, along with its instance count and synchronization value, and the agent-pool
 * license also adds a radio group for the execution mode. submit reads the selection back in the
 * same license order, rejects an empty choice, stores the mode if it changed, saves the agents and
 * logs a history entry.
 */
package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.utils.CCalendarUtils;
import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.Border;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Displays and saves the agents assigned to the selected object
 *
 */
public class AgentSchedulePanel extends BasePanel2 implements PanelActions, ControlledPanel {
   /**
    * Built with flags 0L + 1L + 2L, which is 3, with this panel as the target of its buttons; its
    * panel is only laid out when feature 755 is enabled.
    */
   final private ButtonBar buttonBar;
   private final JRadioButton allAgentsButton;
   private final JRadioButton firstAvailableButton;
   /**
    * Mode given at construction, kept so submit writes the mode only when the user changed it.
    */
   private final String initialMode;
   
   protected SelectableTree agentTree;
   /**
    * Set through setShowingOnlySelected and returned by isShowingOnlySelected; it starts false.
    */
   private boolean showOnlySelected = false;

   
   public AgentSchedulePanel(
         BasePanel2 p, 
         String title, 
         FilteredTreeNode agentRoot, 
         Hashtable agentsByKey,
         Hashtable agentsByObjectId,
         Node dbRoot,
         String mode) {
      super(p);
      CTraceUtils.trace((short) 3, true, "[disp sch agt  ]  ", "disp panel list constructed");

      initialMode = mode;
      
      buttonBar = new ButtonBar(0L + 1L + 2L, this);

      ButtonGroup bg = new ButtonGroup();
      allAgentsButton = new JRadioButton(AppGlobals.dictionary.getTerm("label.All_agents"));
      allAgentsButton.setEnabled(true);
      // Mode "1" selects this button and "2" selects the other one; any other value leaves both
      // unselected, and submit then treats the choice as "2".
      allAgentsButton.setSelected(mode.equals("1"));
      bg.add(allAgentsButton);
      firstAvailableButton = new JRadioButton(AppGlobals.dictionary.getTerm("label.First_available_agent_in_the_pool"));
      firstAvailableButton.setEnabled(true);
      firstAvailableButton.setSelected(mode.equals("2"));
      bg.add(firstAvailableButton);
      
      // Two rows, one per radio button, under a titled border; it is added to the layout only when
      // the agent-pool license is present.
      JPanel rbPanel = new JPanel(new GridLayout(2, 1));
      Border titledBorder = BorderFactory.createTitledBorder(" " + AppGlobals.dictionary.getTerm("label.Execute_on") + " ");
      rbPanel.setBorder(titledBorder);
      rbPanel.add(allAgentsButton);
      rbPanel.add(firstAvailableButton);
      
      // Neither license is present: at most one stored agent is preselected.
      if (AppGlobals.validLicenses.get("LOAD_AND_STRESS") == null && AppGlobals.validLicenses.get("AGENTS_POOL") == null) {
	      agentTree = new SelectableTree(this);
	      Vector types = new Vector();
	      types.add(Short.valueOf((short) 24));
	      if (AppGlobals.isFeatureEnabled(755)){
	         agentTree.buildTree((short) 7, types, agentRoot, agentsByKey, agentsByObjectId);
	      } else {
	         agentTree.buildTree((short) 8, types, agentRoot, agentsByKey, agentsByObjectId);
	      }
	      
	      // Stays -1 when the XPath value is not a number, so no agent is preselected; only ids
	      // above zero are looked up.
	      int agentId = -1;
	      try{
	         agentId = Integer.parseInt(CXmlDocumentFactory.getNodeStringValueFromXPath(dbRoot, "agent/@id"));
	      }
	      catch(NumberFormatException e) {}
	      if(agentId > 0){
	         String key = NodeData.keyFor((short) 24, agentId);
	         FilteredTreeNode selectedNode = (FilteredTreeNode) agentTree.getNodesById().get(key);
	         // A key that is not in the tree gives a null node, so the first call throws and the
	         // catch only traces; the tree then opens with nothing selected.
	         try{
	            ((NodeData)selectedNode.getUserObject()).setSelected(true);
	            agentTree.revealNode(selectedNode);
	            agentTree.selectTreeNode(selectedNode);
	         }
	         catch(Exception e){
	            //no matching rights
	            CTraceUtils.trace((short)2, true, "[disp sch agt  ]  ", "object not visible with current access rights");
	         }
	      }
      }else {
	      // Either license is present: the tree build mode depends on feature 755 and on whether
	      // the load-and-stress license is one of them.
	      agentTree = new SelectableTree(this);
	      if(AppGlobals.isFeatureEnabled(755)){
	         if(AppGlobals.validLicenses.get("LOAD_AND_STRESS") != null){
	            agentTree.buildTree((short) 5, agentRoot, agentsByKey, agentsByObjectId);
	         }
	         else{
	            agentTree.buildTree((short) 2, agentRoot, agentsByKey, agentsByObjectId);
	         }
	      }
	      else{
	         if(AppGlobals.validLicenses.get("LOAD_AND_STRESS") != null){
	            agentTree.buildTree((short) 4, agentRoot, agentsByKey, agentsByObjectId);
	         }
	         else{
	            agentTree.buildTree((short) 1, agentRoot, agentsByKey, agentsByObjectId);
	         }
	      }
	      //selects agents according to database data
	      Vector selection = new Vector();
	      Vector agentsInstances = new Vector();
	      Vector agentsSync = new Vector();
	      NodeList agents = CXmlDocumentFactory.getNodeObjListFromXPath(dbRoot, "agent");
	      // Each stored agent element must carry numeric id, nbInstances and synchronization
	      // attributes; they are parsed before the tree lookup, so a missing or non-numeric value
	      // throws whether or not the agent is in the tree.
	      for(int i=0; i<agents.getLength(); i++){
	         Node agent = agents.item(i);
	         String key = NodeData.keyFor((short) 24, Integer.parseInt(agent.getAttributes().getNamedItem("id").getNodeValue()));
	         FilteredTreeNode node = (FilteredTreeNode) agentTree.getNodesById().get(key);
	         int instances =  Integer.parseInt(agent.getAttributes().getNamedItem("nbInstances").getNodeValue());
	         short sync = Short.parseShort(agent.getAttributes().getNamedItem("synchronization").getNodeValue());
	         // Agents absent from the tree are dropped, and the three vectors grow together so
	         // index i in each refers to the same agent. Example: stored agents 5 and 9, with only
	         // 5 in the tree, give one node, one count and one sync value.
	         if(node != null){
	            selection.add(node);
	            agentsInstances.add(instances);
	            agentsSync.add(sync);
	         }
	      }
	      agentTree.setSelectState(selection, (short) 2);
	      agentTree.setNbInstances(selection, agentsInstances);
	      agentTree.setSynchronizations(selection, agentsSync);
	      // Ticks the show-only-selected box and applies it, so the tree opens filtered to the
	      // stored agents.
	      agentTree.getToolbar().getShowOnlySelectedBox().setSelected(true);
	      CampaignWindowNavigator.applyShowOnlySelected(this, true);
	      // Full expansion happens only when the selection is below the configured threshold.
	      if(selection.size() < AppGlobals.treeSettings.getMaxNumberSelectedNodesAutoExpanded()){
	         agentTree.expandAll();
	      }
      }
      
      panel = new JPanel(new BorderLayout());
      panel.setBorder(AppGlobals.panelBorder);
      // The execution-mode radio buttons only appear with the agent-pool license.
      if (AppGlobals.validLicenses.get("AGENTS_POOL") != null) {
      	panel.add(rbPanel, BorderLayout.NORTH);
      }
      panel.add(agentTree.getView(), BorderLayout.CENTER);
      if (AppGlobals.isFeatureEnabled(755)) 
         panel.add(buttonBar.getButtonPanel(), BorderLayout.SOUTH);
   }

   @Override
   public boolean isShowingOnlySelected() {
      return showOnlySelected;
   }
   
   @Override
   public TreeBuilder getTreeView() {
      return agentTree;
   }

   @Override
   public void setShowingOnlySelected(boolean onlySelected) {
      CTraceUtils.trace((short)3, true, "[disp sch agt  ]  ", "setting showing only selected nodes to "+onlySelected+"...");
      showOnlySelected = onlySelected;
   }

   @Override
   public void cancel() {
      CTraceUtils.trace((short) 3, true, "[disp sch agt  ]  ", "cancel pressed");
   }

   @Override
   public void submit() {
      CTraceUtils.trace((short) 3, true, "[disp sch agt  ]  ", "submit pressed");
      
      Hashtable instances;
      Hashtable sync;
      
      // The folder id used by every save call comes from the tree node of the panel's context.
      NodeData folder = (NodeData)context.getTreeNode().getUserObject();
      String folderId = "" + folder.getId();
      instances = new Hashtable();
      sync = new Hashtable();

      // Same license order as the constructor: load-and-stress takes counts and synchronization
      // from the tree, agent pool gives every node from getSelectedNodes one instance and sync 0,
      // and otherwise the single selected agent gets one instance and sync 0.
      if(AppGlobals.validLicenses.get("LOAD_AND_STRESS") != null){
         instances = agentTree.getNbInstances();
         if (instances.size() == 0) {
            CUtils.showErrorMessage(
                  panel,
                  AppGlobals.dictionary.getTerm("error.title.Missing_selection"), 
                  AppGlobals.dictionary.getTerm("error.content._Missing_selection", "element.agent"), 
                  AppGlobals.dictionary.getTerm("error.resolution._Select_item", "element.an_agent", "element.agents"), 
                  JOptionPane.ERROR_MESSAGE);
            return;
         }
         sync = agentTree.getSynchronizations();
         // Both maps must be non-empty; each empty case shows the same missing-selection error and
         // returns before anything is saved.
         if (sync.size() == 0) {
            CUtils.showErrorMessage(
                  panel,
                  AppGlobals.dictionary.getTerm("error.title.Missing_selection"), 
                  AppGlobals.dictionary.getTerm("error.content._Missing_selection", "element.agent"), 
                  AppGlobals.dictionary.getTerm("error.resolution._Select_item", "element.an_agent", "element.agents"), 
                  JOptionPane.ERROR_MESSAGE);
            return;
         }
      }
      else if (AppGlobals.validLicenses.get("AGENTS_POOL") != null) {
      	Vector selection = agentTree.getSelectedNodes((short) 24);
         if (selection.size() == 0) {
            CUtils.showErrorMessage(
                  panel,
                  AppGlobals.dictionary.getTerm("error.title.Missing_selection"), 
                  AppGlobals.dictionary.getTerm("error.content._Missing_selection", "element.agent"), 
                  AppGlobals.dictionary.getTerm("error.resolution._Select_item", "element.an_agent", "element.agents"), 
                  JOptionPane.ERROR_MESSAGE);
            return;
         }
         for(int i=0; i<selection.size(); i++){
         	instances.put(selection.get(i), 1);
         	sync.put(selection.get(i), (short)0);
         }	
      }
      else{
         FilteredTreeNode selectedAgent = agentTree.getSelectedNode();
         if(selectedAgent == null){
            CUtils.showErrorMessage(
                  panel,
                  AppGlobals.dictionary.getTerm("error.title.Missing_selection"), 
                  AppGlobals.dictionary.getTerm("error.content._Missing_selection", "element.agent"), 
                  AppGlobals.dictionary.getTerm("error.resolution._Select_item", "element.an_agent", "element.agents"), 
                  JOptionPane.ERROR_MESSAGE);
            return;
         }
         AgentNodeData node = (AgentNodeData)selectedAgent.getUserObject();
         instances.put(node.getId(), 1);
         sync.put(node.getId(), (short)0);
      }
      if (AppGlobals.validLicenses.get("AGENTS_POOL") != null) {
	      // Any state other than "all agents" selected maps to "2".
	      String mode = allAgentsButton.isSelected() ? "1" : "2";
	 		if (!mode.equals(initialMode)) {
	 			Database.getProfileDao().updateAgentMode(folderId, mode);
	 		}
      }
      // A result of -1 marks a failed save: an SQL error is shown and no history row is written;
      // any other value writes the history row with the current time and user.
      int updt = Database.getUserGroupDao().saveAgents(folderId, instances, sync);
      if(updt != -1){
         Calendar date = Calendar.getInstance();
         Database.getUserGroupDao().insertHistory("25", folderId, CCalendarUtils.calendarToString(date), ""+AppGlobals.currentUserId, "67", "");
         AppGlobals.mainWindow.refresh();
      }
      else{
         CUtils.showErrorMessage(
               panel, 
               AppGlobals.dictionary.getTerm("error.title.Sql_error"), 
               AppGlobals.dictionary.getTerm("error.content.Sql_error"), 
               AppGlobals.dictionary.getTerm("error.resolution.Check_sql_access"), 
               JOptionPane.ERROR_MESSAGE
         );
      }
      AppGlobals.mainWindow.refresh();
   }
}
