package unnamed;

import com.zenrano.xstudio.gui.CStudioMain;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * The holidays dialog: a combo of the countries (by their names in the user's language) and
 * the holidays of the country chosen, with check boxes; its delete button asks for confirmation
 * (DeleteHolidayPanel), which deletes the holidays checked.
 */
public class ParentDialog extends BasePanel2 implements PanelActions, SelectionOnlyView {

	/** Code of the country shown ("US"); ComboSelectionListener sets it from the name chosen. */
	public String selectedCode;
	private final JComboBox countries;
	private final HolidayTree holidays = new HolidayTree(this);
	private final JPanel listPanel = new JPanel(new BorderLayout());

	public ParentDialog() {
		Vector names = new Vector();
		Hashtable codes = (AppConfig.countryTable == null) ? new Hashtable() : AppConfig.countryTable;
		for (Enumeration e = codes.elements(); e.hasMoreElements(); ) {
			String code = (String) e.nextElement();
			String name = new Locale("", code).getDisplayCountry(AppConfig.terms.getLocale());
			AppConfig.codeMap.put(name, code);
			names.add(name);
		}
		Collections.sort(names);
		countries = new JComboBox(names);
		countries.addActionListener(new ComboSelectionListener(this));

		final ParentDialog dialog = this;
		JButton delete = new JButton(AppConfig.terms.getTerm("action._delete", "element.holidays"));
		delete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Navigator.showDialog(new JDialog(CStudioMain.getMainFrame()), new DeleteHolidayPanel(dialog).getPanel(),
					AppConfig.terms.getTerm("action._delete", "element.holidays"), true, true, null, null);
			}
		});

		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
		top.add(countries);
		top.add(delete);
		panel = new JPanel(new BorderLayout());
		panel.setBorder(AppConfig.panelBorder);
		panel.add(top, BorderLayout.NORTH);
		panel.add(listPanel, BorderLayout.CENTER);

		if (!names.isEmpty()) {
			selectedCode = (String) AppConfig.codeMap.get(names.get(0));
			refreshList();
		}
	}

	/** Name of the country shown. */
	public String getName() {
		return (String) countries.getSelectedItem();
	}

	public ParentDialog getTreeHolder() {
		return this;
	}

	public TreeBuilder getTreeBuilder() {
		return holidays;
	}

	/** Shows the holidays of the country chosen (selectedCode). */
	@Override
	public void refresh() {
		refreshList();
	}

	/** Reads the holidays of the country shown again from the database. */
	public void refreshList() {
		FilteredTreeNode root = TreeBuilder.createRootNode((short) 11, DaoRegistry.getUserDao().getHolidaysXml(selectedCode));
		Hashtable nodes = new Hashtable();
		Hashtable counts = new Hashtable();
		TreeBuilder.indexNodes(root, nodes, counts);
		holidays.buildTree(root, nodes, counts);
		listPanel.removeAll();
		listPanel.add(holidays.getPanel(), BorderLayout.CENTER);
		listPanel.revalidate();
		listPanel.repaint();
	}

	public TreeBuilder getTreeView() {
		return holidays;
	}

	public boolean isShowingOnlySelected() {
		return false;
	}

	public void setShowingOnlySelected(boolean showingOnly) {
	}
}
