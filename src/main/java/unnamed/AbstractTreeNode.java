package unnamed;

/**
 * Semantics of a node of the navigation tree.
 * <br><br>
 */
public class AbstractTreeNode
{
   /*** Semantics of the node. <br><br> */
   private final int type;

   /*** Renderer for this node. <br><br> */
   protected TreeBuilder panel;

   final MainPanel owner;

   /** . <br><br>
    *
    * @param owner
    * @param type the type of node
    */
   public AbstractTreeNode(MainPanel owner, int type)
   {
      this.owner = owner;
      // The type is fixed at construction.
      this.type = type;
   }

   /** Returns the type of this node.
    *<br><br>
    *
    * @return the type of node
    */
   public int getType()
   {
      return type;
   }

   /** Returns the pre-defined view for this node.
    *<br><br>
    *
    * @return the view of the node
    */
   public TreeBuilder getTreeView()
   {
      // Returns null unless a subclass assigned panel. RootTreeNode overrides this method.
      return panel;
   }

   /** The view of the node, under the names its callers use. */
   public TreeBuilder getTree()
   {
      return getTreeView();
   }

   public TreeBuilder getTreeBuilder()
   {
      return getTreeView();
   }

   public TreeBuilder getRoot()
   {
      return getTreeView();
   }
}
