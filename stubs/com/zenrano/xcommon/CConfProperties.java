// Replaces part of the maker's common library: the shared base of its *ConfProperties classes;
// written from this program's callers.
package com.zenrano.xcommon;

import com.zenrano.xcommon.utils.CFileUtils;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

/**
 * A .conf file in java.util.Properties format, read from a file path or a URL. Missing keys give
 * the defaults of the subclass. saveProperties() writes the changed keys back in place, keeping
 * the comments and the order of the file (only a local file or a file: URL can be written).
 */
public abstract class CConfProperties {

	/** The values read; null when the file could not be read. */
	protected Properties properties;

	private final File file;
	private final Set<String> changedKeys = new LinkedHashSet<String>();

	protected CConfProperties(String fileName) {
		file = new File(fileName);
		if (file.isFile()) {
			try (InputStream in = new FileInputStream(file)) {
				properties = new Properties();
				properties.load(in);
			} catch (IOException e) {
				properties = null;
				CTraceUtils.trace((short) 1, true, "[conf          ]  ", "cannot read " + file + ": " + e);
			}
		} else {
			CTraceUtils.trace((short) 2, true, "[conf          ]  ", "no file " + file.getAbsolutePath() + ", using defaults");
		}
	}

	protected CConfProperties(URL url) {
		File local = null;
		if (url != null && "file".equalsIgnoreCase(url.getProtocol())) {
			try {
				local = new File(url.toURI());
			} catch (URISyntaxException | IllegalArgumentException e) {
				local = null;
			}
		}
		file = local;
		String content = CFileUtils.remoteFileToString(url);
		if (content != null) {
			try {
				properties = new Properties();
				properties.load(new StringReader(content));
			} catch (IOException e) {
				properties = null;
			}
		}
	}

	/** The default values, as {key, value} pairs in file order. */
	protected abstract String[][] getDefaults();

	/** The value of a key: the file's, else the default, else "". */
	protected String value(String key) {
		String value = (properties == null) ? null : properties.getProperty(key);
		if (value != null) {
			return value.trim();
		}
		for (String[] pair : getDefaults()) {
			if (pair[0].equals(key)) {
				return pair[1];
			}
		}
		return "";
	}

	protected int intValue(String key, int defaultValue) {
		try {
			return Integer.parseInt(value(key));
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	protected boolean booleanValue(String key) {
		String value = value(key);
		return value.equalsIgnoreCase("true") || value.equals("1") || value.equalsIgnoreCase("yes");
	}

	/** Every key with its value (the defaults completed by the file's values), as a copy. */
	public Properties getProperties() {
		Properties all = new Properties();
		for (String[] pair : getDefaults()) {
			all.setProperty(pair[0], pair[1]);
		}
		if (properties != null) {
			all.putAll(properties);
		}
		return all;
	}

	/** Changes a value in memory; saveProperties() writes it to the file. */
	public void setProperty(String key, String value) {
		if (value == null) {
			value = "";
		}
		if (properties == null) {
			properties = new Properties();
		}
		if (!value.equals(properties.getProperty(key))) {
			properties.setProperty(key, value);
			changedKeys.add(key);
		}
	}

	/** Writes the values changed since reading back to the file (nothing when unchanged). */
	public void saveProperties() {
		if (changedKeys.isEmpty()) {
			return;
		}
		if (file == null) {
			CTraceUtils.trace((short) 2, true, "[conf          ]  ", "remote configuration: changes not saved");
			return;
		}
		try {
			List<String> lines = file.isFile()
				? new ArrayList<String>(Files.readAllLines(file.toPath(), StandardCharsets.ISO_8859_1))
				: new ArrayList<String>();
			Set<String> pending = new LinkedHashSet<String>(changedKeys);
			for (int i = 0; i < lines.size(); i++) {
				String key = keyOf(lines.get(i));
				if (key != null && pending.remove(key)) {
					lines.set(i, line(key, properties.getProperty(key)));
				}
			}
			for (String key : pending) {
				lines.add(line(key, properties.getProperty(key)));
			}
			Files.write(file.toPath(), lines, StandardCharsets.ISO_8859_1);
			changedKeys.clear();
		} catch (IOException e) {
			CTraceUtils.trace((short) 1, true, "[conf          ]  ", "cannot write " + file + ": " + e);
		}
	}

	/** The key of a "key=value" line, or null for blank and comment lines. */
	private static String keyOf(String line) {
		String s = line.trim();
		if (s.length() == 0 || s.startsWith("#") || s.startsWith("!")) {
			return null;
		}
		StringBuilder key = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\' && i + 1 < s.length()) {
				key.append(s.charAt(++i));
			} else if (c == '=' || c == ':' || Character.isWhitespace(c)) {
				break;
			} else {
				key.append(c);
			}
		}
		return key.toString();
	}

	/** A "key=value" line in Properties syntax (ISO-8859-1 with \\u escapes). */
	private static String line(String key, String value) {
		StringBuilder sb = new StringBuilder(key).append('=');
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '\\') sb.append("\\\\");
			else if (c == '\n') sb.append("\\n");
			else if (c == '\r') sb.append("\\r");
			else if (c == '\t') sb.append("\\t");
			else if (i == 0 && c == ' ') sb.append("\\ ");
			else if (c < 0x20 || c > 0xff) sb.append(String.format("\\u%04x", (int) c));
			else sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * Creates a local conf file from the defaults of the class that reads it when it is absent,
	 * and appends the default of every key it lacks. Names with no known defaults are left alone.
	 */
	public static void updateFile(String fileName) {
		CConfProperties defaults;
		String name = new File(fileName).getName();
		if (name.equals("xstudio.conf")) {
			defaults = new CApplicationConfProperties(fileName);
		} else if (name.equals("requirement.conf")) {
			defaults = new CRequirementConfProperties(fileName);
		} else if (name.equals("bugtracking.conf")) {
			defaults = new CBugTrackingConfProperties(fileName);
		} else {
			return;
		}
		File file = new File(fileName);
		List<String> missing = new ArrayList<String>();
		if (!file.exists()) {
			missing.add("# " + name + " - created with default values");
		}
		for (String[] pair : defaults.getDefaults()) {
			if (defaults.properties == null || defaults.properties.getProperty(pair[0]) == null) {
				missing.add(line(pair[0], pair[1]));
			}
		}
		if (missing.isEmpty()) {
			return;
		}
		CTraceUtils.trace((short) 3, true, "[conf          ]  ", "updating " + file.getAbsolutePath() + " with default values");
		try {
			List<String> lines = file.isFile()
				? new ArrayList<String>(Files.readAllLines(file.toPath(), StandardCharsets.ISO_8859_1))
				: new ArrayList<String>();
			lines.addAll(missing);
			Files.write(file.toPath(), lines, StandardCharsets.ISO_8859_1);
		} catch (IOException e) {
			CTraceUtils.trace((short) 1, true, "[conf          ]  ", "cannot write " + file + ": " + e);
		}
	}
}
