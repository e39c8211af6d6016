package unnamed;

import com.zenrano.xcommon.utils.CCalendarUtils;
import com.zenrano.xcommon.utils.CTextUtils;
import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.text.Document;

/**
 * Used to edit or create a check.
 * <br><br>
 * Execution type can be:
 * <ul>
 * <li><i>1</i>: used to create a new Check node as a descendant of a 
 * given node</li>
 * <li><i>2</i>: used to edit an already existing check node</li>
 * </ul>
 *
 * @see unnamed.BaseEditorPanel
 */
public class CheckEditorPanel extends BaseEditorPanel implements KeyListener {

	/** the text area */
	private final JTextArea textArea;
	
	/** a suggestion listener shared by all textfields */
	protected SuggestionListener suggestionListener;

	/** a document object shared by all textfields */
	protected Document document;
	
	/** 
	 * Constructor for <code>CheckEditorPanel</code>. Called when a user wants
	 * to add a new Check step.
	 *
	 * @param treeBuilder A reference to the testplan tree
	 */
	public CheckEditorPanel (TreeBuilder treeBuilder) 
	{
		// A null text selects create mode.
		this(treeBuilder, null);
	}
	
	/** 
	 * Constructor for <code>CheckEditorPanel</code>. Called when a user wants to edit a Step tree node.
	 *
	 * @param treeBuilder A reference to the testplan tree
	 * @param checkText A text representation of the node description
	 */
	public CheckEditorPanel (TreeBuilder treeBuilder, String checkText) 
	{
		// save the tree builder
		tree = treeBuilder;

		// find the execution mode
		if (checkText == null) {
			// 1 adds a new check under the selected node; 2 edits the selected node's text.
			executionType = 1;
			CTraceUtils.trace((short) 3, true, "[panel ed. chck]  ", "adding check..."); 
		}
		else {
			executionType = 2;
			CTraceUtils.trace((short) 3, true, "[panel ed. chck]  ", "editing check" + checkText + "..."); 
		}

		// build the editor panel
		mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());
		mainPanel.setBorder(BorderFactory.createEmptyBorder(2,2,2,2));

		// disable up/down keypress events in the form
		InputMap im = mainPanel.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), "none");
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), "none");

		// build the header and the button bar
		HeaderPanel header = new HeaderPanel(AppConfig.language.getTerm("element.Check"));
		controlBar = new ControlBar(0L + 1L + 2L, this);

		// create the text area
		textArea = new JTextArea(4, 60);
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		if (checkText != null) {
			textArea.setText(checkText);
		}
		
		JScrollPane scrollPane = new JScrollPane(textArea);
		textArea.setForeground(COLOR_USER_INPUT_READWRITE_FG);
		textArea.setMinimumSize(new Dimension(200, 17));
		textArea.setMaximumSize(new Dimension(9999, 17));
		textArea.setInputVerifier(new PanelInputVerifier(mainPanel));
		textArea.addKeyListener(this);

		// build a suggestion listener
		suggestionListener = new SuggestionListener((short) 20, AppConfig.getCheckSuggestions(), textArea);
		document = textArea.getDocument();
		// set the listener
		document.addDocumentListener(suggestionListener);
		
		// show the text field
		textArea.setVisible(true);

		// set this field tooltip
		textArea.setToolTipText(AppConfig.language.getTerm("tooltip.search_for_a_node"));
		
		// assemble all this
		mainPanel.add(header.getPanel(), BorderLayout.NORTH);
		mainPanel.add(scrollPane, BorderLayout.CENTER);
		mainPanel.add(controlBar.getPanel(), BorderLayout.SOUTH);
	}

	/** Cancel modification and go back to the node panel. */
	@Override
	public void cancel() {
		CTraceUtils.trace((short) 3, true, "[panel ed. chck]  ", "canceling...");		
		Navigator.ungrabControl();
	}

	/** 
	 * Either create or edit the Check step.
	 */
	@Override
	public void submit() {
		CTraceUtils.trace((short) 3, true, "[panel ed. chck]  ", "submitting...");
		// check if the name is valid
		if (textArea.getText().length() == 0) {
			CUtils.showErrorMessage(
					mainPanel, AppConfig.language.getTerm("error.title.Invalid_description"),
					AppConfig.language.getTerm("error.content.Empty_description"), 
					AppConfig.language.getTerm("error.resolution.Set_valid_string"), 
					JOptionPane.ERROR_MESSAGE
			);
			return;
		}

		// ungrab control
		Navigator.ungrabControl();
		
		String stepName = textArea.getText();
		// In create mode the new node becomes a child of the selected node, not a sibling. That
		// parent is then reloaded.
		if (executionType == 1) {
			// create a StepTreeNodeData datastructure and a FilteredTreeNode to hold it
			FilteredTreeNode oldParentNode = tree.getSelectedNode();
			FilteredTreeNode newNode = new FilteredTreeNode();
			newNode.setUserObject(new StepTreeNodeData((short) 20, stepName));
			// add the Node as Child to the current Node, and not as a sibling
			tree.addChild(newNode, tree.getSelectedNode());
			tree.reloadNode(oldParentNode);
			// update the suggestion list
			Vector suggestions = AppConfig.getCheckSuggestions();
			// Added only if absent, so repeated texts do not duplicate suggestions.
			if (!suggestions.contains(stepName)) {
				suggestions.add(stepName);
			}
			// redisplay the select node
			TreeRefresher.redisplay(tree, oldParentNode);
		}
		else {
			// get the currently selected node
			FilteredTreeNode currentNode = tree.getSelectedNode();
			// update the currently selected node instead
			((StepTreeNodeData)currentNode.getUserObject()).setStepText(stepName);
			tree.refreshTree();
			// update the suggestion list
			Vector suggestions = AppConfig.getCheckSuggestions();
			if (!suggestions.contains(stepName)) {
				suggestions.add(stepName);
			}
			// redisplay the select node
			TreeRefresher.redisplay(tree, currentNode);
		}
		
		// add a log entry
		try {
			// get the panel
			TestcaseProcedurePanel parentPanel = (TestcaseProcedurePanel) ((TestPlanTree) tree).getParent();
			// submit this form
			parentPanel.submit();
			
			// get the testcase id in the edit tab panel
			int testcaseId = ((NodeData) parentPanel.getPanel2().getNode().getUserObject()).getId();
			// get the current date
			Calendar currentCalendar = Calendar.getInstance();
			// The step text is cut to 255 characters for the log entry.
			DaoRegistry.getUserGroupDao().addLogEntry("7","" + testcaseId, CCalendarUtils.calendarToString(currentCalendar), "" + AppConfig.userId, "51", CTextUtils.left(stepName, 255));
		}
		catch (Exception e) {
		}
	}

	/**
	 * Capture the keypress event.
	 * @param e the java.awt.event.KeyEvent object
	 */
	@Override
	public void keyPressed(KeyEvent e) {
		// keep Enter from inserting a line break; keyTyped submits
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			e.consume();
		}
	}

	/**
	 * Capture the keyrelease event.
	 * @param e the java.awt.event.KeyEvent object
	 */
	@Override
	public void keyReleased(KeyEvent e) {
	}

	/**
	 * Capture the enter keypress event.
	 * @param e the java.awt.event.KeyEvent object
	 */
	@Override
	public void keyTyped(KeyEvent e) {
		// Enter submits the check.
		if (e.getKeyChar()=='\n') {
			submit();
		}
	}
}
