package unnamed;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/** About box tab listing the third-party libraries the program uses, one per line. */
public class LibrariesPanel extends JPanel {
	public LibrariesPanel(Vector libraries) {
		super(new BorderLayout());
		add(new JScrollPane(new JList(libraries == null ? new Vector() : libraries)), BorderLayout.CENTER);
	}
}
