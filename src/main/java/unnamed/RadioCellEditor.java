/*
 * Table cell editor that, when editing starts on a row, makes that row's tree node the single
 * checked node of the tree view, if RadioButtonRenderer.canMoveNode allows it. It unchecks the
 * previously checked node, repaints the table and returns a label cell coloured as selected. When
 * the move is refused, no editor component is returned.
 */
package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.Color;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;

public class RadioCellEditor
    extends AbstractCellEditor
    implements PanelActions, javax.swing.table.TableCellEditor
{
  private final TreeTable table;
  private final Vector nodes;
  private final TreeBuilder view;
  private final FilteredTreeNode rootNode;
  private final boolean highlight;
  LabelCell editorComponent;

  public RadioCellEditor( TreeTable table, Vector nodes, TreeBuilder view, FilteredTreeNode rootNode, boolean highlight )
  {

    this.table = table;
    this.nodes = nodes;
    this.view = view;
    this.rootNode = rootNode;
    this.highlight = highlight;

    editorComponent = new LabelCell( "", true );
  }

  @Override
  public java.awt.Component getTableCellEditorComponent( JTable table, Object value,
                                                         boolean isSelected, int row, int column )
  {
    CTraceUtils.trace( (short)3, true,
                       "[radio edit    ]  ",
                       "getTableCellEditorComponent()" );
    CTraceUtils.trace( (short)3, true,
                       "[radio edit    ]  ",
                       "- isSelected: " + isSelected );
    CTraceUtils.trace( (short)3, true,
                       "[radio edit    ]  ",
                       "- row       : " + row );
    CTraceUtils.trace( (short)3, true,
                       "[radio edit    ]  ",
                       "- column    : " + column );

    // The node comes from column 0 of the stored table, not the table argument, whichever column
    // is being edited.
    FilteredTreeNode node = (FilteredTreeNode)this.table.getValueAt( row, 0 );
    NodeData nodeData = (NodeData)node.getUserObject();

    CTraceUtils.trace( (short)3, true,
                       "[radio edit    ]  ",
                       "- node      : " + nodeData.getName() );

    // When the move is refused, nothing is marked and null is returned.
    if( ( RadioButtonRenderer.canMoveNode( node, nodes, this.view, rootNode ) ) )
    {
      nodeData.setSelected( true );

      // only one node stays checked at a time
      FilteredTreeNode prev = this.view.getCheckedNode();
      if( prev != null && prev != node )
      {
        ( (NodeData)prev.getUserObject() ).setSelected( false );
      }
      this.view.setCheckedNode( node );

      CTraceUtils.trace( (short)3, true,
                         "[radio edit    ]  ",
                         "repainting..." );
      this.table.revalidate();
      this.table.repaint();
      // The colour comes from CellColors with the selected flag forced to true and this editor's
      // highlight setting.
      Color cellColor = CellColors.getBackground( nodeData, true, highlight );
      editorComponent.setBackground( cellColor );
      return editorComponent;
    }

    return null;
  }

  @Override
  public Object getCellEditorValue()
  {
    CTraceUtils.trace( (short)4, true,
                       "[radio edit    ]  ",
                       "getting cell editor value..." );
    // Returns whatever the shared label cell holds; the constructor creates it with empty text.
    return editorComponent.getValue();
  }
}
