/*
 * Holds a file or directory path in a text field beside a "..." button. The button opens a file
 * chooser at the typed path and writes the chosen absolute path back into the field. When
 * read-only, both the field and the button are inert from the start, and setEnabledState later
 * turns both on or off together.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** Item of type "file_browser": a file path, typed or picked with a file chooser. */
public class FileBrowserFormItem extends BaseFormField implements ActionListener {
	private final JPanel panel = new JPanel(new BorderLayout(4, 0));
	private final JTextField pathField;
	private final JButton browseButton = new JButton("...");
	/**
	 * Fixed at construction; it decides between FILES_ONLY and DIRECTORIES_ONLY for every chooser
	 * the button opens.
	 */
	private final boolean filesOnly;

	/** @param filesOnly true to pick files, false to pick directories */
	public FileBrowserFormItem(String value, boolean readOnly, boolean filesOnly) {
		this.filesOnly = filesOnly;
		pathField = new JTextField(value == null ? "" : value, 30);
		pathField.setEditable(!readOnly);
		browseButton.setEnabled(!readOnly);
		browseButton.addActionListener(this);
		panel.add(pathField, BorderLayout.CENTER);
		panel.add(browseButton, BorderLayout.EAST);
	}

	public void actionPerformed(ActionEvent e) {
		// The chooser starts at whatever path is typed, so browsing again begins from the last
		// pick.
		JFileChooser chooser = new JFileChooser(pathField.getText());
		chooser.setFileSelectionMode(filesOnly ? JFileChooser.FILES_ONLY : JFileChooser.DIRECTORIES_ONLY);
		// If the chooser is cancelled or closed, the typed path is left unchanged.
		if (chooser.showOpenDialog(panel) == JFileChooser.APPROVE_OPTION) {
			pathField.setText(chooser.getSelectedFile().getAbsolutePath());
		}
	}

	@Override
	public JComponent getComponent() {
		return panel;
	}

	@Override
	public String getStringValue() {
		return pathField.getText();
	}

	@Override
	public void setStringValue(String value) {
		pathField.setText(value);
	}

	@Override
	void setEnabledState(boolean iEnabled) {
		enabled = iEnabled;
		pathField.setEnabled(iEnabled);
		browseButton.setEnabled(iEnabled);
	}
}
