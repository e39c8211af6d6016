package unnamed;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Renderer of the operand and value lists of the expression editor: each item's text.
 */
public class ExprItemRenderer extends DefaultListCellRenderer {
    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean hasFocus) {
        return super.getListCellRendererComponent(list, value == null ? "" : value.toString(), index, isSelected, hasFocus);
    }
}
