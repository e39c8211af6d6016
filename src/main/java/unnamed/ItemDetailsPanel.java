/*
 * Shows one tree item as a header, a toolbar whose buttons depend on the user's rights, and a
 * tabbed area. The tabs hold details, revisions and, only with right 103, changes. Each tab's
 * content comes from XML fetched through the user DAO by the item's key. The chosen tab index
 * lives in AppConfig.selectedTabIndex: stateChanged writes it and the constructor restores it, so
 * a new item panel opens on the last chosen tab.
 */
package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.w3c.dom.Node;

public class ItemDetailsPanel extends BasePanel2 implements ChangeListener
{
	private final JTabbedPane tabbedPane;
	private final ItemData item;
	private DetailsView detailsView;
	private final int itemKey;
	private RevisionPanel revisionsView;
	private final String itemName;

	public ItemDetailsPanel(final FilteredTreeNode node)
	{
		super(node);
		mainPanel = new JPanel();
		//main panel
		mainPanel.setLayout(new BorderLayout());
		mainPanel.setBorder(AppConfig.panelBorder);

		// costruisco header panel
		item = (ItemData) node.getUserObject();
		// item has to be assigned before createTabs runs, because createRevisionsPanel and
		// createChangesPanel read this field rather than the node.
		headerPanel = new HeaderPanel(item);

		itemKey = item.getId();
		itemName = item.getName();

		// con il nuovo header, personalizzo i tipi di menu
		ToolbarPanel menus = buildAccessMask(node);

		// The toolbar may have no button; when it has one, it is enabled without any further
		// check.
		if (menus.getButton() != null) menus.getButton().setEnabled(true);

		// costruisco tabs all'interno di un nuovo panel
		tabbedPane = createTabs(node);

		JPanel tabbedContainer = new JPanel(new BorderLayout());
		tabbedContainer.add(menus.getPanel(), BorderLayout.NORTH);
		tabbedContainer.add(tabbedPane, BorderLayout.CENTER);

		mainPanel.add(headerPanel.getPanel(), BorderLayout.NORTH);
		mainPanel.add(tabbedContainer, BorderLayout.CENTER);

		// The listener is attached only after every tab exists, so the automatic selection of the
		// first added tab does not overwrite the stored index.
		tabbedPane.addChangeListener(this);
		// An index stored while the changes tab existed, such as 2, is out of range when only two
		// tabs are built; JTabbedPane then throws, and the first tab stays selected.
		try
		{
			tabbedPane.setSelectedIndex(AppConfig.selectedTabIndex);
		}
		catch (Exception e)
		{
			// ignore an invalid tab index
		}
	}

	private ToolbarPanel buildAccessMask(final FilteredTreeNode node)
	{
		// Seventeen slots, all starting at zero; only slots 8, 9 and 12 can gain a value, each
		// from a single right check, and ToolbarPanel receives the array as built.
		long[] accMask =
		{0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, /*8*/0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L};

		if (AppConfig.hasRight(1305)) accMask[8] += 134217728L;
		if (AppConfig.hasRight(1302)) accMask[9] += 16384L;
		if (AppConfig.hasRight(1306)) accMask[12] += 1L;

		return new ToolbarPanel(this, accMask);
	}

	private JTabbedPane createTabs(final FilteredTreeNode node)
	{
		JTabbedPane tabbedPane = new JTabbedPane();
		tabbedPane.setBorder(AppConfig.tabBorder);

		// details
		JPanel panelDetails = createDetailsPanel((ItemData) node.getUserObject());
		tabbedPane.addTab(AppConfig.terms.getTerm("label.Details"), null, panelDetails,
							AppConfig.terms.getTerm("tooltip.item._get", "label.some_details"));

		// revisions
		JPanel panelRevisions = createRevisionsPanel().getPanel();
		tabbedPane.addTab(AppConfig.terms.getTerm("label.Revisions"), null, panelRevisions,
							AppConfig.terms.getTerm("tooltip.item._get", "label.the_revisions"));

		// changes
		if (AppConfig.hasRight(103))
		{
			JPanel panelChanges = createChangesPanel().getPanel();
			tabbedPane.addTab(AppConfig.terms.getTerm("label.Changes"), null, panelChanges,
								AppConfig.terms.getTerm("tooltip.item._get", "label.the_changes"));
		}

		return tabbedPane;
	}

	private JPanel createDetailsPanel(final NodeData itemData)
	{
		// datasource
		Node self = DaoRegistry.getUserDao().getXmlByKey("" + itemData.getKey());

		// view
		detailsView = new DetailsView(this, null, self);
		return detailsView.getPanel();
	}

	private RevisionPanel createRevisionsPanel()
	{
		// The revisions XML comes back as a string and is parsed here; its first child is the root
		// node handed to RevisionPanel.
		Node self = CXmlDocumentFactory.createXMLDoc(DaoRegistry.getUserDao()
															.getXmlForItem("" + item.getKey()))
										.getFirstChild();

		revisionsView = new RevisionPanel(this, self);
		return revisionsView;
	}

	private ChangesPanel createChangesPanel()
	{
		// The type "34" in the query and the (short) 34 given to ChangesPanel refer to the same
		// type value.
		Node changesRoot = CXmlDocumentFactory.createXMLDoc(DaoRegistry.getUserDao()
															.getXmlForType("34", ""
																					+ item.getKey()))
												.getFirstChild();
		return new ChangesPanel(this, changesRoot, (short) 34);
	}

	@Override
	public void stateChanged(ChangeEvent e)
	{
		AppConfig.selectedTabIndex = ((JTabbedPane) e.getSource()).getSelectedIndex();
	}

	public String getTitle()
	{
		// detailsView is set by createDetailsPanel during construction, so this works only once
		// the constructor has finished.
		return detailsView.getName();
	}
}
