package unnamed;

import javax.swing.JPanel;

/**
 * Procedure editor of a test case whose editor type is 2: it edits the procedure with the same
 * editor as type 1 (TestcaseProcedurePanel), which is looked up by name because that first-commit
 * class may still be left out of the build.
 */
public class HistoryPanel extends AbstractDispPanel implements ShowOnlySelectedListener {
	private final ShowOnlySelectedListener editor;
	private final String content;

	public HistoryPanel(BasePanel2 parent, String xmlSource) {
		super(parent);
		try {
			editor = (ShowOnlySelectedListener) Class.forName("unnamed.TestcaseProcedurePanel").getConstructor(BasePanel2.class, String.class)
					.newInstance(parent, xmlSource);
		} catch (Exception e) {
			throw new IllegalStateException("procedure editor unavailable: " + e, e);
		}
		panel = editor.getPanel();
		content = xmlSource;
	}

	/** The grid procedure as stored: the tree editor cannot read it back. */
	public String getContent() {
		return content;
	}
}
