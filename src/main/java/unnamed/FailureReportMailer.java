/*
 * Builds the HTML body of a failed-test-case e-mail at construction time and sends it later
 * through the shared mailer. The constructor wraps the given defect XML fragment in a properties
 * root, parses it to read the id and name used in the subject, extracts the e-mail stylesheets,
 * images and CSS to a working directory, and runs the XSLT transformation there. All fields are
 * final, so the body is computed once and sendNotification reuses it on every call.
 */
package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.thread.IConstantsThread;

import java.io.File;
import java.util.Vector;

import org.w3c.dom.Document;

public class FailureReportMailer implements PanelActions, IConstantsThread, ApplicationInterface {
  /*
   * Fields declaration section ****************************************************************
   */
  private final String recipients;
  private final Vector ccList;
  private final String propertyId;
  private final String propertyName;
  private final Vector attachments;
  private final String emailBody;
  /*
   * Constructors definition section ***************************************************************
   */
  public FailureReportMailer(final String recipients, final Vector ccList, final Vector attachments, final String
                                                                                                      defect)
  {
    super();
    this.recipients = recipients;
    this.ccList = ccList;
    this.attachments = attachments;
    // build missing XML root and codebase elements
    final StringBuffer defectXml = new StringBuffer();
    defectXml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
    // The wrapper gives the fragment a single root so it parses as a document and the XPaths
    // properties/id and properties/name resolve; defect must therefore be well-formed element
    // content.
    defectXml.append("<properties codebase=\"" + AppContext.codeBase + "\">");
    defectXml.append(defect);
    defectXml.append("</properties>");
    // fetch mail variable values
    final Document defectDoc = CXmlDocumentFactory.createXMLDoc(defectXml.toString());
    this.propertyId = CXmlDocumentFactory.getNodeStringValueFromXPath(defectDoc, "properties/id");
    this.propertyName = CXmlDocumentFactory.getNodeStringValueFromXPath(defectDoc, "properties/name");
    // In both patterns \x2e is a literal dot, so a file such as email_testcase_failed.xslt matches
    // email.*\x2exslt, and .gif and .css files are taken as well.
    final String workingDirectoryPath = XslUtils.extractResources("^export|resources|css|images|xsl$",
                                                                "^(email.*\\x2exslt)|(email_Lib\\x2exslt)|(.*\\x2egif)|(.*\\x2ecss)$", false);
    // A null path means the resources could not be extracted; a fixed HTML page replaces the
    // transformed body so the mail can still be sent.
    if (workingDirectoryPath == null) {
      this.emailBody = "<html><body><h1>Email construction failed - Please contact Contoso Support</h1></body></html>";
    } else {
      // The stylesheet is read from export/xsl, with the export directory passed as the base for
      // the transformation.
      this.emailBody = XslUtils.transform(defectXml.toString(),
                                                workingDirectoryPath + "/export/xsl/email_testcase_failed.xslt",
                                                new File(workingDirectoryPath + "/export"));
    }
  }
  /*
   * Methods definition section ****************************************************************
   */
  /**
  * Sends the failed test case report by e-mail.
  */
  public void sendNotification() {
    System.out.println(AppContext.mailer);
    // With id 12 and name Login, the subject is "[Test Case Failed Detailed Report] [12] Login";
    // the send result is only printed, not returned.
    final boolean status = AppContext.mailer.sendMail(recipients, ccList, "[Test Case Failed Detailed Report] [" +
                                                                                  propertyId + "] " +
                                                                                         propertyName, emailBody,
                                                  attachments);
    System.out.println(status ? "notification email sent" : "notification email not sent");
  }
}
