/*
 * Shows one tree item's statistics with a header, a toolbar and tabs for details, coverage and,
 * when option 410 is on, defects. Each tab's content is built once in the constructor from XML
 * fetched by the item's id, turned into node trees with fresh index maps. The selected tab index
 * lives in AppConfig.selectedTabIndex: stateChanged writes it on every tab switch and the
 * constructor restores it, so a newly opened panel starts on the tab last used.
 */
package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;

import java.awt.BorderLayout;
import java.util.Hashtable;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Panel showing an item with its details, coverage and defects tabs.
 */
public class ItemDetailsPanel9 extends BasePanel2
  implements ChangeListener,
             ItemTab,
             ConfirmPanel
{
  /**
   * Column layout for a statistics type: a read-only description column of type string and a
   * read-only value column of type percentage. The column names are looked up once, when the class
   * is initialised.
   */
  static final String PRESENTATION_XML =
      "<Presentation>"+

      "<Type name=\"statistics\" nodeName=\"object\" detailsEnabled=\"false\">"+

      "<Column name=\"" + AppConfig.terms.getTerm("label.Description") + "\" preferedSize=\"200\" minimumSize=\"100\" maximumSize=\"2000\" readOnly=\"true\" sourceAttribute=\"property\" type=\"string\"></Column>"+
      "<Column name=\"" + AppConfig.terms.getTerm("label.Value") + "\"       preferedSize=\"100\" minimumSize=\"50\"  maximumSize=\"1000\" readOnly=\"true\" sourceAttribute=\"value\" type=\"percentage\"></Column>"+
      
      "</Type>"+

      "</Presentation>";

  //attribute displayed in details panel
  private DetailsView detailsView;

  private CoveragePanel coveragePanel;
  private RootDisplayPanel defectsPanel;

  /**
   * Statistics data of the tree node given to the constructor; its id keys every XML fetch below.
   */
  private final NodeStats item;
  
  private final JTabbedPane tabs;
  private JPanel detailsTab;
  
  //-------------------------------------------------------------------------------
  // Creates the panel
  //-------------------------------------------------------------------------------
  public ItemDetailsPanel9(FilteredTreeNode treeNode)
  {
    super(treeNode);

    contentPanel = new JPanel();
    contentPanel.setLayout(new BorderLayout());
    contentPanel.setBorder(AppConfig.panelBorder);

    // The node's user object must be a NodeStats, otherwise this cast throws.
    item = (NodeStats)treeNode.getUserObject();

    // headerPanel
    headerPanel = new HeaderPanel (item);

    ToolbarPanel toolbarPanel = createToolbar();
    
    tabs = createTabs(treeNode);
    
    JPanel southPanel = new JPanel(new BorderLayout());
    southPanel.add(toolbarPanel.getToolbar(), BorderLayout.NORTH);

    southPanel.add(tabs, BorderLayout.CENTER);
    
    contentPanel.add(headerPanel.getHeader(), BorderLayout.NORTH);
    contentPanel.add(southPanel, BorderLayout.CENTER);
    
    // The listener is attached before the saved index is applied, so the restore goes through
    // stateChanged and writes the same index back.
    tabs.addChangeListener(this);
    
    try
    {
      // setSelectedIndex throws IndexOutOfBoundsException for an index out of range, for example 2
      // when the defects tab is absent and only two tabs exist. The exception is dropped and the
      // first tab stays selected.
      tabs.setSelectedIndex(AppConfig.selectedTabIndex);
    }
    catch(Exception e){}
  }
  
  //-------------------------------------------------------------------------------
  //-------------------------------------------------------------------------------
  private ToolbarPanel createToolbar()
  {
    // Seventeen option masks, all starting at zero; enabled options add a flag into slot 9 or slot
    // 8 before ToolbarPanel reads them.
    long options[] = new long[17];
    if (AppConfig.isOptionEnabled(402))
    {
      options[9] += 32L;
    }
    if (AppConfig.isOptionEnabled(451))
    {
      options[8] += 128L;
    }
    return new ToolbarPanel(this, options);
  }
  //-------------------------------------------------------------------------------
  //-------------------------------------------------------------------------------
  private JTabbedPane createTabs(FilteredTreeNode treeNode)
  {
    JTabbedPane tabsPane = new JTabbedPane();
    tabsPane.setBorder(AppConfig.tabsBorder);
    
    //details tab
    detailsTab = createDetailsView();
    tabsPane.addTab(
        AppConfig.terms.getTerm( "label.Details" ), 
        null, 
        detailsTab, 
        AppConfig.terms.getTerm("tooltip.item._get", "label.some_details" ));
    
    //coverage tab
    tabsPane.addTab(
        AppConfig.terms.getTerm( "label.Coverage"), 
        null,
        createCoveragePanel().getContentPanel(), 
        AppConfig.terms.getTerm(
            "tooltip.item._get", 
            "label.the_coverage_details"));

    // Tab positions are fixed as details 0, coverage 1 and defects 2 when present, and the saved
    // index refers to these positions.
    if (AppConfig.isOptionEnabled(410))
    {
      defectsPanel = createDefectsPanel();
      
      //defect tab
      tabsPane.addTab (
          AppConfig.terms.getTerm("element.Defects"),
          null,
          defectsPanel.getContentPanel(),
          AppConfig.terms.getTerm("tooltip.item._get", "element.the_requirements"));
    }
    
    return tabsPane;
  }
  //-------------------------------------------------------------------------------
  //-------------------------------------------------------------------------------
  private JPanel createDetailsView()
  {
    String xml = DaoRegistry.getUserDao().getRequirementDetailsXml(""+item.getId() );


    // The raw details XML goes through FilterNodeFactory.filterXml unless option 404 is on.
    if (!AppConfig.isOptionEnabled(404))
    {
      xml = (FilterNodeFactory.filterXml(xml));
    }
    
    Document detailsDoc = CXmlDocumentFactory.createXMLDoc(xml);
    
    Node detailsNode = detailsDoc.getFirstChild();
    
    // Keeps the view in the field as well as returning its content panel.
    detailsView = new DetailsView(this, null, detailsNode);

    return detailsView.getContentPanel();
  }
  //-------------------------------------------------------------------------------
  //-------------------------------------------------------------------------------
  private CoveragePanel createCoveragePanel()
  {
    // Each of the three coverage views is optional and stays null when its option is off;
    // CoveragePanel receives them as they are.
    DispRequestPanel panelRequest = null;
    if ( AppConfig.isOptionEnabled(405))
    {
      Document requestDoc = CXmlDocumentFactory.createXMLDoc(
          DaoRegistry.getUserDao().getRequestCoverageXml(""+item.getId()) );
      Node requestNode = requestDoc.getFirstChild();
      FilteredTreeNode node = TreeBuilder.createRootNode((short) 2,
                                                         AppConfig.getRequestTreeData() );
      Hashtable hashNodes = new Hashtable();
      Hashtable hashPaths = new Hashtable();

      TreeBuilder.indexNodes(node, hashNodes, hashPaths);

      panelRequest = new DispRequestPanel(this, null, node, requestNode, hashNodes, hashPaths);
    }

    LifecyclePanel panelLifecycle = null;
    // The lifecycle view needs both the lifecycle setting and option 406; the same setting also
    // picks the class used for the specification view below.
    if ( AppConfig.settings.isSpecificationInLifecycleEnabled()  &&  AppConfig.isOptionEnabled(406))
    {
      Document lifecycleDoc = CXmlDocumentFactory.createXMLDoc(
          DaoRegistry.getUserDao().getLifecycleCoverageXml(""+item.getId()) );
      Node lifecycleNode = lifecycleDoc.getFirstChild();
      FilteredTreeNode node =
        TreeBuilder.createRootNode(
            (short) 5, 
            AppConfig.getLifecycleTreeData() );
      Hashtable hashNodes = new Hashtable();
      Hashtable hashPaths = new Hashtable();

      TreeBuilder.indexNodes(node, hashNodes, hashPaths);

      panelLifecycle =
        new LifecyclePanel(
            this, null, node, lifecycleNode, hashNodes, hashPaths);
    }
    AbstractDispPanel panelSpecs = null;
    if (AppConfig.isOptionEnabled(407))
    {
      Document specDoc = CXmlDocumentFactory.createXMLDoc(
          DaoRegistry.getUserDao().getSpecificationCoverageXml(""+item.getId()) );
      Node specNode = specDoc.getFirstChild();
      FilteredTreeNode node = TreeBuilder.createRootNode((short) 7,
                                                         AppConfig.getSpecificationTreeData() );
      Hashtable hashNodes = new Hashtable();
      Hashtable hashPaths = new Hashtable();
      TreeBuilder.indexNodes(node, hashNodes, hashPaths);

      if (AppConfig.settings.isSpecificationInLifecycleEnabled())
      {
        panelSpecs = new LifecycleTreePanel(this, null, node, hashNodes, hashPaths, specNode);
      }
      else
      {
        panelSpecs = new SpecTreePanel(this, null, node, hashNodes, hashPaths, specNode);
      }
    }

    coveragePanel = new CoveragePanel(
        this, null, panelRequest, panelLifecycle, panelSpecs);
    
    return coveragePanel;
  }
  //-------------------------------------------------------------------------------
  //-------------------------------------------------------------------------------
  private RootDisplayPanel createDefectsPanel()
  {
    Document defectDoc =
      CXmlDocumentFactory.createXMLDoc(
          DaoRegistry.getUserDao().getRequirementDefectsXml(""+item.getId()));

    Node defectNode = defectDoc.getFirstChild();

    FilteredTreeNode node = TreeBuilder.createRootNode(
                 (short) 9,
                 AppConfig.getDefectTreeData() );
    Hashtable hashNodes = new Hashtable();
    Hashtable hashPaths = new Hashtable();

    TreeBuilder.indexNodes(node, hashNodes, hashPaths);

    // Assigns the field here as well; createTabs then stores the same returned object again.
    defectsPanel = new RootDisplayPanel(this, null, node, hashNodes, hashPaths, defectNode);

    return defectsPanel;
  }
  //-------------------------------------------------------------------------------
  // remembers the selected tab
  //-------------------------------------------------------------------------------
  @Override
  public void stateChanged(ChangeEvent event)
  {
    // Stored globally so the next panel's constructor can read it back.
    AppConfig.selectedTabIndex = ((JTabbedPane)event.getSource()).getSelectedIndex();
  }
}
