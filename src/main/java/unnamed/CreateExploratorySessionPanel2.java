/*
 * Builds and submits a form that creates an exploratory session inside the folder node handed to
 * the constructor. The constructor lays out three tabs above a button bar: a details form parsed
 * from generated XML, a user tree and a SUT tree. submit reads the form by item id, checks that
 * the name is set and unused in the folder, and checks that a user and a SUT are selected. It then
 * writes the session and its details, refreshes the navigator, adds the new node to the campaign
 * tree and closes the window. cancel discards everything and closes.
 */
package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.utils.CCalendarUtils;
import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.awt.BorderLayout;
import java.util.Calendar;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.w3c.dom.Node;

public class CreateExploratorySessionPanel2 extends BasePanel2 implements PanelActions {

   private final FormPanel      details;
   private final ObjectTabPanel testerPanel;
   private final SutPanel       sutPanel;

   private final ButtonBar       toolbar;

   /**
    * Field initializers run after the super constructor returns, so appTree must already be set by
    * BasePanel2 at that point.
    */
   private final NodeData      folderNode  = (NodeData)appTree.getUserObject();

   public CreateExploratorySessionPanel2(FolderNode2 folderNode2Panel) {

      super(folderNode2Panel.getNode());

      this.toolbar      = new ButtonBar(0L + 1L + 2L, this);

      StringBuffer xml = new StringBuffer();

      // Item ids 0 to 3 are the indices that submit reads with getValue. Item 3 carries four
      // sub-values, setup at 100 and the other three at 0, each bounded by min 0 and max 100. The
      // name is mandatory and at most 128 characters.
      xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>")
         .append("<form>")
         .append("<formItem type=\"string\"              id=\"0\" name=\"").append(AppContext.terms.getTerm("label.Name")).append("\" value=\"\"   readOnly=\"false\" mandatory=\"true\" maxLength=\"128\"/>")
         .append("<formItem type=\"slider_string\"       id=\"1\" name=\"").append(AppContext.terms.getTerm("label.Priority")).append("\" value=\"20\" readOnly=\"false\" direction=\"").append(1).append("\" parameters=\"").append(MetricUtils.getSliderParameters()).append("\" />")
         .append("<formItem type=\"html\"                id=\"2\" name=\"").append(AppContext.terms.getTerm("label.Charter")).append("\"              readOnly=\"false\" mode=\"edit\"/>")
         .append("<formItem type=\"percentage_multiple\" id=\"3\" name=\"").append(AppContext.terms.getTerm("label.Percent_time_spent")).append("\" ")
         .append("   title1=\"").append(AppContext.terms.getTerm("label.Percent_setup")) .append("\" value1=\"100\" ")
         .append("   title2=\"").append(AppContext.terms.getTerm("label.Percent_exec")) .append("\" value2=\"0\" ")
         .append("   title3=\"").append(AppContext.terms.getTerm("label.Percent_report")).append("\" value3=\"0\" ")
         .append("   title4=\"").append(AppContext.terms.getTerm("label.Percent_other")) .append("\" value4=\"0\" ")
         .append("   readOnly=\"false\" min=\"0\" max=\"100\"/>")
         .append("</form>");

      // The XML declaration is not a DOM node, so the document's first child is the form element
      // that FormPanel reads.
      this.details      = new FormPanel(this, null, CXmlDocumentFactory.createXMLDoc(xml.toString()).getFirstChild());

      // The users become a tree rooted at a node of kind 1, and its nodes are indexed into the id
      // and name tables that the tester tab receives.
      FilteredTreeNode userRoot = TreeBuilder.createRootNode((short) 1, AppContext.getUsers());
      Hashtable usersById       = new Hashtable();
      Hashtable usersByName     = new Hashtable();
      TreeBuilder.indexNodes(userRoot, usersById, usersByName);
      this.testerPanel  = new ObjectTabPanel(this, userRoot, usersById, usersByName);

      // The SUT tree is built the same way from AppContext.getSuts, with kind 2 and its own pair
      // of tables.
      FilteredTreeNode sutRoot           = TreeBuilder.createRootNode((short) 2,  AppContext.getSuts());
      Hashtable sutMapById              = new Hashtable();
      Hashtable sutMapByName            = new Hashtable();
      TreeBuilder.indexNodes(sutRoot, sutMapById, sutMapByName);
      this.sutPanel     = new SutPanel(this, sutRoot, sutMapById, sutMapByName);

      JTabbedPane tabPane = new JTabbedPane();
      tabPane.setBorder(AppContext.tabPaneBorder);
      // The tabs appear in the order Details, Tester, Sut, and only the tester tab has no icon.
      tabPane.addTab(AppContext.terms.getTerm("label.Details")    , IconLoader.load("EXCLAMATION"),     details.getPanel()   ,AppContext.terms.getTerm("tooltip.item._set", "label.some_details"));
      tabPane.addTab(AppContext.terms.getTerm("label.Tester")     , null                              , testerPanel.getPanel(),AppContext.terms.getTerm("tooltip.item._set", "label.the_tester"));
      tabPane.addTab(AppContext.terms.getTerm("element.Sut")      , IconLoader.load("EXCLAMATION"),        sutPanel.getPanel(),AppContext.terms.getTerm("tooltip.item._set", "element.the_sut"));

      // mainPanel is the inherited field that holds the whole view, with the tabs in the center
      // and the button bar at the bottom.
      mainPanel = new JPanel(new BorderLayout());
      mainPanel.setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
      mainPanel.add(tabPane,         BorderLayout.CENTER);
      mainPanel.add(toolbar.getButtonPanel(),     BorderLayout.SOUTH);

   }

   @Override
   public void clearComponents() {
      CTraceUtils.trace((short) 3,true,"[panel crt expl]  ","disposing all internal components of CPanel_CreateExploratorySession...");

      // Empties the form, both tree views and the button bar; cancel and a successful submit both
      // call this before closing the window.
      details.getPanel().removeAll();
      testerPanel.getTreeView().getView().removeAll();
      sutPanel.getTreeView().getView().removeAll();
      toolbar.getButtonPanel().removeAll();
   }

   @Override
   public void cancel() {
      CTraceUtils.trace((short) 3,true,"[panel crt expl]  ","cancel pressed");

      clearComponents();

      CampaignWindowNavigator.close();
   }

   @Override
   public void submit() {
      CTraceUtils.trace((short) 3,true,"[panel crt expl]  ","submit pressed");

      // check validity
      String name = this.details.getValue(0);
      // Each check below shows an error and returns before any database write, which leaves the
      // form open for correction.
      if (name.length()==0) {
         CUtils.showErrorMessage(mainPanel, AppContext.terms.getTerm("error.title.Invalid_name"),      AppContext.terms.getTerm("error.content.Empty_name"),           AppContext.terms.getTerm("error.resolution.Set_valid_name"), JOptionPane.ERROR_MESSAGE);
         return;
      }

      // countRows is given the name and this folder's id; a count above zero stops the submit with
      // an already-exists error.
      if (Database.getUserDao().countRows("table_expl", "expl_name", name, "folder_id", ""+folderNode.getId()) > 0) {
         CUtils.showErrorMessage(mainPanel,  AppContext.terms.getTerm("error.title.Invalid_name"),      AppContext.terms.getTerm("error.content.Item_already_exists"),  AppContext.terms.getTerm("error.resolution.Set_name_not_already_in_use"), JOptionPane.ERROR_MESSAGE);
         return;
      }

      // The priority comes from the slider item and the charter from the HTML item, and both are
      // passed on as strings.
      String priority = this.details.getValue(1);
      String charter  = this.details.getValue(2);

      String tester   = "";

      // The selected tester node holds a UserNodeData whose id is sent as a string; with no
      // selection the submit stops here, and the SUT tree below is checked the same way.
      FilteredTreeNode selectedNode = testerPanel.getTreeView().getSelectedNode();
      if (selectedNode != null) {
         UserNodeData ud = (UserNodeData)selectedNode.getUserObject();
         tester = "" + ud.getId();
      } else {
         CUtils.showErrorMessage(mainPanel, AppContext.terms.getTerm("error.title.Missing_selection"),        AppContext.terms.getTerm("error.content._Missing_selection", "element.user"),    AppContext.terms.getTerm("error.resolution._Select_item", "element.a_user", "element.users"), JOptionPane.ERROR_MESSAGE);
         return;
      }

      String sutId = "";
      selectedNode = sutPanel.getTreeView().getSelectedNode();
      if (selectedNode != null) {
         SutNodeData sd = (SutNodeData)selectedNode.getUserObject();
         sutId = "" + sd.getId();
      } else {
         CUtils.showErrorMessage(mainPanel, AppContext.terms.getTerm("error.title.Missing_selection"),        AppContext.terms.getTerm("error.content._Missing_selection", "element.sut"),    AppContext.terms.getTerm("error.resolution._Select_item", "element.a_sut", "element.suts"), JOptionPane.ERROR_MESSAGE);
         return;
      }

      // save to database

      int exploratorySessionId = Database.getUserGroupDao().createExplorationSession(name, sutId, tester, "" + folderNode.getId());

      // The create call returns the new session id; zero or a negative value counts as failure,
      // and only the SQL error is shown.
      if (exploratorySessionId > 0) {

         // The three indicator values are fixed for a new session. The four percentages are read
         // as sub-values 0 to 3 of form item 3, so untouched defaults give 100, 0, 0 and 0.
         String indicator_assignedTesterID    = "0";
         String indicator_exploredSourceItems = "";
         String indicator_timeSpentExec     = "1";
         String percentageSetup             = this.details.getValue(3, 0);
         String percentageExec              = this.details.getValue(3, 1);
         String percentageReport            = this.details.getValue(3, 2);
         String percentageOther             = this.details.getValue(3, 3);

         // The details are stored against the new session id, and a return above zero means
         // success.
         int retCode = Database.getUserGroupDao().insertRecord("" + exploratorySessionId, priority, charter, indicator_exploredSourceItems, percentageSetup, percentageExec, percentageReport, percentageOther, indicator_assignedTesterID, indicator_timeSpentExec);

         if (retCode > 0) {

            // The navigator model is reloaded and redrawn before the campaign tree node is added
            // below.
            AppContext.navigator.reloadModel();
            AppContext.navigator.refreshView();

            Calendar now = Calendar.getInstance();

            // Writes a further record of kind 35 for the new session, stamped with the current
            // time and the current user's id.
            Database.getUserGroupDao().insertRecord("35",
                                                    "" + exploratorySessionId,
                                                    CCalendarUtils.calendarToString(now),
                                                    "" + AppContext.currentUserId,
                                                    "1",
                                                    "");

            // The campaign panel's tree view is cast to CampaignTreePanel. The node key pairs kind
            // 35 with the new session id, the same kind written just above.
            CampaignTreePanel campaignTreePanel = (CampaignTreePanel)AppContext.navigator.getCampaignPanel().getTreeView();
            campaignTreePanel.addNode(NodeData.createKey((short) 35, exploratorySessionId));

            // The window closes only on this fully successful path, so either SQL error leaves the
            // form open.
            clearComponents();

            CampaignWindowNavigator.close();

         } else {
            // Reached when the session row was created but the insert of its details did not
            // succeed.
            CUtils.showErrorMessage(mainPanel, AppContext.terms.getTerm("error.title.Sql_error"),         AppContext.terms.getTerm("error.content.Sql_error"),             AppContext.terms.getTerm("error.resolution.Check_sql_access"), JOptionPane.ERROR_MESSAGE);
         }

      } else {
         CUtils.showErrorMessage(mainPanel, AppContext.terms.getTerm("error.title.Sql_error"),            AppContext.terms.getTerm("error.content.Sql_error"),             AppContext.terms.getTerm("error.resolution.Check_sql_access"), JOptionPane.ERROR_MESSAGE);
      }
   }

   public ButtonBar getToolbar() {
      return this.toolbar;
   }

   public FormPanel getDetailsPanel() {
      return this.details;
   }


}
