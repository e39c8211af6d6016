package unnamed;

import javax.swing.Icon;

/**
 * Label drawn for one node of the user tree.
 */
public class TreeItemObject extends RenderedLabel {
    public TreeItemObject(String text, short treeKind, String key, Icon icon, boolean bold) {
        super(text, treeKind, key, icon, bold);
    }
}
