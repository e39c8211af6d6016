/*
 * Supplies a one-column steps tree table whose column metadata comes from static tables with one
 * row per variant. The variant chosen at construction selects that row, both for the superclass
 * constructor and for every width and class getter. getValueAt returns the node itself for the
 * tree column and defers any other column to TableModelBase.
 */
package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;

/**
 * Test step tree table model.
 *
 * Note: tree column is always 0th.
 */
public class StepTreeModel extends TableModelBase implements PanelActions
{
   /**
    * The row index is the variant, so only variants 0 and 1 exist; any other value throws
    * ArrayIndexOutOfBoundsException while the constructor's arguments are evaluated.
    */
   private static final String[][] columnNames =
   {
      {AppConfig.terms.getTerm("label.Steps")},
      {AppConfig.terms.getTerm("label.Steps")},
   };

   private static final String[][] columnKeys = {{null},{null}};

   private static final String[][] columnGetters =
   {
      {"getString"},
      {"getString"},
   };

   private static final String[][] columnDefaults =
   {
      {""},
      {""},
   };

   /**
    * Unlike the other tables this one is protected and not final, so it can be replaced before a
    * model is constructed.
    */
   protected static Class[][] columnClasses =
   {
      {IdCell.class},
      {IdCell.class},
   };

   private static final int[][] preferredWidths =
   {
      {150},
      {150},
   };

   private static final int[][] minWidths =
   {
      {18},
      {18},
   };

   private static final int[][] maxWidths =
   {
      {1700},
      {1700},
   };

   private static final Class[][] columnRendererClasses = {{null},{null}};
   private static final Class[][] columnEditorClasses =
   {
      {null},
      {null},
   };

   private final short variant;
   public final int treeColumn;

   public StepTreeModel(short variant)
   {
      super(columnNames[variant], columnKeys[variant], columnGetters[variant], columnDefaults[variant], columnClasses[variant]);
      this.variant = variant;

      switch(variant)
      {
         // Every variant falls to the default branch, so the tree column is 0 for both.
         default: treeColumn = 0;
      }
   }

   @Override
   public Object getValueAt(Object node, int columnNo)
   {
      CTraceUtils.trace((short) 4, true, "[step tree mdl ]  ", "getting value at column " + columnNo + "...");

      if (node == null) return null;
      // A user object that is not StepTreeNodeData makes this cast throw ClassCastException.
      if (((StepTreeNodeData) ((FilteredTreeNode) node).getUserObject()) == null) return null;                    // do not paint anything for nodes that are empty

      // The tree column gets the node itself rather than a field value, so the tree renderer can
      // draw it.
      if (columnNo == treeColumn)
         return node;
      else
         return super.getValueAt(node, columnNo);
   }

   // getters for table access

   public int getTreeColumn()
   {
      return treeColumn;
   }

   public int[] getPreferredWidths()
   {
      return preferredWidths[variant];
   }

   public int[] getMinWidths()
   {
      return minWidths[variant];
   }

   public int[] getMaxWidths()
   {
      return maxWidths[variant];
   }

   @Override
   public Class[] getColumnRendererClasses()
   {
      return columnRendererClasses[variant];
   }

   @Override
   public Class[] getColumnEditorClasses()
   {
      return columnEditorClasses[variant];
   }
}
