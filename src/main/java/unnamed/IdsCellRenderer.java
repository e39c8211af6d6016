/*
 * Renders the coverage column of a tree table. The node is read from column 0 of the rendered row;
 * the cell value only carries the CoverageValue. For nodes of types 11, 4 and 5 the cell shows the
 * coverage text on green, or a "Not Covered" label on red when the coverage is null. Any other row
 * gets an empty label with the background CellColors chooses.
 */
package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * Renders the coverage of a node
 */
public class IdsCellRenderer extends JLabel implements PanelActions,
        TableCellRenderer {

    //
    // Members
    //

    // Parents
    private final TreeTable table;

    // Alternate colors
    private final boolean useAltColors;

    /**
     * Constructor with the parent's table
     */
    public IdsCellRenderer(TreeTable tree, boolean useAltColors) {

        table = tree;

        this.useAltColors = useAltColors;
    }

    // JTable event

    @Override
    public Component getTableCellRendererComponent(JTable jtable,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int column) {

        // These traces log the call and its arguments at level 4 each time a cell is rendered.
        CTraceUtils.trace((short) 4,
                true,
                "[ids rnd       ]  ",
                "getTableCellRenderer" +
                "Component()");
        CTraceUtils.trace((short) 4,
                true,
                "[ids rnd       ]  ",
                "- isSelected: " + isSelected);
        CTraceUtils.trace((short) 4,
                true,
                "[ids rnd       ]  ",
                "- hasFocus  : " + hasFocus);
        CTraceUtils.trace((short) 4,
                true,
                "[ids rnd       ]  ",
                "- row       : " + row);
        CTraceUtils.trace((short) 4,
                true,
                "[ids rnd       ]  ",
                "- column    : " + column);

        FilteredTreeNode treenode = (FilteredTreeNode) table.getValueAt(row, 0);
        NodeData item = (NodeData) treenode.getUserObject();

        if (item.getType() == 11 ||
                item.getType() == 4 ||
                item.getType() == 5) {

            CTraceUtils.trace((short) 4,
                    true,
                    "[ids rnd       ]  ",
                    "- node      : " +
                    item.getName());

            // value is cast to CoverageValue only for these node types, so cells of other rows are
            // never cast.
            CoverageValue cv = (CoverageValue) value;
            String cellValue = cv.getCoverage();

            // A JLabel is not opaque by default; without this its background color would not be
            // painted.
            setOpaque(true);

            if (cellValue == null) {
                // A selected row takes the look and feel's selection background instead of red or
                // green, so the selection stays visible.
                setBackground((isSelected) ?
                        UIManager.getColor("Table.selectionBackground") :
                        Color.red);
                setText(" " + Globals.translator.getTerm ("label.Not_Covered"));
            } else {
                setBackground((isSelected) ?
                        UIManager.getColor("Table.selectionBackground") :
                        Color.green);
                setText(" " + cv.getCoverage());
            }

            // This single renderer instance serves every such cell, so each call sets both text
            // and background.
            return this;
        } else {
            // Other node types get an empty cell
            JLabel emptyCell = new JLabel("");
            // Other rows get a new label on each call. Its background comes from CellColors, using
            // the alternate colors flag given to the constructor.
            emptyCell.setBackground(CellColors.getBackground(item, isSelected, useAltColors));
            emptyCell.setOpaque(true);
            return emptyCell;
        }
    }
}
