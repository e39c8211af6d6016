package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.io.File;
import java.util.Vector;

import org.w3c.dom.Document;

/**
 * Mails the statistics of a finished session (the elements id, name, startDate, stopDate, sutName,
 * sutVersion, nbTestcases..., percentage... that its monitor writes) to the session's recipient and
 * copies, as HTML made with export/xsl/email_session_report.xslt. The subject carries the id and
 * name (MailReportWorker); the mail goes in the background through the application's mailer.
 */
public class ReportSender {

	final String recipients;
	final Vector ccRecipients;
	final boolean sessionReport;
	final String reportTag;
	final String reportTitle;
	final String reportBody;

	public ReportSender(String recipients, Vector ccRecipients, boolean sessionReport, String statistics) {
		this.recipients = recipients;
		this.ccRecipients = ccRecipients;
		this.sessionReport = sessionReport;
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><properties>" + statistics + "</properties>";
		Document doc = CXmlDocumentFactory.createXMLDoc(xml);
		reportTag = CXmlDocumentFactory.getNodeStringValueFromXPath(doc, "properties/id");
		reportTitle = CXmlDocumentFactory.getNodeStringValueFromXPath(doc, "properties/name");
		String directory = XslUtils.extractResources("^export|xsl$", "^email_session_report\\x2exslt$", false);
		String body = directory == null ? null
			: XslUtils.transform(xml, directory + "/export/xsl/email_session_report.xslt", new File(directory + "/export"));
		reportBody = body != null ? body : "<html><body><h1>Report construction failed</h1></body></html>";
	}

	/** Sends the report in the background (not when there is no mailer or no recipient). */
	public void start() {
		if (AppContext.mailer == null || recipients == null || recipients.trim().length() == 0) {
			CTraceUtils.trace((short) 2, true, "[sess fact     ]  ", "session report not sent: no mailer or no recipient");
			return;
		}
		new MailReportWorker(this).execute();
	}
}
