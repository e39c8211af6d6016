/*
 * Shows records in a JTable whose model is a column icon provider wrapped around a record data
 * model, with one renderer per cell value class, a few editors and a footer showing the row count.
 * Most reads go through the wrapping model. The collect methods walk every row and build
 * Hashtables from chosen key and value columns, often limited to rows whose select column is true
 * or whose type column matches. The selection methods map the table's selected rows to the ids
 * held in column 0, and the column indexes with a fixed role are set once at construction.
 */
package unnamed;

import com.zenrano.xcommon.IConstants;
import com.zenrano.xcommon.IConstantsResults;
import com.zenrano.xcommon.IConstantsStyle;
import com.zenrano.xcommon.type.CMutableLong;
import com.zenrano.xcommon.type.CPercentageNumber;
import com.zenrano.xcommon.type.CResultNumber;
import com.zenrano.xcommon.type.CTime;
import com.zenrano.xcommon.type.IType;
import com.zenrano.xcommon.type.ITypeValue;

import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

public class RecordTablePanel implements PanelActions, IConstants, IConstantsResults, IConstantsStyle
{
    private final BasePanel2 owner;
    private final JPanel panel;
    final JTable table;
    private final JTableHeader tableHeader;
    final RecordDataModel dataModel;
    final ColumnIconProvider sortModel;
    private final ColumnDefinition[] columns;
    /**
     * Indexes of columns with a fixed role, set by the full constructor. The shorter constructors
     * set each of them to -1, so the methods that read the type, select, level or index column
     * need the full constructor.
     */
    int typeColumn;
    int selectColumn;
    int labelColumn;
    int groupColumn;
    int orderColumn;
    int levelColumn;
    int indexColumn;

    public RecordTablePanel(BasePanel2 owner,
                            ColumnDefinition[] columns,
                            Object[][] data)
    {
        // Uses a row height of 17, no columns with a fixed role, and the header handling of the
        // icon provider.
        this(owner, columns, data, 17,
             (short) -1, (short) -1, (short) -1, (short) -1,
             (short) -1, (short) -1, (short) -1, true);
    }

    public RecordTablePanel(BasePanel2 owner,
                            ColumnDefinition[] columns,
                            Object[][] data, int tableRowHeight)
    {
        this(owner, columns, data, tableRowHeight,
             (short) -1, (short) -1, (short) -1, (short) -1,
             (short) -1, (short) -1, (short) -1, true);
    }

    /**
     * The short arguments are widened into the int fields. useColumnIconProvider only decides
     * whether the header gets the sort model's header handling; the wrapping model is built either
     * way.
     */
    public RecordTablePanel(BasePanel2 owner,
                            ColumnDefinition[] columns,
                            Object[][] data, int tableRowHeight,
                            short typeColumn, short selectColumn,
                            short labelColumn, short groupColumn,
                            short orderColumn, short levelColumn,
                            short indexColumn, boolean useColumnIconProvider)
    {
        super();

        this.owner = owner;
        this.columns = columns;

        this.typeColumn = typeColumn;
        this.selectColumn = selectColumn;
        this.labelColumn = labelColumn;
        this.groupColumn = groupColumn;
        this.orderColumn = orderColumn;
        this.levelColumn = levelColumn;
        this.indexColumn = indexColumn;

        dataModel = new RecordDataModel(columns, data, selectColumn);
        sortModel = new ColumnIconProvider(dataModel);

        // The table reads through sortModel, not dataModel, so the row numbers used by the
        // selection and collect methods index the wrapping model.
        table = new JTable(sortModel);
        
        // This JTable client property stops an edit in progress when the table loses focus, so a
        // typed value reaches the model before something outside the table, such as a button,
        // reads it.
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        
        tableHeader = table.getTableHeader();
        if (useColumnIconProvider)
   			sortModel.installHeader(tableHeader);

        // One handler serves both click and motion events.
        TableMouseHandler tmh = new TableMouseHandler(this);
        table.addMouseListener(tmh);
        table.addMouseMotionListener(tmh);

        // JTable picks a renderer by the class the model reports for a column, so each column's
        // class decides which of these draws it. A class not listed falls back to JTable's own
        // defaults, and every renderer gets this panel.
        table.setDefaultRenderer(String.class,
                                 new StringCellRenderer(this));
        table.setDefaultRenderer(Integer.class,
                                 new IntegerCellRenderer(this));
        table.setDefaultRenderer(Boolean.class,
                                 new BooleanCellRenderer(this));
        table.setDefaultRenderer(ImageIcon.class,
                                 new TableIconRenderer(this));
        table.setDefaultRenderer(JLabel.class,
                                 new LabelCellRenderer(this));
        table.setDefaultRenderer(StatusValue.class,
                                 new StatusCellRenderer(this));
        table.setDefaultRenderer(CTime.class,
                                 new TimeCellRenderer(this));
        table.setDefaultRenderer(CResultNumber.class,
                                 new ResultNumberCellRenderer(this));
        table.setDefaultRenderer(CPercentageNumber.class,
                                 new TablePercentRenderer(this));
        table.setDefaultRenderer(CMutableLong.class,
                                 new MutableLongCellRenderer(this));
        table.setDefaultRenderer(ColumnSpec.class,
                                 new ColumnSpecRenderer(this));
        table.setDefaultRenderer(ParameterValue.class,
                                 new TableValueRenderer(this));
        table.setDefaultRenderer(AppTree.class,
                                 new AppTreeRenderer(this));
        table.setDefaultRenderer(CellValue2.class,
                                 new ValueCellRenderer(this));
        table.setDefaultRenderer(CellDescriptor.class,
                                 new CellDescriptorRenderer(this));
        table.setDefaultRenderer(CellValue.class,
                                 new CellValueRenderer(this));
        table.setDefaultRenderer(RenderedLabel.class,
                                 new RenderedLabelRenderer(this));

        // The String and Integer editors share one text field, which works because a JTable edits
        // only one cell at a time.
        JTextField editor = new JTextField();
        table.setDefaultEditor(String.class, new DefaultCellEditor(editor));
        table.setDefaultEditor(Integer.class, new DefaultCellEditor(editor));
        table.setDefaultEditor(Boolean.class,
                               new BooleanCellEditor(this));
        table.setDefaultEditor(ParameterValue.class,
                               new ParameterCellEditor(this));
        table.setDefaultEditor(CellValue.class,
                               new CellValueEditor(this, true));

        table.setGridColor(COLOR_TABLE_GRID_FG);
        table.setRowHeight(tableRowHeight);
        // The viewport size is taken from the table's size before applyColumnWidths runs, so it
        // reflects the default column widths.
        table.setPreferredScrollableViewportSize(table.getPreferredSize());

        applyColumnWidths();

        // The footer text is built once from the row count at construction. Zero or fewer rows
        // give the no-item term, one row gives the one-item term, and 25 rows give "25 " followed
        // by the items term.
        JLabel tableBottomLabel;
        if (dataModel.getRowCount() <= 0)
            tableBottomLabel = new JLabel(AppContext.terms.getTerm("label.no_item"));
        else if (dataModel.getRowCount() == 1)
            tableBottomLabel = new JLabel(AppContext.terms.getTerm("label.one_item"));
        else
            tableBottomLabel =
                new JLabel(dataModel.getRowCount() + " " + AppContext.terms.getTerm("label.items"));

        tableBottomLabel.setFont(FONT_VERY_SMALL_PLAIN);
        tableBottomLabel.setForeground(COLOR_TABLE_NBITEM_FG);

        panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder());

        JScrollPane scrollPane = new JScrollPane(table);
        scrollPane.setBorder(BorderFactory.createEmptyBorder());

        panel.add(scrollPane, BorderLayout.CENTER);
        panel.add(tableBottomLabel, BorderLayout.SOUTH);
    }

    /**
     * Returns an Integer key mapped to a value string for each row that is selected and whose type
     * matches. An ITypeValue cell gives its value; any other value cell must hold a String. A
     * later row with the same key replaces an earlier one. For example, a selected type 3 row with
     * key 7 and an empty value yields 7 -> "0".
     */
    public Hashtable collectValuesByType(short type,
                                         short keyCol,
                                         short valueCol)
    {
        Hashtable result = new Hashtable();

        for (int i=0; i < sortModel.getRowCount(); i++)
        {
            IType ot = (IType) sortModel.getValueAt(i, typeColumn);
            if ((ot.getType() == type) &&
                (((Boolean) sortModel.getValueAt(i, selectColumn)).booleanValue()))

            {
                Integer key = (Integer) sortModel.getValueAt(i, keyCol);

                if (sortModel.getValueAt(i, valueCol) instanceof ITypeValue)
                {
                    ITypeValue value = (ITypeValue) sortModel.getValueAt(i, valueCol);
                    // an empty value of type 3 is stored as zero
                    if ((type == 3) &&
                        (value.getValue().equals("")))
                    {
                        // The replacement is written into the cell object itself, so the table
                        // then holds "0" as well.
                        value.setValue("0");
                    }
                    result.put(key, value.getValue());
                }
                else
                {
                    result.put(key, (String) sortModel.getValueAt(i, valueCol));
                }
            }
        }
        return result;
    }

    /**
     * Works like collectValuesByType, but with String keys, no type filter and no empty-value
     * substitution; only the select column limits the rows.
     */
    public Hashtable collectValues(short keyCol, short valueCol)
    {
        Hashtable result = new Hashtable();

        for (int i=0; i < sortModel.getRowCount(); i++)
        {
            if (((Boolean) sortModel.getValueAt(i, selectColumn)).booleanValue())
            {
                String key = (String) sortModel.getValueAt(i, keyCol);

                if (sortModel.getValueAt(i, valueCol) instanceof ITypeValue)
                {
                    result.put(key,
                               ((ITypeValue) sortModel.getValueAt(i, valueCol)).getValue());
                }
                else
                {
                    result.put(key, (String) sortModel.getValueAt(i, valueCol));
                }
            }
        }
        return result;
    }

    /**
     * Groups every row of the given type, whether selected or not, by the Integer in configCol;
     * each group maps the tmfCol Integer to the value string, and the value column must hold
     * ITypeValue. For example, type 3 rows (5, 1, "a"), (5, 2, "b") and (6, 1, "") give {5={1=a,
     * 2=b}, 6={1=0}}.
     */
    public Hashtable collectNestedValues(short type,
                                         short configCol,
                                         short tmfCol,
                                         short valueCol)
    {
        Hashtable result = new Hashtable();

        ITypeValue value;
        Integer key, id;
        Hashtable subResult;

        for (int i=0; i < sortModel.getRowCount(); i++)
        {
            IType ot = (IType) sortModel.getValueAt(i, typeColumn);
            if (ot.getType() == type)
            {
                key = (Integer) sortModel.getValueAt(i, configCol);
                id = (Integer) sortModel.getValueAt(i, tmfCol);
                value = (ITypeValue) sortModel.getValueAt(i, valueCol);

                // an empty value of type 3 is stored as zero
                if ((type == 3) &&
                    (value.getValue().equals("")))
                {
                    value.setValue("0");
                }

                // The first row for a key creates its sub-table and later rows add to it; a
                // repeated id within one key overwrites the earlier value.
                if (result.get(key) != null)
                {
                    subResult = (Hashtable) result.get(key);
                    subResult.put(id, value.getValue());
                }
                else
                {
                    subResult = new Hashtable();
                    subResult.put(id, value.getValue());
                    result.put(key, subResult);
                }
            }
        }
        return result;
    }

    /**
     * Covers all rows regardless of selection or type. The key becomes a string by concatenation,
     * so Integer 42 gives "42" and a null key gives "null", and the cell object is stored as the
     * value unchanged.
     */
    public Hashtable collectPairs(short keyCol, short valueCol)
    {
        Hashtable result = new Hashtable();

        for (int i=0; i < sortModel.getRowCount(); i++)
        {
            Object key = sortModel.getValueAt(i, keyCol);
            Object value = sortModel.getValueAt(i, valueCol);
            result.put(key+"", value);
        }
        return result;
    }

    /**
     * Works like collectPairs, but the two key cells are joined by an underscore, so 12 and 3 give
     * "12_3".
     */
    public Hashtable collectCompositeKeys(short keyCol1, short keyCol2,
                                          short valueCol)
    {
        Hashtable result = new Hashtable();

        for (int i=0; i < sortModel.getRowCount(); i++)
        {
            Object key1 = sortModel.getValueAt(i, keyCol1);
            Object key2 = sortModel.getValueAt(i, keyCol2);
            Object value = sortModel.getValueAt(i, valueCol);
            result.put(key1+"_"+key2, value);
        }
        return result;
    }

    /**
     * Returns the column-0 Integer of the first selected row, or -1 when no row is selected.
     */
    public int getSelectedId()
    {
        int row = table.getSelectedRow();
        if (row < 0)
            return -1;
        return ((Integer) sortModel.getValueAt(row, 0)).intValue();
    }

    /**
     * Returns -1 when nothing is selected; otherwise returns the type code from the type column of
     * the first selected row.
     */
    public short getSelectedType()
    {
        int row = table.getSelectedRow();
        if (row < 0)
            return -1;
        return ((IType) sortModel.getValueAt(row, typeColumn)).getType();
    }

    /**
     * For each selected row whose level equals kind, maps the index column value to the column-0
     * id. If two selected rows share an index, the later row's id is kept.
     */
    public Hashtable selectedKeysByKind(short kind)
    {
        int[] selRows = table.getSelectedRows();

        Hashtable idsByIndex = new Hashtable();

        Integer id;
        short level;
        int index;
        for (int i = 0; i < selRows.length; i++)
        {
            id = (Integer) sortModel.getValueAt(selRows[i], 0);
            level = ((LevelValue) sortModel.getValueAt(selRows[i], levelColumn)).getLevel();
            index = ((Integer) sortModel.getValueAt(selRows[i], indexColumn)).intValue();

            if (level == kind)
                idsByIndex.put(Integer.valueOf(index), id);
        }
        return idsByIndex;
    }
    
    public Vector selectedIdsOfType(short type)
    {
        int[] selRows = table.getSelectedRows();

        short itemType;
        Vector values = new Vector();
        Integer id;
        for (int i = 0; i < selRows.length; i++)
        {
            id = (Integer) sortModel.getValueAt(selRows[i], 0);
            itemType = ((IType) sortModel.getValueAt(selRows[i], typeColumn)).getType();

            if (itemType == type)
            	values.add(id);
        }
        return values;
    }

    /**
     * Expects column 0 to hold Strings, whereas the id methods expect Integers there, so each
     * method suits a different kind of table.
     */
    public Vector getSelectedNames()
    {
        int[] selRows = table.getSelectedRows();

        Vector values = new Vector();

        for (int i = 0; i < selRows.length; i++)
            values.add((String) sortModel.getValueAt(selRows[i], 0));

        return values;
    }
    
    public Vector getSelectedIds()
    {
        int[] selRows = table.getSelectedRows();

        Vector values = new Vector();

        for (int i = 0; i < selRows.length; i++)
            values.add((Integer) sortModel.getValueAt(selRows[i], 0));

        return values;
    }
    
    /**
     * Returns the column-0 ids of all rows in row order, whether selected or not.
     */
    public Vector getAllIds()
    {
        int rowCount = sortModel.getRowCount();
        Vector values = new Vector();
        for (int i = 0; i < rowCount; i++)
            values.add((Integer) sortModel.getValueAt(i, 0));
        return values;
    }

    /**
     * An empty ids vector changes nothing. Otherwise the first matching row replaces the current
     * selection and later matches are added to it, so rows not in ids end up unselected; if no row
     * matches, the selection is cleared.
     */
    public void selectRows(Vector ids)
    {
        if (ids.size() > 0)
        {
            int rowCount = sortModel.getRowCount();
            ListSelectionModel model = table.getSelectionModel();
            int start = Integer.MAX_VALUE;
            boolean firstDone = false;

            for (int i = 0; i < rowCount; i++)
            {
                // contains compares with equals, so ids must hold Integers for a row to match.
                if (ids.contains((Integer) sortModel.getValueAt(i, 0)))
                {
                    if (i < start)
                        start = i;
                    if (!firstDone)
                    {
                        model.setSelectionInterval(i, i);
                        firstDone = true;
                    }
                    else
                        model.addSelectionInterval(i, i);
                }
            }

            if (!firstDone)
            {
                model.clearSelection();
                return;
            }

            // Scrolls so that about four rows show above the first match. A first match at row 10
            // scrolls to row 6, while a first match at row 5 or less scrolls to the top.
            if (start > 5)
                start = start - 4;
            else
                start = 0;
            Rectangle rect = table.getCellRect(start, 1, true);
            table.scrollRectToVisible(rect);
        }
    }

    public JTable getTable()
    {
        return table;
    }

    public JPanel getPanel()
    {
        return panel;
    }

    public RecordDataModel getDataModel()
    {
        return dataModel;
    }

    public ColumnIconProvider getSortModel()
    {
        return sortModel;
    }

    /**
     * Column i of the column model takes the widths of definition i, and a width of zero or less
     * leaves that setting as it was. The column model must hold at least as many columns as there
     * are definitions.
     */
    public void applyColumnWidths()
    {
        Object values = null;
        TableColumn column;
        int prefWidth;
        int minWidth;
        int maxWidth;

        for (int i=0; i<columns.length; i++)
        {
            column = table.getColumnModel().getColumn(i);

            prefWidth = columns[i].preferredWidth();
            minWidth = columns[i].minWidth();
            maxWidth = columns[i].maxWidth();

            if (prefWidth > 0)
                column.setPreferredWidth(prefWidth);
            if (minWidth > 0)
                column.setMinWidth(minWidth);
            if (maxWidth > 0)
                column.setMaxWidth(maxWidth);
        }
    }
}
