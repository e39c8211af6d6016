/*
 * Shows one test's details: a ToolbarPanel on top whose buttons depend on the user's rights, and
 * below it a CoveragePresentationPanel built from the item and result nodes.
 */
package unnamed;

import com.zenrano.xcommon.IConstants;
import com.zenrano.xcommon.IConstantsResults;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import org.w3c.dom.Node;

public class TestDetailPanel extends BasePanel2 implements PanelActions, IConstants, IConstantsResults {

   private final   ToolbarPanel             optionsBar;
          CoveragePresentationPanel detailTable;

   public TestDetailPanel(BasePanel2 treePanel, Node itemNode, Node testResultNode) {

      super(treePanel);

      CTraceUtils.trace((short) 3,true,"[disp test det ]  ","disp panel list constructed");

      // Java zero-fills the 17 flag words, and each right the user holds adds one bit to its own
      // word; for example, right 209 sets word 11 to 2.
      long[] buttonFlags = new long[17];

      // enable/disable options depending on user access rights
      if (AppContext.isEnabled(210)) buttonFlags[6] += 524288L;
      if (AppContext.isEnabled(232)) buttonFlags[8] += 1048576L;
      if (AppContext.isEnabled(209)) buttonFlags[11] += 2L;

      optionsBar  = new ToolbarPanel(this, buttonFlags);

      // The table's parent is the tree panel given to the constructor, not this panel.
      this.detailTable = new CoveragePresentationPanel(treePanel, null, itemNode, testResultNode);

      panel = new JPanel(new BorderLayout());

      panel.setBorder(AppContext.panelBorder);
      panel.add(optionsBar.getPanel(),        BorderLayout.NORTH);
      panel.add(this.detailTable.getPanel(),  BorderLayout.CENTER);

   }

   public CoveragePresentationPanel getDetailTable() {
      return this.detailTable;
   }

}
