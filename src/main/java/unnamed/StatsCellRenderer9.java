/*
 * Renders cells of a tree table. It lets the default renderer set up the cell, finds the row's
 * tree node through column 0 and takes the background from CellColors. It then formats the
 * requirement and priority columns of the table model specially. The same component is returned
 * for every cell, so each call sets font, colours and value afresh.
 */
package unnamed;

import com.zenrano.xcommon.IConstantsStyle;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

public class StatsCellRenderer9 extends DefaultTableCellRenderer 
    implements  PanelActions, IConstantsStyle
{
  
  public TreeTable tree;
  
 
  private final boolean useColors;
  /**
   * Model cast to RequirementTableModel in the constructor; its column indexes select the special
   * cases below.
   */
  private final RequirementTableModel stats;

  public StatsCellRenderer9(TreeTable tree  
      , TableModelBase tableModel, boolean useColors)
  {
    this.tree = tree;
    this.stats = (RequirementTableModel)tableModel;
    this.useColors = useColors;
  }
  
  @Override
  public Component getTableCellRendererComponent(
        JTable table, 
        Object oCellValue, 
        boolean isSelected, 
        boolean hasFocus, 
        int iCellRow, 
        int iCellColumn)
    {
  // Called first so the value and the default selection state are set before the overrides below.
  super.getTableCellRendererComponent(table,
      oCellValue, isSelected, hasFocus, iCellRow, iCellColumn);

      CTraceUtils.trace( (short) 4, 
                         false, "[stats cell rnd]  ",
                         "getTableCellRendererComponent()");
      CTraceUtils.trace( (short) 4, 
                         false, "[stats cell rnd]  ",                          
                         "- isSelected: " + isSelected);
      CTraceUtils.trace( (short) 4, 
                         false, "[stats cell rnd]  ",                          
                         "- hasFocus  : " + hasFocus);
      CTraceUtils.trace( (short) 4, 
                         false, "[stats cell rnd]  ",                          
                         "- row       : " + iCellRow);
      CTraceUtils.trace( (short) 4, 
                         false, "[stats cell rnd]  ",                          
                         "- column    : " + iCellColumn);
  
      // Column 0 of the tree table must hold the row's FilteredTreeNode, whose user object must be
      // a NodeStats.
      FilteredTreeNode oTreeNode = (FilteredTreeNode) tree.getValueAt (iCellRow, 0);
      NodeStats data = (NodeStats) oTreeNode.getUserObject ();
      
      CTraceUtils.trace( (short) 4, 
                         false, "[stats cell rnd]  ",                          
                         "- node      : " + data.getName());
  
      // Background depends on the node, its selection and useColors; unselected folder rows in the
      // two special columns get the folder colour instead below.
      Color colourBackground = CellColors.getBackgroundColor(data, 
                                                          isSelected, useColors);
      
      Color colourForeground = UIManager.getColor("Table.textForeground");
      Object displayObject = oCellValue;

      // cell font
      setFont (FONT_VERY_SMALL_PLAIN);
      
      // Requirement column: the value must be an Integer and is shown blank when the node type is
      // 4 or the value is 0. Example: 3 on a type 3 row shows 3 on the folder background; 0 shows
      // nothing.
      if (iCellColumn == this.stats.requirementColumn)
      {
        CTraceUtils.trace( (short) 4, 
            false, "[stats cell rnd]  ",                          
            "rendering cell at row=" + iCellRow + ", column=" + iCellColumn );
      
        colourForeground = COLOR_VERY_DARK_BLUE;
        int value = ((Integer)oCellValue).intValue();
        if (data.getType() == 3)
        {
          if (!isSelected)
          {
            colourBackground = COLOR_TREE_FOLDER_BG;
          }
        }
        if  ((data.getType() == 4)
        || (value == 0))
        {
          displayObject = "";
        } 
        setValue( displayObject  );
      } 
      else if (iCellColumn == this.stats.priorityColumn)
      {
        CTraceUtils.trace( (short) 4, 
            false, "[stats cell rnd]  ",                          
            "rendering cell at row=" + iCellRow + ", column=" + iCellColumn);
      
        // Priority column: 0 is drawn in dark red and any other value in dark green, with a
        // leading space, so 5 becomes " 5" in green.
        int value = (Integer)oCellValue;
        if (data.getType() == 3)
        {
          if (!isSelected)
          {
            colourBackground = COLOR_TREE_FOLDER_BG;
          }
        }
        
        if (value == 0)
        {
           colourForeground = COLOR_VERY_DARK_RED;
        } 
        else
        {
          colourForeground = COLOR_VERY_DARK_GREEN;
        } 
        setValue(" " + displayObject);
      }
      
      // Other columns keep the default value, with the table's text colour and the CellColors
      // background.
      this.setForeground(colourForeground);
      this.setBackground(colourBackground);
      
      return this;
    }

  }
