/*
 * Table cell renderer that, for nodes of type 24 not in mode 1, shows the node's percentage as its
 * own text, and returns a fresh blank label for any other row. Both paths take the background from
 * ColorPicker using the node data, the selection state and the colorByState flag, and make the
 * label opaque so the colour shows.
 */
package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class PercentCellRenderer2 extends JLabel implements PanelActions, TableCellRenderer {

    private final TreeTable model;
    /**
     * Passed to ColorPicker on every render; it comes from the constructor's
     * repaintAfterStateChange argument.
     */
    private final boolean colorByState;


    public PercentCellRenderer2(TreeTable extTreeTableModel, boolean repaintAfterStateChange) {

        model        = extTreeTableModel;
        colorByState = repaintAfterStateChange;
    }


    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        CTraceUtils.trace( (short) 4, true, "[bound nb rnd  ]  ", "getTableCellRendererComponent()" );
        CTraceUtils.trace( (short) 4, true, "[bound nb rnd  ]  ", "- isSelected: " + isSelected );
        CTraceUtils.trace( (short) 4, true, "[bound nb rnd  ]  ", "- hasFocus  : " + hasFocus   );
        CTraceUtils.trace( (short) 4, true, "[bound nb rnd  ]  ", "- row       : " + row       );
        CTraceUtils.trace( (short) 4, true, "[bound nb rnd  ]  ", "- column    : " + column    );

        // Column 0 of the model must hold a FilteredTreeNode whose user object is AgentNodeData;
        // anything else throws ClassCastException.
        FilteredTreeNode node = (FilteredTreeNode) model.getValueAt( row, 0 );
        AgentNodeData   data = (AgentNodeData) node.getUserObject();

        if (    ( data.getType() == 24 )
             && ( data.getMode() != 1 ) ) {

            CTraceUtils.trace( (short) 4, true, "[percent rnd   ]  ", "- node      : " + data.getName() );
            setBackground( ColorPicker.getBackground( data, isSelected, colorByState ) );
            setOpaque( true );

            // This one label instance serves every matching cell, so its text and background are
            // overwritten on each call.
            this.setText( "" + data.getPercent() );

            return this;
        }

        // Other rows get a new empty label on each call rather than this instance, so percentage
        // text from an earlier cell never appears in them.
        JLabel label = new JLabel( "" );

        label.setBackground( ColorPicker.getBackground( data, isSelected, colorByState ) );
        label.setOpaque( true );

        return label;
    }
}
