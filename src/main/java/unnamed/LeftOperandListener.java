package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/*
 * Represents an action listener for the left operand
 */
public class LeftOperandListener implements ActionListener {

	/**
	 * Reads and fills the panel's operandBox, operatorBox and valueBox directly, and reads its
	 * mode and expression.
	 */
	final ExpressionEditorPanel   panel;
	
	// private vars
	private final ExprOperatorItem[]    operands;

	/**
	 * The common ctor for each expression editing 
	 * 
	 */
	public LeftOperandListener(ExpressionEditorPanel panel, ExprOperatorItem[] operands) {
		this.panel = panel;
		this.operands           = operands;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {

		// Null when the operand box is empty; only a trace is written then.
		ExprOperatorItem item = (ExprOperatorItem) panel.operandBox.getSelectedItem();

		if (item != null) {

			CTraceUtils.trace((short) 3, true, "[panel ed. expr]  ",
					"actionPerformed on left operand: " + "opType       = " + ExprOperatorItem.operandTypeName(item.getOperandType())
					                                        + " nodeType     = " + ExprOperatorItem.nodeTypeName(item.getNodeType())
					                                        + " opName       = " + item.getName()
					                                        + " opInputValue = " + item.getInputValue());


			// 1. update the right part of the form
			short operandType = item.getOperandType();

			// get the comparison boxes applicable to this field..
			// 1.1. select the various possible comparison operators for a field matching
			// this type
			short[] comparators = ComparatorItem.forOperandType(operandType);

			// update the operator box accordingly
			panel.operatorBox.removeAllItems();

			// The operator list is rebuilt for the operand type on every selection.
			for (int i = 0; i < comparators.length; i++)
                panel.operatorBox.addItem(new ComparatorItem(comparators[i]));

			// if we are editing a expression select the comparison operator accordingly
			if (panel.mode == 2)
            {
                // In mode 2, panel.expression is read and must be non-null. If no comparator
                // matches, the box keeps its default selection.
                CTraceUtils.trace((short) 3,
                        true,
                        "[panel ed. expr]  ",
                        "selecting comparator " + panel.expression.getComparator());
                // if there is a matching comparator select it
                
                for (int i = 0; i < panel.operatorBox.getItemCount(); i++)
                {
                    if (((ComparatorItem) panel.operatorBox
                            .getItemAt(i)).matches(panel.expression.getComparator()))
                    {
                        panel.operatorBox.setSelectedIndex(i);
                        break;
                    }
                }
            }
			else
            {
                CTraceUtils.trace((short) 3,
                        true,
                        "[panel ed. expr]  ",
                        "selecting no comparator: original expression is null ");
            }
			// 1.2. look if we have to disable the value box 
			// (if no operand constant exists for this type), or enable it by adding this
			// type's possible combinations....

			// if there is a possible right operand 
			if (operandType != 2) {

				// ... enable the right combobox 
				panel.valueBox.setEnabled(true);

				// 1.3. update the right element accordingly:  we have now versions of the combobox
				// built : one when we are creating a expression, other when we are editing a expression :
				// in the first case, we only care to include all defined expression for the oeprators,
				// in the second we also put into the right combobox the value that fits the original
				// expression.

				panel.valueBox.removeAllItems();

				// if we edit the expression, select always the right value...
				if (panel.mode == 2
						          && panel.expression.getRightOperand().getNodeType() == 2
						          && panel.expression.getRightOperand().getOperandType() == operandType) {

                    // Reached only when operandType is not 2; for type 2 the value box is disabled and
                    // keeps its old items. Index 0 always holds either the original right operand
                    // (when its node type is 2 and its operand type matches) or an empty item. The
                    // filtered operands follow from index 1.
                    CTraceUtils.trace((short) 3, true, "[panel ed. expr]  ",
                            "adding known operand " + panel.expression.getRightOperand() +
                            " in the combobox...");
					panel.valueBox.addItem(panel.expression.getRightOperand());
				}
				else
                {

                    CTraceUtils.trace((short) 3, true, "[panel ed. expr]  ",
                            "adding empty operand " + new ExprOperatorItem(operandType, "") +
                            " in the combobox...");
					// we always add an empty item to the combobox, so the user can deseelct a
					// operand
					panel.valueBox.addItem(new ExprOperatorItem(operandType, ""));
				}

				// Only operands of the selected type are offered.
				for (int i = 0; i < operands.length; i++) {

					// select all operands that may yield as a true match
					if (operands[i].getOperandType() == operandType)
                    {
                        panel.valueBox.addItem(operands[i]);
                    }
				}

				// if we area editing a field and the right operand is a constant
				// select the right operand...
				if (panel.mode == 2) {
                    CTraceUtils.trace((short) 3,
                            true,
                            "[panel ed. expr]  ",
                            "selecting operand " + panel.expression.getRightOperand());

					// Other node types are searched from index 1, skipping the slot at 0. Node
					// type 2 selects index 0, which holds the original operand only if its type
					// matched; otherwise it selects the empty item.
					if (panel.expression.getRightOperand().getNodeType() != 2)
                    {
                        for (int i = 1; i < panel.valueBox.getItemCount(); i++)
                        {
                            if (((ExprOperatorItem) panel.valueBox
                                    .getItemAt(i)).matches(panel.expression.getRightOperand()))
                            {
                                panel.valueBox.setSelectedIndex(i);
                                break;
                            }
                        }
                    }
					else
                    {
                        panel.valueBox.setSelectedIndex(0);
                    }					
				}
				else
                {
                    CTraceUtils.trace((short) 3, true, "[panel ed. expr]  ",
                            "selecting no right operand: original expression is null ");
                }

			}
			else {
				// no right operand: disable the panel
				panel.valueBox.setEnabled(false);
			}
		}
		else {
            CTraceUtils.trace((short) 2, true, "[panel ed. expr]  ",
                    "no selected item on the left combobox !");
		}
	}
}
