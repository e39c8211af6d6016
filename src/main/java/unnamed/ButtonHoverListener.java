package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JButton;

/** Shows the focus icon of a button while the mouse is over it, and its normal icon otherwise. */
public class ButtonHoverListener extends MouseAdapter {
    private final JButton button;
    private final Icon normalIcon;
    private final Icon hoverIcon;

    public ButtonHoverListener(JButton button, Icon normalIcon, Icon hoverIcon) {
        this.button = button;
        this.normalIcon = normalIcon;
        this.hoverIcon = hoverIcon;
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        if (hoverIcon != null && button.isEnabled()) button.setIcon(hoverIcon);
    }

    @Override
    public void mouseExited(MouseEvent e) {
        if (normalIcon != null) button.setIcon(normalIcon);
    }
}
