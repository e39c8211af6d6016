/*
 * Keeps the step tree's toolbar in line with the tree selection. On each selection change it reads
 * the selected node's data type, and for operator nodes also the operator kind and the parent's
 * type, then turns the remove, move, insert, copy, edit, paste, rename and properties buttons on
 * or off through the editor given at construction. Deselection disables every button. The listener
 * reads the last selected node of the tree it was built with, not the event's path, so it must be
 * registered on that same tree.
 */
package unnamed;

import com.zenrano.xcommon.utils.CCalendarUtils;
import com.zenrano.xcommon.utils.CTraceUtils;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

public class StepTreeListener
    implements PanelActions, TreeSelectionListener
{
    private final JTree tree;
    private final TreeEditor buttons;

    public StepTreeListener(final JTree tree, TreeEditor buttons)
    {
        this.tree = tree;
        this.buttons = buttons;
    }

    @Override
    public void valueChanged(TreeSelectionEvent e)
    {
        // The activity time is stamped before the permission check, so even a selection change
        // that is then ignored counts as activity.
        AppContext.lastEventTime = CCalendarUtils.getCurrentTimeMillis();

        // Without permission 633 the method returns at once, and the toolbar keeps the states it
        // had before.
        if (!AppContext.isAllowed(633))
            return;

        // The tree's last selected node is null when the selection was cleared, which leads to the
        // branch that disables everything.
        FilteredTreeNode selectedNode =
            (FilteredTreeNode) tree.getLastSelectedPathComponent();
        ToolbarPanel tb = buttons.getToolbar();

        if (selectedNode != null)
        {
            CTraceUtils.trace((short) 4, true, "[step tree     ]  ",
                              "valueChanged(): selection " + selectedNode);

            // Each node reaching this point must carry StepTreeNodeData, or this cast throws. The
            // parent node is read only by the type 16 and type 14 branches.
            StepTreeNodeData data = (StepTreeNodeData) selectedNode.getUserObject();
            FilteredTreeNode parentNode = (FilteredTreeNode) selectedNode.getParent();
            NodeData parentData;

            // the toolbar state depends on the kind of the selected node
            switch (data.getType())
            {
                // A type with no case here leaves the whole toolbar unchanged. Type 1 allows only
                // rename and properties.
                case 1:
                    buttons.setRemoveEnabled(tb, false);
                    buttons.setMoveUpEnabled(tb, false);
                    buttons.setMoveDownEnabled(tb, false);
                    buttons.setInsertEnabled(tb, false);
                    buttons.setCopyEnabled(tb, false);
                    buttons.setEditEnabled(tb, false);
                    buttons.setPasteEnabled(tb, false);
                    buttons.setRenameEnabled(tb, true);
                    buttons.setPropertiesEnabled(tb, true);
                    break;
                // Move up needs a sibling before the node and move down needs one after it. With
                // three children, selecting the first enables only move down, the middle one
                // enables both, and an only child enables neither.
                case 16:
                    buttons.setRemoveEnabled(tb, false);
                    if ((parentNode.getChildCount() > 1) &&
                        (!parentNode.getFirstChild().equals(selectedNode)))
                    {
                        buttons.setMoveUpEnabled(tb, true);
                    }
                    else
                        buttons.setMoveUpEnabled(tb, false);

                    if ((parentNode.getChildCount() > 1) &&
                        (!parentNode.getLastChild().equals(selectedNode)))
                    {
                        buttons.setMoveDownEnabled(tb, true);
                    }
                    else
                        buttons.setMoveDownEnabled(tb, false);

                    buttons.setInsertEnabled(tb, false);
                    buttons.setCopyEnabled(tb, false);
                    buttons.setEditEnabled(tb, true);
                    buttons.setPasteEnabled(tb, true);
                    buttons.setRenameEnabled(tb, false);
                    buttons.setPropertiesEnabled(tb, false);
                    break;
                // Types 18 and 20 get the same states: only edit and paste are enabled.
                case 18:
                    buttons.setRemoveEnabled(tb, false);
                    buttons.setMoveUpEnabled(tb, false);
                    buttons.setMoveDownEnabled(tb, false);
                    buttons.setInsertEnabled(tb, false);
                    buttons.setCopyEnabled(tb, false);
                    buttons.setEditEnabled(tb, true);
                    buttons.setPasteEnabled(tb, true);
                    buttons.setRenameEnabled(tb, false);
                    buttons.setPropertiesEnabled(tb, false);
                    break;
                // Remove is refused when the node has exactly one child, so a type 19 node with
                // zero or two children can be removed but one with a single child cannot.
                case 19:
                    if (selectedNode.getChildCount() == 1)
                        buttons.setRemoveEnabled(tb, false);
                    else
                        buttons.setRemoveEnabled(tb, true);

                    buttons.setMoveUpEnabled(tb, false);
                    buttons.setMoveDownEnabled(tb, false);
                    buttons.setInsertEnabled(tb, false);
                    buttons.setCopyEnabled(tb, false);
                    buttons.setEditEnabled(tb, false);
                    buttons.setPasteEnabled(tb, false);
                    buttons.setRenameEnabled(tb, false);
                    buttons.setPropertiesEnabled(tb, false);
                    break;
                case 20:
                    buttons.setRemoveEnabled(tb, false);
                    buttons.setMoveUpEnabled(tb, false);
                    buttons.setMoveDownEnabled(tb, false);
                    buttons.setInsertEnabled(tb, false);
                    buttons.setCopyEnabled(tb, false);
                    buttons.setEditEnabled(tb, true);
                    buttons.setPasteEnabled(tb, true);
                    buttons.setRenameEnabled(tb, false);
                    buttons.setPropertiesEnabled(tb, false);
                    break;
                case 14:
                    // For operator nodes only remove, copy, edit and paste depend on the operator
                    // kind, and a kind other than 0, 1 or 2 leaves those four as they were. The
                    // other five buttons are disabled after the inner switch whatever the kind.
                    FilterOperator op = data.getOperator();
                    parentData = (NodeData) parentNode.getUserObject();
                    switch (op.getKind())
                    {
                        case 0:
                            // FALLTHROUGH
                        case 1:
                            buttons.setRemoveEnabled(tb, true);
                            buttons.setCopyEnabled(tb, true);
                            buttons.setEditEnabled(tb, true);
                            buttons.setPasteEnabled(tb, true);
                            break;
                        case 2:
                            // A kind 2 operator with children cannot be removed or copied, and
                            // paste is also blocked when its parent is type 19. A childless one
                            // enables remove, copy and edit.
                            if (selectedNode.getChildCount() > 0)
                            {
                                buttons.setRemoveEnabled(tb, false);
                                buttons.setCopyEnabled(tb, false);
                                buttons.setEditEnabled(tb, true);
                                if (parentData.getType() == 19)
                                    buttons.setPasteEnabled(tb, false);
                                else
                                    buttons.setPasteEnabled(tb, true);
                            }
                            else
                            {
                                buttons.setRemoveEnabled(tb, true);
                                buttons.setCopyEnabled(tb, true);
                                buttons.setEditEnabled(tb, true);
                                if (selectedNode.isRoot())
                                    buttons.setPasteEnabled(tb, false);
                                else
                                    buttons.setPasteEnabled(tb, true);
                            }
                            break;
                    }
                    buttons.setMoveUpEnabled(tb, false);
                    buttons.setMoveDownEnabled(tb, false);
                    buttons.setInsertEnabled(tb, false);
                    buttons.setRenameEnabled(tb, false);
                    buttons.setPropertiesEnabled(tb, false);
                    break;
                // Type 17 enables only insert.
                case 17:
                    buttons.setRemoveEnabled(tb, false);
                    buttons.setMoveUpEnabled(tb, false);
                    buttons.setMoveDownEnabled(tb, false);
                    buttons.setInsertEnabled(tb, true);
                    buttons.setCopyEnabled(tb, false);
                    buttons.setEditEnabled(tb, false);
                    buttons.setPasteEnabled(tb, false);
                    buttons.setRenameEnabled(tb, false);
                    buttons.setPropertiesEnabled(tb, false);
                    break;
            }
        }
        else
        {
            CTraceUtils.trace((short) 4, true, "[step tree     ]  ",
                              "valueChanged(): deselection...");
            buttons.setRemoveEnabled(tb, false);
            buttons.setMoveUpEnabled(tb, false);
            buttons.setMoveDownEnabled(tb, false);
            buttons.setInsertEnabled(tb, false);
            buttons.setCopyEnabled(tb, false);
            buttons.setEditEnabled(tb, false);
            buttons.setPasteEnabled(tb, false);
            buttons.setRenameEnabled(tb, false);
            buttons.setPropertiesEnabled(tb, false);
        }
    }
}
