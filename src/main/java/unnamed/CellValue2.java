package unnamed;

/**
 * Value of a record table cell shown as text.
 */
public interface CellValue2 {
    public String getValue();
}
