package unnamed;

import java.util.Vector;

/**
 * The tree of every right a profile can hold, as nested object elements (type 21, id = the right
 * code): one element per module code (100 general, 200 users and groups, 300 SUTs... 1300 SQL
 * reports) holding the codes of that module. The codes are those of the full default profile
 * (new EncodedRightsParser()). UserRightsPanel marks in it the rights of the chosen profile; the
 * three names are the same tree, given by the user screen, the user creation and the LDAP
 * registration.
 */
public class DefaultXml {

	/** Module codes and the terms naming them. */
	private static final int[] MODULES = { 100, 200, 300, 400, 500, 600, 700, 800, 900, 1000, 1010, 1100, 1200, 1300 };
	private static final String[] MODULE_TERMS = { "label.General", "element.Users", "element.Suts", "element.Requirements",
		"element.Specifications", "element.Tests", "element.Campaigns", "element.Defects", "element.Projects", "element.Folders",
		"element.Attributes", "element.Sprints", "element.Documents", "element.Sql_reports" };

	public static final String xml = buildRightsTree();
	public static final String DEFAULT_PROFILE = xml;
	public static final String presentationXml = xml;

	/** The module a right code belongs to: its hundred, the codes 1010 to 1099 to 1010. */
	static int moduleOf(int code) {
		if ((code >= 1000) && (code < 1100) && (code % 100 >= 10)) {
			return 1010;
		}
		return (code / 100) * 100;
	}

	private static String buildRightsTree() {
		Vector codes = new RightsIdDecoder(new EncodedRightsParser().getRights()).getIds();
		StringBuffer buffer = new StringBuffer();
		buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		buffer.append("<object type=\"20\" id=\"0\" name=\"" + escape(AppConfig.terms.getTerm("element.User_profile")) + "\">");
		for (int m = 0; m < MODULES.length; m++) {
			buffer.append("<object type=\"21\" id=\"" + MODULES[m] + "\" name=\"" + escape(AppConfig.terms.getTerm(MODULE_TERMS[m])) + "\">");
			for (int i = 0; i < codes.size(); i++) {
				int code = ((Integer) codes.get(i)).intValue();
				if ((code % 100 != 0) && (code != 1010) && (moduleOf(code) == MODULES[m])) {
					buffer.append("<object type=\"21\" id=\"" + code + "\" name=\"" + code + "\"/>");
				}
			}
			buffer.append("</object>");
		}
		buffer.append("</object>");
		return buffer.toString();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}
}
