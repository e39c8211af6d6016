/*
 * Edits the text of one tree step created with type 18: built without a value it adds a step,
 * built with a value it edits the current one. The text area feeds a suggestion listener backed by
 * the shared recent-values list, and pressing Enter submits instead of breaking the line. Submit
 * rejects empty text, goes back one screen, changes the tree, remembers the text as a recent value
 * and refreshes. It then tries to commit the procedure panel and record an event, and any
 * exception in that last part is ignored.
 */
package unnamed;

import com.zenrano.xcommon.utils.CCalendarUtils;
import com.zenrano.xcommon.utils.CTextUtils;
import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.text.Document;

public class ParameterEditPanel extends BaseEditorPanel implements KeyListener
{

	private final JTextArea textArea;
	protected SuggestionListener documentListener;
	protected Document document;

	public ParameterEditPanel(TreeBuilder editor)
	{
		this(editor, null);
	}

	/**
	 * A null value selects mode 1 (add) and leaves the text area empty; any other value, even an
	 * empty string, selects mode 2 (edit) and pre-fills the area with it.
	 */
	public ParameterEditPanel(TreeBuilder editor, String value)
	{
		this.editor = editor;
		if (value == null)
		{
			mode = 1;
			CTraceUtils.trace((short) 3, true, "[panel ed. para]  ", "adding parameter...");
		} else
		{
			mode = 2;
			CTraceUtils.trace((short) 3, true, "[panel ed. para]  ", (new StringBuilder()).append("editing parameter").append(value).append("...").toString());
		}
		contentPanel = new JPanel();
		contentPanel.setLayout(new BorderLayout());
		contentPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		// Binds Up and Down to the action key none for focus anywhere inside the panel, replacing
		// whatever this input map held for those keys.
		javax.swing.InputMap inputMap = contentPanel.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), "none");
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), "none");
		HeaderPanel header = new HeaderPanel(AppConfig.terms.getTerm("element.Parameter"));
		buttonBar = new ControlBar(1L + 2L + 0L, this);
		textArea = new JTextArea(4, 60);
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		if (value != null)
			textArea.setText(value);
		JScrollPane scrollPane = new JScrollPane(textArea);
		textArea.setForeground(COLOR_USER_INPUT_READWRITE_FG);
		textArea.setMinimumSize(new Dimension(200, 17));
		textArea.setMaximumSize(new Dimension(9999, 17));
		textArea.setInputVerifier(new PanelInputVerifier(contentPanel));
		textArea.addKeyListener(this);
		// The listener watches this area's document and is given the same recent-values vector
		// that submit appends to.
		documentListener = new SuggestionListener((short) 18, AppConfig.getRecentValues(), textArea);
		document = textArea.getDocument();
		document.addDocumentListener(documentListener);
		textArea.setVisible(true);
		textArea.setToolTipText(AppConfig.terms.getTerm("tooltip.search_for_a_node"));
		contentPanel.add(header.getPanel(), "North");
		contentPanel.add(scrollPane, "Center");
		contentPanel.add(buttonBar.getButtonPanel(), "South");
	}

	@Override
	public void cancel()
	{
		CTraceUtils.trace((short) 3, true, "[panel ed. para]  ", "canceling...");
		Navigator.back();
	}

	@Override
	public void submit()
	{
		CTraceUtils.trace((short) 3, true, "[panel ed. para]  ", "submitting...");
		// Only an empty string is rejected; text made only of spaces passes.
		if (textArea.getText().length() == 0)
		{
			CUtils.showErrorMessage(contentPanel, AppConfig.terms.getTerm("error.title.Invalid_description"), AppConfig.terms.getTerm("error.content.Empty_description"), AppConfig.terms.getTerm("error.resolution.Set_valid_string"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		// Navigation goes back before the tree is changed, so the check above is the last point at
		// which this screen stays open.
		Navigator.back();
		String text = textArea.getText();
		if (mode == 1)
		{
			// The current node is captured before addNode, which receives the current node again
			// as its anchor; the captured node is then removed and later passed to the refresh.
			FilteredTreeNode oldNode = editor.getCurrentNode();
			FilteredTreeNode newNode = new FilteredTreeNode();
			newNode.setUserObject(new StepTreeNodeData((short) 18, text));
			editor.addNode(newNode, editor.getCurrentNode());
			editor.removeNode(oldNode);
			Vector items = AppConfig.getRecentValues();
			// contains uses equals, so a text differing only in case, e.g. "Foo" after "foo", is
			// still added.
			if (items.contains(text) == false)
				items.add(text);
			TreeRefresher.refresh(editor, oldNode);
		} else
		{
			FilteredTreeNode currentNode = editor.getCurrentNode();
			((StepTreeNodeData) currentNode.getUserObject()).setText(text);
			editor.refresh();
			Vector items = AppConfig.getRecentValues();
			if (items.contains(text) == false)
				items.add(text);
			TreeRefresher.refresh(editor, currentNode);
		}
		// The editor must be a TestPlanTree whose parent is a TestcaseProcedurePanel. Any
		// exception here, including a failed cast, is swallowed, so the tree change stands while
		// the steps after the failing one are skipped.
		try
		{
			TestcaseProcedurePanel procedurePanel = (TestcaseProcedurePanel) ((TestPlanTree) editor).getParent();
			procedurePanel.commitChanges();
			int nodeId = ((NodeData) procedurePanel.getPanel2().getSelectedNode().getUserObject()).getId();
			java.util.Calendar calendar = java.util.Calendar.getInstance();
			String objectId = (new StringBuilder()).append("").append(nodeId).toString();
			String timestamp = CCalendarUtils.calendarToString(calendar);
			// The event stores the selected node's id and the user id as strings, the current
			// time, and at most the first 255 characters of the text.
			DaoRegistry.getUserGroupDao().recordEvent("7", objectId, timestamp, (new StringBuilder()).append("").append(AppConfig.userId).toString(), "54", CTextUtils.left(text, 255));
		}
		catch (Exception e)
		{
		}
	}

	@Override
	public void keyPressed(KeyEvent e)
	{
		// keep Enter from inserting a line break; keyTyped submits
		if (e.getKeyCode() == KeyEvent.VK_ENTER)
			e.consume();
	}

	@Override
	public void keyReleased(KeyEvent e)
	{
	}

	@Override
	public void keyTyped(KeyEvent e)
	{
		if (e.getKeyChar() == '\n')
			submit();
	}

}
