package unnamed;

import com.zenrano.xcommon.utils.CCalendarUtils;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.util.Vector;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Keeps no state; the constructor ignores all its arguments.
 */
public class RightTreeSelectionListener implements PanelActions, TreeSelectionListener
{
  /**
   * Creates the listener; the parameters are not used.
   *
   * @param tree  A JTree Object
   * @param panel The panel owning the tree
   */
  public RightTreeSelectionListener(final JTree tree, final SelectionOnlyView panel, final Vector selectedNodes, final FilteredTreeNode rootNode)
  {
  }

  /**
   * <table border="0" width="100%">
   * <tr>
   * <td><i>Description</i></td>
   * </tr>
   * <tr>
   * <td>Records the time of the selection change.</td>
   * </tr>
   * </table>
   *
   * @param e The event that characterizes a change in the current selection
   */
  public void valueChanged(final TreeSelectionEvent e)
  {
    CTraceUtils.trace((short) 4, true, "[right tree    ]  ", "valueChanged()");
    // This is a static field, so every listener instance writes the same value and the latest
    // selection change wins.
    AppConfig.lastTreeSelectionTime = CCalendarUtils.getCurrentTimeMillis();
  }
}
