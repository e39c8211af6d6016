/*
 * Shows a tree view limited to the nodes whose ids are listed as "object" children of an XML node.
 * The constructor builds the dialog host, maps each id to a node key, and selects the nodes it
 * finds. It then ticks the tree's check box and opens the view. The view always reports that it
 * shows only selected nodes.
 */
package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class SelectedNodesPanel implements RequirementListener
{
  private final DialogHost dialogHost;
  private FilteredTreeNode selectedNode;
  final TreeHost host;
  
  public SelectedNodesPanel( TreeHost host, FilteredTreeNode rootNode, Hashtable htNodes, Hashtable htNodeLabels, Node simpleNode )
  {
    this.host = host;
    dialogHost = new DialogHost( this );
    dialogHost.init( (short)3, (short)-1, (short)-1, rootNode, htNodes, htNodeLabels );
    
    // collect the tree nodes matching the "object" ids listed in the XML node
    Vector nodesToShow = new Vector();
    NodeList nlObjects = CXmlDocumentFactory.getNodeObjListFromXPath( simpleNode, "object" );
    for( int i = 0;i < nlObjects.getLength();i++ ) {
      String idStr = nlObjects.item( i ).getAttributes().getNamedItem( "id" ).getNodeValue();
      // Ids become node keys with type 6. A non-numeric id makes Integer.parseInt throw
      // NumberFormatException, and ids with no node in the map are skipped.
      String currentObjectKey = NodeData.buildKey( (short)6, Integer.parseInt( idStr ) );
      FilteredTreeNode currentNode = (FilteredTreeNode)dialogHost.getNodeMap().get( currentObjectKey );
      if( currentNode != null )
        nodesToShow.add( currentNode );
    }
    dialogHost.setSelectedNodes( nodesToShow, (short)2 );
    dialogHost.getTree().getCheckBox().setSelected( true );
    // The view opens before any refresh. The refresh runs only when the count is strictly below
    // the configured maximum: with a maximum of 20, 19 nodes refresh and 20 do not.
    CampaignWindowNavigator.showView( (SelectionOnlyView)this, true );
    // expand automatically only when few nodes are selected
    if( nodesToShow.size() < AppConfig.appSettings.getMaxNumberSelectedNodesAutoExpanded() )
      dialogHost.refresh();
  }
  
  public JPanel getPanel()
  {
    return dialogHost.getPanel();
  }
  
  @Override
  public TreeBuilder getTreeView()
  {
    return dialogHost;
  }
  
  @Override
  public boolean isShowingOnlySelected()
  {
    return true;
  }
  
  /**
   * The flag is fixed: isShowingOnlySelected returns true and this setter ignores its argument.
   */
  @Override
  public void setShowingOnlySelected( boolean showOnlySelected )
  {
  }
  
  @Override
  public FilteredTreeNode getSelectedNode()
  {
    return selectedNode;
  }
  
  @Override
  public void setSelectedNode( FilteredTreeNode selectedNode )
  {
    this.selectedNode = selectedNode;
  }
}
