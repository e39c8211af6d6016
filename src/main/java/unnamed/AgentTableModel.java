/*
 * Tree-table model for agent nodes whose column layout comes from a table kind from 0 to 8 given
 * at construction. The kind indexes one row in each of the parallel static arrays (headers, editor
 * types, getter names, defaults, column classes, widths, renderers and editors), so column i of a
 * kind is described by element i of that kind's row in every array. The constructor then maps each
 * column role to a column index, using -1 for roles the kind lacks. getValueAt answers a cell by
 * comparing the requested column with those role indices before falling back to the base class.
 */
package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;

public class AgentTableModel extends TableModelBase implements PanelActions {

    /**
     * Row index into every static table; set once and used by the width, renderer and editor
     * getters.
     */
    private final short    kind;
    /**
     * The role column indices are set by the constructor. A role the kind lacks holds -1, which no
     * real column index equals, so getValueAt never matches it.
     */
    public final int       nodeColumn;
    public final int       nameColumn;
    public final int       optionsColumn;
    public final int       instancesColumn;
    public final int       syncColumn;
    public final int       countColumn;
    public final int       stateColumn;


    // One row per table kind, one entry per column
    private static final String[][] headers = {
        { AppContext.dictionary.getTerm( "element.Agents" ),
          AppContext.dictionary.getTerm( "label.Os" ),
          "",
          ""
        },
        { AppContext.dictionary.getTerm( "element.Agents" ),
          AppContext.dictionary.getTerm( "label.Os" ),
          ""
        },

        { AppContext.dictionary.getTerm( "element.Agents" ),
          AppContext.dictionary.getTerm( "label.Os" ),
          ""
        },

        { AppContext.dictionary.getTerm( "element.Agents" ),
          AppContext.dictionary.getTerm( "label.Os" ),
          ""
        },

        { AppContext.dictionary.getTerm( "element.Agents" ),
          AppContext.dictionary.getTerm( "label.Os" ),
          "",
          AppContext.dictionary.getTerm( "element.Instances" ),
          AppContext.dictionary.getTerm( "label.Synchronization")
        },

        { AppContext.dictionary.getTerm( "element.Agents" ),
          AppContext.dictionary.getTerm( "label.Os" ),
          "",
          AppContext.dictionary.getTerm( "element.Instances" ),
          AppContext.dictionary.getTerm( "label.Synchronization")
        },

        { AppContext.dictionary.getTerm( "element.Agents" ),
          AppContext.dictionary.getTerm( "label.Os" ),
          ""
        },

        { AppContext.dictionary.getTerm( "element.Agents" ),
          AppContext.dictionary.getTerm( "label.Os" ),
          ""
        },

        { AppContext.dictionary.getTerm( "element.Agents" ),
          AppContext.dictionary.getTerm( "label.Os" ),
          ""
        }
    };


    /**
     * Passed with the other per-kind rows to the base constructor and kept index-aligned with
     * headers; kind 4, for example, lists five entries like its five headers.
     */
    private static final String[][] editorTypes = {

        { "",
          "",
          "SELECT",
          "AGENT_NB"
        },

        { "",
          "",
          "SELECT"
        },

        { "",
          "",
          "SELECT"
        },

        { "",
          "",
          "SELECT"
        },

        { "",
          "",
          "SELECT",
          "",
          ""
        },

        { "",
          "",
          "SELECT",
          "",
          ""
        },

        { "",
          "",
          "AGENT_NB"
        },

        { "",
          "",
          "SELECT"
        },

        { "",
          "",
          "SELECT"
        }
    };

    /**
     * Getter names handed to the base class, one per column; for kind 4 they read string, string,
     * boolean, int, string.
     */
    private static final String[][] getterNames = {

        { "getString",
          "getString",
          "getBoolean",
          "getInt"
        },

        { "getString",
          "getString",
          "getBoolean"
        },

        { "getString",
          "getString",
          "getBoolean"
        },

        { "getString",
          "getString",
          "getBoolean"
        },

        { "getString",
          "getString",
          "getBoolean",
          "getInt",
          "getString"
        },

        { "getString",
          "getString",
          "getBoolean",
          "getInt",
          "getString"
        },

        { "getString",
          "getString",
          "getInt"
        },

        { "getString",
          "getString",
          "getBoolean"
        },

        { "getString",
          "getString",
          "getBoolean"
        }
    };

    /**
     * Every default is an empty string; only the row lengths differ between kinds.
     */
    private static final String[][] defaultValues = {

        { "",
          "",
          "",
          ""
        },

        { "",
          "",
          ""
        },

        { "",
          "",
          ""
        },

        { "",
          "",
          ""
        },

        { "",
          "",
          "",
          "",
          ""
        },

        { "",
          "",
          "",
          "",
          ""
        },

        { "",
          "",
          ""
        },

        { "",
          "",
          ""
        },

        { "",
          "",
          ""
        }
    };


    /**
     * Declared value class per column; kinds 7 and 8 leave the third column's class null.
     */
    protected static Class[][] columnClasses = {

        { IdCell.class,
          String.class,
          ComboEditor.class,
          Integer.class
        },

        { IdCell.class,
          String.class,
          ComboEditor.class
        },

        { IdCell.class,
          String.class,
          ComboEditor.class
        },

        { IdCell.class,
          String.class,
          ComboEditor.class
        },

        { IdCell.class,
          String.class,
          ComboEditor.class,
          AgentTypeValue.class,
          CountCellValue.class
        },

        { IdCell.class,
          String.class,
          ComboEditor.class,
          AgentTypeValue.class,
          CountCellValue.class
        },

        {  IdCell.class,
        String.class,
           Integer.class
        },

        {  IdCell.class,
        String.class,
           null
        },
        { IdCell.class,
          String.class,
          null
        }
    };

    /**
     * Preferred widths returned by getColumnWidths. With minWidths and maxWidths they bound each
     * column; for example, kind 4's fourth column is fixed at 60 because all three tables give 60
     * there.
     */
    private static final int[][] columnWidths = {

        { 150,  20,  22,  28  },

        { 150,  20,  22  },

        { 150,  20,  22  },

        { 150,  20,  22  },

        { 150,  20,  22,  60,  80  },

        { 150,  20,  22,  60,  80  },

        { 150,  20,  28              },

       { 150,  20,  22  },

      { 150,  20,  22  }
    };

    /**
     * Lower width bounds, index-aligned with columnWidths.
     */
    private static final int[][] minWidths = {

        { 18,  10,  22,  18       },

        { 18,  10,  22           },

        { 18,  10,  22           },

        { 18,  10,  22           },

        { 18,  10,  22,  60,  30     },

        { 18,  10,  22,  60,  30     },

        { 18,  10,  18               },

        { 18,  10,  22               },

        { 18,  10,  22               }
    };

    /**
     * Upper width bounds. The first column may grow to 1700, while the third column stays at 22 in
     * every kind except 6, where it may reach 50.
     */
    private static final int[][] maxWidths = {

        { 1700, 100,  22,  50     },

        { 1700, 100,  22         },

        { 1700, 100,  22         },

        { 1700, 100,  22         },

        { 1700, 100,  22,  60,  200  },

        { 1700, 100,  22,  60,  200  },

        { 1700, 100,  50             },

        { 1700, 100,  22             },

        { 1700, 100,  22             }
    };

    /**
     * Renderer class per column, returned by getRendererClasses; every kind has null first and
     * TextCellRenderer second, followed by kind-specific renderers.
     */
    private static final Class[][] rendererClasses = {

        { null,
          TextCellRenderer.class,
          FolderCheckCellRenderer.class,
          TextCellRenderer.class
        },

        { null,
          TextCellRenderer.class,
          FolderCheckCellRenderer.class
        },

        { null,
          TextCellRenderer.class,
          FolderCheckCellRenderer.class
        },

        { null,
          TextCellRenderer.class,
          CheckBoxCellRenderer.class
        },

        { null,
          TextCellRenderer.class,
          FolderCheckCellRenderer.class,
          PercentCellRenderer2.class,
          PercentageCellRenderer.class
        },

        { null,
          TextCellRenderer.class,
          FolderCheckCellRenderer.class,
          PercentCellRenderer2.class,
          PercentageCellRenderer.class
        },

        { null,
          TextCellRenderer.class,
          TextCellRenderer.class
        },

        {  null,
           TextCellRenderer.class,
           RadioButtonRenderer.class
        },

        {  null,
           TextCellRenderer.class,
           RadioButtonRenderer.class
        }
    };

    /**
     * Editor class per column, returned by getEditorClasses; null where the row names no editor
     * class for that column.
     */
    private static final Class[][] editorClasses = {

        { null,
          null,
          CheckBoxCellEditor3.class,
          null
        },

        { null,
          null,
          null
        },

        { null,
          null,
          CheckBoxCellEditor3.class
        },

        { null,
          null,
          CheckBoxCellEditor2.class
        },

        { null,
          null,
          null,
          null
        },
        { null,
          null,
          CheckBoxCellEditor3.class,
          SpinnerCellEditor.class,
          ToggleCellEditor.class
        },

        {  null,
           null,
           null
        },

        {  null,
           null,
           RadioCellEditor.class
        },

        {  null,
           null,
           null
        }
    };


    /**
     * tableKind must be 0 to 8, because it indexes each static table in the super call before
     * anything else runs; any other value throws ArrayIndexOutOfBoundsException there.
     */
    public AgentTableModel(short tableKind) {

        super( AgentTableModel.headers[tableKind],
               AgentTableModel.editorTypes[tableKind],
               AgentTableModel.getterNames[tableKind],
               AgentTableModel.defaultValues[tableKind],
               AgentTableModel.columnClasses[tableKind] );

        kind = tableKind;

        // Kinds 1 to 3 have node, name and options; 4 and 5 add instances at 3 and synchronization
        // at 4; 6 puts a count at 2 instead of options; 7 and 8 put a state at 2; kind 0 reaches
        // default, which gives options at 2 and count at 3.
        switch( kind ) {

            case 1:
            case 2:
            case 3:
                nodeColumn      = 0;
                nameColumn      = 1;
                optionsColumn   = 2;
                instancesColumn = -1;
                syncColumn      = -1;
                countColumn     = -1;
                stateColumn     = -1;
                break;

            case 4:
            case 5:
                nodeColumn      = 0;
                nameColumn      = 1;
                optionsColumn   = 2;
                instancesColumn = 3;
                syncColumn      = 4;
                countColumn     = -1;
                stateColumn     = -1;
                break;

            case 6:
                nodeColumn      = 0;
                nameColumn      = 1;
                optionsColumn   = -1;
                instancesColumn = -1;
                syncColumn      = -1;
                countColumn     = 2;
                stateColumn     = -1;
                break;

            case 7:
            case 8:
                nodeColumn      = 0;
                nameColumn      = 1;
                optionsColumn   = -1;
                instancesColumn = -1;
                syncColumn      = -1;
                countColumn     = -1;
                stateColumn     = 2;
                break;

            default:
                nodeColumn      = 0;
                nameColumn      = 1;
                optionsColumn   = 2;
                instancesColumn = -1;
                syncColumn      = -1;
                countColumn     = 3;
                stateColumn     = -1;
                break;
        }
    }


    @Override
    public Object getValueAt(Object object, int column) {

        CTraceUtils.trace( (short) 4, true, "[agnt tree mdl ]  ", "getting value at column " + column + "..." );

        // A null row object yields null for every column.
        if( object == null )

            return null;

        // Row objects must be FilteredTreeNodes holding AgentNodeData, or these casts throw
        // ClassCastException.
        FilteredTreeNode node = (FilteredTreeNode) object;

        AgentNodeData data  = (AgentNodeData) node.getUserObject();

        // A node without user data gives null for every column, and the base class is not
        // consulted.
        if( data != null ) {

            // Roles are checked in this order and the first matching index wins; for kind 6,
            // column 2 equals only countColumn, so that cell returns the node's count as an
            // Integer.
            if( column == nodeColumn )

                return node;

            // The name role returns the agent's OS value, matching the label.Os header at index 1.
            if( column == nameColumn )

                return data.getOs();

            // The options column always yields a null value.
            if( column == optionsColumn ) {

                return null;
            }

            if( column == instancesColumn ) {

                // Every instances cell carries the same type code 3, whatever the node.
                short type = 3;

                return new AgentTypeValue( type );
            }

            // Synchronization is wrapped in a CountCellValue, the class listed at index 4 for
            // kinds 4 and 5.
            if( column == syncColumn )

                return new CountCellValue( data.getSynchronization() );

            if( column == countColumn )

                return new Integer(data.getCount());

            if( column == stateColumn )

                return new LabelCell( "", data.getState() );

            // Reached only for a column index that no role claims.
            return super.getValueAt( object, column );
        }

        return null;
    }


    public int getNodeColumn() {

        return nodeColumn;
    }


    public int getCountColumn() {

        return countColumn;
    }


    public int[] getColumnWidths() {

        // Returns the shared static row itself, so a change made by a caller affects every model
        // of the same kind.
        return columnWidths[kind];
    }


    public int[] getMinWidths() {

        return minWidths[kind];
    }


    public int[] getMaxWidths() {

        return maxWidths[kind];
    }


    @Override
    public Class[] getRendererClasses() {

        return rendererClasses[kind];
    }


    @Override
    public Class[] getEditorClasses() {

        return editorClasses[kind];
    }
}
