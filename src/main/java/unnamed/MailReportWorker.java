/*
 * Sends a report email on a background thread, using the recipients, tag, title and body held by
 * the given ReportSender, and prints whether the send succeeded.
 */
package unnamed;

import com.zenrano.xcommon.thread.CSwingWorker;

class MailReportWorker extends CSwingWorker {

    final ReportSender job;
    
    MailReportWorker(ReportSender sender) { 
        super();
        job = sender;
    }

    public Object doInBackground() {
        boolean status = false;
        // The flag only chooses between the two subject prefixes; the recipients and body are the
        // same in both branches.
        if (job.sessionReport) {
            status = AppContext.mailer.sendMail(job.recipients, job.ccRecipients, "[XStudio Session Report] [" + job.reportTag + "] " + job.reportTitle, job.reportBody);
        } else {
            status = AppContext.mailer.sendMail(job.recipients, job.ccRecipients, "[Agent Execution Report] [" + job.reportTag + "] " + job.reportTitle, job.reportBody);
        }
        if (status) System.out.println("notification email sent");
        else System.out.println("notification email not sent");
        return null;
    }

    public void done() {
    }
}
