/*
 * Renders a tree-table cell as a progress bar with a value label for a fixed set of node types,
 * and as a blank coloured label for all others. The bar and label are created once and reused. On
 * each render they are filled from the row node's completed, total and unit values and placed in a
 * new horizontal panel. The node is always read from column 0 of the stored table, not from the
 * value argument.
 */
package unnamed;

import com.zenrano.xcommon.IConstantsStyle;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Extends JLabel but never returns itself. Each call returns either the bar panel or a fresh
 * label.
 */
public class PercentCellRenderer extends JLabel implements PanelActions, TableCellRenderer {
  private final TreeTable table;
  private final boolean bEnabled;
  /**
   * Shared across all calls. Each call re-adds it to a newly created panel, which moves it out of
   * the previous one.
   */
  JProgressBar progressBar;
  JLabel valueLabel;
  JPanel barPanel;

  /**
   * The value label has a fixed width of 68 pixels, so the progress bar takes the rest of the cell
   * width.
   */
  public PercentCellRenderer(TreeTable table, boolean bEnabled) {
    this.table = table;
    this.bEnabled = bEnabled;
    progressBar = new JProgressBar();
    progressBar.setStringPainted(true);
    progressBar.setForeground(IConstantsStyle.COLOR_BARCHART_PROGRESS_GOOD);
    progressBar.setBorderPainted(false);

    valueLabel = new JLabel("", SwingConstants.RIGHT);
    valueLabel.setMinimumSize(new Dimension(68, 10));
    valueLabel.setPreferredSize(new Dimension(68, 10));
    valueLabel.setMaximumSize(new Dimension(68, 10));
    valueLabel.setForeground(IConstantsStyle.COLOR_VERY_DARK_BLUE);
    valueLabel.setFont(IConstantsStyle.FONT_VERY_SMALL_PLAIN);
  }

  @Override
  public Component getTableCellRendererComponent(
      JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    CTraceUtils.trace((short)4, true, "[percent rnd   ]  ", "getTableCellRendererComponent()");
    CTraceUtils.trace((short)4, true, "[percent rnd   ]  ", "- isSelected: " + isSelected);
    CTraceUtils.trace((short)4, true, "[percent rnd   ]  ", "- hasFocus  : " + hasFocus);
    CTraceUtils.trace((short)4, true, "[percent rnd   ]  ", "- row       : " + row);
    CTraceUtils.trace((short)4, true, "[percent rnd   ]  ", "- column    : " + column);
    FilteredTreeNode editedLine = (FilteredTreeNode) this.table.getValueAt(row, 0);
    // The row node's user object must be a DefectNodeData2; other classes throw ClassCastException
    // here.
    DefectNodeData2 treeNodeData = (DefectNodeData2) editedLine.getUserObject();

    // only these node types show a progress bar
    if (treeNodeData.getType() == 10 || treeNodeData.getType() == 26
            || treeNodeData.getType() == 28 || treeNodeData.getType() ==
            27 || treeNodeData.getType() == 6
            || treeNodeData.getType() == 9) {

        CTraceUtils.trace((short)4, true, "[percent rnd   ]  ", "- node      : " + treeNodeData.getName());

        double dProgressValue = treeNodeData.getCompleted();
        short iTotal = treeNodeData.getTotal();
        String sUnit = treeNodeData.getUnit();

        // Rounds the completed share of the total to a whole percent, with a floor of 1. For
        // example, 3 of 4 gives 75, and 0.2 of 100 rounds to 0 and is raised to 1.
        short iProgress = (short) Math.max((short) 1, (short) (int) Math.round((100.0 * dProgressValue) / iTotal));
        progressBar.setMinimum(0);
        progressBar.setMaximum(iTotal);
        // The bar range is 0 to the total, and a fractional completed value is truncated to an
        // int.
        progressBar.setValue((int) dProgressValue);

        // A zero or negative completed value blanks both the bar text and the label.
        if (dProgressValue > 0) {
            progressBar.setString(iProgress + "%");
            // With unit "%", the label shows only the value, such as "40%". Otherwise it shows
            // value, total and unit, such as 3 of 4 with unit "tasks" giving "3/4 tasks".
            if (sUnit.equals("%")) {
                valueLabel.setText((int) dProgressValue + "%");
            } else {
                valueLabel.setText((int) dProgressValue + "/" + iTotal + " " + sUnit);
            }
        } else {
            progressBar.setString("");
            valueLabel.setText("");
        }

        barPanel = new JPanel();
        barPanel.setLayout(new BoxLayout(barPanel, BoxLayout.LINE_AXIS));
        barPanel.add(progressBar);
        barPanel.add(valueLabel);
        barPanel.add(Box.createHorizontalStrut(5));
        // Passes null instead of the node, so the bar background depends only on the selection and
        // enabled state.
        barPanel.setBackground(CellColors.getBackgroundColor(null, isSelected, bEnabled));

        return barPanel;

    } else {
        JLabel label = new JLabel("");
        label.setOpaque(true);
        // Non-bar rows pass the node, so their colour can depend on it.
        label.setBackground(CellColors.getBackgroundColor(treeNodeData, isSelected, bEnabled));
        return label;
    }
  }
}
