/*
 * Draws a checkbox cell as a label that shows a checked or unchecked icon for rows whose item has
 * type 7, and no icon for other rows. A single JLabel is built in the constructor and reused for
 * every cell. Each call therefore sets both the icon and the background again, taking the row
 * colour from ColorPicker using the row's item, the selection state and the highlight flag.
 */
package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * The table shows the label held in the label field, not this object, so settings applied to this
 * JLabel itself do not appear in the table.
 */
public class CheckTableCellRenderer extends JLabel implements PanelActions, TableCellRenderer {
   private final TreeTable model;
   private final boolean    highlightEnabled;
   JLabel                   label;
   
   public CheckTableCellRenderer(TreeTable model, boolean highlightEnabled) {
      this.model = model;
      this.highlightEnabled = highlightEnabled;
      label = new JLabel("");
   }

   @Override
   public Component getTableCellRendererComponent(JTable table, Object value,
   boolean isSelected, boolean hasFocus, int row, int column) {
      CTraceUtils.trace((short) 4, true, "[check rnd     ]  ", "getTableCellRendererComponent()");
      CTraceUtils.trace((short) 4, true, "[check rnd     ]  ", "- isSelected: " + isSelected);
      CTraceUtils.trace((short) 4, true, "[check rnd     ]  ", "- hasFocus  : " + hasFocus);
      CTraceUtils.trace((short) 4, true, "[check rnd     ]  ", "- row       : " + row);
      CTraceUtils.trace((short) 4, true, "[check rnd     ]  ", "- column    : " + column);
      // The item is read from column 0 of the row, whatever column is rendered, so that cell must
      // hold a FilteredTreeNode whose user object is an ItemInfo.
      ItemInfo itemData = (ItemInfo) ((FilteredTreeNode) model.getValueAt(row, 0)).getUserObject();
      
      label.setOpaque(true);
      // The background is set before the type check, so rows without a checkbox still get their
      // row colour.
      label.setBackground(ColorPicker.getCellColor(itemData, isSelected, highlightEnabled));
      // This cast runs for every row, so each rendered cell value must be a CheckableItem or null,
      // even on rows that show no icon.
      CheckableItem checkableItem = ((CheckableItem) value);
      if (itemData.getType() == 7) {
         CTraceUtils.trace((short) 4, true, "[check rnd     ]  ", "- node      : " + itemData.getNode());
         label.setIcon(checkableItem.isChecked() ? IconLoader.getIcon("CHECKED") : IconLoader.getIcon("NOT_CHECKED"));
         return label;
      } else {
         // Clearing the icon matters because the label is shared: without it, a non-checkable row
         // would keep the icon drawn for the previous checkable row.
         label.setIcon(null);
         return label;
      }
   }
}
