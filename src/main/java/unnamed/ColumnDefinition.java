package unnamed;

/**
 * One column of a RecordTablePanel, read from a Column element of a presentation descriptor:
 * title, cell type, Java class of its cells, whether it can be edited, and its widths (0 or less
 * leaves a width as the table sets it).
 */
public class ColumnDefinition {
    private final String name;
    private final String type;
    private final Class valueClass;
    private final boolean editable;
    private final int preferredWidth;
    private final int minWidth;
    private final int maxWidth;

    public ColumnDefinition(String name, String type, Class valueClass, boolean editable, int preferredWidth, int minWidth, int maxWidth) {
        this.name = name;
        this.type = type;
        this.valueClass = valueClass;
        this.editable = editable;
        this.preferredWidth = preferredWidth;
        this.minWidth = minWidth;
        this.maxWidth = maxWidth;
    }

    public String name() { return name; }
    public String type() { return type; }
    public Class valueClass() { return valueClass; }
    public boolean isEditable() { return editable; }
    public int preferredWidth() { return preferredWidth; }
    public int minWidth() { return minWidth; }
    public int maxWidth() { return maxWidth; }
}
