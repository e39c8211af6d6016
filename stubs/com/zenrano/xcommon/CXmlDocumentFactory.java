// Replaces the maker's library class com.zenrano.xcommon.CXmlDocumentFactory; written from this program's callers.
package com.zenrano.xcommon;

import com.zenrano.xcommon.utils.CTraceUtils;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses the XML strings the DAOs return and reads them with XPath (JDK DOM and XPath). XPaths
 * are evaluated relative to the node given (a Document or an element).
 */
public class CXmlDocumentFactory {

	private static final ThreadLocal<DocumentBuilder> BUILDER = ThreadLocal.withInitial(() -> {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setExpandEntityReferences(false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			return factory.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			throw new IllegalStateException(e);
		}
	});

	private static final ThreadLocal<XPath> XPATH = ThreadLocal.withInitial(() -> XPathFactory.newInstance().newXPath());

	private static final NodeList EMPTY = new NodeList() {
		@Override
		public Node item(int index) {
			return null;
		}

		@Override
		public int getLength() {
			return 0;
		}
	};

	/**
	 * Parses an XML string. On null or malformed input the error is traced and an empty Document
	 * (no root) is returned.
	 */
	public static Document createXMLDoc(String xml) {
		DocumentBuilder builder = BUILDER.get();
		builder.reset();
		// errors are traced below instead of being printed by the parser
		builder.setErrorHandler(new DefaultHandler());
		if (xml == null) {
			CTraceUtils.trace((short) 1, true, "[xml factory   ]  ", "no XML to parse (null)");
			return builder.newDocument();
		}
		try {
			return builder.parse(new InputSource(new StringReader(xml.trim())));
		} catch (Exception e) {
			CTraceUtils.trace((short) 1, true, "[xml factory   ]  ", "cannot parse XML: " + e.getMessage()
				+ " in: " + (xml.length() > 500 ? xml.substring(0, 500) + "..." : xml));
			return builder.newDocument();
		}
	}

	/** The nodes an XPath selects (an empty list when none, or when node is null). */
	public static NodeList getNodeObjListFromXPath(Node node, String xpath) {
		if (node == null) {
			return EMPTY;
		}
		try {
			return (NodeList) XPATH.get().evaluate(xpath, node, XPathConstants.NODESET);
		} catch (XPathExpressionException e) {
			CTraceUtils.trace((short) 1, true, "[xml factory   ]  ", "bad XPath " + xpath + ": " + e.getMessage());
			return EMPTY;
		}
	}

	/** The elements of the document with the given tag name. */
	public static NodeList getNodeList(Document document, String tagName) {
		return (document == null) ? EMPTY : document.getElementsByTagName(tagName);
	}

	/** The first node an XPath selects, or null. */
	public static Node getNodeFromXPath(Node node, String xpath) {
		if (node == null) {
			return null;
		}
		try {
			return (Node) XPATH.get().evaluate(xpath, node, XPathConstants.NODE);
		} catch (XPathExpressionException e) {
			CTraceUtils.trace((short) 1, true, "[xml factory   ]  ", "bad XPath " + xpath + ": " + e.getMessage());
			return null;
		}
	}

	/**
	 * The string value of an XPath (attribute value, element text, or the result of a function such
	 * as count()); "" when nothing matches.
	 */
	public static String getNodeStringValueFromXPath(Node node, String xpath) {
		if (node == null) {
			return "";
		}
		try {
			return XPATH.get().evaluate(xpath, node);
		} catch (XPathExpressionException e) {
			CTraceUtils.trace((short) 1, true, "[xml factory   ]  ", "bad XPath " + xpath + ": " + e.getMessage());
			return "";
		}
	}

	/** The value of an XPath as an int; -1 when nothing matches or it is not a number. */
	public static int getNodeIntegerValueFromXPath(Node node, String xpath) {
		String value = getNodeStringValueFromXPath(node, xpath).trim();
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			try {
				return (int) Double.parseDouble(value);
			} catch (NumberFormatException e2) {
				return -1;
			}
		}
	}

	/** The value of an XPath as a short; -1 when nothing matches or it is not a number. */
	public static short getNodeShortValueFromXPath(Node node, String xpath) {
		return (short) getNodeIntegerValueFromXPath(node, xpath);
	}

	/** The text of an element, CDATA sections included; "" for null. */
	public static String getNodeTextOrCDataContent(Node node) {
		if (node == null) {
			return "";
		}
		String text = node.getTextContent();
		return (text == null) ? "" : text.trim();
	}
}
