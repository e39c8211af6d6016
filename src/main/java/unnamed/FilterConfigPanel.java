/*
 * Edits a filter shown as a tree. The constructor exports the owner's selected node to filter XML,
 * or uses an empty filter when nothing is selected. It parses that text and builds a
 * FilterTreeFactory tree inside a titled panel. The fields filterContent, filterId, filterName and
 * modified describe the current filter. setModified also rewrites the tree panel title and enables
 * or disables the save, rename and delete buttons. Toolbar commands open the name dialog through
 * Navigator and then read editable and newName. Those two fields are assigned only through
 * setEditable and setCustomName. Results are saved through DAO calls, which clear modified on
 * success and show an SQL error otherwise. Submit checks the tree, then hands its root, id, name
 * and modified flag back to the owner.
 */
package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.IConstantsStyle;
import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * A class to panel for edition of filter configuration.
 */
public class FilterConfigPanel
        extends BasePanel2
        implements FilterListener, IConstantsStyle,
        SelectionOnlyView {

  /**
   * Tree view object for tree management
   */
  protected FilterTreeFactory treeView;

  // UI components
  protected ToolbarPanel toolBar;
  /**
   * Its titled border is the panel's title line, rewritten by setTitle on every setModified call.
   */
  protected JPanel          treePanel;
  protected ControlBar      buttonBar;

  private final TestPlanView owner;
  /**
   * The filter XML last exported or loaded; save, save-as and open work from this text.
   */
  private String  filterContent;
  /**
   * Null for a new, unsaved filter. Save, rename and delete do nothing but trace while it is null.
   */
  private String  filterId;
  private String  filterName;
  private boolean modified;
  /**
   * Name typed in the dialog; it is read right after showFilterNameDialog in save-as and rename.
   */
  private String  newName;
  /**
   * Set by the dialog through setEditable; when false after the dialog, open, save-as and rename
   * stop without changes.
   */
  private boolean editable;

  /**
   * Constructor
   */
  public FilterConfigPanel(final TestPlanView owner) {
    // When a node is selected, owner is also cast to FilterSettings, so it must implement that
    // type too.
    this.owner = owner;

    mainPanel = new JPanel();
    mainPanel.setLayout(new BorderLayout());
    mainPanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

    // Slot 3 ends at 63, the sum of six powers of two from 1 to 32; the other 16 slots stay zero.
    long[] features = new long[17];
    features[3] += 1L;
    features[3] += 2L;
    features[3] += 4L;
    features[3] += 8L;
    features[3] += 16L;
    features[3] += 32L;

    // create its main components
    this.toolBar   = new ToolbarPanel(this, features);
    // The flag value passed is 3, the sum 0 + 1 + 2.
    this.buttonBar = new ControlBar(0L + 1L + 2L,
            this);
    this.treePanel = new JPanel();
    this.treePanel.setLayout(new BorderLayout());

    // create the properties panel
    Node data = null;
    // Both branches call setModified, which uses toolBar and treePanel, so those must be created
    // before this point.
    FilteredTreeNode node = owner.getSelectedNode();
    if (node == null) {
      String filter = FilterNodeFactory.createEmptyFilter();
      data = CXmlDocumentFactory.createXMLDoc(filter).getFirstChild();
      this.setFilterContent(filter);
      this.setFilterId(null);
      this.setFilterName(null);
      this.setModified(false);
    } else {
      // Only the selected node's descendants are exported, wrapped in one outer group; the node
      // itself adds no text.
      String filter = this.exportFilterXml(node);
      data = CXmlDocumentFactory.createXMLDoc(filter).getFirstChild();
      this.setFilterContent(filter);
      this.setFilterId(((FilterSettings) owner).getFilterId());
      this.setFilterName(((FilterSettings) owner).getFilterName());
      this.setModified(((FilterSettings) owner).isModified());
    }
    this.treeView = new FilterTreeFactory(this);
    this.treeView.buildTree((short) 0, data);
    this.treeView.expandTree();
    this.treePanel.add(this.treeView.getPanel(),         BorderLayout.CENTER);

    mainPanel.add(this.toolBar.getToolBar(), BorderLayout.NORTH);
    mainPanel.add(this.treePanel,       BorderLayout.CENTER);
    mainPanel.add(this.buttonBar.getButtonPanel(),
            BorderLayout.SOUTH);
  }

  /**
   * To export the given node and all its subnodes in
   * the given stringbuffer. REcurisve version.
   */
  private void exportFilterNode(FilteredTreeNode node, StringBuffer buf) {

    // Depth first over the children only. Each child adds text by its type, then its own children
    // are exported inside it. For example, a group child holding one rule child appends openGroup,
    // openNode(rule), closeNode, closeGroup.
    CTraceUtils.trace((short)3, true, "[panel filt    ]  ", "recursively exporting filter for node "+node.getPath()+"...");

    // look horizontally for children
    int    length = node.getChildCount();
    for (int i = 0; i < length; i++) {
      FilteredTreeNode  child = (FilteredTreeNode) node.getChildAt(i);
      FilterTreeNodeData data  = (FilterTreeNodeData)child.getUserObject();

      // analyze current node, recurse vertically and close the tag
      switch (data.getType()) {
        case 1:
          buf.append(FilterNodeFactory.openGroup());
          this.exportFilterNode(child, buf);
          buf.append(FilterNodeFactory.closeGroup());
          break;
        case 14:
          buf.append(FilterNodeFactory.openNode(data.getRule()));
          this.exportFilterNode(child, buf);
          buf.append(FilterNodeFactory.closeNode());
          break;
        // The expression's children are appended directly after its opening text, and no closing
        // text follows.
        case 15:
          buf.append(FilterNodeFactory.openNode(data.getExpression()));
          this.exportFilterNode(child, buf);
          // must not close !
          break;
        // Children of any other type are skipped together with their whole subtree.
        default:
          // do nothing
          break;
      }
    }
  }

  /**
   * Returns a string that contain a filter
   * with the tree structure displayed on the screen.
   */
  private String exportFilterXml(FilteredTreeNode node) {

    // A node without children gives just openGroup followed by closeGroup.
    CTraceUtils.trace((short)3, true, "[panel filt    ]  ", "tree to filter xml...");

    // export the tree structure atop this node
    // recursively...
    StringBuffer buf = new StringBuffer();
    buf.append(FilterNodeFactory.openGroup());
    this.exportFilterNode(node, buf);
    buf.append(FilterNodeFactory.closeGroup());

    // return exported-as-xml string
    return buf.toString();
  }


  // FILTER FEATURES COMMANDS
  //============================================================================

  /**
   * To reset the filter and repopulate the tree view accordingly.
   */
  @Override
  public void resetFilter() {

    // The root object is kept and only emptied, so the tree view keeps working with the same root.
    FilteredTreeNode root = this.treeView.getRoot();
    root.removeAllChildren();

    String filterString = FilterNodeFactory.createEmptyFilter();
    this.setFilterContent(filterString);
    this.setFilterId(null);
    this.setFilterName(null);
    // Called after the name is cleared, so the title shows the New label, save is disabled and
    // rename and delete are enabled.
    this.setModified(false);

    Node data = CXmlDocumentFactory.createXMLDoc(filterString).getFirstChild();
    this.treeView.populateTree(data, root);
    // Reloads after repopulating so the view shows the new children before it expands them.
    this.treeView.reload();
    this.treeView.expandTree();
  }


  /**
   * To open the filter.
   */
  @Override
  public void openFilter() {

    CTraceUtils.trace((short)3, true, "[panel filt    ]  ", "opening filter conf...");

    Node data = null;
    Navigator.showFilterNameDialog(this);
    // The tree is rebuilt from filterContent, which this method never sets. The tree shows
    // whatever content the dialog supplied through setFilterContent, or the previous content if it
    // supplied none.
    if (this.editable) {
      // refresh with current data
      Document doc  = CXmlDocumentFactory.createXMLDoc(this.filterContent);
      FilteredTreeNode root = this.treeView.getRoot();
      root.removeAllChildren();
      this.treeView.reload();
      // The title uses filterName as it stands at this call, so any name set by the dialog must
      // already be in place.
      this.setModified(false);

      // load tree with data contained in the filter
      data = CXmlDocumentFactory.getNodeFromXPath(doc, "object");
      this.treeView.populateTree(data, root);
      this.treeView.reload();
      this.treeView.expandTree();
    }
  }


  /**
   * To save the filter.
   */
  @Override
  public void saveFilter() {

    CTraceUtils.trace((short)3, true, "[panel filt    ]  ", "saving filter conf...");

    FilterTreeModel model = (FilterTreeModel) this.treeView.getModel();
    FilteredTreeNode root  = this.treeView.getRoot();

    if (model != null) {
      // refresh with current data
      this.setFilterContent(this.exportFilterXml(root));
      // A new filter has a null id and cannot be saved here, only saved as; setModified likewise
      // keeps save disabled while the name is null.
      if (this.filterId != null
              && this.filterName != null
              && this.filterContent != null) {
        int result = DaoRegistry.getProfileDao().updateFilter(this.filterId, this.filterContent);
        // Zero or more counts as success; any negative result shows the SQL error and leaves
        // modified set.
        if (result >= 0) {
          this.setModified(false);
        } else {
          CUtils.showErrorMessage(this.mainPanel,
                AppConfig.dictionary.getTerm("error.title.Sql_error"),
                AppConfig.dictionary.getTerm("error.content.Sql_error"),
                AppConfig.dictionary.getTerm("error.resolution.Check_sql_access"),
                JOptionPane.ERROR_MESSAGE);
        }
      } else {
        CTraceUtils.trace((short)1, true, "[panel filt    ]  ",
          "filterId, filterName or filterContent is null !");
      }
    } else {
      CTraceUtils.trace((short)3, true, "[panel filt    ]  ", "filter tree model is null!");
    }
  }

  /**
   * To save as a new filter the selected one.
   */
  @Override
  public void saveAsFilter() {

    CTraceUtils.trace((short)3, true, "[panel filt    ]  ", "saving as filter conf...");

    FilterTreeModel model = (FilterTreeModel) this.treeView.getModel();
    FilteredTreeNode root  = this.treeView.getRoot();

    if (model != null) {
      // refresh with current data
      this.setFilterContent(this.exportFilterXml(root));
      Navigator.showFilterNameDialog((FilterListener)this);
      if (this.editable) {
        if (this.newName != null && this.filterContent != null) {
          int result = DaoRegistry.getUserGroupDao().createFilter(this.newName,
                  this.filterContent);
          // Here only -1 means failure. Any other result becomes the new id as text; for example,
          // 42 becomes "42".
          if (result != -1) {
            this.setFilterId(""+result);
            this.setFilterName(this.newName);
            this.setModified(false);
          } else {
            CUtils.showErrorMessage(this.mainPanel,
                  AppConfig.dictionary.getTerm("error.title.Sql_error"),
                  AppConfig.dictionary.getTerm("error.content.Sql_error"),
                  AppConfig.dictionary.getTerm("error.resolution.Check_sql_access"),
                  JOptionPane.ERROR_MESSAGE);
          }
        } else {
          CTraceUtils.trace((short)1, true, "[panel filt    ]  ",
                "customrName or filterContent is null !");
        }
      }
    } else {
      CTraceUtils.trace((short)3, true, "[panel filt    ]  ",
            "filter tree model is null !");
    }
  }

  /**
   * To rename the selected filter.
   */
  @Override
  public void renameFilter() {

    CTraceUtils.trace((short)3, true, "[panel filt    ]  ", "renaming filter conf...");

    // Only a filter that is already saved can be renamed. The name from the dialog is passed as it
    // is.
    if (this.filterId != null) {
      Navigator.showFilterNameDialog((FilterListener)this);
      if (this.editable) {
        int result = DaoRegistry.getProfileDao().renameFilter(this.filterId, this.newName);
        if (result >= 0) {
          this.setFilterName(this.newName);
          this.setModified(false);
        } else {
          CUtils.showErrorMessage(this.mainPanel,
                AppConfig.dictionary.getTerm("error.title.Sql_error"),
                AppConfig.dictionary.getTerm("error.content.Sql_error"),
                AppConfig.dictionary.getTerm("error.resolution.Check_sql_access"),
                JOptionPane.ERROR_MESSAGE);
        }
      }
    } else {
      CTraceUtils.trace((short)1, true, "[panel filt    ]  ", "filterId is null !");
    }
  }


  /**
   * To delete the selected filter.
   */
  @Override
  public void deleteFilter() {

    CTraceUtils.trace((short)3, true, "[panel filt    ]  ", "deleting filter conf...");

    if (this.filterId != null) {
      int result = DaoRegistry.getRightDao().deleteFilter(this.filterId);
      // Any result except -1 counts as success, and resetFilter then clears the id and name and
      // empties the tree.
      if (result != -1) {
        this.resetFilter();
      } else {
        CUtils.showErrorMessage(this.mainPanel,
              AppConfig.dictionary.getTerm("error.title.Sql_error"),
              AppConfig.dictionary.getTerm("error.content.Sql_error"),
              AppConfig.dictionary.getTerm("error.resolution.Check_sql_access"),
              JOptionPane.ERROR_MESSAGE);
      }
    } else {
      CTraceUtils.trace((short)1, true, "[panel filt    ]  ", "filterId is null !");
    }
  }

  // SETTER/GETTER METHODS
  //============================================================================

  public void setTitle(String title, boolean modified) {
    // A modified filter named Foo gets the title " *Foo "; when not modified it gets "  Foo ".
    StringBuffer lblTitle = new StringBuffer();
    if (modified) {
      lblTitle.append(" *");
    } else {
      lblTitle.append(" ");
    }
    lblTitle.append( (title + " "));
    this.treePanel.setBorder(BorderFactory.createTitledBorder(lblTitle.toString()));
  }

  /**
   * Setter for filter content.
   */
  @Override
  public void setFilterContent(String content) {
    CTraceUtils.trace((short)3, true, "[panel filt    ]  ", "setting conf content to "+content);
    this.filterContent = content;
  }

  /**
   * Setter for the filter id.
   */
  @Override
  public void setFilterId(String id) {
    // The trace prints the id held before the assignment; the name and modified setters below do
    // the same.
    CTraceUtils.trace((short)3, true, "[panel filt    ]  ", "setting conf id to "+this.filterId);
    this.filterId = id;
  }


  /**
   * Setter for the filter name.
   */
  @Override
  public void setFilterName(String name) {
    CTraceUtils.trace((short)3, true, "[panel filt    ]  ", "setting conf name to "+this.filterName);
    this.filterName = name;
  }

  /**
   * To set and reflect as much as possible the modification state of the
   * current filter.
   */
  public void setModified(boolean modified) {
    CTraceUtils.trace((short)3, true, "[panel filt    ]  ", "setting conf modified to "+this.modified);
    this.modified = modified;
    // Without a name the title shows the New label in brackets.
    if (this.filterName == null) {
      this.setTitle("["+AppConfig.dictionary.getTerm("label.New")+"]", this.modified);
    } else {
      this.setTitle(this.filterName, this.modified);
    }
    // When modified, save is enabled only for a named filter, and rename and delete are disabled.
    // When not modified, save is off and rename and delete are on.
    if (this.modified) {
      if (this.filterName == null) {
        this.toolBar.getSaveButton().setEnabled(false);
      } else {
        this.toolBar.getSaveButton().setEnabled(true);
      }
      this.toolBar.getRenameButton().setEnabled(false);
      this.toolBar.getDeleteButton().setEnabled(false);
    } else {
      this.toolBar.getSaveButton().setEnabled(false);
      this.toolBar.getRenameButton().setEnabled(true);
      this.toolBar.getDeleteButton().setEnabled(true);
    }
  }

  /**
   * Setter for custom name (if one want to save as)
   */
  @Override
  public void setCustomName(String name) {
    this.newName = name;
  }

  /**
   * Setter for editable flag.
   */
  @Override
  public void setEditable(boolean bool) {
    this.editable = bool;
  }

  //============================================================================
  // CANCEL/SUBMIT COMMANDS
  //============================================================================

  /**
   * Cancel button behavior
   */
  @Override
  public void onCancel() {
    CTraceUtils.trace((short)3, true, "[panel filt    ]  ", "canceling...");
    // Passes false and the dialog taken from the owner's tree view, which must implement
    // DialogHost.
    Navigator.closeFilterPanel(false, ((DialogHost)this.owner.getTreeView()).getDialog());
  }


  /**
   * Submit button behavior
   */
  @Override
  public void onSubmit() {
    CTraceUtils.trace((short)3, true, "[panel filt    ]  ", "submitting...");
    FilteredTreeNode root = this.treeView.getRoot();
    // When checkTree fails, the panel stays open and this method shows no message.
    if (this.treeView.checkTree(root)) {
      this.owner.setSelectedNode(root);
      // The id and name may be null for a filter that was never saved, and they are passed on as
      // null.
      this.owner.setTitle(this.filterId);
      this.owner.setDescription(this.filterName);
      this.owner.setSubmitEnabled(this.modified);
      Navigator.closeFilterPanel(true, ((DialogHost)this.owner.getTreeView()).getDialog());
    }
  }

  //============================================================================
  // SelectionOnlyView implementation
  //============================================================================

  @Override
  public void setShowingOnlySelected(boolean bool) {
    // no need as it is not filtered
  }

  @Override
  public boolean isShowingOnlySelected() {
    // This panel never filters its tree, so it always reports false.
    return false;
  }

  //============================================================================
  // TreeView implementation
  //============================================================================

  @Override
  public TreeBuilder getTreeView() {
    return this.treeView;
  }

  //============================================================================
  // GETTER METHODS
  //============================================================================

  public ControlBar getButtonBar() {
    return this.buttonBar;
  }

}
