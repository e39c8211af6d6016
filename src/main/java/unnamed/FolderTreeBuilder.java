package unnamed;

/**
 * The SQL reports tree shown to pick a folder (MoveSqlReportPanel): a ReportTreeBuilder of the
 * owner panel, with a radio button on the node types the owner gives to buildTree.
 */
public class FolderTreeBuilder extends ReportTreeBuilder {

    public FolderTreeBuilder(SelectionOnlyView owner) {
        super(owner);
    }

    /** The folder picked (the node marked by the tree's selection listener), or null. */
    public FilteredTreeNode getSelectedTreeNode() {
        FilteredTreeNode node = getSelectedNode();
        if ((node == null) || !(node.getUserObject() instanceof NodeData) || !((NodeData) node.getUserObject()).isSelected()) {
            return null;
        }
        return node;
    }
}
