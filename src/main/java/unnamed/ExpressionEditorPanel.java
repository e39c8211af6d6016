/*
 * Builds the dialog that creates or edits one comparison node in a filter tree: a left-operand box
 * filled from the user's filter XML, an operator box and a value box, above a cancel and submit
 * bar. The constructor picks creation mode when no expression is given and edit mode otherwise,
 * and in edit mode preselects the matching operand. On submit, the chosen items are checked and
 * the dialog is closed. A new FilterExpression then either becomes a child of the tree's selected
 * node or replaces that node's expression. For a TestPlanTree, the surrounding procedure panel is
 * then submitted and a history row is written.
 */
package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.utils.CCalendarUtils;
import com.zenrano.xcommon.utils.CTextUtils;
import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ExpressionEditorPanel extends BaseEditorPanel {
    protected JComboBox operandBox;
    protected JComboBox operatorBox;
    protected JComboBox valueBox;
    /**
     * Null in creation mode. In edit mode it is read only to pick the initial operand, because
     * submit always builds a fresh FilterExpression.
     */
    FilterExpression expression;

    public ExpressionEditorPanel(TreeBuilder treeBuilder) {
        this(treeBuilder, null);
    }

    public ExpressionEditorPanel(TreeBuilder treeBuilder, FilterExpression expression) {

        tree = treeBuilder;

        if (expression == null) {
            mode = 1; // creation
            CTraceUtils.trace((short) 3, true, "[panel ed. expr]  ", "adding expression...");
        } else {
            mode = 2; // edition
            this.expression = expression;
            CTraceUtils.trace((short) 3, true, "[panel ed. expr]  ", "editing expression" + expression + "...");
        }

        mainPanel = new JPanel();
        mainPanel.setLayout(new BorderLayout());
        mainPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));

        // Header

        HeaderPanel headerPanel = new HeaderPanel(AppConfig.translator.getTerm("element.Expression")); // NOI18N

        // ControlBar: cancel + submit

        controlBar = new ControlBar(0L + 1L + 2L, this);

        // Component ComboBoxes

        Node node = CXmlDocumentFactory.createXMLDoc(DaoRegistry.getUserDao().getFilterXml()).getFirstChild();
        ExprOperatorItem items[] = loadOperands(node);

        // Operators, Operand, Values

        operandBox = new JComboBox<>(items);
        operandBox.setRenderer(new ExprItemRenderer());
        operandBox.setPreferredSize(new Dimension(180, 20));
        operandBox.setEnabled(true);
        // Stays 0 in creation mode, or when no item matches, so the first item is preselected.
        int selectedIndex = 0;

        if (mode == 2) {

            CTraceUtils.trace((short) 3, true, "[panel ed. expr]  ", "selecting operand " + this.expression.getLeftOperand());

            // Stops at the first item whose matches accepts the expression's left operand, so
            // earlier duplicates win.
            for (int j = 0; j < operandBox.getItemCount(); j++) {
                ExprOperatorItem operand = (ExprOperatorItem) operandBox.getItemAt(j);
                if (!operand.matches(this.expression.getLeftOperand())) {
                    continue;
                }
                selectedIndex = j;
                break;
            }

        } else {
            CTraceUtils.trace((short) 3, true, "[panel ed. expr]  ", "selecting no left operand: original expression is null ");
        }

        // The operator and value boxes start empty, and the value box starts disabled and not
        // editable.
        operatorBox = new JComboBox();
        operatorBox.setPreferredSize(new Dimension(90, 20));
        operatorBox.setEnabled(true);
        valueBox = new JComboBox();
        valueBox.setRenderer(new ExprItemRenderer());
        valueBox.setEditor(new ComboItemEditor());
        valueBox.setPreferredSize(new Dimension(180, 20));
        valueBox.setEditable(false);
        valueBox.setEnabled(false);
        // Listeners are attached before the index is set. setSelectedIndex fires an action event,
        // so LeftOperandListener sees the initial operand as well as later changes.
        operandBox.addActionListener(new LeftOperandListener(this, items));
        valueBox.addActionListener(new ExprRightListener(this));
        operandBox.setSelectedIndex(selectedIndex);

        JPanel jPanel = new JPanel();
        jPanel.setLayout(new FlowLayout());
        jPanel.add(operandBox);
        jPanel.add(operatorBox);
        jPanel.add(valueBox);

        mainPanel.add(headerPanel.getPanel(), BorderLayout.NORTH);
        mainPanel.add(jPanel, BorderLayout.CENTER);
        mainPanel.add(controlBar.getButtonPanel(), BorderLayout.SOUTH);
    }

    /**
     * Returns one slot per object child of the node, in document order, so the array length always
     * equals the element count. A slot stays null when FilterNodeFactory.createItem returns null,
     * so the operand box can hold null entries. A node with no object children gives an empty
     * array and an empty box.
     */
    private ExprOperatorItem[] loadOperands(Node node) {

        CTraceUtils.trace((short) 3, true, "[panel ed. expr]  ", "computing list...");

        NodeList nodelist = CXmlDocumentFactory.getNodeObjListFromXPath(node, "object");
        ExprOperatorItem operands[] = new ExprOperatorItem[nodelist.getLength()];

        for (int i = 0; i < nodelist.getLength(); i++) {

            ExprOperatorItem operand = FilterNodeFactory.createItem(nodelist.item(i));

            if (operand != null) {
                operands[i] = operand;
            }
        }

        return operands;
    }

    /**
     * Returns false only when the left operand's value type is not 2, the right operand has
     * category 2 and value type 1, and its value fails Integer.parseInt. Every other combination
     * passes. For example, "42" and "-7" pass, while "4.2", "abc" and "3000000000" (outside int
     * range) fail.
     */
    private boolean isValidOperands(ExprOperatorItem leftOperand, ExprOperatorItem rightOperand) {

        CTraceUtils.trace((short) 3, true, "[panel ed. expr]  ", "checking before submitting...");

        // an integer right operand must parse as a number
        if ((leftOperand.getValueType() != 2) && (rightOperand.getCategory() == 2) && (rightOperand.getValueType() == 1)) {
            try {
                Integer.parseInt(rightOperand.getValue());
            } catch (NumberFormatException e1) {
                return false;
            }
        }


        return true;
    }

    @Override
    public void cancel() {
        CTraceUtils.trace((short) 3, true, "[panel ed. expr]  ", "canceling...");
        // Closes the dialog without touching the tree.
        Navigator.closeDialog();
    }

    @Override
    public void submit() {

        CTraceUtils.trace((short) 3, true, "[panel ed. expr]  ", "submitting...");

        ExprOperatorItem leftOperand = (ExprOperatorItem) operandBox.getSelectedItem();
        ComparisonOperator operator = (ComparisonOperator) operatorBox.getSelectedItem();
        ExprOperatorItem rightOperand = (ExprOperatorItem) valueBox.getSelectedItem();

        // On invalid input the error is shown and the method returns with the dialog still open,
        // so the user can correct the value; the history block below is not reached.
        if (!isValidOperands(leftOperand, rightOperand)) {
            CUtils.showErrorMessage(mainPanel, AppConfig.translator.getTerm("error.title.Invalid_format"), AppConfig.translator.getTerm("error.content.Invalid_integer_operand"), AppConfig.translator.getTerm("error.resolution.Enter_a_number"), JOptionPane.ERROR_MESSAGE);
            return;
        } else {

            Navigator.closeDialog();
            FilteredTreeNode filteredTreeNode;

            // Creation appends a new type-15 node below the selected node, even when the tree
            // holds the same expression elsewhere. Editing replaces the expression on the
            // currently selected node and refreshes the tree.
            if (mode == 1) {
                filteredTreeNode = new FilteredTreeNode();
                filteredTreeNode.setUserObject(new FilterTreeNodeData((short) 15, new FilterExpression(leftOperand, operator, rightOperand)));
                tree.addNode(filteredTreeNode, tree.getSelectedNode());
            } else {
                // Edit mode relies on the tree's selected node being the node under edit, and on
                // its user object being a FilterTreeNodeData.
                filteredTreeNode = tree.getSelectedNode();
                FilterTreeNodeData nodeData = (FilterTreeNodeData) filteredTreeNode.getUserObject();
                nodeData.setExpression(new FilterExpression(leftOperand, operator, rightOperand));
                tree.refresh();
            }

        }

        // Runs after both creation and editing; reaching it means the operands were valid.
        if (tree instanceof TestPlanTree) {

            try {

                // Any exception in this block, for example a parent that is not a
                // TestcaseProcedurePanel, is swallowed. The tree change then stays in place with
                // no history entry.
                TestcaseProcedurePanel procedurePanel = (TestcaseProcedurePanel) ((TestPlanTree) tree).getParent();

                procedurePanel.submit();

                NodeData rootData = (NodeData) procedurePanel.getTree().getRootNode().getUserObject();

                int rootId = rootData.getId();
                Calendar mdate = Calendar.getInstance();
                // The expression text is limited with CTextUtils.left(..., 255) and stored
                // together with the root id, the current time as text and the current user id.
                DaoRegistry.getUserGroupDao().addHistory("7", "" + rootId, CCalendarUtils.calendarToString(mdate), "" + AppConfig.currentUserId, "52", CTextUtils.left(new FilterExpression(leftOperand, operator, rightOperand).toString(), 255));
            } catch (Exception ignored) {
            }

        }
    }
}
