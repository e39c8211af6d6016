/*
 * Collects the current user's name and email, the server and database names and two counts from
 * the database. On start it writes an HTML support-request message into htmlBody and hands this
 * instance to a SupportEmailWorker that it executes. The values are captured once in the
 * constructor, so the message reports them as they were when the object was built. stop cancels
 * that worker and therefore works only after start has created it.
 */
package unnamed;

import com.zenrano.xcommon.thread.CSwingWorker;
import com.zenrano.xcommon.thread.CThread;
import com.zenrano.xcommon.thread.IConstantsThread;

public class SupportRequestThread extends CThread
        implements PanelActions, IConstantsThread, ApplicationInterface
{
    /**
     * Assigned by start; null until then.
     */
    private CSwingWorker worker;
    /**
     * A constant address string kept on the instance, which the worker can reach through the
     * reference it receives.
     */
    final String supportEmail = "support@vendor.example";

    private final String userName;
    private final String userEmail;
    private final long activityPoints;
    private final long namedUsers;
    private final String serverName;
    private final String databaseName;
    /**
     * Rebuilt from scratch on each start. It is neither final nor private, so the worker given
     * this instance can read the finished body.
     */
    StringBuffer htmlBody;

    public SupportRequestThread()
    {
        this.userName = AppContext.userName;
        this.userEmail = AppContext.userEmail;
        // These two database queries run in the constructor, on whichever thread builds the
        // object, not in the worker.
        this.activityPoints = Database.getData().getActivityPoints();
        this.namedUsers = Database.getData().getNamedUserCount();
        this.serverName = AppContext.databaseSettings.getServer();
        this.databaseName = AppContext.databaseSettings.getName();
    }

    @Override
    public void stop()
    {
        // Requires start to have run first, because worker is only assigned there.
        this.worker.cancel(true);
    }

    @Override
    public void start()
    {
        System.out.println(AppContext.banner);
        this.htmlBody = new StringBuffer();
        this.htmlBody.append("<html>");
        this.htmlBody.append("<head>\n");
        // The styles are embedded in the head, so the message needs no linked stylesheet.
        this.htmlBody.append("   <style TYPE=\"text/css\">\n" +
                "      BODY {background: white; color: " +
                "black; font-size: 11pt; font-family: " +
                "\"Century Gothic\", Helvetica, Arial, sans-serif;}\n" +
                "      H1 {margin-top:0pt;  margin-bottom:2pt; " +
                "padding-left:0pt; font-weight:bold; " +
                "font-size:14pt; color:#d66d18}\n" +
                "      H2 {margin-top:10pt; margin-bottom:2pt; " +
                "padding-left:4pt; font-weight:bold; " +
                "font-size:12pt; color:#d66d18}\n" +
                "      TABLE {border:none; border-collapse:separate}\n" +
                "      A:link {font-weight:bold;  font-size:11pt;  " +
                "text-decoration:none;  background-color:transparent; " +
                " color:#518b72}\n" +
                "      A:visited {font-weight:bold;  font-size:11pt;  " +
                "text-decoration:none;  background-repeat:no-repeat;  " +
                "background-color:transparent;  color:#518b72}\n" +
                "      A:active {font-weight:bold;  font-size:11pt;  " +
                "text-decoration:none;  background-color:transparent; " +
                " color:#518b72}\n" +
                "      A:hover {font-weight:bold;  font-size:11pt;  " +
                "text-decoration:none;  background-color:transparent;  " +
                "color:#ff9535}\n" +
                "      .medium_green_font {background: white; color: #2d693b; font-size: 12pt; font-family: Helvetica, Arial, sans-serif;}\n" +
                "      .table_data_header {font-weight:bold; font-size:11pt; " +
                "border-spacing:1px; margin:0; padding-left:3px; " +
                "padding-right:3px; background-color:#518b72; " +
                "color:#ffffff; vertical-align:top}\n" +
                "      .table_data_subheader {font-weight:bold; font-size:11pt; " +
                "border-spacing:1px; margin:0; padding-left:3px; padding-right:3px; " +
                "background-color:#a7d9c2; color:#518b72; vertical-align:top}\n" +
                "      .table_data_content {font-weight:normal; font-size:11pt; " +
                "border-spacing:1px; margin:0; padding-left:3px; padding-right:3px; " +
                "background-color:#def2e9; color:#000000; vertical-align:top}\n" +
                "      .table_th {font-size: 11pt; font-weight: bold; margin" +
                " : 1px; padding : 2px; background-color : #4c94c2; " +
                "color : #ffffff; vertical-align : top;} " +
                "      .table_td {font-size: 11pt; font-weight: normal; margin" +
                " : 1px; padding : 2px; background-color : #e5ecff; " +
                "color : #2e6182; vertical-align : top;} " +
                "   </style>");
        // Declares UTF-8 as the charset of the HTML body.
        this.htmlBody.append("   <meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"/> ");
        this.htmlBody.append("</head>\n");
        this.htmlBody.append("<body>\n");
        // The image and the closing link point at a fixed external site.
        this.htmlBody.append("   <img border=\"0\" src=\"http://www.vendor.example/resources/images/thumbnail.gif\">\n");
        this.htmlBody.append("   <h1>Request for support</h1><br/>\n");
        // The user name and email come from the constructor snapshot and are inserted as they are.
        this.htmlBody.append("   The user \"<b>" + this.userName + "</b>\" with email \"<b><u>" + this.userEmail + "</u></b>\" would like to be recontacted for support information...<br/>\n");
        this.htmlBody.append("   <br/>\n");
        this.htmlBody.append("   MySQL server: \"<b>" + this.serverName + "</b>\"<br/>\n");
        this.htmlBody.append("   Database name: \"<b>" + this.databaseName + "</b>\"<br/>\n");
        this.htmlBody.append("   Nb named users: \"<b>" + this.namedUsers + "</b>\"<br/>\n");
        this.htmlBody.append("   Nb activity points: \"<b>" + this.activityPoints + "</b>\"<br/>\n");
        this.htmlBody.append("   <br/>\n");
        this.htmlBody.append("   <br/>\n");
        this.htmlBody.append("   <a href=\"http://www.vendor.example\">http://www.vendor.example</a><br/>\n");
        this.htmlBody.append("</body>\n");
        this.htmlBody.append("</html>\n");

        // The body is complete before this point, since the worker is created and executed only
        // after the last append.
        this.worker = new SupportEmailWorker(this);
        this.worker.execute();
    }
}
