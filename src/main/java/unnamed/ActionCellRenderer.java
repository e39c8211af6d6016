package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Draws the action columns of a tree table as centered icons with no text, with the row background
 * taken from CellColors for that row's node.
 */
public class ActionCellRenderer
        extends DefaultTableCellRenderer
        implements PanelActions {

  private final boolean useColors;
  public TreeTable table;
  private final ActionColumns actionColumns;

  /**
   * Constructor
   */
  public ActionCellRenderer(TreeTable table, TableModelBase model, boolean useColors) {
    this.table      = table;
    // The model must implement ActionColumns, or construction fails on this cast.
    this.actionColumns = (ActionColumns) model;
    this.useColors  = useColors;
  }


  /**
   * @param table the JTable that is asking the renderer to draw;
   *              can be null.
   * @param value the value of the cell to be rendered.  It is up to the
   *              specific renderer to interpret and draw the value.
   *              for example, if value is the String "true", it could be
   *              rendered as a string or it could be rendered as a check
   *              box that is checked.  null is a valid value.
   * @param isSelected true if the cell is to be rendered with the
   *                   selection highlighted; otherwise false.
   * @param hasFocus if true, render cell appropriately.  For example,
   *                 put a special border on the cell, if the cell can be
   *                 edited, render in the color used to indicate editing.
   * @param row the row index (zero-based) of the cell being drawn.
   * @param column the column index (zero-based) of the cell being drawn.
   * @see JTable
   */
  @Override
  public Component getTableCellRendererComponent(JTable  table,
                                                 Object  value,
                                                 boolean isSelected,
                                                 boolean hasFocus,
                                                 int     row,
                                                 int     column) {

    super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

    CTraceUtils.trace((short)4, true, "[rght node rnd ]  ", "getTableCellRendererComponent()");
    CTraceUtils.trace((short)4, true, "[rght node rnd ]  ", "- isSelected: " + isSelected);
    CTraceUtils.trace((short)4, true, "[rght node rnd ]  ", "- hasFocus  : " + hasFocus);
    CTraceUtils.trace((short)4, true, "[rght node rnd ]  ", "- row       : " + row);
    CTraceUtils.trace((short)4, true, "[rght node rnd ]  ", "- column    : " + column);
    // Reads from the field table, not the parameter; column 0 must hold a FilteredTreeNode whose
    // user object is ItemNodeData, or these casts throw.
    FilteredTreeNode treeNode = (FilteredTreeNode) this.table.getValueAt(row, 0);
    ItemNodeData     data     = (ItemNodeData)     treeNode.getUserObject();
    CTraceUtils.trace((short)4, true, "[rght node rnd ]  ", "- node      : " + data.getName());

    // one icon for this column
    ImageIcon icon = null;
    // Only Boolean true gets an icon; false, null or non-Boolean values leave it null, and a true
    // cell outside the known action columns gets the EMPTY icon.
    if (value instanceof Boolean && ((Boolean)value).booleanValue()) {
      if (column == actionColumns.viewColumn) {
        icon = IconLoader.getIcon("ACTION_VIEW");
      } else if (column == actionColumns.editColumn) {
        icon = IconLoader.getIcon("ACTION_EDIT");
      } else if (column == actionColumns.createColumn) {
        icon = IconLoader.getIcon("ACTION_CREATE");
      } else if (column == actionColumns.deleteColumn) {
        icon = IconLoader.getIcon("ACTION_DELETE");
      } else if (column == actionColumns.moveColumn) {
        icon = IconLoader.getIcon("ACTION_MOVE");
      } else if (column == actionColumns.runColumn) {
        icon = IconLoader.getIcon("ACTION_RUN");
      } else {
        icon = IconLoader.getIcon("EMPTY");
      }
    }
    this.setBackground(CellColors.getBackground(data, isSelected, useColors));
    // One renderer instance paints every cell, so icon, alignment and text are set on every call,
    // including a null icon, or the previous cell's values would carry over.
    this.setIcon(icon);
    this.setHorizontalAlignment(SwingConstants.CENTER);
    // Clears the "true"/"false" text the superclass set from the value.
    this.setText("");

    return this;
  }
}
