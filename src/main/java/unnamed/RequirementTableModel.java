/*
 * Supplies a requirement tree-table model in one of nine layouts, picked by a variant index from 0
 * to 8. Ten parallel static tables, each indexed first by variant, give per column the title, key,
 * accessor name, suffix, value class, widths and cell classes. The constructor hands the first
 * five tables to the base class and records which column shows which node statistic, using -1 for
 * columns the variant lacks. getValueAt then maps a column index to the matching NodeStats value,
 * and the width and cell-class getters return the variant's row.
 */
package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;

public class RequirementTableModel extends TableModelBase implements PanelActions
{

	/**
	 * Every table in this class has the same row length per variant, e.g. row 6 has 5 entries and
	 * row 7 has 6 in all ten, so adding a column means extending that row everywhere. Titles are
	 * looked up once when the class loads, including the choice between the specifications and
	 * tests heading in row 8.
	 */
	private static final String titleTerms[][] = {
		(new String[] {
			AppConfig.terms.getTerm("element.Requirements"), "", ""
		}), (new String[] {
			AppConfig.terms.getTerm("element.Requirements"), "", ""
		}), (new String[] {
			AppConfig.terms.getTerm("element.Requirements"), ""
		}), (new String[] {
			AppConfig.terms.getTerm("element.Requirements"), "", ""
		}), (new String[] {
			AppConfig.terms.getTerm("element.Requirements"), ""
		}), (new String[] {
			AppConfig.terms.getTerm("element.Requirements")
		}), (new String[] {
			AppConfig.terms.getTerm("element.Requirements"), "", AppConfig.terms.getTerm("label.Coverage"), "", ""
		}), (new String[] {
			AppConfig.terms.getTerm("element.Requirements"), "", AppConfig.terms.getTerm("label.Not_covered"), AppConfig.terms.getTerm("label.Success"), AppConfig.terms.getTerm("label.Failure"), AppConfig.terms.getTerm("label.Unknown")
		}), (new String[] {
			AppConfig.terms.getTerm("element.Requirements"), AppConfig.settings.isSpecificationInLifecycleEnabled() ? AppConfig.terms.getTerm("element.Specifications") : AppConfig.terms.getTerm("element.Tests")
		})
	};

	/**
	 * Keys, accessor names, suffixes and column classes are passed to the base class unchanged;
	 * this class itself only selects the variant's row.
	 */
	private static final String columnKeys[][] = {
		(new String[] {
			"", "SELECT", "REQUIREMENT_NB"
		}), (new String[] {
			"", "PRIORITY", "REQUIREMENT_NB"
		}), (new String[] {
			"", "SELECT"
		}), (new String[] {
			"", "SELECT", "FILTER"
		}), (new String[] {
			"", "SELECT"
		}), (new String[] {
			""
		}), (new String[] {
			"", "PRIORITY", "", "COVERAGE", "REQUIREMENT_NB"
		}), (new String[] {
			"", "REQUIREMENT_NB", "", "", "", ""
		}), (new String[] {
			"", ""
		})
	};

	private static final String accessorNames[][] = {
		(new String[] {
			"getString", "getBoolean", "getInt"
		}), (new String[] {
			"getString", "getInt", "getInt"
		}), (new String[] {
			"getString", ""
		}), (new String[] {
			"getString", "getBoolean", "getBoolean"
		}), (new String[] {
			"getString", "getBoolean"
		}), (new String[] {
			"getString"
		}), (new String[] {
			"getString", "getInt", "getInt", "getInt", "getInt"
		}), (new String[] {
			"getString", "getInt", "getInt", "getInt", "getInt", "getInt"
		}), (new String[] {
			"getString", ""
		})
	};

	private static final String columnSuffixes[][] = {
		(new String[] {
			"", "", ""
		}), (new String[] {
			"", "", ""
		}), (new String[] {
			"", ""
		}), (new String[] {
			"", "", ""
		}), (new String[] {
			"", ""
		}), (new String[] {
			""
		}), (new String[] {
			"", "", "", "", ""
		}), (new String[] {
			"", "", "", "", "", ""
		}), (new String[] {
			"", ""
		})
	};

	/**
	 * Column 0 is an IdCell in every variant, and getValueAt returns the tree node itself for it.
	 */
	protected static Class columnClasses[][] = {
		(new Class[] {
			IdCell.class, ComboEditor.class, java.lang.Integer.class
		}), (new Class[] {
			IdCell.class, java.lang.Integer.class, java.lang.Integer.class
		}), (new Class[] {
			IdCell.class, null
		}), (new Class[] {
			IdCell.class, ComboEditor.class, ComboEditor.class
		}), (new Class[] {
			IdCell.class, ComboEditor.class
		}), (new Class[] {
			IdCell.class
		}), (new Class[] {
			IdCell.class, java.lang.Integer.class, java.lang.Integer.class, java.lang.Integer.class, java.lang.Integer.class
		}), (new Class[] {
			IdCell.class, java.lang.Integer.class, java.lang.Integer.class, java.lang.Integer.class, java.lang.Integer.class, java.lang.Integer.class
		}), (new Class[] {
			IdCell.class, LinkedItemsCell.class
		})
	};

	/**
	 * Row 8, for example, gives 150 for the node column and 200 for the linked-items column; these
	 * rows are what getMinWidths returns.
	 */
	private static final int columnWidths[][] = {
		(new int[] {
			150, 22, 28
		}), (new int[] {
			150, 20, 28
		}), (new int[] {
			150, 22
		}), (new int[] {
			150, 22, 22
		}), (new int[] {
			150, 22
		}), (new int[] {
			150
		}), (new int[] {
			150, 20, 50, 28, 28
		}), (new int[] {
			150, 28, 65, 65, 65, 
			65
		}), (new int[] {
			150, 200
		})
	};

	/**
	 * In every row each minimum is no greater than the matching columnWidths entry, which is no
	 * greater than the matching maxColumnWidths entry.
	 */
	private static final int minColumnWidths[][] = {
		(new int[] {
			18, 22, 18
		}), (new int[] {
			18, 20, 18
		}), (new int[] {
			18, 22
		}), (new int[] {
			18, 22, 22
		}), (new int[] {
			18, 22
		}), (new int[] {
			18
		}), (new int[] {
			18, 20, 10, 18, 18
		}), (new int[] {
			18, 18, 10, 10, 10, 
			10
		}), (new int[] {
			18, 50
		})
	};

	private static final int maxColumnWidths[][] = {
		(new int[] {
			1700, 22, 50
		}), (new int[] {
			1700, 20, 50
		}), (new int[] {
			1700, 22
		}), (new int[] {
			1700, 22, 22
		}), (new int[] {
			1700, 22
		}), (new int[] {
			1700
		}), (new int[] {
			1700, 20, 1000, 50, 50
		}), (new int[] {
			1700, 50, 100, 100, 100, 
			100
		}), (new int[] {
			1700, 2000
		})
	};

	/**
	 * Returned as is by getEditorClasses; null marks a column with no class of its own, as column
	 * 0 is in every variant.
	 */
	private static final Class editorClasses[][] = {
		(new Class[] {
			null, FolderCheckCellRenderer.class, StatsCellRenderer9.class
		}), (new Class[] {
			null, TreeNodeCellRenderer.class, StatsCellRenderer9.class
		}), (new Class[] {
			null, RadioButtonRenderer.class
		}), (new Class[] {
			null, FolderCheckCellRenderer.class, BooleanEditor.class
		}), (new Class[] {
			null, ToggleCellRenderer.class
		}), (new Class[] {
			null
		}), (new Class[] {
			null, TreeNodeCellRenderer.class, StatusCellRenderer2.class, StatsCellRenderer9.class, StatsCellRenderer9.class
		}), (new Class[] {
			null, StatsCellRenderer9.class, StatsCellRenderer.class, StatsCellRenderer.class, StatsCellRenderer.class, StatsCellRenderer.class
		}), (new Class[] {
			null, IdsCellRenderer.class
		})
	};

	/**
	 * Returned by getRendererClasses; rows 6 and 7 hold the same classes as in editorClasses.
	 */
	private static final Class rendererClasses[][] = {
		(new Class[] {
			null, CheckBoxCellEditor3.class, null
		}), (new Class[] {
			null, null, null
		}), (new Class[] {
			null, RadioCellEditor.class
		}), (new Class[] {
			null, CheckBoxCellEditor3.class, null
		}), (new Class[] {
			null, CheckBoxCellEditor2.class
		}), (new Class[] {
			null
		}), (new Class[] {
			null, TreeNodeCellRenderer.class, StatusCellRenderer2.class, StatsCellRenderer9.class, StatsCellRenderer9.class
		}), (new Class[] {
			null, StatsCellRenderer9.class, StatsCellRenderer.class, StatsCellRenderer.class, StatsCellRenderer.class, StatsCellRenderer.class
		}), (new Class[] {
			null, null
		})
	};

	/**
	 * Row index into every static table, fixed for the model's life.
	 */
	private final short variant;
	/**
	 * Column index per statistic; -1 means the variant has no such column, and since table column
	 * indices are not negative, such a field never matches in getValueAt.
	 */
	public final int nodeColumn;
	public final int countColumn;
	public final int emptyColumn;
	public final int descriptionColumn;
	public final int priorityColumn;
	public final int requirementColumn;
	public final int versionColumn;
	public final int specificationColumn;
	public final int coverageColumn;
	public final int statusColumn;
	public final int successColumn;
	public final int failureColumn;
	public final int unknownColumn;

	public RequirementTableModel(short variant)
	{
		// super runs before the switch, so a variant outside 0 to 8 fails with
		// ArrayIndexOutOfBoundsException when the tables are indexed.
		super(titleTerms[variant], columnKeys[variant], accessorNames[variant], columnSuffixes[variant], columnClasses[variant]);
		this.variant = variant;
		switch (variant)
		{
		// The default branch serves variant 0: the node is in column 0, column 1 returns null, and
		// the requirement number is in column 2.
		default:
			nodeColumn = 0;
			countColumn = -1;
			emptyColumn = 1;
			descriptionColumn = -1;
			priorityColumn = -1;
			requirementColumn = 2;
			versionColumn = -1;
			specificationColumn = -1;
			coverageColumn = -1;
			statusColumn = -1;
			successColumn = -1;
			failureColumn = -1;
			unknownColumn = -1;
			break;

		case 1:
			nodeColumn = 0;
			countColumn = 1;
			emptyColumn = -1;
			descriptionColumn = -1;
			priorityColumn = -1;
			requirementColumn = 2;
			versionColumn = -1;
			specificationColumn = -1;
			coverageColumn = -1;
			statusColumn = -1;
			successColumn = -1;
			failureColumn = -1;
			unknownColumn = -1;
			break;

		case 2:
			nodeColumn = 0;
			countColumn = -1;
			emptyColumn = -1;
			descriptionColumn = -1;
			priorityColumn = -1;
			requirementColumn = -1;
			versionColumn = 1;
			specificationColumn = -1;
			coverageColumn = -1;
			statusColumn = -1;
			successColumn = -1;
			failureColumn = -1;
			unknownColumn = -1;
			break;

		case 3:
			nodeColumn = 0;
			countColumn = -1;
			emptyColumn = 1;
			descriptionColumn = 2;
			priorityColumn = -1;
			requirementColumn = -1;
			versionColumn = -1;
			specificationColumn = -1;
			coverageColumn = -1;
			statusColumn = -1;
			successColumn = -1;
			failureColumn = -1;
			unknownColumn = -1;
			break;

		case 4:
			nodeColumn = 0;
			countColumn = -1;
			emptyColumn = 1;
			descriptionColumn = -1;
			priorityColumn = -1;
			requirementColumn = -1;
			versionColumn = -1;
			specificationColumn = -1;
			coverageColumn = -1;
			statusColumn = -1;
			successColumn = -1;
			failureColumn = -1;
			unknownColumn = -1;
			break;

		case 5:
			nodeColumn = 0;
			countColumn = -1;
			emptyColumn = -1;
			descriptionColumn = -1;
			priorityColumn = -1;
			requirementColumn = -1;
			versionColumn = -1;
			specificationColumn = -1;
			coverageColumn = -1;
			statusColumn = -1;
			successColumn = -1;
			failureColumn = -1;
			unknownColumn = -1;
			break;

		// Variant 6 keeps count, coverage, priority and requirement number in columns 1, 2, 3 and
		// 4.
		case 6:
			nodeColumn = 0;
			countColumn = 1;
			emptyColumn = -1;
			descriptionColumn = -1;
			priorityColumn = 3;
			requirementColumn = 4;
			versionColumn = -1;
			specificationColumn = -1;
			coverageColumn = 2;
			statusColumn = -1;
			successColumn = -1;
			failureColumn = -1;
			unknownColumn = -1;
			break;

		// Variant 7 has the requirement number in column 1, then status and the success, failure
		// and unknown counts in columns 2 to 5.
		case 7:
			nodeColumn = 0;
			countColumn = -1;
			emptyColumn = -1;
			descriptionColumn = -1;
			priorityColumn = -1;
			requirementColumn = 1;
			versionColumn = -1;
			specificationColumn = -1;
			coverageColumn = -1;
			statusColumn = 2;
			successColumn = 3;
			failureColumn = 4;
			unknownColumn = 5;
			break;

		case 8:
			nodeColumn = 0;
			countColumn = -1;
			emptyColumn = -1;
			descriptionColumn = -1;
			priorityColumn = -1;
			requirementColumn = -1;
			versionColumn = -1;
			specificationColumn = 1;
			coverageColumn = -1;
			statusColumn = -1;
			successColumn = -1;
			failureColumn = -1;
			unknownColumn = -1;
			break;
		}
	}

	/**
	 * The column index is compared against the fields in a fixed order, and the first match wins;
	 * an index matching none falls through to the base class. For variant 7, column 3 equals
	 * successColumn and returns getSuccessCount().
	 */
	@Override
	public Object getValueAt(Object object, int columnIndex)
	{
		CTraceUtils.trace((short) 4, true, "[req tree mdl  ]  ", (new StringBuilder()).append("getting value at column ").append(columnIndex).append("...").toString());
		// A null row object, or a node with no user object, gives null for every column.
		if (object == null)
			return null;
		FilteredTreeNode node = (FilteredTreeNode) object;
		// The user object must be a NodeStats; any other type fails the cast.
		NodeStats stats = (NodeStats) node.getUserObject();
		if (stats != null)
			if (columnIndex == nodeColumn)
				return node;
			else
			if (columnIndex == countColumn)
				return new Integer(stats.getCount());
			else
			if (columnIndex == emptyColumn)
				return null;
			else
			if (columnIndex == descriptionColumn)
				return new BlankNode("", stats.getDescription());
			else
			if (columnIndex == priorityColumn)
			{
				// Display mode 3 shows the alternative priority, and any other mode shows the
				// normal one.
				if (AppConfig.displayMode == 3)
					return new Integer(stats.getAltPriority());
				else
					return new Integer(stats.getPriority());
			} else
			if (columnIndex == requirementColumn)
			{
				return new Integer(stats.getRequirementNb());
			} else
			if (columnIndex == versionColumn)
				return new LabelCell("", stats.getVersion());
			else
			if (columnIndex == specificationColumn)
			{
				// The setting is checked on each call, while the column title chose its wording
				// once at class load; the LinkedItemsCell gets type 5 when the setting is enabled
				// and 6 otherwise.
				if (AppConfig.settings.isSpecificationInLifecycleEnabled())
					return new LinkedItemsCell((short) 5, stats.getSpecification());
				else
					return new LinkedItemsCell((short) 6, stats.getSpecification());
			} else
			if (columnIndex == coverageColumn)
				return stats.getCoverage();
			else
			if (columnIndex == statusColumn)
				return stats.getStatus();
			else
			if (columnIndex == successColumn)
				return stats.getSuccessCount();
			else
			if (columnIndex == failureColumn)
				return stats.getFailureCount();
			else
			if (columnIndex == unknownColumn)
				return stats.getUnknownCount();
			else
				return super.getValueAt(object, columnIndex);
		else
			return null;
	}

	public int getNodeColumn()
	{
		return nodeColumn;
	}

	public int getRequirementColumn()
	{
		return requirementColumn;
	}

	/**
	 * Returns the shared static row itself, not a copy, so a caller that writes into it changes
	 * the widths for every model of this variant; the same holds for the other array getters.
	 */
	public int[] getMinWidths()
	{
		return columnWidths[variant];
	}

	public int[] getMinColumnWidths()
	{
		return minColumnWidths[variant];
	}

	public int[] getMaxColumnWidths()
	{
		return maxColumnWidths[variant];
	}

	@Override
	public Class[] getEditorClasses()
	{
		return editorClasses[variant];
	}

	@Override
	public Class[] getRendererClasses()
	{
		return rendererClasses[variant];
	}

}
