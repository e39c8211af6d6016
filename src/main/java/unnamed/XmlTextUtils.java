package unnamed;

/**
 * Text of the XML documents read from the database before they are parsed.
 */
public class XmlTextUtils {

	private static final String EMPTY_FORM = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><form></form>";

	/** The document without what comes before its first tag; an empty form when there is none. */
	public static String prepare(String xml) {
		int start = (xml == null) ? -1 : xml.indexOf('<');
		return (start < 0) ? EMPTY_FORM : xml.substring(start).trim();
	}
}
