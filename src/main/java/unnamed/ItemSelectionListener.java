/*
 * Turns a combo box choice into a selection: the chosen index picks the matching item from the
 * selector's list, which is stored as the current item and then passed to select.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

public class ItemSelectionListener  implements ActionListener {

    final ItemSelector selector;

    /** Creates a new instance of ItemSelectionListener */
    public ItemSelectionListener(ItemSelector selector) {
        this.selector = selector;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
       JComboBox jcb = (JComboBox) e.getSource();

        int pos = jcb.getSelectedIndex();

        // Relies on the combo box entries being in the same order as selector.items.
        selector.selectedItem = (SelectableItem)selector.items.get(pos);

        selector.select(selector.selectedItem);
    }

}
