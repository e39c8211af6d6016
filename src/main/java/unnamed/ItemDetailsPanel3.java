/*
 * Builds a detail view for one tree node whose user object is a DefectNodeData3: a header, a
 * toolbar of link options, and a tab pane with a details tab, an optional found-in tab and an
 * impact tab. Each tab is filled by fetching XML for the item id from the user DAO, parsing it and
 * passing its root node to a panel. For the found-in and impact parts, a filtered tree is built
 * and populated first. Several parts appear only when AppConfig.isEnabled returns true for a given
 * code, and the selected tab index is kept in AppConfig so the next instance opens on the same
 * tab.
 */
package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;

import java.awt.BorderLayout;
import java.util.Hashtable;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class ItemDetailsPanel3
       extends BasePanel2
       implements ApplicationInterface, ChangeListener, ItemTab, DetailsPanelListener
{
   /**
    * Built once when the class loads, so the two column titles use the terms AppConfig holds at
    * that moment; it describes a statistics type with a read-only string column from property and
    * a percentage column from value.
    */
   static final String presentationXml = new StringBuilder()
   .append("<Presentation>")
   .append("<Type name=\"statistics\" nodeName=\"object\" detailsEnabled=\"false\">")
   .append("<Column name=\"").append(AppConfig.terms.getTerm("label.Description")).append("\" preferedSize=\"200\" minimumSize=\"100\" maximumSize=\"2000\" readOnly=\"true\" sourceAttribute=\"property\" type=\"string\"></Column>")
   .append("<Column name=\"").append(AppConfig.terms.getTerm("label.Value"      )).append("\"       preferedSize=\"100\" minimumSize=\"50\"  maximumSize=\"1000\" readOnly=\"true\" sourceAttribute=\"value\" type=\"percentage\"></Column>")
   .append("</Type>")
   .append("</Presentation>")
   .toString();
   /**
    * The node given to the constructor must hold a DefectNodeData3, or the cast there throws
    * ClassCastException; its id keys every DAO lookup below.
    */
   private final DefectNodeData3 item;
   private DefinitionDialogPanel detailsPanel; // item details
   /**
    * Only assigned when code 815 is enabled; otherwise it stays null.
    */
   private DefectData foundInPanel;
   /**
    * Replaced by refreshImpactPanel, which assigns the new panel before queuing the task that
    * displays it.
    */
   CoverageDefinitionPanel impactPanel;
   final JTabbedPane tabs;
   private JPanel detailsContainer;
   //=================================================================================================================
   /**
    * Creates a new instance of ItemDetailsPanel3.
    */
   public ItemDetailsPanel3(FilteredTreeNode item)
   {
      // contentPanel and headerPanel are fields of BasePanel2, set here after the super call.
      super(item);
      contentPanel = new JPanel();
      contentPanel.setLayout(new BorderLayout());
      contentPanel.setBorder(AppConfig.panelBorder);
      // item must be set before createTabs, because the details, found-in and impact panels all
      // read item.getId().
      this.item = (DefectNodeData3)item.getUserObject();
      headerPanel = new HeaderPanel(this.item);
      ToolbarPanel linkOptions = createLinkOptions();
      tabs = createTabs(item);
      JPanel northPanel = new JPanel(new BorderLayout());
      northPanel.add(linkOptions.getPanel(), BorderLayout.NORTH);
      northPanel.add(tabs, BorderLayout.CENTER);
      JPanel viewPanel = headerPanel.getView();
      contentPanel.add(viewPanel, BorderLayout.NORTH);
      contentPanel.add(northPanel, BorderLayout.CENTER);
      // The listener is added only after all tabs exist, so the automatic selection of the first
      // tab during addTab does not overwrite the saved index with 0.
      tabs.addChangeListener(this);
      // Restores the tab saved by stateChanged; an index out of range, such as 2 when the found-in
      // tab is disabled and only two tabs exist, throws and is ignored, leaving the first tab
      // selected.
      try { tabs.setSelectedIndex(AppConfig.iSELECTED_ITEM_TAB); } catch (Exception e) { }
   }
   //=================================================================================================================
   /**
    * Creates the toolbar with the link options.
    */
   private ToolbarPanel createLinkOptions()
   {
      // All slots start at zero, so each += simply sets the value; slot 8 is always set and slot 9
      // only when code 802 is enabled.
      long[] options = new long[17];
      options[8] += 16384L;
      if (AppConfig.isEnabled(802))
      {
         options[9] += 1024L;
      }
      return new ToolbarPanel(this, options);
   }
   //=================================================================================================================
   /**
    * Creates the tabs.
    */
   private JTabbedPane createTabs(FilteredTreeNode item)
   {
      JTabbedPane tabbedPane = new JTabbedPane();
      tabbedPane.setBorder(AppConfig.tabBorder);
      // Tab order is Details, then Found in only with code 815, then Impact, so the impact tab
      // sits at index 1 or 2.
      detailsContainer = createDetailsPanel();
      tabbedPane.addTab(AppConfig.terms.getTerm("label.Details"  ), null, detailsContainer, AppConfig.terms.getTerm("tooltip.item._get", "label.some_details"    ));
      if (AppConfig.isEnabled(815))
      {
         foundInPanel = createFoundInPanel();
         tabbedPane.addTab(AppConfig.terms.getTerm("label.Found_in" ), null, foundInPanel.getPanel() , AppConfig.terms.getTerm("tooltip.item._get", "label.the_found_in_suts"));
      }
      tabbedPane.addTab(AppConfig.terms.getTerm("label.Impact"   ), null, createImpactPanel().getPanel(), AppConfig.terms.getTerm("tooltip.item._get", "label.the_impact"      ));
      return tabbedPane;
   }
   //=================================================================================================================
   /**
    * Shows item details.
    */
   private JPanel createDetailsPanel()
   {
      Node detailsNode;
      Document doc;
      String xml;
      xml = DaoRegistry.getUserDao()._getDetailsXml(item.getId() + "");
      // Unless code 804 is enabled, the details XML passes through FilterNodeFactory.filter before
      // parsing.
      if (! AppConfig.isEnabled(804))
      {
         xml = FilterNodeFactory.filter(xml);
      }
      doc = CXmlDocumentFactory.createXMLDoc(xml);
      detailsNode = doc.getFirstChild();
      // The root element of the details document feeds the DefinitionDialogPanel kept in
      // detailsPanel.
      detailsPanel = new DefinitionDialogPanel(this, null, detailsNode);
      return detailsPanel.getPanel();
   }
   //=========================================================================================================================================
   /**
    * This panel shows the SUTs the item was found in.
    */
   private DefectData createFoundInPanel()
   {
      Document doc;
      Node node;
      String xml = DaoRegistry.getUserDao()._getFoundInXml(item.getId() + "");
      doc = CXmlDocumentFactory.createXMLDoc(xml);
      node = doc.getFirstChild();
      // The tree is built with type 2 and the defect filter, and populate fills the selected and
      // index tables handed to the panel.
      FilteredTreeNode top = TreeBuilder.buildTree((short) 2, AppConfig.getDefectFilter());
      Hashtable selected = new Hashtable();
      Hashtable index = new Hashtable();
      TreeBuilder.populate(top, selected, index);
      // Assigns the field as well as returning it, and createTabs assigns the same object again.
      foundInPanel = new DefectData(this, null, top, selected, index, node);
      return foundInPanel;
   }
   //=========================================================================================================================================
   /**
    * Creates the impact panel from the enabled coverage panels.
    */
   private CoverageDefinitionPanel createImpactPanel()
   {
      Node dataNode;
      Document doc;
      String xml;
      Hashtable selected;
      Hashtable index;
      // Each of the four data parts is built only when its code is enabled and is otherwise passed
      // to CoverageDefinitionPanel as null; each gets its own tree and fresh selected and index
      // tables.
      DefectData defects = null;
      if (AppConfig.isEnabled(815))
      {
         xml = DaoRegistry.getUserDao()._getDefectsXml(item.getId() + "");
         doc = CXmlDocumentFactory.createXMLDoc(xml);
         dataNode = doc.getFirstChild();
         FilteredTreeNode top = TreeBuilder.buildTree((short) 2, AppConfig.getDefectFilter());
         selected = new Hashtable();
         index = new Hashtable();
         TreeBuilder.populate(top, selected, index);
         defects = new DefectData(this, null, top, selected, index, dataNode);
      }
      DisplayPanelList displays = null;
      if (AppConfig.isEnabled(813))
      {
         xml = DaoRegistry.getUserDao()._getDisplayXml(item.getId() + "");
         doc = CXmlDocumentFactory.createXMLDoc(xml);
         dataNode = doc.getFirstChild();
         FilteredTreeNode top = TreeBuilder.buildTree((short) 4, AppConfig.getRequirementFilter());
         selected = new Hashtable();
         index = new Hashtable();
         TreeBuilder.populate(top, selected, index);
         displays = new DisplayPanelList(this, null, top, selected, index, dataNode);
      }
      SpecificationData specs = null;
      // Specifications need both the lifecycle setting and code 814.
      if ((AppConfig.lifecycle.isSpecificationInLifecycleEnabled()) && (AppConfig.isEnabled(814)))
      {
         xml = DaoRegistry.getUserDao()._getSpecificationXml(item.getId() + "");
         doc = CXmlDocumentFactory.createXMLDoc(xml);
         dataNode = doc.getFirstChild();
         FilteredTreeNode top = TreeBuilder.buildTree((short) 5, AppConfig.getSpecificationFilter());
         selected = new Hashtable();
         index = new Hashtable();
         TreeBuilder.populate(top, selected, index);
         specs = new SpecificationData(this, null, top, selected, index, dataNode);
      }
      TestDisplayPanel tests = null;
      if (AppConfig.isEnabled(805))
      {
         xml = DaoRegistry.getUserDao()._getTestDisplayXml(item.getId() + "");
         doc = CXmlDocumentFactory.createXMLDoc(xml);
         dataNode = doc.getFirstChild();
         FilteredTreeNode top = TreeBuilder.buildTree((short) 7, AppConfig.getTestFilter());
         selected = new Hashtable();
         index = new Hashtable();
         TreeBuilder.populate(top, selected, index);
         tests = new TestDisplayPanel(this, null, top, selected, index, dataNode);
      }
      // Assigns impactPanel as well as returning it, so the field holds the latest panel.
      impactPanel = new CoverageDefinitionPanel(this, null, defects, displays, specs, tests);
      return impactPanel;
   }
   //=================================================================================================================
   public void refreshImpactPanel()
   {
      // The new panel and its DAO calls run on the calling thread; only the swap into the UI is
      // queued with invokeLater to run on the event dispatch thread.
      impactPanel = createImpactPanel();
      SwingUtilities.invokeLater(new ImpactRefreshTask(this));
   }
   //=================================================================================================================
   /**
    * Selection of a new sub-tab.
    *
    * @see ChangeListener
    */
   @Override
   public void stateChanged(ChangeEvent evt)
   {
      // Saves the selected index in AppConfig so the next instance of this panel opens on the same
      // tab.
      AppConfig.iSELECTED_ITEM_TAB = ((JTabbedPane) evt.getSource()).getSelectedIndex();
   }
}
