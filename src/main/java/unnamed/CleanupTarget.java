package unnamed;

/**
 * A table the maintenance screen (XmlImportPanel) purges: the rows whose date column is older
 * than the date chosen are deleted; label is the check box text.
 */
public class CleanupTarget {

	final String label;
	final String tableName;
	final String columnName;

	public CleanupTarget(BasePanel2 owner, String label, String tableName, String columnName) {
		this.label = label;
		this.tableName = tableName;
		this.columnName = columnName;
	}
}
