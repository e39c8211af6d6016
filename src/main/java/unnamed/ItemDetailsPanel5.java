package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;

import java.awt.BorderLayout;
import java.util.Hashtable;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.w3c.dom.Node;

/**
 * This class builds and handles the panel holding the selected item details,
 * split into tabs.
 */
public class ItemDetailsPanel5
	extends BasePanel2
	implements ChangeListener, ItemTab
{
	private final SpecNode item;

	final JTabbedPane tabPane;

	private DetailsPanel3 detailsTab;
	CoverageDetailsPanel coverageTab;
	RootDisplayPanel defectsTab;
	AttachmentsPanel attachmentsTab;
	private RevisionPanel revisionsTab;

	//	--------------------------------------------------

	public ItemDetailsPanel5 (final FilteredTreeNode treeNode)
	{
		super (treeNode);

		//	Build the general layout and the tabbed pane for the details.

		this.contentPanel = new JPanel ();
		this.contentPanel.setLayout (new BorderLayout ());
		this.contentPanel.setBorder (AppContext.panelBorder);

		// Must be set before the header and tabs are built, since both read the item.
		this.item = (SpecNode) treeNode.getUserObject ();

		this.headerPanel = new ReportChooser (this.item);

		final ToolbarPanel toolbar = buildHeader ();
		this.tabPane = buildTabs (treeNode);

		final JPanel tabPanel = new JPanel (new BorderLayout ());
		tabPanel.add (toolbar.getToolbarPanel (), BorderLayout.NORTH);
		tabPanel.add (this.tabPane, BorderLayout.CENTER);

		this.contentPanel.add (this.headerPanel.getHeaderComponent (), BorderLayout.NORTH);
		this.contentPanel.add (tabPanel, BorderLayout.CENTER);

		// The listener is attached before the saved tab is restored, so a restored index other
		// than the current one fires stateChanged and writes the same value back.
		this.tabPane.addChangeListener (this);
		try {
			// The tab count depends on permissions, so the saved index can exceed it. JTabbedPane
			// then throws IndexOutOfBoundsException, which is swallowed and leaves the first tab
			// selected. The saved value is a position, not a tab identity.
			this.tabPane.setSelectedIndex (AppContext.selectedDetailsTab);
		}
		catch (Exception ignore) { }
	}

	//	--------------------------------------------------

	/**
	 * Returns the toolbar with the buttons allowed for this item.
	 */
	private ToolbarPanel buildHeader ()
	{
		//	Set the buttons available.

		final long[] buttons = new long[17];

		// The 17 flag words start at zero. Adding with += acts like setting a flag only as long as
		// each flag is added once per word.
		if (AppContext.isAllowed (502))
		{
			buttons [9] += 64L;
			buttons [10] += 2L;
		}
		if (AppContext.isAllowed (551))
		{
			buttons [8] += 256L;
		}

		return new ToolbarPanel (this, buttons);
	}

	/**
	 * Returns a panel with all the detail tabs correctly filled.
	 */
	private JTabbedPane buildTabs (final FilteredTreeNode treeNode)
	{
		//	Ensure that the details will be split into tabs.

		final JTabbedPane tabbedPane = new JTabbedPane ();

		//	Set the tabbed pane appearance.

		tabbedPane.setBorder (AppContext.tabBorder);

		//	Add the details tabs.

		tabbedPane.addTab (
			AppContext.terms.getTerm ("label.Details"),
			null,
			buildDetailsTab ().getTabComponent (),
			AppContext.terms.getTerm ("tooltip.item._get", "label.some_details"));

		// Tab order is fixed: details, coverage, then defects and attachments when allowed,
		// revisions, and changes when allowed. Missing optional tabs shift the positions of the
		// later ones.
		tabbedPane.addTab (
			AppContext.terms.getTerm ("label.Coverage"),
			null,
			buildCoverageTab ().getTabComponent (),
			AppContext.terms.getTerm ("tooltip.item._get", "label.the_coverage_details"));

		if (AppContext.isAllowed (511))
		{
			tabbedPane.addTab (
				AppContext.terms.getTerm ("element.Defects"),
				null,
				buildDefectsTab ().getTabComponent (),
				AppContext.terms.getTerm ("tooltip.item._get", "element.the_defects"));
		}

		if (AppContext.isAllowed (509))
		{
			tabbedPane.addTab (
				AppContext.terms.getTerm ("label.Attachments"),
				null,
				buildAttachmentsTab ().getTabComponent (),
				AppContext.terms.getTerm ("tooltip.item._get", "label.the_attachments"));
		}

		tabbedPane.addTab (
			AppContext.terms.getTerm ("label.Revisions"),
			null,
			buildRevisionsTab ().getTabComponent (),
			AppContext.terms.getTerm ("tooltip.item._get", "label.the_revisions"));

		if (AppContext.isAllowed (103))
			tabbedPane.addTab (
				AppContext.terms.getTerm ("label.Changes"),
				null,
				buildChangesTab ().getTabComponent (),
				AppContext.terms.getTerm ("tooltip.item._get", "label.the_changes"));

		return tabbedPane;
	}

	/**
	 * Returns a panel with all the details filled.
	 */
	private DetailsPanel3 buildDetailsTab ()
	{
		// The item id is passed as a decimal string, as in every other database call here.
		final Node headerNode =
				Database.getInstance ().getSpecificationNode ("" + this.item.getId ());

		this.detailsTab = new DetailsPanel3 (this,
										null,
										headerNode);

		return this.detailsTab;
	}

	/**
	 * Returns a panel with all the coverage fields filled.
	 */
	private CoverageDetailsPanel buildCoverageTab ()
	{
		// Each coverage section is built only with its permission. Otherwise null is handed to
		// CoverageDetailsPanel for that section.
		DefectData defectPanel = null;
		if (AppContext.isAllowed (505))
		{
			// The first child of the parsed coverage document is the root handed to the panel
			// along with the tree.
			final Node rootNode =
					CXmlDocumentFactory.createXMLDoc (
						Database.getInstance ().getDefectCoverage ("" + this.item.getId ())).getFirstChild ();

			final FilteredTreeNode defectRoot =
							TreeBuilder.createRootNode (
								(short) 2,
								AppContext.getDefectCoverageTree ());

			final Hashtable selected = new Hashtable ();
			final Hashtable unselected = new Hashtable ();
			// Fills both tables from the freshly created root; they are then passed to the panel
			// as the selected and unselected nodes.
			TreeBuilder.collectNodes (defectRoot, selected, unselected);

			defectPanel = new DefectData (this,
									null,
									defectRoot,
									selected,
									unselected,
									rootNode);
		}

		SpecRequirementDisplayPanel requirementPanel = null;
		if (AppContext.isAllowed (506))
		{
			final Node rootNode =
					CXmlDocumentFactory.createXMLDoc (
						Database.getInstance ().getRequirementCoverage ("" + this.item.getId ())).getFirstChild ();

			final FilteredTreeNode requirementRoot =
							TreeBuilder.createRootNode (
								(short) 4,
								AppContext.getRequirementTree ());

			final Hashtable selected = new Hashtable ();
			final Hashtable unselected = new Hashtable ();
			TreeBuilder.collectNodes (requirementRoot, selected, unselected);

			requirementPanel = new SpecRequirementDisplayPanel (this,
									null,
									requirementRoot,
									rootNode,
									selected,
									unselected);
		}

		SpecTestDisplayPanel testPanel = null;
		if (AppContext.isAllowed (508))
		{
			final Node rootNode =
					CXmlDocumentFactory.createXMLDoc (
						Database.getInstance ().getTestCoverage ("" + this.item.getId ())).getFirstChild ();

			final FilteredTreeNode testRoot =
							TreeBuilder.createRootNode (
								(short) 7,
								AppContext.getTestTree ());

			final Hashtable selected = new Hashtable ();
			final Hashtable unselected = new Hashtable ();
			TreeBuilder.collectNodes (testRoot, selected, unselected);

			testPanel = new SpecTestDisplayPanel
					(this,
					null,
					testRoot,
					selected,
					unselected,
					rootNode);
		}

		this.coverageTab =
				new CoverageDetailsPanel (
					this,
					null,
					defectPanel,
					requirementPanel,
					testPanel);

		return this.coverageTab;
	}

	/**
	 * Returns a panel with all the defects fields filled.
	 */
	private RootDisplayPanel buildDefectsTab ()
	{
		final Node rootNode =
				CXmlDocumentFactory.createXMLDoc (
					Database.getInstance ().getDefects ("" + this.item.getId ())).getFirstChild ();

		final FilteredTreeNode defectRoot =
				TreeBuilder.createRootNode (
					(short) 9,
					AppContext.getDefectTree ());

		final Hashtable selected = new Hashtable ();
		final Hashtable unselected = new Hashtable ();
		TreeBuilder.collectNodes (defectRoot, selected, unselected);

		this.defectsTab = new RootDisplayPanel (
				this,
				null,
				defectRoot,
				selected,
				unselected,
				rootNode);

		return this.defectsTab;
	}

	/**
	 * Returns a panel with all the attachments.
	 */
	private AttachmentsPanel buildAttachmentsTab ()
	{
		final Node docNode =
			CXmlDocumentFactory.createXMLDoc (
					Database.getInstance ().getItemDetails ("table_spec",
									 "specification",
									 "" + this.item.getId ())).getFirstChild ();

		final Node attachmentsNode =
				CXmlDocumentFactory.createXMLDoc (
						Database.getInstance ().getAttachments ("" + this.item.getId ())).getFirstChild ();

		this.attachmentsTab = new AttachmentsPanel (
			this,
			docNode,
			attachmentsNode,
			(short) 5,
			(short) 5);

		return this.attachmentsTab;
	}

	/**
	 * Returns a panel with the revisions of the item.
	 */
	private RevisionPanel buildRevisionsTab ()
	{
		final Node rootNode =
			CXmlDocumentFactory.createXMLDoc (
				Database.getInstance ().getRevisions ("" + this.item.getId ())).getFirstChild ();

		this.revisionsTab = new RevisionPanel (this, rootNode);

		return this.revisionsTab;
	}

	/**
	 * Returns a panel with the changes made to the item.
	 */
	private ChangesPanel buildChangesTab ()
	{
		final Node rootNode =
			CXmlDocumentFactory.createXMLDoc (
				Database.getInstance ().getChanges (
					"5",
					"" + this.item.getId ())).getFirstChild ();

		return new ChangesPanel (this, rootNode, (short) 5);
	}

	//	--------------------------------------------------

	/** Rebuilds the coverage tab and refreshes it on the event thread. */
	public void refreshCoverage ()
	{
		// The rebuilt tab replaces the field at once. The refresh runs later, after the current
		// event has been processed on the event thread.
		this.coverageTab = buildCoverageTab ();

		//	invoke at the end of processing
		SwingUtilities.invokeLater (new CoverageRefresh (this));
	}

	/** Rebuilds the defects tab and refreshes it on the event thread. */
	public void refreshDefects ()
	{
		this.defectsTab = buildDefectsTab ();

		//	invoke at the end of processing
		SwingUtilities.invokeLater (new DefectRefresh (this));
	}

	/** Rebuilds the attachments tab and refreshes it on the event thread. */
	public void refreshAttachments ()
	{
		this.attachmentsTab = buildAttachmentsTab ();

		//	invoke at the end of processing
		SwingUtilities.invokeLater (new AttachmentRefresh (this));
	}

	//	--------------------------------------------------

	//	attached via addChangeListener

	@Override
	public void stateChanged (final ChangeEvent event)
	{
		//	find which item has been clicked
		final int index = ((JTabbedPane) event.getSource ()).getSelectedIndex ();

		//	and remember this for next time
		AppContext.selectedDetailsTab = index;
	}

	//	--------------------------------------------------

}
