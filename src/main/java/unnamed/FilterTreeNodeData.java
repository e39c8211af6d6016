/*
 * Holds the data for one node of a filter tree, which is either the root, an operator node or an
 * expression node. The type passed to each constructor decides how getUniqueId and toString treat
 * the node: type 1 as the root, type 14 as an operator and type 15 as an expression. Any other
 * type gives an empty string from both. Only one of operator and expression is set by each
 * constructor, and the setters may replace either afterwards.
 */
package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;

public class FilterTreeNodeData extends NodeData implements PanelActions, FilterNodeListener
{
    private FilterOperator operator;
    private FilterExpression expression;


    public FilterTreeNodeData(short type)
    {
        super(type, "");
        CTraceUtils.trace( (short) 4, true, "[filt node data]  ", "constructing a filterTreeNodeData (root)..." );
        operator = null;
        expression = null;
    }

    public FilterTreeNodeData(short type, FilterOperator operator)
    {
        super(type);
        // The label is the text that FilterOperator.fromCode returns for the operator's own code,
        // and toString returns it for type 14.
        setLabel( FilterOperator.fromCode( operator.getCode() ) );
        CTraceUtils.trace( (short) 4, true, "[filt node data]  ", "constructing a filterTreeNodeData (operator)...");
        this.operator = operator;
        this.expression = null;
    }

    public FilterTreeNodeData(short type, FilterExpression expression)
    {
        super(type);
        CTraceUtils.trace( (short) 4, true, "[filt node data]  ", "constructing a filterTreeNodeData (expression)...");
        // With an argument count of 2 only the first value joins the field in the label; any other
        // count appends the second value too, for example a field followed by 5 and then 9.
        if(expression.getField().getArgCount() == 2)
            setLabel( "" + expression.getField() + " " + expression.getValue());
        else
            setLabel( "" + expression.getField() + " " + expression.getValue() + " " + expression.getSecondValue());
        this.operator = null;
        this.expression = expression;
    }


    @Override
    public FilterOperator getOperator()
    {
        CTraceUtils.trace( (short) 4, true, "[filt node data]  ", "getting operator..." );
        return operator;
    }

    public FilterExpression getExpression()
    {
        CTraceUtils.trace( (short) 4, true, "[filt node data]  ", "getting expression..." );
        return expression;
    }

    @Override
    public void setOperator(FilterOperator operator)
    {
        CTraceUtils.trace( (short) 4, true, "[filt node data]  ", "setting operator..." );
        this.operator = operator;
    }

    public void setExpression(FilterExpression expression)
    {
        CTraceUtils.trace( (short) 4, true, "[filt node data]  ", "setting expression..." );
        this.expression = expression;
    }

    @Override
    public String getUniqueId()
    {
        CTraceUtils.trace( (short) 4, true, "[filt node data]  ", "getting unique Id..." );
        // Unique ids are the type key, optionally followed by underscore-joined parts. For type 15
        // with an argument count of 2, a field F and a value 5 give the type key followed by _F_5.
        if(type == 1)
            return NodeData.typeKey( type );
        else if(type == 14)
            return NodeData.typeKey( type ) + "_" + operator;
        else if(type == 15)
        {
            if(expression.getField().getArgCount() == 2)
                return NodeData.typeKey( type ) + "_" + expression.getField() + "_" + expression.getValue();
            else
                return NodeData.typeKey( type ) + "_" + expression.getField() + "_" + expression.getValue() + "_" + expression.getSecondValue();
        }
        else
            return "";
    }

    @Override
    public String toString()
    {
        // The root shows the localized root term, while operator nodes show the stored label and
        // expression nodes rebuild their text from the current expression.
        if(type == 1)
            return AppContext.terms.getTerm("element.root");
        else if(type == 14)
            return getLabel();
        else if(type == 15)
        {
            if(expression.getField().getArgCount() == 2)
                return "" + expression.getField() + " " + expression.getValue();
            else
                return ("" + expression.getField() + " " + expression.getValue() + " " + expression.getSecondValue());
        }
        else
            return "";
    }

}
