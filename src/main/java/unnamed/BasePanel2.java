package unnamed;

import com.zenrano.xcommon.IConstantsStyle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Base of the screens and dialogs shown in the main window. A screen is built for a tree node or
 * for a parent screen, whose node it then shares. Its content panel is created by the subclass
 * under one of the names mainPanel, panel, contentPanel or rootPanel; each subclass uses one of
 * them, and getPanel returns the one that was set.
 */
public abstract class BasePanel2 implements IConstantsStyle, ActionListener, ItemListener, FocusListener, ChangeHandler {

	/** Content panel of the screen, under the name the subclass uses. */
	protected JPanel mainPanel;
	protected JPanel panel;
	protected JPanel contentPanel;
	protected JPanel rootPanel;

	/** Tree node the screen shows; every name holds the same node. */
	protected FilteredTreeNode node;
	protected FilteredTreeNode currentNode;
	protected FilteredTreeNode selectedNode;
	protected FilteredTreeNode treeNode;
	protected FilteredTreeNode appTree;
	protected FilteredTreeNode tree;

	/** Screen this one was opened from, or null; every name holds the same screen. */
	protected BasePanel2 context;
	protected BasePanel2 owner;
	protected BasePanel2 parentPanel;

	/** Title strip of the screen, set by the subclass under one of these names. */
	protected HeaderPanel headerPanel;
	protected HeaderPanel header;

	/** Languages offered as the preferred language of a user; the terms file is English. */
	protected String[] languages = { "English" };

	public BasePanel2() {
	}

	public BasePanel2(FilteredTreeNode node) {
		setNode(node);
	}

	/**
	 * The new screen shares the node of its parent. The parent is given as the screen itself, as
	 * its content panel (getContainer()), or as a sub-panel of it; a tree node given here is taken
	 * as the node. Anything else, or null, leaves parent and node unset.
	 */
	public BasePanel2(Object parent) {
		if (parent instanceof FilteredTreeNode) {
			setNode((FilteredTreeNode) parent);
			return;
		}
		if (parent instanceof AbstractDispPanel) {
			parent = ((AbstractDispPanel) parent).getPanel2();
		} else if (parent instanceof JComponent) {
			parent = ((JComponent) parent).getClientProperty(BasePanel2.class);
		}
		if (parent instanceof BasePanel2) {
			context = owner = parentPanel = (BasePanel2) parent;
			setNode(context.getNode());
		}
	}

	private void setNode(FilteredTreeNode n) {
		node = currentNode = selectedNode = treeNode = appTree = tree = n;
	}

	/** Content panel of the screen, whichever name the subclass set it under. */
	public JPanel getPanel() {
		JPanel p = mainPanel != null ? mainPanel : panel != null ? panel : contentPanel != null ? contentPanel : rootPanel;
		// Marks the panel as this screen's, so a screen opened with it as parent finds this one.
		if (p != null) p.putClientProperty(BasePanel2.class, this);
		return p;
	}

	public JPanel getContainer() {
		return getPanel();
	}

	public JPanel getContentPanel() {
		return getPanel();
	}

	public JPanel getTabComponent() {
		return getPanel();
	}

	public JPanel getDisplayPanel() {
		return getPanel();
	}

	public JPanel getView() {
		return getPanel();
	}

	public FilteredTreeNode getNode() {
		return node;
	}

	public FilteredTreeNode getTreeNode() {
		return node;
	}

	public FilteredTreeNode getCurrentNode() {
		return node;
	}

	public FilteredTreeNode getSelectedNode() {
		return node;
	}

	public FilteredTreeNode getSelectedTreeNode() {
		return node;
	}

	/** Node of the screen; callers read its user object. */
	public FilteredTreeNode getParentPanel() {
		return node;
	}

	/** Node of the screen, given to the screens opened from it. */
	public FilteredTreeNode getParentComponent() {
		return node;
	}

	/** Screen this one was opened from. */
	public BasePanel2 getPanel2() {
		return context;
	}

	public BasePanel2 getContext() {
		return context;
	}

	/** Cancel button of the screen's ControlBar; subclasses override this or onCancel. */
	public void cancel() {
		onCancel();
	}

	/** Submit button of the screen's ControlBar; subclasses override this or onSubmit. */
	public void submit() {
		onSubmit();
	}

	public void onCancel() {
	}

	public void onSubmit() {
	}

	/**
	 * Empties the screen when it is left. The names below call one another in this order, so an
	 * override of any of them is reached from the ones before it: release, dispose,
	 * disposeComponents, clearComponents.
	 */
	public void release() {
		dispose();
	}

	public void dispose() {
		disposeComponents();
	}

	public void disposeComponents() {
		clearComponents();
	}

	public void clearComponents() {
		JPanel p = getPanel();
		if (p != null) {
			p.removeAll();
		}
	}

	/** Shows the current data again; the screens that load data override it. */
	public void refresh() {
		JPanel p = getPanel();
		if (p != null) {
			p.revalidate();
			p.repaint();
		}
	}

	public void refresh(boolean full) {
		refresh();
	}

	public void refreshAttachments() {
		refresh();
	}

	/** Open, update, hide, contact and exit buttons of the ControlBar; the screens that show them override these. */
	public void open() {
	}

	public void update() {
	}

	public void hidePanel() {
		JPanel p = getPanel();
		if (p != null) {
			p.setVisible(false);
		}
	}

	public void sendMeInformation() {
	}

	public void exit() {
		dispose();
	}

	/**
	 * Actions of a screen's toolbar and dialogs (saved searches, filters, imports...), overridden by
	 * the screens that offer them; a screen without them does nothing.
	 */
	public void reset() {
	}

	public void clear() {
		clearComponents();
	}

	public void clearPanels() {
		clearComponents();
	}

	public void close() {
		dispose();
	}

	public void openConfig() {
	}

	public void saveConfig() {
	}

	public void saveAsConfig() {
	}

	public void renameConfig() {
	}

	public void deleteConfig() {
	}

	public void newSearch() {
	}

	public void openSearch() {
	}

	public void saveSearch() {
	}

	public void saveSearchAs() {
	}

	public void renameSearch() {
	}

	public void deleteSearch() {
	}

	public void resetFilter() {
	}

	public void openFilter() {
	}

	public void saveFilter() {
	}

	public void saveAsFilter() {
	}

	public void renameFilter() {
	}

	public void deleteFilter() {
	}

	public void setSearchExists(boolean exists) {
	}

	public void setFilterContent(String content) {
	}

	public void setFilterId(String id) {
	}

	public void setFilterName(String name) {
	}

	public void setEditable(boolean editable) {
	}

	public void openImportFile() {
	}

	public void setSaved(boolean saved) {
	}

	public void setSearchContent(String content) {
	}

	public void setSearchId(String id) {
	}

	public void setSearchName(String name) {
	}

	public void setCustomName(String name) {
	}

	/** Tree node of the filter applied to the screen's tree, if it has one. */
	public FilteredTreeNode getFilterNode() {
		return null;
	}

	public void setFilterNode(FilteredTreeNode filterNode) {
	}

	/** A report's text with the screen's tokens replaced; a screen without tokens keeps it. */
	public String replaceTokens(String report) {
		return report;
	}

	/** Files (charts, graphs) the screen adds to a report written in directory; none by default. */
	public Vector collectChartFiles(String directory) {
		return new Vector();
	}

	public Vector getVelocityGraphFiles(String directory) {
		return collectChartFiles(directory);
	}

	/** Items of the given categories listed in a report; none by default. */
	public Vector getItems(String categories) {
		return new Vector();
	}

	/** Events of the controls a screen listens to (FilterBuilder's check boxes and fields); the screens that listen override these. */
	public void actionPerformed(ActionEvent e) {
	}

	public void itemStateChanged(ItemEvent e) {
	}

	public void focusGained(FocusEvent e) {
	}

	public void focusLost(FocusEvent e) {
	}

	/** This screen, as the parent of the dialogs opened from it (AbsenceEditPanel). */
	public BasePanel2 getOwnerWindow() {
		return this;
	}
}
