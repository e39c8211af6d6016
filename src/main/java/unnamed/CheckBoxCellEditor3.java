/*
 * Acts as the cell editor for a tree table's checkbox column: each time Swing asks for the editor
 * component, it advances the row node's selection state and applies that state before editing
 * begins. It reads the node from column 0 of the edited row and computes the next state with
 * nextState. It then writes that state into the tree model, updates the parent nodes, adds or
 * removes the item id in the model and repaints the table. The component, the listeners and
 * stop/cancel are handled by a wrapped checkbox DefaultCellEditor, which is given a blank
 * placeholder node instead of the cell value. getCellEditorValue first commits any pending edit in
 * the model's view when the model is an EditorHost.
 */
package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;

public class CheckBoxCellEditor3 implements PanelActions, TableCellEditor
{
    public TreeTable table;
    protected TreeBuilder treeModel;
    /**
     * Wrapped Swing editor that supplies the checkbox component, fires editing events to
     * registered listeners and holds the returned editor value.
     */
    DefaultCellEditor checkBoxEditor;
    /**
     * Passed to the wrapped editor in place of the real cell value, so the checkbox is configured
     * from this fixed node rather than from the row's data.
     */
    BlankNode placeholder;

    
    public CheckBoxCellEditor3(TreeTable table, TreeBuilder source)
    {
        this.table = table;
        this.treeModel = source;
        this.checkBoxEditor = new DefaultCellEditor(new JCheckBox());
        this.placeholder = new BlankNode("", (short) 1);
    }
    
    
    /*  TableCellEditor -------------------------------------- */
    
    /**
     * Toggles the selection state of the clicked node and returns
     * the checkbox editor component.
     */
    @Override
    public Component getTableCellEditorComponent(JTable jTable, Object value,
            boolean isSelected, int row, int column)
    {
        CTraceUtils.trace((short) 3, true,
                "[checkbox edit ]  ", "getTableCellEditorComponent()" );
        CTraceUtils.trace((short) 4, true,
                "[checkbox edit ]  ", "- isSelected: " + isSelected );
        CTraceUtils.trace((short) 4, true,
                "[checkbox edit ]  ", "- row       : " + row );
        CTraceUtils.trace((short) 4, true,
                "[checkbox edit ]  ", "- column    : " + column );
        
        // Always reads column 0 of the edited row, whatever column was clicked, so column 0 must
        // hold a FilteredTreeNode or this cast throws ClassCastException.
        FilteredTreeNode filteredTreenode = (FilteredTreeNode) table.getValueAt(row, 0);
        NodeData item = (NodeData) filteredTreenode.getUserObject();
        CTraceUtils.trace((short) 3, true,
                "[checkbox edit ]  ", "- node      : " + item.getName() );
        
        // old state
        short oldState = item.getSelectionState();
        // The state changes as soon as the editor component is requested, not when editing stops,
        // so each edit start is one step in the cycle.
        short newState = nextState(oldState);
        item.setSelectionState(newState);
        
        switch(newState)
        {
        // Reached when the node goes back to state 1; for example, an old state of 2 becomes 1 in
        // nextState.
        case 1:
        {
            treeModel.setNodeState(filteredTreenode,
                    treeModel.getSelectionMode());
            // Called after the call that applies the model's selection mode, so newState is the
            // last state written for this node.
            treeModel.setNodeState(filteredTreenode,
                    newState);
            // propagate to all parents of the object ...
            treeModel.updateParentStates((FilteredTreeNode) filteredTreenode.getParent());
            
            // unchecked item: notify the tree model
            if (item instanceof ItemNodeData)
            {
                // The cast below requires the tree model to also implement TreeRefreshListener;
                // otherwise it throws ClassCastException at this point.
                int id = item.getId();
                ((TreeRefreshListener) treeModel).removeItem(id);
            }
            
            // repaint table
            CTraceUtils.trace((short) 3, true,
                    "[checkbox edit ]  ", "repainting..." );
            // revalidate then repaint so the changed states of this node and its parents are
            // drawn.
            table.revalidate();
            table.repaint();
        }
        break;
        
        // States 2 and 3 take the same path: the node and its parents are updated and the item id
        // is added to the model.
        case 2:case 3:
        {
            treeModel.setNodeState(filteredTreenode,
                    treeModel.getSelectionMode());
            treeModel.setNodeState(filteredTreenode,
                    newState);
            // propagate to all parents of the object ...
            treeModel.updateParentStates((FilteredTreeNode) filteredTreenode.getParent());
            
            // checked item: notify the tree model
            if (item instanceof ItemNodeData)
            {
                int id = item.getId();
                ((TreeRefreshListener) treeModel).addItem(id);
            }
            
            // repaint table
            CTraceUtils.trace((short) 3, true,
                    "[checkbox edit ]  ", "repainting..." );
            table.revalidate();
            table.repaint();
        }
        break;
        
        // Any other state leaves the model unchanged; the checkbox component is still returned
        // below.
        default:
            CTraceUtils.trace((short) 2, true,
                    "[checkbox edit ]  ", "state not identified" );
        }
        
        // The delegate receives the placeholder rather than value, so the checkbox itself does not
        // carry the node's state.
        return checkBoxEditor.getTableCellEditorComponent(jTable,
                placeholder,
                isSelected,
                row,
                column);
    }
    
    
    /**
     * Defines the cycle of the checkbox states:
     *   1 -> 2 -> 1
     *   3 -> 2 -> 1 -> 2
     */
    public short nextState(short oldState)
    {
        CTraceUtils.trace((short) 3, true,
                "[checkbox edit ]  ", "current state: " + NodeData.stateToString(oldState));
        int next;
        switch(oldState)
        {
            case 1:
                next = 2;
                break;
            case 2:
                next = 1;
                break;
            case 3:
                next = 2; 
                break;
            // Unknown states are treated like state 3 and move to 2, so the result is always 1 or
            // 2.
            default:
                CTraceUtils.trace((short) 2, true,
                        "[checkbox edit ]  ", "current state not identified" );
                next = 2; 
                break;
        }
        CTraceUtils.trace((short) 3, true,
                "[checkbox edit ]  ", "new state: " + NodeData.stateToString((short) next));
        return (short) next;
    }
    
    
    /*  TableCellEditor ----------------------------------- */
    
    /**
     * Tell the editor to stop editing and accept any partially
     * edited value as the value of the editor.  The editor
     * returns false if editing was not stopped; this is useful
     * for editors that validate and can not accept invalid
     * entries.
     */
    @Override
    public boolean stopCellEditing()
    {
        CTraceUtils.trace((short) 4, true,
                "[checkbox edit ]  ", "stopping cell editing..." );
        // Stopping only ends editing in the delegate; the node's new state was already applied
        // when the component was requested.
        return checkBoxEditor.stopCellEditing();
    }
    
    /**
     * Tell the editor to cancel editing and not accept any partially
     * edited value.
     */
    @Override
    public void cancelCellEditing()
    {
        CTraceUtils.trace((short) 4, true,
                "[checkbox edit ]  ", "cancelling cell editing..." );
        // Cancelling does not restore the previous selection state, because that state was written
        // when editing started.
        checkBoxEditor.cancelCellEditing();
    }
    
    
    /**
     * Always editable.
     */
    @Override
    public boolean isCellEditable(EventObject anEvent)
    {
        CTraceUtils.trace((short) 4, true,
                "[checkbox edit ]  ", "is cell editable..." );
        // Any event, including null, starts editing, so every click in the column advances the
        // node's state.
        return true;
    }
    
    /**
     * Delegates to the checkbox editor.
     */
    @Override
    public boolean shouldSelectCell(EventObject anEvent)
    {
        CTraceUtils.trace((short) 4, true,
                "[checkbox edit ]  ", "should select cell..." );
        return checkBoxEditor.shouldSelectCell(anEvent);
    }
    
    @Override
    public void addCellEditorListener(CellEditorListener l)
    {
        CTraceUtils.trace((short) 4, true,
                "[checkbox edit ]  ", "adding cell editor listener..." );
        // Listeners are registered on the delegate, so stop and cancel events fired by the
        // delegate reach them.
        checkBoxEditor.addCellEditorListener(l);
    }
    
    @Override
    public void removeCellEditorListener(CellEditorListener l)
    {
        CTraceUtils.trace((short) 4, true,
                "[checkbox edit ]  ", "removing cell editor listener..." );
        checkBoxEditor.removeCellEditorListener(l);
    }

    @Override
    public Object getCellEditorValue()
    {
        CTraceUtils.trace((short) 4, true,
                "[checkbox edit ]  ", "getting cell editor value..." );
        
        // Held as Object so the model can be tested against EditorHost, an interface the declared
        // type is not required to implement.
        Object obj = treeModel;
        if(obj instanceof EditorHost)
        {
            Object view = ((EditorHost)obj).getView();
            if(view instanceof EditableNodeField)
                ((EditableNodeField)view).commitEdit();
        }

        // Returns the wrapped checkbox's value, not the node's selection state.
        return checkBoxEditor.getCellEditorValue();
    }
}
