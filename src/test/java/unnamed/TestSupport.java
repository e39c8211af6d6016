package unnamed;

import com.zenrano.xcommon.CApplicationConfProperties;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Shared set-up of the tests. The tests run in target/test-run (the Surefire working directory),
 * where the shipped conf files are copied with the database name `xstudio_test`; that database is
 * made afresh by scripts/create-db.sh from the shipped schema and seed, and the DAO registry is
 * opened on it the way BusyFlag opens it at start.
 */
public final class TestSupport {

	public static final String DATABASE = System.getProperty("test.db", "xstudio_test");
	public static final Path ROOT = Paths.get(System.getProperty("project.root", ".")).toAbsolutePath();

	private TestSupport() {
	}

	/** Recreates the test database, writes the conf files and registers the DAO stores. */
	public static CApplicationConfProperties freshDatabase() throws Exception {
		Process p = new ProcessBuilder("bash", ROOT.resolve("scripts/create-db.sh").toString(), DATABASE)
			.inheritIO().start();
		if (p.waitFor() != 0) {
			throw new IllegalStateException("scripts/create-db.sh failed");
		}
		writeConf(DATABASE, "xstudio");
		CApplicationConfProperties conf = new CApplicationConfProperties("xstudio.conf");
		AppConfig.setApplicationConfProperties(conf);
		if (!DaoRegistry.init(conf)) {
			throw new IllegalStateException("cannot open " + DATABASE);
		}
		return conf;
	}

	/** Copies the four shipped conf files into the working directory, on the given database. */
	public static void writeConf(String database, String password) throws Exception {
		for (String name : new String[] {"requirement.conf", "bugtracking.conf", "plugin.conf"}) {
			Files.copy(ROOT.resolve(name), Paths.get(name), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		}
		String text = new String(Files.readAllBytes(ROOT.resolve("xstudio.conf")), "UTF-8")
			.replaceFirst("(?m)^name=.*$", "name=" + database)
			.replaceFirst("(?m)^password=.*$", "password=" + password)
			.replaceFirst("(?m)^adsUrl=.*$", "adsUrl=");
		Files.write(Paths.get("xstudio.conf"), text.getBytes("UTF-8"));
	}

	/** Runs the call on the event thread and returns its result. */
	public static <T> T onEdt(Callable<T> call) throws Exception {
		final Object[] result = new Object[1];
		final Exception[] failure = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				result[0] = call.call();
			} catch (Exception e) {
				failure[0] = e;
			}
		});
		if (failure[0] != null) {
			throw failure[0];
		}
		@SuppressWarnings("unchecked")
		T t = (T) result[0];
		return t;
	}

	/**
	 * Runs the action in its own thread, waits for the modal dialog it opens, returns the dialog's
	 * title and texts, and closes it. Returns null when no dialog shows within the time-out.
	 */
	public static String answerDialog(Runnable action, long timeoutMillis) throws Exception {
		Thread t = new Thread(action);
		t.start();
		long end = System.currentTimeMillis() + timeoutMillis;
		while (System.currentTimeMillis() < end) {
			for (Window w : Window.getWindows()) {
				if ((w instanceof JDialog) && w.isShowing()) {
					StringBuilder text = new StringBuilder(((JDialog) w).getTitle()).append('\n');
					collect(w, text);
					SwingUtilities.invokeAndWait(w::dispose);
					t.join(timeoutMillis);
					return text.toString();
				}
			}
			Thread.sleep(50);
		}
		return null;
	}

	private static void collect(Component c, StringBuilder text) {
		if (c instanceof JLabel) {
			text.append(((JLabel) c).getText()).append('\n');
		} else if (c instanceof JOptionPane) {
			text.append(((JOptionPane) c).getMessage()).append('\n');
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				collect(child, text);
			}
		}
	}

	/** Disposes every window still showing. */
	public static void closeWindows() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows()) {
				w.dispose();
			}
		});
	}
}
