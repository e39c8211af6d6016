package unnamed;

/**
 * The report and mail template helpers under the name the failure mails use (ReportUtils).
 */
public class XslUtils extends ReportUtils {
}
