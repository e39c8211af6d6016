/*
 * Builds a Swing tree table whose nodes carry AgentNodeData, with a toolbar above it, and keeps
 * selection states and counts on those nodes. buildTreeWithRoot must run first. It stores the tree
 * and its inputs, computes counts, creates the model, table, renderers, editors and toolbar, and
 * wires a SelectionHandler. selectPath and getToolbar rely on what it set. setSelectState pushes
 * one state down a subtree, while updateSelectState derives a single node's state from its direct
 * children. getNbInstances and getSynchronizations walk the tree and return id-keyed maps for
 * checked type-24 nodes.
 */
package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.awt.BorderLayout;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.tree.TreePath;

/**
 * Tree table panel with its toolbar
 */
public class AgentTreePanel
  extends TreeBuilder
	implements PanelActions
{
  /**
   * The owning view; it decides dialog mode and is handed to the selection handler and the
   * toolbar.
   */
  private final SelectionOnlyView parent;

	/**
	 * Created by buildTreeWithRoot and null until then, so getToolbar returns null before a build.
	 */
	private ToolbarPanel toolbar;

  /**
   * Null until a tree is built; selectPath checks for that before delegating.
   */
  public  SelectionHandler  selectionHandler;

  // constructor ---------------------------------------------------------------------------------

  public AgentTreePanel(SelectionOnlyView parent)
  {
    this.parent=parent;
  }

  // build ---------------------------------------------------------------------------------------

  /** builds tree */
  public void buildTree(short kind, FilteredTreeNode rootNode, Hashtable instances, Hashtable synchronizations)
  {
		// Shortest form: no compound nodes and, through the next overload, no landing node.
		buildTree(kind, new Vector(), rootNode, instances, synchronizations);
  }

  /** builds tree */
  public void buildTree(short kind, Vector compoundNodes, FilteredTreeNode rootNode, Hashtable instances, Hashtable synchronizations)
  {
    // A null landing node is passed on as is to the selection handler, radio renderer and radio
    // editor.
    buildTreeWithRoot(kind, compoundNodes, rootNode, null, instances, synchronizations);
  }

  /** builds tree */
  public void buildTreeWithRoot(short kind, Vector compoundNodes, FilteredTreeNode rootNode, FilteredTreeNode landingNode, Hashtable instances, Hashtable synchronizations)
  {
    boolean printing;

		CTraceUtils.trace((short) 3, true, "[agnt tree fact]  ", "   > building tree...");

		// Replaces the state of any earlier build; getNbInstances and getSynchronizations later
		// walk from the rootNode stored here.
		this.kind=kind;

    this.rootNode=rootNode;
		this.instances=instances;
		this.synchronizations=synchronizations;

		// Kinds 8, 1 and 4 build a printing view: the flag goes to the tree UI and every renderer,
		// and the editor step below is skipped.
		printing=false;
		if ( (kind==8) ||
         (kind==1) ||
		     (kind==4) ) {
			printing=true;
		}

    tableModel=new AgentTableModel(kind);
    tableModel.setTableListener(new AgentTableListener((AgentTableModel)tableModel));
    tableModel.setRoot(rootNode);
    // Counts are computed before the table is created, so the first paint already shows them.
    propagateCounts(this.rootNode);

    table=new TreeTable(tableModel);

		// Only kind 6 allows several separate ranges to be selected; every other kind allows one
		// contiguous range.
		if (kind==6) {
      table.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    } else {
			table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		}

		if (parent instanceof DialogSelectionView) {
      setDialogMode(true);
		}
    table.getTableHeader().setReorderingAllowed(false);
    table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

    // Each width array from the model needs at least getColumnCount() entries, or this loop throws
    // ArrayIndexOutOfBoundsException.
    for (int colIndex=0; colIndex<tableModel.getColumnCount(); colIndex++) {
      table.getColumnModel().getColumn(colIndex).setPreferredWidth(((AgentTableModel)tableModel).getColumnWidths()[colIndex]);
      table.getColumnModel().getColumn(colIndex).setMinWidth(((AgentTableModel)tableModel).getMinWidths()[colIndex]);
      table.getColumnModel().getColumn(colIndex).setMaxWidth(((AgentTableModel)tableModel).getMaxWidths()[colIndex]);
    }

    // table tree -------------------------------

		CTraceUtils.trace((short) 4, true, "[agnt tree fact]  ", "setting renderer for the tree...");

		table.getTree().setUI(new CellColors((short) 3, printing));
    table.getTree().setCellRenderer(new NodeRenderer(printing));

		// column renderers/editors

    selectionHandler=new SelectionHandler(table.getTree(), parent, compoundNodes, landingNode, printing);
    // One handler object receives both the selection and the expansion events of the tree.
    table.getTree().addTreeSelectionListener(selectionHandler);
    table.getTree().addTreeExpansionListener(selectionHandler);

    // Renderer and editor classes are matched by identity, and a class not listed gets nothing set
    // here. FolderCheckCellRenderer and CheckBoxCellRenderer are distinct classes.
    for (int i=0; i<tableModel.getColumnCount(); i++) {

      // renderers

			Class className=((AgentTableModel)tableModel).getRendererClasses()[i];
			// A null class leaves the column with the table's default renderer for its column
			// class.
			if (className!=null) {
        CTraceUtils.trace((short) 4, true, "[agnt tree fact]  ", "setting renderer for column " + i + "...");
				if (className==FolderCheckCellRenderer.class) {
          table.getColumnModel().getColumn(i).setCellRenderer(new FolderCheckCellRenderer(table, printing));
				} else
				if (className==CheckBoxCellRenderer.class) {
          table.getColumnModel().getColumn(i).setCellRenderer(new CheckBoxCellRenderer(table, printing));
				} else
				if (className==CountRenderer.class) {
          table.getColumnModel().getColumn(i).setCellRenderer(new CountRenderer(table, tableModel, printing));
				} else
				if (className==RadioButtonRenderer.class) {
          table.getColumnModel().getColumn(i).setCellRenderer(new RadioButtonRenderer(table, compoundNodes, this, landingNode, printing));
				} else
				if (className==PercentCellRenderer2.class) {
          table.getColumnModel().getColumn(i).setCellRenderer(new PercentCellRenderer2(table, printing));
				} else
				if (className==PercentageCellRenderer.class) {
          table.getColumnModel().getColumn(i).setCellRenderer(new PercentageCellRenderer(table, printing));
				}
      }

		  // editors

      if (!printing) {
        // Reached only for non-printing kinds; in printing kinds no column gets an editor from
        // this loop.
        className=((AgentTableModel)tableModel).getEditorClasses()[i];
			  if (className!=null) {
          CTraceUtils.trace((short) 4, true, "[agnt tree fact]  ", "setting editor for column " + i + "...");
				  if (className==CheckBoxCellEditor3.class) {
            table.getColumnModel().getColumn(i).setCellEditor(new CheckBoxCellEditor3(table, this));
          } else
          if (className==CheckBoxCellEditor2.class) {
            table.getColumnModel().getColumn(i).setCellEditor(new CheckBoxCellEditor2(table, this));
				  } else
				  if (className==RadioCellEditor.class) {
            table.getColumnModel().getColumn(i).setCellEditor(new RadioCellEditor(table, compoundNodes, this, landingNode, printing));
          } else
					if (className==TextCellEditor.class) {
            table.getColumnModel().getColumn(i).setCellEditor(new TextCellEditor(table, this, printing, 1, 32));
          } else
          if (className==ToggleCellEditor.class) {
            table.getColumnModel().getColumn(i).setCellEditor(new ToggleCellEditor(table, this, printing));
				  }
        }
      }
    }
// table/tree ------------------------------

    scrollPane=new JScrollPane(table);
    // The viewport background follows the printing flag, as the renderers do.
    scrollPane.getViewport().setBackground(CellColors.getBackgroundColor(printing));

    // Only element 0 of the 17 is filled; the other sixteen stay 0.
    long buttons[]=new long[17];

		// Each addition is a distinct bit, so the sum equals their bitwise OR: 1+2+8+4194304 =
		// 4194315.
		buttons[0]+=1L;
		buttons[0]+=2L;
		buttons[0]+=8L;
		buttons[0]+=4194304L;

		if ((kind==1) ||
		    (kind==2) ||
		    (kind==3) ||
		    (kind==4) ||
		    (kind==5)) {

			// Kinds 1 to 5 add one more bit, giving 4194331.
			buttons[0]+=16L;
		}

		// The toolbar receives the synchronizations table from the caller, not one collected from
		// the tree.
		toolbar=new ToolbarPanel(parent, buttons, (short) 3, synchronizations);

    tablePanel=new JPanel(new BorderLayout());

    tablePanel.setBorder(AppGlobals.tablePanelBorder);

    tablePanel.add(toolbar.getPanel(), BorderLayout.NORTH);
    tablePanel.add(scrollPane, BorderLayout.CENTER);
  }

  @Override
  public void selectPath(TreePath treePath)
  {
    // Does nothing if no tree has been built yet.
    if (selectionHandler!=null) {
      selectionHandler.selectPath(treePath);
      CUtils.sleep(210L);
    }
  }

  // specs tables methods -------------------------------------------------------------------------

  /** propagates count for nodes with descendants */
  public void propagateCounts(FilteredTreeNode nodePassed)
  {
    CTraceUtils.trace((short) 4, true, "[agnt tree fact]  ", "recursively propagating (ascending) stats for node " + getNodeLabel(nodePassed) + "...");

		int nbRelatedSpecs =0;
		AgentNodeData nodeObject=(AgentNodeData)nodePassed.getUserObject();
    short nodeType=nodeObject.getType();

    // Type-24 nodes are counting leaves: they return before recursing and keep whatever count they
    // already had.
    if (nodeType==24)
      return;

    Enumeration children=nodePassed.children();
    FilteredTreeNode      childNode;
    AgentNodeData childObject;

    while (children.hasMoreElements()) {  // propagate to children first
      childNode=(FilteredTreeNode)children.nextElement();
      propagateCounts(childNode);
    }

    // node -> spec count
    children=nodePassed.children();
    // A fresh enumeration is needed because the first one was used up by the recursion loop.
    while (children.hasMoreElements())
    {
      childNode=(FilteredTreeNode)children.nextElement();
      childObject=(AgentNodeData)childNode.getUserObject();

      // Only nodes of type 3 or 1 accumulate, and any other type ends with 0. Example: a type-3
      // node with two type-24 children and one type-3 child holding 5 gets 5+1+1 = 7.
      if (nodeType==3 || nodeType==1) {
        switch (childObject.getType()){
				  case 3:
                    nbRelatedSpecs+=childObject.getNbRelatedSpecs();
                    break;
	        case 24:
                    nbRelatedSpecs++;
                    break;
				}
			}
    }

    if (nodeObject!=null) {
      nodeObject.setNbRelatedSpecs(nbRelatedSpecs);  // sets count
		}
  }

  /** recursively sets the select state of a node and its descendants */
  @Override
  public void setSelectState(FilteredTreeNode nodePassed, short selectState)
  {
    CTraceUtils.trace((short) 4, true, "[agnt tree fact]  ", "recursively setting node select state all for \"" + nodePassed.getUserObject() + "\" with state " + AgentNodeData.getSelectStateName(selectState) + "...");

		((AgentNodeData)nodePassed.getUserObject()).setSelectState(selectState);

		FilteredTreeNode childNode;
    Enumeration  children=nodePassed.children();

		// Pre-order walk in which the node is set before its children, so the whole subtree ends
		// with one state; ancestors are left as they were.
		while (children.hasMoreElements()) {
      childNode=(FilteredTreeNode)children.nextElement();
      setSelectState(childNode, selectState);
    }
  }

  /** updates node select state from the states of its children */
  @Override
  public void updateSelectState(FilteredTreeNode updatedNode)
  {
    CTraceUtils.trace((short) 3, true, "[agnt tree fact]  ", "checking node select state for " + updatedNode.getUserObject() + "...");

    boolean has_selected=false;  // any child selected
    boolean has_unselected=false;  // any child unselected

    AgentNodeData nodeObject=(AgentNodeData)updatedNode.getUserObject();

    FilteredTreeNode childNode;
    Enumeration  children=updatedNode.children();

    while (children.hasMoreElements())
    {
      childNode=(FilteredTreeNode)children.nextElement();
      AgentNodeData childObject=(AgentNodeData)childNode.getUserObject();

			// State 1 counts as unselected, 2 as selected and 3 as both; any other value is only
			// traced.
			switch (childObject.getSelectState()) {
        case 1:
                  has_unselected=true;
                  break;
        case 2:
                  has_selected=true;
                  break;
        case 3:
                  has_selected=true;
                  has_unselected=true;
                  break;
				default:
                  CTraceUtils.trace((short) 2, true, "[agnt tree fact]  ", "state not identified");
			}

			// Once both flags are set the result is fixed at 3, so the remaining children are
			// skipped.
			if (has_selected && has_unselected) break;
		}

		// Only direct children are read. A node with no children, or whose children all have
		// unrecognised states, leaves both flags false and gets state 3.
		if (has_selected && !has_unselected) {
      nodeObject.setSelectState((short) 2);
		} else
    if (!has_selected && has_unselected) {
      nodeObject.setSelectState((short) 1);
		} else {
      nodeObject.setSelectState((short) 3);
		}
	}

	/** gets all nbInstance values of the checked nodes of the tree */
  public Hashtable getNbInstances()
  {
    // Reads the tree, not the instances table passed to buildTreeWithRoot.
    return collectNbInstances(rootNode);
	}

	/** recursively gets all nbInstance values of the checked nodes below the given node */
	public Hashtable collectNbInstances(FilteredTreeNode nodePassed)
	{
		CTraceUtils.trace((short) 3, true, "[agnt tree fact]  ", "recursively getting nb instances for checked nodes from \"" + nodePassed.getUserObject() + "...");

		Hashtable     childValues;
		Hashtable     nbInstances=new Hashtable();
    Integer       keySpec;

 	  AgentNodeData         dataNodePassed=(AgentNodeData)nodePassed.getUserObject();

		// Only checked nodes (state 2) of type 24 add an entry, keyed by their id.
		if ((dataNodePassed.getType()==24) &&
				(dataNodePassed.getSelectState()==2)) {
			keySpec=dataNodePassed.getId();
			nbInstances.put(keySpec, dataNodePassed.getNbInstances());
		}

		FilteredTreeNode childNode;
		Enumeration  children=nodePassed.children();
		Enumeration  keys;

		// Child maps are merged into this one, and an id seen twice keeps the value put last.
		// Example: leaves 7→3 and 9→1 under a folder give {7=3, 9=1}; with nothing checked the map
		// is empty.
		while (children.hasMoreElements())
    {
 		  childNode=(FilteredTreeNode)children.nextElement();

			childValues=collectNbInstances(childNode);

      keys=childValues.keys();
      while (keys.hasMoreElements()) {
        keySpec=(Integer)keys.nextElement();
        nbInstances.put(keySpec, (Integer)childValues.get(keySpec));
			}
		}

		return nbInstances;
	}

	/** gets all synchronization values of the checked nodes of the tree */
  public Hashtable getSynchronizations()
  {
    return collectSynchronizations(rootNode);
	}

	/** recursively gets all synchronization values of the checked nodes below the given node */
	public Hashtable collectSynchronizations(FilteredTreeNode nodePassed)
	{
		CTraceUtils.trace((short) 3, true, "[agnt tree fact]  ", "recursively getting synchronization for checked nodes from \"" + nodePassed.getUserObject() + "...");

		Hashtable     childValues;
		Hashtable     synchronizationsWork=new Hashtable();
    Integer       keySpec;

 	  AgentNodeData         dataNodePassed=(AgentNodeData)nodePassed.getUserObject();

		// Same walk as collectNbInstances, but the values are the nodes' Short synchronization.
		if ((dataNodePassed.getType()==24) &&
			(dataNodePassed.getSelectState()==2)) {
			keySpec=dataNodePassed.getId();
			
			synchronizationsWork.put(keySpec, dataNodePassed.getSynchronization());
		}

		FilteredTreeNode childNode;
		Enumeration  children=nodePassed.children();
		Enumeration  keys;

		while (children.hasMoreElements())
    {
 		  childNode=(FilteredTreeNode)children.nextElement();

			childValues=collectSynchronizations(childNode);

      keys=childValues.keys();
      while (keys.hasMoreElements()) {
        keySpec=(Integer)keys.nextElement();
        synchronizationsWork.put(keySpec, (Short)childValues.get(keySpec));
			}
		}

		return synchronizationsWork;
	}

  /** sets nodes in vector with corresponding nbInstance */
  public void setNbInstances(Vector nodesPassed, Vector nbInstances)
  {
    CTraceUtils.trace((short) 3, true, "[tree fact     ]  ", "setting node vector nbInstances...");

		// Pairs the two vectors by index, so nbInstances needs at least as many elements as
		// nodesPassed, each an Integer, or the loop throws.
		for (int i=0; i<nodesPassed.size(); i++) {
      ((AgentNodeData)((FilteredTreeNode)nodesPassed.get(i)).getUserObject()).setNbInstances(((Integer)nbInstances.get(i)).intValue());
		}
	}

	/** sets nodes in vector with corresponding synchronizations */
  public void setSynchronizations(Vector nodesPassed, Vector values)
  {
    CTraceUtils.trace((short) 3, true, "[tree fact     ]  ", "setting node vector synchronization...");

		// Same pairing as setNbInstances, with each value a Short.
		for (int i=0; i<nodesPassed.size(); i++) {
      ((AgentNodeData)((FilteredTreeNode)nodesPassed.get(i)).getUserObject()).setSynchronization(((Short)values.get(i)).shortValue());
		}
	}

  // show -----------------------------------------------------------------------------------------

  @Override
	public ToolbarPanel getToolbar()
  {
    return toolbar;
  }
}
