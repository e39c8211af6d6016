package unnamed;

/** Owner of the tree wrapper XmlTreeViewHolder: OwnerPanel under another name. */
public interface XmlTreeHost extends OwnerPanel {}
