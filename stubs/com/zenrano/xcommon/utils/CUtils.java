// Replaces the maker's library class com.zenrano.xcommon.utils.CUtils; written from this program's callers.
package com.zenrano.xcommon.utils;

import com.zenrano.xcommon.CConfProperties;

import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JOptionPane;

/**
 * Dialogs, colours, sorting, opening files/browsers, start-up helpers (JNLP detection, conf files).
 */
public class CUtils {

	private static String html(String content, String resolution) {
		StringBuilder sb = new StringBuilder("<html><body style='width: 400px'>");
		sb.append(content == null ? "" : content);
		if (resolution != null && resolution.length() > 0) {
			sb.append("<br/><br/>").append(resolution);
		}
		return sb.append("</body></html>").toString();
	}

	/** A message dialog; type is a JOptionPane message type (0 error, 1 information, 2 warning, -1 plain). */
	public static void showErrorMessage(Component parent, String title, String content, int type) {
		showErrorMessage(parent, title, content, null, type);
	}

	/** A message dialog with a line telling the user what to do. */
	public static void showErrorMessage(Component parent, String title, String content, String resolution, int type) {
		CTraceUtils.trace((short) 3, true, "[utils         ]  ", "message: " + title + " - " + content);
		if (GraphicsEnvironment.isHeadless()) {
			return;
		}
		JOptionPane.showMessageDialog(parent, html(content, resolution), title, type);
	}

	/** An SQL error dialog with the given buttons; returns the index of the button chosen (-1 closed). */
	public static int showSqlErrorMessage(String title, String content, String resolution, String[] options) {
		CTraceUtils.trace((short) 1, true, "[utils         ]  ", "SQL error: " + title + " - " + content);
		if (GraphicsEnvironment.isHeadless()) {
			return JOptionPane.CLOSED_OPTION;
		}
		return JOptionPane.showOptionDialog(null, html(content, resolution), title, JOptionPane.DEFAULT_OPTION,
			JOptionPane.ERROR_MESSAGE, null, options, (options != null && options.length > 0) ? options[0] : null);
	}

	/** A question dialog (No/Yes style); returns the index of the option chosen (-1 closed). */
	public static int showQuestionNoYesMessage(Component parent, String title, String content, String question,
			int type, Object[] options) {
		if (GraphicsEnvironment.isHeadless()) {
			return JOptionPane.CLOSED_OPTION;
		}
		return JOptionPane.showOptionDialog(parent, html(content, question), title, JOptionPane.DEFAULT_OPTION,
			type, null, options, (options != null && options.length > 1) ? options[1] : null);
	}

	/** A colour as six hex digits for HTML ("RRGGBB", without the '#'). */
	public static String getColorHexHtmlRepresentation(Color color) {
		return String.format("%02X%02X%02X", color.getRed(), color.getGreen(), color.getBlue());
	}

	private static Color mix(Color from, Color to, double t) {
		t = Math.max(0, Math.min(1, t));
		return new Color(
			(int) Math.round(from.getRed() + (to.getRed() - from.getRed()) * t),
			(int) Math.round(from.getGreen() + (to.getGreen() - from.getGreen()) * t),
			(int) Math.round(from.getBlue() + (to.getBlue() - from.getBlue()) * t));
	}

	/** The colour of value on a gradient from low (at min) to high (at max). */
	public static Color computeColor(Color low, Color high, int min, int max, short value) {
		return mix(low, high, (max == min) ? 1 : (double) (value - min) / (max - min));
	}

	/**
	 * Two gradients: c1..c2 for min..mid, then c3..c4 for above mid..max (c4 beyond max).
	 */
	public static Color computeColor(Color c1, Color c2, Color c3, Color c4, int min, int mid, int max, short value) {
		if (value <= mid) {
			return computeColor(c1, c2, min, mid, value);
		}
		return computeColor(c3, c4, mid + 1, max, value);
	}

	/** factor of the first colour mixed with (1 - factor) of the second. */
	public static Color computeMiddleOfTwoColor(Color first, Color second, double factor) {
		return mix(second, first, factor);
	}

	/** The user text of a test result code (0 not executed, 1 success, 2 failure, 3 relative, other unknown). */
	public static String resultToUserString(short result) {
		switch (result) {
			case 0: return "Not executed";
			case 1: return "Success";
			case 2: return "Failure";
			case 3: return "Relative";
			default: return "Unknown";
		}
	}

	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** The elements in ascending order (natural order when comparable, else by their text). */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public static Enumeration<Object> sortEnumeration(Enumeration enumeration) {
		List<Object> list = new ArrayList<Object>();
		while (enumeration != null && enumeration.hasMoreElements()) {
			list.add(enumeration.nextElement());
		}
		Collections.sort(list, (a, b) -> {
			if (a instanceof Comparable && b != null && a.getClass() == b.getClass()) {
				return ((Comparable) a).compareTo(b);
			}
			return String.valueOf(a).compareTo(String.valueOf(b));
		});
		return Collections.enumeration(list);
	}

	/** A copy sorted by key. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public static Map sortMapByKey(Hashtable table) {
		return new TreeMap(table);
	}

	/** Opens a file with the program the desktop associates with it. */
	public static void openFile(File file) {
		try {
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
				Desktop.getDesktop().open(file);
			} else {
				new ProcessBuilder("xdg-open", file.getAbsolutePath()).start();
			}
		} catch (IOException | RuntimeException e) {
			CTraceUtils.trace((short) 1, true, "[utils         ]  ", "cannot open " + file + ": " + e);
		}
	}

	/** Opens a URI in the default browser. */
	public static void openBrowser(URI uri) {
		try {
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
				Desktop.getDesktop().browse(uri);
			} else {
				new ProcessBuilder("xdg-open", uri.toString()).start();
			}
		} catch (IOException | RuntimeException e) {
			CTraceUtils.trace((short) 1, true, "[utils         ]  ", "cannot open browser on " + uri + ": " + e);
		}
	}

	/**
	 * Opens an address in the default browser. Throws IllegalArgumentException when it is not an
	 * absolute URI (e.g. "www.example.com"), so callers can retry with a scheme.
	 */
	public static void openBrowser(String address) {
		URI uri = URI.create(address);
		if (!uri.isAbsolute()) {
			throw new IllegalArgumentException("not an absolute URI: " + address);
		}
		openBrowser(uri);
	}

	/** The working directory. */
	public static String getCurrentLocation() {
		return System.getProperty("user.dir");
	}

	/** The javax.jnlp.BasicService when running under Java Web Start, looked up reflectively; else null. */
	private static Object getJnlpBasicService() {
		try {
			Class<?> serviceManager = Class.forName("javax.jnlp.ServiceManager");
			return serviceManager.getMethod("lookup", String.class).invoke(null, "javax.jnlp.BasicService");
		} catch (Throwable e) {
			return null;
		}
	}

	/**
	 * True when started by Java Web Start, or when the system property "jnlp.codebase" names a
	 * codebase URL (the conf files are then read from its "bin/" folder).
	 */
	public static boolean isJnlpApplication() {
		return getJnlpBasicService() != null || System.getProperty("jnlp.codebase") != null;
	}

	/** The codebase URL of the Web Start application (or of "jnlp.codebase"); null if none. */
	public static URL getJnlpCodebase() {
		Object basicService = getJnlpBasicService();
		try {
			if (basicService != null) {
				return (URL) basicService.getClass().getMethod("getCodeBase").invoke(basicService);
			}
			String codebase = System.getProperty("jnlp.codebase");
			if (codebase != null) {
				return new URL(codebase.endsWith("/") ? codebase : codebase + "/");
			}
		} catch (Exception e) {
			CTraceUtils.trace((short) 1, true, "[utils         ]  ", "cannot get the codebase: " + e);
		}
		return null;
	}

	/**
	 * Brings a local conf file up to date: creates it from the defaults when absent, and appends the
	 * default value of any key it lacks. Files with no known defaults are left alone.
	 */
	public static void updateConf(String fileName) {
		CConfProperties.updateFile(fileName);
	}
}
