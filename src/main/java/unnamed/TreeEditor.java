package unnamed;

import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractButton;

import org.w3c.dom.Node;

/**
 * Editor of a test plan (procedure) tree; TestPlanTree is the tree it builds. The step tree
 * listener turns the buttons of the editor's toolbar (slot 2) on and off through the setters
 * below, one per action:
 * 1 add a step, 2 edit the node, 4 delete the node, 16 move up, 32 move down, 64 add a parameter,
 * 1024 add a check, 2048 add an operator, 4096 open all steps.
 */
public class TreeEditor extends TreeBuilder {

	public static final long ADD_STEP = 1L, EDIT = 2L, DELETE = 4L, MOVE_UP = 16L, MOVE_DOWN = 32L,
		ADD_PARAMETER = 64L, ADD_CHECK = 1024L, ADD_OPERATOR = 2048L, EXPAND = 4096L;

	private SelectionOnlyView owner;

	public TreeEditor() {
	}

	public TreeEditor(SelectionOnlyView owner) {
		this.owner = owner;
	}

	/** The view the tree is shown in (the procedure panel). */
	public SelectionOnlyView getParent() {
		return owner;
	}

	public SelectionOnlyView getOwner() {
		return getParent();
	}

	/** Builds the tree of the procedure held by the root element (build 0 editable, 1 read-only). */
	public void init(short kind, Node root) {
		buildTree(kind, root);
	}

	/** Builds the tree through a TestPlanTree of the same owner and takes its parts. */
	public void buildTree(short kind, Node root) {
		TestPlanTree built = new TestPlanTree(getOwner());
		built.buildTree(kind, root);
		treeTable = built.getTable();
		model = built.getModel();
		this.root = built.getRootNode();
		panel = built.getPanel();
		scrollPane = built.getScrollPane();
		nodeLookup = built.getNodeMap();
		nodeIndex = built.getCountMap();
	}

	/** The procedure XML of the test plan held by the element. */
	public static String serialize(Node root) {
		return TestPlanTree.nodeToTestPlanXml(root);
	}

	/** Turns the toolbar's button of slot 2 and that bit on or off (its action command is "2:bit"). */
	private static void enable(ToolbarPanel toolbar, long bit, boolean enabled) {
		if (toolbar != null) {
			enable(toolbar.getPanel(), "2:" + bit, enabled);
		}
	}

	private static void enable(Container container, String command, boolean enabled) {
		for (int i = 0; i < container.getComponentCount(); i++) {
			Component c = container.getComponent(i);
			if ((c instanceof AbstractButton) && command.equals(((AbstractButton) c).getActionCommand())) {
				c.setEnabled(enabled);
			} else if (c instanceof Container) {
				enable((Container) c, command, enabled);
			}
		}
	}

	public void setRenameEnabled(ToolbarPanel toolbar, boolean enabled) { enable(toolbar, ADD_STEP, enabled); }
	public void setEditEnabled(ToolbarPanel toolbar, boolean enabled) { enable(toolbar, EDIT, enabled); }
	public void setPasteEnabled(ToolbarPanel toolbar, boolean enabled) { enable(toolbar, DELETE, enabled); }
	public void setMoveUpEnabled(ToolbarPanel toolbar, boolean enabled) { enable(toolbar, MOVE_UP, enabled); }
	public void setMoveDownEnabled(ToolbarPanel toolbar, boolean enabled) { enable(toolbar, MOVE_DOWN, enabled); }
	public void setInsertEnabled(ToolbarPanel toolbar, boolean enabled) { enable(toolbar, ADD_PARAMETER, enabled); }
	public void setRemoveEnabled(ToolbarPanel toolbar, boolean enabled) { enable(toolbar, ADD_CHECK, enabled); }
	public void setCopyEnabled(ToolbarPanel toolbar, boolean enabled) { enable(toolbar, ADD_OPERATOR, enabled); }
	public void setPropertiesEnabled(ToolbarPanel toolbar, boolean enabled) { enable(toolbar, EXPAND, enabled); }
}
