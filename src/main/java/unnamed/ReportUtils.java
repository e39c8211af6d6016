package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * Reports and mail bodies made from XML with the XSL templates that ship under export/ in the
 * class path (export/xsl/PREFIX_TAG.xslt, with their css and images). The templates are first
 * copied into a working directory; a report is then written there as export/FILENAME.FORMAT and
 * opened in the browser by the report panels. The XML of a report is
 * &lt;report type="PREFIX" ATTRIBUTES&gt;the panel's XML, the bug tracker's defect folders and defects in
 * &lt;defects&gt; (DaoRegistry.getDictionaryDao()), then &lt;chart file/&gt; per chart
 * image (GRAPH_IN_REPORTS licence only)&lt;/report&gt;, and the #term#
 * placeholders of the result are put in the user's language by the report panel
 * (PanelActions2.localizeTerms).
 */
public class ReportUtils {

	private static final String ROOT = "export";

	/**
	 * Copies the resources under export/ whose directories all match dirPattern and whose file
	 * name matches filePattern into a new working directory; its path, or null (with an error
	 * message when showErrors) when they cannot be copied.
	 */
	public static String extractResources(String dirPattern, String filePattern, boolean showErrors) {
		Pattern dirs = Pattern.compile(dirPattern);
		Pattern files = Pattern.compile(filePattern);
		try {
			File directory = Files.createTempDirectory("xstudio-report").toFile();
			Vector names = listResources();
			int copied = 0;
			for (int i = 0; i < names.size(); i++) {
				String name = (String) names.get(i);
				String[] parts = name.split("/");
				boolean keep = files.matcher(parts[parts.length - 1]).matches();
				for (int p = 0; keep && p < parts.length - 1; p++) {
					keep = dirs.matcher(parts[p]).matches();
				}
				if (keep) {
					File target = new File(directory, name);
					target.getParentFile().mkdirs();
					try (InputStream in = ReportUtils.class.getClassLoader().getResourceAsStream(name)) {
						Files.copy(in, target.toPath());
					}
					copied++;
				}
			}
			if (copied == 0) {
				throw new IOException("no report template under " + ROOT + "/ matches " + filePattern);
			}
			CTraceUtils.trace((short) 3, true, "[report utils  ]  ", copied + " report resources copied to " + directory);
			return directory.getAbsolutePath();
		} catch (IOException e) {
			CTraceUtils.trace((short) 1, true, "[report utils  ]  ", "cannot copy the report resources: " + e.getMessage());
			if (showErrors) {
				CUtils.showErrorMessage(null, AppConfig.terms.getTerm("error.title.Report_error"), e.getMessage(),
					AppConfig.terms.getTerm("error.resolution.Check_installation"), JOptionPane.ERROR_MESSAGE);
			}
			return null;
		}
	}

	public static String extractResources(String dirPattern, String filePattern) {
		return extractResources(dirPattern, filePattern, true);
	}

	public static String extractReportFiles(String dirPattern, String filePattern) {
		return extractResources(dirPattern, filePattern, true);
	}

	public static String prepareTemplates(String dirPattern, String filePattern) {
		return extractResources(dirPattern, filePattern, true);
	}

	/** Names (path/name, '/'-separated) of every resource under export/ in the class path. */
	private static Vector listResources() throws IOException {
		Vector names = new Vector();
		Enumeration urls = ReportUtils.class.getClassLoader().getResources(ROOT);
		while (urls.hasMoreElements()) {
			URL url = (URL) urls.nextElement();
			if ("jar".equals(url.getProtocol())) {
				JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
				for (Enumeration e = jar.entries(); e.hasMoreElements(); ) {
					JarEntry entry = (JarEntry) e.nextElement();
					if (entry.getName().startsWith(ROOT + "/") && !entry.isDirectory() && !names.contains(entry.getName())) {
						names.add(entry.getName());
					}
				}
			} else {
				listFiles(new File(URLDecoder.decode(url.getPath(), "UTF-8")), ROOT, names);
			}
		}
		return names;
	}

	private static void listFiles(File directory, String path, Vector names) {
		File[] children = directory.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			String name = path + "/" + children[i].getName();
			if (children[i].isDirectory()) {
				listFiles(children[i], name, names);
			} else if (!names.contains(name)) {
				names.add(name);
			}
		}
	}

	/**
	 * The report choices of a prefix: one &lt;choice value="(HTML) TAG"/&gt; per template
	 * export/xsl/PREFIX_TAG.xslt of the working directory.
	 */
	public static String buildTemplateChoices(String prefix, String directory) {
		StringBuffer xml = new StringBuffer();
		String[] files = new File(directory, ROOT + "/xsl").list();
		if (files != null) {
			Arrays.sort(files);
			for (int i = 0; i < files.length; i++) {
				if (files[i].startsWith(prefix + "_") && files[i].endsWith(".xslt")) {
					String tag = files[i].substring(prefix.length() + 1, files[i].length() - ".xslt".length());
					xml.append("<choice value=\"(HTML) " + tag + "\"/>");
				}
			}
		}
		return xml.toString();
	}

	public static String buildChoiceItems(String prefix, String directory) {
		return buildTemplateChoices(prefix, directory);
	}

	public static String getReportChoices(String prefix, String directory) {
		return buildTemplateChoices(prefix, directory);
	}

	/**
	 * Transforms the XML with the XSL template (relative paths of the template are taken from its
	 * own directory); the result, or null when the transformation fails.
	 */
	public static String transform(String xml, String xslPath, File baseDirectory) {
		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer(new StreamSource(new File(xslPath)));
			transformer.setParameter("basedir", baseDirectory.toURI().toString());
			StringWriter result = new StringWriter();
			StreamSource source = new StreamSource(new StringReader(xml));
			source.setSystemId(baseDirectory.toURI().toString());
			transformer.transform(source, new StreamResult(result));
			return result.toString();
		} catch (TransformerException e) {
			CTraceUtils.trace((short) 1, true, "[report utils  ]  ", "transformation with " + xslPath + " failed: " + e.getMessage());
			return null;
		}
	}

	/**
	 * Writes a report: the panel's XML inside &lt;report type="PREFIX" ATTRIBUTES&gt;, transformed
	 * with export/xsl/PREFIX_TAG.xslt of the working directory, its terms localized by the panel,
	 * into export/FILENAME.FORMAT of the working directory. Returns the path of the report without
	 * the ".FORMAT" ending, or null (with an error message) when it cannot be written.
	 */
	public static String generateReport(PanelActions2 panel, Object owner, String directory, String prefix, String xmlSource,
			String tag, String format, String fileName, String unused, String attributes) {
		// owner: the screen the report is made from (its charts, see above); unused: always "".
		File export = new File(directory, ROOT);
		StringBuffer charts = new StringBuffer();
		// Charts in reports are an optional module (GRAPH_IN_REPORTS): the screen saves them into the
		// working directory and the report lists them.
		if (AppConfig.licensedFeatures.get("GRAPH_IN_REPORTS") != null && owner instanceof ChangeHandler) {
			Vector files = ((ChangeHandler) owner).collectChartFiles(export.getPath());
			for (int i = 0; files != null && i < files.size(); i++) {
				charts.append("<chart file=\"" + new File("" + files.get(i)).getName().replace("&", "&amp;").replace("\"", "&quot;") + "\"/>");
			}
		}
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><report type=\"" + prefix + "\" " + attributes + ">" + xmlSource
			+ "<defects>" + DaoRegistry.getDictionaryDao().getRootFolderIds() + "</defects>" + charts + "</report>";
		String result = transform(xml, new File(export, "xsl/" + prefix + "_" + tag + ".xslt").getPath(), export);
		String base = new File(export, fileName).getPath();
		if (result != null) {
			result = panel.localizeTerms(result);
			try (Writer out = new OutputStreamWriter(new FileOutputStream(base + "." + format), "UTF-8")) {
				out.write(result);
				return base;
			} catch (IOException e) {
				CTraceUtils.trace((short) 1, true, "[report utils  ]  ", "cannot write " + base + "." + format + ": " + e.getMessage());
			}
		}
		CUtils.showErrorMessage(null, AppConfig.terms.getTerm("error.title.Report_error"),
			AppConfig.terms.getTerm("error.content.Report_not_generated"), AppConfig.terms.getTerm("error.resolution.Check_installation"),
			JOptionPane.ERROR_MESSAGE);
		return null;
	}
}
