package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.thread.CSwingWorker;
import com.zenrano.xcommon.thread.CThread;
import com.zenrano.xcommon.thread.IConstantsThread;
import com.zenrano.xcommon.utils.CTextUtils;

import java.io.File;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Thread building the HTML e-mail describing a modified defect; the work is done by a swing worker.
 */

public class EmailDefectThread extends CThread implements PanelActions, IConstantsThread, ApplicationInterface {

	//----- SwingWorker

	private CSwingWorker worker;
	
	// Defect data - extracted from the defect xml
	private final String reporterName;
	final String reporterEmail;
	private final Vector assignedToNames;
	final Vector assignedToEmails;
	private final Vector ccNames;
	final Vector ccEmails;
	final String defectId;
	final String defectName;
	final short defectStatus;

	// Converted XML
	final String htmlBody; // HTML message to be sent by mail
	
  //-------------
  // Constructors
  //-------------

  /**
   * Creates the thread and builds the HTML message.
   * @param date   modification date
   * @param change list of changes
   * @param xml    defect properties xml
   */
  public EmailDefectThread(String date, Vector change, String xml) {

	  // Build the defect document
	  StringBuffer stringBuffer = new StringBuffer();
	  stringBuffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
	  stringBuffer.append("<properties codebase=\""+ AppConfig.codebase + "\">");
	  stringBuffer.append(xml);
	  stringBuffer.append("<modifier>" + AppConfig.userName + "</modifier>");
	  stringBuffer.append("<date>" + date + "</date>");
	  for (String s : (Vector<String>) change) {
		  stringBuffer.append("<change>" + CTextUtils.escapeAttributeString(s) + "</change>");
	  }
	  stringBuffer.append("</properties>");

	  // Create the new doc
	  Document defectDoc  = CXmlDocumentFactory.createXMLDoc(stringBuffer.toString());

	  // Extract defect-specific data
	  defectId            = CXmlDocumentFactory.getNodeStringValueFromXPath(defectDoc, "properties/id");
	  defectName          = CXmlDocumentFactory.getNodeStringValueFromXPath(defectDoc, "properties/name");
	  defectStatus        = CXmlDocumentFactory.getNodeShortValueFromXPath(defectDoc, "properties/status");
	  reporterName        = CXmlDocumentFactory.getNodeStringValueFromXPath(defectDoc, "properties/reporter/@name");
	  reporterEmail           = CXmlDocumentFactory.getNodeStringValueFromXPath(defectDoc, "properties/reporter/@email");
	  assignedToNames     = new Vector();
	  assignedToEmails        = new Vector();
	  NodeList assignedList = CXmlDocumentFactory.getNodeObjListFromXPath(defectDoc, "properties/assignedTo");
	  for (int i = 0 ; i < assignedList.getLength() ; i++) {
	      Node assignedToNode = assignedList.item(i);
	      assignedToNames.add(CXmlDocumentFactory.getNodeStringValueFromXPath(assignedToNode, "@name"));
	      assignedToEmails.add(CXmlDocumentFactory.getNodeStringValueFromXPath(assignedToNode, "@email"));
	  }
	  ccNames        = new Vector();
	  ccEmails       = new Vector();
	  NodeList ccList = CXmlDocumentFactory.getNodeObjListFromXPath(defectDoc, "properties/cc");
	  for (int i = 0 ; i < ccList.getLength() ; i++) {
	      Node ccNode = ccList.item(i);
	      ccNames.add(CXmlDocumentFactory.getNodeStringValueFromXPath(ccNode, "@name"));
	      ccEmails.add(CXmlDocumentFactory.getNodeStringValueFromXPath(ccNode, "@email"));
	  }

	  // Extract the export resources (XSLT, CSS, images)
	  String regex1      = "^export|resources|css|images|xsl$";
	  String regex2      = "^(email.*\\x2exslt)|(email_Lib\\x2exslt)|(.*\\x2egif)|(.*\\x2ecss)$";
	  String tmpFilePath = ReportUtils.extractResources(regex1, regex2, false);

	  if (tmpFilePath == null)  {
		  	htmlBody = "<html><body><h1>Email construction failed - Please contact Examplesoft Support</h1></body></html>";
		  	return;
	  }
	  
	  // Build HTML mail content via XSLT
      htmlBody =
          ReportUtils.transform(stringBuffer.toString(),  tmpFilePath+"/export/xsl/email_defect_modified.xslt", new File(tmpFilePath+"/export") );
  }

  
  /**
   * Cancels the worker.
   */
  public void stop() {
      worker.cancel(true);
  }

  public void start() {
	  System.out.println(AppConfig.startMessage);
	  worker  = new EmailSendWorker(this);
	  worker.execute();
  }
  
}
