/*
 * Renders step-tree nodes with an icon and a translated tooltip chosen by node type, and a
 * non-selection background from CellColors. The superclass call sets the text and selection state
 * first, and the branches then overwrite the icon and tooltip. The same renderer instance is
 * returned for every cell, so each branch sets the icon it needs.
 */
package unnamed;

import com.zenrano.xcommon.IConstantsStyle;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class StepTreeCellRenderer extends DefaultTreeCellRenderer implements PanelActions, IConstantsStyle {

    /**
     * Forwarded unchanged to CellColors.getBackgroundColor for every cell.
     */
    private final boolean useStatusColor;

    public StepTreeCellRenderer(boolean useStatusColor) {
        this.useStatusColor = useStatusColor;
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row, boolean hasFocus) {

        // Called first so the label text and selection state are in place before the icon and
        // tooltip below replace the defaults.
        super.getTreeCellRendererComponent(tree, value, isSelected, expanded, leaf, row, hasFocus);

        CTraceUtils.trace((short) 4, true, "[step node rnd ]  ", "getTableCellRendererComponent()");
        CTraceUtils.trace((short) 4, true, "[step node rnd ]  ", "- isSelected: " + isSelected);
        CTraceUtils.trace((short) 4, true, "[step node rnd ]  ", "- expanded  : " + expanded);
        CTraceUtils.trace((short) 4, true, "[step node rnd ]  ", "- leaf      : " + leaf);
        CTraceUtils.trace((short) 4, true, "[step node rnd ]  ", "- row       : " + row);
        CTraceUtils.trace((short) 4, true, "[step node rnd ]  ", "- hasFocus  : " + hasFocus);

        // Every node must be a FilteredTreeNode that holds StepTreeNodeData, otherwise these casts
        // throw ClassCastException.
        FilteredTreeNode node = (FilteredTreeNode) value;
        StepTreeNodeData nodeData = (StepTreeNodeData) node.getUserObject();

        short nodeType = nodeData.getNodeType();
        if (nodeType == 1) {
            setIcon(IconRegistry.getIcon("ROOT"));
            setToolTipText(AppConfig.translator.getTerm("element.root_node"));  // NOI18N
        } else if (nodeType == 14) {
            // Operator types 0, 1 and 2 map to AND, OR and NOT. Any other value keeps the icon
            // chosen by the superclass call.
            switch (nodeData.getLogic().getOperatorType()) {

                case 0: // '\0'
                    setIcon(IconRegistry.getIcon("LOGICALAND"));
                    setToolTipText(AppConfig.translator.getTerm("element.logical_and"));  // NOI18N
                    break;
                case 1: // '\001'
                    setIcon(IconRegistry.getIcon("LOGICALOR"));
                    setToolTipText(AppConfig.translator.getTerm("element.logical_or"));  // NOI18N
                    break;
                case 2: // '\002'
                    setIcon(IconRegistry.getIcon("LOGICALNOT"));
                    setToolTipText(AppConfig.translator.getTerm("element.logical_not"));  // NOI18N
                    break;
                default:
                    break;
            }
        } else if (nodeType == 16) {
            setIcon(IconRegistry.getIcon("STEP"));
            setToolTipText(AppConfig.translator.getTerm("element.step"));  // NOI18N
        } else if (nodeType == 17) {
            // Types 17 and 19 switch between open and closed icons according to the expanded flag.
            if (expanded) {
                setIcon(IconRegistry.getIcon("OPENED_STEPPARAMETERS"));
            } else {
                setIcon(IconRegistry.getIcon("CLOSED_STEPPARAMETERS"));
            }
            setToolTipText(AppConfig.translator.getTerm("element.parameters"));  // NOI18N
        } else if (nodeType == 18) {
            setIcon(IconRegistry.getIcon("STEPPARAMETER"));
            setToolTipText(AppConfig.translator.getTerm("element.parameter"));  // NOI18N
        } else if (nodeType == 19) {
            if (expanded) {
                setIcon(IconRegistry.getIcon("OPENED_STEPCHECKS"));
            } else {
                setIcon(IconRegistry.getIcon("CLOSED_STEPCHECKS"));
            }
            setToolTipText(AppConfig.translator.getTerm("element.checks"));  // NOI18N
        } else {
            // Any type not tested above gets the check icon and tooltip; for example, type 15 or
            // 20 lands here.
            setIcon(IconRegistry.getIcon("STEPCHECK"));
            setToolTipText(AppConfig.translator.getTerm("element.check"));  // NOI18N
        }

        // Only the non-selection background is set, so a selected cell is painted with the
        // selection colour even though CellColors also receives isSelected.
        setBackgroundNonSelectionColor(CellColors.getBackgroundColor(nodeData, isSelected, useStatusColor));

        // The selection border uses the tree-folder background colour constant from
        // IConstantsStyle.
        setBorderSelectionColor(COLOR_TREE_FOLDER_BG);

        return this;
    }


}
