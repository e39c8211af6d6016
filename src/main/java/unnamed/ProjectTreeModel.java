/*
 * Supplies a tree-table model for projects whose column layout is picked by a type index from 0 to
 * 4; the same index selects one row from each parallel static table of titles, SQL columns, getter
 * names, tooltips, classes, widths, renderers and editors. The constructor passes the chosen rows
 * to TableModelBase and then sets the public column-index fields, using -1 for any role the layout
 * lacks. getValueAt turns a row's tree node and its Item user object into a cell value by
 * comparing the requested column with those fields in a fixed order. The assignee cells share the
 * nodes vector given at construction.
 */
package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;

import java.util.Vector;

public class ProjectTreeModel
    extends TableModelBase implements
    PanelActions {

  // the vector handed to the assignee cells.
  Vector nodes;

  // + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + +
  // column titles, sql columns, getters, tooltips and classes per table type.
  // + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + +

  private static final String[][] titles = {
      {AppGlobals.tr.getTerm("element.Projects"), "", "", ""
  },
  {AppGlobals.tr.getTerm("element.Projects"), "",
  }, {AppGlobals.tr.getTerm("element.Projects"), "",
  }, {AppGlobals.tr.
      getTerm("element.Projects"), "",
      AppGlobals.tr.getTerm("label.Assigned_to"),
      AppGlobals.tr.getTerm(
          "label.Progress"),
      AppGlobals.tr.getTerm("label.Estimated")}, {
      AppGlobals.tr.getTerm("element.Projects"),
      "", AppGlobals.tr.getTerm("label.Assigned_to"),
      AppGlobals.tr.getTerm(
          "label.Progress"),
      AppGlobals.tr.getTerm("label.Estimated")}
  };

  /**
   * Every row of these parallel tables must have as many entries as the matching titles row,
   * because one index picks from all of them: row 0 has four columns, rows 1 and 2 have two, and
   * rows 3 and 4 have five.
   */
  private static final String[][] sqlColumns = {
      {"", "PROJECT_NB", "SPRINT_NB", "TASK_NB"
  },
  {"", "SELECT"},
  {"", "SELECT"}, {"", "SELECT", "", "", ""},
  {"", "SELECT", "", "", ""}};

  private static final String[][] getterNames = {
      {"getString", "getInt", "getInt", "getInt"},
      {"getString", ""},
      {"getString", "getBoolean"},
      {"getString", "getBoolean", "getString", "getInt",
      "getInt"},
      {"getString", "getBoolean", "getString", "getInt",
      "getInt"}};

  private static final String[][] tooltips = {
      {"", "", "", ""
  },
  {"", ""}, {"", ""}, {"", "", "", "", ""},
  {"", "", "", "", ""}};

  /**
   * Protected, static and not final, so this array is shared by all instances and can be
   * reassigned from subclasses or the package.
   */
  protected static Class[][] columnClasses = {
      {IdCell.class, Integer.class, Integer.class, Integer.class
  },
  {IdCell.class, null},
  {IdCell.class, ComboEditor.class}, {IdCell.class, ComboEditor.class,
      AssigneeCell.class, ProgressCell.class, Double.class},
      {IdCell.class, ComboEditor.class, AssigneeCell.class,
      ProgressCell.class, Double.class}};

  /**
   * In types 1 to 4 the second column is fixed at 22 because its width, minimum and maximum are
   * equal; in types 3 and 4 the progress column is likewise fixed at 200 and the estimate column
   * at 45.
   */
  private static final int[][] columnWidths = {
      {150, 28, 28, 28
  },
  {150, 22}, {150, 22}, {150, 22, 75, 200, 45},
  {150, 22, 75, 200, 45}};

  private static final int[][] minWidths = {
      {18, 18, 18, 18}, {18, 22}, {18, 22}, {18, 22, 18,
      200, 45},
      {18, 22, 18, 200, 45}};

  private static final int[][] maxWidths = {
      {1700, 50, 50, 50}, {1700, 22}, {1700, 22},
      {1700, 22, 300, 200, 45}, {1700, 22, 300, 200, 45}};

  // renderer classes corresponding to each column.

  private static final Class[][] renderers = {
      {null, StatsCellRenderer5.class, StatsCellRenderer5.class,
      StatsCellRenderer5.class},
      {null, RadioButtonRenderer.class}, {null, CheckBoxCellRenderer.class},
      {null,
      FolderCheckCellRenderer.class, AssignedCell.class, PercentCellRenderer3.class,
      StatsCellRenderer5.class},
      {null, FolderCheckCellRenderer.class, AssignedCell.class,
      PercentCellRenderer3.class, StatsCellRenderer5.class}};

  /**
   * Types 3 and 4 share renderers but differ here: type 3 has editors for the check, assignee and
   * progress columns, while type 4 has one only for the progress column.
   */
  private static final Class[][] editors = {
      {null, null, null, null}, {null, RadioCellEditor.class},
      {null, CheckBoxCellEditor2.class},
      {null, CheckBoxCellEditor3.class, DateCell.class,
      PercentCellEditor.class, null},
      {null, null, null, PercentCellEditor.class, null}};

  // + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + +
  // this list also contains the indices of columns depending on table type.
  // + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + +

  private final short kind;
  public final int nodeColumn;
  public final int countColumn, sizeColumn, rankColumn;
  public final int labelColumn;
  public final int blankColumn;
  public final int assigneeColumn, progressColumn, estimateColumn;

  // + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + +
  // constructor.
  // + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + +

  public ProjectTreeModel(short columnSetType, Vector nodes) {
    // The rows are indexed before the switch runs, so a type outside 0 to 4 fails here with an
    // ArrayIndexOutOfBoundsException, and the default branch only ever serves type 0.
    super(titles[columnSetType], sqlColumns[columnSetType],
          getterNames[columnSetType], tooltips[columnSetType],
          columnClasses[columnSetType]);
    kind = columnSetType;
    this.nodes = nodes;

    // Each branch must assign every final index field exactly once; -1 marks a role the layout
    // lacks, and a requested column of 0 or more never matches it.
    switch (columnSetType) {
      case 1:

        nodeColumn = 0;
        countColumn = -1;
        sizeColumn = -1;
        rankColumn = -1;

        labelColumn = 1;

        blankColumn = -1;

        assigneeColumn = -1;
        progressColumn = -1;
        estimateColumn = -1;
        break;

      case 2:

        nodeColumn = 0;
        countColumn = -1;
        sizeColumn = -1;
        rankColumn = -1;

        labelColumn = -1;

        blankColumn = 1;

        assigneeColumn = -1;
        progressColumn = -1;
        estimateColumn = -1;
        break;

      case 3:
      case 4:

        nodeColumn = 0;
        countColumn = -1;
        sizeColumn = -1;
        rankColumn = -1;

        labelColumn = -1;

        // Column 1 is the blank role here, so getValueAt returns null for it and the configured
        // renderer for that slot decides what is drawn.
        blankColumn = 1;

        assigneeColumn = 2;
        progressColumn = 3;
        estimateColumn = 4;
        break;

      default:
        nodeColumn = 0;
        countColumn = 1;
        sizeColumn = 2;
        rankColumn = 3;

        labelColumn = -1;

        blankColumn = -1;

        assigneeColumn = -1;
        progressColumn = -1;
        estimateColumn = -1;
    }
  }

  // + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + +
  // this method returns the value to be set in the given cell.
  // + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + +

  @Override
  public Object getValueAt(Object object, int column) {
    CTraceUtils.trace((short) 4, true, "[proj tree mdl ]  ",
                      "getting value at column " + column + "...");

    // A null row object, or a node whose user object is null, yields null for every column, the
    // node column included.
    if (object == null) {
      return null;
    }
    // Rows must be FilteredTreeNode objects carrying an Item; any other type fails with a
    // ClassCastException.
    FilteredTreeNode aTreeNode = (FilteredTreeNode) object;
    Item aTreeNodeItem = (Item) aTreeNode.getUserObject();

    if (aTreeNodeItem != null) {
      // The checks run in this order and the first field equal to column wins; for example, with
      // type 3 column 2 matches assigneeColumn and gives an AssigneeCell, while with type 0 the
      // same column matches sizeColumn and gives the sprint count.
      if (column == nodeColumn) {
        return aTreeNode;
      }

      else if (column == countColumn) {
        return new Integer(aTreeNodeItem.getProjectCount());
      }

      else if (column == sizeColumn) {
        return new Integer(aTreeNodeItem.getSprintCount());
      }

      else if (column == rankColumn) {
        return new Integer(aTreeNodeItem.getTaskCount());
      }

      else if (column == labelColumn) {
        // The label cell gets an empty text and the item's selection value.
        return new LabelCell("",
                             aTreeNodeItem.getSelection());
      }

      else if (column == blankColumn) {
        return null;
      }

      else if (column == assigneeColumn) {
        // Each call builds a new cell holding the item's assignee and the model's shared nodes
        // vector.
        return new AssigneeCell(aTreeNodeItem.getAssignee(), nodes);
      }

      else if (column == progressColumn) {
        // The progress cell is created with 0 each time; no value from the item feeds it.
        return new ProgressCell((short) 0);
      }

      else if (column == estimateColumn) {
        return new Double(aTreeNodeItem.getEstimate());
      }

      else {
        // Reached only for a column that matches none of the role fields; every column index of
        // the five layouts has a role, so only an out-of-range column ends up here.
        return super.getValueAt(object, column);
      }
    }

    return null;
  }

  // + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + +
  // returns the column indices.
  // + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + +

  public int getNodeColumn() {
    return nodeColumn;
  }

  public int getCountColumn() {
    return countColumn;
  }

  public int getSizeColumn() {
    return sizeColumn;
  }

  public int getRankColumn() {
    return rankColumn;
  }

  // + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + +
  // returns the arrays required to build the table appearance.
  // + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + +

  public int[] getColumnWidths() {
    // Returns the shared static row for this type, so changing the returned array affects every
    // model of the same type; the same holds for the getters below.
    return columnWidths[kind];
  }

  public int[] getMinWidths() {
    return minWidths[kind];
  }

  public int[] getMaxWidths() {
    return maxWidths[kind];
  }

  @Override
  public Class[] getRenderers() {
    return renderers[kind];
  }

  @Override
  public Class[] getEditors() {
    return editors[kind];
  }
}
