// Replaces the maker's library class com.zenrano.xcommon.utils.CConversionUtils; written from this program's callers.
package com.zenrano.xcommon.utils;

import com.zenrano.xcommon.CXmlDocumentFactory;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Conversions between numbers, byte arrays, strings, vectors and hashtables, and between HTML and
 * the pseudo-HTML the database stores (plain text whose line breaks are newlines, markup kept).
 */
public class CConversionUtils {

	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	/** Each byte as two upper-case hex digits: {0x0A, 0xFF} gives "0AFF". */
	public static String byteArrayToByteArrayString(byte[] bytes) {
		if (bytes == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			sb.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
		}
		return sb.toString();
	}

	/** The bytes as UTF-8 text. */
	public static String byteArrayToString(byte[] bytes) {
		return (bytes == null) ? null : new String(bytes, StandardCharsets.UTF_8);
	}

	/** A number 0..255 as one byte (its hex form has two digits). */
	public static byte[] encodeNumber(int number) {
		return new byte[] {(byte) number};
	}

	/** ratio (0..1) as a percentage rounded to the given decimals: 0.5 gives "50.00" for 2. */
	public static String roundPercentageToString(double ratio, int decimals) {
		if (Double.isNaN(ratio) || Double.isInfinite(ratio)) {
			return "0";
		}
		return BigDecimal.valueOf(ratio * 100).setScale(decimals, RoundingMode.HALF_UP).toPlainString();
	}

	/** ratio (0..1) as a percentage (0..100) rounded to the given decimals. */
	public static double roundPercentageToDouble(double ratio, int decimals) {
		return roundDoubleToDouble(ratio * 100, decimals);
	}

	/** value rounded half-up to the given decimals. */
	public static double roundDoubleToDouble(double value, int decimals) {
		if (Double.isNaN(value) || Double.isInfinite(value)) {
			return 0;
		}
		return BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).doubleValue();
	}

	/** The elements joined with "," (for SQL IN lists): [1, 2, 3] gives "1,2,3". */
	public static String vectorToDelimitedString(Vector vector) {
		StringBuilder sb = new StringBuilder();
		if (vector != null) {
			for (Object o : vector) {
				if (sb.length() > 0) {
					sb.append(',');
				}
				sb.append(o);
			}
		}
		return sb.toString();
	}

	/** "1,2,3" gives a Vector of Integer; blank items are skipped. */
	public static Vector delimitedStringToIntegerVector(String s) {
		Vector<Integer> result = new Vector<Integer>();
		if (s != null) {
			for (String item : s.split(",")) {
				if (item.trim().length() > 0) {
					result.add(Integer.valueOf(item.trim()));
				}
			}
		}
		return result;
	}

	/** The elements (numbers as text) as a Vector of Integer. */
	public static Vector vectorStringToVectorInt(Vector vector) {
		Vector<Integer> result = new Vector<Integer>();
		if (vector != null) {
			for (Object o : vector) {
				result.add(Integer.valueOf(o.toString().trim()));
			}
		}
		return result;
	}

	/** The elements as a Vector of String. */
	public static Vector vectorIntToVectorString(Vector vector) {
		Vector<String> result = new Vector<String>();
		if (vector != null) {
			for (Object o : vector) {
				result.add(String.valueOf(o));
			}
		}
		return result;
	}

	/** The keys of a table as a Vector. */
	public static Vector hashtableKeysToVector(Hashtable table) {
		Vector<Object> result = new Vector<Object>();
		if (table != null) {
			for (Enumeration e = table.keys(); e.hasMoreElements();) {
				result.add(e.nextElement());
			}
		}
		return result;
	}

	/** The first key whose value equals the given one, or null. */
	public static Object hashtableKeyFromValue(Hashtable table, Object value) {
		if (table != null) {
			for (Object o : table.entrySet()) {
				Map.Entry entry = (Map.Entry) o;
				if (entry.getValue() != null && entry.getValue().equals(value)) {
					return entry.getKey();
				}
			}
		}
		return null;
	}

	/**
	 * Reads an id-to-(id, name) list XML into a Hashtable: Integer owner id to a Vector of
	 * String[] {id, name}. XML: {@code <list><object id="12"><item id="3" name="a.txt"/>...</object>...</list>}
	 * (the root name is free).
	 */
	public static Hashtable xmlHashtableToIntegerCIdAndNameHashtable(String xml) {
		return xmlToPairTable(xml, "id", "name");
	}

	/**
	 * Reads an id-to-(name, value) list XML into a Hashtable: Integer owner id to a Vector of
	 * String[] {name, value}. XML: {@code <list><object id="12"><item name="Os" value="Linux"/>...</object>...</list>}
	 * (the root name is free).
	 */
	public static Hashtable xmlHashtableToIntegerCNameAndValueHashtable(String xml) {
		return xmlToPairTable(xml, "name", "value");
	}

	private static Hashtable xmlToPairTable(String xml, String first, String second) {
		Hashtable<Integer, Vector<String[]>> result = new Hashtable<Integer, Vector<String[]>>();
		if (xml == null || xml.trim().length() == 0) {
			return result;
		}
		NodeList owners = CXmlDocumentFactory.getNodeObjListFromXPath(CXmlDocumentFactory.createXMLDoc(xml), "/*/object");
		for (int i = 0; i < owners.getLength(); i++) {
			Element owner = (Element) owners.item(i);
			Integer key;
			try {
				key = Integer.valueOf(owner.getAttribute("id").trim());
			} catch (NumberFormatException e) {
				continue;
			}
			Vector<String[]> pairs = result.get(key);
			if (pairs == null) {
				pairs = new Vector<String[]>();
				result.put(key, pairs);
			}
			for (Node child = owner.getFirstChild(); child != null; child = child.getNextSibling()) {
				if (child instanceof Element && ((Element) child).getTagName().equals("item")) {
					Element item = (Element) child;
					pairs.add(new String[] {item.getAttribute(first), item.getAttribute(second)});
				}
			}
		}
		return result;
	}

	/**
	 * HTML (imported descriptions) to the stored pseudo-HTML: source line breaks become blanks and
	 * &lt;br&gt; / &lt;/p&gt; become newlines; the rest of the markup is kept.
	 */
	public static String htmlToPseudoHtml(String html) {
		if (html == null) {
			return "";
		}
		String text = html.replaceAll("\\r?\\n|\\r", " ");
		text = text.replaceAll("(?i)<br\\s*/?>", "\n");
		text = text.replaceAll("(?i)</p\\s*>", "</p>\n");
		return text.trim();
	}

	/**
	 * Stored pseudo-HTML to HTML: newlines become &lt;br/&gt;. With makeLinks, bare http(s)://,
	 * ftp:// and www. addresses outside tags become hyperlinks.
	 */
	public static String pseudoHtmlToHtml(String pseudoHtml, boolean makeLinks) {
		if (pseudoHtml == null) {
			return "";
		}
		String html = pseudoHtml.replace("\r\n", "\n").replace('\r', '\n').replace("\n", "<br/>");
		if (makeLinks) {
			html = html.replaceAll("(?i)(?<![\"'=/]|<a\\b[^<>]{0,500}>)\\b((?:https?://|ftp://|www\\.)[^\\s<>\"']+)", "<a href=\"$1\">$1</a>");
		}
		return html;
	}
}
