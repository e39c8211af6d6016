/*
 * Builds the screen of one requirement from the tree node's NodeStats: a header, a toolbar whose
 * delete and archive buttons appear only with right 402, and a tab pane filled in a fixed order
 * (details, coverage, defects when 410 is enabled, attachments, changes with right 103). Each
 * tab's panel comes from XML that the user DAO returns for the requirement id. The refresh methods
 * rebuild single tabs later. The selected tab index is shared through AppConfig.selectedTabIndex,
 * so the next screen opens on the same tab when it has that many tabs.
 */
package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xstudio.gui.CStudioMain;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.w3c.dom.Node;

/**
 * Screen of a requirement kept in the product database: its details to edit (RequirementDetailPanel:
 * name, category, priority, status, description, coverage, custom fields; a change makes a new
 * revision), its coverage (the SUTs linked to it, to change, the specifications covering it and
 * the items covering each requirement),
 * its defects (right 410), its attachments and its changes (right 103), with the actions that
 * delete or archive the requirements picked in the tree (right 402).
 */
public class RequirementEditPanel extends BasePanel2 implements ChangeListener, ItemTab, PanelActions {

	/**
	 * The requirement's data, taken from the tree node's user object; its id keys every DAO call
	 * of the screen.
	 */
	private final NodeStats item;
	final JTabbedPane tabbedPane = new JTabbedPane();
	/**
	 * Tab 0; refresh() swaps in a rebuilt panel at that index.
	 */
	RequirementDetailPanel details;
	/** Tabs 1 (coverage), 2 (defects, with right 410) and the attachments tab (3, or 2 without 410). */
	CoveragePanel tab1;
	/**
	 * Stays null when 410 is disabled, which refreshDefects checks.
	 */
	RootDisplayPanel tab2;
	AttachmentsPanel tab3;

	public RequirementEditPanel(FilteredTreeNode treeNode) {
		super(treeNode);
		item = (NodeStats) treeNode.getUserObject();
		headerPanel = new HeaderPanel(item);

		JToolBar actions = new JToolBar();
		actions.setFloatable(false);
		if (AppConfig.hasRight(402)) {
			actions.add(deleteButton("action._delete", 1));
			actions.add(deleteButton("action._archive", 2));
		}

		tabbedPane.setBorder(AppConfig.tabbedPaneBorder);
		details = buildDetails();
		tabbedPane.addTab(AppConfig.terms.getTerm("label.Details"), null, details.getPanel(),
			AppConfig.terms.getTerm("tooltip.item._get", "label.some_details"));
		tab1 = buildCoverage();
		tabbedPane.addTab(AppConfig.terms.getTerm("label.Coverage"), null, tab1.getPanel(),
			AppConfig.terms.getTerm("tooltip.item._get", "label.the_coverage_details"));
		if (AppConfig.isEnabled(410)) {
			tab2 = buildDefects();
			tabbedPane.addTab(AppConfig.terms.getTerm("element.Defects"), null, tab2.getPanel(),
				AppConfig.terms.getTerm("tooltip.item._get", "element.the_defects"));
		}
		tab3 = buildAttachments();
		tabbedPane.addTab(AppConfig.terms.getTerm("label.Attachments"), null, tab3.getPanel(),
			AppConfig.terms.getTerm("tooltip.item._get", "label.the_attachments"));
		if (AppConfig.hasRight(103)) {
			// The changes are fetched as requirement changes, type 4, the same code used for the
			// attachments tab below.
			Node changes = CXmlDocumentFactory.createXMLDoc(DaoRegistry.getUserDao().getChanges("4", "" + item.getId())).getFirstChild();
			tabbedPane.addTab(AppConfig.terms.getTerm("label.Changes"), null, new ChangesPanel(this, changes, (short) 4).getPanel(),
				AppConfig.terms.getTerm("tooltip.item._get", "label.the_changes"));
		}

		JPanel content = new JPanel(new BorderLayout());
		content.add(actions, BorderLayout.NORTH);
		content.add(tabbedPane, BorderLayout.CENTER);
		contentPanel = new JPanel(new BorderLayout());
		contentPanel.setBorder(AppConfig.panelBorder);
		contentPanel.add(headerPanel.getPanel(), BorderLayout.NORTH);
		contentPanel.add(content, BorderLayout.CENTER);

		// The listener is added only after all tabs exist, because adding the first tab selects
		// index 0 and would otherwise overwrite the remembered index with 0.
		tabbedPane.addChangeListener(this);
		// The check covers a screen with fewer tabs. For example, index 4 (changes) saved on a
		// screen that has the defects tab is skipped on a screen without right 103, and the pane
		// stays on tab 0.
		if (AppConfig.selectedTabIndex < tabbedPane.getTabCount()) {
			tabbedPane.setSelectedIndex(AppConfig.selectedTabIndex);
		}
	}

	/** A button that deletes (mode 1) or archives (mode 2) the requirements picked in the tree. */
	private JButton deleteButton(String actionKey, final int mode) {
		final String title = AppConfig.terms.getTerm(actionKey, "element.requirements");
		// The screen is captured here because inside the anonymous listener this means the
		// listener.
		final RequirementEditPanel screen = this;
		JButton button = new JButton(title);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Both buttons write the same shared field just before the dialog opens, so it
				// holds the mode of the last button clicked.
				AppConfig.deleteMode = mode;
				Navigator.showDialog(new JDialog(CStudioMain.getMainFrame()), new DeleteRequirementPanel(screen).getPanel(), title,
					true, true, null, null);
			}
		});
		return button;
	}

	private RequirementDetailPanel buildDetails() {
		// The DAO returns the form as an XML string; its root element is prepared by
		// CaseFieldUpdater before the detail panel is built from it.
		Node form = CXmlDocumentFactory.createXMLDoc(DaoRegistry.getUserDao().getRequirementFormXml("" + item.getId())).getFirstChild();
		CaseFieldUpdater.prepareFormNode(form);
		return new RequirementDetailPanel(this, null, form);
	}

	/** The SUTs linked to the requirement (to change) and, in the lifecycle, its specifications. */
	private CoveragePanel buildCoverage() {
		FilteredTreeNode suts = AppConfig.getRequestTreeData();
		Hashtable sutCounts = new Hashtable();
		// index fills sutCounts and returns the node table; both go to the panel together with the
		// tree.
		Hashtable sutNodes = ModuleTrees.index(suts, sutCounts);
		Node linkedSuts = CXmlDocumentFactory.createXMLDoc(DaoRegistry.getUserDao().getRequestCoverageXml("" + item.getId())).getFirstChild();
		DispRequestPanel sutPanel = new DispRequestPanel(this, null, suts, linkedSuts, sutNodes, sutCounts);
		LifecyclePanel specPanel = null;
		// Without the specification lifecycle setting, specPanel stays null and CoveragePanel is
		// given null in its place.
		if (AppConfig.settings.isSpecificationInLifecycleEnabled()) {
			FilteredTreeNode specs = AppConfig.getSpecificationTree();
			Hashtable specCounts = new Hashtable();
			Hashtable specNodes = ModuleTrees.index(specs, specCounts);
			Node linkedSpecs = CXmlDocumentFactory.createXMLDoc(DaoRegistry.getUserDao().getLifecycleCoverageXml("" + item.getId()))
				.getFirstChild();
			specPanel = new LifecyclePanel(this, null, specs, linkedSpecs, specNodes, specCounts);
		}
		// every requirement with the items covering it
		FilteredTreeNode requirements = AppConfig.getRequirementTree();
		Hashtable requirementCounts = new Hashtable();
		Hashtable requirementNodes = ModuleTrees.index(requirements, requirementCounts);
		ReqSpecDisplayPanel overview = new ReqSpecDisplayPanel(this, null, requirements, requirementNodes, requirementCounts);
		return new CoveragePanel(this, null, sutPanel, specPanel, overview);
	}

	private RootDisplayPanel buildDefects() {
		FilteredTreeNode defects = TreeBuilder.createRootNode((short) 9, AppConfig.getDefectTreeData());
		Hashtable nodes = new Hashtable();
		Hashtable counts = new Hashtable();
		TreeBuilder.indexNodes(defects, nodes, counts);
		Node linked = CXmlDocumentFactory.createXMLDoc(DaoRegistry.getUserDao().getRequirementDefectsXml("" + item.getId())).getFirstChild();
		return new RootDisplayPanel(this, null, defects, nodes, counts, linked);
	}

	private AttachmentsPanel buildAttachments() {
		Node attachments = CXmlDocumentFactory.createXMLDoc(
			DaoRegistry.getUserDao().getAttachmentsXml("table_req_int", "requirement", "" + item.getId())).getFirstChild();
		return new AttachmentsPanel(this, attachments, (short) 4, (short) 4);
	}

	/** Shows the saved details again. */
	@Override
	public void refresh() {
		// Only the details tab is rebuilt, from a fresh DAO read; index 0 is always the details
		// tab.
		details = buildDetails();
		tabbedPane.setComponentAt(0, details.getPanel());
		tabbedPane.revalidate();
	}

	public void refreshCoverage() {
		// The rebuilt panel is stored in the field only, and the tab update is queued on the event
		// thread through SelectTab1Task.
		tab1 = buildCoverage();
		SwingUtilities.invokeLater(new SelectTab1Task(this));
	}

	public void refreshDefects() {
		// Without the defects tab there is nothing to rebuild, so the call does nothing.
		if (tab2 != null) {
			tab2 = buildDefects();
			SwingUtilities.invokeLater(new SelectTab2Task(this));
		}
	}

	@Override
	public void refreshAttachments() {
		tab3 = buildAttachments();
		SwingUtilities.invokeLater(new SelectTabTask(this));
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		// Each tab switch is stored globally, and the constructor reads it back.
		AppConfig.selectedTabIndex = tabbedPane.getSelectedIndex();
	}
}
