package unnamed;

import java.util.Vector;

/** ReportSender under the name SessionMonitor uses. */
public class MailSender extends ReportSender {

	public MailSender(String recipients, Vector ccRecipients, boolean sessionReport, String statistics) {
		super(recipients, ccRecipients, sessionReport, statistics);
	}
}
