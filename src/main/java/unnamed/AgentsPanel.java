/*
 * Builds the agent selection tree shown in the copy-session popup and preselects the agents named
 * in the given XML context. When neither LOAD_AND_STRESS nor AGENTS_POOL is licensed, it builds a
 * filtered tree and selects at most the single agent from agent/@id. Otherwise it builds a full
 * tree and marks each agent element found there, with its instance count and synchronization
 * value. The view always reports showing only selected nodes and ignores requests to change that.
 */
package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class AgentsPanel implements SelectionOnlyView
{
  /**
   * Owns the tree; getPanel and getTreeView both expose this same instance.
   */
  private final AgentTreePanel panel;
  final CopyCampaignSessionPanel popupPanel;

  public JPanel getPanel() { return panel.getComponent(); }
  
  public AgentsPanel(final CopyCampaignSessionPanel popupPanel,
                     FilteredTreeNode tmpRoot,
                     Hashtable allMachinesHT,
                     Hashtable allStationsHT,
                     Node xPathContext)
  {
    this.popupPanel=popupPanel;
    panel=new AgentTreePanel(this);
    if (AppConfig.licensedModules.get("LOAD_AND_STRESS")==null && AppConfig.licensedModules.get("AGENTS_POOL")==null){
      Vector nodeTypes=new Vector();
      nodeTypes.add(Short.valueOf((short)24));
      panel.buildFilteredTree((short)7,nodeTypes,tmpRoot,allMachinesHT,allStationsHT);
      // Stays -1 when parseInt rejects the attribute value, so the agentId>0 test below skips
      // preselection.
      int agentId=-1;
      try{agentId=Integer.parseInt(CXmlDocumentFactory.getNodeStringValueFromXPath(xPathContext,"agent/@id"));}
      catch(NumberFormatException e){}
      if (agentId>0){
        String agentKey=NodeData.buildKey((short)24,agentId);
        FilteredTreeNode currentNode=(FilteredTreeNode)panel.getNodeMap().get(agentKey);        
        // An agent absent from the node map yields a null node, and the resulting exception is
        // only traced, so the popup still opens without a selection.
        try  
        {
          ((NodeData)currentNode.getUserObject()).setSelected(true);
          panel.selectNode(currentNode);
          panel.scrollToNode(currentNode);
        }
        catch (Exception x){CTraceUtils.trace((short)2,true,"[panel cpy sess]  ","object not visible with current access rights");}
      }
    }
    else {
      // When both modules are licensed this branch wins.
      if (AppConfig.licensedModules.get("LOAD_AND_STRESS")!=null){
        panel.buildTree((short)5,tmpRoot,allMachinesHT,allStationsHT);
      }
      else{
        panel.buildTree((short)2,tmpRoot,allMachinesHT,allStationsHT);
      }
      // Three parallel vectors, filled together only for agents found in the map, so index i of
      // each refers to the same agent.
      Vector selectedAgents=new Vector();
      Vector selectedAgentsNbInstances=new Vector();
      Vector selectedAgentsSynchronizations=new Vector();
      NodeList nodes=CXmlDocumentFactory.getNodeObjListFromXPath(xPathContext,"agent");
      for(int i=0;i<nodes.getLength();i++)
      {
        Node node = nodes.item(i);
        // Each agent element must carry numeric id, nbInstances and synchronization attributes;
        // otherwise parsing throws out of the constructor.
        String key=NodeData.buildKey((short)24,Integer.parseInt(node.getAttributes().getNamedItem("id").getNodeValue()));
        FilteredTreeNode obj=(FilteredTreeNode)panel.getNodeMap().get(key);
        int nbInstances=Integer.parseInt(node.getAttributes().getNamedItem("nbInstances").getNodeValue());
        short sync=Short.parseShort(node.getAttributes().getNamedItem("synchronization").getNodeValue());
        if (obj!=null){
          selectedAgents.add(obj);
          selectedAgentsNbInstances.add(nbInstances);
          selectedAgentsSynchronizations.add(sync);
        }
      }
      panel.setSelectState(selectedAgents, (short)2);
      panel.setNbInstances(selectedAgents, selectedAgentsNbInstances);
      panel.setSynchronizations(selectedAgents, selectedAgentsSynchronizations);
      panel.getToolbar().getShowSelectedButton().setSelected(true);
      Navigator.refreshSelection(this,true);
      // For example, with a limit of 50, 49 selected agents are expanded and 50 are not.
      if (selectedAgents.size()<AppConfig.preferences.getMaxNumberSelectedNodesAutoExpanded()){
        panel.expandSelection();
      }
    }
  }

  @Override
  public TreeBuilder getTreeView() {
    return panel;
  }

  @Override
  public boolean isShowingOnlySelected() {
    // Matches the show-selected toggle pressed in the constructor.
    return true;
  }

  @Override
  public void setShowingOnlySelected(boolean showOnlySelected) {
  }

}
