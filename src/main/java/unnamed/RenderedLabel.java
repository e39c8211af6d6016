package unnamed;

import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * Label drawn for one tree node: its text, the kind of tree it belongs to and the node's key.
 */
public class RenderedLabel extends JLabel {

    private final short treeKind;
    private final String key;

    public RenderedLabel(String text, short treeKind, String key, Icon icon, boolean bold) {
        super(text, icon, LEADING);
        this.treeKind = treeKind;
        this.key = key;
        if (bold) {
            setFont(getFont().deriveFont(Font.BOLD));
        }
    }

    public short getTreeKind() {
        return treeKind;
    }

    /** Key of the node drawn (NodeData.buildKey). */
    public String getKey() {
        return key;
    }
}
