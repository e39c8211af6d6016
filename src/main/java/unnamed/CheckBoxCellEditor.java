/*
 * Edits the checkbox column of a tree table by toggling the row's node as soon as an editor
 * component is requested, rather than when editing is committed. getTableCellEditorComponent reads
 * the node from column 0 and flips its state through toggleState. It then passes the new state to
 * the TreeBuilder, refreshes the parent's state and repaints the table. Rows whose node type is
 * outside four accepted codes only get a colored label. Listener handling, stop, cancel, select
 * and value calls are forwarded to one DefaultCellEditor that wraps a JCheckBox.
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

/**
 * Table cell editor for the checkbox column of a tree table.
 * Editing a cell toggles the selection state of the node of the row.
 */
public class CheckBoxCellEditor implements PanelActions, TableCellEditor
{
	// owner table
	public TreeTable table;
	
	/**
	 * Receives the edited node and its new state, and recomputes the parent node's state after
	 * each toggle.
	 */
	protected TreeBuilder editorComponent; 
	
	/**
	 * Delegate that supplies the checkbox component and holds the listener list used by stop and
	 * cancel.
	 */
	DefaultCellEditor checkBoxEditor;
	
	// value given to the checkbox editor
	BlankNode blankValue;
    
	/**
	 * 
	 * @param p_table <b>[mandatory]</b> owner table of this cell editor
	 * @param p_editorComponent <b>[mandatory]</b> component owning the edited nodes
	 * */
	public CheckBoxCellEditor(final TreeTable p_table, final TreeBuilder p_editorComponent)
	{
		this.table = p_table;		
		editorComponent = p_editorComponent;
		
		checkBoxEditor = new DefaultCellEditor(new JCheckBox());
		 
		// Created once and passed to the delegate on every edit in place of the cell's own value.
		blankValue = new BlankNode("", (short) 1);
	}	
	
	/**
	 * Changes the model as a side effect of being asked for an editor, so each editing start flips
	 * the node once. Non-selectable rows return before any state is touched.
	 */
	@Override
	public Component getTableCellEditorComponent(JTable tableView, Object value,
			boolean isSelected, int row, int column) 
	{
		CTraceUtils.trace((short) 3, true, "[checkbox edit ]  ", "getTableCellEditorComponent()");
		
		CTraceUtils.trace((short) 4, true, "[checkbox edit ]  ", "- isSelected: " + isSelected);			
		CTraceUtils.trace((short) 4, true, "[checkbox edit ]  ", "- row       : " + row);			
		CTraceUtils.trace((short) 4, true, "[checkbox edit ]  ", "- column    : " + column);			
		
		// Column 0 holds the tree node of the row whichever column is edited; the casts assume a
		// FilteredTreeNode whose user object is a NodeData.
		FilteredTreeNode node = (FilteredTreeNode) table.getValueAt(row, 0 );
		final NodeData nodeData = (NodeData)node.getUserObject();	
		
		final short nodeType = nodeData.getType();  // item_type
		
		CTraceUtils.trace((short) 3, true, "[checkbox edit ]  ", "- node      : " + nodeData.getName());
			
		// only nodes of these types can be (de)selected; others get a plain colored label
		if ( 
					(nodeType != 1)     
		     && (nodeType != 13)
				 && (nodeType != 3)       
				 && (nodeType != 12)      
		   )
		{
			// Opaque is needed for the background from CellColors to be painted; this row keeps
			// its selection state unchanged.
			final JLabel label = new JLabel();
	      	label.setOpaque(true);
			label.setBackground(CellColors.getBackground(nodeData, isSelected, false));
	      
	      	return label;
		}
		
		// The new state is stored on the NodeData before the builder is told; e.g. a node at 2
		// (unchecked) is set to 1 (checked).
		short stateIndex  = toggleState(nodeData.getSelectionState()); 
		
		nodeData.setSelectionState(stateIndex);
	
	    switch (stateIndex)
	    {
	    	case 1 : // checked
	    	{
				// The builder gets the node and its state first, then the parent is refreshed, so
				// the parent's state is derived from children that already hold the new value.
				editorComponent.setEditedNode(node);
				editorComponent.setNodeSelectionState(node, (short) 1);
			    
				FilteredTreeNode parentNode1 = (FilteredTreeNode) node.getParent();	
				editorComponent.refreshSelectionState(parentNode1);
				// structure modified => redraw
	    		CTraceUtils.trace((short) 3, true, "[checkbox edit ]  ", "repainting...");
				// The whole table is revalidated and repainted because the parent row's state, and
				// not only this cell, may have changed.
				table.revalidate();
				table.repaint();
	    		break;								
	    	}
	    	
	    	case 2 : // unchecked
	    	case 3 : // partially checked
	    	{
				// Same steps as the checked case, but the computed state is passed on as it is.
				editorComponent.setEditedNode(node);
			    editorComponent.setNodeSelectionState(node, stateIndex);
			    
			    FilteredTreeNode parentNode2 = (FilteredTreeNode) node.getParent();
			    editorComponent.refreshSelectionState(parentNode2);
				// structure modified => redraw
	    		CTraceUtils.trace((short) 3, true, "[checkbox edit ]  ", "repainting...");
				table.revalidate();
				table.repaint();
	    		break;	
	    	}
	    	
	    	default :
	    	{
				CTraceUtils.trace((short) 2, true, "[checkbox edit ]  ", "state not identified");
	    		break;		
	    	}
	    }	

		// Every selectable row ends here, so the editor shown is the delegate's checkbox
		// configured from blankValue rather than from the table value.
		return checkBoxEditor.getTableCellEditorComponent(tableView, blankValue, isSelected, row, column);
	}     

	/**
	 * Pure mapping with no side effects: checked and partially checked become unchecked, unchecked
	 * becomes checked, and any other value, e.g. 0, becomes unchecked with a warning trace. The
	 * caller stores the result.
	 */
	public short toggleState(short currentState)
	{
	    short newState;
		CTraceUtils.trace((short) 3, true, "[checkbox edit ]  ", "current state: " + NodeData.stateToString(currentState));
 
	    switch (currentState)
	    {
	    	case 1 : // checked
	    	case 3 : // partially checked
	    	  newState = 2; // unchecked
		      break;						
	    	case 2 : // unchecked
	    	  newState = 1; // checked
		      break;						
	    	default :
	    	{
		    	newState = 2;
				CTraceUtils.trace((short) 2, true, "[checkbox edit ]  ", "current state not identified");
	        }				
		}  
		 
		CTraceUtils.trace((short) 3, true, "[checkbox edit ]  ", "new state: " + NodeData.stateToString(newState));
		
		return newState;
	}    
      
	@Override
	public boolean stopCellEditing() 
	{
		CTraceUtils.trace((short) 4, true, "[checkbox edit ]  ", "stopping cell editing...");
		return checkBoxEditor.stopCellEditing(); 
	}

	@Override
	public void cancelCellEditing() 
	{
		CTraceUtils.trace((short) 4, true, "[checkbox edit ]  ", "cancelling cell editing...");
		checkBoxEditor.cancelCellEditing();
	}

	@Override
	public boolean isCellEditable(EventObject anEvent) {
		CTraceUtils.trace((short) 4, true, "[checkbox edit ]  ", "is cell editable...");
		// Any event starts editing, so every click reaches getTableCellEditorComponent; rows that
		// cannot be toggled are filtered there instead.
		return true;
	}

	@Override
	public boolean shouldSelectCell(EventObject anEvent) {
		CTraceUtils.trace((short) 4, true, "[checkbox edit ]  ", "should select cell...");
		return checkBoxEditor.shouldSelectCell(anEvent);
	}
	
	@Override
	public void addCellEditorListener(CellEditorListener l) 
	{
		CTraceUtils.trace((short) 4, true, "[checkbox edit ]  ", "adding cell editor listener...");
		checkBoxEditor.addCellEditorListener(l);
	}

	@Override
	public void removeCellEditorListener(CellEditorListener l) 
	{
		CTraceUtils.trace((short) 4, true, "[checkbox edit ]  ", "removing cell editor listener...");
		checkBoxEditor.removeCellEditorListener(l);
	}

	@Override
	public Object getCellEditorValue() 
	{
		CTraceUtils.trace((short) 4, true, "[checkbox edit ]  ", "getting cell editor value...");
		
		if (editorComponent instanceof  EditorHost)
		{
			SelectionOnlyView editorHostView = ((EditorHost)editorComponent).getEditorView();
		
			if (editorHostView instanceof EditableNodeField)
			{
				EditableNodeField nodeEditor = (EditableNodeField) editorHostView;
				nodeEditor.getEditedNode();
			} 
		}
		// The returned value is the delegate's checkbox value, not the node's selection state,
		// which was already written when the editor was requested.
		return checkBoxEditor.getCellEditorValue();
	}
}
