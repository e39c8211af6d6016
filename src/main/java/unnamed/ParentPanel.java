package unnamed;

/** Owner of the tree wrapper SessionTreeHolder: OwnerPanel under another name. */
public interface ParentPanel extends OwnerPanel {}
