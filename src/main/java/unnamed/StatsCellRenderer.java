/*
 * Renders the statistic cells of a tree table whose rows carry NodeStats. The row's node is read
 * from column 0, each of the four result columns gets its own text color, and zero values are
 * blanked. Rows of node type 4 are drawn as the label itself, with an icon in place of a value of
 * 1. Rows of type 3 or 1 are replaced by a new progress bar that createProgressBar builds from the
 * node's percentage and count for that column. Other rows, or rows without a node, get the label
 * as the superclass left it.
 */
package unnamed;

import com.zenrano.xcommon.IConstantsStyle;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

public class StatsCellRenderer extends DefaultTableCellRenderer implements PanelActions, IConstantsStyle
{
  public TreeTable treeTable;

  /**
   * Cast from the TableModelBase argument; its four public column indexes tell which result each
   * column shows.
   */
  private final RequirementTableModel resultColumns;

  private final boolean treeMode;

  public StatsCellRenderer(TreeTable treeTable, TableModelBase model, boolean treeMode)
  {
    this.treeTable = treeTable;
    this.resultColumns = (RequirementTableModel) model;
    this.treeMode = treeMode;
  }

  /**
   * <table border="0" width="100%">
   * <tr>
   * <td><i>Description</i></td>
   * </tr>
   * <tr>
   * <td>Sets proper values and formats all the columns in the table. This table is used to display application NodeStats values</td>
   * </tr>
   * </table>
   *
   * @param table
   * @param value
   * @param isSelected
   * @param hasFocus
   * @param row
   * @param column
   * @return Component
   */
  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
  {
    // Gives the label its default text and selection colors before the node-specific changes.
    super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

    CTraceUtils.trace((short) 4, false, "[stats cell rnd]  ", "getTableCellRendererComponent()");
    CTraceUtils.trace((short) 4, false, "[stats cell rnd]  ", "- isSelected: " + isSelected);
    CTraceUtils.trace((short) 4, false, "[stats cell rnd]  ", "- hasFocus  : " + hasFocus);
    CTraceUtils.trace((short) 4, false, "[stats cell rnd]  ", "- row       : " + row);
    CTraceUtils.trace((short) 4, false, "[stats cell rnd]  ", "- column    : " + column);

    FilteredTreeNode cn = (FilteredTreeNode) this.treeTable.getValueAt(row, 0);
    // A null node skips all custom work and returns the label as the superclass set it.
    if (cn != null)
    {
      NodeStats node = (NodeStats) cn.getUserObject();
      CTraceUtils.trace((short) 4, false, "[stats cell rnd]  ", "- node      : " + node.getName());

      Color bg = CellColors.getBackgroundColor(node, isSelected, treeMode);
      Color fg = UIManager.getColor("Table.textForeground");

      Object computedValue = value;
      ImageIcon icon = null;

      /**
       * The foreground color depends on the result column.
       */
      if (column == this.resultColumns.statusColumn)
      {
        // The status column shares the failure color.
        fg = COLOR_RESULT_FAILURE;
      }
      else if (column == this.resultColumns.successColumn)
      {
        fg = COLOR_RESULT_SUCCESS;
      }
      else if (column == this.resultColumns.failureColumn)
      {
        fg = COLOR_RESULT_FAILURE;
      }
      else if (column == this.resultColumns.unknownColumn)
      {
        fg = COLOR_RESULT_UNKNOWN;
      }

      CTraceUtils.trace((short) 4, false, "[stats cell rnd]  ", "rendering cell at row=" + row + ", column=" + column);

      // Unboxed before the node type is checked, so every cell value must be a non-null Integer; 0
      // is shown as an empty cell.
      int cellValue = ((Integer) value);
      if (cellValue == 0)
      {
        computedValue = "";
      }

      if (node.getType() == 4)
      {

        // When selected, the selection background from the superclass call stays.
        if (!isSelected)
        {
          this.setBackground(bg);
        }
        // A value of 1 in a result column becomes that result's icon with no text. Other values
        // keep their text and a null icon, which also clears any icon left on this reused label by
        // an earlier cell.
        if (column == this.resultColumns.statusColumn && cellValue == 1)
        {
          computedValue = "";
          icon = IconStore.loadIcon("RESULTNOTCOVERED");
        }
        else if (column == this.resultColumns.successColumn && cellValue == 1)
        {
          computedValue = "";
          icon = IconStore.loadIcon("RESULTSUCCESS");
        }
        else if (column == this.resultColumns.failureColumn && cellValue == 1)
        {
          computedValue = "";
          icon = IconStore.loadIcon("RESULTFAILURE");
        }
        else if (column == this.resultColumns.unknownColumn && cellValue == 1)
        {
          computedValue = "";
          icon = IconStore.loadIcon("RESULTUNKNOWN");
        }

        /**
         * Applies the value, color and icon and stops here.
         */
        this.setValue(computedValue);

        this.setForeground(fg);
        this.setIcon(icon);

        return this;
      }
      else if (node.getType() == 3 || node.getType() == 1)
      {
        if (!isSelected)
        {
          // Only this label is recolored; the progress bar returned below is a separate component.
          this.setBackground(COLOR_TREE_FOLDER_BG);
        }

        /**
         * Folders are rendered as progress bars.
         */
        return createProgressBar(node, column);
      }
    }

    return this;
  }

  /**
   * Builds a new bar on each call, ranging from 0 to 100. The fill is the column's percentage
   * rounded up and the text is the raw count, so a percentage of 33.2 with a count of 5 fills to
   * 34 and shows "5".
   */
  private JProgressBar createProgressBar(NodeStats node, int column)
  {
    JProgressBar p = new JProgressBar(0, 100);
    p.setStringPainted(true);

    double actualPercentage = 0;
    int actualValue = 0;

    // A column matching none of the four result columns leaves both numbers at 0, giving an empty
    // bar labelled "0".
    if (column == this.resultColumns.statusColumn)
    {
      actualPercentage = node.getNotCoveredPercentage();
      actualValue = node.getNotCoveredCount();
      p.setForeground(COLOR_PIECHART_NOT_COVERED);
    }
    else if (column == this.resultColumns.successColumn)
    {
      actualPercentage = node.getSuccessPercentage();
      actualValue = node.getSuccessCount();
      p.setForeground(COLOR_PIECHART_SUCCESS);
    }
    else if (column == this.resultColumns.failureColumn)
    {
      actualPercentage = node.getFailurePercentage();
      actualValue = node.getFailureCount();
      p.setForeground(COLOR_PIECHART_FAILURE);
    }
    else if (column == this.resultColumns.unknownColumn)
    {
      actualPercentage = node.getUnknownPercentage();
      actualValue = node.getUnknownCount();
      p.setForeground(COLOR_PIECHART_UNKNOWN);
    }

    // Math.ceil makes any percentage above 0 show at least 1 on the bar.
    int value = (int) Math.ceil(actualPercentage);
    p.setValue(value);

    String valueStr = "" + actualValue;
    p.setString(valueStr);

    p.setBorderPainted(false);

    return p;
  }
}
