/*
 * Paints one day cell of a calendar tree table. The row's node is read from column 0 of the tree
 * table, and the row background comes from CellColors. The model then decides which columns are
 * day columns, which days get the weekend color, and whether the span shows percentage text. The
 * short cell value picks an absence, holiday or workload color, and today's column overrides all
 * of them. Finally the border is drawn either in the cell's own color or in a blend of it with the
 * tree background.
 */
package unnamed;

import com.zenrano.xcommon.IConstantsStyle;
import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

public class CalendarCellRenderer extends DefaultTableCellRenderer implements PanelActions, IConstantsStyle
{
  public TreeTable treeTable;

  /**
   * Cast from the TableModelBase argument, so construction throws a ClassCastException unless the
   * model is a CalendarTreeModel.
   */
  private final CalendarTreeModel calendarModel;

  private final boolean treeMode;

  public CalendarCellRenderer(TreeTable treeTable, TableModelBase model, boolean treeMode)
  {
    this.treeTable = treeTable;
    this.calendarModel = (CalendarTreeModel) model;
    this.treeMode = treeMode;
  }

  /**
   * <table border="0" width="100%">
   * <tr>
   * <td><i>Description</i></td>
   * </tr>
   * <tr>
   * <td>Sets the value, font, colors and border of a calendar cell.</td>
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
  public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column)
  {
    // Called first so the label gets the default text and selection colors; the steps below then
    // overwrite text, colors and border.
    super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

    CTraceUtils.trace((short) 4, false, "[stats cell rnd]  ", "getTableCellRendererComponent()");
    CTraceUtils.trace((short) 4, false, "[stats cell rnd]  ", "- isSelected: " + isSelected);
    CTraceUtils.trace((short) 4, false, "[stats cell rnd]  ", "- hasFocus  : " + hasFocus);
    CTraceUtils.trace((short) 4, false, "[stats cell rnd]  ", "- row       : " + row);
    CTraceUtils.trace((short) 4, false, "[stats cell rnd]  ", "- column    : " + column);

    // Column 0 of every row holds the tree node, whatever column is being painted, so the day data
    // always comes from the row's node.
    CalendarNodeData node = (CalendarNodeData) ((FilteredTreeNode) this.treeTable.getValueAt(row, 0)).getUserObject();

    int day = node.getDay();

    CTraceUtils.trace((short) 4, false, "[stats cell rnd]  ", "- node      : " + node.getName());

    Color bg = CellColors.getBackgroundColor(node, isSelected, treeMode);
    Color fg = UIManager.getColor("Table.textForeground");

    // Unboxed in the comparisons below, so the model must supply a non-null Short for every cell,
    // including cells outside the valid columns, where the border test still reads it.
    Short cellValue = (Short) value;

    boolean today = false;

    if (this.calendarModel.isValidColumn(column))
    {
      CTraceUtils.trace((short) 4, false, "[stats cell rnd]  ", "rendering cell at row=" + row + ", column=" + column);

      this.setFont(new Font("Arial", Font.PLAIN, 11));

      // Type 26 rows get the project background unless selected; a later weekend, value or today
      // color still replaces it.
      if (!isSelected && node.getType() == 26)
      {
        bg = COLOR_TREE_CALENDAR_PROJECT_BG;
      }

      /**
       * Weekends have a different background color.
       */
      if (this.calendarModel.isSelectableCell(column, node.getDay()))
      {
        bg = COLOR_TREE_CALENDAR_WEEKEND_BG;
      }

      // With a span of 1 the workload is also written as text; any other span sets the same colors
      // but leaves the cell empty.
      if (this.calendarModel.getSpan() == 1)
      {
        String computedValue = "";
        // Negative values are codes, not workloads: -10, -30 and -999 pick the new-absence,
        // approved-absence and holiday colors, and other negatives keep the current color; cells
        // for which isSelectableCell is true skip this.
        if (cellValue < 0 && !this.calendarModel.isSelectableCell(column, day))
        {
          if (cellValue == -10)
          {
            bg = COLOR_TREE_CALENDAR_ABSENCE_NEW_BG;
          }
          else if (cellValue == -30)
          {
            bg = COLOR_TREE_CALENDAR_ABSENCE_APPROVED_BG;
          }
          else if (cellValue == -999)
          {
            bg = COLOR_TREE_CALENDAR_HOLIDAY_BG;
          }
        }
        else if (cellValue > 0 && !this.calendarModel.isSelectableCell(column, day))
        {
          // A value of 120 is shown as "120 %", and its color is chosen from the four workload
          // colors with the stops 0, 100 and 150.
          computedValue = "" + cellValue + " %";
          bg = CUtils.computeColor(COLOR_TREE_CALENDAR_WORKLOAD_1_BG, COLOR_TREE_CALENDAR_WORKLOAD_100_BG,
              COLOR_TREE_CALENDAR_WORKLOAD_101_BG, COLOR_TREE_CALENDAR_WORKLOAD_150_BG,
              0, 100, 150, cellValue.shortValue());
        }
        this.setValue(computedValue);
        this.setHorizontalAlignment(CENTER);
      }
      else
      {
        if (cellValue < 0 && !this.calendarModel.isSelectableCell(column, day))
        {
          if (cellValue == -10)
          {
            bg = COLOR_TREE_CALENDAR_ABSENCE_NEW_BG;
          }
          else if (cellValue == -30)
          {
            bg = COLOR_TREE_CALENDAR_ABSENCE_APPROVED_BG;
          }
          else if (cellValue == -999)
          {
            bg = COLOR_TREE_CALENDAR_HOLIDAY_BG;
          }
        }
        else if (cellValue > 0 && !this.calendarModel.isSelectableCell(column, day))
        {
          bg = CUtils.computeColor(COLOR_TREE_CALENDAR_WORKLOAD_1_BG, COLOR_TREE_CALENDAR_WORKLOAD_100_BG,
              COLOR_TREE_CALENDAR_WORKLOAD_101_BG, COLOR_TREE_CALENDAR_WORKLOAD_150_BG,
              0, 100, 150, (short) cellValue);
        }

        // Clears the text the superclass call set from the raw value.
        this.setValue("");
      }

      // Only year, month and day of month are compared, so the time of day in either Calendar does
      // not matter.
      Calendar calendarToday = Calendar.getInstance();
      Calendar calendarColumn = calendarModel.getDateForColumn(column);

      int yearT = calendarToday.get(Calendar.YEAR);
      int yearC = calendarColumn.get(Calendar.YEAR);

      int monthT = calendarToday.get(Calendar.MONTH);
      int monthC = calendarColumn.get(Calendar.MONTH);

      int dayT = calendarToday.get(Calendar.DAY_OF_MONTH);
      int dayC = calendarColumn.get(Calendar.DAY_OF_MONTH);

      if (yearT == yearC && monthT == monthC && dayT == dayC)
      {
        today = true;
        // Set last, so today's color replaces weekend, absence and workload colors.
        bg = COLOR_TREE_CALENDAR_TODAY_BG;
      }
    }

    this.setForeground(fg);
    this.setBackground(bg);
    // These cells get a border in their own background color, so no grid line shows; bg is
    // compared by reference with the constant and with the look-and-feel selection color.
    if (cellValue < 0 ||
        this.calendarModel.isSelectableCell(column, day) ||
        today ||
        bg == COLOR_TREE_PROJECT_BG ||
        bg == UIManager.getColor("Table.selectionBackground"))
    {
      this.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, bg));
    }
    else
    {
      // Other cells get a grid line mixed from the tree background and the cell color with weight
      // 0.8.
      Color line = CUtils.computeMiddleOfTwoColor(COLOR_R_TREE_BG, bg, 0.8);
      this.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, line));
    }

    return this;
  }

}
