/*
 * Builds a dialog that generates a test plan report and runs the generation on submit. The
 * constructor extracts the report resources and composes an XML form with a report type choice, an
 * ancestors flag and a file name. It also records a reportType from the class of the parent panel.
 * onSubmit reads the form, fetches the test plan XML that matches reportType, optionally wraps a
 * folder's XML in its ancestor folders, passes it to ReportUtils.generateReport and opens the
 * output in a browser. replaceTokens supplies translated labels for #token# placeholders.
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

public class TestplanReportPanel extends BasePanel2
	implements PanelActions2
{
	/**
	 * Captured when the object is created, before the constructor body runs, so the default file
	 * name carries the time the dialog was opened.
	 */
	Calendar creationTime = Calendar.getInstance();
	protected ControlBar footer;

	private final FormPanel form;
	private final BasePanel2 parent;
	
	private Component glassPane;

	// report data
	private short reportType;
	
	/**
	 * Result of extracting the report resources; null means the panel could not be built.
	 */
	private final String resourceFilter;
	//--------------------------------------------------------------------------
	private boolean initFailed =false;
	
	public boolean isInitFailed()
	{
		return initFailed;
	}
	//--------------------------------------------------------------------------
	public TestplanReportPanel(BasePanel2 parent)
	{
		final String xml;
		final String includeAncestorsPart;
		final String filenamePart;
	
		this.parent = parent;
		
		//------
		final String resFolderFilter = "^export|resources|css|images|xsl$";
		final String resFilter = "^(testplan.*\\x2exslt)|(lib\\x2exslt)|(.*\\x2egif)|(.*\\x2epng)|(.*\\x2ejpg)|(.*\\x2ecss)$";

		final String typeItemStart = "<formItem type=\"string_choice\" id=\"0\" name=\"";
		final String typeItemEnd ="</formItem>";
		
		// When extraction fails the constructor stops here. form is set to null to satisfy its
		// final assignment and no content panel is built, so callers must check isInitFailed
		// before using the panel.
		resourceFilter = ReportUtils.extractResources(resFolderFilter, resFilter);
		
		if (resourceFilter == null) // fatal error
		{
			initFailed = true;
			this.form = null;
			return;
		}
		
		//------
		String namePart="";
		String contextPart="";
		
		// The first matching class supplies the name and context tags for the file name. An
		// ItemDetailPanel named "Login" with id 42 gives "testplan_Login_[CT_42]_" followed by the
		// creation time, escaped as a file name and then as an attribute value; a RootPanel adds
		// nothing after "testplan_".
		if (parent instanceof RootPanel)
		{
		}
		else if (parent instanceof ItemDetailPanel)
		{
			namePart = ((ItemDetailPanel)parent).getItemName() + "_";
			contextPart = "[CT_" + ((ItemDetailPanel)parent).getItemId() + "]_";
		}
		else if (parent instanceof FolderPanel)
		{
			namePart = ((FolderPanel)parent).getFolderName() + "_";
			contextPart = "[FL_" + ((FolderPanel)parent).getFolderId() + "]_";
		}
		else if (parent instanceof DateRangeListener)
		{
			namePart = ((DateRangeListener)parent).getRangeName() + "_";
			contextPart = "[C_" + ((DateRangeListener)parent).getRangeId() + "]_";
		}
				
		filenamePart = 
			"<formItem type=\"string\"        id=\"2\" name=\""+AppConfig.translator.getTerm("label.Testplan_filename")+"\" value=\"" +
				CTextUtils.escapeAttributeString(
					CTextUtils.escapeFileName(
						"testplan_" + namePart + contextPart + CCalendarUtils.calendarToSimpleString(this.creationTime)))+
						"\" readOnly=\"false\" mandatory=\"true\"/>";
		
		// The ancestors flag defaults to true and can be changed only when the parent is a
		// FolderPanel, the one report type whose submit reads it.
		includeAncestorsPart =
			"<formItem type=\"boolean\"       id=\"3\" name=\""+AppConfig.translator.getTerm("label.Include_ancestor_nodes")+"\" value=\"true\" readOnly=\""+
				((parent instanceof FolderPanel) ? "false" : "true")+"\"/>";
			
		//------
		xml = 
		"<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" +
		"<form>" +
		"   " + typeItemStart + AppConfig.translator.getTerm("label.Testplan_type") +"\" " +
				"value=\"" + "(HTML) Complete_with_stats" + "\" " +
				"readOnly=\"false\">" +
				
			ReportUtils.buildChoiceItems("testplan", resourceFilter) +
		
		"   "+typeItemEnd +
		"   "+includeAncestorsPart +
		"   "+filenamePart +
		"</form>";
		
		// reportType follows the same class order as the name parts; onSubmit's switch and the
		// domain attribute both depend on these four codes.
		if (parent instanceof RootPanel)
		{
			reportType = 1;
		}
		else if (parent instanceof ItemDetailPanel)
		{
			reportType = 2;
		}
		else if (parent instanceof FolderPanel)
		{
			reportType = 3;	
		}
		else if (parent instanceof DateRangeListener)
		{
			reportType = 4;
		}		
		
		this.contentPanel = new JPanel();
		this.contentPanel.setLayout(new BorderLayout());
		this.contentPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		
		final ReportChooser reportChooser = 
			new ReportChooser(AppConfig.translator.getTerm("label.Choose_a_report"));
		
		final CheckBoxPanel checkBoxPanel = 
			new CheckBoxPanel(
				AppConfig.licensedFeatures.get("GRAPH_IN_REPORTS") == null, 
				AppConfig.translator.getTerm("ads.info.graph_in_reports", AppConfig.adsInfoParameter));
			
		JPanel northLine = new JPanel(new BorderLayout());
		
		northLine.add(reportChooser.getPanel(), BorderLayout.NORTH);
		northLine.add(checkBoxPanel.getPanel(), BorderLayout.CENTER);
			
		footer = new ControlBar( 
			0L + 1L + 2L, 
			this);
		
		// The form is built from the composed XML's first child, the form element.
		this.form = new FormPanel(null, null, 
			CXmlDocumentFactory.createXMLDoc(xml).getFirstChild());
		
		this.contentPanel.add(northLine, BorderLayout.NORTH);
		this.contentPanel.add(this.form.getPanel(), BorderLayout.CENTER);
		this.contentPanel.add(footer.getPanel(), BorderLayout.SOUTH);
	}
	//--------------------------------------------------------------------------
	@Override
	public String replaceTokens(String source)
	{
		String result = source;
		
		// Each listed key is looked up in the translator and replaces "#key#" in the source; the
		// translation goes through escapeStringforRegex because replaceAll treats $ and \
		// specially in its replacement.
		Vector v = new Vector();
		
		v.add("testplan.Complete_Testplan");
		v.add("testplan.Campaign_Testplan");
		v.add("testplan.Category_Testplan");
		v.add("testplan.Folder_Testplan");
		 
		v.add("testplan.Metrics");
		v.add("testplan.Summary");
		v.add("testplan.Details");
		v.add("testplan.Category");
		v.add("testplan.Folder");
		v.add("testplan.Nb_tests");
		v.add("testplan.Nb_testcases");
		v.add("testplan.Not_implemented");
		v.add("testplan.Implemented");
		v.add("testplan.Completion");
		v.add("testplan.Author");
		v.add("testplan.Developer");
		
		v.add("testplan.Description");
		v.add("testplan.Prerequisites");
		v.add("testplan.Requirements");
		v.add("testplan.Specifications");
		v.add("testplan.Ref");
		v.add("testplan.Step");
		v.add("testplan.Parameters");
		v.add("testplan.ExpectedResult");
		v.add("testplan.Tests");
		v.add("testplan.Testcases");
		v.add("testplan.No_tests_available");
		v.add("testplan.Dependencies");
		v.add("testplan.To_be_defined");
		v.add("report.Defects");
		
		v.add("testplan.Abbreviations");
		
		Enumeration e = v.elements();
		
		while (e.hasMoreElements())
		{
			String semanticToken = (String)e.nextElement();
			result = result.replaceAll("#" + semanticToken + "#", 
				CTextUtils.escapeStringforRegex(AppConfig.translator.getTerm(semanticToken)));
		}
		
		return result;
	}
	//--------------------------------------------------------------------------
	@Override
	public void onCancel()
	{
		CTraceUtils.trace((short)3,
			true,
			"[panel indtp ch]  ",
			"canceling...");	
		
		Navigator.close();
	}
	//--------------------------------------------------------------------------
	@Override
	public void onSubmit()
	{
		CTraceUtils.trace((short)3,
			true,
			"[panel indtp ch]  ",
			"submitting...");
		
		// 0, 2 and 3 are the ids given to the type, file name and ancestors items in the
		// constructor's form XML.
		final String formatterCode = this.form.getValue(0);
		final String filename = this.form.getValue(2);
		final String includeAncestorsPart = this.form.getValue(3);
		
		// The type value is split at ")": "(HTML) Complete_with_stats" gives filterCode "HTML" and
		// filterName "Complete_with_stats", skipping the ")" and the space after it. The value
		// must contain ")" for both substrings to work.
		final String filterCode = formatterCode.substring(1, formatterCode.indexOf(")"));
		final String filterName = formatterCode.substring(formatterCode.indexOf(")") + 2, formatterCode.length());
		
		NodeData data = (NodeData)parent.getTreeNode().getUserObject();
		final int childRootId = data.getId();
		final String idAlphaPart = data.getIdAlpha();
		
		// An empty file name only shows an error and leaves the dialog open.
		if (filename.length() == 0)
		{
			CUtils.showErrorMessage (contentPanel,
				AppConfig.translator.getTerm("error.title.Invalid_name"),										
				AppConfig.translator.getTerm("error.content.Empty_name"),
				AppConfig.translator.getTerm("error.resolution.Set_valid_name"),
				JOptionPane.ERROR_MESSAGE);
		}
		else
		{
			String xmlSrc = "";
			
			// During generation the glass pane shows a wait cursor and takes mouse events; it is
			// hidden again on both the failed path and the finished path.
			glassPane = contentPanel.getRootPane().getGlassPane();
			glassPane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			glassPane.addMouseListener(new GlassPaneClickBlocker(this));
			glassPane.setVisible(true);
			
			switch (reportType)
			{
				case 1:
				{
					xmlSrc = DaoRegistry.getRoleDao().getRootTestplanXml();
				}
				break;
				case 2:
				{
					xmlSrc = DaoRegistry.getRoleDao().getItemTestplanXml(childRootId+"");
				}
				break;
				case 3:
				{
					xmlSrc = DaoRegistry.getRoleDao().getFolderTestplanXml(childRootId+"");
					
					// Ancestors are added only for folders, and only when the form value is
					// exactly "1".
					if (includeAncestorsPart.equals("1"))
					{
						StringBuffer xmlBefore = new StringBuffer();
						StringBuffer xmlAfter = new StringBuffer();
						
						HashMap nameMap;
						HashMap parentMap;
				
						// Two maps read from the folder table feed buildAncestorXml, which fills
						// the text placed before and after the folder XML; the result reads before
						// + folder XML + after.
						nameMap = DaoRegistry.getConfigDao()
							.queryToMap ((short)1001, "SELECT A.folder_id, A.folder_name, B.folder_id FROM table_folder A LEFT JOIN table_folder B ON A.folder_id = B.folder_id_2 ORDER BY A.folder_id, B.folder_name");
						parentMap = DaoRegistry.getConfigDao()
							.queryToMap((short)1000, "SELECT folder_id, folder_id_2 FROM table_folder");
						
						DaoRegistry.getUserDao().buildAncestorXml(nameMap, parentMap, 
							xmlBefore, xmlAfter, childRootId, 5);
						
						//------
						StringBuffer xmlBuf = new StringBuffer();
						xmlBuf.append(xmlBefore);
						xmlBuf.append(xmlSrc);
						xmlBuf.append(xmlAfter);
						
						xmlSrc = xmlBuf.toString();	
					}
				}				
				break;
				case 4:
				{
					xmlSrc = DaoRegistry.getRoleDao().getRangeTestplanXml(childRootId+"", idAlphaPart);
				}
				break;				
			}
			
			// Report settings are passed to generateReport as one string of XML-style attributes,
			// with reportType as domain.
			String versionPart =  
				"domain=\"" + reportType + "\" " +
				"bugTrackingType=\"" + AppConfig.bugTrackingType + "\" " +
				"requirementTrackingType=\"" + AppConfig.requirementTrackingType + "\" " +
				"graphInReportsEnabled=\"" + (AppConfig.licensedFeatures.get("GRAPH_IN_REPORTS") != null) + "\" " +
				"specificationInLifecycle=\"" + AppConfig.projectSettings.isSpecificationInLifecycleEnabled() + "\" " +
				"codebase="+"\"" + AppConfig.codebase + "\"";
			
			String outputBaseFileName = ReportUtils.generateReport(this, parent, resourceFilter, "testplan", xmlSrc, filterName, filterCode, filename, "", versionPart);
			
			// A null base name means generation failed; the dialog stays open.
			if (outputBaseFileName == null)
			{
				glassPane.setVisible(false);
				return;
			}	
			
			// The output file is the base name with the format code as extension: base "out/plan"
			// with code "HTML" gives "out/plan.HTML".
			File f = new File(outputBaseFileName+"."+filterCode);
			
			CTraceUtils.trace((short)3,
				true,
				"[panel indtp ch]  ",
				"html generation finished");
			
			if (f != null)
			{
				CUtils.openBrowser(f.toURI());
			}
			
			glassPane.setVisible(false);
			
			// The dialog closes only after the report has been handed to the browser.
			Navigator.close();
		}		
	}
	//--------------------------------------------------------------------------
	public ControlBar getFooter()
	{
		return footer;
	}
	//--------------------------------------------------------------------------	
}
