package unnamed;

import javax.swing.JPanel;

/** Editor of a test case procedure: its panel and the procedure it holds (XML text). */
public interface ShowOnlySelectedListener {
	JPanel getPanel();

	String getContent();
}
