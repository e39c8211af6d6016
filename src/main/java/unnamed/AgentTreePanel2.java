/*
 * Builds a tree table of nodes with a toolbar above it inside a bordered panel, and keeps the
 * three-state selection marks of those nodes up to date. buildTree fills the fields inherited from
 * TreeBuilder (model, table, scroll pane and panel) from a root node and two state tables. It then
 * wires a TreeEventHandler that reports to the owning SelectionOnlyView. setNodeSelectState pushes
 * one state down a whole subtree, while updateNodeSelectState recomputes one node from its direct
 * children only. getToolbar returns null until buildTree has run.
 */
package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.BorderLayout;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.tree.TreeSelectionModel;

public class AgentTreePanel2 extends TreeBuilder implements PanelActions{
	/**
	 * View that receives tree selection and expansion events and that the toolbar is created for;
	 * it is fixed at construction.
	 */
	private final SelectionOnlyView owner;
	private ToolbarPanel toolbar;

	public AgentTreePanel2(SelectionOnlyView owner){
		this.owner = owner;
	}

	/**
	 * Delegates with an empty list of valid node types.
	 */
	public void buildTree(short type, FilteredTreeNode selectedNode, Hashtable nodeStates, Hashtable otherStates){
		buildTree(type, new Vector(), selectedNode, nodeStates, otherStates);
	}

	/**
	 * Delegates with the given node as the tree's root and null as the preselected node, so this
	 * overload builds a tree with no initial selection.
	 */
	public void buildTree(short type, Vector validNodeTypes, FilteredTreeNode selectedNode, Hashtable nodeStates, Hashtable otherStates){
		buildTree(type, validNodeTypes, selectedNode, null, nodeStates, otherStates);
	}

	public void buildTree(short type, Vector validNodeTypes, FilteredTreeNode rootNode, FilteredTreeNode selectedNode, Hashtable nodeStates, Hashtable otherStates){
		CTraceUtils.trace((short) 3, true, "[agnt tree fact]  ", "   > building tree...");

		// These assignments overwrite the state of any earlier build, so calling buildTree again
		// replaces the model, table, toolbar and panel instead of adding to them.
		this.treeType = type;
		this.rootNode = rootNode;
		this.nodeStates = nodeStates;
		this.otherStates = otherStates;
		boolean dark = false;
		treeModel = new TreeTableModel(type);
		// The listener is attached before the root is set, so it is already registered when the
		// root is installed.
		treeModel.addListener(new TreeModelHandler((TreeTableModel)treeModel));
		treeModel.setRoot(rootNode);
		treeTable = new TreeTable(treeModel);
		treeTable.getTree().setRootVisible(false);
		treeTable.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		configureTree(true);
		// set up the table properties
		treeTable.getTableHeader().setReorderingAllowed(false);
		treeTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		// Each column index reads the model's preferred, minimum and maximum width arrays, so
		// those arrays must hold at least getColumnCount entries or this throws
		// ArrayIndexOutOfBoundsException.
		for (int i=0; i<treeModel.getColumnCount(); ++i) {
			treeTable.getColumnModel().getColumn(i).setPreferredWidth(((TreeTableModel)treeModel).getPreferredWidths()[i]);
			treeTable.getColumnModel().getColumn(i).setMinWidth(((TreeTableModel)treeModel).getMinWidths()[i]);
			treeTable.getColumnModel().getColumn(i).setMaxWidth(((TreeTableModel)treeModel).getMaxWidths()[i]);
		}
		CTraceUtils.trace((short) 4, true, "[dshb tree fact]  ", "setting renderer for the tree...");
		// The same dark flag, always false here, is passed to the tree UI, the cell renderers and
		// the viewport background so they share one colour scheme.
		treeTable.getTree().setUI(new CellColors((short) 16, dark));
		treeTable.getTree().setCellRenderer(new TreeNodeCellRenderer2(dark));
		// One handler serves as both the selection listener and the expansion listener, and it is
		// given the valid node types and the preselected node.
		TreeEventHandler treeHandler = new TreeEventHandler(treeTable.getTree(), owner, validNodeTypes, selectedNode);
		treeTable.getTree().addTreeSelectionListener(treeHandler);
		treeTable.getTree().addTreeExpansionListener(treeHandler);
		// install custom JTable renderers
		for (int i=0; i<treeModel.getColumnCount(); ++i) {
			// Only three renderer classes are recognised; a null entry or any other class leaves
			// that column with the table's default renderer.
			Class renderer = ((TreeTableModel)treeModel).getRenderers()[i];
			if(renderer != null){
				CTraceUtils.trace((short) 4, true, "[dshb tree fact]  ", "setting renderer for column " + i + "...");
				if(renderer == FolderCheckCellRenderer.class){
					treeTable.getColumnModel().getColumn(i).setCellRenderer(new FolderCheckCellRenderer(treeTable, dark));
				}else if(renderer == ColumnRenderer.class){
					treeTable.getColumnModel().getColumn(i).setCellRenderer(new ColumnRenderer(treeTable, treeModel, dark));
				}else if(renderer == PercentCellRenderer.class){
					treeTable.getColumnModel().getColumn(i).setCellRenderer(new PercentCellRenderer(treeTable, dark));
				}
			}
		}
		scrollPane = new JScrollPane(treeTable);
		scrollPane.getViewport().setBackground(CellColors.getBackground(dark));

		// toolbar
		long[] toolbutton = new long[17];
		// The four added values are distinct powers of two, so adding them sets separate bits,
		// giving 1 + 2 + 8 + 4194304 = 4194315 in slot 0. The other 16 slots stay zero.
		toolbutton[0] += 1L;
		toolbutton[0] += 2L;
		toolbutton[0] += 8L;
		toolbutton[0] += 4194304L;
		toolbar = new ToolbarPanel(owner, toolbutton, (short) 16, otherStates);

		// The toolbar goes to the north and the scrolling tree table to the center of a
		// BorderLayout.
		panel = new JPanel(new BorderLayout());
		panel.setBorder(AppConfig.treePanelBorder);
		panel.add(toolbar.getPanel(), BorderLayout.NORTH);
		panel.add(scrollPane, BorderLayout.CENTER);
	}

	@Override
	public void setNodeSelectState(FilteredTreeNode node, short selectState){
		CTraceUtils.trace((short) 4, true, "[dshb tree fact]  ", "recursively setting node select state all for \""+node.getUserObject()+"\" with state "+DefectNodeData2.describeState(selectState)+"...");
		((DefectNodeData2)node.getUserObject()).setState(selectState);
		// The recursion is depth first: the node is set before its children, and it stops at
		// leaves because they have no children.
		Enumeration children = node.children();
		while(children.hasMoreElements()){
			setNodeSelectState((FilteredTreeNode)children.nextElement(), selectState);
		}
	}

	@Override
	public void updateNodeSelectState(FilteredTreeNode node){
		CTraceUtils.trace((short) 4, true, "[dshb tree fact]  ", "checking node select state for "+node.getUserObject()+"...");
		// The node's user object and each child's user object must be DefectNodeData2, or the
		// casts throw ClassCastException.
		DefectNodeData2 data = (DefectNodeData2)node.getUserObject();
		boolean anySelected = false;
		boolean anyUnselected = false;
		// derive the parent state from the states of its children
		Enumeration children = node.children();
		while(children.hasMoreElements()){
			DefectNodeData2 nodeData = (DefectNodeData2)((FilteredTreeNode)children.nextElement()).getUserObject();
			// State 1 marks an unselected child, 2 a selected child and 3 a mixed child, which
			// counts as both. Any other value is traced and ignored.
			switch(nodeData.getSelectState()){
				case 1	: anyUnselected = true; break;
				case 2	: anySelected = true; break;
				case 3	: anySelected = true; anyUnselected = true; break;
				default :
					CTraceUtils.trace((short) 2, true, "[dshb tree fact]  ", "state not identified");
					break;
			}
			// Once both kinds have been seen, the result can only be 3, so the remaining children
			// are skipped.
			if(anySelected && anyUnselected){
				break;
			}
		}
		// Examples: children {2, 2} give 2, {1, 1} give 1 and {1, 2} give 3. A node with no
		// children, or with only unrecognised states, leaves both flags false and also gets 3.
		// Only direct children are read, so their own states must already be current.
		if(anySelected && !anyUnselected){
			data.setState((short) 2);
		}else if(!anySelected && anyUnselected){
			data.setState((short) 1);
		}else{
			data.setState((short) 3);
		}
	}

	@Override
	public ToolbarPanel getToolbar(){
		return toolbar;
	}
}
