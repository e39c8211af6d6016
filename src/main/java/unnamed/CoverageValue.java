package unnamed;

/**
 * Cell value of the linked-items columns (IdsCellRenderer): the items covering the row's node as
 * text, or null when nothing covers it.
 */
public interface CoverageValue {

	String getCoverage();
}
