/*
 * Builds a read-only two-column name and value table from AppConfig's valid licences, then its
 * invalid ones, and wraps it in a scrolling panel that getPanel hands out.
 */
package unnamed;

import java.awt.BorderLayout;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.TreeSet;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * About box tab listing the licences read at start-up: each licensed feature with its text, then
 * the licences found invalid.
 */
public class LicencePanel {
	private final JPanel panel = new JPanel(new BorderLayout());

	public LicencePanel() {
		DefaultTableModel model = new DefaultTableModel(new Object[] { AppConfig.terms.getTerm("label.Name"), AppConfig.terms.getTerm("label.Value") }, 0) {
			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		addRows(model, AppConfig.validLicenses);
		addRows(model, AppConfig.invalidLicenses);
		panel.add(new JScrollPane(new JTable(model)), BorderLayout.CENTER);
	}

	/**
	 * A null table adds no rows. Keys are sorted in natural order through a TreeSet, so each
	 * table's keys must be mutually comparable, such as all strings.
	 */
	private static void addRows(DefaultTableModel model, Hashtable licences) {
		if (licences == null) return;
		for (Object key : new TreeSet(licences.keySet())) model.addRow(new Object[] { key, licences.get(key) });
	}

	public JPanel getPanel() {
		return panel;
	}
}
