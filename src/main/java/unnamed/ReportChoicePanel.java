/*
 * Lets the user pick a report type and file name, then generates the report and opens it in a
 * browser. The constructor first extracts the report resources into a directory. If that yields
 * null, the panel marks itself disabled and builds no form, so callers check isDisabled before
 * showing it. Otherwise it builds an XML form description with a report-type choice (item 0) and a
 * file name (item 2), which submit reads back by those ids. translateReport, required by
 * PanelActions2, replaces #token# markers in report XML with translated terms.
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
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class ReportChoicePanel extends BasePanel2 implements PanelActions2
{
    /**
     * This is set when the panel is created, so the default file name carries the creation time,
     * not the submit time.
     */
    Calendar calendar = Calendar.getInstance();
    protected ControlBar buttonPanel;
    private final FormPanel form;
    private final ParentWindow owner;
    private Component glassPane;
    private final String reportDir;
    private boolean disabled = false;

    public ReportChoicePanel(ParentWindow pwin)
    {
        this.owner = pwin;
        this.reportDir = ReportUtils.extractReportFiles("^export|resources|css|images|xsl$", "^(report.*\\x2exslt)|(lib\\x2exslt)|(.*\\x2egif)|(.*\\x2epng)|(.*\\x2ejpg)|(.*\\x2ecss)$");
        // A null directory leaves form null as well, so submit must not be reached in the disabled
        // state.
        if (this.reportDir == null) {
            this.disabled = true;
            this.form = null;
            return;
        }

        // The default file name is report_, then the owner's specifics and an underscore, then
        // [CS_ with the session id and ]_, then the creation timestamp. With specifics abc and
        // session 7, the text before the timestamp is report_abc_[CS_7]_; the whole name is then
        // escaped for file names and for the XML attribute.
        String specifics = this.owner.getSpecifics() + "_";
        String sessionSuffix = "[CS_" + this.owner.getSessionId() + "]_";

        StringBuffer xmlFormItems = new StringBuffer();
        xmlFormItems.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>"); // Format

        xmlFormItems.append("<form>");
        // The default value "(HTML) Complete_with_stats" shows the "(extension) tag" shape that
        // submit splits apart; the choices come from ReportUtils.getReportChoices for the
        // extracted directory.
        xmlFormItems.append
                (
                        "   <formItem " +
                                "type=\"string_choice\" " +
                                "id=\"0\" " +
                                "name=\"" + AppConfig.terms.getTerm("label.Report_type") + "\" " +
                                "value=\"(HTML) Complete_with_stats\" " +
                                "readOnly=\"false\">" +
                                ReportUtils.getReportChoices("report", this.reportDir) +
                                "   </formItem>"
                );
        xmlFormItems.append("   <formItem " +
                "type=\"string\"        " +
                "id=\"2\" " +
                "name=\"" + AppConfig.terms.getTerm("label.Report_filename") + "\" " +
                "value=\"" + CTextUtils.escapeAttributeString(CTextUtils.escapeFileName("report_" + specifics + sessionSuffix + CCalendarUtils.calendarToSimpleString(this.calendar))) + "\" readOnly=\"false\" " +
                "mandatory=\"true\"/>");
        xmlFormItems.append("</form>");

        // create the panel content
        this.contentPanel = new JPanel();
        this.contentPanel.setLayout(new BorderLayout());
        this.contentPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));

        HeaderPanel headerPanel = new HeaderPanel(AppConfig.terms.getTerm("label.Choose_a_report"));
        // report with graphics
        CheckBoxPanel graphPanel = new CheckBoxPanel(AppConfig.options.get("GRAPH_IN_REPORTS") == null,
                AppConfig.terms.getTerm("ads.info.graph_in_reports", AppConfig.adsParameter));
        JPanel reportPreferences = new JPanel(new BorderLayout());
        reportPreferences.add(headerPanel.getPanel(), BorderLayout.NORTH);
        reportPreferences.add(graphPanel.getPanel(), BorderLayout.CENTER);

        this.buttonPanel = new ControlBar(0L + 1L + 2L, this);

        Document xmlDoc = CXmlDocumentFactory.createXMLDoc(xmlFormItems.toString());
        Node xmlRoot = xmlDoc.getFirstChild();

        // create the content of the panel
        this.form = new FormPanel(null, null, xmlRoot);
        this.contentPanel.add(reportPreferences, BorderLayout.NORTH);
        this.contentPanel.add(this.form.getPanel(), BorderLayout.CENTER);
        this.contentPanel.add(this.buttonPanel.getButtonPanel(), BorderLayout.SOUTH);
    }

    /**
     * Replaces every #token# marker in the given report XML with the translated term for each key
     * listed below, working through the keys in list order. Markers for keys not in the list are
     * left as they are, and each replaceAll returns a new string.
     */
    public static String translateTokens(String xmlReport)
    {
        Vector tokenList = new Vector();
        tokenList.add("report.Campaign_session_report");
        tokenList.add("report.Start_date");
        tokenList.add("report.Stop_date");
        tokenList.add("report.Configuration");
        tokenList.add("report.Summary");
        tokenList.add("report.Details");
        tokenList.add("report.Failures");
        tokenList.add("report.Defects");
        tokenList.add("report.Category");
        tokenList.add("report.Folder");
        tokenList.add("report.Tests");
        tokenList.add("report.Testcases");
        tokenList.add("report.Nb_success");
        tokenList.add("report.Nb_failure");
        tokenList.add("report.Nb_unknown");
        tokenList.add("report.Nb_not_executed");
        tokenList.add("report.Nb_relative");
        tokenList.add("report.Nb_tests");
        tokenList.add("report.Nb_testcases");
        tokenList.add("report.Path");
        tokenList.add("report.Result");
        tokenList.add("report.Index");

        tokenList.add("report.Name");
        tokenList.add("report.Message");
        tokenList.add("report.Sut");
        tokenList.add("report.Operator");
        tokenList.add("report.Agent");
        tokenList.add("report.Introduction");
        tokenList.add("report.Conclusion");
        tokenList.add("report.No_test_available");
        tokenList.add("report.DefectId");

        tokenList.add("report.Success");
        tokenList.add("report.Failure");
        tokenList.add("report.Not_executed");
        tokenList.add("report.Relative");
        tokenList.add("report.Unknown");
        tokenList.add("report.To_be_defined");

        tokenList.add("report.Abbreviations");
        tokenList.add("report.Os_Name");
        tokenList.add("report.Instance");
        tokenList.add("report.Nb_instances");

        tokenList.add("defect.Id");
        tokenList.add("defect.External_id");
        tokenList.add("defect.Link");
        tokenList.add("defect.Name");
        tokenList.add("defect.No_defect_available");
        tokenList.add("defect.Description");
        tokenList.add("defect.Step_To_Reproduce");
        tokenList.add("defect.Status");
        tokenList.add("defect.Severity");
        tokenList.add("defect.Priority");
        tokenList.add("defect.Reproducibility");
        tokenList.add("defect.Fix_Target_Date");
        tokenList.add("defect.Fix_Target_Version");
        tokenList.add("defect.Completion_Percentage");
        tokenList.add("defect.Fix_Type");
        tokenList.add("defect.Fix_Description");
        tokenList.add("defect.Fix_Patches");
        tokenList.add("defect.Platform_Name");
        tokenList.add("defect.Os_Name");
        tokenList.add("defect.Reporter");
        tokenList.add("defect.Assigned_to");

        tokenList.add("defect.priority.High");
        tokenList.add("defect.priority.Normal");
        tokenList.add("defect.priority.Low");

        tokenList.add("defect.severity.Blocking");
        tokenList.add("defect.severity.Major");
        tokenList.add("defect.severity.Minor");
        tokenList.add("defect.severity.Cosmetic");
        tokenList.add("defect.severity.Enhancement");

        tokenList.add("defect.status.New");
        tokenList.add("defect.status.Assigned");
        tokenList.add("defect.status.Acknowledged");
        tokenList.add("defect.status.Resolved");
        tokenList.add("defect.status.Closed");

        tokenList.add("defect.reproducibility.Always");
        tokenList.add("defect.reproducibility.Random");
        tokenList.add("defect.reproducibility.Once");

        tokenList.add("defect.correction_type.Resolved");
        tokenList.add("defect.correction_type.Unable_to_reproduce");
        tokenList.add("defect.correction_type.No_change_required");
        tokenList.add("defect.correction_type.Duplicate");

        String newxml = xmlReport;

        Enumeration e = tokenList.elements();
        while (e.hasMoreElements())
        {
            String token = (String)e.nextElement();
            // replaceAll treats $ and \ in its replacement as special, so the translated term goes
            // through escapeStringforRegex before it is substituted.
            newxml = newxml.replaceAll("#" + token + "#", CTextUtils.escapeStringforRegex(AppConfig.terms.getTerm(token)));
        }
        return newxml;
    }

    // interface method implementation
    @Override
    public String translateReport(String input)
    {
        return translateTokens(input);
    }

    // interface method implementation
    @Override
    public void cancel()
    {
        CTraceUtils.trace((short) 3, true, "[panel reprt ch]  ", "canceling...");
        // navigation
        Navigator.closeReportChoice();
    }

    // interface method implementation
    @Override
    public void submit()
    {
        CTraceUtils.trace((short) 3, true, "[panel reprt ch]  ", "submitting...");
        String reportTypeInput = this.form.getValue(0);
        String reportNameInput = this.form.getValue(2);
        // The chosen value must have the "(extension) tag" shape. For "(HTML)
        // Complete_with_stats", the extension is HTML (from index 1 up to the closing parenthesis)
        // and the tag is Complete_with_stats (starting two characters after the parenthesis,
        // skipping the space). A value without a closing parenthesis makes substring throw.
        String reportExtension = reportTypeInput.substring(1, reportTypeInput.indexOf(")"));
        String typeTag = reportTypeInput.substring(reportTypeInput.indexOf(")") + 2, reportTypeInput.length());
        // The owner's selected tree node must hold a NodeData; its id selects the group whose name
        // is passed to the report as the company name.
        int assetId = ((NodeData)this.owner.getSelectedNode().getUserObject()).getId();

        // verify the report name
        if (reportNameInput.length() == 0) {
            CUtils.showErrorMessage(this.contentPanel, AppConfig.terms.getTerm("error.title.Invalid_name"),
                    AppConfig.terms.getTerm("error.content.Empty_name"), AppConfig.terms.getTerm("error.resolution.Set_valid_name"),
                    JOptionPane.ERROR_MESSAGE);
            return;
        }

        // XML report
        String newxml = "";

        // The glass pane is shown with a wait cursor and a GlassPaneListener while the report is
        // generated; both return paths below hide it again.
        this.glassPane = this.contentPanel.getRootPane().getGlassPane();
        this.glassPane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        this.glassPane.addMouseListener(new GlassPaneListener(this));
        this.glassPane.setVisible(true);

        String companyName = DaoRegistry.getGroupDao().getName(""+assetId);

        String bugTkConfigURL = null;
        File reportFile = null;

        // The last argument is a string of XML-style attributes: the tracking types, the graph
        // flag (true when GRAPH_IN_REPORTS is set), the specification-in-lifecycle setting and the
        // codebase.
        String reportPath = ReportUtils.generateReport(this, owner, this.reportDir,
                "report", companyName, typeTag, reportExtension, reportNameInput, "",
                "bugTrackingType=\""+AppConfig.bugTrackingType+"\" " +
                        "requirementTrackingType=\""+AppConfig.requirementTrackingType+"\" " +
                        "graphInReportsEnabled=\""+(AppConfig.options.get("GRAPH_IN_REPORTS") != null)+"\" " +
                        "specificationInLifecycle=\""+AppConfig.settings.isSpecificationInLifecycleEnabled()+"\" " +
                        "codebase=\""+AppConfig.codebase+"\"");

        // A null path means generation failed; the glass pane is hidden, the cursor is restored
        // and the panel stays open.
        if(reportPath == null) {
            this.glassPane.setVisible(false);
            this.glassPane.setCursor(Cursor.getDefaultCursor());
            return;
        }
        // The returned path has no extension; the one parsed from the report type is appended, so
        // an HTML report at path p opens as p.HTML.
        reportFile = new File(reportPath + "." + reportExtension);

        CTraceUtils.trace((short) 3, true, "[panel indtp ch]  ", "report generation finished");

        // show report
        if(reportFile != null)
        {
            CUtils.openBrowser(reportFile.toURI());
        }

        this.glassPane.setVisible(false);

        // The panel closes only after the browser has been asked to open the file.
        Navigator.closeReportChoice();
    }

    public ControlBar getButtonPanel() {return this.buttonPanel;}

    public boolean isDisabled()
    {
        return this.disabled;
    }
}
