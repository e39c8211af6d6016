/*
 * Renders cells of a tree table's statistics columns. Column 0 of each row yields the tree node,
 * and from its ItemInfo type and the column position the renderer picks colors, blanks zero counts
 * and, for some item types, replaces a count of one with a result icon. Column positions come from
 * the TestTreeTableModel, so the renderer works only with that model. The same component is
 * reconfigured and returned for every cell.
 */
package unnamed;

import com.zenrano.xcommon.IConstantsStyle;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

public class StatsCellRenderer3 extends DefaultTableCellRenderer implements PanelActions, IConstantsStyle
{
    /**
     * Used only to fetch the tree node from column 0 of the row being painted.
     */
    public TreeTable model;
    private final TestTreeTableModel columnIndexes;
    private final boolean showStats;

    public StatsCellRenderer3(TreeTable treeTable, TableModelBase treeTableModel, boolean showStats)
    {
        this.model = treeTable;
        // The cast throws if the table model given is not a TestTreeTableModel.
        this.columnIndexes = (TestTreeTableModel) treeTableModel;
        this.showStats = showStats;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        // The super call sets default text, selection colors and border; later steps override
        // parts of them.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        CTraceUtils.trace((short) 4, false, "[stats cell rnd]  ", "getTableCellRendererComponent()");
        CTraceUtils.trace((short) 4, false, "[stats cell rnd]  ", "- isSelected: " + isSelected);
        CTraceUtils.trace((short) 4, false, "[stats cell rnd]  ", "- hasFocus  : " + hasFocus);
        CTraceUtils.trace((short) 4, false, "[stats cell rnd]  ", "- row       : " + row);
        CTraceUtils.trace((short) 4, false, "[stats cell rnd]  ", "- column    : " + column);

        // When column 0 holds no node, the cell keeps only the default rendering from the super
        // call.
        final FilteredTreeNode fromNode = (FilteredTreeNode) model.getValueAt(row, 0);
        if (fromNode != null)
        {
            final ItemInfo item = (ItemInfo) fromNode.getUserObject();
            // The value is cast to Integer here, before any column test, so every cell this
            // renderer paints for a row with a node must hold a non-null Integer or this line
            // throws.
            CTraceUtils.trace((short) 4, false, "[stats cell rnd]  ", "- node      : " + item.getName() + " col=" + column + " > " + ((Integer) value).intValue());

            Color bg = CellColors.getBackground(item, isSelected, this.showStats);

            Color fg = UIManager.getColor("Table.textForeground");

            Object displayedValue = value;
            ImageIcon displayedIcon = null;

            if (isSelected)
            {
                bg = UIManager.getColor("Table.selectionBackground");
            }

            // Text color depends only on the column: weight and the fourth count use the failure
            // color, third success, fifth not-executed, sixth unknown and seventh relative; the
            // first and second counts become dark blue further down.
            if (column == this.columnIndexes.weightColumn)
            {
                fg = COLOR_RESULT_FAILURE;
            } else if (column == this.columnIndexes.thirdCountColumn)
            {
                fg = COLOR_RESULT_SUCCESS;
            } else if (column == this.columnIndexes.fourthCountColumn)
            {
                fg = COLOR_RESULT_FAILURE;
            } else if (column == this.columnIndexes.fifthCountColumn)
            {
                fg = COLOR_RESULT_NOT_EXECUTED;
            } else if (column == this.columnIndexes.sixthCountColumn)
            {
                fg = COLOR_RESULT_UNKNOWN;
            } else if (column == this.columnIndexes.seventhCountColumn)
            {
                fg = COLOR_RESULT_RELATIVE;
            }

            // The small font is applied to every column of a row with a node, not only to the
            // count columns.
            setFont(FONT_VERY_SMALL_PLAIN);

            // Every column at or past firstCountColumn is treated as a count column, so the count
            // columns must come after all others in the model.
            if (column >= this.columnIndexes.firstCountColumn)
            {
                CTraceUtils.trace((short) 4, false, "[stats cell rnd]  ", "rendering cell at row=" + row + ", column=" + column);

                if ((column == this.columnIndexes.firstCountColumn) ||
                        (column == this.columnIndexes.secondCountColumn))
                {
                    fg = COLOR_VERY_DARK_BLUE;
                }
                int cellCount = ((Integer) value).intValue();
                // A zero count is shown as an empty cell, for example a value 0 in
                // thirdCountColumn on a folder row.
                if (cellCount == 0)
                {
                    displayedValue = "";
                }

                // For type 7 the text is always cleared and the EMPTY icon is the default. A value
                // 1 in thirdCountColumn shows the success icon, while a value 2 shows only the
                // empty icon.
                if (item.getType() == 7)
                {
                    if (column > this.columnIndexes.secondCountColumn)
                    {
                        // For a selected row the background keeps the selection color set by the
                        // super call.
                        if (!isSelected)
                            setBackground(COLOR_TREE_TESTCASE_BG);
                    } else if ((column == this.columnIndexes.firstCountColumn) ||
                            (column == this.columnIndexes.secondCountColumn))
                    {
                        if (!isSelected)
                        {
                            setBackground(bg);
                        }
                    }
                    displayedValue = "";
                    displayedIcon = IconLoader.getIcon("EMPTY");

                    // icons are shown only when the cell count in question is one
                    if (column == this.columnIndexes.thirdCountColumn && cellCount == 1)
                    {
                        displayedIcon = IconLoader.getIcon("RESULTSUCCESS");
                    } else if (column == this.columnIndexes.fourthCountColumn && cellCount == 1)
                    {
                        displayedIcon = IconLoader.getIcon("RESULTFAILURE");
                    } else if (column == this.columnIndexes.seventhCountColumn && cellCount == 1)
                    {
                        displayedIcon = IconLoader.getIcon("RESULTRELATIVE");
                    } else if (column == this.columnIndexes.fifthCountColumn)
                    {
                        if (cellCount == 1)
                        {
                            displayedIcon = IconLoader.getIcon("RESULTNOTEXECUTED");
                        } else
                        {
                            // Example: a count of 0 in fifthCountColumn for an item with 0
                            // executions, 0 attachments and 0 steps still shows the not-executed
                            // icon.
                            if ((item.getExecutionCount() + item.getAttachmentCount() + item.getStepCount()) == 0)
                            {
                                // with none of these counts everything is shown as not executed
                                displayedIcon = IconLoader.getIcon("RESULTNOTEXECUTED");
                            }
                        }
                    }
                } else if (item.getType() == 6)
                {
                    // For type 6 the count text stays visible, except where a count of one is
                    // replaced by an icon.
                    if (column > this.columnIndexes.firstCountColumn)
                    {
                        if (!isSelected)
                        {
                            setBackground(COLOR_TREE_TEST_BG);
                        }
                    } else if (column == this.columnIndexes.firstCountColumn)
                    {
                        if (!isSelected)
                        {
                            setBackground(bg);
                        }
                    }
                    if (column == this.columnIndexes.thirdCountColumn && cellCount == 1)
                    {
                        displayedValue = "";
                        displayedIcon = IconLoader.getIcon("RESULTSUCCESS");
                    } else if (column == this.columnIndexes.fourthCountColumn && cellCount == 1)
                    {
                        displayedValue = "";
                        displayedIcon = IconLoader.getIcon("RESULTFAILURE");
                    } else if (column == this.columnIndexes.sixthCountColumn && cellCount == 1)
                    {
                        displayedValue = "";
                        displayedIcon = IconLoader.getIcon("RESULTUNKNOWN");
                    }
                } else if (item.getType() == 3)
                {
                    if (!isSelected)
                        setBackground(COLOR_TREE_FOLDER_BG);
                } else if (item.getType() == 2)
                {
                    if (!isSelected)
                        setBackground(COLOR_TREE_CATEGORY_BG);
                } else if (item.getType() == 1)
                {
                    if (!isSelected)
                        setBackground(bg);
                } else
                {
                    if (!isSelected)
                        setBackground(bg);
                }

                setValue(displayedValue);
                setForeground(fg);
                setIcon(displayedIcon);
            } else if (this.columnIndexes.weightColumn > 0 && column == this.columnIndexes.weightColumn)
            {
                if (((Integer) value).intValue() == 0)
                {
                    displayedValue = "";
                }

                if (item.getType() == 2)
                {
                    if (!isSelected)
                        setBackground(COLOR_TREE_CATEGORY_BG);
                } else if (item.getType() == 1)
                {
                    // Type 1 rows show their weight in a bold 11-point font instead of the small
                    // one.
                    setFont(new Font("Arial", Font.BOLD, 11));
                    if (!isSelected)
                        setBackground(bg);
                } else
                {
                    if (!isSelected)
                        setBackground(bg);
                }
                setValue(displayedValue);
                setForeground(fg);
            }
        }
        return this;
    }
}
