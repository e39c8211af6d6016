package unnamed;

/** Owner of the tree wrapper SelectedNodesTreeOwner: OwnerPanel under another name. */
public interface SelectionOwner extends OwnerPanel {}
