/*
 * Reads tickets from a Trac 0.11 server over XML-RPC and shows them as milestone folders that hold
 * defect nodes. The constructor sets up a UTF-8 client with basic authentication and a proxy for
 * the Ticket API. reset fetches every ticket and rebuilds ticketRecords and ticketsByMilestone.
 * setNodeSelected and loadFolderCache call reset first, while getLabel, runFunction and
 * getFolderDefects read whatever the last reset left. getProperty reads nodes that setNodeSelected
 * registered, so that call must come first. Ticket status and priority strings become numeric
 * codes through statusCode and severityCode.
 */
package unnamed;

import com.zenrano.xcommon.utils.CTextUtils;
import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xstudio.sql.external_bugtracking.trac_0_11_x.dynamic_proxy.Ticket;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;

/**
 * Interface to Trac 0.11 through XML-RPC.
 */
public class TracQueryEngine extends SqlQueryBase implements PanelActions, ApplicationInterface, ItemHelper {
  /*
   * Fields declaration section ****************************************************************
   */
  /*
   * Trac XmlRpc based specific fields
   */
  private XmlRpcClientConfigImpl rpcConfig;
  private XmlRpcClient rpcClient;
  private RpcProxyFactory proxyFactory;
  private Ticket ticketApi;
  /**
   * Every ticket read by the last reset, in the order the server listed the ids.
   */
  private Vector ticketRecords;
  /**
   * Milestone name to a Vector of TicketRecord; the records are the same objects held in
   * ticketRecords.
   */
  private Hashtable ticketsByMilestone;
  private Hashtable userMap;
  /** Milestones as folders (loadFolderCache): Integer index to LabeledValue(index, milestone name). */
  private Hashtable folderCache = new Hashtable();
  /*
   * Constructors definition section ***************************************************************
   */
  /**
  * Creates a new instance of {@link TracQueryEngine} class.
  */
  public TracQueryEngine() {
      this(AppContext.bugTrackerSettings.getUrlXmlRpcServer(),
           AppContext.bugTrackerSettings.getUsername(),
           AppContext.bugTrackerSettings.getPassword());
  }
  public TracQueryEngine(final String url, final String username, final String password) {
    CTraceUtils.trace((short) 3, true, "[sql query eng ]  ", "instantiate the TRAC engine " + url + "...");
    this.ticketRecords = new Vector();
    // The nulls are set before the try block so that a MalformedURLException leaves ticketApi
    // null, which keepAlive and setNodeSelected test before use.
    this.rpcConfig = null;
    this.rpcClient = null;
    this.proxyFactory = null;
    this.ticketApi = null;
    try {
      this.rpcConfig = new XmlRpcClientConfigImpl();
      this.rpcConfig.setServerURL(new URL(url));
      this.rpcConfig.setBasicUserName(username);
      this.rpcConfig.setBasicPassword(password);
      this.rpcConfig.setEncoding("UTF-8");
      this.rpcClient = new XmlRpcClient();
      this.rpcClient.setConfig(rpcConfig);
      this.proxyFactory = new RpcProxyFactory(rpcClient);
      // ticketApi is assigned last, so it is non-null only when every configuration step above
      // completed.
      this.ticketApi = (Ticket) proxyFactory.createProxy(Ticket.class);
    }
    catch (MalformedURLException e) {
      e.printStackTrace();
    }
  }
  /*
   * Inherited methods definition section **************************************************************
   */
  public short testConnection() {
      // Any Throwable counts as failure, including the NullPointerException raised when ticketApi
      // is null; the user gets an error dialog and STATUS_FAILED.
      try {
        ticketApi.query();
        return BusyFlag.STATUS_OK;
      } catch (Throwable t) {
          t.printStackTrace();
          BusyFlag.showError(AppContext.translator.getTerm("error.title.Sql_error"),
                                                           AppContext.translator.getTerm("error.content._Invalid_connection"),
                                                           AppContext.translator.getTerm("error.resolution.Check_your_connection_settings"));
          return BusyFlag.STATUS_FAILED;
      }
  }
  @Override
  public void setNodeSelected(FilteredTreeNode node, boolean includeDisabled) {
      BusyFlag.setBusy(true);
      // reset fetches all tickets again before the tree is built, and the node tables are then
      // replaced, so only the nodes registered below remain.
      reset();
      DaoRegistry.getConfigDao().setNodeTable(new Hashtable());
      DaoRegistry.getConfigDao().setNodeIndexTable(new Hashtable());
      if  (ticketApi != null) {
        Enumeration milestones = this.ticketsByMilestone.keys();
        // Milestones are numbered in Hashtable enumeration order; i grows for skipped milestones
        // too, so the numbering stays aligned with loadFolderCache.
        int i=0;
        while(milestones.hasMoreElements()) {
          String milestone = (String)milestones.nextElement();
          String wrongChars = ""; //used to store all the invalid characters present in the tag name
          if (milestone.indexOf("&") >= 0) {
            wrongChars += " &";
          }
          if (milestone.indexOf("=") >= 0) {
            wrongChars += " =";
          }

          FilteredTreeNode milestoneNode = null;

          // A name such as "a&b=c" yields wrongChars " & =", so its label ends with "<skipped:
          // invalid char & = in name>" and its tickets are not added.
          if (wrongChars.length() > 0) {
            // invalid name: the milestone is shown but its tickets are skipped
            milestoneNode =
                new FilteredTreeNode(new DefectNodeData3((short) 3, i++,
                                                                           CTextUtils.replaceForbiddenCharacters(milestone)
                                                                           + "<skipped: invalid char" + wrongChars + " in name>"));
            node.add(milestoneNode);
            DaoRegistry.getConfigDao().registerNode((short) 9, milestoneNode);
          } else {
            milestoneNode = new FilteredTreeNode(new DefectNodeData3((short) 3, i++, CTextUtils.replaceForbiddenCharacters(milestone)));
            node.add(milestoneNode);
            DaoRegistry.getConfigDao().registerNode((short) 9, milestoneNode);
            //get all the tickets associated with this milestone
            Vector tickets = (Vector) this.ticketsByMilestone.get(milestone);
            for (int j=0; j<tickets.size(); j++) {
              TicketRecord ticket = (TicketRecord) tickets.get(j);
              // The test against "closed" is case-sensitive, unlike statusCode, so only that exact
              // spelling is hidden when includeDisabled is false.
              boolean visible = includeDisabled || !ticket.status.equals("closed");
              // For ticket 42 with summary Crash the label is "[42] Crash"; the raw status and
              // priority strings are stored next to their numeric codes.
              if (visible) {
                //the trac states are translated into defect states
                FilteredTreeNode defect = new FilteredTreeNode(new DefectNodeData3((short) 10, ticket.id, "["+ticket.id+"] "+ticket.summary,
                        statusCode(ticket.status), severityCode(ticket.priority),
                        (short) 20, 0, ""+ticket.id, ticket.status, ticket.priority, "-"));
                milestoneNode.add(defect);
                // register the node
                DaoRegistry.getConfigDao().registerNode((short) 9, defect);
              }
            }
          }
        }
      }
      BusyFlag.setBusy(false);
  }
  @Override
  public String getLabel() {
      /* Execute the query */
      this.ticketApi.query("max=1");
      // Returns one milestone element for "[no milestone]", followed by one for each key of
      // ticketsByMilestone, with attribute-escaped names.
      StringBuffer xml = new StringBuffer();
      xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?><list>");
      Enumeration e = ticketsByMilestone.keys();
      xml.append("<milestone name=\"" + "[no milestone]" + "\"/>");
      while(e.hasMoreElements()) {
        xml.append("<milestone name=\"" + CTextUtils.escapeAttributeString((String)e.nextElement()) + "\"/>");
      }
      xml.append("</list>");
      return xml.toString();
  }
  @Override
  public String getProperty(String bugId) {
    // Precondition: setNodeSelected must have registered the type-10 node for this id; otherwise
    // the lookup returns null and getUserObject fails.
    String nodeId = DefectNodeData3.buildKey((short) 10, Integer.parseInt(bugId));
    DefectNodeData3 ticket = (DefectNodeData3) ((FilteredTreeNode) DaoRegistry.getConfigDao().getNodesByKey().get(nodeId)).getUserObject();
    StringBuffer defect = new StringBuffer();

    // Index 3 of the fetched ticket is its field map, read the same way as in reset; a non-numeric
    // bugId throws NumberFormatException.
    HashMap ticketData = (HashMap) this.ticketApi.get(Integer.parseInt(bugId)).get(3);

    defect.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?><form>");
    defect.append("<formItem type=\"integer\"  id=\"2\" name=\""+AppContext.translator.getTerm("label.External_identifier")+"\" value=\"" + bugId + "\" readOnly=\"true\"/>");
    // The id replaces the text bug_id in the configured pattern, so "ticket/bug_id" with id 42
    // becomes "ticket/42".
    defect.append("<formItem type=\"url_link\" id=\"1\" name=\""+AppContext.translator.getTerm("label.Url")+"\" value=\"" + CTextUtils.escapeAttributeString(AppContext.bugTrackerSettings.getUrlPattern().replace("bug_id",bugId)) + "\" readOnly=\"true\"/>");
    defect.append("<formItem type=\"string\"   id=\"3\" name=\""+AppContext.translator.getTerm("label.Reporter")+"\" value=\"" + CTextUtils.escapeAttributeString((String)ticketData.get("reporter")) + "\" readOnly=\"true\"/>");
    defect.append("<formItem type=\"string\"   id=\"4\" name=\""+AppContext.translator.getTerm("label.Assigned_to")+"\" value=\"" + CTextUtils.escapeAttributeString((String)ticketData.get("owner")) + "\" readOnly=\"true\"/>");
    defect.append("<formItem type=\"string\"   id=\"5\" name=\""+AppContext.translator.getTerm("label.Priority")+"\" value=\"-\" readOnly=\"true\"/>");
    // Severity and status come from the registered tree node, as of the last setNodeSelected;
    // reporter, owner, summary and description come from the fresh fetch.
    defect.append("<formItem type=\"string\"   id=\"6\" name=\""+AppContext.translator.getTerm("label.Severity")+"\" value=\"" + CTextUtils.escapeAttributeString(ticket.getExternalSeverity()) + "\" readOnly=\"true\"/>");
    defect.append("<formItem type=\"string\"   id=\"7\" name=\""+AppContext.translator.getTerm("label.Status")+"\" value=\"" + CTextUtils.escapeAttributeString(ticket.getExternalStatus()) + "\" readOnly=\"true\"/>");
    defect.append("<formItem type=\"string\"   id=\"9\" name=\""+AppContext.translator.getTerm("label.Summary")+"\" value=\"" + CTextUtils.escapeAttributeString((String)ticketData.get("summary")) + "\" readOnly=\"true\"/>");

    defect.append("<formItem type=\"html\"     id=\"10\" name=\""+AppContext.translator.getTerm("label.Description")+"\" readOnly=\"true\">");
    // The description goes into CDATA, which keeps its HTML unparsed, after escaping for that
    // section.
    defect.append("<![CDATA[" + CTextUtils.escapeStringForCDATA((String)ticketData.get("description")) + "]]>");
    defect.append("</formItem>");

    defect.append("</form>");

    return defect.toString();
  }
  @Override
  public Hashtable getSettingsFor(String user) {
      return new Hashtable();
  }
  @Override
  public void refresh() {
  }
  @Override
  public String getLabelText(int numFunction) {
      return "";
  }
  @Override
  public String runFunction(short group, String parameter) {
      // FIXME - the parameter is not used
      HashMap report = new HashMap();
      String status = "normal";
      for (int i=0; i<ticketRecords.size(); i++) {
        TicketRecord ticketRecord = (TicketRecord) ticketRecords.get(i);
        // Groups 1 and 2 count by owner and any other group counts by reporter; groups 1 and 3
        // split counts by priority, and all others count every ticket as "normal".
        String user = (group == 1 || group == 2) ? ticketRecord.owner : ticketRecord.reporter;
        status = ticketRecord.status;
        String severity = (group == 1 || group == 3) ? ticketRecord.priority : "normal";
        // Counts nest user, then status, then severity. Two tickets owned by the same user, both
        // new and major, in group 1 give that user new/major = 2.
        if (report.get(user) == null) {
          report.put(user, new HashMap());
          ((HashMap)report.get(user)).put(status, new HashMap());
          ((HashMap)(((HashMap)report.get(user)).get(status))).put(severity,new Integer(1));
        }
        else if (((HashMap)report.get(user)).get(status) == null) {
          ((HashMap)report.get(user)).put(status, new HashMap());
          ((HashMap)(((HashMap)report.get(user)).get(status))).put(severity, new Integer(1));
        }
        else if (((HashMap)(((HashMap)report.get(user)).get(status))).get(severity) == null) {
          ((HashMap)(((HashMap)report.get(user)).get(status))).put(severity, new Integer(1));
        }
        else {
          int nbr = ((Integer)((HashMap)(((HashMap)report.get(user)).get(status))).get(severity)).intValue();
          ((HashMap)(((HashMap)report.get(user)).get(status))).put(severity, new Integer(nbr + 1));
        }
      }
      // view compiled report as xml
      StringBuffer xml = new StringBuffer();
      // Output is indented user/status/severity elements with no enclosing root, in HashMap
      // iteration order, so the order can vary between calls.
      Set userSet = report.entrySet();
      for(Iterator i = userSet.iterator(); i.hasNext();)
      {
          Map.Entry entry = (Map.Entry)i.next();
          String userName = (String)entry.getKey();
          HashMap usage = (HashMap)entry.getValue();
          xml.append("   <user name=\"" + CTextUtils.escapeAttributeString(userName) + "\">\n");
          Set statusSet = usage.entrySet();
          for(Iterator j = statusSet.iterator(); j.hasNext();)
          {
              Map.Entry entry2 = (Map.Entry)j.next();
              String statusName = (String)entry2.getKey();
              HashMap severities = (HashMap)entry2.getValue();
              xml.append("      <status name=\"" + CTextUtils.escapeAttributeString(statusName) + "\">\n");
              Set severitySet = severities.entrySet();
              for(Iterator k = severitySet.iterator(); k.hasNext();)
              {
                  Map.Entry entry3 = (Map.Entry)k.next();
                  String severityLevel = (String)entry3.getKey();
                  Integer nb = (Integer)entry3.getValue();
                  xml.append("         <severity name=\"" + CTextUtils.escapeAttributeString(severityLevel) + "\" nb=\"" + nb + "\"/>\n");
              }
              xml.append("      </status>\n");
          }
          xml.append("   </user>\n");
      }
      return xml.toString();
  }
  @Override
  public void reset() {
      // get new data
      ticketRecords = new Vector();
      ticketsByMilestone = new Hashtable();
      //get all the tickets from the server
      Vector ticketIds = ticketApi.query("max=0");
      for (int i=0; i<ticketIds.size(); i++) {
        int ticketId = ((Integer) ticketIds.get(i)).intValue();
        HashMap ticketData = (HashMap) ticketApi.get(ticketId).get(3);
        String milestone = (String)ticketData.get("milestone");
        // A null or empty milestone is stored as "[no milestone]", so every ticket falls under
        // some key.
        if (milestone == null || milestone.length()==0)
          milestone = "[no milestone]";
        TicketRecord ticketRecord =
            new TicketRecord(this, milestone, ticketId, (String)ticketData.get("summary"),
                             (String)ticketData.get("reporter"), (String)ticketData.get("owner"),
                             (String)ticketData.get("status"), (String)ticketData.get("priority"));

        //add all the found tickets to the recordlist
        ticketRecords.add(ticketRecord);
        //add all the found tickets to the ticketsByMilestone table
        if (ticketsByMilestone.get(milestone) == null)
        {
          Vector milestoneTickets = new Vector();
          milestoneTickets.add(ticketRecord);
          ticketsByMilestone.put(milestone, milestoneTickets);
        }
        else
          ((Vector) ticketsByMilestone.get(milestone)).add(ticketRecord);
      }
  }
  @Override
  public Hashtable getSettings() {
      return userMap;
  }
  @Override
  public Vector getRootNodes() {
      // Open status names; "closed" is returned separately by getSelectedNodes.
      Vector rootNodes = new Vector(4);
      rootNodes.add("new");
      rootNodes.add("rejected");
      rootNodes.add("reoponed");
      rootNodes.add("assigned");
      rootNodes.add("accepted");
      return rootNodes;
  }
  @Override
  public Vector getSelectedNodes() {
      Vector selNodes = new Vector(4);
      selNodes.add("closed");
      return selNodes;
  }
  @Override
  public Vector getChildNodes() {
      // getChildNodes, getNodeList and getAllNodes split the priority names into three groups:
      // blocker to major, minor and trivial, and normal.
      Vector childNodes = new Vector(3);
      childNodes.add("blocker");
      childNodes.add("critical");
      childNodes.add("major");
      return childNodes;
  }
  @Override
  public Vector getNodeList() {
      Vector nodeList = new Vector(2);
      nodeList.add("minor");
      nodeList.add("trivial");
      return nodeList;
  }
  @Override
  public Vector getAllNodes() {
      Vector allNodes = new Vector(1);
      allNodes.add("normal");
      return allNodes;
  }
  @Override
  public Vector getVisibleNodes() {
      return new Vector();
  }
  /*
   * Specific methods and converters
   */
  private short statusCode(String tracStatus) {
    //the trac states are translated into defect states

    if (tracStatus.equalsIgnoreCase("new")) {
      return 10;
    } else if (tracStatus.equalsIgnoreCase("rejected")) {
      return 10;
    } else if (tracStatus.equalsIgnoreCase("reopened")) {
      return 20;
    } else if (tracStatus.equalsIgnoreCase("assigned")) {
      return 20;
    } else if (tracStatus.equalsIgnoreCase("accepted")) {
      return 20;
    } else if (tracStatus.equalsIgnoreCase("closed")) //fall in closed category
    {
      return 50;
    }

    // Any other status, matched without regard to case, is treated like the in-progress group,
    // code 20.
    return 20;
  }
  private short severityCode(String tracSeverity) {
    //the trac priority is translated into a severity rank
    if (tracSeverity.equalsIgnoreCase("blocker")) {
      return 10;
    } else if (tracSeverity.equalsIgnoreCase("critical")) {
      return 10;
    } else if (tracSeverity.equalsIgnoreCase("major")) {
      return 20;
    } else if (tracSeverity.equalsIgnoreCase("minor")) {
      return 30;
    } else if (tracSeverity.equalsIgnoreCase("trivial")) {
      return 40;
    }
    // Unlisted priorities such as "normal" rank lowest, at 50.
    return 50;// by default
  }
  /*
   * Folder cache and keep-alive (SqlQueryBase)
   */
  /**
   * One cheap query (the first ticket id) keeps the server session open.
   */
  @Override
  public void keepAlive() {
    // Skipped when the constructor left ticketApi null, so a bad URL does not throw here.
    if (ticketApi != null) {
      ticketApi.query("max=1");
    }
  }
  /**
   * Reads every ticket again (reset) and numbers the milestones as folders, in the order
   * setNodeSelected numbers them.
   */
  @Override
  public void loadFolderCache() {
    reset();
    Hashtable folders = new Hashtable();
    Enumeration milestones = ticketsByMilestone.keys();
    // With three milestones the keys are 0, 1 and 2; each LabeledValue carries the index as a
    // string and the milestone name as its label.
    for (int i = 0; milestones.hasMoreElements(); i++) {
      folders.put(Integer.valueOf(i), new LabeledValue(this, "" + i, (String) milestones.nextElement()));
    }
    // The whole table is replaced in one assignment, so callers holding the previous table from
    // getFolderCache keep a consistent old copy.
    folderCache = folders;
  }
  @Override
  public Hashtable getFolderCache() {
    return folderCache;
  }
  /**
   * The tickets of the milestone cached under folderId, each an ItemEntry keyed by the ticket id
   * (its order is the id too); empty for an unknown folder.
   */
  @Override
  public Vector getFolderDefects(String folderId) {
    Vector defects = new Vector();
    // The id is trimmed before parsing, so " 2 " selects folder 2; a non-numeric id throws
    // NumberFormatException.
    LabeledValue folder = (LabeledValue) folderCache.get(Integer.valueOf(folderId.trim()));
    Vector tickets = (folder == null) ? null : (Vector) ticketsByMilestone.get(folder.label);
    for (int i = 0; tickets != null && i < tickets.size(); i++) {
      TicketRecord ticket = (TicketRecord) tickets.get(i);
      defects.add(new ItemEntry(this, "" + ticket.id, ticket.id, ticket.summary, ticket.status, ticket.milestone,
                                ticket.priority, ticket.owner, ticket.reporter));
    }
    return defects;
  }
  /**
   * A Trac ticket is reached by its number.
   */
  @Override
  public String getExternalKey(int defectId) {
    // The key is the ticket number in decimal, so 42 gives "42".
    return "" + defectId;
  }
}
