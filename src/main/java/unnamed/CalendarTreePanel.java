/*
 * Shows a calendar tree table for a fixed window of days around one date, with a toolbar, a title
 * naming the window's first and last day, and a color legend. The constructor fixes the window
 * from the period type. buildTree must run before the panel is usable: it fills the inherited
 * model, table, scrollPane and mainPanel fields and creates the navigation bar. Inside buildTree,
 * day data is loaded into the node tree, stats are summed upward and absences pushed downward, all
 * before the table is created over that tree. The select-state methods walk the same
 * FilteredTreeNode tree.
 */
package unnamed;

import com.zenrano.xcommon.IConstantsStyle;
import com.zenrano.xcommon.utils.CCalendarUtils;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

public class CalendarTreePanel extends TreeBuilder implements PanelActions
{
   private final SelectionOnlyView view;
   /**
    * Both ends are fixed at construction, so a later buildTree call with another period type
    * changes the columns but not this window.
    */
   private final Calendar startDate, endDate;       // date range displayed
   /**
    * Starts as the constructor's value and is replaced by each buildTree call; getPeriodType
    * returns the latest one.
    */
   private short periodType;
   private final int daysBefore, daysAfter;        // number of days in front and backward of the main date point
   /**
    * Stays null until buildTree runs, so getNavigationBar returns null before then.
    */
   private ToolbarPanel navigationBar;

   public CalendarTreePanel(SelectionOnlyView view, Calendar date, short periodType)
   {
      this.view = view;
      this.periodType = periodType;
      // The day counts come from the constructor's period type only, so the window width is fixed
      // for the panel's lifetime.
      daysBefore = CalendarTreeModel.getPastDays(periodType);
      daysAfter = CalendarTreeModel.getFutureDays(periodType);

      // store date range

      startDate = Calendar.getInstance();
      // Copying the time value, rather than keeping the caller's Calendar, means later changes to
      // that object do not move the window; the time of day is kept. Calendar.add rolls across
      // months and years, e.g. 2 January with 5 days before gives 28 December of the previous
      // year.
      startDate.setTime(date.getTime());
      startDate.add(Calendar.DATE, -daysBefore);

      endDate = Calendar.getInstance();
      endDate.setTime(date.getTime());
      // With date 10 March, 3 days before and 4 after, the title reads 7 March to 14 March.
      endDate.add(Calendar.DATE, daysAfter);
   }

   public void buildTree(short type, FilteredTreeNode rootNode, Hashtable statsMap, Hashtable absenceMap, short periodType)
   {
      // Starts with an empty selection list and no model node.
      buildTree(type, new Vector(), rootNode, statsMap, absenceMap, periodType);
   }

   public void buildTree(short type, Vector selectedNodes, FilteredTreeNode rootNode, Hashtable statsMap, Hashtable absenceMap, short periodType)
   {
      // Passes null as the model node to the full overload.
      buildTree(type, selectedNodes, rootNode, null, statsMap, absenceMap, periodType);
   }

   public void buildTree(short type, Vector selectedNodes, FilteredTreeNode rootNode, FilteredTreeNode modelNode, Hashtable statsMap, Hashtable absenceMap, short periodType)
   {
      CTraceUtils.trace((short) 3, true, "[cal tree fact ]  ", "   > building tree...");

      // These inherited fields are shared with the rest of TreeBuilder, so each call replaces the
      // tree built by the previous one.
      this.type = type;
      this.rootNode = rootNode;
      this.statsMap = statsMap;
      this.absenceMap = absenceMap;
      this.periodType = periodType;

      // Always true here; the same flag goes to the tree UI, the renderers, the selection handler
      // and the viewport color, so they all use calendar styling.
      boolean calendarStyle = true;

      // Every column descriptor is derived from the same type, period type and start date, so
      // header labels line up with the window's days.
      model = new CalendarTreeModel(type, periodType, startDate,
          CalendarTreeModel.getColumnHeaders(type, periodType, startDate),
          CalendarTreeModel.getNullStrings(type, periodType),
          CalendarTreeModel.getAccessorNames(type, periodType),
          CalendarTreeModel.getBlankStrings(type, periodType),
          CalendarTreeModel.getColumnClasses(type, periodType));

      model.setListener(new CalendarModelListener((CalendarTreeModel) model));

      // build corresponding table model

      model.setRootNode(rootNode);
      // Day data is loaded first, then stats are summed bottom-up and absences pushed top-down,
      // all before the TreeTable below is built over this root.
      CalendarDays.load(rootNode, startDate, endDate);
      propagateStatsUp(this.rootNode);
      propagateAbsencesDown(this.rootNode);

      // Build the tree table

      table = new TreeTable(model);
      // The user can select one contiguous run of rows, not scattered rows.
      table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
      table.getTableHeader().setReorderingAllowed(false);
      // With auto resize off, columns keep the widths set below, and the scroll pane scrolls
      // horizontally when they exceed the viewport.
      table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

      // The width arrays are indexed by column, so each must hold at least getColumnCount entries
      // or an ArrayIndexOutOfBoundsException is thrown.
      for (int i = 0; i < model.getColumnCount(); i++)
      {
         table.getColumnModel().getColumn(i).setPreferredWidth(((CalendarTreeModel) model).getPreferredWidths()[i]);
         table.getColumnModel().getColumn(i).setMinWidth(((CalendarTreeModel) model).getMinWidths()[i]);
         table.getColumnModel().getColumn(i).setMaxWidth(((CalendarTreeModel) model).getMaxWidths()[i]);
      }

      CTraceUtils.trace((short) 4, true, "[cal tree fact ]  ", "setting renderer for the tree...");

      table.getTree().setUI(new CellColors((short) 15, calendarStyle));
      table.getTree().setCellRenderer(new StatsTreeRenderer(calendarStyle));
      // The selection handler gets the caller's selection list and model node; the model node is
      // null when the shorter overloads were used.
      table.getTree().addTreeSelectionListener(new TreeSelectionHandler(table.getTree(), view, selectedNodes, modelNode, calendarStyle));

      // if needed, set custom classes for a column here

      for (int i = 0; i < model.getColumnCount(); i++)
      {
         // The model's editor class list picks the cell renderer. Only CalendarCellRenderer is
         // recognised; any other non-null class is traced and keeps the default renderer.
         Class cellRenderer = ((CalendarTreeModel) model).getEditorClasses()[i];

         if (cellRenderer != null)
         {
            CTraceUtils.trace((short) 4, true, "[cal tree fact ]  ", "setting renderer for column " + i + "...");

            if (cellRenderer == CalendarCellRenderer.class)
            {
               table.getColumnModel().getColumn(i).setCellRenderer( new CalendarCellRenderer(table, model, calendarStyle) );
            }
         }
      }

      scrollPane = new JScrollPane(table);
      // The viewport is painted in calendar style so the empty area below the last row matches the
      // cells.
      scrollPane.getViewport().setBackground(CellColors.getBackground(calendarStyle));

      // create a navigation bar

      long[] buttons = new long[17];

      // Each added constant is a distinct power of two, so the sum in the first slot equals their
      // bitwise OR; the other sixteen slots stay zero.
      buttons[0] += 1L;
      buttons[0] += 2L;
      buttons[0] += 8L;
      buttons[0] += 4194304L;
      buttons[0] += 262144L;
      buttons[0] += 524288L;
      buttons[0] += 1048576L;
      buttons[0] += 2097152L;

      navigationBar = new ToolbarPanel(view, buttons, (short) 15, absenceMap);

      JPanel treePanel = new JPanel(new BorderLayout());
      JLabel treeTitleLabel = new JLabel( CCalendarUtils.calendarToSimpleString(startDate) + " - " + CCalendarUtils.calendarToSimpleString(endDate) );
      treeTitleLabel.setFont(IConstantsStyle.FONT_NORMAL_PLAIN);
      treeTitleLabel.setForeground(IConstantsStyle.COLOR_HEADER_FG);
      treePanel.add(treeTitleLabel, BorderLayout.NORTH);
      treePanel.add(scrollPane, BorderLayout.CENTER);

      JPanel legendPanel = createLegendPanel();

      mainPanel = new JPanel(new BorderLayout());
      mainPanel.setBorder(AppConfig.toolbarBorder);
      mainPanel.add(navigationBar.getPanel(), BorderLayout.NORTH);
      mainPanel.add(treePanel, BorderLayout.CENTER);
      mainPanel.add(legendPanel, BorderLayout.SOUTH);
   }

   /**
    * Recurses into every child first, so each child already holds its totals when the parent sums
    * them. Only parents of type 12, 3 or 26 collect stats, and only from children of type 3, 12,
    * 26 or 28. Any other parent ends with an empty table that replaces its previous stats.
    * Example: a type 3 node whose type 28 children hold {a=2} and {a=3, b=1} ends with {a=5, b=1}.
    */
   public void propagateStatsUp(FilteredTreeNode currentNode)
   {
      CTraceUtils.trace((short) 4, true, "[cal tree fact ]  ", "recursively propagating (ascending) stats for node " + getNodeLabel(currentNode) + "...");

      Hashtable sumStats = new Hashtable();
      CalendarNodeData nodeData = (CalendarNodeData) currentNode.getUserObject();
      short nodeType = nodeData.getType();

      // Type 28 nodes keep their own stats and are not descended into, so they act as the leaves
      // of the summation.
      if (nodeType == 28) return;

      Enumeration children;

      // get stats for all children nodes

      children = currentNode.children();

      // The summing pass below needs a fresh enumeration because this one is used up here.
      while (children.hasMoreElements())
         propagateStatsUp((FilteredTreeNode) children.nextElement());

      // now sum up stats for all children nodes

      children = currentNode.children();

      while (children.hasMoreElements())
      {
         FilteredTreeNode childNode = (FilteredTreeNode) children.nextElement();
         CalendarNodeData childNodeData = (CalendarNodeData) childNode.getUserObject();
         Hashtable childNodeStats = childNodeData.getStats();

         switch (nodeType)
         {
            case 12:
            case 3:
            case 26:
            {
               switch (childNodeData.getType())
               {
                  case 3:
                  case 12:
                  case 26:
                  case 28:
                  {
                     addStats(childNodeStats, sumStats);
                     break;
                  }
               }
            }
         }
      }

      // assign new stats

      if (nodeData != null) nodeData.setStats(sumStats);
   }

   /**
    * Adds each source value into the target under the same key, counting a missing target key as
    * zero; keys must be Strings and values Shorts or a ClassCastException is thrown. The sum is
    * cast back to short, so totals above 32767 wrap to negative, e.g. 32000 + 1000 becomes -32536.
    */
   private void addStats(Hashtable sourceStats, Hashtable targetStats)
   {
      String key;
      Enumeration localStatsKeys = sourceStats.keys();

      while (localStatsKeys.hasMoreElements())
      {
         key = (String) localStatsKeys.nextElement();
         Short sum = (Short) targetStats.get(key);

         if (sum == null) sum = 0;

         targetStats.put(key, (short) (((Short) sourceStats.get(key)).shortValue() + sum.shortValue()));
      }
   }

   /**
    * Pre-order walk: a parent of type 12, 3 or 26 adds its absences and other absences to each
    * child before that child is visited, so they are in place when the child's own children are
    * handled. Children of other parent types get nothing from that parent, but the walk still
    * continues into them.
    */
   public void propagateAbsencesDown(FilteredTreeNode currentNode)
   {
      CTraceUtils.trace((short) 4, true, "[cal tree fact ]  ", "recursively propagating (descending) absences for node " + getNodeLabel(currentNode) + "...");

      FilteredTreeNode childNode;
      CalendarNodeData childNodeData;
      CalendarNodeData nodeData = (CalendarNodeData) currentNode.getUserObject();
      Hashtable parentAbsences = nodeData.getAbsences();
      Hashtable parentOtherAbsences = nodeData.getOtherAbsences();
      Enumeration children = currentNode.children();

      while (children.hasMoreElements())
      {
         childNode = (FilteredTreeNode) children.nextElement();
         childNodeData = (CalendarNodeData) childNode.getUserObject();

         // The type checked is the parent's, not the child's, so every pass of the loop takes the
         // same branch.
         short treeType = nodeData.getType();

         switch (treeType)
         {
            case 12:
            case 3:
            case 26:
            {
               childNodeData.addAbsences(parentAbsences);
               childNodeData.addOtherAbsences(parentOtherAbsences);
            }
         }

         propagateAbsencesDown(childNode);
      }
   }

   /**
    * Sets the state on this node, then on every descendant, depth first.
    */
   @Override
   public void setSelectStateAll(FilteredTreeNode currentNode, short newState)
   {
      CTraceUtils.trace((short) 4, true, "[cal tree fact ]  ", "recursively setting node select state all for \"" + currentNode.getUserObject() + "\" with state " + CalendarNodeData.getStateName(newState) + "...");

      CalendarNodeData nodeData = (CalendarNodeData) currentNode.getUserObject();

      nodeData.setSelectState(newState);

      Enumeration children = currentNode.children();

      while (children.hasMoreElements())
         setSelectStateAll((FilteredTreeNode) children.nextElement(), newState);
   }

   /**
    * Derives this node's state from its direct children only, not deeper descendants. All children
    * in state 2 give 2 and all in state 1 give 1. A mix of 1 and 2, any child in state 3, no
    * children, or only unrecognised states give 3. Example: children 1, 1 give 1; children 1, 2
    * set both bits and give 3.
    */
   @Override
   public void updateSelectState(FilteredTreeNode currentNode)
   {
      CTraceUtils.trace((short) 4, true, "[cal tree fact ]  ", "checking node select state for " + currentNode.getUserObject() + "...");

      FilteredTreeNode childNode;
      CalendarNodeData childNodeData;
      CalendarNodeData nodeData = (CalendarNodeData) currentNode.getUserObject();
      byte selectModel = 0;     // bit 1: a child in state 1 was seen, bit 2: a child in state 2 was seen
      Enumeration children = currentNode.children();

      while (children.hasMoreElements())
      {
         childNode = (FilteredTreeNode) children.nextElement();
         childNodeData = (CalendarNodeData) childNode.getUserObject();

         switch (childNodeData.getSelectState())
         {
            case 1:
               selectModel |= 1;
               break;

            case 2:
               selectModel |= 2;
               break;

            case 3:
               selectModel |= 3;
               break;

            default:
               CTraceUtils.trace((short) 2, true, "[cal tree fact ]  ", "state not identified");
         }

         if (selectModel == 3) break; // a tristate - no need to analyze any more
      }

      if (selectModel == 2)
         nodeData.setSelectState((short) 2);
      else if (selectModel == 1)
         nodeData.setSelectState((short) 1);
      else
         nodeData.setSelectState((short) 3);
   }   

   /**
    * Builds two FlowLayout rows stacked in a one-column GridLayout: swatches for weekend, holiday,
    * approved and new absence, then today and two workload color ranges. Each swatch is an empty
    * label, so setOpaque(true) is needed for its background color to be painted.
    */
   private JPanel createLegendPanel()
   {
      // Pixel sizes: FILL is the gap after each entry, and gradient swatches are wider than plain
      // ones.
      int FILL = 7;
      int BOX_HEIGHT = 10;
      int BOX_WIDTH = 30;
      int GRADIENT_WIDTH = 70;

      JPanel panel1 = new JPanel(new FlowLayout());

      JLabel weekendExampleLabel = new JLabel();
      weekendExampleLabel.setPreferredSize(new Dimension(BOX_WIDTH, BOX_HEIGHT));
      weekendExampleLabel.setBackground(IConstantsStyle.COLOR_TREE_CALENDAR_WEEKEND_BG);
      weekendExampleLabel.setOpaque(true);
      panel1.add(weekendExampleLabel);

      JLabel weekendLabel = new JLabel(AppConfig.terms.getTerm("label.calendar.Weekend"));
      panel1.add(weekendLabel);

      panel1.add(Box.createHorizontalStrut(FILL));

      JLabel holidayExampleLabel = new JLabel();
      holidayExampleLabel.setPreferredSize(new Dimension(BOX_WIDTH, BOX_HEIGHT));
      holidayExampleLabel.setBackground(IConstantsStyle.COLOR_TREE_CALENDAR_HOLIDAY_BG);
      holidayExampleLabel.setOpaque(true);
      panel1.add(holidayExampleLabel);

      JLabel holidayLabel = new JLabel(AppConfig.terms.getTerm("label.calendar.Holiday"));
      panel1.add(holidayLabel);

      panel1.add(Box.createHorizontalStrut(FILL));

      JLabel planLabel;
      JLabel planExampleLabel = new JLabel();
      planExampleLabel.setPreferredSize(new Dimension(BOX_WIDTH, BOX_HEIGHT));
      planExampleLabel.setBackground(IConstantsStyle.COLOR_TREE_CALENDAR_ABSENCE_APPROVED_BG);
      planExampleLabel.setOpaque(true);
      panel1.add(planExampleLabel);
      planLabel = new JLabel(AppConfig.terms.getTerm("label.calendar.Absence_approved"));
      panel1.add(planLabel);

      panel1.add(Box.createHorizontalStrut(FILL));

      JLabel newExampleLabel = new JLabel();
      newExampleLabel.setPreferredSize(new Dimension(BOX_WIDTH, BOX_HEIGHT));
      newExampleLabel.setBackground(IConstantsStyle.COLOR_TREE_CALENDAR_ABSENCE_NEW_BG);
      newExampleLabel.setOpaque(true);
      panel1.add(newExampleLabel);
      // Reassigning planLabel does not affect the label already added to the row.
      planLabel = new JLabel(AppConfig.terms.getTerm("label.calendar.Absence_new"));
      panel1.add(planLabel);

      panel1.add(Box.createHorizontalStrut(FILL));

      // second row: today and workload colors

      JPanel panel2 = new JPanel(new FlowLayout());

      JLabel todayExampleLabel = new JLabel();
      todayExampleLabel.setPreferredSize(new Dimension(BOX_WIDTH, BOX_HEIGHT));
      todayExampleLabel.setBackground(IConstantsStyle.COLOR_TREE_CALENDAR_TODAY_BG);
      todayExampleLabel.setOpaque(true);
      panel2.add(todayExampleLabel);

      JLabel todayLabel = new JLabel(AppConfig.terms.getTerm("label.calendar.Today"));
      panel2.add(todayLabel);

      panel2.add(Box.createHorizontalStrut(FILL));

      JLabel gradientLabel1 = new ColorLegendLabel(IConstantsStyle.COLOR_TREE_CALENDAR_WORKLOAD_1_BG, IConstantsStyle.COLOR_TREE_CALENDAR_WORKLOAD_100_BG);
      gradientLabel1.setPreferredSize(new Dimension(GRADIENT_WIDTH, BOX_HEIGHT));
      gradientLabel1.setOpaque(true);
      panel2.add(gradientLabel1);

      JLabel workloadLabel1 = new JLabel(AppConfig.terms.getTerm("label.calendar.Workload_1"));
      panel2.add(workloadLabel1);

      panel2.add(Box.createHorizontalStrut(FILL));

      JLabel gradientLabel2 = new ColorLegendLabel(IConstantsStyle.COLOR_TREE_CALENDAR_WORKLOAD_101_BG, IConstantsStyle.COLOR_TREE_CALENDAR_WORKLOAD_150_BG);
      gradientLabel2.setPreferredSize(new Dimension(GRADIENT_WIDTH, BOX_HEIGHT));
      gradientLabel2.setOpaque(true);
      panel2.add(gradientLabel2);

      JLabel workloadLabel2 = new JLabel(AppConfig.terms.getTerm("label.calendar.Workload_2"));
      panel2.add(workloadLabel2);

      panel2.add(Box.createHorizontalStrut(FILL));

      // Zero rows and one column give one full-width row for each added panel, all of equal
      // height.
      JPanel panel = new JPanel(new GridLayout(0, 1));
      panel.add(panel1);

      panel.add(panel2);
      return panel;
   }

   @Override
   public ToolbarPanel getNavigationBar()
   {
      return navigationBar;
   }

   public short getPeriodType()
   {
      return periodType;
   }
}
