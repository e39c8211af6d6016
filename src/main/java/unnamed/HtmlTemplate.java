package unnamed;

/**
 * Templates of the XML documents the client builds, and the read-only form of the screens a user
 * may not edit (expand and its other names: every readOnly="false" becomes readOnly="true").
 */
public class HtmlTemplate {

	private static final String HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><content>";
	private static final String FOOTER = "</content>";

	/** Opens a document whose elements are the content given between header and footer. */
	public static String header() {
		return HEADER;
	}

	public static String footer() {
		return FOOTER;
	}

	public static String getHeader() {
		return header();
	}

	public static String getFooter() {
		return footer();
	}

	/** The content as a document (header, content, footer). */
	public static String wrap(String content) {
		return header() + (content == null ? "" : content) + footer();
	}

	/** The form or presentation XML with every field read-only. */
	public static String expand(String xml) {
		return FilterNodeFactory.applyFilter(xml);
	}

	public static String filterRestrictedContent(String xml) { return expand(xml); }
	public static String format(String xml) { return expand(xml); }

	/** Procedure of a new testcase in the tree editor: the root with no step. */
	public static String getDefaultProcedure() {
		return FilterNodeFactory.openRoot() + FilterNodeFactory.closeRoot();
	}

	/** Procedure of a new testcase in the grid editor: a grid with no row. */
	public static String getDefault() {
		return FilterNodeFactory.emptyGrid();
	}
}
