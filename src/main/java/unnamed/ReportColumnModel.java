/*
 * Describes report tree table columns in three layouts chosen by type, and every static array is
 * indexed first by type, then by column. Column 0 holds the tree node in each layout; column 1
 * holds a count for type 0, a text label for type 1 and a flag for type 2. The constructor hands
 * the type's row to the base model and fixes which column plays which role, and getValueAt uses
 * those roles to pick each cell's value.
 */
package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;

//----------------------------------------------------------------------------
//class ReportColumnModel
//----------------------------------------------------------------------------
public class ReportColumnModel extends TableModelBase implements PanelActions {
	
	// Class constants
	private static final String [][] titles = {
		{AppConfig.translator.getTerm("element.Sql_reports"), ""},
		{AppConfig.translator.getTerm("element.Sql_reports"), ""},
		{AppConfig.translator.getTerm("element.Sql_reports"), ""}
	};
	private static final String [][] names = {
		{"", "SQLREPORT_NB"},
		{"", "SELECT"},
		{"", "SELECT"}
	};
	private static final String [][] accessorNames = {
		{"getString", "getInt"},
		{"getString", "getBoolean"},
		{"getString", "getBoolean"}
	};
	private static final String [][] hints = {
		{"", ""},
		{"", ""},
		{"", ""}
	};
	protected static Class[][] columnClasses = {
		{IdCell.class, Integer.class},
		{IdCell.class, null},
		{IdCell.class, ComboEditor.class}
	};
	private static final int [][] preferredSizes = {
		{150, 28},
		{150, 22},
		{150, 22}
	};
	private static final int [][] minimumSizes = {
		{18, 18},
		{18, 22},
		{18, 22}
	};
	private static final int [][] maximumSizes = {
		{1700, 50},
		{1700, 22},
		{1700, 22}
	};
	private static final Class [][] rendererClasses = {
		{null, TextRenderer.class},
		{null, RadioButtonRenderer.class},
		{null, CheckBoxCellRenderer.class}
		};
	private static final Class [][] editorClasses = {
		{null, null},
		{null, RadioCellEditor.class},
		{null, CheckBoxCellEditor2.class}
		};

	// Instance variables
	private final short type;
	// Optional column numbers, set -1 if column not present
	public final int treeColumn;
	public final int countColumn;
	public final int stringColumn;
	public final int flagColumn;
	
	// Constructor
	public ReportColumnModel(final short type) {
		// type must be 0, 1 or 2: each static array has three rows, so any other value fails with
		// an array index exception here.
		super(titles[type], names[type], accessorNames[type],
				hints[type], columnClasses[type]);
		
		this.type = type;
		// Roles a layout lacks are set to -1, which never equals a real column index, so
		// getValueAt never matches them.
		switch (type) {
			case 1:
				treeColumn = 0;
				countColumn = -1;
				stringColumn = 1;
				flagColumn = -1;
				break;
			case 2:
				treeColumn = 0;
				countColumn = -1;
				stringColumn = -1;
				flagColumn = 1;
				break;
			// Reached for type 0, the count layout.
			default:
				treeColumn = 0;
				countColumn = 1;
				stringColumn = -1;
				flagColumn = -1;
		}
	}
	
	@Override
	public Object getValueAt(final Object obj, final int colIndex) {
		CTraceUtils.trace((short) 4, true, "[rep tree mdl  ]  ", "getting value at column "+colIndex+"...");
		if (obj == null) return null;
		FilteredTreeNode node = (FilteredTreeNode)obj;
		ItemData info = (ItemData)node.getUserObject();
		if (info != null) {
			if (colIndex == treeColumn) return node;
			// The count is boxed so it fits the Integer column class of type 0.
			if (colIndex == countColumn) return new Integer(info.getCount());
			if (colIndex == stringColumn) return new LabelCell("", info.getText());
			// For type 2, column 1 yields null here instead of falling through to the base model.
			if (colIndex == flagColumn) return null;
			return super.getValueAt(obj, colIndex);
		}
		return null;
	}
	
	public int getTreeColumn() {
		return treeColumn;
	}
	
	public int getCountColumn() {
		return countColumn;
	}
	
	public int [] getPreferredSizes() {
		return preferredSizes[type];
	}
	
	public int [] getMinimumSizes() {
		return minimumSizes[type];
	}
	
	public int [] getMaximumSizes() {
		return maximumSizes[type];
	}
	
	/**
	 * Gives renderer classes of the type's row; column 0 has none (null), as does editor column 0
	 * below.
	 */
	@Override
	public Class [] getColumnTypes() {
		return rendererClasses[type];
	}
	
	@Override
	public Class [] getEditorTypes() {
		return editorClasses[type];
	}
	
}
