/*
 * A Swing action that carries a name, icon, tooltip and mnemonic. Each invocation ignores the
 * event and calls GuiController.runAction.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

class ActionWithTooltip extends AbstractAction {
    final ActionHost owner;

    public ActionWithTooltip(ActionHost owner,
                             String name,
                             ImageIcon icon,
                             String tooltip,
                             Integer mnemonic) {
        super(name, icon);
        this.owner = owner;
        // Swing buttons read SHORT_DESCRIPTION as their tooltip text, and they read MNEMONIC_KEY
        // as the keyboard mnemonic key code.
        putValue(Action.SHORT_DESCRIPTION, tooltip);
        putValue(Action.MNEMONIC_KEY, mnemonic);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        GuiController.runAction();
    }
}
