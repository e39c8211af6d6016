/*
 * Edits a test case's procedure as a tree of steps, parameters, checks and operators, and saves it
 * as a new procedure revision. The constructor parses the procedure XML, builds a TestPlanTree
 * from it and lays out editor-type radio buttons, a licence or implementation notice and a control
 * bar. submit and the grid radio both validate the tree, serialize it and call saveCase. saveCase
 * inserts the procedure, links it to the case, records history and refreshes the owning
 * ItemDetailsPanel4. The public add, edit, delete and move methods act on the tree's selected node
 * and open modal editor dialogs where text is needed.
 */
package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.IConstantsStyle;
import com.zenrano.xcommon.utils.CCalendarUtils;
import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TestcaseProcedurePanel extends AbstractDispPanel
	implements PanelActions, ActionListener, SelectionOnlyView, ShowOnlySelectedListener
{
	protected TestPlanTree editor;
	private final JRadioButton treeRadio;
	private final JRadioButton gridRadio;
	
	/**
	 * Only read and written through the SelectionOnlyView getter and setter; nothing in this class
	 * filters by it.
	 */
	private boolean showOnlySelected = false;
	/**
	 * Set in the constructor when the case's validation status is "1"; it decides whether the
	 * warning label can be shown.
	 */
	private boolean alreadyImplemented = false;
	
	private final String
		xmlContent;
	/**
	 * Procedure text handed to saveCase: tree XML after submit, grid content after switching to
	 * the grid editor.
	 */
	private String
		content;
	
	/**
	 * Id of the test case, read from the parent's tree node; saveCase uses it for the release
	 * count, the link and the history entry.
	 */
	int caseId = -1;
	
	// 1 = tree editor, 2 = grid editor
	short editorType = 1;
	//--------------------------------------------------------------------------
	public TestcaseProcedurePanel(BasePanel2 parent, String xmlSource)
	{
		this(parent, xmlSource, true);
	}
	
	public TestcaseProcedurePanel(BasePanel2 parent, String xmlSource, boolean showMenus)	
	{
		super(parent);
		
		CTraceUtils.trace((short)3,
			true,
			"[disp case tp  ]  ",
			"disp panel list constructed");
		
		// The first argument is true when the grid editor feature is not licensed; the panel is
		// added to the layout only when it reports being displayed.
		CheckBoxPanel checkBoxPanel = new CheckBoxPanel( 
			AppConfig.licensedFeatures.get("TESTCASE_PROCEDURE_GRID_EDITOR") == null, 
			AppConfig.translator.getTerm("ads.info.testcase_procedure_grid_editor", AppConfig.adsInfoParameter));
		
		xmlContent = xmlSource;
		
		Node root = CXmlDocumentFactory
			.createXMLDoc(xmlSource)
			.getFirstChild();
		
		caseId = ((NodeData)parent.getTreeNode().getUserObject()).getId();
		
		//------
		ButtonGroup bgEditorType = new ButtonGroup();
		
		treeRadio = new JRadioButton(AppConfig.translator.getTerm("label.Tree_editor_type"));
		treeRadio.setEnabled(true);
		treeRadio.setSelected(true);
		treeRadio.addActionListener(this);
		bgEditorType.add(treeRadio);
		
		gridRadio = new JRadioButton(AppConfig.translator.getTerm("label.Grid_editor_type"));
		// The grid option can be chosen only when its licensed feature is present; the tree option
		// is always enabled and starts selected.
		gridRadio.setEnabled(AppConfig.licensedFeatures.get("TESTCASE_PROCEDURE_GRID_EDITOR") != null);
		gridRadio.setSelected(false);
		gridRadio.addActionListener(this);
		bgEditorType.add(gridRadio);
		
		JPanel panEditorType = new JPanel(new GridLayout(1,2));
		panEditorType.setBorder(BorderFactory.createTitledBorder(" "+AppConfig.translator.getTerm("label.Editor_type")+" "));
		panEditorType.add(treeRadio);
		panEditorType.add(gridRadio);
		
		//------
		JLabel warningLabel = null;
		String validationStatus = DaoRegistry.getUserDao().getValidationStatus(caseId+"");
		
		// The comparison ignores case; any status other than "1" leaves the panel without a
		// warning.
		if (validationStatus.equalsIgnoreCase("1"))
		{
			alreadyImplemented = true;

			warningLabel = new JLabel ("<html><body>"+
				AppConfig.translator.getTerm("warning.content.Testcase_already_implemented")+
				"</body></html>");	
			warningLabel.setForeground(IConstantsStyle.COLOR_DARK_RED);
		}
		
		//------
		JPanel northPanel = new JPanel(new FlowLayout());
		northPanel.setBorder(BorderFactory.createEmptyBorder());
		northPanel.add(panEditorType);
		northPanel.add(Box.createRigidArea(new Dimension(5,1)));
		
		// The licence notice takes the place of the implemented warning: while the notice is
		// displayed, the warning is not added even for an implemented case.
		if (checkBoxPanel.isDisplayed())
		{
			northPanel.add(checkBoxPanel.getPanel());
		}
		else
		{
			if (alreadyImplemented)
			{
				northPanel.add(warningLabel);
			}
		}
		
		JPanel totalNorthPanel = new JPanel(new BorderLayout());
		totalNorthPanel.setBorder(BorderFactory.createEmptyBorder());
		totalNorthPanel.add(northPanel, BorderLayout.WEST);
		
		//------
		final ControlBar controlBar = new ControlBar( 
			0L + 1L + 2L, 
			this);

		editor = new TestPlanTree(this);
		
		// Ability 633 selects the tree build mode (0 with it, 1 without) and also decides whether
		// the control bar is added below.
		if (AppConfig.hasAbility(633))
		{
			editor.buildTree ((short)0, root);
		}
		else
		{
			editor.buildTree ((short)1, root);
		}

		editor.refreshView();
		
		JPanel editorPanel = editor.getPanel();
		editorPanel.setBorder(AppConfig.panelBorder);
		//------
		panel = new JPanel (new BorderLayout());
		
		// With showMenus false, neither the editor-type bar nor the control bar is added, leaving
		// only the tree.
		if (showMenus)
		{
			panel.add(totalNorthPanel, BorderLayout.NORTH);
		}
		
		panel.add(editorPanel, BorderLayout.CENTER);
		
		if (AppConfig.hasAbility(633)
			&& showMenus)
		{
			panel.add(controlBar.getPanel(), BorderLayout.SOUTH);
		}
	}
	//--------------------------------------------------------------------------
	@Override
	public String getContent()
	{
		FilteredTreeNode rootNode = editor.getRootNode();
		
		// An invalid tree yields the empty grid content instead of partial XML.
		if (editor.validateTree(rootNode))
		{
			return editor.toTestPlanXml();
		}
		else
		{
			return FilterNodeFactory.emptyGrid();
		}
	}
	//--------------------------------------------------------------------------
	// converts the tree procedure XML into the grid editor content
	private String buildHtml(String xml)
	{
		// Each step becomes one grid row. The step cell holds the step description followed by its
		// parameter descriptions, and the check cell holds its check descriptions, one per line.
		// For a step "Open app" with parameters "user" and "pwd", the step text is "Open
		// app\nuser\npwd"; without parameters no newline is added.
		Node root = CXmlDocumentFactory
			.createXMLDoc(xml)
			.getFirstChild();
		
		StringBuffer html = new StringBuffer();
		
		html.append(FilterNodeFactory.gridHeader());

		// Only steps that are direct children of the root are taken; parameters and checks are
		// searched at any depth below each step through .//.
		NodeList stepNodes = CXmlDocumentFactory.getNodeObjListFromXPath(root, "object[@type='step']");
		
		for (int j = 0; j < stepNodes.getLength(); j++)
		{
			Node step = stepNodes.item(j);
			StringBuffer stepTextBuf = new StringBuffer();
			// getNamedItem returns null when the attribute is absent, so every step, parameter and
			// check element needs a description attribute.
			Node nmItem = step.getAttributes().getNamedItem("description");
			stepTextBuf.append(nmItem.getNodeValue());
			
			NodeList paramNodes = CXmlDocumentFactory.getNodeObjListFromXPath(step, ".//object[@type='parameter']");
			
			if (paramNodes.getLength() > 0)
			{
				stepTextBuf.append("\n");
			}
			
			for (int i = 0; i < paramNodes.getLength(); i++)
			{
				Node param = paramNodes.item(i);
				nmItem = param.getAttributes().getNamedItem("description");
				
				stepTextBuf.append(nmItem.getNodeValue());
				
				if (i < paramNodes.getLength()-1)
				{
					stepTextBuf.append("\n");
				}
			}
			
			html.append(FilterNodeFactory.stepCell(stepTextBuf.toString()));
			
			NodeList checkNodes = CXmlDocumentFactory.getNodeObjListFromXPath(step, ".//object[@type='check']");
			
			html.append(FilterNodeFactory.cellSeparator());
			html.append(FilterNodeFactory.operatorCell(new FilterOperator((short)0)));
			StringBuffer checkTextBuf = new StringBuffer();
			
			for (int i = 0; i < checkNodes.getLength(); i++)
			{
				Node check = checkNodes.item(i);
				nmItem = check.getAttributes().getNamedItem("description");
				
				checkTextBuf.append(nmItem.getNodeValue());
				
				if (i < checkNodes.getLength()-1)
				{
					checkTextBuf.append("\n");
				}
			}
			
			html.append(FilterNodeFactory.checkCell(checkTextBuf.toString()));
			html.append(FilterNodeFactory.rowSeparator());
			html.append(FilterNodeFactory.statusCell());
			html.append(FilterNodeFactory.rowEnd());
		}
		
		html.append(FilterNodeFactory.gridFooter());

		
		return html.toString();
	}
	//--------------------------------------------------------------------------
	@Override
	public void actionPerformed(ActionEvent evt)
	{
		// Only the two radio buttons register this listener, so the cast of the source holds.
		JRadioButton selected = (JRadioButton)evt.getSource();
		
		if (selected == treeRadio)
		{
			editorType = 1;
		}
		else if (selected == gridRadio)
		{
			// An invalid tree keeps the tree editor: the tree radio is selected again and
			// editorType is left unchanged.
			if (!editor.validateTree(editor.getRootNode()))
			{
				treeRadio.setSelected(true);
				return;
			}
			
			// Switching to the grid stores a new revision at once. The tree XML is converted to
			// grid content and saved with editorType 2, then the owner reloads its editor and its
			// revision list.
			editorType = 2;
			
			content = editor.toTestPlanXml();
			
			content = buildHtml(content);
			saveCase();
			
			((ItemDetailsPanel4)context).reloadEditorType();
			((ItemDetailsPanel4)context).refreshRevisions();

		}
	}
	//--------------------------------------------------------------------------
	@Override
	public boolean isShowingOnlySelected()
	{
		return showOnlySelected;
	}
	//--------------------------------------------------------------------------
	@Override
	public TreeBuilder getTreeView()
	{
		return editor;
	}
	//--------------------------------------------------------------------------
	@Override
	public void setShowingOnlySelected(boolean value)
	{
		CTraceUtils.trace((short)3,
			true,
			"[disp case tp  ]  ", 
			"setting showing only selected nodes to " + value + "...");
		
		showOnlySelected = value;
	}
	//--------------------------------------------------------------------------
	@Override
	public void cancel()
	{
		CTraceUtils.trace((short)3,
			true,
			"[disp case tp  ]  ", 
			"cancel pressed");
	}
	//--------------------------------------------------------------------------
	@Override
	public void submit()
	{
		CTraceUtils.trace((short)3,
			true,
			"[disp case tp  ]  ", 
			"submit pressed");	
		
		if (!editor.validateTree(editor.getRootNode()))
		{
			return;
		}
		
		content = editor.toTestPlanXml();
		saveCase();
	}
	//--------------------------------------------------------------------------
	private void saveCase()
	{
		boolean queryExecuted = true;
		// Name and description come from the details panel of the owning ItemDetailsPanel4, so
		// context must be of that type.
		String name = ((ItemDetailsPanel4)context).getDetailsPanel().getName();
		String description = ((ItemDetailsPanel4)context).getDetailsPanel().getDescription();
		int releaseCount = 1;
		
		try
		{
			// The stored release count is incremented for the new revision: "3" from the DAO gives
			// "4", and an unparsable value keeps the default 1, which gives "2".
			releaseCount = Integer.parseInt(DaoRegistry.getUserDao().getReleaseCount(caseId+""));
		} 
		catch (NumberFormatException nfe)
		{
			//nothing
		}

		int result = DaoRegistry.getUserGroupDao().insertProcedure(content, name, description, editorType+"", (++releaseCount)+"");
		
		if (result < 0)
		{
			CUtils.showErrorMessage (panel,
				AppConfig.translator.getTerm("error.title.Sql_error"),										
				AppConfig.translator.getTerm("error.content.Sql_error"),
				AppConfig.translator.getTerm("error.resolution.Check_sql_access"),
				JOptionPane.ERROR_MESSAGE);

			queryExecuted = false;
		}
		else
		{
			// A non-negative insert result is the new procedure's id, which is then linked to the
			// case; a negative result at either step shows the SQL error and skips the history
			// entry.
			result = DaoRegistry.getUserGroupDao().linkProcedure(caseId+"", result+"");
			
			if (result < 0)
			{
				CUtils.showErrorMessage (panel,
					AppConfig.translator.getTerm("error.title.Sql_error"),										
					AppConfig.translator.getTerm("error.content.Sql_error"),
					AppConfig.translator.getTerm("error.resolution.Check_sql_access"),
					JOptionPane.ERROR_MESSAGE);

				queryExecuted = false;		
			}
		}
		
		// History and the revision refresh run only when both the insert and the link succeeded;
		// refreshChanges also requires ability 103.
		if (queryExecuted)
		{
			Calendar cal = Calendar.getInstance();	
			
			DaoRegistry.getUserGroupDao().insertHistory("7", 
				caseId+"", 
				CCalendarUtils.calendarToString(cal), 
				AppConfig.currentUserId+"", 
				"50", 
				"");
			
			ItemDetailsPanel4 idp = (ItemDetailsPanel4)this.getPanel2();
			
			idp.refreshRevisions();
			
			if (AppConfig.hasAbility(103))
			{
				idp.refreshChanges();
			}			
		}
	}
	//--------------------------------------------------------------------------
	// the procedure tree and the actions of its toolbar (slot 2, see TreeEditor)
	//--------------------------------------------------------------------------
	public TestPlanTree getTree()
	{
		return editor;
	}
	
	public FilteredTreeNode getRootNode()
	{
		return editor.getRootNode();
	}
	
	/** The testcase screen this procedure belongs to. */
	public BasePanel2 getParentPanel()
	{
		return context;
	}
	
	/** Stores the procedure as it is now (a new revision), as submit does. */
	public void commitChanges()
	{
		submit();
	}
	
	/** Shows an editor of the tree in a modal dialog; the editor closes it. */
	private void openEditor(BasePanel2 editorPanel, String titleKey)
	{
		Navigator.showDialog(new javax.swing.JDialog(com.zenrano.xstudio.gui.CStudioMain.getMainFrame()), editorPanel.getPanel(),
			AppConfig.translator.getTerm(titleKey), true, true, panel, null);
	}
	
	private StepTreeNodeData selectedData()
	{
		FilteredTreeNode node = editor.getSelectedNode();
		// Null when nothing is selected; otherwise the node's user object must be a
		// StepTreeNodeData.
		return (node == null) ? null : (StepTreeNodeData) node.getUserObject();
	}
	
	/** Adds a step (with its parameters folder and checks group) at the end of the procedure. */
	public void addStep()
	{
		// The root is selected before the editor opens, so the editor sees the root as the
		// selected node.
		editor.selectNode(editor.getRootNode());
		openEditor(new StepEditorPanel(editor), "element.Step");
	}
	
	/** Adds a parameter to the selected parameters folder. */
	public void addParameter()
	{
		FilteredTreeNode folder = editor.getSelectedNode();
		// Only a node of type 17 accepts parameters; folder is checked for null first, so
		// selectedData is never dereferenced on an empty selection.
		if ((folder == null) || (selectedData().getType() != 17))
			return;
		// the parameter is created empty, then named by the parameter editor
		FilteredTreeNode parameter = new FilteredTreeNode(new StepTreeNodeData((short) 18, ""));
		editor.addNode(parameter, folder);
		editor.selectNode(parameter);
		openEditor(new ParameterEditPanel(editor, ""), "element.Parameter");
		// The dialog is modal, so this runs after the editor has closed; a parameter still without
		// a name is removed again, so it does not stay in the tree unnamed.
		if (((StepTreeNodeData) parameter.getUserObject()).getName().length() == 0)
			editor.removeNode(parameter);
	}
	
	/** Adds a check below the selected checks group or operator. */
	public void addCheck()
	{
		// Any selected node opens the check editor; with no selection nothing happens.
		if (selectedData() != null)
			openEditor(new CheckEditorPanel(editor), "element.Check");
	}
	
	/** Adds an "and" operator below the selected checks group or operator (edit changes its kind). */
	public void addOperator()
	{
		FilteredTreeNode parent = editor.getSelectedNode();
		if (parent == null)
			return;
		// Type 14 nodes hold an operator; kind 0 is the "and" that the method's comment names.
		FilteredTreeNode operator = new FilteredTreeNode(new StepTreeNodeData((short) 14, new FilterOperator((short) 0)));
		editor.addNode(operator, parent);
		editor.selectNode(operator);
	}
	
	/** Edits the text of the selected step, parameter or check; an operator turns into the next kind. */
	public void editNode()
	{
		StepTreeNodeData data = selectedData();
		if (data == null)
			return;
		// Types 16, 18 and 20 open the matching text editor, prefilled with the current name;
		// other types do nothing.
		switch (data.getType())
		{
			case 16:
				openEditor(new StepEditorPanel(editor, data.getName()), "element.Step");
				break;
			case 18:
				openEditor(new ParameterEditPanel(editor, data.getName()), "element.Parameter");
				break;
			case 20:
				openEditor(new CheckEditorPanel(editor, data.getName()), "element.Check");
				break;
			case 14:
				// and -> or -> not (only with at most one operand) -> and
				short kind = (short) ((data.getOperator().getKind() + 1) % 3);
				// The kind cycles modulo 3. From kind 1 the next kind is 2, but if the operator
				// has 3 children it goes to 0 instead, because kind 2 is allowed with at most one
				// child.
				if ((kind == 2) && (editor.getSelectedNode().getChildCount() > 1))
					kind = 0;
				data.setOperator(new FilterOperator(kind));
				editor.updateSelectedNode();
				editor.refreshTable();
				break;
		}
	}
	
	/** Removes the selected node and what is below it. */
	public void deleteNode()
	{
		FilteredTreeNode node = editor.getSelectedNode();
		if ((node != null) && (node.getParent() != null))
			editor.removeNode(node);
	}
	
	public void moveNodeUp()
	{
		moveNode(-1);
	}
	
	public void moveNodeDown()
	{
		moveNode(1);
	}
	
	private void moveNode(int offset)
	{
		FilteredTreeNode node = editor.getSelectedNode();
		FilteredTreeNode parent = (node == null) ? null : (FilteredTreeNode) node.getParent();
		if (parent == null)
			return;
		// With children A, B, C and C selected, moving up gives index 1 and the rebuilt order A,
		// C, B. Moving the first child up or the last child down is ignored.
		int index = parent.getIndex(node) + offset;
		if ((index < 0) || (index >= parent.getChildCount()))
			return;
		// the children are added again in their new order (FilteredTreeNode keeps them in two lists)
		java.util.Vector order = new java.util.Vector();
		for (int i = 0; i < parent.getChildCount(); i++)
			order.add(parent.getChildAt(i));
		order.remove(node);
		order.insertElementAt(node, index);
		parent.removeAllChildren();
		for (int i = 0; i < order.size(); i++)
			parent.add((FilteredTreeNode) order.get(i));
		// The parent is reloaded so the view shows the new order, then the moved node is selected
		// again so repeated moves keep acting on it.
		editor.reloadNode(parent);
		editor.selectNode(node);
	}
	
	public void expandSteps()
	{
		editor.expandAll();
	}
}
