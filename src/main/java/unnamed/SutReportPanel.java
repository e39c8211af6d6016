/*
 * Builds the report-choice form for a parent panel and turns a submitted form into a generated
 * report that is opened in the browser. The constructor prepares the templates and keeps the
 * exclude pattern. It derives a default file name and the domain type from the parent's class,
 * then assembles header, form and control bar. submit reads the form, gets tree ids for that
 * domain type and hands everything to ReportUtils.generateReport, blocking the window with the
 * glass pane meanwhile. localizeTerms replaces the localization placeholders in a report text, and
 * isDisabled reports whether template preparation failed.
 */
package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.utils.CCalendarUtils;
import com.zenrano.xcommon.utils.CTextUtils;
import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.io.File;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.w3c.dom.Node;

/**
 * Used to generate sut reports.
 * <br><br>
 * Depending of sut's location (panel calling up), different <b><i>domainType</i></b> values are used:
 * <ul>
 * <li><i>1</i> (from root panel)</li>
 * <li><i>2</i> (from company panel)</li>
 * <li><i>3</i> (from folder panel)</li>
 * <li><i>4</i> (from sut panel)</li>
 * </ul>
 */
public class SutReportPanel extends BasePanel2 implements PanelActions2 {

	/** a calendar object */
	Calendar calendar = Calendar.getInstance();

	/** the button bar */
	protected ControlBar buttons;

	/** the form */
	private final FormPanel form;

	/** a parent panel */
	private final BasePanel2 parent;

	/** the glassPane */
	private Component glassPane;

	/** domain type */
	private short domainType;

	/**
	 * Result of ReportUtils.prepareTemplates; null marks the panel as disabled. Otherwise it is
	 * used both to list template choices in the form and again in submit for generateReport.
	 */
	private final String excludePattern;

	/**
	 * Set to true only when template preparation returns null in the constructor.
	 */
	private boolean disabled = false;
	
	/**
	 * Class constructor.
	 * 
	 * @param parent a parent panel
	 */
	public SutReportPanel (BasePanel2 parent) 
	{
		// Assigned before any early return because submit reads the node id from parent.getNode().
		this.parent = parent;

		// The first pattern covers directories and the second covers file names; both go through
		// prepareTemplates.
		excludePattern = ReportUtils.prepareTemplates(
				"^export|resources|css|images|xsl$",
				"^(sut.*\\x2exslt)|(lib\\x2exslt)|(.*\\x2egif)|(.*\\x2epng)|(.*\\x2ejpg)|(.*\\x2ecss)$"
		);
		// On this path the constructor stops before building mainPanel, the form and the button
		// bar, and domainType stays 0.
		if (excludePattern == null) {
			disabled = true;
			this.form = null;
			return;
		}
		
		// prepare a part of the filename
		String nodeprefix = "";
		String nodepostfix = "";
		// The prefix and postfix become part of the default file name; a RootPanel parent leaves
		// both empty, giving "sut_" followed by the date string.
		if (!(parent instanceof RootPanel)) {
			if (parent instanceof CompanyPanel) {
				nodeprefix = ((CompanyPanel) parent).getNodeName() + "_";
				// Example: a company panel named "Main" with id 5 gives prefix "Main_" and postfix
				// "[CM_5]_", so the default name starts "sut_Main_[CM_5]_".
				nodepostfix = "[CM_"+ ((CompanyPanel) parent).getNodeId() + "]_";
			}
			else if (parent instanceof FolderPanel) {
				nodeprefix = ((FolderPanel) parent).getNodeName() + "_";
				nodepostfix = "[FL_"+ ((FolderPanel) parent).getNodeId() + "]_";
			}
			else if (parent instanceof SutNode) {
				// For a SUT node the prefix holds both name and version, for example "Tool_2_" for
				// name "Tool" and version "2".
				nodeprefix = ((SutNode) parent).getSutName() + "_" + ((SutNode) parent).getSutVersion() + "_";
				nodepostfix = "[SU_"+ ((SutNode) parent).getSutId() + "]_";
			}
		}

		// prepare the form data
		String formdata = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>"
			+"<form>"
			+"   <formItem type=\"string_choice\" id=\"0\" name=\""+ AppConfig.language.getTerm("label.Sut_type") + "\" value=\"(HTML) Complete_with_stats\" readOnly=\"false\">"+ ReportUtils.buildTemplateChoices("sut", excludePattern) +"   </formItem>"
			+"   <formItem type=\"boolean\"       id=\"3\" name=\""+ AppConfig.language.getTerm("label.Include_ancestor_nodes") + "\" value=\"true\" readOnly=\""+ ((parent instanceof FolderPanel) ? "false" : "true") + "\"/>"
			+"   <formItem type=\"string\"        id=\"2\" name=\""+ AppConfig.language.getTerm("label.Sut_filename") + "\" value=\""+ CTextUtils.escapeAttributeString(CTextUtils.escapeFileName("sut_"+ nodeprefix + nodepostfix + CCalendarUtils.calendarToSimpleString(calendar)))+"\" readOnly=\"false\" mandatory=\"true\"/>"
			+"</form>"
		;

		// pick up the domain type
		if (parent instanceof RootPanel) {
			// The domain type chooses which tree-id query submit runs; a parent matching none of
			// the four classes leaves it at 0, and submit's switch then takes the default branch
			// with empty tree ids.
			this.domainType = 1;
		}
		else if (parent instanceof CompanyPanel) {
			this.domainType = 2;
		}
		else if (parent instanceof FolderPanel) {
			this.domainType = 3;
		}
		else if (parent instanceof SutNode) {
			this.domainType = 4;
		}

		// build the panel
		mainPanel = new JPanel();
		// In the form XML, item 0 is the template choice, 3 is the ancestor flag and 2 is the file
		// name. The ancestor flag is editable only for a FolderPanel parent, and the default style
		// "(HTML) Complete_with_stats" matches the shape submit parses.
		mainPanel.setLayout(new BorderLayout());
		mainPanel.setBorder(BorderFactory.createEmptyBorder(2,2,2,2));

		// build the header
		HeaderPanel header = new HeaderPanel(AppConfig.language.getTerm("label.Choose_a_report"));
		// The checkbox starts checked when the GRAPH_IN_REPORTS option is absent from
		// AppConfig.options.
		CheckBoxPanel checkbox = new CheckBoxPanel(AppConfig.options.get("GRAPH_IN_REPORTS") == null, AppConfig.language.getTerm("ads.info.graph_in_reports", AppConfig.adsInfo));
		JPanel headerContainer = new JPanel(new BorderLayout());
		headerContainer.add(header.getPanel(), BorderLayout.NORTH);
		headerContainer.add(checkbox.getPanel(), BorderLayout.CENTER);

		// build the button bar
		buttons = new ControlBar(0L + 1L + 2L, this);

		// build the form
		Node node = CXmlDocumentFactory.createXMLDoc(formdata).getFirstChild();
		// The form is built from the first child of the parsed XML document; submit reads it back
		// by the item ids 0, 2 and 3.
		form = new FormPanel(null, null, node);

		// assemble all this
		mainPanel.add(headerContainer, BorderLayout.NORTH);
		// The form fills the centre, between the header with checkbox above and the button bar
		// below.
		mainPanel.add(form.getPanel(), BorderLayout.CENTER);
		mainPanel.add(buttons.getPanel(), BorderLayout.SOUTH);
	}
	
	/**
	 * Every listed key is a placeholder written as "#key#" in the report text. Each one is
	 * replaced in turn by its localized term, escaped with CTextUtils.escapeStringforRegex before
	 * it is passed as the replacement to replaceAll.
	 */
	@Override
	public String localizeTerms(String report) {
		// generic template localization
		Vector terms = new Vector();
		terms.add("sut.Complete_Sut");
		terms.add("sut.Company_Sut");
		terms.add("sut.Folder_Sut");
		terms.add("sut.Sut_Sut");
		terms.add("sut.Metrics");
		terms.add("sut.Summary");
		terms.add("sut.Details");
		terms.add("sut.Traceability_Matrix");
		terms.add("sut.Company");
		terms.add("sut.Folder");
		terms.add("sut.Suts");
		terms.add("sut.Nb_suts");
		terms.add("sut.Nb_requirements");
		terms.add("sut.Nb_specifications");
		terms.add("sut.Nb_tests");
		terms.add("sut.Nb_defects_found");
		terms.add("sut.Nb_defects_fixed");
		terms.add("sut.Nb_campaign_sessions");
		terms.add("sut.No_sut_available");
		terms.add("sut.Type");
		terms.add("sut.Requirements");
		terms.add("sut.Specifications");
		terms.add("sut.Tests");
		terms.add("sut.Defects");
		terms.add("sut.Bugs_Found");
		terms.add("sut.Bugs_Fixed");
		terms.add("sut.Campaign_Sessions");
		terms.add("sut.To_be_defined");
		terms.add("sut.Abbreviations");
		terms.add("requirement.Type");
		terms.add("requirement.Priority");
		terms.add("requirement.Status");
		terms.add("requirement.Description");
		terms.add("requirement.globaltype.Functional");
		terms.add("requirement.External_id");
		terms.add("requirement.Link");
		terms.add("requirement.type.Reliability_Maturity");
		terms.add("requirement.type.Reliability_FaultTolerance");
		terms.add("requirement.type.Reliability_Recoverability");
		terms.add("requirement.type.Reliability_Availability");
		terms.add("requirement.type.Reliability_Degradability");
		terms.add("requirement.type.Reliability_Accuracy");
		terms.add("requirement.type.Reliability_Security");
		terms.add("requirement.type.Usability_Accessibility");
		terms.add("requirement.type.Usability_Understandability");
		terms.add("requirement.type.Usability_Learnability");
		terms.add("requirement.type.Usability_Operability");
		terms.add("requirement.type.Usability_Explicitness");
		terms.add("requirement.type.Usability_Customizability");
		terms.add("requirement.type.Usability_Attractivity");
		terms.add("requirement.type.Usability_Clarity");
		terms.add("requirement.type.Usability_Helpfulness");
		terms.add("requirement.type.Usability_Userfriendlyness");
		terms.add("requirement.type.Efficiency_Time");
		terms.add("requirement.type.Efficiency_Resources");
		terms.add("requirement.type.Documentation");
		terms.add("requirement.type.Maintainability_Analyzability");
		terms.add("requirement.type.Maintainability_Extensibility");
		terms.add("requirement.type.Maintainability_Stability");
		terms.add("requirement.type.Maintainability_Testability");
		terms.add("requirement.type.Maintainability_Manageability");
		terms.add("requirement.type.Maintainability_Reusability");
		terms.add("requirement.type.Maintainability_Supportability");
		terms.add("requirement.type.Maintainability_Traceability");
		terms.add("requirement.type.Portability_Compatibility");
		terms.add("requirement.type.Portability_Adaptability");
		terms.add("requirement.type.Portability_Installability");
		terms.add("requirement.type.Portability_Conformance");
		terms.add("requirement.type.Portability_Replaceability");
		terms.add("requirement.type.Portability_Safety");
		terms.add("requirement.type.Portability_Size");
		terms.add("requirement.type.Organisation_Delivery");
		terms.add("requirement.type.Organisation_Implementation");
		terms.add("requirement.type.Organisation_Compliance");
		terms.add("requirement.type.External_Interoperability");
		terms.add("requirement.type.External_Legislative_Safety");
		terms.add("requirement.type.External_Legislative_Privacy");
		terms.add("requirement.type.External_Legislative_Licensing");
		terms.add("requirement.type.External_Ethical");
		terms.add("requirement.priority.High");
		terms.add("requirement.priority.Normal");
		terms.add("requirement.priority.Low");
		terms.add("requirement.status.New");
		terms.add("requirement.status.Acknowledged");
		terms.add("requirement.status.Approved");
		terms.add("specification.IsFormal");
		terms.add("specification.Priority");
		terms.add("specification.Status");
		terms.add("specification.Description");
		terms.add("specification.Tests");
		terms.add("specification.priority.High");
		terms.add("specification.priority.Normal");
		terms.add("specification.priority.Low");
		terms.add("specification.status.New");
		terms.add("specification.status.Acknowledged");
		terms.add("specification.status.Approved");
		terms.add("testplan.Author");
		terms.add("testplan.Developer");
		terms.add("testplan.Description");
		terms.add("testplan.Prerequisites");
		terms.add("testplan.Requirements");
		terms.add("testplan.Specifications");
		terms.add("testplan.Ref");
		terms.add("testplan.Step");
		terms.add("testplan.Parameters");
		terms.add("testplan.ExpectedResult");
		terms.add("defect.Description");
		terms.add("defect.Step_To_Reproduce");
		terms.add("defect.Status");
		terms.add("defect.Severity");
		terms.add("defect.Priority");
		terms.add("defect.Reproducibility");
		terms.add("defect.Fix_Target_Date");
		terms.add("defect.Fix_Target_Version");
		terms.add("defect.Completion_Percentage");
		terms.add("defect.Fix_Type");
		terms.add("defect.Fix_Description");
		terms.add("defect.Fix_Patches");
		terms.add("defect.Platform_Name");
		terms.add("defect.Os_Name");
		terms.add("defect.Reporter");
		terms.add("defect.Assigned_to");
		terms.add("defect.Found_in");
		terms.add("defect.Fixed_in");
		terms.add("defect.priority.High");
		terms.add("defect.priority.Normal");
		terms.add("defect.priority.Low");
		terms.add("defect.severity.Blocking");
		terms.add("defect.severity.Major");
		terms.add("defect.severity.Minor");
		terms.add("defect.severity.Cosmetic");
		terms.add("defect.severity.Enhancement");
		terms.add("defect.status.New");
		terms.add("defect.status.Assigned");
		terms.add("defect.status.Acknowledged");
		terms.add("defect.status.Resolved");
		terms.add("defect.status.Closed");
		terms.add("defect.reproducibility.Always");
		terms.add("defect.reproducibility.Random");
		terms.add("defect.reproducibility.Once");
		terms.add("defect.correction_type.Resolved");
		terms.add("defect.correction_type.Unable_to_reproduce");
		terms.add("defect.correction_type.No_change_required");
		terms.add("defect.correction_type.Duplicate");
		terms.add("defect.External_id");
		terms.add("defect.Link");
		terms.add("report.Start_date");
		terms.add("report.Stop_date");
		terms.add("report.Defects");

		// Each pass runs over the whole text produced by the previous pass. For example
		// "#sut.Summary#" becomes the language term for "sut.Summary"; keys absent from the text
		// leave it unchanged.
		String localizedReport = report;
		for (Enumeration enumf = terms.elements(); enumf.hasMoreElements(); ) {
			String term = (String) enumf.nextElement();
			localizedReport = localizedReport.replaceAll("#"+ term +"#", CTextUtils.escapeStringforRegex(AppConfig.language.getTerm(term)));
		}
		
		return localizedReport;
	}
	
	/**
	 * Closes the report panel without generating anything.
	 */
	@Override
	public void cancel() {
		CTraceUtils.trace((short) 3, true, "[panel indtp ch]  ", "canceling...");
		Navigator.closeReportPanel();
	}

	/**
	 * Validate the form and try to create the html document.
	 *
	 * Depending of sut's location (panel calling up) different <b><i>domainType</i></b> 
	 * values are used:
	 * <ul>
	 * <li><i>1</i> (root)</li>
	 * <li><i>2</i> (company)</li>
	 * <li><i>3</i> (folder)</li>
	 * <li><i>4</i> (sut)</li>
	 * </ul> 
	 */
	@Override
	public void submit() 
	{
		// The empty-name check comes before the glass pane is shown, so its early return needs no
		// cleanup.
		CTraceUtils.trace((short) 3, true, "[panel indtp ch]  ", "submitting...");

		// get the content of the form
		String style = form.getValue(0);
		String filename = form.getValue(2);
		String includeParentNodes = form.getValue(3);
		
		// parse some values
		String format = style.substring(1, style.indexOf(")"));
		// A style such as "(HTML) Complete_with_stats" yields format "HTML", the text between the
		// first character and ")", and type "Complete_with_stats", which starts two characters
		// after ")" to skip the space.
		String type = style.substring(style.indexOf(")") + 2, style.length());

		// get a sut object id
		int id = ((NodeData) parent.getNode().getUserObject()).getId();

		// check if the name is valid
		if (filename.length() == 0) {
			CUtils.showErrorMessage(
					mainPanel, 
					AppConfig.language.getTerm("error.title.Invalid_name"),
					AppConfig.language.getTerm("error.content.Empty_name"), 
					AppConfig.language.getTerm("error.resolution.Set_valid_name"), 
					JOptionPane.ERROR_MESSAGE);
			// The panel stays open so the user can enter a name and submit again.
			return;
		}

		// a nodeId string
		String treeIds = "";

		// show the glasspane
		glassPane = mainPanel.getRootPane().getGlassPane();
		// The wait cursor and the blocking mouse listener keep the user from clicking while the
		// report is generated. The glass pane is hidden once generation has ended.
		glassPane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// The same listener instance must be removed on both exit paths below, or the glass pane
		// would keep swallowing clicks.
		BlockingMouseListener blocker = new BlockingMouseListener(this);
		glassPane.addMouseListener(blocker);
		glassPane.setVisible(true);

		// Each domain type asks the DAO for the tree ids of its own scope; only the folder case
		// may add ancestor folders.
		switch (domainType) {
		
		case 1: // generation from root panel
		treeIds = DaoRegistry.getCountryDao().getRootTreeIds();
		break;
		
		case 2: // generation from company panel
		treeIds = DaoRegistry.getCountryDao().getCompanyTreeIds("" + id);
		break;

		case 3: // generation from folder panel
		treeIds = DaoRegistry.getCountryDao().getFolderTreeIds("" + id);
		// Form value "1" means the ancestor flag is set; it is read only here, for folder parents,
		// where the flag is editable.
		if (includeParentNodes.equals("1")) {
			StringBuffer parents = new StringBuffer();
			StringBuffer children = new StringBuffer();
			// get the folders with their children, ordered by folder id and child folder name
			HashMap parentFolders = DaoRegistry.getConfigDao().queryToMap((short) 1001, "SELECT A.folder_id, A.folder_name, B.folder_id FROM table_folder A LEFT JOIN table_folder B ON A.folder_id = B.folder_id_2 ORDER BY A.folder_id, B.folder_name");
			// get the set of existing folder relationships in the db
			HashMap folderRelationships = DaoRegistry.getConfigDao().queryToMap((short) 1000, "SELECT folder_id, folder_id_2 FROM table_folder");
			// populate two string buffers with the ancestor nodes
			DaoRegistry.getUserDao().buildAncestorFolders(parentFolders, folderRelationships, parents, children, id, 2);
			// now insert these nodes into the query string
			StringBuffer newQueryString = new StringBuffer();
			// Order matters: the ancestor ids come first, then the folder's own tree ids, then the
			// ids that buildAncestorFolders put in the children buffer.
			newQueryString.append(parents).append(treeIds).append(children);
			// use this query string to generate html code
			treeIds = newQueryString.toString();
		}
		break;

		case 4: // generation from sut panel
		treeIds = DaoRegistry.getCountryDao().getSutTreeIds("" + id);
		break;

		default:
		break;
		}

		// Stays null until generateReport returns a path.
		File file = null;

		// generate the document
		String path = ReportUtils.generateReport(this, null, excludePattern, "sut", treeIds,type, format, filename, "", 
				"domain=\""+ domainType +"\" "
				+"bugTrackingType=\""+ AppConfig.bugTrackingType +"\" "
				+"requirementTrackingType=\""+ AppConfig.requirementTrackingType +"\" "
				+"specificationInLifecycle=\""+ AppConfig.settings.isSpecificationInLifecycleEnabled() +"\" "
				+"codebase=\""+ AppConfig.codebase +"\""
		);
		// A null path ends submit here, without closing the report panel.
		if (path == null) {
			// When generateReport returns null, the window is unblocked but the report panel stays
			// open.
			glassPane.removeMouseListener(blocker);
			glassPane.setCursor(Cursor.getDefaultCursor());
			glassPane.setVisible(false);
			return;
		}
		// The extension is the parsed format, so a path ending in "sut_Main" with format "HTML"
		// becomes "sut_Main.HTML".
		file = new File(path + "." + format);
		CTraceUtils.trace((short) 3, true, "[panel indtp ch]  ", "html generation finished");

		// try to open the browser
		if (file != null) {
			// The file URI is handed to CUtils.openBrowser.
			CUtils.openBrowser(file.toURI());
		}

		// everything is done
		glassPane.removeMouseListener(blocker);
		glassPane.setCursor(Cursor.getDefaultCursor());
		glassPane.setVisible(false);
		// Closes the panel only after the browser call and the glass pane cleanup, the same way
		// cancel closes it.
		Navigator.closeReportPanel();
	}

	/**
	 * Get the button bar.
	 *
	 * @return the button bar
	 */
	public ControlBar getButtons() {
		// Returns the control bar built in the constructor, or null when the constructor took the
		// disabled path.
		return buttons;
	}
	
	/**
	 * True when prepareTemplates returned null, in which case the constructor left the form and
	 * main panel unbuilt.
	 */
	public boolean isDisabled() {
		return disabled;
	}
}
