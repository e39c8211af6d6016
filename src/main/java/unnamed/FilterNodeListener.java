package unnamed;

/**
 * Node data of the filter and step trees that can hold a filter operator.
 */
public interface FilterNodeListener {
    public FilterOperator getOperator();

    public void setOperator(FilterOperator operator);

    /** The operator, under the name the step tree renderer uses. */
    public default FilterOperator getLogic() {
        return getOperator();
    }

    /** The operator, under the name the filter export uses. */
    public default FilterOperator getRule() {
        return getOperator();
    }
}
