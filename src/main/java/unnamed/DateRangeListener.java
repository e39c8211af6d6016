package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

/**
 * Screen of a campaign (campaign tree node type 8): its details (name and description, editable
 * with right 704, CampaignDetailPanel), the tests it holds and the success/failure charts of their
 * results over a period (StatisticsPanel; the last half year until another period is chosen,
 * which it reports through onDateRangeChanged), with the test plan report of the campaign as action.
 */
public class DateRangeListener extends CopySessionContext {

	/** Period the statistics of the campaign are shown for (null until one is chosen). */
	private Calendar rangeStart, rangeStop;

	/** Details tab (CampaignDetailPanel). */
	CampaignDetailPanel detailsTab;
	/** Results tab (StatisticsPanel). */
	StatisticsPanel resultsTab;

	/** Columns of the content tab: test id, path and name. */
	private static final String TESTS_PRESENTATION = "<Presentation><Type name=\"Tests\" nodeName=\"object\" detailsEnabled=\"false\">"
		+ "<Column name=\"\" preferedSize=\"1\" minimumSize=\"1\" maximumSize=\"1\" readOnly=\"true\" sourceAttribute=\"id\" type=\"integer\"></Column>"
		+ "<Column name=\"" + AppConfig.terms.getTerm("label.Path") + "\" preferedSize=\"250\" minimumSize=\"50\" maximumSize=\"2000\" readOnly=\"true\" sourceAttribute=\"testPath\" type=\"string\"></Column>"
		+ "<Column name=\"" + AppConfig.terms.getTerm("label.Name") + "\" preferedSize=\"200\" minimumSize=\"50\" maximumSize=\"2000\" readOnly=\"true\" sourceAttribute=\"testName\" type=\"string\"></Column>"
		+ "</Type></Presentation>";

	public DateRangeListener(FilteredTreeNode node) {
		super(node);
		build();
	}

	@Override
	protected void addActions() {
		final DateRangeListener screen = this;
		addAction(AppConfig.terms.getTerm("action._report", "element.tests"), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Object report = create("TestplanReportPanel", screen);
				if (report instanceof BasePanel2 && ((BasePanel2) report).getPanel() != null) {
					openDialog(report, AppConfig.terms.getTerm("action._report", "element.tests"));
				}
			}
		});
	}

	@Override
	protected void addTabs() {
		detailsTab = new CampaignDetailPanel(this, null, xmlNode(DaoRegistry.getUserDao().getCampaignDetailsXml(getRangeId())));
		addTab("label.Details", detailsTab, "tooltip.item._get", "label.some_details");
		addTab("label.Content", new CoveragePresentationPanel(this, null, xmlNode(TESTS_PRESENTATION),
			xmlNode(DaoRegistry.getUserDao().getCampaignTestsXml(getRangeId()))), "tooltip.item._get", "label.the_content");
		Calendar stop = (rangeStop != null) ? rangeStop : Calendar.getInstance();
		Calendar start = rangeStart;
		if (start == null) {
			start = (Calendar) stop.clone();
			start.add(Calendar.MONTH, -6);
		}
		int campaign = nodeData.getId();
		addTab("label.Results", resultsTab = new StatisticsPanel(this, getRangeId(), start, stop,
			xmlNode(DaoRegistry.getUserDao().getTestResultsXml(start, stop, DaoRegistry.getConfigDao().getCampaignTestList(campaign), -1)),
			xmlNode(DaoRegistry.getUserDao().getTestcaseResultsXml(start, stop, DaoRegistry.getConfigDao().getCampaignTestcaseList(campaign), -1))),
			"tooltip.item._get", "label.the_results");
	}

	/** Database id of the campaign, as text. */
	public String getRangeId() {
		return "" + nodeData.getId();
	}

	public String getRangeName() {
		return nodeData.getName();
	}

	/** The campaign itself (the panels of a campaign screen ask for the session's id). */
	@Override
	public String getId() {
		return getRangeId();
	}

	/** A statistics panel of the campaign chose another period: the screen is shown again for it. */
	public void onDateRangeChanged(Calendar start, Calendar stop) {
		rangeStart = start;
		rangeStop = stop;
		reloadData();
	}

	public Calendar getRangeStart() {
		return rangeStart;
	}

	public Calendar getRangeStop() {
		return rangeStop;
	}
}
