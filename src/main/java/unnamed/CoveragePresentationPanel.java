package unnamed;

import com.zenrano.xcommon.type.IType;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.category.DefaultCategoryDataset;

import java.awt.Component;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.table.TableModel;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Table of items built from a presentation descriptor and a data document:
 *
 * <pre>
 * &lt;Presentation&gt;&lt;Type name="history" nodeName="object"&gt;
 *   &lt;Column name="Title" preferedSize="150" minimumSize="10" maximumSize="300" readOnly="true" sourceAttribute="name" type="string"/&gt; ...
 * &lt;/Type&gt;&lt;/Presentation&gt;
 * </pre>
 *
 * Each element named nodeName in the data gives one row, and each Column the cell read from the
 * row's sourceAttribute. Column types: string, anchor, subanchor, colored_string, string_choice
 * (text); integer; boolean and icon_dynamic (whether an attribute is dynamic); percentage; icon
 * (the icon whose name is the value);
 * icon_locked (Row); icon_node_type (LevelValue, the value is a node type); param_type and
 * attribute_type (the value type of the row, as ColumnSpec / CellDescriptor, the latter named
 * boolean, integer or string); param_typed_value
 * and attribute_typed_value (a CellValue, its choices in the row's "values" attribute, ';'
 * separated).
 * <p>
 * The optional shorts give the columns with a role in the table (see RecordTablePanel): type,
 * selection, label, group, order, level and index columns, -1 for none.
 */
public class CoveragePresentationPanel extends AbstractDispPanel {
    private final String title;
    private final Node extraData;
    private final short extraColumn;
    private final RecordTablePanel records;
    private final PresentationTable table;

    public CoveragePresentationPanel(BasePanel2 context, String title, Node presentation, Node data) {
        this(context, title, presentation, data, null, (short) -1, (short) -1, (short) -1, (short) -1, (short) -1, (short) -1, (short) -1,
                (short) -1, true);
    }

    public CoveragePresentationPanel(BasePanel2 context, String title, Node presentation, Node data, Node extraData, short typeColumn,
            short selectColumn, short labelColumn) {
        this(context, title, presentation, data, extraData, typeColumn, selectColumn, labelColumn, (short) -1, (short) -1, (short) -1,
                (short) -1, (short) -1, true);
    }

    public CoveragePresentationPanel(BasePanel2 context, String title, Node presentation, Node data, Node extraData, short typeColumn,
            short selectColumn, short labelColumn, short groupColumn) {
        this(context, title, presentation, data, extraData, typeColumn, selectColumn, labelColumn, groupColumn, (short) -1, (short) -1,
                (short) -1, (short) -1, true);
    }

    /**
     * @param extraColumn kept for the caller (the attachments give their lock column); the table
     *                    does not use it
     */
    public CoveragePresentationPanel(BasePanel2 context, String title, Node presentation, Node data, Node extraData, short typeColumn,
            short selectColumn, short labelColumn, short groupColumn, short orderColumn, short levelColumn, short indexColumn,
            short extraColumn, boolean useColumnIcons) {
        super(context);
        this.title = title;
        this.extraData = extraData;
        this.extraColumn = extraColumn;
        Element type = firstElement(presentation, "Type");
        ColumnDefinition[] columns = readColumns(type);
        Object[][] rows = readRows(type, columns, data, extraData);
        records = new RecordTablePanel(context, columns, rows, 17, typeColumn, selectColumn, labelColumn, groupColumn, orderColumn,
                levelColumn, indexColumn, useColumnIcons);
        table = new PresentationTable(records);
        panel = table;
    }

    private static Element firstElement(Node parent, String name) {
        if (parent == null) return null;
        if (parent instanceof Element && name.equals(parent.getNodeName())) return (Element) parent;
        NodeList list = parent instanceof Element ? ((Element) parent).getElementsByTagName(name)
                : parent.getOwnerDocument() == null ? null : parent.getOwnerDocument().getElementsByTagName(name);
        return list == null || list.getLength() == 0 ? null : (Element) list.item(0);
    }

    private static int intAttr(Element e, String name) {
        try {
            return Integer.parseInt(e.getAttribute(name).trim());
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    private static ColumnDefinition[] readColumns(Element type) {
        if (type == null) return new ColumnDefinition[0];
        NodeList list = type.getElementsByTagName("Column");
        ColumnDefinition[] columns = new ColumnDefinition[list.getLength()];
        for (int i = 0; i < columns.length; i++) {
            Element c = (Element) list.item(i);
            String cellType = c.getAttribute("type");
            columns[i] = new ColumnDefinition(c.getAttribute("name"), cellType, classOf(cellType),
                    "false".equalsIgnoreCase(c.getAttribute("readOnly")), intAttr(c, "preferedSize"), intAttr(c, "minimumSize"),
                    intAttr(c, "maximumSize"));
        }
        return columns;
    }

    private static Class classOf(String cellType) {
        if (cellType.equals("integer") || cellType.equals("percentage")) return Integer.class;
        if (cellType.equals("boolean") || cellType.equals("icon_dynamic")) return Boolean.class;
        if (cellType.equals("icon")) return ImageIcon.class;
        if (cellType.equals("param_type")) return ColumnSpec.class;
        if (cellType.equals("attribute_type")) return CellDescriptor.class;
        if (cellType.equals("param_typed_value")) return ParameterValue.class;
        if (cellType.equals("attribute_typed_value")) return CellValue.class;
        if (cellType.equals("icon_locked") || cellType.equals("icon_node_type")) return Object.class;
        return String.class;
    }

    /** A row of extraData replaces the row of data that has its id (the item's own rows, selected). */
    private static Object[][] readRows(Element type, ColumnDefinition[] columns, Node data, Node extraData) {
        if (type == null || data == null) return new Object[0][];
        String nodeName = type.getAttribute("nodeName");
        NodeList columnList = type.getElementsByTagName("Column");
        Vector rows = new Vector();
        if (data instanceof Element && nodeName.equals(data.getNodeName())) rows.add(data);
        if (data instanceof Element) {
            NodeList list = ((Element) data).getElementsByTagName(nodeName);
            for (int i = 0; i < list.getLength(); i++) rows.add(list.item(i));
        }
        Object[][] result = new Object[rows.size()][columns.length];
        for (int r = 0; r < rows.size(); r++) {
            Element row = (Element) rows.get(r);
            NodeList own = extraData instanceof Element ? ((Element) extraData).getElementsByTagName(nodeName) : null;
            for (int i = 0; own != null && i < own.getLength(); i++) {
                if (row.getAttribute("id").equals(((Element) own.item(i)).getAttribute("id"))) row = (Element) own.item(i);
            }
            for (int c = 0; c < columns.length; c++) {
                String value = row.getAttribute(((Element) columnList.item(c)).getAttribute("sourceAttribute"));
                result[r][c] = cell(columns[c], value, row);
            }
        }
        return result;
    }

    private static short toShort(String value) {
        try {
            return Short.parseShort(value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Names of the attribute types 1 to 3. */
    private static final String[] ATTRIBUTE_TYPES = { "type.boolean", "type.integer", "type.string" };

    private static Object cell(ColumnDefinition column, String value, Element row) {
        String cellType = column.type();
        if (column.valueClass() == Integer.class) {
            try {
                return Integer.valueOf((int) Math.round(Double.parseDouble(value.trim())));
            } catch (NumberFormatException e) {
                return Integer.valueOf(0);
            }
        }
        if (column.valueClass() == Boolean.class) return Boolean.valueOf("true".equalsIgnoreCase(value) || "1".equals(value));
        if (column.valueClass() == ImageIcon.class) {
            ImageIcon icon = value.length() == 0 ? null : IconLoader.getIcon(value);
            return icon != null ? icon : new ImageIcon();
        }
        if (cellType.equals("icon_locked")) return new Row("true".equalsIgnoreCase(value) || "1".equals(value));
        if (cellType.equals("icon_node_type")) return new LevelValue(toShort(value));
        if (cellType.equals("param_type")) return new ColumnSpec(toShort(value), CaseFieldUpdater.getTypeLabel(AppConfig.dictionary, toShort(value)));
        if (cellType.equals("attribute_type")) return new CellDescriptor(toShort(value), toShort(value) >= 1 && toShort(value) <= 3
                ? AppConfig.terms.getTerm(ATTRIBUTE_TYPES[toShort(value) - 1]) : "");
        if (cellType.endsWith("typed_value")) return new CellValue(row.getAttribute("values"), value, column.isEditable());
        return value;
    }

    /** The component showing the table. */
    public Component build() {
        return panel;
    }

    public JPanel getComponent() {
        return panel;
    }

    public JPanel getViewComponent() {
        return panel;
    }

    public PresentationTable getView() {
        return table;
    }

    public PresentationTable getTableView() {
        return table;
    }

    public PresentationTable getTableHolder() {
        return table;
    }

    public PresentationTable getTablePanel() {
        return table;
    }

    public PresentationTable getTable() {
        return table;
    }

    public PresentationTable getModel() {
        return table;
    }

    public RecordTablePanel getRecords() {
        return records;
    }

    /** This panel, for the id look-ups by type below. */
    public CoveragePresentationPanel getNodeData() {
        return this;
    }

    /** Ids (column 0) of the selected rows whose type column is type. */
    public Vector getIdsByType(short type) {
        return records.selectedIdsOfType(type);
    }

    /** Selected rows of the given type: keyColumn value to valueColumn value. */
    public Hashtable collectValues(short type, short keyColumn, short valueColumn) {
        return records.collectValuesByType(type, keyColumn, valueColumn);
    }

    /** Selected rows: keyColumn value to valueColumn value. */
    public Hashtable getSelectedValues(short keyColumn, short valueColumn) {
        return records.collectValues(keyColumn, valueColumn);
    }

    /** Every row: "key1_key2" to valueColumn value. */
    public Hashtable getColumnValues(short keyColumn1, short keyColumn2, short valueColumn) {
        return records.collectCompositeKeys(keyColumn1, keyColumn2, valueColumn);
    }

    public Map getFieldPositions(short keyColumn1, short keyColumn2, short valueColumn) {
        return getColumnValues(keyColumn1, keyColumn2, valueColumn);
    }

    /**
     * The selected row as an item: its id (column 0), its type (type column) and its label (label
     * column); null when no row is selected.
     */
    public NodeData getSelectedField() {
        int row = table.getTable().getSelectedRow();
        if (row < 0) return null;
        Object id = table.getModel().getValueAt(row, 0);
        Object type = records.typeColumn < 0 ? null : table.getModel().getValueAt(row, records.typeColumn);
        Object label = records.labelColumn < 0 ? null : table.getModel().getValueAt(row, records.labelColumn);
        return new NodeData(type instanceof IType ? ((IType) type).getType() : (short) -1,
                id instanceof Integer ? ((Integer) id).intValue() : -1, label == null ? "" : label.toString()) {
        };
    }

    public NodeData getSelection() {
        return getSelectedField();
    }

    /**
     * Bar chart of the rows: for each row, its first number (integer or percentage column) under
     * its first text.
     */
    public JFreeChart getCoverageBarChart() {
        DefaultCategoryDataset dataset = new DefaultCategoryDataset();
        TableModel model = records.getSortModel();
        for (int r = 0; r < model.getRowCount(); r++) {
            String label = null;
            Integer value = null;
            for (int c = 0; c < model.getColumnCount(); c++) {
                Object cell = model.getValueAt(r, c);
                if (label == null && cell instanceof String) label = (String) cell;
                if (value == null && cell instanceof Integer && c > 0) value = (Integer) cell;
            }
            if (label != null && value != null) dataset.addValue(value, title == null ? "" : title, label);
        }
        return ChartFactory.createBarChart(title, null, null, dataset, PlotOrientation.HORIZONTAL, false, false, false);
    }

    @Override
    public void refresh() {
        panel.revalidate();
        panel.repaint();
    }

    public String getTitle() {
        return title;
    }

    public Node getExtraData() {
        return extraData;
    }

    public short getExtraColumn() {
        return extraColumn;
    }
}
