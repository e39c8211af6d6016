/*
 * Draws a statistics cell as a progress bar showing what share of a campaign node's counted items
 * has a final status. The node comes from column 0 of the same table row rather than from the cell
 * value. The global campaignDetailsMode chooses between the detailed and the plain set of counters
 * for both the total and the done count.
 */
package unnamed;

import com.zenrano.xcommon.IConstantsStyle;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.Component;

import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class StatsCellRenderer8
    extends DefaultTableCellRenderer
    implements PanelActions, IConstantsStyle {

  public TreeTable table;
  private final StatsTableModel nodeModel;
  private final boolean withPercent;

  public StatsCellRenderer8(TreeTable aTreeTable,
                            TableModelBase aTableModel, boolean withPercentage) {
    super();
    table = aTreeTable;
    nodeModel = (StatsTableModel) aTableModel;
    withPercent = withPercentage;
  }

  @Override
  public Component getTableCellRendererComponent(JTable aTable,
                                                Object aValue, boolean isSelected,
                                                boolean hasFocus, int row, int column) {
    // Called first so that, when no tree node is found, the label set up by the base renderer is
    // what gets returned.
    super.getTableCellRendererComponent(aTable, aValue, isSelected, hasFocus,
                                        row,
                                        column);
    CTraceUtils.trace((short) 4, false, "[stats cell rnd]  ",
                      "getTableCellRendererComponent()");
    CTraceUtils.trace((short) 4, false, "[stats cell rnd]  ",
                      "- isSelected: " +
                      isSelected);
    CTraceUtils.trace((short) 4, false, "[stats cell rnd]  ",
                      "- hasFocus  : " +
                      hasFocus);
    CTraceUtils.trace((short) 4, false, "[stats cell rnd]  ",
                      "- row       : " + row);
    CTraceUtils.trace((short) 4, false, "[stats cell rnd]  ",
                      "- column    : " +
                      column);

    // The cell value is ignored; column 0 of this row must hold the FilteredTreeNode whose user
    // object is a CampaignNodeStats.
    FilteredTreeNode aTreeNode = (FilteredTreeNode) table.getValueAt(row, 0);

    if (aTreeNode != null) {
      // get the node corresponding to the current row.
      CampaignNodeStats node = (CampaignNodeStats) aTreeNode.getUserObject();
      CTraceUtils.trace((short) 4, false, "[stats cell rnd]  ",
                        "- node      : " +
                        node.getLabel());
      CTraceUtils.trace((short) 4, false, "[stats cell rnd]  ",
                        "rendering cell at row=" + row + ", column=" + column);
      return createProgressBar(node);
    }
    return this;
  }

  private JProgressBar createProgressBar(CampaignNodeStats node) {
    int total = 0, done = 0;
    short progress = 0;

    // compute the total of the counters for the current display mode.
    if (AppGlobals.campaignDetailsMode == 1) {
      // Mode 1 sums the detailed counters and any other mode sums the plain ones; not-run items
      // count toward the total but not toward done.
      total = node.detailedPassed + node.detailedFailed + node.detailedBlocked + node.detailedNotRun;
    }
    else {
      total = node.passed + node.failed + node.blocked + node.notRun;
    }

    // compute the number of counted items having a final status.
    if (total > 0) {
      if (AppGlobals.campaignDetailsMode == 1) {
        done = node.detailedPassed + node.detailedFailed + node.detailedBlocked;
      }
      else {
        done = node.passed + node.failed + node.blocked;
      }

      // Integer division truncates before the rounding, so the round changes nothing; for example,
      // done 2 of total 3 gives 200 / 3 = 66.
      progress = (short) Math.round( (100 * done) / total);
      // Any node with a positive total shows at least 1%, so 0 done out of 5 displays 1% instead
      // of an empty bar.
      progress = (short) Math.max(1, progress);
    }

    JProgressBar bar = new JProgressBar(0, 100);
    bar.setStringPainted(true);
    bar.setForeground(COLOR_BARCHART_PROGRESS_GOOD);

    // Because of that minimum, progress stays 0 only when the total is not positive, and then the
    // bar is left at zero with no text painted.
    if (progress > 0) {
      bar.setValue(progress);
      bar.setString(progress + "%");
    }
    else {
      bar.setStringPainted(false);
    }
    bar.setBorderPainted(false);
    return bar;
  }
}
