package unnamed;

/** Owner of the tree wrapper SelectedNodesPanel: OwnerPanel under another name. */
public interface TreeHost extends OwnerPanel {}
