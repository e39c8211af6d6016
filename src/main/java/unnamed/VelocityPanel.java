package unnamed;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.category.DefaultCategoryDataset;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Velocity tab of a sprint: the sprint's velocity form (read-only) and, below, the trend of the
 * sprints listed in the trend document (&lt;object name="" estimated="" completed=""/&gt;): their
 * estimated and completed work, and the completed part in percent.
 */
public class VelocityPanel extends AbstractDispPanel implements TabPanel {
	private final DefaultCategoryDataset details = new DefaultCategoryDataset();
	private final DefaultCategoryDataset relative = new DefaultCategoryDataset();

	public VelocityPanel(BasePanel2 context, String title, Node velocityForm, Node trend) {
		super(context);
		String estimated = AppConfig.terms.getTerm("label.Estimated");
		String completed = AppConfig.terms.getTerm("label.Completed");
		if (trend instanceof Element) {
			NodeList rows = ((Element) trend).getElementsByTagName("object");
			for (int i = 0; i < rows.getLength(); i++) {
				Element row = (Element) rows.item(i);
				double planned = number(row.getAttribute("estimated"));
				double done = number(row.getAttribute("completed"));
				String sprint = row.getAttribute("name");
				details.addValue(planned, estimated, sprint);
				details.addValue(done, completed, sprint);
				relative.addValue(planned > 0 ? 100.0 * done / planned : 0.0, completed, sprint);
			}
		}
		DetailsPanel form = new DetailsPanel(context, title, velocityForm, false);
		panel = new JPanel(new BorderLayout());
		panel.add(form.getPanel(), BorderLayout.NORTH);
		panel.add(new ChartPanel(ChartFactory.createBarChart(null, null, null, details, PlotOrientation.VERTICAL, true, true, false)),
				BorderLayout.CENTER);
	}

	private static double number(String text) {
		try {
			return Double.parseDouble(text.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Estimated and completed work per sprint. */
	public DefaultCategoryDataset getDetailsGraphData() {
		return details;
	}

	/** Completed work of each sprint in percent of its estimate. */
	public DefaultCategoryDataset getRelativeGraphData() {
		return relative;
	}
}
