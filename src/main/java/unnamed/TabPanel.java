package unnamed;

import javax.swing.JPanel;

/** A sub-panel shown as a tab. */
public interface TabPanel {
	JPanel getPanel();
}
