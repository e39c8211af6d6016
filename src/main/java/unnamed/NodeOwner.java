package unnamed;

/** Owner of the tree wrapper NodeListPanel: OwnerPanel under another name. */
public interface NodeOwner extends OwnerPanel {}
