package unnamed;

import java.util.Vector;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Completes the text typed in a test plan editor (step 16, parameter 18, check 20) with the first
 * known text of the list that starts with it: the rest of the suggestion is added and selected,
 * so typing on replaces it.
 */
public class SuggestionListener implements DocumentListener {

	private final short nodeType;
	private final Vector suggestions;
	private final JTextArea textArea;
	private boolean completing;

	public SuggestionListener(short nodeType, Vector suggestions, JTextArea textArea) {
		this.nodeType = nodeType;
		this.suggestions = suggestions;
		this.textArea = textArea;
	}

	public short getNodeType() {
		return nodeType;
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		// only text typed at the end is completed
		if (completing || suggestions == null || e.getOffset() + e.getLength() != e.getDocument().getLength()) {
			return;
		}
		final String typed = textArea.getText();
		if (typed.length() == 0) {
			return;
		}
		for (int i = 0; i < suggestions.size(); i++) {
			final String suggestion = String.valueOf(suggestions.get(i));
			if (suggestion.length() > typed.length() && suggestion.startsWith(typed)) {
				// the document may not be changed from inside its own notification
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						if (!typed.equals(textArea.getText())) {
							return;
						}
						completing = true;
						try {
							textArea.append(suggestion.substring(typed.length()));
							textArea.select(typed.length(), suggestion.length());
						} finally {
							completing = false;
						}
					}
				});
				return;
			}
		}
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
	}
}
