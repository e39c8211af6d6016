package unnamed;

/**
 * Owner of the entries an external bug-tracker engine hands to FolderReportExporter: its folders
 * (LabeledValue) and the defects of a folder (ItemEntry).
 */
public interface ItemHelper {

	/** The key of an entry as shown between brackets: the key without surrounding blanks, "" for none. */
	static String formatCode(String key) {
		return (key == null) ? "" : key.trim();
	}
}
