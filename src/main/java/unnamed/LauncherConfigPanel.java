/*
 * Builds a launcher configuration panel with two radio groups for the parent-failed and
 * parent-unknown execution policies, plus one tab per category. Each tab has a combo of
 * configurations parsed from XML returned by the user DAO. The base constructor sizes the
 * per-category arrays and seeds one empty entry per category, builds the radio groups, builds each
 * tab, adds a combo listener and selects the first entry. The richer constructor then replaces the
 * configuration list with remote values and selects the matching combo items and radios.
 * setConfigurationPanel swaps a tab's content for a detail panel of one configuration, and the
 * select methods rebuild a tab from the DAO. Static helpers load a launcher's XML file from disk
 * or from the web start code base.
 */
package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.IConstantsStyle;
import com.zenrano.xcommon.utils.CFileUtils;
import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LauncherConfigPanel extends AbstractDispPanel implements PanelActions
{
    
    // categories info ...
    private ToolbarPanel configRowsHelper;
    /**
     * Category descriptors; a category's position in this list is the index into every
     * per-category array and vector below.
     */
    private final Vector categories;     // list of categories
    /**
     * One CategoryXmlSource per category at the same index; seeded blank by initSlots and replaced
     * wholesale by the remote list in the richer constructor.
     */
    Vector configurations;     // list of CategoryXmlSource
    final Vector configsPerCategory; // one list of configurations per category
    
    // options info ...
    int parentFailedOptionCount;
    int parentUnknownOptionCount;
    JRadioButton[] parentFailedRadios;
    JRadioButton[] parentUnknownRadios;
    /**
     * Policy values given at construction; getParentFailedPolicy and getParentUnknownPolicy read
     * the radio buttons instead of these fields.
     */
    private int parentFailedValue;
    private int parentUnknownValue;
    
    // generic info
    private final boolean editable;
    
    // panel components
    private final JPanel optionsPanel;
    private final JTabbedPane tabbedPane;
    /**
     * Per-category components sized by initSlots and filled at the same index by
     * buildCategoryPanel and setConfigurationPanel.
     */
    private CategoryConfigPanel[] detailPanels;
    private JComboBox[] configCombos;
    private JPanel[] configRows;
    private JPanel[] detailWrappers;
    private JPanel[] tabPanels;
    
    
    public LauncherConfigPanel(BasePanel2 context,
                               Vector categories,
                               boolean editable,
                               Vector remoteConfigurations,
                               int parentFailed,
                               int parentUnknown)
    {
        // Builds the full panel first; the combos and radios must exist before the remote values
        // can select in them.
        this(context, categories, editable);
        
        // assign the remote options (1/2)
        configurations = remoteConfigurations;
        parentFailedValue  = parentFailed;
        parentUnknownValue = parentUnknown;
        
        // assign the remote options (2/2)
        for (int i = 0; i < remoteConfigurations.size(); i++)
        {
            // Remote entry i selects in combo i, so the remote list must not be longer than the
            // category list, or configCombos[i] throws ArrayIndexOutOfBoundsException.
            String selectedName = ((CategoryXmlSource) remoteConfigurations.get(i)).getName();
            configCombos[i].setSelectedItem(selectedName);
        }
        // getIndex turns the stored policy into the radio index; the ButtonGroup then deselects
        // the default radio that the base constructor selected.
        parentFailedRadios[ExecutionPolicyUtils.getIndex(((short) parentFailed))].setSelected(true);
        parentUnknownRadios[ExecutionPolicyUtils.getIndex(((short) parentUnknown))].setSelected(true);
    }
    
    
    public LauncherConfigPanel(BasePanel2 context, Vector categories, boolean editable)
    {
        super(context);
        // do the initialization ...
        this.categories = categories;
        this.editable = editable;
        this.configurations = new Vector();
        // These defaults match the radios selected below: VALUES[2] for parent failed and
        // VALUES[0] for parent unknown.
        parentFailedValue  = ExecutionPolicies.VALUES[2];
        parentUnknownValue = ExecutionPolicies.VALUES[0];
        
        CTraceUtils.trace((short) 3, true,
                "[disp sess conf]  ", "disp panel list constructed");
        
       /**
        * This part builds one panel per category
        */
        
        // one panel per category (cycling through the categories list) ...
        configsPerCategory = new Vector();
        // initSlots appends to configsPerCategory and configurations, so both must exist before
        // this call, and it must run before buildCategoryPanel writes into the arrays it creates.
        initSlots(categories.size());
        
        
       /**
        * This part builds the radio button groups of If-Xxx-Then behaviours
        */
        // radio buttons of options ...
        JPanel failedPanel = new JPanel(new GridLayout(0,1));  // rows, cols
        failedPanel.setBorder(BorderFactory.createTitledBorder(" " + AppConfig.dictionary.getTerm("execution_options.if_parent_failed") + " "));
        // One radio per ExecutionPolicies value, in VALUES order, so a radio's index equals its
        // position in VALUES.
        parentFailedOptionCount = ExecutionPolicies.VALUES.length;
        ButtonGroup group = new ButtonGroup(); // radiobuttons specific
        parentFailedRadios = new JRadioButton[parentFailedOptionCount];
        for (int i=0; i<parentFailedOptionCount; i++)
        {
            parentFailedRadios[i] = new JRadioButton(ExecutionPolicyUtils.getLabel(ExecutionPolicies.VALUES[i]));
            group.add(parentFailedRadios[i]);
            failedPanel.add(parentFailedRadios[i]);
        }
        // Needs at least three policy values; this is the radio for VALUES[2], matching
        // parentFailedValue's default.
        parentFailedRadios[2].setSelected(true);
        
        JPanel unknownPanel = new JPanel(new GridLayout(0,1));  // rows, cols
        unknownPanel.setBorder(BorderFactory.createTitledBorder(" " + AppConfig.dictionary.getTerm("execution_options.if_parent_unknown") + " "));
        parentUnknownOptionCount = ExecutionPolicies.VALUES.length;
        // A new ButtonGroup keeps the two radio sets independent, so each keeps its own single
        // selection.
        group = new ButtonGroup(); // radiobuttons specific
        parentUnknownRadios = new JRadioButton[parentUnknownOptionCount];
        for (int i=0; i<parentUnknownOptionCount; i++)
        {
            parentUnknownRadios[i] = new JRadioButton(ExecutionPolicyUtils.getLabel(ExecutionPolicies.VALUES[i]));
            group.add(parentUnknownRadios[i]);
            unknownPanel.add(parentUnknownRadios[i]);
        }
        parentUnknownRadios[0].setSelected(true);
        
        optionsPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        optionsPanel.add(failedPanel);
        optionsPanel.add(unknownPanel);
        optionsPanel.add(Box.createHorizontalGlue());
        
        
       /**
        * This part will add all components into a "dispPanel" panel ('AbstractDispPanel .panel')
        */
        tabbedPane = new JTabbedPane();
        tabbedPane.setBorder(AppConfig.marginBorder);  //MATISSE_MARGIN
        // Tabs are added in category order, so tab index i always refers to category i.
        for (int i = 0; i < categories.size(); i++)
        {
            // build panel for current category
            buildCategoryPanel(i);
            tabbedPane.addTab(((CategoryInfo) categories.get(i)).getLabel(),
                    null,
                    tabPanels[i], 
                    AppConfig.dictionary.getTerm("tooltip.item._set", "label.the_category_configuration"));
            
            // The listener is added before the first item is selected, so JComboBox's action event
            // for that initial selection reaches it.
            configCombos[i].addActionListener(new ComboBoxActionListener(this, i));
            if (configCombos[i].getItemCount() > 0)
                configCombos[i].setSelectedIndex(0);
        }
        
        // create main panel...
        this.panel = new JPanel(new BorderLayout());
        panel.setBorder(AppConfig.marginBorder);  //MATISSE_MARGIN
        
        panel.add(optionsPanel, BorderLayout.NORTH);
        panel.add(tabbedPane,   BorderLayout.CENTER);
    }
    
    
    private void initSlots(int n)
    {
        detailPanels  = new CategoryConfigPanel[n];
        configCombos  = new JComboBox[n];
        configRows    = new JPanel[n];
        detailWrappers = new JPanel[n];
        tabPanels     = new JPanel[n];
        for (int i = 0; i < n; i++)
        {
            // One empty configuration list and one blank CategoryXmlSource per category, so
            // index-based get calls work before any DAO data is loaded.
            configsPerCategory.add(new Vector()); // list of Categories
            configurations.add(new CategoryXmlSource());
        }
    }
    
    
    private void buildCategoryPanel(int index)
    {
        String categoryName;
        Vector confNames;
        
        // categoryName...
        categoryName = ((CategoryInfo) categories.get(index)).getName();
        
        // Starts empty, so when the XML cannot be parsed the combo is built with no items.
        confNames = new Vector();
        Document document = CXmlDocumentFactory.createXMLDoc(
            DaoRegistry.getUserDao().getCategoryConfigurations(categoryName));
        if (document != null)
        {
            // retrieve the main root first, and then the nodes
            Node parent = document.getFirstChild();
            
            // flush the old values
            ((Vector) configsPerCategory.get(index)).removeAllElements();
            NodeList nodes = parent.getChildNodes();
            if (nodes != null)
            {
                Node node;
                for (int i = 0; i < nodes.getLength(); i++)
                {
                    // create new CategoryXmlSource instance from input information from this single node
                    node = nodes.item(i);
                    // Attributes and text are read before the name check, so every child of the
                    // root must carry id and name attributes and a first child node, not only the
                    // configuration elements.
                    String name = node.getNodeName();
                    String configurationId = node.getAttributes().
                        getNamedItem("id").getNodeValue();
                    String configurationName = node.getAttributes().
                        getNamedItem("name").getNodeValue();
                    String value = node.getFirstChild().getNodeValue();
                    
                    if (name.equals("configuration"))
                    {
                        ((Vector) configsPerCategory.get(index)).add(
                                new CategoryXmlSource(Integer.parseInt(configurationId),
                                            configurationName,
                                            value));
                        confNames.add(configurationName);
                    }
                }
            }
        }
        else
        {
            CTraceUtils.trace((short) 1, true,
                    "[disp sess conf]  ", "Invalid XML (list of the configurations for \""+categoryName+"\"");
            System.out.println("- - - - confNames: " + confNames);
        }
        
        // GUI...
        configCombos[index] = new JComboBox(confNames);
        configCombos[index].setForeground(IConstantsStyle.COLOR_USER_INPUT_READWRITE_FG);  //MATISSE_FG
        configCombos[index].setPreferredSize(new Dimension(200, 20));  //MATISSE_DIMENSION
        // In read-only mode the combo is disabled and given the read-only background below.
        configCombos[index].setEnabled(editable);  //MATISSE_DISABLED
        if (!editable)
            configCombos[index].setBackground(IConstantsStyle.COLOR_FORM_READONLY_BG);  //MATISSE_BG
        
        if (editable)
        {
            // bit masks of the buttons to enable inside 'configRowsHelper' ...
            long[] configurationCommands = new long[17];
            // All 17 masks stay zero unless the user holds right 725, in which case three entries
            // receive flags.
            if(AppConfig.hasRight(725))
            {
                configurationCommands[6]   += 32768L;
                configurationCommands[8]   += 65536L;
                configurationCommands[10]  += 128L;
            }
            
            // user control rows
            configRowsHelper = new ToolbarPanel(this, 
                    configurationCommands,
                    index,
                    categoryName);
            
            // With no configurations there is nothing to edit or delete, so only the remaining
            // toolbar buttons stay enabled.
            if (confNames.size() == 0)
            {
                configRowsHelper.getEditButton().setEnabled(false);
                configRowsHelper.getDeleteButton().setEnabled(false);
            }
        }
        
        // category row
        configRows[index] = new JPanel();
        configRows[index].setBorder(AppConfig.marginBorder);
        configRows[index].setLayout(new BoxLayout(configRows[index], BoxLayout.LINE_AXIS));
        configRows[index].add(Box.createHorizontalStrut(6));
        configRows[index].add(new JLabel(AppConfig.dictionary.getTerm("label.Configuration")));
        configRows[index].add(Box.createHorizontalStrut(4));
        configRows[index].add(configCombos[index]);
        configRows[index].add(Box.createHorizontalStrut(4));
        if (editable)
            configRows[index].add(configRowsHelper.getPanel());
        configRows[index].add(Box.createHorizontalGlue());
        
        // A fresh tab panel replaces the old slot; refreshCategoryPanel must then put it into the
        // tabbed pane, because the pane still shows the old one.
        tabPanels[index] = new JPanel(new BorderLayout());
        tabPanels[index].add(configRows[index],  BorderLayout.NORTH); 
    }
    
    
    public void setConfigurationPanel(int categoryIndex, CategoryXmlSource configuration)
    {
        int configurationId = configuration.getId();
        
        //.. create a new native XML document and get the root node   
        Document document = CXmlDocumentFactory.createXMLDoc(HtmlTemplate.wrap( 
                DaoRegistry.getUserDao().getConfiguration("" + configurationId) ));
        Node parent = document.getFirstChild();
        
        // refresh detail panel
        detailPanels[categoryIndex] = new CategoryConfigPanel(get(),
                                                              configurationId,
                                                              parent,
                                                              false);
        
        detailWrappers[categoryIndex] = new JPanel(new BorderLayout());
        // A Swing component has only one parent, so adding the existing configuration row here
        // moves it out of the previous tab panel.
        detailWrappers[categoryIndex].add(configRows[categoryIndex], BorderLayout.WEST);
        detailWrappers[categoryIndex].setBorder(BorderFactory.createEmptyBorder(
                4, 2, 2, 0));  //MATISSE_MARGIN
        
        tabPanels[categoryIndex] = new JPanel(new BorderLayout());
        tabPanels[categoryIndex].add(detailWrappers[categoryIndex], BorderLayout.NORTH);
        tabPanels[categoryIndex].add(detailPanels[categoryIndex].getPanel(), BorderLayout.CENTER);
        // Replaces the component at this tab index while keeping the tab's title and tooltip.
        tabbedPane.setComponentAt(categoryIndex, tabPanels[categoryIndex]);
        tabbedPane.revalidate();
    }


    public void selectConfigByName(int categoryIndex, String configurationName, String
            configurationValue)
    {
        refreshCategoryPanel(categoryIndex);
        // buildCategoryPanel creates a new combo without listeners, so the listener has to be
        // attached again before selecting.
        configCombos[categoryIndex].addActionListener(new ComboBoxActionListener(this, categoryIndex));
        if (configCombos[categoryIndex].getItemCount() > 0)
            configCombos[categoryIndex].setSelectedItem(configurationName);
    }
    
    public void selectFirstConfig(int categoryIndex)
    {
        refreshCategoryPanel(categoryIndex);
        // Same steps as selectConfigByName, but selects the first configuration instead of one
        // chosen by name.
        configCombos[categoryIndex].addActionListener(new ComboBoxActionListener(this, categoryIndex));
        if (configCombos[categoryIndex].getItemCount() > 0)
            configCombos[categoryIndex].setSelectedIndex(0);
    }
    
    
    private void refreshCategoryPanel(int categoryIndex)
    {
        // refresh the combo boxes
        buildCategoryPanel(categoryIndex);
        
        // refresh the tabbedPane itself
        tabbedPane.setComponentAt(categoryIndex, tabPanels[categoryIndex]);
        tabbedPane.revalidate();
    }
    
    
    public int getConfigId(int categoryIndex)
    {
        // Until an entry is replaced, it is the blank CategoryXmlSource added by initSlots, so
        // these getters return that object's values.
        return ((CategoryXmlSource) configurations.get(categoryIndex)).getId();
    }
    
    public String getConfigName(int categoryIndex)
    {
        return ((CategoryXmlSource) configurations.get(categoryIndex)).getName();
    }

    public String getConfigValue(int categoryIndex)
    {
        return ((CategoryXmlSource) configurations.get(categoryIndex)).getValue();
    }

    
    public int getParentFailedPolicy()
    {
        // The first selected radio's index is mapped back to a policy; because of the ButtonGroup,
        // at most one radio is selected.
        for (int i=0; i<parentFailedOptionCount; i++)
        {
            if (parentFailedRadios[i].isSelected())
                return ExecutionPolicyUtils.getPolicy(i);
        }
        // Reached only when no radio in the group is selected.
        return 3;  // default return value
    }

    
    public int getParentUnknownPolicy()
    {
        for (int i=0; i<parentUnknownOptionCount; i++)
        {
            if (parentUnknownRadios[i].isSelected())
                return ExecutionPolicyUtils.getPolicy(i);
        }
        return 1; // default return value
    }
    
    
    /**
     * Static utilities ...
     */
    
    public static String getLauncherConfigXml(String launcherName,
            String categoryName)
    {
        // A null result means an error was already shown or the file could not be read; it is
        // passed back to the caller as null.
        String launcherConfigurationContent = LauncherConfigPanel.loadLauncherConfig(
                launcherName,
                categoryName);
        if (launcherConfigurationContent == null)
            return null;
        
        // The launcher XML is placed between the HtmlTemplate header and footer, in that order.
        StringBuffer documentBuffer = new StringBuffer();
        documentBuffer.append(HtmlTemplate.getHeader());
        documentBuffer.append(launcherConfigurationContent);
        documentBuffer.append(HtmlTemplate.getFooter());
        return documentBuffer.toString();
    }
    
    
    public static String loadLauncherConfig(String launcherName, String categoryName)
    {
        CTraceUtils.trace((short) 3, true,
                "[panel campaign]  ", "building configuration for launcher " + launcherName);
        
        // launcherName must not be null; a name that is empty after trimming shows a
        // missing-configuration error and returns null.
        if (launcherName.trim().length() == 0)
        {
            CUtils.showErrorMessage(AppConfig.mainWindow.getFrame(), AppConfig.dictionary.getTerm("error.title.Missing_configuration"),
                    AppConfig.dictionary.getTerm("error.content._No_launcher_set", categoryName),
                    AppConfig.dictionary.getTerm("error.resolution._Associate_a_launcher_to_category", categoryName), JOptionPane.ERROR_MESSAGE);
            return null;
        }
        
        // launcher.jar --> launcher.xml 
        String xmlFilename = launcherName.replaceAll("\\.jar$", ".xml");
        if(AppConfig.webStartMode)
        {
            CTraceUtils.trace((short) 3, true,
                    "[panel campaign]  ", "looking remotely (JNLP) for conf file launchers/" + xmlFilename);
            try
            {
                String remoteLauncherPath = "bin/launchers/" + xmlFilename;
                // The relative path is resolved against the web start code base, so the file is
                // read from bin/launchers under that base URL.
                URL url = new URL(AppConfig.codeBase, remoteLauncherPath);
                return CFileUtils.remoteFileToString(url);
            }
            catch(MalformedURLException e)
            {
                // A malformed URL returns null without showing a message, unlike the local branch.
                return null;
            }
        }
        else  // local
        {
            CTraceUtils.trace((short) 3, true,
                    "[panel campaign]  ", "looking locally for conf file launchers/" + xmlFilename);
            // The local search tries launchers/ under the working directory first, then the
            // test-build directory dist/tmp/bin/launchers/.
            File file = new File("launchers/" + xmlFilename);  // local install (bundle)
            if (file.exists())
            {
                CTraceUtils.trace((short) 3, true,
                        "[panel campaign]  ", "conf file found in " + file);
            }
            else
            {
                file = new File("dist/tmp/bin/launchers/" + xmlFilename);  // local test build
                if (file.exists())
                {
                    CTraceUtils.trace((short) 3, true,
                            "[panel campaign]  ", "conf file found in " + file);
                }
                else
                {
                    CUtils.showErrorMessage(AppConfig.mainWindow.getFrame(), AppConfig.dictionary.getTerm("error.title.Missing_file"),
                            AppConfig.dictionary.getTerm("error.content._Missing_file", xmlFilename),
                            AppConfig.dictionary.getTerm("error.resolution._Check_launcher_location", launcherName, xmlFilename), JOptionPane.ERROR_MESSAGE);
                    return null;
                }
            }
        
            if (file.exists())
            {
                // The file content is read as UTF-8.
                return CFileUtils.FileToString(file, "UTF-8");
            }
            else
                return null;
        }
    }
    
    
    /**
     * Getters
     */
    
    public Vector getCategories()
    {
        return categories;
    }
    
    public Vector getConfigurations()
    {
        return configurations;
    }
    
    public JComboBox[] getConfigCombos()
    {
        return configCombos;
    }
    
}
