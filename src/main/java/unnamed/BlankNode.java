package unnamed;

import javax.swing.JCheckBox;
import javax.swing.SwingConstants;

/**
 * Check box with three states, as the tree nodes have them: 1 unchecked, 2 checked, 3 partly
 * checked (shown checked and greyed).
 */
public class BlankNode extends JCheckBox {

    private short checkState;

    public BlankNode(String text, short checkState) {
        super(text);
        setHorizontalAlignment(SwingConstants.CENTER);
        setOpaque(true);
        setCheckState(checkState);
    }

    public void setCheckState(short checkState) {
        this.checkState = checkState;
        setSelected(checkState != 1);
        setEnabled(checkState != 3);
    }

    public short getCheckState() {
        return checkState;
    }

    public void setChecked(boolean checked) {
        setCheckState(checked ? (short) 2 : (short) 1);
    }

    @Override
    public String toString() {
        return getText();
    }
}
