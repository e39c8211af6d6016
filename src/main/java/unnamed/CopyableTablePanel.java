package unnamed;

import java.awt.BorderLayout;
import java.util.Properties;
import java.util.TreeSet;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * About box tab with the Java system properties, one per row; rows can be selected and copied
 * (Ctrl+C) to paste them into a support request.
 */
public class CopyableTablePanel extends JPanel {
	public CopyableTablePanel() {
		super(new BorderLayout());
		Properties properties = System.getProperties();
		DefaultTableModel model = new DefaultTableModel(new Object[] { AppConfig.terms.getTerm("label.Name"), AppConfig.terms.getTerm("label.Value") }, 0) {
			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		for (Object key : new TreeSet(properties.keySet())) {
			model.addRow(new Object[] { key, properties.get(key) });
		}
		JTable table = new JTable(model);
		table.setCellSelectionEnabled(true);
		add(new JScrollPane(table), BorderLayout.CENTER);
	}
}
