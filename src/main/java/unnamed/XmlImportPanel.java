/*
 * Cleanup dialog panel. A form holds one date field that defaults to two years ago. Four titled
 * sections of checkboxes each map to a CleanupTarget, which names a table and its date column. A
 * further section holds checkboxes for the inconsistency patches. On submit, the ticked patches
 * run, and then, for each ticked target, rows whose date column is older than the entered date are
 * deleted through deleteRows. Cancel resets the form and closes the dialog.
 */
package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.utils.CCalendarUtils;
import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xstudio.patch.CPatch_AutoCorrectCoverage;
import com.zenrano.xstudio.patch.CPatch_AutoCorrectCustomFieldDefaultValues;
import com.zenrano.xstudio.patch.CPatch_AutoCorrectLinks;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.w3c.dom.Node;

public class XmlImportPanel extends BasePanel2
{
	private final FormPanel xmlForm;

	private final Vector statCheckboxes;
	private final Vector attachCheckboxes;
	private final Vector campaignCheckboxes;
	private final Vector changeCheckboxes;

	private final JCheckBox coverageBox;
	private final JCheckBox linksBox;
	private final JCheckBox imagesBox;
	private final JCheckBox customFieldsBox;

	Hashtable statTargets;
	Hashtable attachTargets;
	Hashtable campaignTargets;
	Hashtable changeTargets;

	protected ControlBar actionBar;

	public XmlImportPanel()
	{
		// sample date
		Calendar aDate = Calendar.getInstance();
		// The default cleanup date is two years before now and becomes the form field's initial
		// value.
		aDate.add(Calendar.YEAR, -2);

		// datasource
		Node dataSrc = CXmlDocumentFactory.createXMLDoc("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>"
						+ "<form>" + "   <formItem type=\"date\" id=\"1\" " + "name=\""
						+ AppConfig.terms.getTerm("label.Delete_data_older_than") + "\" "
						+ "value=\"" + CCalendarUtils.calendarToString(aDate) + "\" "
						+ "readOnly=\"false\"/>" + "</form>").getFirstChild();

		// view per il xml input
		xmlForm = new FormPanel(null, null, dataSrc);
		// In BorderLayout.NORTH only the preferred height of 55 matters; the width of 1 is
		// stretched to the panel's full width.
		xmlForm.getPanel().setPreferredSize(new Dimension(1, 55));

		// statistics history
		statCheckboxes = new Vector();
		// Keys must run 0, 1, 2 with no gaps. createSection looks targets up by index from 0 to
		// size-1, and submit reads the target whose key equals the checkbox's position.
		statTargets = new Hashtable();
		statTargets.put(new Integer(0),
						new CleanupTarget(this, AppConfig.terms.getTerm("element.Category"),
											"table_category_stat", "date_submitted"));
		statTargets.put(new Integer(1), new CleanupTarget(this, AppConfig.terms
																.getTerm("element.Sprint"),
															"table_sprint_stat", "date_submitted"));
		statTargets.put(new Integer(2), new CleanupTarget(this, AppConfig.terms
																.getTerm("element.Defect"),
															"table_def_stat", "date_submitted"));

		// allegati
		attachCheckboxes = new Vector();
		// Eight attachment tables, keys 0 to 7, all filtered on date_submitted.
		attachTargets = new Hashtable();
		attachTargets.put(new Integer(0), new CleanupTarget(this,
															AppConfig.terms
																			.getTerm("element.Campaign_session"),
															"table_sess_attach_data",
															"date_submitted"));
		attachTargets.put(new Integer(1), new CleanupTarget(this, AppConfig.terms
																	.getTerm("element.Category"),
																"table_category_attach_data",
																"date_submitted"));
		attachTargets.put(new Integer(2), new CleanupTarget(this, AppConfig.terms
																	.getTerm("element.Defect"),
																"table_def_int_attach_data",
																"date_submitted"));
		attachTargets.put(new Integer(3), new CleanupTarget(this, AppConfig.terms
																	.getTerm("element.Folder"),
																"table_folder_attach_data",
																"date_submitted"));
		attachTargets.put(new Integer(4), new CleanupTarget(this, AppConfig.terms
																.getTerm("element.Requirement"),
															"table_req_int_attach_data",
															"date_submitted"));
		attachTargets.put(new Integer(5), new CleanupTarget(this, AppConfig.terms
																.getTerm("element.Specification"),
															"table_spec_attach_data",
															"date_submitted"));
		attachTargets.put(new Integer(6), new CleanupTarget(this, AppConfig.terms
																.getTerm("element.Test"),
															"table_test_attach_data",
															"date_submitted"));
		attachTargets.put(new Integer(7), new CleanupTarget(this, AppConfig.terms
																.getTerm("element.Testcase"),
															"table_case_attach_data",
															"date_submitted"));

		// campaign sessions
		campaignCheckboxes = new Vector();
		campaignTargets = new Hashtable();
		// Campaign sessions are filtered on campaign_session_startDate instead of date_submitted.
		campaignTargets.put(new Integer(0), new CleanupTarget(this,
																AppConfig.terms
																				.getTerm("element.Campaign_session"),
																"table_sess",
																"campaign_session_startDate"));

		// changes
		changeCheckboxes = new Vector();
		changeTargets = new Hashtable();
		changeTargets.put(new Integer(0), new CleanupTarget(this, AppConfig.terms
																	.getTerm("label.Change"),
																"table_change", "date_submitted"));

		// creo i pannelli e li aggiungo in un grid
		JPanel statsPanel = createSection(statTargets, statCheckboxes, AppConfig.terms
																				.getTerm("label.Statistics"));
		JPanel attachPanel = createSection(attachTargets, attachCheckboxes, AppConfig.terms
																						.getTerm("label.Attachments"));
		JPanel campaignPanel = createSection(campaignTargets, campaignCheckboxes, AppConfig.terms
																								.getTerm("element.Campaign_sessions"));
		JPanel changePanel = createSection(changeTargets, changeCheckboxes, AppConfig.terms
																							.getTerm("label.Changes"));

		coverageBox = new JCheckBox("Check and auto-correct coverage");
		linksBox = new JCheckBox("Check and auto-correct deprecated links");
		customFieldsBox = new JCheckBox(
										"Check and auto-correct missing custom field's default values");
		imagesBox = new JCheckBox("Delete obsolete embedded images");

		JPanel checksPanel = new JPanel();
		checksPanel.setLayout(new BoxLayout(checksPanel, BoxLayout.PAGE_AXIS));
		checksPanel.add(coverageBox);
		checksPanel.add(linksBox);
		checksPanel.add(customFieldsBox);

		JPanel checksFilledPanel = new JPanel(new BorderLayout());
		checksFilledPanel.setBorder(BorderFactory
													.createTitledBorder(" "
																		+ AppConfig.terms
																						.getTerm("label.Inconsistencies")
																		+ " "));
		checksFilledPanel.add(new JScrollPane(checksPanel), BorderLayout.CENTER);

		JPanel gridPanel = new JPanel();
		// With rows set to 2, GridLayout derives the column count from the number of components.
		// Five panels give (5+2-1)/2 = 3 columns, so the first row holds three panels and the
		// second row holds two.
		gridPanel.setLayout(new GridLayout(2, 4));
		gridPanel.add(statsPanel);
		gridPanel.add(attachPanel);
		gridPanel.add(campaignPanel);
		gridPanel.add(changePanel);
		gridPanel.add(checksFilledPanel);

		// menu panel
		long menuStyle = 0L + 1L + 2L;
		actionBar = new ControlBar(menuStyle, this);

		mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());
		mainPanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		mainPanel.add(xmlForm.getPanel(), BorderLayout.NORTH);
		mainPanel.add(gridPanel, BorderLayout.CENTER);
		mainPanel.add(actionBar.getButtonPanel(), BorderLayout.SOUTH);
	}

	private JPanel createSection(Hashtable targets, final Vector checkboxes, final String title)
	{
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));

		// Checkboxes are added in key order, so checkbox i in the vector belongs to target key i,
		// which submit depends on.
		for (int i = 0; i < targets.size(); i++)
		{
			// new Integer(i) finds the stored key because Integer keys match by value, not by
			// identity.
			JCheckBox cbox = new JCheckBox(((CleanupTarget) targets.get(new Integer(i))).label,
											false);
			panel.add(cbox);
			checkboxes.add(cbox);
		}

		JPanel filledContainer = new JPanel(new BorderLayout());
		filledContainer.setBorder(BorderFactory.createTitledBorder(" " + title + " "));
		filledContainer.add(new JScrollPane(panel), BorderLayout.CENTER);

		return filledContainer;
	}

	@Override
	public void cancel()
	{
		CTraceUtils.trace((short) 3, true, "[panel imp. xml]  ", "canceling...");

		// The form is reset before the dialog closes, so entered values are discarded.
		xmlForm.reset();
		PanelDialog.close();
	}

	@Override
	public void submit()
	{
		CTraceUtils.trace((short) 3, true, "[panel imp. xml]  ", "submitting...");

		// preparo la validita dei dati
		String cleanupDate = xmlForm.getFormValue(1);
		int rowsDeleted = 0;

		// qualora fossero richiesti tutti i controlli li faccio...
		if (coverageBox.isSelected())
		{
			CTraceUtils
						.trace(
								(short) 2,
								true,
								"[panel imp. xml]  ",
								"applying a patch (45_46) so that we do a thorough checking on all the coverages and potentially auto-fix them...");
			CPatch_AutoCorrectCoverage patch = new CPatch_AutoCorrectCoverage();
			patch.apply();
		}

		if (linksBox.isSelected())
		{
			CTraceUtils
						.trace((short) 2, true, "[panel imp. xml]  ",
								"searching for deprecated links...");
			CPatch_AutoCorrectLinks patch = new CPatch_AutoCorrectLinks();
			patch.apply();
		}

		if (customFieldsBox.isSelected())
		{
			CTraceUtils
						.trace((short) 2, true, "[panel imp. xml]  ",
								"searching for custom fields default values...");
			CPatch_AutoCorrectCustomFieldDefaultValues patch = new CPatch_AutoCorrectCustomFieldDefaultValues();
			patch.apply();
		}

		// ciclo 1 a 1 sulle checkbox import option per vedere quali vanno accese...
		for (int i = 0; i < statCheckboxes.size(); i++)
		{
			JCheckBox theCheckbox = (JCheckBox) statCheckboxes.get(i);
			if (theCheckbox.isSelected())
			{
				// pulizia tabella caso true
				String tableName = ((CleanupTarget) statTargets.get(i)).tableName;
				String columnName = ((CleanupTarget) statTargets.get(i)).columnName;
				rowsDeleted = DaoRegistry.getRightDao().deleteRows(tableName, columnName,
																	cleanupDate);

				// Traccia
				if (rowsDeleted > 0)
					CTraceUtils.trace((short) 3, true, "[panel imp. xml]  ", rowsDeleted
																					+ " rows deleted from "
																					+ tableName);
			}
		}

		// Same pattern for the attachment tables, using attachTargets.
		for (int i = 0; i < attachCheckboxes.size(); i++)
		{
			JCheckBox theCheckbox = (JCheckBox) attachCheckboxes.get(i);
			if (theCheckbox.isSelected())
			{
				// pulizia tabella caso true
				String tableName = ((CleanupTarget) attachTargets.get(i)).tableName;
				String columnName = ((CleanupTarget) attachTargets.get(i)).columnName;
				rowsDeleted = DaoRegistry.getRightDao().deleteRows(tableName, columnName,
																	cleanupDate);

				// Traccia
				if (rowsDeleted > 0)
					CTraceUtils.trace((short) 3, true, "[panel imp. xml]  ", rowsDeleted
																					+ " rows deleted from "
																					+ tableName);
			}
		}

		// Same pattern for campaign sessions, using campaignTargets.
		for (int i = 0; i < campaignCheckboxes.size(); i++)
		{
			JCheckBox theCheckbox = (JCheckBox) campaignCheckboxes.get(i);
			if (theCheckbox.isSelected())
			{
				// pulizia tabella caso true
				String tableName = ((CleanupTarget) campaignTargets.get(i)).tableName;
				String columnName = ((CleanupTarget) campaignTargets.get(i)).columnName;
				rowsDeleted = DaoRegistry.getRightDao().deleteRows(tableName, columnName,
																	cleanupDate);

				// Traccia
				if (rowsDeleted > 0)
					CTraceUtils.trace((short) 3, true, "[panel imp. xml]  ", rowsDeleted
																					+ " rows deleted from "
																					+ tableName);
			}
		}

		// Same pattern for changes, using changeTargets.
		for (int i = 0; i < changeCheckboxes.size(); i++)
		{
			JCheckBox theCheckbox = (JCheckBox) changeCheckboxes.get(i);
			if (theCheckbox.isSelected())
			{
				// pulizia tabella caso true
				String tableName = ((CleanupTarget) changeTargets.get(i)).tableName;
				String columnName = ((CleanupTarget) changeTargets.get(i)).columnName;
				rowsDeleted = DaoRegistry.getRightDao().deleteRows(tableName, columnName,
																	cleanupDate);

				// Traccia
				if (rowsDeleted > 0)
					CTraceUtils.trace((short) 3, true, "[panel imp. xml]  ", rowsDeleted
																					+ " rows deleted from "
																					+ tableName);
			}
		}

		// The dialog closes only after every selected patch and deletion has run.
		PanelDialog.close();
	}

	public ControlBar getActionBar()
	{
		return actionBar;
	}
}
