// Replaces the maker's library class com.zenrano.xcommon.utils.CTextUtils; written from this program's callers.
package com.zenrano.xcommon.utils;

import java.util.regex.Matcher;

/**
 * String helpers: XML/CDATA/SQL/regex/file-name escaping, truncation and clean-up of imported text.
 */
public class CTextUtils {

	/** Escapes a value for an XML attribute (or element text). */
	public static String escapeAttributeString(String s) {
		if (s == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&apos;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/** Reverses escapeAttributeString (also numeric character references). */
	public static String unescapeAttributeString(String s) {
		if (s == null || s.indexOf('&') < 0) {
			return s;
		}
		StringBuilder sb = new StringBuilder(s.length());
		int i = 0;
		while (i < s.length()) {
			char c = s.charAt(i);
			int end = (c == '&') ? s.indexOf(';', i) : -1;
			if (end > i && end - i <= 10) {
				String entity = s.substring(i + 1, end);
				String replacement = null;
				if (entity.equals("amp")) replacement = "&";
				else if (entity.equals("lt")) replacement = "<";
				else if (entity.equals("gt")) replacement = ">";
				else if (entity.equals("quot")) replacement = "\"";
				else if (entity.equals("apos")) replacement = "'";
				else if (entity.startsWith("#")) {
					try {
						int code = entity.startsWith("#x") || entity.startsWith("#X")
							? Integer.parseInt(entity.substring(2), 16) : Integer.parseInt(entity.substring(1));
						replacement = new String(Character.toChars(code));
					} catch (IllegalArgumentException e) {
						replacement = null;
					}
				}
				if (replacement != null) {
					sb.append(replacement);
					i = end + 1;
					continue;
				}
			}
			sb.append(c);
			i++;
		}
		return sb.toString();
	}

	/** Makes a text safe inside a CDATA section: "]]>" is split across two sections. */
	public static String escapeStringForCDATA(String s) {
		if (s == null) {
			return "";
		}
		return s.replace("]]>", "]]]]><![CDATA[>");
	}

	/** Escapes a text for a quoted SQL string literal ('...'): quotes doubled, backslashes doubled. */
	public static String escapeStringForDatabase(String s) {
		if (s == null) {
			return "";
		}
		return s.replace("\\", "\\\\").replace("'", "''");
	}

	/** Quotes a text for use as the replacement of String.replaceAll. */
	public static String escapeStringforRegex(String s) {
		return (s == null) ? "" : Matcher.quoteReplacement(s);
	}

	/** Replaces the characters not allowed in file names (\ / : * ? " < > | and controls) by '_'. */
	public static String escapeFileName(String s) {
		if (s == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			sb.append(("\\/:*?\"<>|".indexOf(c) >= 0 || c < 0x20) ? '_' : c);
		}
		return sb.toString();
	}

	/** The first n characters of s (s itself when shorter). */
	public static String left(String s, int n) {
		if (s == null || s.length() <= n) {
			return s;
		}
		return s.substring(0, Math.max(n, 0));
	}

	/** Replaces control characters, which names stored in the database may not hold, by spaces. */
	public static String replaceForbiddenCharacters(String s) {
		if (s == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			sb.append((c < 0x20 || c == 0x7f) ? ' ' : c);
		}
		return sb.toString();
	}

	/** Removes control, zero-width and byte-order-mark characters and the surrounding blanks. */
	public static String removeInvisibleCharacters(String s) {
		if (s == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\t' || (c >= 0x20 && c != 0x7f && c != '\uFEFF' && (c < '\u200B' || c > '\u200D'))) {
				sb.append(c);
			}
		}
		return sb.toString().trim();
	}

	/** Removes the ';' separators (and blanks) at both ends of a ';'-separated value list. */
	public static String removeLeadingAndEndingSemiColumns(String s) {
		if (s == null) {
			return null;
		}
		String result = s.trim();
		while (result.startsWith(";")) {
			result = result.substring(1).trim();
		}
		while (result.endsWith(";")) {
			result = result.substring(0, result.length() - 1).trim();
		}
		return result;
	}
}
