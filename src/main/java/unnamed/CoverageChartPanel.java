/*
 * Builds a Swing coverage view for one of five kinds: a small table and a stacked bar chart of
 * covered against not covered counts, above two tabs of item trees. The constructor picks
 * translated labels, tooltips, a source tree and a tree level from kind, and only then calls
 * buildPanel, which reads all of those fields. buildPanel counts object elements in the XML nodes,
 * turns the counts into an XML table and a chart dataset, and nests the resulting panels into one
 * result panel. The chart it creates is kept so getChart can return it, and refresh does nothing.
 */
package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.IConstantsStyle;
import com.zenrano.xcommon.utils.CConversionUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.text.NumberFormat;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.StandardCategoryItemLabelGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.StackedBarRenderer;
import org.jfree.data.category.DefaultCategoryDataset;
import org.w3c.dom.Node;

/**
 * Coverage graph display panel for 'coverage'
 */
public class CoverageChartPanel extends AbstractDispPanel implements PanelActions, IConstantsStyle {
	
	/**
	 * Selector given by the caller; only the values 1 to 5 match a switch case, so any other value
	 * leaves the labels, tooltips and sourceTree null and coverageLevel at 0.
	 */
	private final short kind;
	/**
	 * Tree level passed both to TreeHelper.getFilteredTree and to each FamilyTreePanel; the switch
	 * sets it to 4, 5 or 7.
	 */
	private short coverageLevel;
	/**
	 * Whole content returned by buildPanel, kept so it can be placed in the center of this.panel.
	 */
	private final JPanel contentPanel;
	
	// tab labels
	private String coveredLabel;
	private String notCoveredLabel;
	// tooltips
	private String coveredTooltip;
	private String notCoveredTooltip;
	
	// source tree
	private FilteredTreeNode sourceTree;
	
	// chart reference
	private JFreeChart chart;
	
	/**
	 * Node arguments are handed on to buildPanel unchanged: nodeData gives the total count,
	 * coveredDetails the covered count and first tab, and notCoveredDetails the second tab and the
	 * choice of chart wording.
	 */
	public CoverageChartPanel(BasePanel2 panel, short kind, Node nodeData, Node coveredDetails, Node notCoveredDetails) {
		super(panel);
		this.kind = kind;
		// choose tabs and tooltips according to kind
		switch(kind) {
			case 1: // requirements covered by specifications
				coveredLabel    = Application.translator.getTerm("label.Covered_Requirements_spec");
				notCoveredLabel = Application.translator.getTerm("label.Not_covered_Requirements_spec");
				coveredTooltip    = Application.translator.getTerm("tooltip.item._get", "label.covered_requirements");
				notCoveredTooltip = Application.translator.getTerm("tooltip.item._get", "label.not_covered_requirements");
				sourceTree = Application.getRequirementTree();
				coverageLevel = 4;
				break;
			case 2: // specifications covered by tests
				coveredLabel    = Application.translator.getTerm("label.Covered_Specifications_test");
				notCoveredLabel = Application.translator.getTerm("label.Not_covered_Specifications_test");
				coveredTooltip    = Application.translator.getTerm("tooltip.item._get", "label.covered_specifications");
				notCoveredTooltip = Application.translator.getTerm("tooltip.item._get", "label.not_covered_specifications");
				sourceTree = Application.getSpecificationTree();
				coverageLevel = 5;
				break;
			case 3: // tests covering specifications
				coveredLabel    = Application.translator.getTerm("label.Tests_covering_specifications");
				notCoveredLabel = Application.translator.getTerm("label.Tests_not_covering_specifications");
				coveredTooltip    = Application.translator.getTerm("tooltip.item._get", "label.Tests_covering_specifications");
				notCoveredTooltip = Application.translator.getTerm("tooltip.item._get", "label.Tests_not_covering_specifications");
				sourceTree = Application.getTestTree();
				coverageLevel = 7;
				break;
			// Same tree and level as case 3; only the translated texts differ, so kinds 3 and 4
			// show the same tree with different captions.
			case 4: // tests covering requirements
				coveredLabel    = Application.translator.getTerm("label.Tests_covering_requirements");
				notCoveredLabel = Application.translator.getTerm("label.Tests_not_covering_requirements");
				coveredTooltip    = Application.translator.getTerm("tooltip.item._get", "label.Tests_covering_requirements");
				notCoveredTooltip = Application.translator.getTerm("tooltip.item._get", "label.Tests_not_covering_requirements");
				sourceTree = Application.getTestTree();
				coverageLevel = 7;
				break;
			// Same tree and level as case 2; again only the translated texts differ.
			case 5: // specifications covering requirements
				coveredLabel    = Application.translator.getTerm("label.Specifications_covering_requirements");
				notCoveredLabel = Application.translator.getTerm("label.Specifications_not_covering_requirements");
				coveredTooltip    = Application.translator.getTerm("tooltip.item._get", "label.Specifications_covering_requirements");
				notCoveredTooltip = Application.translator.getTerm("tooltip.item._get", "label.Specifications_not_covering_requirements");
				sourceTree = Application.getSpecificationTree();
				coverageLevel = 5;
				break;
		}
		
		// Has to follow the switch, since buildPanel reads coveredLabel, notCoveredLabel, the
		// tooltips, sourceTree and coverageLevel from the fields set above.
		contentPanel = this.buildPanel(nodeData, coveredDetails, notCoveredDetails);
		// The built content is wrapped in the inherited panel field, with the application border,
		// so callers take this.panel rather than contentPanel.
		this.panel = new JPanel();
		this.panel.setLayout(new BorderLayout());
		this.panel.setBorder(Application.panelBorder);
		this.panel.add(contentPanel, BorderLayout.CENTER);
	}
	
	/**
	 * Order matters: counts first, then the table and the chart that both use them, then the two
	 * tree tabs, and finally a two-row grid that gives graphics and details equal height.
	 */
	public JPanel buildPanel(Node nodeData, Node coveredDetails, Node notCoveredDetails) {
		// ---- data for the stacked bar chart component
		int rootNbChildren = CXmlDocumentFactory.getNodeObjListFromXPath(nodeData, "//object").getLength();
		int validatedChildren = CXmlDocumentFactory.getNodeObjListFromXPath(coveredDetails, "//object").getLength();
		double percentValidated = 0.0;
		double percentNotValidated = 0.0;
		// Guards the division; with no objects both percentages stay 0.0 and the chart dataset
		// below stays empty.
		if (rootNbChildren > 0) {
			// Example: 6 covered out of 8 passes the ratios 0.75 here and 0.25 on the next line,
			// each with 2 as the second argument to the rounding helper.
			percentValidated = CConversionUtils.roundPercentageToDouble((double)validatedChildren / (double)rootNbChildren,2);
			percentNotValidated = CConversionUtils.roundPercentageToDouble(1d - (double)validatedChildren / (double)rootNbChildren,2);
        }
		
		/*----- Presentation : table-like presentation with a label and a value --------------------------*/
		String bufTypePresentation = ""+
		"<Presentation>"+
		
		/* table-like presentation */
			
		"   <Type name=\"numbers\" nodeName=\"object\" detailsEnabled=\"false\">"+
				"      <Column name=\""+Application.translator.getTerm("label.Description")+"\" preferedSize=\"250\" minimumSize=\"90\"  maximumSize=\"2000\" readOnly=\"true\" sourceAttribute=\"name\"       type=\"string\"></Column>"+
				"      <Column name=\""+Application.translator.getTerm("label.Number")+"\" preferedSize=\"50\"  minimumSize=\"50\"  maximumSize=\"1000\" readOnly=\"true\" sourceAttribute=\"number\"     type=\"string\"></Column>"+
				"      <Column name=\""+Application.translator.getTerm("label.Percentage")+"\" preferedSize=\"50\"  minimumSize=\"50\"  maximumSize=\"1000\" readOnly=\"true\" sourceAttribute=\"percentage\" type=\"string\"></Column>"+
		"   </Type>"+
		"</Presentation>";
		Node presentationNode = CXmlDocumentFactory.createXMLDoc(bufTypePresentation).getFirstChild();
		
		// xml buffer
		StringBuilder bufCoverage = new StringBuilder();
		bufCoverage.append("<data>");
		// Each object element carries the name, number and percentage attributes that the three
		// presentation columns read through sourceAttribute.
		bufCoverage.append("   <object name=\"").append(coveredLabel)
		        .append("\" number=\"").append(validatedChildren).append("\" percentage=\"").append(percentValidated).append(" %\"/>");
		// The not covered count is derived rather than read: 8 total minus 6 covered gives number
		// 2.
		bufCoverage.append("   <object name=\"").append(notCoveredLabel)
		        .append("\" number=\"").append(rootNbChildren-validatedChildren)
		        .append("\" percentage=\"").append(percentNotValidated).append(" %\"/>");
		bufCoverage.append("</data>");
		// getFirstChild returns the data element, whose object children become the table rows.
		Node coverageNode = CXmlDocumentFactory.createXMLDoc(bufCoverage.toString()).getFirstChild();
		
		// -------- employed data : labels/data panel (table-like presentation)
		DataTablePanel coverageItem = new DataTablePanel(this.getPanel2(), null, presentationNode, coverageNode);
		
		// ---------------- JFreeChart : stacked bar
		DefaultCategoryDataset dataset = new DefaultCategoryDataset();
		// With no objects nothing is added, and the plot then shows the no-data message set below.
		if (rootNbChildren > 0) {
            // A null notCoveredDetails switches the series names to the isolated and not isolated
            // wording; the values stay the same.
            if (notCoveredDetails != null) {
				dataset.addValue(percentValidated, Application.translator.getTerm("label.Covered"), "");
				dataset.addValue(percentNotValidated, Application.translator.getTerm("label.Not_Covered"), "");
			} else {
				dataset.addValue(percentValidated, Application.translator.getTerm("label.Not_Isolated"), "");
				dataset.addValue(percentNotValidated, Application.translator.getTerm("label.Isolated"), "");
			}
		}
		
		// creates the chart
		chart = ChartFactory.createStackedBarChart( // create the chart
				"", // chart title
				null, // domain axis label
				null, // range axis label
				dataset, // data
				PlotOrientation.VERTICAL, // orientation
				false, // include legend
				true, // tooltips?
				false // URLs?
		);
		
		// The casts hold because a stacked bar chart from ChartFactory uses a CategoryPlot with a
		// StackedBarRenderer.
		CategoryPlot plot = (CategoryPlot)chart.getPlot();
		plot.setNoDataMessage(Application.translator.getTerm("error.content.No_data_to_display"));
		StackedBarRenderer renderer = (StackedBarRenderer)plot.getRenderer();
		// Only series 0 shows item labels; in the label format {2} is the item value, so 75 is
		// drawn as 75%.
		renderer.setSeriesItemLabelsVisible(0, true);
		renderer.setSeriesItemLabelGenerator(0, new StandardCategoryItemLabelGenerator("{2}%", NumberFormat.getNumberInstance()));
		
		// The covered bar color is interpolated between the bad and good colors over the range 0
		// to 100, using percentValidated cast to short, which drops any decimal part.
		renderer.setSeriesPaint(0, CUtils.computeColor(COLOR_BARCHART_COVERED_BAD, COLOR_BARCHART_COVERED_GOOD, 0, 100, (short)percentValidated));
		renderer.setSeriesPaint(1, COLOR_BARCHART_NOTCOVERED);
		
		// --- create ChartPanel
		ChartPanel chartPanel = new ChartPanel(chart);
		
		// -------- legend
		int h = 10;
		int w = 70;
		JPanel chartLegendPanel = new JPanel(new FlowLayout());
		// The legend shows only the gradient for the covered series; the not covered color has no
		// legend entry.
		JLabel labelCovered = new GradientLabel(COLOR_BARCHART_COVERED_BAD, COLOR_BARCHART_COVERED_GOOD);
		labelCovered.setPreferredSize(new Dimension(w,h));
		labelCovered.setOpaque(true);
		chartLegendPanel.add(labelCovered);
		chartLegendPanel.add(new JLabel(Application.translator.getTerm("label.Covered")));
		
		// --- chart and legend description panel
		JPanel chartAndLegendPanel = new JPanel(new BorderLayout());
		chartAndLegendPanel.add(chartPanel, BorderLayout.CENTER);
		chartAndLegendPanel.add(chartLegendPanel, BorderLayout.SOUTH);
		
		// -------- construction of the Graphics panel content
		JPanel graphicPanel = new JPanel(new BorderLayout());
		// Spaces around the translated title keep it clear of the border line.
		graphicPanel.setBorder(BorderFactory.createTitledBorder(" "+Application.translator.getTerm("titled_border.Graphics")+" "));
		graphicPanel.add(coverageItem.getPanel(), BorderLayout.NORTH);
		graphicPanel.add(chartAndLegendPanel, BorderLayout.CENTER);
		
		// ---------- takes the categories to display into the dispPanel
		// construction of the panel
		JTabbedPane detailsTabs = new JTabbedPane();
		detailsTabs.setBorder(Application.tabbedPaneBorder);
		
		// -----------------------------------------------------
		// 1. Covered sub-tab
		FilteredTreeNode allFamilies = TreeHelper.getFilteredTree(coverageLevel, sourceTree);
		// Raw Hashtables filled by TreeHelper.fillTables from the filtered tree, then handed to
		// the panel.
		Hashtable allIdTable = new Hashtable();
		Hashtable allContextTable = new Hashtable();
		TreeHelper.fillTables(allFamilies, allIdTable, allContextTable);
		// The covered tab gets coveredDetails as its last argument; the tree, tables and level are
		// the same kind of input as for the second tab.
		FamilyTreePanel coveredFamilies = new FamilyTreePanel(this.getPanel2(),
		    coverageLevel,
		    null,
		    allFamilies,
		    allIdTable,
		    allContextTable,
		    coveredDetails);
		detailsTabs.addTab(coveredLabel, null, coveredFamilies.getPanel(), coveredTooltip);
		
		// -----------------------------------------------------
		// 2. Not Covered sub-tab
		allFamilies = TreeHelper.getFilteredTree(coverageLevel, sourceTree);
		// Tree and tables are built a second time, so the two FamilyTreePanels never share one
		// tree or table instance.
		allIdTable = new Hashtable();
		allContextTable = new Hashtable();
		TreeHelper.fillTables(allFamilies, allIdTable, allContextTable);
		// The second tab differs from the first only by passing notCoveredDetails.
		FamilyTreePanel notCoveredFamilies = new FamilyTreePanel(this.getPanel2(),
		    coverageLevel,
		    null,
		    allFamilies,
		    allIdTable,
		    allContextTable,
		    notCoveredDetails);
		detailsTabs.addTab(notCoveredLabel, null, notCoveredFamilies.getPanel(), notCoveredTooltip);
		
		// details panel
		JPanel detailsPanel = new JPanel(new BorderLayout());
		detailsPanel.setBorder(BorderFactory.createTitledBorder(" "+Application.translator.getTerm("titled_border.Details")+" "));
		detailsPanel.add(detailsTabs, BorderLayout.CENTER);
		
		// -- horizontal splitting panel, two rows, one per main tab (graphics, details)
		JPanel splittingPanel = new JPanel(new GridLayout(2,1));
		// GridLayout with two rows and one column gives the graphics and details panels equal
		// height.
		splittingPanel.add(graphicPanel);
		splittingPanel.add(detailsPanel);
		
		// return result
		JPanel resultPanel = new JPanel(new BorderLayout());
		resultPanel.add(splittingPanel, BorderLayout.CENTER);
		return resultPanel;
	}
	
	/**
	 * Returns the chart from the last buildPanel call; it is null until buildPanel has run.
	 */
	public JFreeChart getChart() {
		return this.chart;
	}
	
	@Override
	public void refresh() {
	}
	
}
