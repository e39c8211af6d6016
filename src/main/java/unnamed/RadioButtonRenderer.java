/*
 * Renders each row of a move-target column as a radio button and uses canMoveNode to decide, row
 * by row, whether that row's node may receive the target node. canMoveNode first requires the
 * node's type to be in the allowed list. When both a tree model and a target are given, it also
 * rejects the target itself, the target's parent, and a pair for which isDescendant reports true.
 * It further rejects any node with a child already matching the target's name and type, plus
 * version for type 11. All renderer state is fixed at construction, and each call builds a new
 * button.
 */
package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.Component;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Renders a move-target column. Rows whose node may be a target show a radio button, checked on
 * the chosen node; other rows show a disabled radio button.
 */
public class RadioButtonRenderer extends LabelCell implements PanelActions, TableCellRenderer
{

    private final TreeTable tree;
    private final Vector allowedTypes;
    private final TreeBuilder treeModel;
    private final FilteredTreeNode target;
    private final boolean editable;

    public RadioButtonRenderer(TreeTable tree, Vector allowedTypes, TreeBuilder treeModel, FilteredTreeNode target, boolean editable)
    {
        super("", false);
        this.tree = tree;
        this.allowedTypes = allowedTypes;
        this.treeModel = treeModel;
        this.target = target;
        this.editable = editable;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        CTraceUtils.trace((short) 4, true, "[radio rnd     ]  ", "getTableCellRendererComponent()");
        CTraceUtils.trace((short) 4, true, "[radio rnd     ]  ", (new StringBuilder()).append("- isSelected: ").append(isSelected).toString());
        CTraceUtils.trace((short) 4, true, "[radio rnd     ]  ", (new StringBuilder()).append("- hasFocus  : ").append(hasFocus).toString());
        CTraceUtils.trace((short) 4, true, "[radio rnd     ]  ", (new StringBuilder()).append("- row       : ").append(row).toString());
        CTraceUtils.trace((short) 4, true, "[radio rnd     ]  ", (new StringBuilder()).append("- column    : ").append(column).toString());
        // The node always comes from column 0 of the tree at this row, whatever column is being
        // drawn, and its user object must be a NodeData.
        FilteredTreeNode node = (FilteredTreeNode) tree.getValueAt(row, 0);
        NodeData nodeData = (NodeData) node.getUserObject();
        CTraceUtils.trace((short) 4, true, "[radio rnd     ]  ", (new StringBuilder()).append("- node      : ").append(nodeData.getLabel()).toString());
        // This label's background is set as well as the button's, but only the new radio button is
        // returned.
        setBackground(CellColors.colorFor(nodeData, isSelected, editable));
        // Eligible rows show a button checked from the node's own selected flag; other rows show
        // an unchecked, disabled one.
        if (canMoveNode(node, allowedTypes, treeModel, target))
        {
            JRadioButton radioButton = new JRadioButton();
            radioButton.setSelected(nodeData.isSelected());
            radioButton.setBackground(CellColors.colorFor(nodeData, isSelected, editable));
            return radioButton;
        } else
        {
            JRadioButton radioButton = new JRadioButton();
            radioButton.setEnabled(false);
            radioButton.setBackground(CellColors.colorFor(nodeData, isSelected, editable));
            return radioButton;
        }
    }

    public static boolean canMoveNode(FilteredTreeNode node, Vector allowedTypes, TreeBuilder treeModel, FilteredTreeNode target)
    {
        NodeData nodeData = (NodeData) node.getUserObject();
        // The vector must hold Short objects: Vector.contains uses equals, so an entry of Integer
        // 3 never matches a node of type 3 while Short 3 does.
        if (!allowedTypes.contains(new Short(nodeData.getType())))
            return false;
        // With no tree model or no target, only the type check applies.
        if (treeModel != null && target != null)
        {
            NodeData targetUserObject = (NodeData) target.getUserObject();
            int targetId = targetUserObject.getId();
            short targetType = targetUserObject.getType();
            String targetName = targetUserObject.getName();
            // Nodes count as the same when id and type both match, not by reference.
            if (nodeData.getId() == targetId && nodeData.getType() == targetType)
            {
                CTraceUtils.trace((short) 4, true, "[radio rnd     ]  ", "do not move to itself !");
                return false;
            }
            // The target must have a parent, because its parent's user object is read with no null
            // check.
            NodeData parentUserObject = (NodeData)((FilteredTreeNode)target.getParent()).getUserObject();
            int parentId = parentUserObject.getId();
            short parentType = parentUserObject.getType();
            if (nodeData.getId() == parentId && nodeData.getType() == parentType)
            {
                CTraceUtils.trace((short) 4, true, "[radio rnd     ]  ", "do not move to its parent !");
                return false;
            }
            if (treeModel.isDescendant(node, target))
            {
                CTraceUtils.trace((short) 4, true, "[radio rnd     ]  ", "do not move to one of its childs !");
                return false;
            }
            // Only the candidate's direct children are checked, not deeper descendants.
            for (Enumeration e = node.children(); e.hasMoreElements();)
            {
                FilteredTreeNode child = (FilteredTreeNode)e.nextElement();
                NodeData childUserObject = (NodeData)child.getUserObject();
                if (targetType == 11)
                {
                    // For type 11 both sides are cast to CoverageSummary. A child named "login"
                    // with version "2" blocks a target "Login" with version "2", but version "3"
                    // would be allowed.
                    if (childUserObject.getName().equalsIgnoreCase(targetName) && childUserObject.getType() == targetType && ((CoverageSummary)childUserObject).getVersion().equalsIgnoreCase(((CoverageSummary)targetUserObject).getVersion()))
                    {
                        CTraceUtils.trace((short) 4, true, "[radio rnd     ]  ", "do not move if an existing child does already have the same name + version !");
                        return false;
                    }
                    // continue skips the plain name check, so for type 11 a same-name child with a
                    // different version never rejects.
                    continue;
                }
                if (childUserObject.getName().equalsIgnoreCase(targetName) && childUserObject.getType() == targetType)
                {
                    CTraceUtils.trace((short) 4, true, "[radio rnd     ]  ", "do not move if an existing child does already have the same name !");
                    return false;
                }
            }

        }
        return true;
    }
}
