package unnamed;

/** Owner of the tree wrapper NodeAttachPanel (its owner and its target): OwnerPanel under another name. */
public interface AttachOwner extends OwnerPanel {}
