package unnamed;

/**
 * View that hosts a tree and can filter it to show only selected nodes.
 */
public interface SelectionOnlyView {
    /** Returns tree view.
    * @return tree view
    */
    public TreeBuilder getTreeView();

    /** * Returns showOnlySelected state
    * @return showOnlySelected attribute state
    */
    public boolean isShowingOnlySelected();

    /** Sets showOnlySelected state
    * @param showingOnly new attribute state
    */
    public void setShowingOnlySelected(boolean showingOnly);
}
