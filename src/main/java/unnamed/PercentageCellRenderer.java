/*
 * Renders a table cell from the tree node found in column 0 of the same row of the TreeTable given
 * at construction, not from the value passed in. For nodes of type 24 whose mode is not 1, it
 * reuses this JLabel and shows the formatted node value; any other node gets a fresh empty label.
 * In both cases, the background comes from CellColors using the selection flags.
 */
package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class PercentageCellRenderer
       extends JLabel
       implements PanelActions, TableCellRenderer
{
   /**
    * Named column, like the column parameter of getTableCellRendererComponent, which is why the
    * method reaches it through this.column.
    */
   private final TreeTable column;
   private final boolean showSelection;

   //=================================================================================================================
   /** Creates a new instance of PercentageCellRenderer */
   public PercentageCellRenderer(TreeTable column, boolean showSelection)
   {
      this.column = column;
      this.showSelection = showSelection;
   }
   //=================================================================================================================
   @Override
   public Component getTableCellRendererComponent
   (
      JTable table,
      Object value,
      boolean isSelected,
      boolean hasFocus,
      int row,
      int column
   )
   {
      CTraceUtils.trace((short) 4, true, "[bound nb rnd  ]  ", "getTableCellRendererComponent()");
      CTraceUtils.trace((short) 4, true, "[bound nb rnd  ]  ", "- isSelected: " + isSelected);
      CTraceUtils.trace((short) 4, true, "[bound nb rnd  ]  ", "- hasFocus  : " + hasFocus);
      CTraceUtils.trace((short) 4, true, "[bound nb rnd  ]  ", "- row       : " + row);
      CTraceUtils.trace((short) 4, true, "[bound nb rnd  ]  ", "- column    : " + column);
      // The cell's own value is ignored; the node is read from column 0 of the same row of the
      // stored TreeTable, so row must be valid there.
      FilteredTreeNode fnode = (FilteredTreeNode)this.column.getValueAt(row, 0);
      AgentNodeData node = (AgentNodeData)fnode.getUserObject();
      if ((node.getType() == 24) && (node.getMode() != 1))
      {
         CTraceUtils.trace((short) 4, true, "[percent rnd   ]  ", "- node      : " + node.getLabel());
         setBackground(CellColors.colorFor(node, isSelected, showSelection));
         // setOpaque is needed because a JLabel is transparent by default and would not paint its
         // background.
         setOpaque(true);
         setText(AgentNodeData.format(node.getValue()));
         return this;
      }
      else
      {
         // A new label is created on each such call instead of reusing this renderer.
         JLabel jl = new JLabel("");
         jl.setBackground(CellColors.colorFor(node, isSelected, showSelection));
         jl.setOpaque(true);
         return jl;
      }
   }
   //=================================================================================================================
}
