package unnamed;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Coverage tab of an item: one sub-tab per coverage view it is given (a null view gets no tab).
 * Each view is a sub-panel (AbstractDispPanel) or a screen (BasePanel2); its tab is titled by
 * what it lists (by its place: requests, requirements, specifications).
 */
public class CoveragePanel extends AbstractDispPanel {
	private final JTabbedPane tabs = new JTabbedPane();

	public CoveragePanel(BasePanel2 context, String title, Object first, Object second, Object third) {
		super(context);
		addTab(first, "label.Coverage_reqs");
		addTab(second, "element.Requirements");
		addTab(third, "element.Specifications");
		panel = new JPanel(new BorderLayout());
		panel.setBorder(AppConfig.panelBorder);
		panel.add(tabs, BorderLayout.CENTER);
	}

	private void addTab(Object view, String defaultKey) {
		JComponent component = null;
		if (view instanceof AbstractDispPanel) component = ((AbstractDispPanel) view).getPanel();
		else if (view instanceof BasePanel2) component = ((BasePanel2) view).getPanel();
		if (component == null) return;
		String key = view instanceof DefectData ? "element.Suts" : view instanceof LifecyclePanel ? "label.Coverage_specs" : defaultKey;
		tabs.addTab(AppConfig.terms.getTerm(key), component);
	}

	public JPanel getContentPanel() {
		return panel;
	}
}
