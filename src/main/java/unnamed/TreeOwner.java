package unnamed;

/** Owner of the tree wrapper AutoExpandTreeOwner: OwnerPanel under another name. */
public interface TreeOwner extends OwnerPanel {}
