package unnamed;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

import com.zenrano.xcommon.utils.CTraceUtils;

/**
 * Listener of the SQL reports tree model (ReportTreeBuilder): traces the changes of the model.
 * The tree table repaints itself from the model's own events.
 */
public class ReportColumnListener implements TreeModelListener {

    private final ReportColumnModel model;

    public ReportColumnListener(ReportColumnModel model) {
        this.model = model;
    }

    public void treeNodesChanged(TreeModelEvent e) {
        trace("nodes changed", e);
    }

    public void treeNodesInserted(TreeModelEvent e) {
        trace("nodes inserted", e);
    }

    public void treeNodesRemoved(TreeModelEvent e) {
        trace("nodes removed", e);
    }

    public void treeStructureChanged(TreeModelEvent e) {
        trace("structure changed", e);
    }

    private void trace(String what, TreeModelEvent e) {
        CTraceUtils.trace((short) 4, true, "[rep tree mdl  ]  ", what + " below " + e.getTreePath() + " (" + model.getColumnCount() + " columns)");
    }
}
