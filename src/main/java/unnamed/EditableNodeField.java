package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;

import java.awt.BorderLayout;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Backlog tab of a sprint: the sprint's project tree, in which the items listed by the backlog
 * XML (object elements with type and id attributes) are selected. Its cell editors report each
 * change here (commitEdit/stopEditing/validateValue), and the changed node is shown again.
 */
public class EditableNodeField extends AbstractDispPanel implements SelectionOnlyView {

    private final EditorHost tree;
    private final boolean readOnly;
    private boolean showingOnlySelected;

    public EditableNodeField(BasePanel2 context, String title, FilteredTreeNode root, Hashtable nodes, Hashtable counts, Node backlog, boolean readOnly) {
        super(context);
        this.readOnly = readOnly;
        tree = new EditorHost(this);
        tree.initialize((short) 6, new Vector(), new Vector(), root, nodes, counts);

        Vector backlogNodes = new Vector();
        NodeList items = backlog == null ? null : CXmlDocumentFactory.getNodeObjListFromXPath(backlog, "//object");
        for (int i = 0; items != null && i < items.getLength(); i++) {
            org.w3c.dom.Element item = (org.w3c.dom.Element) items.item(i);
            try {
                FilteredTreeNode node = tree.findNode(NodeData.buildKey(Short.parseShort(item.getAttribute("type")), Integer.parseInt(item.getAttribute("id"))));
                if (node != null) {
                    backlogNodes.add(node);
                }
            } catch (NumberFormatException e) {
                // an item without numeric type and id is not in the tree
            }
        }
        tree.selectNodes(backlogNodes, (short) 2);
        tree.expandSelected();
        if (readOnly) {
            tree.getTable().setEnabled(false);
        }

        panel = new JPanel(new BorderLayout());
        panel.add(tree.getPanel(), BorderLayout.CENTER);
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    /** Node whose cell is being edited. */
    public FilteredTreeNode getEditedNode() {
        return tree.getEditedNode();
    }

    /** Shows the edited node with its new values. */
    public void commitEdit() {
        if (tree.getEditedNode() != null) {
            tree.updateNodeState(tree.getEditedNode());
        } else {
            tree.refreshTable();
        }
    }

    public void stopEditing() {
        commitEdit();
    }

    public void validateValue() {
        commitEdit();
    }

    @Override
    public TreeBuilder getTreeView() {
        return tree;
    }

    @Override
    public boolean isShowingOnlySelected() {
        return showingOnlySelected;
    }

    @Override
    public void setShowingOnlySelected(boolean showingOnly) {
        showingOnlySelected = showingOnly;
        tree.showOnlySelected(showingOnly);
    }
}
