/*
 * Supplies column metadata and cell values for a tree table whose layout depends on a tree type
 * from 0 to 11. Static tables with one row per type give titles, keys, accessor names, suffixes
 * and classes to TableModelBase, plus widths, renderers and editors served by getters. The
 * constructor maps the type to column indexes, with -1 for absent roles. getValueAt matches the
 * requested column against those indexes to build a value from the node's NodeData, and falls back
 * to the base class when none matches.
 */
package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;

/**
 * Needed because getValueAt boxes counts with the deprecated Integer constructor. Titles are read
 * from AppContext.terms when the class is initialized, so the terms must be loaded before this
 * class is first used.
 */
@SuppressWarnings("deprecation")
public class TestTreeTableModel extends TableModelBase implements PanelActions
{

	//	one row per node kind, one entry per column

	private static final String[][] columnTitles =
	{
			{
					AppContext.terms.getTerm ("element.Tests"),
					"", "", "", "", "", "", "", "", ""
			},
			{
					AppContext.terms.getTerm ("element.Tests"),
					"", ""
			},
			{
					AppContext.terms.getTerm ("element.Tests")
			},
			{
					AppContext.terms.getTerm ("element.Tests"),
					"", ""
			},
			{
					AppContext.terms.getTerm ("element.Tests"),
					AppContext.terms.getTerm ("label.Retest"),
					"", "", ""
			},
			{
					AppContext.terms.getTerm ("element.Tests"),
					""
			},
			{
					AppContext.terms.getTerm ("element.Testcases"),
					AppContext.terms.getTerm ("label.Authoring"),
					AppContext.terms.getTerm ("label.Development")
			},
			{
					AppContext.terms.getTerm ("element.Testcases"),
					AppContext.terms.getTerm ("label.Authoring"),
					AppContext.terms.getTerm ("label.Development")
			},
			{
					AppContext.terms.getTerm ("element.Tests"),
					""
			},
			{
					AppContext.terms.getTerm ("element.Tests"),
					""
			},
			{
					AppContext.terms.getTerm ("element.Tests"),
					"", "", "", "", "", ""
			},
			{
					AppContext.terms.getTerm ("element.Testcases"),
					"", "", "", ""
			},
	};

	/**
	 * Row t, entry c is the key for column c of type t, handed to TableModelBase together with the
	 * accessor name and suffix at the same position.
	 */
	private static final String[][] columnKeys =
	{
			{
					"",
					"SELECT",
					"FILTER",
					"TEST_NB",
					"TESTCASE_NB",
					"RESULTSUCCESS",
					"RESULTFAILURE",
					"RESULTNOTEXECUTED",
					"RESULTUNKNOWN",
					"RESULTRELATIVE"
			},
			{
					"",
					"TEST_NB",
					"TESTCASE_NB",
					"TESTCASE_SUCCESS_NB"
			},
			{
					""
			},
			{
					"",
					"SELECT",
					"FILTER"
			},
			{
					"",
					"",
					"WEIGHT",
					"SELECT",
					"FILTER"
			},
			{
					"",
					"SELECT"
			},
			{
					"",
					"",
					""
			},
			{
					"",
					"",
					""
			},
			{
					"",
					"SELECT"
			},
			{
					"",
					"SELECT"
			},
			{
					"",
					"DEFECT_NB",
					"TEST_NB",
					"TESTCASE_NB",
					"RESULTSUCCESS",
					"RESULTFAILURE",
					"RESULTUNKNOWN"
			},
			{
					"",
					"RESULTSUCCESS",
					"RESULTFAILURE",
					"RESULTNOTEXECUTED",
					"RESULTRELATIVE"
			},
	};

	/**
	 * Accessor names by the same positions; empty names appear only in the rows for types 6 and 7,
	 * whose columns 1 and 2 getValueAt fills itself.
	 */
	private static final String[][] accessorNames =
	{
			{
					"getString",
					"getBoolean",
					"getBoolean",
					"getInt",
					"getInt",
					"getInt",
					"getInt",
					"getInt",
					"getInt",
					"getInt"
			},
			{
					"getString",
					"getInt",
					"getInt",
					"getInt"
			},
			{
					"getString"
			},
			{
					"getString",
					"getBoolean",
					"getBoolean"
			},
			{
					"getString",
					"getBoolean",
					"getInt",
					"getBoolean",
					"getBoolean"
			},
			{
					"getString",
					"getBoolean"
			},
			{
					"getString",
					"",
					""
			},
			{
					"getString",
					"",
					""
			},
			{
					"getString",
					"getBoolean"
			},
			{
					"getString",
					"getBoolean"
			},
			{
					"getString",
					"getInt",
					"getInt",
					"getInt",
					"getInt",
					"getInt",
					"getInt"
			},
			{
					"getString",
					"getInt",
					"getInt",
					"getInt",
					"getInt"
			},
	};

	/**
	 * Every suffix in every row is empty.
	 */
	private static final String[][] columnSuffixes =
	{
			{
					"",
					"",
					"",
					"",
					"",
					"",
					"",
					"",
					"",
					""
			},
			{
					"",
					"",
					"",
					""
			},
			{
					""
			},
			{
					"",
					"",
					""
			},
			{
					"",
					"",
					"",
					"",
					""
			},
			{
					"",
					""
			},
			{
					"",
					"",
					""
			},
			{
					"",
					"",
					""
			},
			{
					"",
					""
			},
			{
					"",
					""
			},
			{
					"",
					"",
					"",
					"",
					"",
					"",
					""
			},
			{
					"",
					"",
					"",
					"",
					""
			},
	};

	/**
	 * Column 0 is TreeColumnCell in every row; the table is protected, so subclasses can read it.
	 */
	protected static final Class[][] columnClasses =
	{
			{
					TreeColumnCell.class,
					ToggleCell.class,
					ToggleCell.class,
					Integer.class,
					Integer.class,
					Integer.class,
					Integer.class,
					Integer.class,
					Integer.class,
					Integer.class
			},
			{
					TreeColumnCell.class,
					Integer.class,
					Integer.class
			},
			{
					TreeColumnCell.class
			},
			{
					TreeColumnCell.class,
					ToggleCell.class,
					ToggleCell.class
			},
			{
					TreeColumnCell.class,
					Boolean.class,
					Integer.class,
					ToggleCell.class,
					ToggleCell.class
			},
			{
					TreeColumnCell.class,
					null
			},
			{
					TreeColumnCell.class,
					CheckableItem.class,
					CheckableItem.class
			},
			{
					TreeColumnCell.class,
					CheckableItem.class,
					CheckableItem.class
			},
			{
					TreeColumnCell.class,
					ToggleCell.class
			},
			{
					TreeColumnCell.class,
					ToggleCell.class
			},
			{
					TreeColumnCell.class,
					Integer.class,
					Integer.class,
					Integer.class,
					Integer.class,
					Integer.class,
					Integer.class
			},
			{
					TreeColumnCell.class,
					Integer.class,
					Integer.class,
					Integer.class,
					Integer.class
			},
	};

	/**
	 * Preferred widths by type and column; column 0 is 150 in every row, and row 0, for instance,
	 * gives 22 to its two toggle columns and 28 to its seven count columns.
	 */
	private static final int[][] preferredWidths =
	{
			{
					150, 22, 22, 28, 28, 28, 28, 28, 28, 28
			},
			{
					150, 28, 28
			},
			{
					150
			},
			{
					150, 22, 22
			},
			{
					150, 56, 20, 22, 22
			},
			{
					150, 22
			},
			{
					150, 50, 50
			},
			{
					150, 50, 50
			},
			{
					150, 22
			},
			{
					150, 22
			},
			{
					150, 28, 28, 28, 28, 28, 28
			},
			{
					150, 28, 28, 28, 28
			},
	};

	/**
	 * Minimum widths; column 0 can shrink to 18 in every row.
	 */
	private static final int[][] minWidths =
	{
			{
					18, 22, 22, 18, 18, 18, 18, 18, 18, 18
			},
			{
					18, 18, 18
			},
			{
					18
			},
			{
					18, 22, 22
			},
			{
					18, 20, 20, 22, 22
			},
			{
					18, 22
			},
			{
					18, 18, 18
			},
			{
					18, 18, 18
			},
			{
					18, 22
			},
			{
					18, 22
			},
			{
					18, 18, 18, 18, 18, 18, 18
			},
			{
					18, 18, 18, 18, 18
			},
	};

	/**
	 * Maximum widths; column 0 can grow to 1700. Where minimum, preferred and maximum are equal,
	 * as with 22 for row 0 columns 1 and 2, the column width is fixed.
	 */
	private static final int[][] maxWidths =
	{
			{
					1700, 22, 22, 50, 50, 50, 50, 50, 50, 50
			},
			{
					1700, 50, 50
			},
			{
					1700
			},
			{
					1700, 22, 22
			},
			{
					1700, 150, 20, 22, 22
			},
			{
					1700, 22
			},
			{
					1700, 180, 180
			},
			{
					1700, 180, 180
			},
			{
					1700, 22
			},
			{
					1700, 22
			},
			{
					1700, 50, 50, 50, 50, 50, 50
			},
			{
					1700, 50, 50, 50, 50
			},
	};

	/**
	 * Renderer classes by column; column 0 has null in every row.
	 */
	private static final Class[][] rendererClasses =
	{
			{ null, SelectRenderer.class, FilterRenderer.class, CountRenderer.class, CountRenderer.class, CountRenderer.class, CountRenderer.class, CountRenderer.class, CountRenderer.class, CountRenderer.class },
			{ null, CountRenderer.class, CountRenderer.class, CountRenderer.class },
			{ null },
			{ null, SelectRenderer.class, FilterRenderer.class },
			{ null, RetestRenderer.class, WeightRenderer.class, SelectRenderer.class, FilterRenderer.class },
			{ null, LabelCellRenderer.class },
			{ null, CheckableItemRenderer.class, CheckableItemRenderer.class },
			{ null, CheckableItemRenderer.class, CheckableItemRenderer.class },
			{ null, SelectRenderer.class },
			{ null, SecondarySelectRenderer.class },
			{ null, CountRenderer.class, CountRenderer.class, CountRenderer.class, CountRenderer.class, CountRenderer.class, CountRenderer.class },
			{ null, CountRenderer.class, CountRenderer.class, CountRenderer.class, CountRenderer.class },
	};

	/**
	 * Only columns keyed SELECT name an editor class; every other entry is null.
	 */
	private static final Class[][] editorClasses =
	{
			{ null, SelectEditor.class, null, null, null, null, null, null, null, null },
			{ null, null, null, null },
			{ null },
			{ null, SelectEditor.class, null },
			{ null, null, null, SelectEditor.class, null },
			{ null, LabelCellEditor.class },
			{ null, null, null },
			{ null, null, null },
			{ null, SelectEditor.class },
			{ null, SecondarySelectEditor.class },
			{ null, null, null, null, null, null, null },
			{ null, null, null, null, null },
	};

	//	--------------------------------------------------

	private final short nodeKind;

	//	column indexes, -1 when the node kind has no such column

	//	column #0 ==> node
	public final int nodeColumn;

	/**
	 * Set for types 0, 3, 4, 8 and 9; getValueAt returns null for it.
	 */
	public final int iconColumn;
	/**
	 * Set only for type 10, at column 1, where it carries the node's defect count.
	 */
	public final int weightColumn;

	/**
	 * The name column yields a BlankNode made from the node's filter; the description column, set
	 * only for type 5, yields a LabelCell made from its selection.
	 */
	public final int nameColumn;
	public final int descriptionColumn;

	/**
	 * Count roles map to test, testcase, success, failure, not-executed and unknown counts and the
	 * relative result, in first-to-seventh order.
	 */
	public final int firstCountColumn;
	/**
	 * The start and end date roles carry CheckableItem values made from the authoring and
	 * development status.
	 */
	public final int startDateColumn;
	/**
	 * The spare roles are set only for type 4 and always yield null.
	 */
	public final int spareColumnA;

	public final int secondCountColumn;
	public final int endDateColumn;
	public final int spareColumnB;

	public final int thirdCountColumn;
	public final int fourthCountColumn;
	public final int fifthCountColumn;
	public final int sixthCountColumn;
	public final int seventhCountColumn;

	//	--------------------------------------------------

	public TestTreeTableModel (final short treeType)
	{
		// Every table is indexed by treeType before any field is set, so a type outside 0–11
		// throws ArrayIndexOutOfBoundsException here.
		super (
				columnTitles [treeType],
				columnKeys [treeType],
				accessorNames [treeType],
				columnSuffixes [treeType],
				columnClasses [treeType]
		);

		// Kept so the width, renderer and editor getters pick the same row later.
		nodeKind = treeType;

		// Each branch must assign all sixteen final indexes, or compilation fails, so a new role
		// field has to be set in every branch.
		switch (treeType)
		{
		// Type 1: columns 1 and 2 give test and testcase counts; column 3 matches no index and is
		// left to the base class.
		case 1:
			nodeColumn = 0;
			iconColumn = -1;
			nameColumn = -1;
			weightColumn = -1;
			firstCountColumn = 1;
			secondCountColumn = 2;
			thirdCountColumn = -1;
			fourthCountColumn = -1;
			fifthCountColumn = -1;
			sixthCountColumn = -1;
			seventhCountColumn = -1;
			descriptionColumn = -1;
			startDateColumn = -1;
			endDateColumn = -1;
			spareColumnA = -1;
			spareColumnB = -1;
			break;
		// Type 2 has only the node column.
		case 2:
			nodeColumn = 0;
			iconColumn = -1;
			nameColumn = -1;
			weightColumn = -1;
			firstCountColumn = -1;
			secondCountColumn = -1;
			thirdCountColumn = -1;
			fourthCountColumn = -1;
			fifthCountColumn = -1;
			sixthCountColumn = -1;
			seventhCountColumn = -1;
			descriptionColumn = -1;
			startDateColumn = -1;
			endDateColumn = -1;
			spareColumnA = -1;
			spareColumnB = -1;
			break;
		// Type 3: column 1 is the icon, which yields null, and column 2 is the BlankNode name.
		case 3:
			nodeColumn = 0;
			iconColumn = 1;
			nameColumn = 2;
			weightColumn = -1;
			firstCountColumn = -1;
			secondCountColumn = -1;
			thirdCountColumn = -1;
			fourthCountColumn = -1;
			fifthCountColumn = -1;
			sixthCountColumn = -1;
			seventhCountColumn = -1;
			descriptionColumn = -1;
			startDateColumn = -1;
			endDateColumn = -1;
			spareColumnA = -1;
			spareColumnB = -1;
			break;
		// Type 4: columns 1 and 2 are spares and column 3 the icon, all yielding null; column 4 is
		// the BlankNode name.
		case 4:
			nodeColumn = 0;
			iconColumn = 3;
			nameColumn = 4;
			weightColumn = -1;
			firstCountColumn = -1;
			secondCountColumn = -1;
			thirdCountColumn = -1;
			fourthCountColumn = -1;
			fifthCountColumn = -1;
			sixthCountColumn = -1;
			seventhCountColumn = -1;
			descriptionColumn = -1;
			startDateColumn = -1;
			endDateColumn = -1;
			spareColumnA = 1;
			spareColumnB = 2;
			break;
		// Type 5: column 1 is the LabelCell description.
		case 5:
			nodeColumn = 0;
			iconColumn = -1;
			nameColumn = -1;
			weightColumn = -1;
			firstCountColumn = -1;
			secondCountColumn = -1;
			thirdCountColumn = -1;
			fourthCountColumn = -1;
			fifthCountColumn = -1;
			sixthCountColumn = -1;
			seventhCountColumn = -1;
			descriptionColumn = 1;
			startDateColumn = -1;
			endDateColumn = -1;
			spareColumnA = -1;
			spareColumnB = -1;
			break;
		// Types 6 and 7: columns 1 and 2 hold authoring and development CheckableItems.
		case 6:
		case 7:
			nodeColumn = 0;
			iconColumn = -1;
			nameColumn = -1;
			weightColumn = -1;
			firstCountColumn = -1;
			secondCountColumn = -1;
			thirdCountColumn = -1;
			fourthCountColumn = -1;
			fifthCountColumn = -1;
			sixthCountColumn = -1;
			seventhCountColumn = -1;
			descriptionColumn = -1;
			startDateColumn = 1;
			endDateColumn = 2;
			spareColumnA = -1;
			spareColumnB = -1;
			break;
		// Types 8 and 9: column 1 is the icon, so it yields null.
		case 8:
		case 9:
			nodeColumn = 0;
			iconColumn = 1;
			nameColumn = -1;
			weightColumn = -1;
			firstCountColumn = -1;
			secondCountColumn = -1;
			thirdCountColumn = -1;
			fourthCountColumn = -1;
			fifthCountColumn = -1;
			sixthCountColumn = -1;
			seventhCountColumn = -1;
			descriptionColumn = -1;
			startDateColumn = -1;
			endDateColumn = -1;
			spareColumnA = -1;
			spareColumnB = -1;
			break;
		// Type 10: column 1 gives the defect count, columns 2–5 the test, testcase, success and
		// failure counts, and column 6 the unknown count, matching keys DEFECT_NB to
		// RESULTUNKNOWN.
		case 10:
			nodeColumn = 0;
			iconColumn = -1;
			nameColumn = -1;
			weightColumn = 1;
			firstCountColumn = 2;
			secondCountColumn = 3;
			thirdCountColumn = 4;
			fourthCountColumn = 5;
			fifthCountColumn = -1;
			sixthCountColumn = 6;
			seventhCountColumn = -1;
			descriptionColumn = -1;
			startDateColumn = -1;
			endDateColumn = -1;
			spareColumnA = -1;
			spareColumnB = -1;
			break;
		// Type 11: columns 1–4 give success, failure, not-executed and relative result, matching
		// the keys row.
		case 11:
			nodeColumn = 0;
			iconColumn = -1;
			nameColumn = -1;
			weightColumn = -1;
			firstCountColumn = -1;
			secondCountColumn = -1;
			thirdCountColumn = 1;
			fourthCountColumn = 2;
			fifthCountColumn = 3;
			sixthCountColumn = -1;
			seventhCountColumn = 4;
			descriptionColumn = -1;
			startDateColumn = -1;
			endDateColumn = -1;
			spareColumnA = -1;
			spareColumnB = -1;
			break;
		//	by default
		default:
			// Reached in practice only by type 0, since any other value outside 1–11 already
			// failed in the super call; its ten columns use count indexes 3 to 9.
			nodeColumn = 0;
			iconColumn = 1;
			nameColumn = 2;
			weightColumn = -1;
			firstCountColumn = 3;
			secondCountColumn = 4;
			thirdCountColumn = 5;
			fourthCountColumn = 6;
			fifthCountColumn = 7;
			sixthCountColumn = 8;
			seventhCountColumn = 9;
			descriptionColumn = -1;
			startDateColumn = -1;
			endDateColumn = -1;
			spareColumnA = -1;
			spareColumnB = -1;
			break;
		}
	}

	//	--------------------------------------------------

	@Override
	public Object getValueAt (final Object node, final int column)
	{
		// Traced at level 4 on every cell request, before any check.
		CTraceUtils.trace (
				(short) 4,
				true,
				"[test tree mdl ]  ",
				"getting value at column " + column + "..."
		);

		//	no node, no value
		if (null == node)
		{
			return null;
		}

		// The node must be a FilteredTreeNode and its user object a NodeData, or a
		// ClassCastException is thrown.
		final FilteredTreeNode treeNode = (FilteredTreeNode) node;
		final Object userData = treeNode.getUserObject ();

		// A node without a user object yields null for every column, column 0 included.
		if (null != userData)
		{
			final NodeData data = (NodeData) userData;

			//	column #0 ==> node
			if (column == this.nodeColumn)
			{
				// Every type sets the node column to 0, so the tree column always gets the node
				// itself.
				return treeNode;
			}

			if (column == this.iconColumn)
			{
				return null;
			}

			if (column == this.nameColumn)
			{
				// Empty text paired with the node's filter value.
				return new BlankNode (
						"",
						data.getFilter ()
				);
			}
			if (column == this.weightColumn)
			{
				return new Integer (data.getDefectCount ());
			}

			// The checks run in a fixed order and the first index equal to column wins; absent
			// roles hold -1, which no column 0 or above matches.
			if (column == this.firstCountColumn)
			{
				return new Integer (data.getTestCount ());
			}
			if (column == this.secondCountColumn)
			{
				return new Integer (data.getTestcaseCount ());
			}
			if (column == this.thirdCountColumn)
			{
				return new Integer (data.getSuccessCount ());
			}
			if (column == this.fourthCountColumn)
			{
				return new Integer (data.getFailureCount ());
			}
			if (column == this.fifthCountColumn)
			{
				return new Integer (data.getNotExecutedCount ());
			}
			if (column == this.sixthCountColumn)
			{
				return new Integer (data.getUnknownCount ());
			}
			if (column == this.seventhCountColumn)
			{
				return new Integer (data.getRelativeResult ());
			}
			if (column == this.descriptionColumn)
			{
				return new LabelCell (
						"",
						data.getSelection ()
				);
			}
			if (column == this.startDateColumn)
			{
				return new CheckableItem (
						data.getAuthoringStatus ()
				);
			}
			if (column == this.endDateColumn)
			{
				return new CheckableItem (
						data.getDevelopmentStatus ()
				);
			}

			// Spare columns return null here instead of reaching the base class.
			if (column == this.spareColumnA)
			{
				return null;
			}
			if (column == this.spareColumnB)
			{
				return null;
			}

			// For example, type 1 column 3 matches no index and lands here.
			return super.getValueAt (node, column);
		}

		return null;
	}

	/**
	 * These getters return -1 when the type lacks that column, for example getFifthCountColumn for
	 * type 10.
	 */
	public int getNodeColumn()
	{
		return this.nodeColumn;
	}

	public int getFirstCountColumn()
	{
		return this.firstCountColumn;
	}

	public int getSecondCountColumn()
	{
		return this.secondCountColumn;
	}

	public int getThirdCountColumn()
	{
		return this.thirdCountColumn;
	}

	public int getFourthCountColumn()
	{
		return this.fourthCountColumn;
	}

	public int getFifthCountColumn()
	{
		return this.fifthCountColumn;
	}

	public int getSixthCountColumn()
	{
		return this.sixthCountColumn;
	}

	public int getSeventhCountColumn()
	{
		return this.seventhCountColumn;
	}

	/**
	 * Returns the shared static row itself, so a change made by a caller affects every model of
	 * the same type.
	 */
	public int[] getPreferredWidths()
	{
		return preferredWidths [this.nodeKind];
	}

	public int[] getMinWidths()
	{
		return minWidths [this.nodeKind];
	}

	public int[] getMaxWidths()
	{
		return maxWidths [this.nodeKind];
	}

	/**
	 * Renderer and editor rows use the same type index as the widths.
	 */
	@Override
	public Class[] getRendererClasses()
	{
		return rendererClasses [this.nodeKind];
	}

	@Override
	public Class[] getEditorClasses()
	{
		return editorClasses [this.nodeKind];
	}

	//	------------------------------------------------------------
}
