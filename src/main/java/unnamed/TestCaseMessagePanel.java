/*
 * Shows the detail tree for a test case and, in message state 11, a split pane whose right side
 * holds Message and Attachments tabs built from XML. The constructor builds a DialogHost and lays
 * out its view alone for states 6 and 7, or inside the split pane for state 11; any other state
 * leaves the panel empty. refreshMessage later resolves a message id for one test case run,
 * fetches its message and attachment XML and swaps both tab contents, so it relies on the tabbed
 * pane that only state 11 creates. Divider position and selected tab are kept in AppConfig so the
 * next panel opens the same way.
 */
package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.IConstants;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;
import java.util.Hashtable;

import javax.swing.InputMap;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class TestCaseMessagePanel extends AbstractDispPanel implements PanelActions, IConstants, SelectablePanel, ChangeListener
{  
   /**
    * Column layout for the message view; the localized column names are looked up once, when the
    * class is initialised.
    */
   static final String presentationXml =
      "<Presentation>" +
         "<Type name=\"message\" nodeName=\"step\" detailsEnabled=\"false\">" +
            "<Column name=\"" + AppConfig.terms.getTerm("label.Timestamp") + "\" preferedSize=\"40\"  minimumSize=\"10\" maximumSize=\"500\"  readOnly=\"true\" sourceAttribute=\"timeStamp\" type=\"string\"></Column>" +
            "<Column name=\"" + AppConfig.terms.getTerm("label.Result") + "\" preferedSize=\"90\"  minimumSize=\"10\" maximumSize=\"400\"  readOnly=\"true\" sourceAttribute=\"status\"    type=\"icon\"></Column>" +
            "<Column name=\"" + AppConfig.terms.getTerm("label.Message") + "\" preferedSize=\"300\" minimumSize=\"10\" maximumSize=\"3000\" readOnly=\"true\" sourceAttribute=\"message\"   type=\"string\"></Column>" +
         "</Type>" +
      "</Presentation>";

   protected DialogHost detailController;
   /**
    * Only changed through setShowingOnlySelected and reported by isShowingOnlySelected.
    */
   private boolean showSelectedOnly = false;
   private JScrollPane messageScroll, attachmentScroll;
   private JTabbedPane tabPane;
   private JSplitPane splitPane;
   private final SelectionOnlyView contextView;
   /**
    * Set by refreshMessage: -1 when the DAO result is not a number, 0 until the first refresh.
    */
   private int messageId;

   public TestCaseMessagePanel(FilteredTreeNode treeNode, Hashtable statsMap, Hashtable absenceMap, Node headerNode, short messageState, SelectionOnlyView context)
   {
      // Row and column index -1 are passed when no cell position is given.
      this(treeNode, statsMap, absenceMap, headerNode, messageState, context, -1, -1);
   }

   public TestCaseMessagePanel(FilteredTreeNode treeNode, Hashtable statsMap, Hashtable absenceMap, Node headerNode, short messageState, SelectionOnlyView context, int rowIndex, int columnIndex)
   {
      super(null);
      contextView = context;

      CTraceUtils.trace((short) 3, true, "[disp sub cases]  ", "disp panel list constructed");

      // The detail host must be built here because the layout below embeds its view.
      detailController = new DialogHost(this);
      
      detailController.init(messageState, (short) -1, (short) -1, treeNode, statsMap, absenceMap);
      detailController.setRowIndex(rowIndex);
      detailController.setColumnIndex(columnIndex);
      detailController.build();
      
      // Until refreshMessage runs, the tabs hold a header-only message view and an empty object
      // list.
      if (messageState == 11)
      {
         Document headerXml = CXmlDocumentFactory.createXMLDoc(presentationXml);
         Node singleHeaderNode = headerXml.getFirstChild();

         messageScroll = new JScrollPane(new CoveragePresentationPanel(null, null, singleHeaderNode, null).build());
         messageScroll.setBorder(AppConfig.panelBorder);
         messageScroll.getViewport().setBackground(CellColors.getBackground(true));

         Document attachmentsXml = CXmlDocumentFactory.createXMLDoc("<objects></objects>");
         Node attachmentsNode = attachmentsXml.getFirstChild();

         attachmentScroll = new JScrollPane(new AttachmentsPanel(this, attachmentsNode).build());
         attachmentScroll.setBorder(AppConfig.panelBorder);
         attachmentScroll.getViewport().setBackground(CellColors.getBackground(true));

         tabPane = new JTabbedPane();
         tabPane.setBorder(AppConfig.panelBorder);
         tabPane.addTab(AppConfig.terms.getTerm("label.Message"), null, messageScroll, AppConfig.terms.getTerm("tooltip.item._get", "label.the_messages"));
         tabPane.addTab(AppConfig.terms.getTerm("label.Attachments"), null, attachmentScroll, AppConfig.terms.getTerm("tooltip.item._get", "label.the_attachments"));

         // Detail view on the left, tabs on the right; continuous layout redraws both sides while
         // the divider is dragged.
         splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, detailController.getView(), tabPane);
         splitPane.setDividerSize(7);
         splitPane.setContinuousLayout(true);

         // Mapping up and down to "none" in the ancestor map stops those arrow keys from moving
         // the divider while a child has focus; left and right keep their default binding.
         InputMap sliderUpInputMap = splitPane.getInputMap(JSplitPane.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
         sliderUpInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), "none");
         sliderUpInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), "none");
      }

      panel = new JPanel(new BorderLayout());

      if (messageState == 6 || messageState == 7){
         panel.add(detailController.getView(), BorderLayout.CENTER);
      }else if (messageState == 11){
         panel.add(splitPane, BorderLayout.CENTER);
      }

      // Only inside a SessionContentPanel are the stored divider location and tab restored, and
      // listeners installed that write later changes back to AppConfig.
      if (context instanceof SessionContentPanel)
      {
         splitPane.addPropertyChangeListener(JSplitPane.DIVIDER_LOCATION_PROPERTY, new DividerLocationHandler(this));
         splitPane.setDividerLocation(AppConfig.dividerLocation);
         tabPane.addChangeListener(this);

         try
         {
            // A stored index outside the tab range throws, and the empty catch keeps the current
            // tab selected.
            tabPane.setSelectedIndex(AppConfig.selectedTab);
         }
         catch (Exception exception)
         {
         }
      }
   }

   /**
    * The DAO result is parsed as an integer, and a non-numeric or null result gives -1. Example: a
    * result of "42" loads message 42 and its attachments, while 0 or -1 both fall back to an empty
    * message and an empty object list.
    */
   public void refreshMessage(int testcaseId, int campaignSessionId, int deviceId, int agentId)
   {
      CTraceUtils.trace((short) 3, true, "[tree fact     ]  ", "updating message for testcase " + testcaseId + " campaign session " + campaignSessionId + " for agent " + deviceId + " instance " + agentId + "...");

      // determine what message to display.

      try
      {
         messageId = Integer.parseInt(DaoRegistry.getUserDao().findMessageId("" + campaignSessionId, "" + testcaseId, "" + deviceId, "" + agentId));
      }
      catch (NumberFormatException exception) {
          messageId = -1;
      }

      // create a message document.

      Document headerXml = CXmlDocumentFactory.createXMLDoc(presentationXml);
      Node singleHeaderNode = headerXml.getFirstChild();

      // create message content

      String messageXml;

      if (messageId > 0)
         messageXml = DaoRegistry.getUserDao().getMessageXml("" + messageId);
      else
         messageXml = "<message></message>";

      Document messageDocument = CXmlDocumentFactory.createXMLDoc(messageXml);
      // If the stored message XML cannot be turned into a document, an empty message is shown
      // instead.
      if (messageDocument == null) messageDocument = CXmlDocumentFactory.createXMLDoc("<message></message>");
      Node messageNode = messageDocument.getFirstChild();

      // create new message display interface

      messageScroll = new JScrollPane(new CoveragePresentationPanel(null, null, singleHeaderNode, messageNode).build());
      messageScroll.setBorder(AppConfig.panelBorder);

      // create attachments node

      String attachmentsXml;

      if (messageId > 0)
         attachmentsXml = DaoRegistry.getUserDao().getXml("table_case_exec", "testcase_exec", "" + messageId);
      else
        attachmentsXml = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><objects></objects>";

      Document attachmentsXmlDocument = CXmlDocumentFactory.createXMLDoc(attachmentsXml);
      Node attachmentsNode = attachmentsXmlDocument.getFirstChild();

      attachmentScroll = new JScrollPane(new AttachmentsPanel(this, attachmentsNode).build());
      attachmentScroll.setBorder(AppConfig.panelBorder);

      // Tab components are replaced in place at indexes 0 and 1, so the tab titles and the current
      // selection stay as they were.
      tabPane.setComponentAt(0, messageScroll);
      tabPane.setComponentAt(1, attachmentScroll);
      tabPane.revalidate();
   }

   @Override
   public boolean isShowingOnlySelected()
   {
      return showSelectedOnly;
   }

   @Override
   public TreeBuilder getTreeView()
   {
      return detailController;
   }

   public int getMessageId()
   {
      return messageId;
   }

   @Override
   public void setShowingOnlySelected(boolean showSelectedOnly)
   {
      CTraceUtils.trace((short) 3, true, "[disp sub cases]  ", "setting showing only selected nodes to " + showSelectedOnly + "...");

      this.showSelectedOnly = showSelectedOnly;
   }

   public SelectionOnlyView getContext()
   {
      return contextView;
   }

   @Override
   public void stateChanged(ChangeEvent changeEvent)
   {
      // Records the tab index so panels created later reopen on the same tab.
      AppConfig.selectedTab = ((JTabbedPane) changeEvent.getSource()).getSelectedIndex();
   }
}
