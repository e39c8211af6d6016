package unnamed;

/**
 * Tree renderer of the filter trees: the node's text with the icon of its type, an operator node
 * (and, or, not) with the icon of its operator.
 */
public class FilterTreeRenderer extends NodeRenderer {
    public FilterTreeRenderer() {
        super(false);
    }

    /** Icons of the operators by code (0 and, 1 or, 2 not), as StepTreeCellRenderer draws them. */
    private static final String[] OPERATOR_ICONS = { "LOGICALAND", "LOGICALOR", "LOGICALNOT" };

    @Override
    protected void applyIcon(NodeData data, boolean expanded) {
        FilterOperator operator = (data instanceof FilterTreeNodeData) ? ((FilterTreeNodeData) data).getOperator() : null;
        if (data.getType() == 14 && operator != null) {
            setIcon(IconRegistry.getIcon(OPERATOR_ICONS[operator.getCode()]));
        } else {
            super.applyIcon(data, expanded);
        }
    }
}
