package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;

import java.net.URL;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * Cache of the program's icons. An icon named NAME is the image resources/icons/NAME.gif, read
 * once through the resource class loader. The renderers ask for node icons by type code: the
 * most specific image that ships wins, e.g. for a node of type 3 with status 2, expanded, the
 * names NODE_3_2_OPENED, NODE_3_OPENED, NODE_3, NODE_OPENED, NODE are tried in this order. The
 * access flags the renderers also pass do not change the icon.
 */
public class IconLoader {

	/** The icons named in the code, loaded into the cache at start-up. */
	private static final String[] NAMES = {
		"ACTION_CREATE", "ACTION_DELETE", "ACTION_EDIT", "ACTION_MOVE", "ACTION_RUN", "ACTION_VIEW",
		"CANCEL_FOCUS", "CANCEL_NOFOCUS", "CHECKED", "NOT_CHECKED", "EMPTY", "EXCLAMATION", "INFO",
		"EXIT_FOCUS", "EXIT_NOFOCUS", "HIDE_FOCUS", "HIDE_NOFOCUS", "NO_FOCUS", "NO_NOFOCUS",
		"OPEN_FOCUS", "OPEN_NOFOCUS", "PREVIEW_FOCUS", "PREVIEW_NOFOCUS", "SUBMIT_FOCUS",
		"SUBMIT_NOFOCUS", "YES_FOCUS", "YES_NOFOCUS", "LOGICALAND", "LOGICALNOT", "LOGICALOR",
		"CLOSED_STEPCHECKS", "OPENED_STEPCHECKS", "CLOSED_STEPPARAMETERS", "OPENED_STEPPARAMETERS",
		"STEP", "STEPCHECK", "STEPPARAMETER", "ROOT", "RESULTFAILURE", "RESULTNOTCOVERED",
		"RESULTNOTEXECUTED", "RESULTRELATIVE", "RESULTSUCCESS", "RESULTUNKNOWN", "STATUS_INFO",
		"STATUS_WARNING", "NODE", "NODE_OPENED", "USER", "STATUS", "PRIORITY" };

	private static final Hashtable<String, ImageIcon> icons = new Hashtable<String, ImageIcon>();

	/** Names already looked up that have no image, so the class loader is asked only once. */
	private static final Hashtable<String, Boolean> missing = new Hashtable<String, Boolean>();

	public static void loadImages() {
		for (int i = 0; i < NAMES.length; i++) {
			getIcon(NAMES[i]);
		}
		CTraceUtils.trace((short) 3, true, "[icon loader   ]  ", icons.size() + " images loaded");
	}

	/**
	 * Returns the icon of that name, or null when no such image ships.
	 */
	public static ImageIcon getIcon(String name) {
		ImageIcon icon = icons.get(name);
		if ((icon == null) && (missing.get(name) == null)) {
			URL url = ResourceLoaderHolder.getInstance().getLoader().getResource("resources/icons/" + name + ".gif");
			if (url == null) {
				missing.put(name, Boolean.TRUE);
			} else {
				icon = new ImageIcon(url);
				icons.put(name, icon);
			}
		}
		return icon;
	}

	public static ImageIcon load(String name) {
		return getIcon(name);
	}

	public static ImageIcon loadIcon(String name) {
		return getIcon(name);
	}

	/** First of the names that has an image; null if none has. */
	private static ImageIcon pick(String... names) {
		for (int i = 0; i < names.length; i++) {
			ImageIcon icon = getIcon(names[i]);
			if (icon != null) {
				return icon;
			}
		}
		return null;
	}

	/** detail is "" or "_" followed by a status or subtype code. */
	private static ImageIcon nodeIcon(String family, int type, String detail, boolean expanded) {
		String open = expanded ? "_OPENED" : "";
		return pick(family + "_" + type + detail + open, family + "_" + type + open, family + "_" + type,
			"NODE" + open, "NODE");
	}

	/** Tree nodes by type and status (specifications, documents, labels). */
	public static void applyIcon(JLabel label, int type, int status, boolean expanded, boolean flag1,
			boolean flag2, boolean flag3, boolean flag4) {
		label.setIcon(nodeIcon("NODE", type, "_" + status, expanded));
	}

	/** Defect tree nodes by type and status. */
	public static void applyIcon(JLabel label, int type, int status, boolean expanded) {
		label.setIcon(nodeIcon("NODE", type, "_" + status, expanded));
	}

	/** Table cells whose row names its icon. */
	public static void applyIcon(JLabel label, String iconKey) {
		label.setIcon(getIcon(iconKey));
	}

	public static void applyStatus(JLabel label, int status) {
		label.setIcon(pick("STATUS_" + status, "STATUS"));
	}

	public static void setPriorityIcon(JLabel label, int priority) {
		label.setIcon(pick("PRIORITY_" + priority, "PRIORITY"));
	}

	/** Nodes by type only (rights tree). */
	public static void setIcon(JLabel label, int type, boolean expanded) {
		label.setIcon(nodeIcon("NODE", type, "", expanded));
	}

	/** Nodes by type and subtype (requirements). */
	public static void setIcon(JLabel label, int type, int subtype, boolean expanded, boolean flag1,
			boolean flag2, boolean flag3, boolean flag4) {
		label.setIcon(nodeIcon("NODE", type, "_" + subtype, expanded));
	}

	/** Test and SUT tree nodes by type. */
	public static void styleLabel(JLabel label, int type, boolean expanded, boolean flag1, boolean flag2,
			boolean flag3) {
		label.setIcon(nodeIcon("NODE", type, "", expanded));
	}

	public static void setReportIcon(JLabel label, int type, boolean expanded) {
		label.setIcon(nodeIcon("REPORT", type, "", expanded));
	}

	/** User tree nodes; a connected user has its own image when one ships. */
	public static void setUserIcon(JLabel label, int type, boolean expanded, boolean connected, boolean olymp,
			boolean open) {
		String state = connected ? "_CONNECTED" : "";
		ImageIcon icon = pick("USER_" + type + state, "USER_" + type, "USER" + state, "USER");
		label.setIcon((icon != null) ? icon : nodeIcon("NODE", type, "", expanded));
	}
}
