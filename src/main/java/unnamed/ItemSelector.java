package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JPanel;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Choice of a monitoring configuration in a drop-down list (items, in list order), with the
 * features of the chosen one shown below it when wanted. The configurations are read from the
 * database (&lt;list&gt;&lt;object id="" name="" content=""/&gt;&lt;/list&gt;).
 */
public class ItemSelector {
	/** The configurations, in the order of the list, and the one chosen. */
	Vector items = new Vector();
	SelectableItem selectedItem;

	protected final BasePanel2 owner;
	private final boolean showContent;
	protected final JPanel panel = new JPanel(new BorderLayout());
	private final JComboBox combo = new JComboBox();
	private final JPanel contentPanel = new JPanel(new BorderLayout());
	private final ItemSelectionListener listener = new ItemSelectionListener(this);

	public ItemSelector(BasePanel2 owner, boolean showContent, SelectableItem preselected) {
		this.owner = owner;
		this.showContent = showContent;
		combo.addActionListener(listener);
		panel.add(combo, BorderLayout.NORTH);
		panel.add(contentPanel, BorderLayout.CENTER);
		reload(preselected == null ? null : preselected.getName());
	}

	/** Reads the configurations again and chooses the one named name (or the first). */
	protected void reload(String name) {
		items = new Vector();
		Element list = CXmlDocumentFactory.createXMLDoc(DaoRegistry.getUserGroupDao().getMonitoringConfsXml()).getDocumentElement();
		NodeList rows = list == null ? null : list.getElementsByTagName("object");
		for (int i = 0; rows != null && i < rows.getLength(); i++) {
			Element row = (Element) rows.item(i);
			try {
				items.add(new SelectableItem(Integer.parseInt(row.getAttribute("id")), row.getAttribute("name"), row.getAttribute("content")));
			} catch (NumberFormatException e) {
				// a row without a numeric id is not a configuration
			}
		}
		// the listener would be told of the empty list (index -1) while it is refilled
		combo.removeActionListener(listener);
		combo.removeAllItems();
		int index = items.isEmpty() ? -1 : 0;
		for (int i = 0; i < items.size(); i++) {
			combo.addItem(items.get(i));
			if (((SelectableItem) items.get(i)).getName().equals(name)) index = i;
		}
		if (index >= 0) {
			combo.setSelectedIndex(index);
			selectedItem = (SelectableItem) items.get(index);
			select(selectedItem);
		} else {
			selectedItem = null;
		}
		combo.addActionListener(listener);
	}

	/** Shows the features of item, the configuration just chosen. */
	public void select(SelectableItem item) {
		contentPanel.removeAll();
		if (showContent && item != null && item.getContent().length() > 0) {
			contentPanel.add(features(CXmlDocumentFactory.createXMLDoc(item.getContent()).getFirstChild()), BorderLayout.CENTER);
		}
		contentPanel.revalidate();
		contentPanel.repaint();
	}

	/**
	 * Read-only view of the features: the panel of a FeatureConfigPanel, looked up by name because
	 * that first-commit class may still be left out of the build.
	 */
	private JPanel features(Node configuration) {
		try {
			Object view = Class.forName("unnamed.FeatureConfigPanel").getConstructor(BasePanel2.class, Node.class, boolean.class)
					.newInstance(owner, configuration, Boolean.FALSE);
			return (JPanel) view.getClass().getMethod("getPanel").invoke(view);
		} catch (Exception e) {
			throw new IllegalStateException("features view unavailable: " + e, e);
		}
	}

	/** Features (XML) of the chosen configuration, or an empty root when none is chosen. */
	public String getCurrentConfiguration() {
		return selectedItem == null ? "<object type=\"root\"></object>" : selectedItem.getContent();
	}

	/** A configuration named name was created: it is listed and chosen. */
	public void onConfigurationCreated(String name) {
		reload(name);
	}

	/** This selector, through which a screen it opens reaches its owner (getMainFrame). */
	public ItemSelector getParentPanel() {
		return this;
	}

	/** The screen holding this selector. */
	public BasePanel2 getMainFrame() {
		return owner;
	}

	public JPanel getPanel() {
		return panel;
	}
}
