package unnamed;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Details tab of an item: the item's details form (see FormPanel), read-only when built as not
 * modifiable.
 */
public class DetailsPanel extends AbstractDispPanel {
	protected final FormPanel form;
	private final Node formNode;

	public DetailsPanel(BasePanel2 context, String title, Node formNode) {
		this(context, title, formNode, true);
	}

	public DetailsPanel(BasePanel2 context, String title, Node formNode, boolean modifiable) {
		super(context);
		this.formNode = formNode;
		if (!modifiable && formNode instanceof Element) {
			// Every item of a form that may not be changed is shown read-only.
			org.w3c.dom.NodeList items = ((Element) formNode).getElementsByTagName("formItem");
			for (int i = 0; i < items.getLength(); i++) ((Element) items.item(i)).setAttribute("readOnly", "true");
		}
		form = new FormPanel(context, title, formNode);
		panel = new JPanel(new BorderLayout());
		panel.setBorder(AppConfig.panelBorder);
		panel.add(form.getPanel(), BorderLayout.CENTER);
	}

	public FormPanel getForm() {
		return form;
	}

	public String getValue(int id) {
		return form.getValue(id);
	}

	/** Name of the details: the name attribute of the form, else the value of its first item. */
	public String getName() {
		if (formNode instanceof Element && ((Element) formNode).hasAttribute("name")) return ((Element) formNode).getAttribute("name");
		return form.getItems().isEmpty() ? "" : ((FormItem) form.getItems().get(0)).getHandler().getStringValue();
	}

	public JPanel getContent() {
		return panel;
	}

	public JPanel getContentPanel() {
		return panel;
	}

	public JPanel getTabComponent() {
		return panel;
	}

	@Override
	public void refresh() {
		form.refresh();
	}
}
