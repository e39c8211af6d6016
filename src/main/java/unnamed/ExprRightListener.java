/*
 * Reacts to an action on the panel's value combo box. It reads the selected operator item and
 * traces its details, then makes the box editable only when the item's node type is 2, so other
 * node types can only be picked from the list.
 */
package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ExprRightListener implements ActionListener
{
	final ExpressionEditorPanel panel;

	public ExprRightListener (final ExpressionEditorPanel expressionPanel)
	{
		this.panel = expressionPanel;
	}

	@Override
	public void actionPerformed(final ActionEvent event)
	{
		final ExprOperatorItem operator =
				(ExprOperatorItem)this.panel.valueBox.getSelectedItem ();

		// An action can fire with nothing selected; that case is only traced at level 2 and leaves
		// the box's editable state as it was.
		if (null != operator)
		{
			CTraceUtils.trace (
					(short) 3,
					true,
					"[panel ed. expr]  ",
					"actionPerformed on right operand: " +
							" opType       = " + ExprOperatorItem.operatorTypeToString (operator.getOperatorType ()) +
							" nodeType     = "	+ ExprOperatorItem.nodeTypeToString (operator.getNodeType ()) +
							" opName       = "	+ operator.getOperatorName () +
							" opInputValue = "	+ operator.getInputValue ()
			);
			//	node type 2 lets the user type the value
			if (operator.getNodeType () == 2)
			{
				this.panel.valueBox.setEditable (true);
			}
			else
			{
				this.panel.valueBox.setEditable (false);
			}
		}
		else
		{
			CTraceUtils.trace (
					(short) 2,
					true,
					"[panel ed. expr]  ",
					"no selected item on the right combobox !"
			);
		}
	}
}
