package unnamed;

/** Owner of the tree wrapper SelectionTreePanel and SubPanelHolder: OwnerPanel under another name. */
public interface ModelHost extends OwnerPanel {}
