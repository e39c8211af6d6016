/*
 * Combo box editor that shows an ExprOperatorItem's value as editable text and hands back a new
 * item with the stored label and the current text as its value.
 */
package unnamed;

import java.awt.Component;

import javax.swing.plaf.basic.BasicComboBoxEditor;

public class ComboItemEditor extends BasicComboBoxEditor implements PanelActions {
	ExprOperatorItem item;
	
	@Override
	public void setItem(Object o) {
		// A null item is ignored, leaving the previous item and text in place.
		if (o != null) {
			ExprOperatorItem rhsItem = (ExprOperatorItem) o;
			item = new ExprOperatorItem(rhsItem.getLabel(), rhsItem.getValue());
			editor.setText(item.getValue());
		}
	}
	
	@Override
	public Object getItem() {
		// A copy is returned, so edits never change the stored item.
		ExprOperatorItem newItem = new ExprOperatorItem(item.getLabel(), item.getValue());
		newItem.setValue(editor.getText());
		return newItem;
	}
	
	@Override
	public Component getEditorComponent() {
		System.out.println("***************** getEditorComponent");
		return editor;
	}
}
