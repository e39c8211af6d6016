package unnamed;

/** Owner of the tree wrapper TreeViewHolder2: OwnerPanel under another name. */
public interface SelectionHost extends OwnerPanel {}
