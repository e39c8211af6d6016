/*
 * Contract for a test plan view: its tree, panel and selected node, plus setters for title,
 * description and submit state.
 */
package unnamed;

import java.awt.Component;

public interface TestPlanView extends SelectionOnlyView {
    @Override
    TreeBuilder getTreeView();
    FilteredTreeNode getSelectedNode();
    Component getPanel();
    void setSelectedNode(FilteredTreeNode newSelection);
    void setTitle(String aString);
    void setDescription(String aString);
    void setSubmitEnabled(boolean isEnabled);
}
