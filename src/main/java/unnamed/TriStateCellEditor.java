/*
 * Table cell editor for a selection check box column in a TreeTable. When editing starts on a row
 * whose node type is 1, 13, 3 or 33, it advances the node's selection state. It then uses the
 * TreeBuilder controller to push the new state down to the children and up from the parent, and
 * repaints the table. Rows of other node types get a plain coloured label and no state change. The
 * returned component and the stop, cancel and listener calls come from a wrapped DefaultCellEditor
 * on a JCheckBox. Reading the editor value first asks the controller's editor view to stop editing
 * when that view supports it.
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

public class TriStateCellEditor implements PanelActions, TableCellEditor
	{
		public TreeTable table;
		
		protected TreeBuilder controller;
		/**
		 * Wrapped check box editor that supplies the editing component and handles stop, cancel
		 * and listeners.
		 */
		DefaultCellEditor editor;
		/**
		 * Empty-named node passed to the wrapped editor in place of the cell's own value.
		 */
		BlankNode placeholder;
		
		public TriStateCellEditor(TreeTable table, TreeBuilder controller)
			{
				this.table = table;
				this.controller = controller;
				this.editor = new DefaultCellEditor(new JCheckBox());
				this.placeholder = new BlankNode("", (short)1);
			}
		
		@Override
		public Component getTableCellEditorComponent(JTable itable, Object value, boolean isSelected,
				int row, int column)
			{
				CTraceUtils.trace((short)3, true, "[checkbox edit ]  ", "getTableCellEditorComponent()");
				CTraceUtils.trace((short)4, true, "[checkbox edit ]  ", "- isSelected: " + isSelected);
				CTraceUtils.trace((short)4, true, "[checkbox edit ]  ", "- row       : " + row);
				CTraceUtils.trace((short)4, true, "[checkbox edit ]  ", "- column    : " + column);
				
				// The row's node is read from column 0 of the stored table, not from itable.
				FilteredTreeNode cellNode = (FilteredTreeNode)table.getValueAt(row, 0);
				NodeData nodeData = (NodeData)cellNode.getUserObject();
				
				short nodeType = nodeData.getType();
				CTraceUtils.trace((short)3, true, "[checkbox edit ]  ", "- node      : " + nodeData.getName());
				
				// node types without a checkbox get an empty cell
				if ((nodeType != 1) && (nodeType != 13) && (nodeType != 3) && (nodeType != 33))
					{
						JLabel label = new JLabel();
						label.setOpaque(true);
						label.setBackground(CellColors.getCellBackground(nodeData, isSelected, false));
						return label;
					}
				
				// The state advances on every call, so each time Swing starts editing a cell the
				// node moves one step.
				short newState = nextState(nodeData.getSelectionState());
				nodeData.setSelectionState(newState);
				
				switch (newState)
					{
						case 1:
							// Children are updated first, then the node itself, then the ancestors
							// starting at the parent. A root node passes a null parent here.
							controller.propagateToChildren(cellNode);
							controller.setNodeState(cellNode, newState);
							controller.propagateToParent((FilteredTreeNode)cellNode.getParent());
							
							CTraceUtils.trace((short)3, true, "[checkbox edit ]  ", "repainting...");
							table.revalidate();
							table.repaint();
							
							break;
						case 2:
						case 3:
							controller.propagateToChildren(cellNode);
							controller.setNodeState(cellNode, newState);
							controller.propagateToParent((FilteredTreeNode)cellNode.getParent());
							
							CTraceUtils.trace((short)3, true, "[checkbox edit ]  ", "repainting...");
							table.revalidate();
							table.repaint();
							
							break;
						default:
							CTraceUtils.trace((short)2, true, "[checkbox edit ]  ",
									"state not identified");
							break;
					}

				// Whatever the new state, the wrapped check box editor supplies the component
				// shown in the cell.
				return editor.getTableCellEditorComponent(itable, placeholder,
						isSelected, row, column);
			}

		/** New state */
		public short nextState(short status)
			{
				CTraceUtils.trace((short)3, true, "[checkbox edit ]  ", "current state: " +
					NodeData.stateToString(status));

				int nextStatus;

				// States 1 and 3 both move to 2, and 2 moves back to 1, so repeated edits
				// alternate between 1 and 2. Any unrecognised state also moves to 2.
				switch (status)
					{
						case 1:
						case 3:
							nextStatus = 2;
							break;
						case 2:
							nextStatus = 1;
							break;
						default:
							CTraceUtils.trace((short)2, true, "[checkbox edit ]  ",
									"current state not identified");
							nextStatus = 2;
							break;
					}

				CTraceUtils.trace((short)3, true, "[checkbox edit ]  ", "new state: " +
					NodeData.stateToString((short)nextStatus));

				return (short)nextStatus;
			}

		@Override
		public boolean stopCellEditing()
			{
				CTraceUtils.trace((short)4, true, "[checkbox edit ]  ", "stopping cell editing...");

				return editor.stopCellEditing();
			}

		@Override
		public void cancelCellEditing()
			{
				CTraceUtils.trace((short)4, true, "[checkbox edit ]  ", "cancelling cell editing...");

				editor.cancelCellEditing();
			}

		@Override
		public boolean isCellEditable(EventObject eo)
			{
				CTraceUtils.trace((short)4, true, "[checkbox edit ]  ", "is cell editable...");

				// Any event starts editing, so every click in this column triggers a state change
				// in getTableCellEditorComponent.
				return true;
			}

		@Override
		public boolean shouldSelectCell(EventObject anEvent)
			{
				CTraceUtils.trace((short)4, true, "[checkbox edit ]  ", "should select cell...");

				return editor.shouldSelectCell(anEvent);
			}

		@Override
		public void addCellEditorListener(CellEditorListener l)
			{
				CTraceUtils.trace((short)4, true, "[checkbox edit ]  ", "adding cell editor listener...");

				editor.addCellEditorListener(l);
			}

		@Override
		public void removeCellEditorListener(CellEditorListener l)
			{
				CTraceUtils.trace((short)4, true, "[checkbox edit ]  ", "removing cell editor listener...");

				editor.removeCellEditorListener(l);
			}

		@Override
		public Object getCellEditorValue()
			{
				CTraceUtils.trace((short)4, true, "[checkbox edit ]  ", "getting cell editor value...");

				// Only a controller that is an EditorHost, whose view is also an
				// EditableNodeField, gets its editing stopped before the value is returned.
				if (controller instanceof EditorHost)
					{
						SelectionOnlyView editorView = ((EditorHost)controller).getEditorView();

						if (editorView instanceof EditableNodeField)
							{
								((EditableNodeField)editorView).stopEditing();
							}
					}

				return editor.getCellEditorValue();
			}
	}
