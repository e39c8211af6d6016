package unnamed;

import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The result charts of the statistics panels (StatisticsPanel, StatisticsPanel2), made from a list
 * of slice elements: &lt;slice date="YYYY-MM-DD" value0="N" value1="N" .../&gt;, value i being the
 * count of series i (labels[i], drawn in colors[i]) on that date.
 * <p>
 * The panel holds three ChartPanels, in this order: 0 the counts per date (lines, or stacked
 * areas), 1 a pie of the totals over the period, 2 the percentage of each series per date (stacked
 * bars).
 */
public class ChartPanelFactory {

	/**
	 * The three charts of the data. title names the counted items (the value axis); lines draws
	 * chart 0 as lines (else as stacked areas). The first two arguments are not used.
	 */
	public static JPanel createChartsPanel(Object unused1, Object unused2, String title, Node data, String[] labels,
			Color[] colors, boolean lines) {
		DefaultCategoryDataset counts = new DefaultCategoryDataset();
		DefaultCategoryDataset percentages = new DefaultCategoryDataset();
		DefaultPieDataset totals = new DefaultPieDataset();
		double[] sums = new double[labels.length];

		NodeList slices = (data instanceof Element) ? ((Element) data).getElementsByTagName("slice") : null;
		for (int i = 0; (slices != null) && (i < slices.getLength()); i++) {
			Element slice = (Element) slices.item(i);
			String date = slice.getAttribute("date");
			double[] values = new double[labels.length];
			double total = 0;
			for (int s = 0; s < labels.length; s++) {
				values[s] = number(slice.getAttribute("value" + s));
				total += values[s];
				sums[s] += values[s];
			}
			for (int s = 0; s < labels.length; s++) {
				counts.addValue(values[s], labels[s], date);
				percentages.addValue((total == 0) ? 0 : (100 * values[s] / total), labels[s], date);
			}
		}
		for (int s = 0; s < labels.length; s++) {
			totals.setValue(labels[s], sums[s]);
		}

		JFreeChart countChart = lines
			? ChartFactory.createLineChart(null, null, title, counts, PlotOrientation.VERTICAL, true, true, false)
			: ChartFactory.createStackedAreaChart(null, null, title, counts, PlotOrientation.VERTICAL, true, true, false);
		JFreeChart pieChart = ChartFactory.createPieChart(null, totals, true, true, false);
		JFreeChart percentChart = ChartFactory.createStackedBarChart(null, null, "%", percentages, PlotOrientation.VERTICAL,
			true, true, false);

		CategoryPlot countPlot = countChart.getCategoryPlot();
		CategoryPlot percentPlot = percentChart.getCategoryPlot();
		PiePlot piePlot = (PiePlot) pieChart.getPlot();
		for (int s = 0; s < labels.length && s < colors.length; s++) {
			countPlot.getRenderer().setSeriesPaint(s, colors[s]);
			percentPlot.getRenderer().setSeriesPaint(s, colors[s]);
			piePlot.setSectionPaint(labels[s], colors[s]);
		}
		percentPlot.getRangeAxis().setRange(0, 100);

		JPanel panel = new JPanel(new GridLayout(0, 1));
		panel.add(new ChartPanel(countChart));
		panel.add(new ChartPanel(pieChart));
		panel.add(new ChartPanel(percentChart));
		return panel;
	}

	/** The same charts (StatisticsPanel). */
	public static JPanel createPanel(Object unused1, Object unused2, String title, Node data, String[] labels, Color[] colors,
			boolean lines) {
		return createChartsPanel(unused1, unused2, title, data, labels, colors, lines);
	}

	private static double number(String value) {
		try {
			return Double.parseDouble(value.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}
}
