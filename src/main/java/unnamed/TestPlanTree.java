/*
 * Beyond building the view, construction fills the tree depth-first from an XML node and registers
 * each tree node as it goes. It then lays out a tree table, a toolbar and a scroll pane in one
 * panel. validateTree walks the finished tree and stops at the first rule it breaks, showing one
 * dialog. Two exporters write the same XML from different sources: toTestPlanXml walks the tree
 * nodes, while nodeToTestPlanXml walks the XML directly without needing a built tree.
 */
package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.IConstantsResults;
import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.awt.BorderLayout;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Builds a test plan tree with its toolbar, validates it and exports it to XML.
 */
public class TestPlanTree extends TreeEditor implements IConstantsResults {

    /**
     * Set only by buildTreeWithRoot; getToolbar returns null until a tree has been built.
     */
    private ToolbarPanel toolbar;
    private final SelectionOnlyView parent;

    public TestPlanTree(SelectionOnlyView parent){
        this.parent = parent;
    }

    public void buildTree(short toolbarViewId, Node rootToImport) {
        // The overloads fill in an empty page list and a null root tree node before delegating.
        buildTree(toolbarViewId, new Vector(), rootToImport);
    }

    public void buildTree(short toolbarViewId, Vector pageList, Node rootToImport) {
        buildTreeWithRoot(toolbarViewId, pageList, rootToImport, null);
    }

    public void buildTreeWithRoot(short toolbarViewId, Vector pageList, Node rootToImport, FilteredTreeNode rootFlatNode) {
        CTraceUtils.trace((short) 3, true, "[step tree fact]  ",
            "   > building tree...");
        // View id 1 marks a result view; the flag switches the tree UI, the cell renderer and the
        // scroll pane background.
        boolean isResultView = toolbarViewId == 1;

        // The model must exist first because the root node is taken from it; the root's user
        // object comes from the XML root passed in.
        this.model = new StepTreeModel(toolbarViewId);
        model.setModelListener(new TreeModelAdapter((StepTreeModel)model));
        root = (FilteredTreeNode)model.getRoot();
        StepTreeNodeData rootNodeData = FilterNodeFactory.createNodeData(rootToImport);
        root.setUserObject(rootNodeData);

        // Both lookup tables are replaced before populateTree runs, so nothing from an earlier
        // build survives; populateTree calls registerNode on every node it visits.
        nodeLookup = new Hashtable();
        this.nodeIndex = new Hashtable();
        populateTree(rootToImport, root);

        treeTable = new TreeTable(model);
        // Single-interval selection lets the user select only a contiguous run of rows.
        treeTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        treeTable.getTableHeader().setReorderingAllowed(false);
        treeTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        for (int cPos = 0; cPos < model.getColumnCount(); cPos++){
            // Column widths are read by position from the model's width arrays, so each array
            // needs at least getColumnCount entries.
            treeTable.getColumnModel().getColumn(cPos).setPreferredWidth(((StepTreeModel)model).getPreferredWidths()[cPos]);
            treeTable.getColumnModel().getColumn(cPos).setMinWidth((((StepTreeModel)model).getMinWidths())[cPos]);
            treeTable.getColumnModel().getColumn(cPos).setMaxWidth((((StepTreeModel)model).getMaxWidths()[cPos]));
        }

        CTraceUtils.trace((short) 4, true, "[step tree fact]  ",
            "setting renderer for the tree...");
        treeTable.getTree().setUI(
            new StepTreeUI((short) 13, isResultView)
        );
        treeTable.getTree().setCellRenderer(
            new StepTreeCellRenderer(isResultView)
        );
        treeTable.getTree().addTreeSelectionListener(new StepTreeListener(treeTable.getTree(), this));

        this.scrollPane = new JScrollPane(treeTable);
        this.scrollPane.getViewport().setBackground(StepTreeUI.backgroundColor(isResultView));

        //- build the toolbar ------------------------------------------------------------------------------------------
        long[] operationArray = new long[17];
        // Each slot collects distinct powers of two, so the sums equal a bitwise OR: slot 0
        // becomes 1 + 2 + 8 + 4194304 = 4194315.
        operationArray[0] += 1L;
        operationArray[0] += 2L;
        operationArray[0] += 8L;
        operationArray[0] += 4194304L;
        if (AppConfig.isEnabled(633)){
            // Slot 2 is filled only when feature 633 is enabled, reaching 64631; the other fifteen
            // slots stay 0.
            operationArray[2] += 1L;
            operationArray[2] += 2L;
            operationArray[2] += 4L;
            operationArray[2] += 16L;
            operationArray[2] += 32L;
            operationArray[2] += 64L;
            operationArray[2] += 1024L;
            operationArray[2] += 2048L;
            operationArray[2] += 4096L;
            operationArray[2] += 8192L;
            operationArray[2] += 16384L;
            operationArray[2] += 32768L;
        }

        // The toolbar receives the same nodeIndex table that populateTree has just filled.
        toolbar = new ToolbarPanel(
            parent,
            this,
            operationArray,
            (short) 13,
            this.nodeIndex
        );

        this.panel = new JPanel(new BorderLayout());
        this.panel.setBorder(AppConfig.panelBorder);

        this.panel.add(toolbar.getPanel(), BorderLayout.NORTH);
        this.panel.add(this.scrollPane, BorderLayout.CENTER);
    }

    /**
     * Recursively builds the tree from the given XML node.
     * @param node Node to fill in.
     * @param parentFlatNode Tree node that receives the children of the XML node.
     */
    public void populateTree(Node node, FilteredTreeNode parentFlatNode) {

        // Nodes are built in pre-order: the parent is registered first, then each selected child
        // is created, attached and recursed into in document order. The XPath keeps child object
        // elements whose type is not attribute, so an XML node with no such children only
        // registers its tree node.
        CTraceUtils.trace((short) 4, true, "[step tree fact]  ",
            "recursively populating step tree for node " + describe(parentFlatNode) + "...");
        registerNode(parentFlatNode);

        NodeList children = CXmlDocumentFactory.getNodeObjListFromXPath(node, "object[@type!='attribute']");
        for (int i=0; i < children.getLength(); i++){
            Node currentChild = children.item(i);
            StepTreeNodeData nodeData = FilterNodeFactory.createNodeData(currentChild);
            FilteredTreeNode childNode = new FilteredTreeNode(nodeData);
            parentFlatNode.add(childNode);
            populateTree(currentChild, childNode);
        }
    }

    public boolean validateTree(FilteredTreeNode root){

        CTraceUtils.trace((short) 3, true, "[step tree fact]  ",
            "recursively checking tree node " + root + "...");

        // A type-1 node with no children is accepted at once; with children it falls through to
        // the recursive check below. Operator rules: and/or need at least one child, not needs
        // exactly one; parameter and check nodes must be leaves. Example: a not with two children
        // shows the error and returns false. Other node types and unmatched operator kinds pass,
        // but their children are still checked.
        StepTreeNodeData rootData = (StepTreeNodeData)root.getUserObject();
        int childCount = root.getChildCount();
        switch(rootData.getType()){
            case 1:
                if (childCount == 0){
                    return true;
                }
                break;
            case 14: // operator
                switch(rootData.getOperator().getKind()){
                    case 0: // and
                        if (childCount == 0){
                            CUtils.showErrorMessage(
                                this.panel,
                                AppConfig.dictionary.getTerm("error.title.Invalid_testplan"),
                                AppConfig.dictionary.getTerm("error.content.Testplan_and_empty"),
                                AppConfig.dictionary.getTerm("error.resolution.Add_operator_or_check"),
                                JOptionPane.ERROR_MESSAGE
                            );
                            return false;
                        }
                        break;
                    case 1: // or
                        if (childCount == 0){
                            CUtils.showErrorMessage(
                                this.panel,
                                AppConfig.dictionary.getTerm("error.title.Invalid_testplan"),
                                AppConfig.dictionary.getTerm("error.content.Testplan_or_empty"),
                                AppConfig.dictionary.getTerm("error.resolution.Add_operator_or_check"),
                                JOptionPane.ERROR_MESSAGE
                            );
                            return false;
                        }
                        break;
                    case 2: // not
                        if (childCount != 1){
                            CUtils.showErrorMessage(
                                this.panel,
                                AppConfig.dictionary.getTerm("error.title.Invalid_testplan"),
                                AppConfig.dictionary.getTerm("error.content.Testplan_not_empty"),
                                AppConfig.dictionary.getTerm("error.resolution.Add_operator_or_check"),
                                JOptionPane.ERROR_MESSAGE
                            );
                            return false;
                        }
                        break;
                }
                break;
            case 18: // parameter
                if (childCount > 0){
                    CUtils.showErrorMessage(
                        this.panel,
                        AppConfig.dictionary.getTerm("error.title.Invalid_testplan"),
                        AppConfig.dictionary.getTerm("error.content.Testplan_parameter_leaf"),
                        AppConfig.dictionary.getTerm("error.resolution.Ensure_parameter_is_leaf"),
                        JOptionPane.ERROR_MESSAGE
                    );
                    return false;
                }
                break;
            case 20: // check
                if (childCount > 0){
                    CUtils.showErrorMessage(
                        this.panel,
                        AppConfig.dictionary.getTerm("error.title.Invalid_testplan"),
                        AppConfig.dictionary.getTerm("error.content.Testplan_check_leaf"),
                        AppConfig.dictionary.getTerm("error.resolution.Ensure_check_is_leaf"),
                        JOptionPane.ERROR_MESSAGE
                    );
                    return false;
                }
                break;
        }

        // Children are checked depth-first, and the first failure returns false at once, so only
        // one error dialog is shown per call.
        for (int i=0; i < childCount; i++){
            if (!validateTree((FilteredTreeNode)root.getChildAt(i))){
                return false;
            }
        }
        return true;
    }

    /**
     * Recursive internal method used by toTestPlanXml.
     * @param root Node from which to begin exporting.
     */
    private void exportChildren(FilteredTreeNode root, StringBuffer targetXML){

        CTraceUtils.trace((short) 4, true, "[step tree fact]  ",
            "recursively exporting testplan for node " + root.getPath() + "...");

        // Operator, section, root, folder and group nodes wrap a recursive export of their
        // children between opening and closing markup; parameter and check nodes emit one leaf
        // from their value. Nodes of any other type are skipped together with their whole subtree,
        // and siblings keep their tree order.
        int childCount = root.getChildCount();
        for (int i=0; i < childCount; i++){
            FilteredTreeNode currentChild = (FilteredTreeNode)root.getChildAt(i);
            StepTreeNodeData nodeData = (StepTreeNodeData)currentChild.getUserObject();

            switch(nodeData.getType()){
                case 14:
                    targetXML.append(FilterNodeFactory.openOperator(nodeData.getOperator()));
                    exportChildren(currentChild, targetXML);
                    targetXML.append(FilterNodeFactory.closeOperator());
                    break;
                case 18:
                    targetXML.append(FilterNodeFactory.parameterLeaf(nodeData.getValue()));
                    break;
                case 20:
                    targetXML.append(FilterNodeFactory.checkLeaf(nodeData.getValue()));
                    break;
                case 16:
                    targetXML.append(FilterNodeFactory.openSection(nodeData.getValue()));
                    exportChildren(currentChild, targetXML);
                    targetXML.append(FilterNodeFactory.closeSection());
                    break;
                case 1:
                    targetXML.append(FilterNodeFactory.openRoot());
                    exportChildren(currentChild, targetXML);
                    targetXML.append(FilterNodeFactory.closeRoot());
                    break;
                case 17:
                    targetXML.append(FilterNodeFactory.openFolder());
                    exportChildren(currentChild, targetXML);
                    targetXML.append(FilterNodeFactory.closeFolder());
                    break;
                case 19:
                    targetXML.append(FilterNodeFactory.openGroup());
                    exportChildren(currentChild, targetXML);
                    targetXML.append(FilterNodeFactory.closeGroup());
                    break;
            }
        }
    }

    /**
     * Converts the current tree to the XML representation of the test plan.
     * @return XML representation of the current testplan.
     */
    public String toTestPlanXml(){

        CTraceUtils.trace((short) 3, true, "[step tree fact]  ",
            "tree to testplan xml...");
        // The tree root itself is not emitted; its children are written inside one outer root
        // element, so a type-1 child would add a second, nested root.
        StringBuffer targetXml = new StringBuffer();
        targetXml.append(FilterNodeFactory.openRoot());
        exportChildren(this.root, targetXml);
        targetXml.append(FilterNodeFactory.closeRoot());

        return targetXml.toString();
    }

    /**
     * Recursive internal method used by nodeToTestPlanXml.
     * @param root Node from which to begin exporting.
     */
    private static void exportNode(Node root, StringBuffer targetXML){

        CTraceUtils.trace((short) 4, true, "[step tree fact]  ",
            "recursively exporting testplan for node " + root + "...");

        // Unlike populateTree, this XPath selects every object child, attribute ones included;
        // each is turned into node data only to read its type and value. Types outside the switch
        // write nothing and their descendants are not visited.
        NodeList children = CXmlDocumentFactory.getNodeObjListFromXPath(root, "object");
        for (int i=0; i < children.getLength(); i++){

            Node currentChild = children.item(i);
            StepTreeNodeData nodeData = FilterNodeFactory.createNodeData(currentChild);

            switch(nodeData.getType()){
                case 14:
                    targetXML.append(FilterNodeFactory.openOperator(nodeData.getOperator()));
                    exportNode(currentChild, targetXML);
                    targetXML.append(FilterNodeFactory.closeOperator());
                    break;
                case 18:
                    targetXML.append(FilterNodeFactory.parameterLeaf(nodeData.getValue()));
                    break;
                case 20:
                    targetXML.append(FilterNodeFactory.checkLeaf(nodeData.getValue()));
                    break;
                case 16:
                    targetXML.append(FilterNodeFactory.openSection(nodeData.getValue()));
                    exportNode(currentChild, targetXML);
                    targetXML.append(FilterNodeFactory.closeSection());
                    break;
                case 1:
                    targetXML.append(FilterNodeFactory.openRoot());
                    exportNode(currentChild, targetXML);
                    targetXML.append(FilterNodeFactory.closeRoot());
                    break;
                case 17:
                    targetXML.append(FilterNodeFactory.openFolder());
                    exportNode(currentChild, targetXML);
                    targetXML.append(FilterNodeFactory.closeFolder());
                    break;
                case 19:
                    targetXML.append(FilterNodeFactory.openGroup());
                    exportNode(currentChild, targetXML);
                    targetXML.append(FilterNodeFactory.closeGroup());
                    break;
            }
        }
    }

    /**
     * Exports the test plan held by the given XML node.
     * @param runNode XML Node owning the test plan.
     * @return XML representation of the test plan owned by the node.
     */
    public static String nodeToTestPlanXml(Node runNode){

        CTraceUtils.trace((short) 3, true, "[step tree fact]  ",
            "node to testplan xml...");
        // Static, so it works from any XML node without a built tree; runNode's own object is not
        // written, only its descendants, inside the outer root element.
        StringBuffer targetXml = new StringBuffer();
        targetXml.append(FilterNodeFactory.openRoot());
        exportNode(runNode, targetXml);
        targetXml.append(FilterNodeFactory.closeRoot());

        return targetXml.toString();
    }

    //- GETTERS/SETTERS ----------------------------------------------------------------------------------------------||

    @Override
    public ToolbarPanel getToolbar() {
        // Null until buildTreeWithRoot has run.
        return toolbar;
    }

    public SelectionOnlyView getParent() {
        // The view passed in at construction, which is also handed to the toolbar.
        return parent;
    }

}
