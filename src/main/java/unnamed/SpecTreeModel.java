/*
 * Describes, for table kinds 0 to 8, the columns of a tree table over SpecNode rows. Headers,
 * keys, getter names, types, widths, and renderer and editor classes are kept in parallel static
 * arrays, and the row is chosen by kind. The constructor hands the kind's first five rows to
 * TableModelBase, then decides which column index plays each role, using -1 for roles the kind
 * lacks. getValueAt turns a row's SpecNode into the value for that column's role and falls back to
 * the base class for the rest. The width, renderer and editor getters return this kind's row.
 */
package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;

public class SpecTreeModel
	extends TableModelBase
	implements PanelActions
{
  private final short kind;
  /**
   * Role column indexes, fixed in the constructor. -1 means the kind has no such column; since no
   * column index is -1, that role is never returned by getValueAt.
   */
  public final int objectColumn;
  public final int countColumn;
	public final int blankColumn;
	public final int idColumn;
	public final int intColumn;
  public final int nameColumn;
	public final int typeColumn;
	public final int valueColumn;

  /**
   * Rows are indexed by kind, 0 to 8. A new kind needs a row here and in every table below, with
   * matching lengths; kind 6, for example, has five entries in each. Kind 8 is the workflow tab
   * (WorkflowPanel): states, and below them their transitions with the state reached and the right.
   */
  private static final String[][] specTerms=
		{
			{AppGlobals.terms.getTerm("element.Specifications"), "", ""},
			{AppGlobals.terms.getTerm("element.Specifications"), "", ""},
			{AppGlobals.terms.getTerm("element.Specifications"), ""},
			{AppGlobals.terms.getTerm("element.Specifications"), ""},
			{AppGlobals.terms.getTerm("element.Specifications"), ""},
			{AppGlobals.terms.getTerm("element.Specifications")},
			{AppGlobals.terms.getTerm("element.Specifications"), "", AppGlobals.terms.getTerm("label.Coverage"), "", ""},
			{AppGlobals.terms.getTerm("element.Specifications"), AppGlobals.terms.getTerm("element.Tests")},
			{AppGlobals.terms.getTerm("label.State"), AppGlobals.terms.getTerm("label.Transition"), AppGlobals.terms.getTerm("label.Right")}
		};

  /**
   * Together with specTerms, getterNames, editorDefaults and columnTypes, this row goes unchanged
   * to the TableModelBase constructor.
   */
  private static final String[][] columnKeys=
  { {"", "SELECT", "SPECIFICATION_NB"},
    {"", "PRIORITY", "SPECIFICATION_NB"},
    {"", "SELECT"},
    {"", "SELECT"},
    {"", "SELECT"},
    {""},
	  {"", "PRIORITY", "", "COVERAGE", "SPECIFICATION_NB"},
		{"", ""},
		{"", "to", "right"}
  };

  private static final String[][] getterNames=
  { {"getString", "getBoolean", "getInt"},
    {"getString", "getInt", "getInt"},
    {"getString", ""},
    {"getString", "getBoolean"},
    {"getString", "getBoolean"},
    {"getString"},
		{"getString", "getInt", "getInt", "getInt", "getInt"},
		{"getString", ""},
		{"getString", "getString", "getString"}
  };

  private static final String[][] editorDefaults=
  { {"",  "",  ""},
    {"",  "",  ""},
    {"",  ""},
    {"",  ""},
    {"",  ""},
    {""},
		{"",  "",  "",  "",  ""},
		{"",  ""},
		{"",  "",  ""}
  };

  protected static Class[][] columnTypes=
  { {IdCell.class,   ComboEditor.class, Integer.class},
    {IdCell.class,   Integer.class,     Integer.class},
    {IdCell.class,   Boolean.class},
    {IdCell.class,   ComboEditor.class},
    {IdCell.class,   ComboEditor.class},
    {IdCell.class},
    {IdCell.class,   Integer.class,     Integer.class,    Integer.class, Integer.class},
	  {IdCell.class,  TypedCell.class},
	  {IdCell.class,  String.class,  String.class}
  };

  /**
   * The getters return these shared rows themselves, so a caller writing into one would change the
   * widths of every model of that kind.
   */
  private static final int[][] preferredWidths=
  {{150, 22, 28},
   {150, 20, 28},
   {150, 22},
   {150, 22},
   {150, 22},
   {150},
   {150, 20, 50, 28, 28},
	 {150, 200},
	 {150, 150, 60}
  };

  private static final int[][] minWidths=
  {{ 18, 22, 18},
   { 18, 20, 18},
   { 18, 22},
   { 18, 22},
   { 18, 22},
   { 18},
   { 18, 20, 10, 18, 18},
	 { 18,  50},
	 { 18,  20,  20}
  };

  private static final int[][] maxWidths=
  {{1700, 22, 50},
   {1700, 20, 50},
   {1700, 22},
   {1700, 22},
   {1700, 22},
   {1700},
   {1700, 20, 1000, 50, 50},
	 {1700, 2000},
	 {1700, 1000, 200}
  };

  /**
   * A null entry names no renderer class for that column; column 0 is null in every kind.
   */
  private static final Class[][] rendererClasses=
  { {null, FolderCheckCellRenderer.class,  IntegerCellRenderer.class},
    {null, PriorCellRenderer2.class,    IntegerCellRenderer.class},
    {null, RadioButtonRenderer.class},
    {null, FolderCheckCellRenderer.class},
    {null, CheckBoxCellRenderer.class},
    {null},
    {null, PriorCellRenderer2.class,    TextCellRenderer.class, IntegerCellRenderer.class, IntegerCellRenderer.class},
	  {null, IdsCellRenderer.class},
	  {null, null, null}
  };

  private static final Class[][] editorClasses=
  { {null, CheckBoxCellEditor3.class, null},
    {null, null, null},
    {null, RadioCellEditor.class},
    {null, CheckBoxCellEditor3.class},
    {null, CheckBoxCellEditor2.class},
    {null},
	  {null, PriorCellRenderer2.class, TextCellRenderer.class, IntegerCellRenderer.class, IntegerCellRenderer.class},
	  {null, null},
	  {null, null, null}
  };

	public SpecTreeModel(short kind)
  {
    // A kind outside 0..8 throws ArrayIndexOutOfBoundsException here, before any field is set.
    super(specTerms[kind], columnKeys[kind], getterNames[kind], editorDefaults[kind], columnTypes[kind]);
    // Kept so that the width, renderer and editor getters can pick their row later.
    this.kind=kind;

		// Every branch assigns all eight final role fields, as Java requires for finals. Cases 3
		// and 4 share a layout, as do 5 and 8.
		switch (kind)
		{
			case 1:
				objectColumn=0; countColumn=1; blankColumn=-1;
				valueColumn=-1; idColumn=-1; intColumn=2;
	      nameColumn=-1; typeColumn=-1;
				break;

			case 2:
				objectColumn=0; countColumn=-1; blankColumn=-1;
				valueColumn=-1; idColumn=-1; intColumn=-1;
				nameColumn=1; typeColumn=-1;
				break;

			case 3:
      case 4:
				objectColumn=0; countColumn=-1; blankColumn=1;  // last column is blank
				valueColumn=-1; idColumn=-1; intColumn=-1; nameColumn=-1; typeColumn=-1;
				break;

			case 5:
			case 8:
				objectColumn=0; countColumn=-1; blankColumn=-1;
				valueColumn=-1; idColumn=-1; intColumn=-1; nameColumn=-1; typeColumn=-1;
        break;

			case 6:
				objectColumn=0; countColumn=1; blankColumn=-1;
				valueColumn=2; idColumn=3; intColumn=4;
				nameColumn=-1; typeColumn=-1;
				break;

			case 7:
				objectColumn=0; countColumn=-1; blankColumn=-1;
				valueColumn=-1; idColumn=-1; intColumn=-1;
				nameColumn=-1; typeColumn=1;
				break;

			// Only kind 0 reaches this branch. Kinds 1 to 8 have their own cases, and any other
			// value already failed at the super call.
			default:
				objectColumn=0; countColumn=-1; blankColumn=1;
				valueColumn=-1; idColumn=-1; intColumn=2;
				nameColumn=-1; typeColumn=-1;
		}
  }

  /** returns the value at the given column for the row (used by renderer) */
  @Override
	public Object getValueAt(Object row, int col)
  {
    CTraceUtils.trace((short) 4, true, "[spec tree mdl ]  ", "getting value at column " + col + "...");

    // A null row, or a node without a user object, gives null for every column.
    if (row==null) return null;

		FilteredTreeNode   node=(FilteredTreeNode)row;
    SpecNode           nodeObject=(SpecNode)node.getUserObject();

    if (nodeObject==null) return null;

    // The first matching role wins. Example: in kind 6, column 3 is idColumn and returns
    // getNbChildsCoverage(), while column 2 is valueColumn and returns getLevel() unwrapped.
    // countColumn yields getPriority(). In kind 8, column 1 matches no role and goes to
    // super.getValueAt.
    if (col==objectColumn)
      return node;
    else if (col==countColumn)
      return new Integer(nodeObject.getPriority());   // need to be an Integer
    else if (col==blankColumn)
      return null;
    else if (col==idColumn)
      return new Integer(nodeObject.getNbChildsCoverage());
    else if (col==intColumn)
      return new Integer(nodeObject.getNbSpecifications());
    else if (col==nameColumn)
      return new LabelCell("", nodeObject.getDisplayValue());
    else if (col==typeColumn)
      return new TypedCell((short) 6, nodeObject.getTestIds());
		else if (col==valueColumn)
			return nodeObject.getLevel();
    else
      return super.getValueAt(row, col);
  }

  /** gets object column index */
  public int getObjectColumn()
  {
    return objectColumn;
  }

	public int getIntColumn()
  {
		// -1 for kinds 2, 3, 4, 5, 7 and 8; 2 for kinds 0 and 1; 4 for kind 6.
		return intColumn;
  }

  /** gets preferred column widths */
  public int[] getPreferredWidths()
  {
    return preferredWidths[kind];
  }

  /** gets column minimum widths */
  public int[] getMinWidths()
  {
    return minWidths[kind];
  }

  /** gets column maximum widths */
  public int[] getMaxWidths()
  {
    return maxWidths[kind];
  }

  /** gets cell renderer classes */
  @Override
  public Class[] getRendererClasses()
  {
    return rendererClasses[kind];
  }

  /** gets cell editor classes */
  @Override
	public Class[] getEditorClasses()
  {
    // Returns the row for this model's kind; null entries name no editor class.
    return editorClasses[kind];
  }
}
