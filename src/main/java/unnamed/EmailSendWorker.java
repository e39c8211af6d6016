package unnamed;

import com.zenrano.xcommon.thread.CSwingWorker;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.util.Vector;

/**
 * Sends the HTML mail an EmailDefectThread built about a defect: to the users it is assigned to
 * and its reporter, in copy to its CC users, through the application's mailer (the SMTP settings).
 */
class EmailSendWorker extends CSwingWorker {

	final EmailDefectThread job;

	EmailSendWorker(EmailDefectThread job) {
		super();
		this.job = job;
	}

	@Override
	public Object doInBackground() {
		StringBuffer to = new StringBuffer();
		Vector recipients = new Vector(job.assignedToEmails);
		recipients.add(job.reporterEmail);
		for (int i = 0; i < recipients.size(); i++) {
			String address = (String) recipients.get(i);
			if (address != null && address.trim().length() > 0 && ("," + to + ",").indexOf("," + address.trim() + ",") < 0) {
				to.append(to.length() > 0 ? "," : "").append(address.trim());
			}
		}
		if (to.length() == 0 || AppConfig.mailer == null || job.htmlBody == null) {
			CTraceUtils.trace((short) 2, true, "[email defect  ]  ", "no notification email sent for defect " + job.defectId
				+ " (no recipient address, no mailer or no mail body)");
			return Boolean.FALSE;
		}
		String subject = ((job instanceof NotificationThread) ? "[New Defect] [" : "[Defect Modified] [") + job.defectId + "] "
			+ job.defectName;
		boolean sent = AppConfig.mailer.sendMail(to.toString(), job.ccEmails, subject, job.htmlBody);
		CTraceUtils.trace((short) 3, true, "[email defect  ]  ", sent ? "notification email sent" : "notification email not sent");
		return Boolean.valueOf(sent);
	}

	@Override
	public void done() {
	}
}
