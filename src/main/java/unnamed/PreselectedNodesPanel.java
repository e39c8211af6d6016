/*
 * Wraps a TreePanel for CreateCategoryPanel and preselects the nodes whose ids are listed in
 * AppContext.selectedIds. Each id is read as a string, parsed to an int and turned into a type-33
 * node key; ids with no matching node are skipped. The SelectionOnlyView methods always report
 * that all nodes are shown, and ignore requests to change this.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;

class PreselectedNodesPanel implements SelectionOnlyView
{
    private final TreePanel treePanel;

    final CreateCategoryPanel owner;

    public PreselectedNodesPanel(CreateCategoryPanel p, FilteredTreeNode  root, Hashtable treeIndex, Hashtable treeParent)
    {
        owner = p;
        treePanel = new TreePanel( this );

        Vector vec = new Vector();
        vec.add(new Short((short) 33));
        treePanel.init((short) 4,root,treeIndex, treeParent);

        Vector selected = new Vector();
        // Each entry of AppContext.selectedIds is cast to String and parsed, so every entry must
        // be a numeric string.
        for( int i = 0; i < AppContext.selectedIds.size(); i++ )
        {
            String key = NodeData.buildKey( (short) 33, Integer.parseInt((String)AppContext.selectedIds.get(i)) );

            FilteredTreeNode node = (FilteredTreeNode)treePanel.getNodeIndex().get( key );
            if( node != null ) selected.add( node );
        }
        treePanel.selectNodes( selected, (short) 2 );
        // The tree is expanded only when fewer nodes are preselected than the configured
        // auto-expand limit.
        if( selected.size() < AppContext.treeSettings.getMaxNumberSelectedNodesAutoExpanded() ) treePanel.expandAll();
    }

  /**
   * getPanel and getTreeComponent return the same tree panel component.
   */
  public JPanel getPanel() { return( treePanel.getPanel() ); }
  public TreePanel getTree() { return( treePanel ); }
  public JPanel getTreeComponent() { return( treePanel.getPanel() ); }
  @Override
  public TreeBuilder getTreeView() { return treePanel; }
  /**
   * Always false; the setter below leaves this unchanged.
   */
  @Override
  public boolean isShowingOnlySelected() { return( false ); }
  @Override
  public void setShowingOnlySelected( boolean showOnlySelected ) {}
}
