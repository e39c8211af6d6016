/*
 * Describes the columns of a document tree table in three layouts chosen by a variant index. Each
 * static array holds one row per variant, and the constructor passes that variant's row to
 * TableModelBase and marks which column plays which role. getValueAt answers the role columns
 * itself from the row's DocumentNode and leaves other columns to the base class.
 */
package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;

public class TableColumnSpec extends TableModelBase implements PanelActions{

	private static final String columnTitles[][]={
		{unnamed.AppConfig.messages.getTerm("element.Documents"), unnamed.AppConfig.messages.getTerm("label.Locked_by"),""},
		{unnamed.AppConfig.messages.getTerm("element.Documents"), ""},
		{unnamed.AppConfig.messages.getTerm("element.Documents"), ""},
	};

	private static final String columnAttributes[][]={
		{"","","DOCUMENT_NB"},
		{"","SELECT"},
		{"","SELECT"}
	};

	private static final String columnGetters[][]={
		{"getString", "getString", "getInt"},
		{"getString", "getBoolean"},
		{"getString", "getBoolean"}
	};

	private static final String columnSetters[][]={
		{"","",""},
		{"",""},
		{"",""}
	};

	protected static Class columnClasses[][]={
		{IdCell.class, String.class, Integer.class},
		{IdCell.class, null},
		{IdCell.class, ComboEditor.class},
	};

	private static final int preferedWidths[][]={
		{150, 90, 28},
		{150, 22},
		{150, 22}
	};

	private static final int minimumWidths[][]={
		{18, 20, 18},
		{18, 22},
		{18, 22}
	};

	private static final int maximumWidths[][]={
		{1700, 200, 50},
		{1700, 22},
		{1700, 22}	
	};

	private static final Class rendererClasses[][]={
		{null, null, StatsCellRenderer6.class},
		{null, RadioButtonRenderer.class},
		{null, CheckBoxCellRenderer.class}
	};

	//editing support
	private static final Class editorClasses[][]={
		{null, null, null},
		{null, RadioCellEditor.class},
		{null, CheckBoxCellEditor2.class}
	};

	/**
	 * var must be 0, 1 or 2, because every array lookup uses it directly; any other value throws
	 * ArrayIndexOutOfBoundsException before the switch. Roles that a variant lacks are set to -1,
	 * which no real column index matches.
	 */
	public TableColumnSpec(short var){
		super(columnTitles[var], columnAttributes[var], columnGetters[var], columnSetters[var], columnClasses[var]);
		variant = var;
		switch(variant){

		case 1:
			nodeColumn = 0;
			labelColumn = -1;
			countColumn = -1;
			detailColumn = 1;
			blankColumn = -1;
			break;

		case 2:
			nodeColumn = 0;
			labelColumn = -1;
			countColumn = -1;
			detailColumn = -1;
			blankColumn = 1;
			break;

		default:
			nodeColumn = 0;
			labelColumn = 1;
			countColumn = 2;
			detailColumn = -1;
			blankColumn = -1;
			break;
		}
	}

	@Override
	public Object getValueAt(Object rowobj, int col){
		CTraceUtils.trace((short)4, true, "[doc tree mdl  ]  ", (new StringBuilder("getting value at column ")).append(col).append("...").toString());
		if(rowobj == null)
			return null;
		FilteredTreeNode node = (FilteredTreeNode)rowobj;
		DocumentNode document = (DocumentNode)node.getUserObject();
		if(document == null)
			return null;
		if(col == nodeColumn)
			return node;
		if(col == labelColumn){
			if(document.getCategoryIndex() == -1)
				return "";
			return unnamed.AppConfig.countries.get(document.getCategoryIndex());
		}
		if(col == countColumn)
			return new Integer(document.getCount());
		if(col == detailColumn)
			return new LabelCell("", document.getLockedBy());
		// The blank column has no value of its own; in variant 2 its renderer and editor are the
		// check-box classes.
		if(col == blankColumn)
			return null;
		else
			return super.getValueAt(rowobj, col);
	}

	public int getNodeColumn(){
		return nodeColumn;
	}

	public int getCountColumn(){
		return countColumn;
	}

	public int[] getPreferredWidths(){
		return preferedWidths[variant];
	}

	public int[] getMinWidths(){
		return minimumWidths[variant];
	}

	public int[] getMaxWidths(){
		return maximumWidths[variant];
	}

	@Override
	public Class[] getRendererClasses(){
		return rendererClasses[variant];
	}

	@Override
	public Class[] getEditorClasses(){
		return editorClasses[variant];
	}
	private final short variant;
	public final int nodeColumn;
	public final int labelColumn;
	public final int countColumn;
	public final int detailColumn;
	public final int blankColumn;
}
