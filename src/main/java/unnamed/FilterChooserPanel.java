/*
 * Builds a popup panel that lists the user's saved filters in a combo box and hands the chosen
 * filter to a FilterConfigPanel. The constructor reads the filters XML from the user DAO and turns
 * each "object" element under the document's first child into a SearchItem. It then lays out a
 * label, the selector (or a notice when there are no filters) and a button bar. submit() copies
 * the selected item's id, name, filter content and modified flag into the owner and makes the
 * owner editable. cancel() makes the owner non-editable. Both close the popup through Navigator.
 */
package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.w3c.dom.NodeList;

/**
 * Panel to choose a filter template.
 */
public class FilterChooserPanel extends BasePanel2
{
	protected ControlBar		buttonPanel;

	/**
	 * Stays null when the XML holds no filter objects; submit() checks for this before it reads a
	 * selection.
	 */
	private SearchCombo	filterSelector;

	private final FilterConfigPanel	owner;


	/* ---------------------------------------------------------
	 * Constructor
	 * ---------------------------------------------------------
	 */
	public FilterChooserPanel(FilterConfigPanel owner)
	{
		this.owner= owner;

		contentPanel= new JPanel();
		contentPanel.setLayout(new BorderLayout());
		contentPanel.setBorder(
			BorderFactory.createEmptyBorder(10, 10, 10, 10));

		buttonPanel= new ControlBar(0L + 1L + 2L,
			this);

		filterSelector= null;

		// get list of filters
		String xmlBuffer= DaoRegistry.getUserDao().getFiltersXml();

		NodeList filterList= CXmlDocumentFactory.getNodeObjListFromXPath(
			CXmlDocumentFactory.createXMLDoc(xmlBuffer).getFirstChild(), "object");

		int filterCount= filterList.getLength();

		if (filterCount > 0)
		{
			SearchItem filterStruct[]= new SearchItem[
				filterCount];

			for (int i= 0; i < filterCount; i++)
			{
				filterStruct[i]= FilterNodeFactory.createSearchItem(filterList
					.item(i));

			}

			// The first filter is the initial item, so with filters A and B the combo opens on A.
			filterSelector= new SearchCombo(filterStruct[0], false, filterStruct);

		}

		JPanel filterPanel;

		// filter panel
		filterPanel= new JPanel();
		filterPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));

		// ~ Filter Name
		filterPanel.add(new JLabel(AppConfig.dictionary
			.getTerm("label.Choose_a_filter")));

		contentPanel.add(filterPanel, BorderLayout.NORTH);

		if (filterSelector != null)
		{
			contentPanel.add(filterSelector.getComponent(), BorderLayout.CENTER);
		} else
		{
			contentPanel.add(new JLabel("No filter available !!!"), BorderLayout.CENTER);

		}

		contentPanel.add(buttonPanel.getComponent(), BorderLayout.SOUTH);

	}


	/* ---------------------------------------------------------
	 * Event listeners
	 * ---------------------------------------------------------
	 */
	@Override
	public void cancel()
	{
		CTraceUtils.trace((short) 3, true, "[panel filt ch ]  ", "canceling...");

		owner.setEditable(false);

		Navigator.closePopup();
	}


	@Override
	public void submit()
	{
		CTraceUtils.trace((short) 3, true, "[panel filt ch ]  ", "submitting...");

		if (filterSelector == null)
		{
			Navigator.closePopup();
			return;
		}
		int selectedIndex= ((JComboBox)filterSelector.getComponent()).getSelectedIndex();
		SearchItem si= (SearchItem) ((JComboBox)filterSelector.getComponent())
			.getItemAt(selectedIndex);

		owner.setEditable(true);
		// The id is turned into a string by concatenation with the empty string.
		owner.setFilterId("" + si.getId());
		owner.setFilterName(si.getName());
		owner.setFilterContent(si.getFilter());
		owner.setModified(si.isModified());

		Navigator.closePopup();
	}


	public ControlBar getButtonPanel()
	{
		return buttonPanel;
	}

}
