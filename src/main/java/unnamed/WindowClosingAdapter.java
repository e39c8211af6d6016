/*
 * Calls close on the given SettingsScreen when its window is being closed, from windowClosing.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Window closing event handler
 */
class WindowClosingAdapter
        extends WindowAdapter {
    final SettingsScreen adaptee;

    /**
     * Constructor
     */
    WindowClosingAdapter(SettingsScreen adaptee_) {
        adaptee = adaptee_;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        adaptee.close();
    }
}
