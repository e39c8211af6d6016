package unnamed;

/**
 * A text column of the results table of an SQL report (SqlReportPanel): its label (the result
 * set's column label) and widths.
 */
public class ColumnDef extends ColumnDefinition {

    public ColumnDef(String label, int preferredWidth, int minWidth, int maxWidth, boolean editable) {
        super(label, "string", String.class, editable, preferredWidth, minWidth, maxWidth);
    }

    public String getLabel() {
        return name();
    }
}
