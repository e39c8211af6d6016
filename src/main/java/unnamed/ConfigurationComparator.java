package unnamed;

import java.util.Calendar;
import java.util.Vector;

/**
 * Custom field helpers of the requirement form under the names RequirementDetailPanel uses (the
 * same work as CaseFieldUpdater's).
 */
public class ConfigurationComparator {

	/** Stores the form's custom field values for a revision; see CaseFieldUpdater.saveCustomFields. */
	public static int saveCustomFields(FormPanel form, String sourceId) {
		return CaseFieldUpdater.saveCustomFields(form, sourceId);
	}

	/** Logs the changed custom fields; see CaseFieldUpdater.logCustomFieldChanges. */
	public static void logLinkChanges(Vector oldValues, Vector newValues, Vector labels, Calendar date, short objectType,
			String objectId) {
		CaseFieldUpdater.logCustomFieldChanges(oldValues, newValues, labels, date, objectType, objectId);
	}


	// ---- launcher configurations and agent trees of the campaign panels (CopyCampaignSessionPanel, ItemTreePanel)

	/**
	 * Category id to the id of the configuration chosen for it (entry i of configurations goes with
	 * the CategoryInfo i of categories), -1 for a category with no configuration chosen.
	 */
	public static java.util.Hashtable compareConfigs(Vector categories, Vector configurations) {
		java.util.Hashtable chosen = new java.util.Hashtable();
		for (int i = 0; i < categories.size(); i++) {
			CategoryXmlSource configuration = (i < configurations.size()) ? (CategoryXmlSource) configurations.get(i) : null;
			chosen.put(Integer.valueOf(((CategoryInfo) categories.get(i)).getId()),
				Integer.valueOf((configuration == null || configuration.getId() <= 0) ? -1 : configuration.getId()));
		}
		return chosen;
	}

	/**
	 * The chosen configurations that no longer belong to their category in the database (deleted
	 * since they were read), each as an HTML list item; "" when there is none.
	 */
	public static String findOutdated(Vector categories, Vector configurations) {
		StringBuffer outdated = new StringBuffer();
		for (int i = 0; i < categories.size() && i < configurations.size(); i++) {
			CategoryXmlSource configuration = (CategoryXmlSource) configurations.get(i);
			if (configuration.getId() > 0 && DaoRegistry.getUserDao().countMatching("table_category_config", "config_id",
					"" + configuration.getId(), "category_id", "" + ((CategoryInfo) categories.get(i)).getId()) <= 0) {
				outdated.append("<li>" + configuration.getName() + "</li>");
			}
		}
		return outdated.toString();
	}

	/** Whether some node of the tree is selected (checked). */
	public static boolean hasAssignedNodes(TreeBuilder tree) {
		return !tree.getCheckedNodes().isEmpty();
	}

	/** Opens the tree at its selected (checked) nodes; false when none is selected. */
	public static boolean expandAssignedNodes(TreeBuilder tree) {
		if (!hasAssignedNodes(tree)) {
			return false;
		}
		tree.expandSelected();
		return true;
	}


	// ---- charts of the sprint velocity saved for reports (SprintDetailsPanel.getVelocityGraphFiles)

	/** A bar chart of the data set, as the sprint's Velocity tab shows it. */
	public static org.jfree.chart.JFreeChart createChart(org.jfree.data.category.DefaultCategoryDataset data) {
		return org.jfree.chart.ChartFactory.createBarChart(null, null, null, data,
			org.jfree.chart.plot.PlotOrientation.VERTICAL, true, false, false);
	}

	/** Saves the chart as a JPEG file of width x height at the path; null when it cannot. */
	public static java.io.File saveChartAsJpeg(org.jfree.chart.JFreeChart chart, String path, int width, int height) {
		java.io.File file = new java.io.File(path);
		try {
			org.jfree.chart.ChartUtilities.saveChartAsJPEG(file, chart, width, height);
			return file;
		} catch (java.io.IOException e) {
			com.zenrano.xcommon.utils.CTraceUtils.trace((short) 1, true, "[charts        ]  ", "cannot save " + path + ": " + e.getMessage());
			return null;
		}
	}
}
