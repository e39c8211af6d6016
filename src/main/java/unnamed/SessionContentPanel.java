/*
 * Shows a session's test tree together with agent and instance choosers, and fills the tree with
 * results for the chosen pair. The constructor takes the session info and project id from the host
 * screen and turns the agents XML into parallel lists of ids, names and instance numbers. It also
 * builds the DialogHost tree and marks the tests recorded in the booklist as selected.
 * refreshResults queries results for the cycle, agent and instance, maps each test found in the
 * tree to its status and defect count, and hands both maps to the tree.
 */
package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SessionContentPanel extends BasePanel2  implements PanelActions, ControlledPanel {

   protected    DialogHost          tree;
   private      boolean              showingOnlySelected = false;
   private final ElementInfo          sessionInfo;

   final         JComboBox            agentCombo;
   final         JComboBox            instanceCombo;
   /**
    * Package-private, and aligned by index with agentNames and instanceIndexes.
    */
   final         Vector               agentIds;
   private final Vector               agentNames;

   final         Vector               instanceIndexes;

   private final int                  projectId;
   private final int                  cycleId;
   /**
    * Hold the last agent id and instance index given to refreshResults; both are 0 until it runs.
    */
   private       int                  selectedFrom;
   private       int                  selectedTo;


   public SessionContentPanel(BasePanel2 treeHost, String title, FilteredTreeNode sourceRoot, Hashtable inputStatusMap, Hashtable defectMap, Node booklist_contentsNode, Node sessionAgentsNode) {
      // build all user-selected children of the given session

      super(treeHost);

      CTraceUtils.trace((short) 3,true,"[disp sess cont]  ","disp panel list constructed");

      this.sessionInfo     = (ElementInfo)treeHost.getNode().getUserObject();

      this.cycleId   = sessionInfo.getCycleId();
      // The host must be a CopySessionContext; its project id arrives as a string, and a
      // non-numeric value throws NumberFormatException.
      this.projectId = Integer.parseInt(((CopySessionContext)treeHost).getProjectId());

      this.agentIds    = new Vector();
      this.agentNames  = new Vector();
      this.instanceIndexes = new Vector();

      NodeList agentNodes = CXmlDocumentFactory.getNodeObjListFromXPath(sessionAgentsNode, "agent");

      // agentIndex here is the position in the node list, not the id attribute. agentIds, agentNames
      // and instanceIndexes are filled in the same order, so one index addresses all three. A
      // missing attribute throws a NullPointerException.
      for (int agentIndex = 0; agentIndex < agentNodes.getLength(); agentIndex++) {

         Node agentNode = agentNodes.item(agentIndex);
         agentIds.add(Integer.valueOf(Integer.parseInt(agentNode.getAttributes().getNamedItem("id").getNodeValue())));
         agentNames.add(agentNode.getAttributes().getNamedItem("name").getNodeValue());

         // An nbInstances of 3 gives the list [0, 1, 2], while 0 or less gives an empty list for
         // that agent.
         int nbInstances = Integer.parseInt(agentNode.getAttributes().getNamedItem("nbInstances").getNodeValue());
         Vector v = new Vector();
         for (int i = 0; i < nbInstances; i++) {
            v.add(Integer.valueOf(i));
         }
         instanceIndexes.add(v);

      }

      // The combo lists names in the same order as agentIds, so a combo index picks the matching
      // id and instance list.
      this.agentCombo    = new JComboBox(agentNames);
      // Starts empty, since nothing in this constructor fills it.
      this.instanceCombo = new JComboBox();

      JPanel comboPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));

      comboPanel.add(new JLabel(AppContext.terms.getTerm("element.Agent")));
      comboPanel.add(agentCombo);

      comboPanel.add(Box.createHorizontalStrut(6));

      comboPanel.add(new JLabel(AppContext.terms.getTerm("element.Instance")));
      comboPanel.add(instanceCombo);
      comboPanel.add(Box.createHorizontalGlue());

      this.tree = new DialogHost(this);
      tree.buildTree((short) 10, (short) 11, (short) 7, sourceRoot, inputStatusMap, defectMap);

      // select the nodes that have been selected at copy

      Vector v = new Vector();
      NodeList nodes = CXmlDocumentFactory.getNodeObjListFromXPath(booklist_contentsNode, "object");

      for (int i=0; i< nodes.getLength(); i++) {
         Node n = nodes.item(i);
         // Booklist objects are looked up under kind 6 keys, and ids missing from the tree's node
         // map are dropped without notice.
         String key = NodeData.createKey((short) 6, Integer.parseInt(n.getAttributes().getNamedItem("id").getNodeValue()));
         FilteredTreeNode node = (FilteredTreeNode)tree.getNodeMap().get(key);
         if (node != null) {
            v.add(node);
         }
      }

      tree.selectNodes(v, (short) 2);

      // The listeners are registered first so that the initial choice of agent 0 goes through them
      // like a user's choice; with no agents, nothing is chosen.
      this.instanceCombo.addActionListener(new InstanceComboListener(this));
      this.agentCombo.addActionListener(new AgentComboListener(this));
      if (agentCombo.getItemCount()>0) {
         agentCombo.setSelectedIndex(0);
      }

      CampaignWindowNavigator.activate(this, true);

      // The limit is compared with the number of selected nodes, not with the tree's size; for
      // example, 12 selected nodes against a limit of 50 expand the tree.
      if (v.size()<AppContext.config.getMaxNumberSelectedNodesAutoExpanded()) {
         tree.expandTree();
      }

      TreeNodeSelector.restoreSelection(tree, tree.getSelectionPath());

      panel = new JPanel(new BorderLayout());

      panel.setBorder(AppContext.panelBorder);
      panel.add(comboPanel, BorderLayout.NORTH);
      panel.add(tree.getView(), BorderLayout.CENTER);

   }

   public void refreshResults(int agentId, int instanceIndex) {
      // rebuild the tree with the applicable result information for the current agent and instance

      selectedFrom = agentId;
      selectedTo   = instanceIndex;

      // The tree is given the agent, the instance and display mode 6 before the statuses arrive.
      tree.setSelectedFrom(agentId);
      tree.setSelectedTo(instanceIndex);
      tree.setDisplayMode((short) 6);

      // The query returns an XML string for this cycle, agent and instance, and its first child is
      // the root that holds the test elements.
      Node result_contentsNode = CXmlDocumentFactory.createXMLDoc(
                                    Database.getUserDao().queryXml("" + sessionInfo.getCycleId(),
                                                     "" + agentId,
                                                     "" + instanceIndex)).getFirstChild();

      Hashtable statusMap = new Hashtable();
      Hashtable defectMap = new Hashtable();
      FilteredTreeNode firstLeaf = null;

      NodeList testNodes = CXmlDocumentFactory.getNodeObjListFromXPath(result_contentsNode, "test");
      for (int j=0; j< testNodes.getLength(); j++) {

         Node testNode = testNodes.item(j);
         // Uses the same kind 6 keys as the booklist, so result rows and tree nodes are matched on
         // test id; results for tests absent from the tree are ignored.
         String key = NodeData.createKey((short) 6,
                                           Integer.parseInt(testNode.getAttributes().getNamedItem("id").getNodeValue()));
         // A non-numeric status or defect count throws NumberFormatException, which ends the
         // refresh before the tree is updated.
         Short status = Short.parseShort(testNode.getAttributes().getNamedItem("status").getNodeValue());
         int nbDefects = Integer.parseInt(testNode.getAttributes().getNamedItem("nbDefects").getNodeValue());

         FilteredTreeNode node = (FilteredTreeNode)tree.getNodeMap().get(key);
         if (node != null) {
            statusMap.put(node, status);
            defectMap.put(node, nbDefects);
            if (firstLeaf == null) {
               firstLeaf = node;
            }
         }
      }
      // Both maps are keyed by tree node, and statusMap's size, which is the count of matched
      // tests, drives the auto-expand check below.
      tree.setStatuses(statusMap);
      tree.setDefectCounts(defectMap);
      CampaignWindowNavigator.activate(this, true);

      // if few enough nodes are selected, expand the child nodes

      if (statusMap.size() < AppContext.config.getMaxNumberSelectedNodesAutoExpanded()) {
         tree.expandTree();
      }

      TreeNodeSelector.restoreSelection(tree, tree.getSelectionPath());

   }

   @Override
   public boolean isShowingOnlySelected() {
      return showingOnlySelected;
   }

   /** The session screen holding this tab (LinkedDefectsPanel). */
   public CopySessionContext getOwner() {
      return (CopySessionContext) owner;
   }

   public DialogHost getTree() {
      return tree;
   }

   @Override
   public TreeBuilder getTreeView() {
      return tree;
   }

   public int getProjectId() {
      return projectId;
   }

   public int getCycleId() {
      return cycleId;
   }

   public int getSelectedFrom() {
      return selectedFrom;
   }

   public int getSelectedTo() {
      return selectedTo;
   }

   @Override
   public void setShowingOnlySelected(boolean value) {
      CTraceUtils.trace((short) 3,true,"[disp sess cont]  ","setting showing only selected nodes to " + value + "...");
      // Only stores the flag that isShowingOnlySelected reports.
      showingOnlySelected = value;
   }



}
