package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the main window saves its place and size into xstudio.conf and ends the program.
 */
public class WindowCloseAdapter extends WindowAdapter {

	@Override
	public void windowClosing(WindowEvent e) {
		Navigator.exitApplication();
	}
}
