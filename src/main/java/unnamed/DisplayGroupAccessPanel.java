/*
 * Shows a user group's access rights as three tabs, one per rights document passed in (menu,
 * classic, advanced). Each tab is a CoveragePresentationPanel driven by the same presentation XML,
 * which maps each object element's id, name and value attributes to three read-only columns.
 */
package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.w3c.dom.Node;

/**
 * Access rights of a user group, in three tabs (menus, classic rights, advanced rights); each
 * lists its rights document (&lt;list&gt;&lt;object id="" name="" value="0|1"/&gt;&lt;/list&gt;) with the
 * rights granted checked.
 */
public class DisplayGroupAccessPanel extends AbstractDispPanel {
	/**
	 * Built once when the class loads, so the column titles use the terms AppConfig.terms holds at
	 * that moment; the id column is pinned to a width of 1 in all three size settings.
	 */
	static final String PRESENTATION = "<Presentation><Type name=\"rights\" nodeName=\"object\" detailsEnabled=\"false\">"
			+ "<Column name=\"\" preferedSize=\"1\" minimumSize=\"1\" maximumSize=\"1\" readOnly=\"true\" sourceAttribute=\"id\" type=\"integer\"></Column>"
			+ "<Column name=\"" + AppConfig.terms.getTerm("label.Name")
			+ "\" preferedSize=\"300\" minimumSize=\"50\" maximumSize=\"2000\" readOnly=\"true\" sourceAttribute=\"name\" type=\"string\"></Column>"
			+ "<Column name=\"" + AppConfig.terms.getTerm("label.Enabled")
			+ "\" preferedSize=\"70\" minimumSize=\"20\" maximumSize=\"100\" readOnly=\"true\" sourceAttribute=\"value\" type=\"boolean\"></Column>"
			+ "</Type></Presentation>";

	public DisplayGroupAccessPanel(BasePanel2 context, String title, Node menuRights, Node classicRights, Node advancedRights) {
		super(context);
		JTabbedPane tabs = new JTabbedPane();
		tabs.addTab(AppConfig.terms.getTerm("label.Menu_rights"), table(context, menuRights));
		tabs.addTab(AppConfig.terms.getTerm("label.Classic_rights"), table(context, classicRights));
		tabs.addTab(AppConfig.terms.getTerm("label.Advanced_rights"), table(context, advancedRights));
		panel = new JPanel(new BorderLayout());
		panel.setBorder(AppConfig.panelBorder);
		panel.add(tabs, BorderLayout.CENTER);
	}

	private static JPanel table(BasePanel2 context, Node rights) {
		// PRESENTATION is parsed anew on each call, so every tab gets its own presentation node;
		// the document's first child is the Presentation element.
		return new CoveragePresentationPanel(context, null, CXmlDocumentFactory.createXMLDoc(PRESENTATION).getFirstChild(), rights).getPanel();
	}

	public JPanel getContent() {
		return panel;
	}
}
