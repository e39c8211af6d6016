/*
 * Describes the columns of a tree table of SUT nodes in one of nine layouts, chosen by the
 * constructor's type argument, which indexes every static table below. The type's titles, tags,
 * getters, formats and value classes go to the base model's constructor. The switch then records
 * which column index shows which piece of a node's SutNodeData, with -1 for pieces that layout
 * lacks. getValueAt compares a column against those indices to pick the value, and the width and
 * cell class getters return the stored type's row.
 */
package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;

/**
 * This class defines a treetable model to store a tree of SUTs
 */
public class SutTreeTableModel extends TableModelBase implements PanelActions
{
	
	/**
	 * Message titles to be displayed in table headers
	 */
	private final static String[][] titles= {
			{
			  AppGlobals.terms.getTerm("element.Suts"),
			  AppGlobals.terms.getTerm("label.Version"),
			  "",
			  ""
			},{
				AppGlobals.terms.getTerm("element.Suts"),
				AppGlobals.terms.getTerm("label.Version"),
				""
			},{
			  AppGlobals.terms.getTerm("element.Suts"),
			  AppGlobals.terms.getTerm("label.Version"),
			  "",
			},
			{
			  AppGlobals.terms.getTerm("element.Suts"),
			  AppGlobals.terms.getTerm("label.Version"), 
			  ""
			},
			{
			  AppGlobals.terms.getTerm("element.Suts"),
			  AppGlobals.terms.getTerm("label.Version"), 
			  ""
			},
			{
			  AppGlobals.terms.getTerm("element.Suts"),
			  AppGlobals.terms.getTerm("label.Version"), 
			  ""
			},
			{
			  AppGlobals.terms.getTerm("element.Suts"),
			  AppGlobals.terms.getTerm("label.Version"), 
			  AppGlobals.terms.getTerm("label.Coverage"),
			  "",
			  ""
			},
			{
			  AppGlobals.terms.getTerm("element.Suts"),
			  AppGlobals.terms.getTerm("label.Version"), 
			  AppGlobals.terms.getTerm("label.Coverage"),
			  "",
			  AppGlobals.terms.getTerm("label.Quality"),
			  "",
			  ""
			},
			{ 
			  AppGlobals.terms.getTerm("element.Suts"),
			  AppGlobals.terms.getTerm("label.Version")
			}
		};
		/**
		 * Row i of this table and of every table below belongs to type i, so each table needs nine
		 * rows (0 to 8), and row i must have as many entries as row i of titles; type 7, for
		 * instance, has seven entries in every table.
		 */
		private final static String[][] columnTags= {
			{
			  "",
			  "",
			  "SELECT",
			  "SUT_NB"
			},{
				"",
				"",
				"SELECT"
			},{
				"",
				"",
				"SELECT",
			},
			{
				"",
				"",
				"SUT_NB",
			},{
				"",
				"",
				"SELECT",
			},{
				"",
				"",
				"SELECT",
			},{
				"",
				"",
				"",
				"COVERAGE",
				"SUT_NB"
			},{
				"",
				"",
				"",
				"COVERAGE",
				"",
				"COVERAGE",
				"SUT_NB"
			},
			{
			  "",
			  ""
			}
		};
		/**
		 * Names of the getters used to read the value of each column.
		 */
  private final static String[][] columnGetters= 
  {
    { 
      "getString",
      "getString",
      "getBoolean",
      "getInt"
    },{
  		"getString",
  		"getString",
  		"getBoolean"
  	},{
  		"getString",
  		"getString",
  		"getBoolean"
  	},
  	{
      "getString",
      "getString",
      "getInt"
  	},{
  		"getString",
  		"getString",
  		"getBoolean"
  	},{
  		"getString",
  		"getString",
  		"getBoolean"
  	},{
      "getString",
      "getString",
      "getInt",
      "getInt",
      "getInt"
		},{
			"getString",
			"getString",
			"getInt",
			"getInt",
			"getInt",
			"getInt",
			"getInt"
		},
		{
      "getString",
      "getString"
    }
  };
  /**
   * Print format default; empty if string needs not be formatted
   */
  private final static String[][] columnFormats={
  	{ 
      "",
      "",
      "",
      ""
    },{
    	"",
    	"",
    	""
    },{
  		"",
  		"",
  		""
  	},
  	{ 
  		"",
  		"",
  		""
  	},{
  		"",
  		"",
  		""
  	},{
    	"",
    	"",
    	""
    },{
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
    	"",
    	"",
    	""
    },
    {
      "",
    	""
    }
	};
  /**
   * Value class of each column.
   */
  protected static Class[][] columnTypes= {
  	{
  		IdCell.class,   	//name
  		String.class,      			//value
  		ComboEditor.class,          //selector
  		Integer.class            	//count
  		},{
  		IdCell.class,   	//name
  		String.class,      			//value
  		ComboEditor.class            //selector
   		},{
  		IdCell.class,   	//name
  		String.class,      			//value
  		ComboEditor.class            //selector
  		},{
  		IdCell.class,   	//name
  		String.class,      			//value
  		Integer.class      			//count
  		},{
  		IdCell.class,   	//name
  		String.class,      			//value
  		null            	//selector
  		},{
  		IdCell.class,   	//name
  		String.class,      			//value
  		null            	//selector
  		},{
  		IdCell.class,   	//name
  		String.class,      			//value
  		Integer.class,   						//coverage
  		Integer.class,
  		Integer.class									//count
		},{
			IdCell.class,   	//name
			String.class,      			//value
			Integer.class,   						//coverage
			Integer.class,
			Integer.class,
			Integer.class,
			Integer.class									//count
  	},
		{
      IdCell.class,
      String.class
    }
  };
		
	
  
	/**
	 * Preferred column widths, returned row by row through getPreferredWidths; for type 0 the
	 * first column prefers 150 and, with the next two tables, may range from 18 to 1700.
	 */
	private final static int [][] preferredWidths = {
		{ 150,
		  20,
		  22,
		  28 
		},{
    	150,
  		20,
    	22
    },{
  		150,
  		20,
  		22
  	},{
  	  150,
  	  20,
  	  28
  	},{
  		150,
  		20,
  		22
  	},{
  		150,
  		20,
  		22
  	},{
  	  150,
  	  20,
      50,								//coverage
  	  28,
      28
    },{
  	  150,
  	  20,
      50,								//coverage
      28,
      50,
      45,
      28
    },
    { 
      150,
      20
    }
  };

	/**
	 * Lower bounds that match preferredWidths entry for entry; in every row each minimum is at
	 * most the preferred width, which is at most the maximum beside it.
	 */
	private final static int [][] minWidths = {
		{ 18,
		  10,
		  22,
		  18
		},{
  		18,
  		10,
  		22
  	},{
    	18,
    	10,
    	22
    },{
  		18,
  		10,
  		18
      },{
    	18,
    	10,
    	22
  	},{
  		18,
  		10,
  		22
  	},{
    	18,
	    10,
	    10,
	    18,
	    18
	},{
  		18,
	    10,
	    10,
	    18,
	    10,
	    18,
	    18
  	},
    { 
    	18,
    	10
    }
  };
		
	
	/**
	 * Upper bounds returned by getMaxWidths; in the selector column of types 0, 1, 2, 4 and 5 the
	 * minimum, preferred and maximum widths are all 22.
	 */
	private final static int [][] maxWidths = {
		{ 	1700,
    		400,
		  	22,
		  	50
		},{ 	
			1700,
    		400,
    		22
		  },{ 	
    		1700,
      		400,
      		22
      },{ 	
    		1700,
      		400,
      		50
		},{ 	
    		1700,
      		400,
      		22
		  },{ 	
    		1700,
      		400,
      		22
		  },{ 	
	  		1700,
	  		400,
	  		1000,
			50,
	  		50
		  },{ 	
	  		1700,
	  		400,
	  		1000,
	  		50,
	  		1000,
	  		150,
	  		50
		},
	    { 
	      1700,
	      400
	    }
	  };

  /**
   * Per-column classes returned by getColumnEditorClasses for the model's type; a null entry, as
   * in the first column of every row, names no class for that column.
   */
  private final static Class editorClasses[][] = {
		{ 
		  null,
		  TextCellComponent.class, 
      FolderCheckCellRenderer.class,
      TextCellComponent.class
		},{ 
      null,
      TextCellComponent.class, 
	    FolderCheckCellRenderer.class
	  },{ 
      null,
      TextCellComponent.class, 
      CheckBoxCellRenderer.class
      },{ 
      null,
      TextCellComponent.class, 
      TextCellComponent.class
      },{ 
        null,
        TextCellComponent.class, 
	      RadioButtonRenderer.class
      },{ 
	      null,
	      TextCellComponent.class, 
	      RadioButtonRenderer.class
    },{ 
	      null,
        TextCellComponent.class,
        CoverageCell.class,
	      TextCellComponent.class,
        TextCellComponent.class
      },{ 
        null,
        TextCellComponent.class,
        CoverageCell.class,
        TextCellComponent.class,
	      QualityCell.class,
        TextCellComponent.class,
        TextCellComponent.class
      },
      { 
        null,
        TextCellComponent.class
      }
		};
  
	/**
	 * Per-column classes returned by getColumnRendererClasses; the rows of types 3 and 8 name no
	 * class for any column.
	 */
	private final static Class rendererClasses[][] = {
		{ 
      null,             
      null,             
      CheckBoxCellEditor3.class,
      null             
		},{ 
      null,             
      null,             
      CheckBoxCellEditor3.class 
	  },{ 
        null,             
        null,             
        CheckBoxCellEditor2.class 
      },{ 
      null,             
      null,             
      null             
      },{ 
      null,             
      null,             
      RadioCellEditor.class             
      },{ 
      null,             
      null,             
      RadioCellEditor.class             
      },{ 
      null,             
      null,             
      CoverageCell.class,        
      TextCellComponent.class,        
      TextCellComponent.class           
		},{ 
      null,             
      null,             
      CoverageCell.class,        
      TextCellComponent.class, 				
      QualityCell.class,			    
      TextCellComponent.class,           
      TextCellComponent.class          
		},
      { 
        null,             
        null              
      }
		};

	/**
	 * Column index of each piece of node data for this model's type, or -1 when the layout has no
	 * such column; getValueAt relies on -1 never equalling a real column index.
	 */
	public final int nameColumn;
	public final int valueColumn;
	public final int emptyColumn;
	public final int countColumn;
	public final int coverageColumn;
	public final int sutColumn;
	public final int versionColumn;
	 public final int dataColumn;
	public final int actionColumn;
	/**
	 * Row index used after construction by the width and cell class getters.
	 */
	private final short type;
	
	public SutTreeTableModel(short type) {
		// The type's rows are read before the switch runs, so a type outside 0 to 8 throws
		// ArrayIndexOutOfBoundsException here.
		super(titles[type], columnTags[type], columnGetters[type],
		      columnFormats[type],columnTypes[type]);
		this.type = type;
		// Java requires each final field to be assigned exactly once on every path, which is why
		// every branch sets all nine column fields.
		switch(type) {
			// Types 1 and 2 share the same mapping: name, value and an empty selector column at 2.
			case 1:
				nameColumn = 0;
				valueColumn = 1;
				emptyColumn = 2;
				countColumn = -1;
				coverageColumn = -1;
				sutColumn = -1;
				versionColumn = -1;
				dataColumn = -1;
				actionColumn = -1;
			break;
			case 2:
				nameColumn = 0;
				valueColumn = 1;
				emptyColumn = 2;
				countColumn = -1;
				coverageColumn = -1;
				sutColumn = -1;
				versionColumn = -1;
				dataColumn = -1;
				actionColumn = -1;
			break;
			// Type 3 puts the count at column 2, the column whose getter is getInt.
			case 3:
				nameColumn = 0;
				valueColumn = 1;
				emptyColumn = -1;
				countColumn = 2;
				coverageColumn = -1;
				sutColumn = -1;
				versionColumn = -1;
				dataColumn = -1;
				actionColumn = -1;
				break;
			// Types 4 and 5 share one mapping in which column 2 is read as coverage, so getValueAt
			// returns a LabelCell there.
			case 4:
			case 5:
				nameColumn = 0;
				valueColumn = 1;
				emptyColumn = -1;
				countColumn = -1;
				coverageColumn = 2;
				sutColumn = -1;
				versionColumn = -1;
				dataColumn = -1;
				actionColumn = -1;
			break;
			// Type 6 puts the SUT at 2, the version at 3 and the count at 4, so asking for column
			// 3 returns the node's version as an Integer.
			case 6:
					nameColumn = 0;
					valueColumn = 1;
					emptyColumn = -1;
					countColumn = 4;
					coverageColumn = -1;
					sutColumn = 2;
					versionColumn = 3;
					dataColumn = -1;
					actionColumn = -1;
			break;
			// Type 7 uses all seven columns: column 4 returns the node's data field and column 5,
			// the action column, returns null.
			case 7:
					nameColumn = 0;
					valueColumn = 1;
					emptyColumn = -1;
					countColumn = 6;
					coverageColumn = -1;
					sutColumn = 2;
					versionColumn = 3;
					dataColumn = 4;
					actionColumn = 5;
			break;
			// Type 8 has only two columns, both answered by the name and value checks.
			case 8:
				nameColumn = 0;
				valueColumn = 1;
				emptyColumn = -1;
				countColumn = -1;
				coverageColumn = -1;
				sutColumn = -1;
				versionColumn = -1;
				dataColumn = -1;
				actionColumn = -1;
			break;
			// Reached for type 0, whose four columns are name, value, an empty selector column and
			// the count.
			default:
				nameColumn = 0;
				valueColumn = 1;
				emptyColumn = 2;
				countColumn = 3;
				coverageColumn = -1;
				sutColumn = -1;
				versionColumn = -1;
				dataColumn = -1;
				actionColumn = -1;

		}
	}

	/**
	 * Returns the value of the given tree node at the given column. The name
	 * column returns the tree node itself.
	 */
	@Override
	public Object getValueAt(Object node, int column) {
		CTraceUtils.trace((short)4, true, "[sut tree mdl  ]  ", "getting value at column " + column + "...");
		// A null node, or a node without a user object, yields null for every column.
		if (node == null) {
			return null;
		}
		FilteredTreeNode treeNode = (FilteredTreeNode)node;
		SutNodeData nodeData = (SutNodeData)treeNode.getUserObject();
		if (nodeData == null) {
			return null;
		}
		else {
			// Checks run in this order and the first match wins; for a type 6 model, column 3
			// passes name, value, empty, count, coverage and sut (0, 1, -1, 4, -1, 2) and matches
			// versionColumn.
			if (column == nameColumn) {
				return treeNode;
			}
			else if (column == valueColumn){
				return nodeData.getValue();
			}
			else if (column == emptyColumn) {
				// The selector column carries no value of its own and returns null.
				return null;
			}
			else if (column == countColumn) {
				// A new Integer wrapper is created on every call.
				return new Integer(nodeData.getCount());
			}
			else if (column == coverageColumn) {
				// Coverage is wrapped in a LabelCell with an empty label.
				return new LabelCell("", nodeData.getCoverage());
			}
			else if (column == sutColumn) {
				return nodeData.getSut();
			}
			else if (column == versionColumn) {
				return new Integer(nodeData.getVersion());
			}
			else if (column == dataColumn) {
				return nodeData.data;
			}
			else if (column == actionColumn) {
				return null;
			}
			else {
				// Reached for a column index that no field names, such as one past the type's last
				// column.
				return super.getValueAt(node, column);
			}
		}
	}

  public int getNameColumn() {
  	return nameColumn;
  }
  
  /**
   * Is -1 for types 1, 2, 4, 5 and 8, which have no count column.
   */
  public int getCountColumn() {
  	return countColumn;
  }

/**
 * Returns the preferred column widths of this model type.
 */
	public int [] getPreferredWidths( ) {
		// Returns the shared static row itself, so a caller that edits it changes the widths for
		// every model of the same type.
		return preferredWidths[type];
	}

	public int [] getMinWidths( ) {
		return minWidths[type];
	}

	public int [] getMaxWidths( ) {
		return maxWidths[type];
	}

	@Override
	public Class [] getColumnEditorClasses() {
		// Like the width getters, this returns the shared row for the type, not a copy.
		return editorClasses[type];
	}

	@Override
	public Class [] getColumnRendererClasses() {
		return rendererClasses[type];
	}
}
