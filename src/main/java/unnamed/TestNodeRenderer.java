/*
 * Tree cell renderer that discards the label prepared by DefaultTreeCellRenderer and returns a new
 * RenderedLabel for every cell, styled by node type, expansion and restriction state. The
 * background comes from CellColors, given the node's item, its selection state and the
 * selectedOnly flag fixed at construction.
 */
package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

//****************************************************************************************
public class TestNodeRenderer extends DefaultTreeCellRenderer implements PanelActions {
  
  private final boolean selectedOnly;
  
  ///----------------------------------------------------------------------------------------
  public TestNodeRenderer(boolean selectedOnly) {
    super();
    this.selectedOnly = selectedOnly;
  }
  
  ///----------------------------------------------------------------------------------------
  @Override
  public Component getTreeCellRendererComponent(JTree tree, Object value,
    boolean isSelected, boolean expanded,
    boolean isLeaf, int row, boolean hasFocus) {
      // The inherited call still updates the renderer's own state, but the component it returns is
      // not used.
      super.getTreeCellRendererComponent(tree, value,
      isSelected, expanded, isLeaf, row, hasFocus);
      CTraceUtils.trace((short) 4, true, "[test node rnd ]  ", "getTableCellRendererComponent()");
      CTraceUtils.trace((short) 4, true, "[test node rnd ]  ", "- isSelected: "+isSelected);
      CTraceUtils.trace((short) 4, true, "[test node rnd ]  ", "- expanded  : "+expanded);
      CTraceUtils.trace((short) 4, true, "[test node rnd ]  ", "- leaf      : "+isLeaf);
      CTraceUtils.trace((short) 4, true, "[test node rnd ]  ", "- row       : "+row);
      CTraceUtils.trace((short) 4, true, "[test node rnd ]  ", "- hasFocus  : "+hasFocus);
      
      // value must be a FilteredTreeNode whose user object is an ItemInfo; any other node throws
      // ClassCastException here.
      FilteredTreeNode filteredTreeNode = (FilteredTreeNode) value;
      
      ItemInfo itemSummary = (ItemInfo) filteredTreeNode.getUserObject();
      
      boolean isCutOut = AccessRules.isRestricted(itemSummary);
      
      short nodeType = itemSummary.getType();
      int nodeId =     itemSummary.getId();
      
      RenderedLabel component = new RenderedLabel(itemSummary.toString(), (short) 7, NodeData.getNodeKey(nodeType, nodeId), null, false);
      
      IconLoader.styleLabel(component, nodeType, expanded, true, false, isCutOut);
      
      // The colour is stored as the renderer's non-selection background and copied onto the new
      // label, which must be opaque for Swing to paint it.
      setBackgroundNonSelectionColor(CellColors.getCellColor(itemSummary, isSelected, selectedOnly));
      component.setOpaque(true);
      component.setBackground(getBackgroundNonSelectionColor());
      return component;
  }
}
