/*
 * Acts as the cell editor for the checkbox column of a tree table, flipping a node's selection
 * state when editing starts. When the table asks for the editor component, the node for the row is
 * read from column 0. For nodes of types 1, 13 and 3 the state is toggled through nextState. The
 * new state is then passed to the tree controller for the node, its children and its parent, and
 * item nodes are reported as selected or deselected. All other node types get an empty colored
 * label instead of a checkbox. Editing events and listeners are handed on to a wrapped
 * DefaultCellEditor.
 */
package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;

public class CheckBoxCellEditor2 implements PanelActions, TableCellEditor {

  public TreeTable table;
  protected TreeBuilder treeController;
  DefaultCellEditor checkBoxEditor;
  /**
   * Passed as the value for every checkbox editor component, so the wrapped editor never receives
   * the real node.
   */
  BlankNode blankNode;

  public CheckBoxCellEditor2(TreeTable treeTable, TreeBuilder treeController) {
    this.table = treeTable;
    this.treeController = treeController;
    this.checkBoxEditor = new DefaultCellEditor(new JCheckBox());
    blankNode = new BlankNode("", (short) 1);
  }

  @Override
  public Component getTableCellEditorComponent(JTable table, Object obj, boolean isSelected, int row, int column) {
    CTraceUtils.trace((short) 3, true, "[checkbox edit ]  ", "getTableCellEditorComponent()");
    CTraceUtils.trace((short) 4, true, "[checkbox edit ]  ", "- isSelected: " + isSelected);
    CTraceUtils.trace((short) 4, true, "[checkbox edit ]  ", "- row       : " + row);
    CTraceUtils.trace((short) 4, true, "[checkbox edit ]  ", "- column    : " + column);

    // Column 0 holds the tree node for the row, so the node is found the same way whichever column
    // is being edited.
    FilteredTreeNode node = (FilteredTreeNode) this.table.getValueAt(row, 0);
    NodeData nodeData = (NodeData) node.getUserObject();
    short type = nodeData.getType();
    CTraceUtils.trace((short) 3, true, "[checkbox edit ]  ", "- node      : " + nodeData.getName());

    // only these node types get a checkbox, others get a plain colored label
    if (type == 1 ||
      type == 13 ||
      type == 3
      ) {

      // The state changes as soon as Swing asks for the editor component, so starting an edit is
      // itself the toggle; nothing is applied later on commit.
      short newState = nextState(nodeData.getState());

      nodeData.setState(newState);
      switch (newState) {

        // The state is applied to the node, then to its children, then the parent is updated. For
        // ItemNodeData the controller is cast to TreeRefreshListener, so it must implement that
        // interface whenever item nodes can be toggled.
        case 1:
          treeController.updateNodeState(node);
          treeController.setChildrenState(node, newState);
          treeController.updateParentState((FilteredTreeNode) node.getParent());
          if (nodeData instanceof ItemNodeData) {
            int id = nodeData.getId();
            ((TreeRefreshListener) treeController).itemDeselected(id);
          }
          CTraceUtils.trace((short) 3, true, "[checkbox edit ]  ", "repainting...");
          this.table.revalidate();
          this.table.repaint();
          break;

        // Same order of updates as the deselect path, but item nodes are reported as selected.
        case 2:
        case 3:
          treeController.updateNodeState(node);
          treeController.setChildrenState(node, newState);
          treeController.updateParentState((FilteredTreeNode) node.getParent());
          if (nodeData instanceof ItemNodeData) {
            int id = nodeData.getId();
            ((TreeRefreshListener) treeController).itemSelected(id);
          }
          CTraceUtils.trace((short) 3, true, "[checkbox edit ]  ", "repainting...");
          this.table.revalidate();
          this.table.repaint();
          break;
        default:
          CTraceUtils.trace((short) 2, true, "[checkbox edit ]  ", "state not identified");
      }
      return checkBoxEditor.getTableCellEditorComponent(table, blankNode, isSelected, row, column);

    }

    // Types without a checkbox still enter editing, because isCellEditable always returns true.
    // They get an opaque label whose background comes from CellColors for the node and selection.
    JLabel jlabel = new JLabel();
    jlabel.setOpaque(true);
    jlabel.setBackground(CellColors.backgroundFor(nodeData, isSelected, false));
    return jlabel;

  }

  /**
   * Maps the current state to the next one: 1 or 3 gives 2, and 2 gives 1. Any other value, for
   * example 0, is traced and also gives 2.
   */
  public short nextState(short state) {
    CTraceUtils.trace((short) 3, true, "[checkbox edit ]  ", "current state: " + NodeData.stateToString(state));
    short new_state;
    switch (state) {
      case 1:
      case 3:
        new_state = 2;
        break;

      case 2:
        new_state = 1;
        break;

      default:
        CTraceUtils.trace((short) 2, true, "[checkbox edit ]  ", "current state not identified");
        new_state = 2;
        break;
    }

    CTraceUtils.trace((short) 3, true, "[checkbox edit ]  ", "new state: " + NodeData.stateToString(new_state));
    return new_state;
  }

  @Override
  public boolean stopCellEditing() {
    CTraceUtils.trace((short) 4, true, "[checkbox edit ]  ", "stopping cell editing...");
    return checkBoxEditor.stopCellEditing();
  }

  @Override
  public void cancelCellEditing() {
    CTraceUtils.trace((short) 4, true, "[checkbox edit ]  ", "cancelling cell editing...");
    checkBoxEditor.cancelCellEditing();
  }

  @Override
  public boolean isCellEditable(EventObject e) {
    CTraceUtils.trace((short) 4, true, "[checkbox edit ]  ", "is cell editable...");
    return true;
  }

  @Override
  public boolean shouldSelectCell(EventObject e) {
    CTraceUtils.trace((short) 4, true, "[checkbox edit ]  ", "should select cell...");
    return checkBoxEditor.shouldSelectCell(e);
  }

  @Override
  public void addCellEditorListener(CellEditorListener cellEditorListener) {
    CTraceUtils.trace((short) 4, true, "[checkbox edit ]  ", "adding cell editor listener...");
    checkBoxEditor.addCellEditorListener(cellEditorListener);
  }

  @Override
  public void removeCellEditorListener(CellEditorListener cellEditorListener) {
    CTraceUtils.trace((short) 4, true, "[checkbox edit ]  ", "removing cell editor listener...");
    checkBoxEditor.removeCellEditorListener(cellEditorListener);
  }

  @Override
  public Object getCellEditorValue() {
    CTraceUtils.trace((short) 4, true, "[checkbox edit ]  ", "getting cell editor value...");
    if (this.treeController instanceof EditorHost) {
      SelectionOnlyView child = ((EditorHost) treeController).getSelectionView();
      if (child instanceof EditableNodeField) {
        ((EditableNodeField) child).validateValue();
      }
    }
    return checkBoxEditor.getCellEditorValue();
  }

}
