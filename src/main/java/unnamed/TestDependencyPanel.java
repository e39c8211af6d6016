/*
 * Shows two trees of tests linked to the current test, a From tab and a To tab, and saves the
 * selected tests in each as dependency links. Each tab is built from XML the user DAO returns for
 * the context test's id, over a freshly created and indexed tree. submit copies the id and both
 * selections into fields; checkAndSave then checks the link counts, writes a history row and
 * rebuilds both tabs, keeping each tab's show-only-selected state. The new tab panels are swapped
 * in later on the event thread. Finally the links are reloaded and checked by a
 * ConstraintValidator, and any violation is reported to the navigator.
 */
package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.utils.CCalendarUtils;
import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.awt.BorderLayout;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.w3c.dom.Node;

/**
 * UI to display dependency graph for selected testcase
 * 
 */
public class TestDependencyPanel extends BasePanel2 implements PanelActions {
   
   /**
    * Data of the parent's tree node; its id drives every query.
    */
   private final NodeData contextData;
   /**
    * Index 0 holds the From tab and index 1 the To tab, matching the order in buildTabs and the
    * indexes used by the refresh tasks.
    */
   final JTabbedPane tabs;
   /**
    * Package-visible so the refresh tasks can read the rebuilt tabs; each build method reassigns
    * its own field.
    */
   DependencyDisplayPanel fromTab, toTab;

   //selection stored in submit to be used in checkAndSave()
   private int contextId;
   /**
    * Null until submit runs; checkAndSave reads them, so it must be called after submit.
    */
   private Vector fromSelection, toSelection;
   
   public TestDependencyPanel(BasePanel2 p) {
      super(p);
      CTraceUtils.trace((short) 3, true, "[disp test dep ]  ", "disp panel list constructed");

      ButtonBar buttonBar;
      contextData = (NodeData) p.getTreeNode().getUserObject();
      buttonBar = new ButtonBar(0L + 1L + 2L, this);

      // Both tabs must exist before buildTabs runs, because it reads their panels.
      fromTab = buildFromTab();
      toTab = buildToTab();
      tabs = buildTabs();
      tabs.setBorder(AppGlobals.panelBorder);
      
      panel = new JPanel(new BorderLayout());
      panel.setBorder(AppGlobals.panelBorder);
      panel.add(tabs, BorderLayout.CENTER);
      // The button bar, and with it submit and cancel, only appears when feature 611 is enabled.
      if (AppGlobals.isFeatureEnabled(611)) 
         panel.add(buttonBar.getButtonPanel(), BorderLayout.SOUTH);
   }

   private JTabbedPane buildTabs() {
      JTabbedPane tabs = new JTabbedPane();
      tabs.setBorder(AppGlobals.panelBorder);
      tabs.addTab(
            AppGlobals.dictionary.getTerm("titled_border.From"), 
            null, 
            fromTab.getPanel(), 
            AppGlobals.dictionary.getTerm("tooltip.item._get", "label.from_tests"));
      tabs.addTab(
            AppGlobals.dictionary.getTerm("titled_border.To"), 
            null, 
            toTab.getPanel(), 
            AppGlobals.dictionary.getTerm("tooltip.item._get", "label.to_tests"));
      return tabs;
   }

   private DependencyDisplayPanel buildFromTab() {
      FilteredTreeNode afterTree;
      Hashtable afterTreeByKey, afterTreeByObjectId;
      
      Vector ids = new Vector();
      ids.add(contextData.getId());
      // The id vector holds just the context id.
      String xml = Database.getUserDao().getFromTestsXml(ids);
      
      Node root = CXmlDocumentFactory.createXMLDoc(xml).getFirstChild();

      // A new tree is built each time, so a rebuilt tab shares no nodes or index tables with the
      // old one.
      afterTree = TreeBuilder.createTree((short) 7, AppGlobals.getRootData());
      afterTreeByKey = new Hashtable();
      afterTreeByObjectId = new Hashtable();
      TreeBuilder.indexTree(afterTree, afterTreeByKey, afterTreeByObjectId);
      // Passes 1 where buildToTab passes 2; apart from the query, this is the only difference
      // between the two builds.
      fromTab = new DependencyDisplayPanel(this, null, afterTree, root, (short) 1,
            afterTreeByKey, afterTreeByObjectId);
      return fromTab;
   }

   private DependencyDisplayPanel buildToTab() {
      FilteredTreeNode afterTree;
      Hashtable afterTreeByKey, afterTreeByObjectId;
      
      Vector ids = new Vector();
      ids.add(contextData.getId());
      String xml = Database.getUserDao().getToTestsXml(ids);
      
      Node dbRoot = CXmlDocumentFactory.createXMLDoc(xml).getFirstChild();

      afterTree = TreeBuilder.createTree((short) 7, AppGlobals.getRootData());
      afterTreeByKey = new Hashtable();
      afterTreeByObjectId = new Hashtable();
      TreeBuilder.indexTree(afterTree, afterTreeByKey, afterTreeByObjectId);
      
      toTab = new DependencyDisplayPanel(this, null, afterTree, dbRoot, (short) 2,
            afterTreeByKey, afterTreeByObjectId);
      return toTab;
   }
   
   public void reloadFromTab() {
      boolean isShowingOnlySelected;
      
      TreeBuilder view = fromTab.getTreeView();
      // Reads the checkbox state from the old tree before it is replaced, so the rebuilt tab keeps
      // the user's filter.
      isShowingOnlySelected = ((DialogHost)view).getControls().getShowOnlySelectedBox().isSelected();

      fromTab = buildFromTab();

      view = fromTab.getTreeView();
      ((DialogHost)view).getControls().getShowOnlySelectedBox().setSelected(isShowingOnlySelected);
      CampaignWindowNavigator.applyShowOnlySelected(fromTab, isShowingOnlySelected);
      // The tabbed pane keeps showing the old panel until this task swaps in the new one at index
      // 0 on the event thread.
      SwingUtilities.invokeLater(
            new RefreshFromTask(this)
      ); 
   }
   
   public void reloadToTab() {
      boolean isShowingOnlySelected;
      
      TreeBuilder view = toTab.getTreeView();
      isShowingOnlySelected = ((DialogHost)view).getControls().getShowOnlySelectedBox().isSelected();

      toTab = buildToTab();

      view = toTab.getTreeView();
      ((DialogHost)view).getControls().getShowOnlySelectedBox().setSelected(isShowingOnlySelected);
      CampaignWindowNavigator.applyShowOnlySelected(toTab, isShowingOnlySelected);
      SwingUtilities.invokeLater(
            new RefreshToTask(this)
      ); 
   }

   @Override
   public void cancel() {
      CTraceUtils.trace((short) 3, true, "[disp test dep ]  ", "cancel pressed");
   }

   @Override
   public void submit() {
      CTraceUtils.trace((short) 3, true, "[disp test dep ]  ", "submit pressed");
      
      contextId = contextData.getId();
      // Only nodes of type 6 are collected from each tree.
      fromSelection = fromTab.getTreeView().getSelectedNodes((short) 6);
      toSelection = toTab.getTreeView().getSelectedNodes((short) 6);

      // Reads the fields set just above.
      checkAndSave();
      
      String fromXml = Database.getUserDao().getFromLinksXml();
      String toXml = Database.getUserDao().getToLinksXml();

      Node fromDoc = CXmlDocumentFactory.createXMLDoc(fromXml).getFirstChild();
      Node toDoc = CXmlDocumentFactory.createXMLDoc(toXml).getFirstChild();

      // Built from the full from and to link documents, reloaded after the save.
      ConstraintValidator validator = new ConstraintValidator(fromDoc, toDoc);

      //verifies the contraints
      if(validator.validate().size() > 0){
         //notifies the CampaignWindowNavigator
         CampaignWindowNavigator.setValidationFailed(true);
      }
   }
   
  /**
   * Saves the selected items for each list.
   *
   */
   public void checkAndSave() {
      int countFromLinks, countToLinks;

      countFromLinks = Database.getUserGroupDao().countFromLinks(fromSelection, ""+contextId);
      countToLinks = Database.getUserGroupDao().countToLinks(toSelection, ""+contextId);
      // Every selected test must yield one counted link. Example: 2 From and 3 To selections need
      // a total of 5; a total of 4 shows the SQL error and skips the history row and the reload.
      if(countFromLinks + countToLinks != fromSelection.size() + toSelection.size()){
         showSqlError();
         return;
      }
      
      Calendar date = Calendar.getInstance();
      Database.getUserGroupDao().insertHistory
         ("6", ""+contextId, CCalendarUtils.calendarToString(date), ""+AppGlobals.currentUserId, "60", "");
      
      // show only selected
      CampaignWindowNavigator.applyShowOnlySelected(
         fromTab, 
         ((DialogHost)fromTab.getTreeView()).getControls().getShowOnlySelectedBox().isSelected());
      CampaignWindowNavigator.applyShowOnlySelected(
         toTab, 
         ((DialogHost)toTab.getTreeView()).getControls().getShowOnlySelectedBox().isSelected());
      // Rebuilding after the history row means the tabs show the links as just saved.
      reloadFromTab();
      reloadToTab();
   }

   private void showSqlError() {
      CUtils.showErrorMessage(
            panel, 
            AppGlobals.dictionary.getTerm("error.title.Sql_error"), 
            AppGlobals.dictionary.getTerm("error.content.Sql_error"), 
            AppGlobals.dictionary.getTerm("error.resolution.Check_sql_access"), 
            JOptionPane.ERROR_MESSAGE
      );
   }

   /** Shows the rebuilt From tab (tests run before this one); run on the event thread. */
   static class RefreshFromTask implements Runnable {

      final TestDependencyPanel owner;

      RefreshFromTask(TestDependencyPanel owner) {
         this.owner = owner;
      }

      @Override
      public void run() {
         // Index 0 is the From tab as added in buildTabs; revalidate lays out the replaced
         // component.
         owner.tabs.setComponentAt(0, owner.fromTab.getPanel());
         owner.tabs.revalidate();
      }
   }

   /** Shows the rebuilt To tab (tests run after this one); run on the event thread. */
   static class RefreshToTask implements Runnable {

      final TestDependencyPanel owner;

      RefreshToTask(TestDependencyPanel owner) {
         this.owner = owner;
      }

      @Override
      public void run() {
         // Index 1 is the To tab as added in buildTabs.
         owner.tabs.setComponentAt(1, owner.toTab.getPanel());
         owner.tabs.revalidate();
      }
   }
}
