/*
 * Shows what a defect is linked to as a tabbed pane with up to four tabs, one for each non-null
 * source given to the constructor: suts from the defect data, then requirements, specifications
 * and tests. Every tab stacks an HTML header above the source's own panel, and the header text
 * depends on the source's node count. The selected tab index is kept in a global, written on every
 * tab change and restored when a new panel is built, so the user returns to the same tab position.
 */
package unnamed;

import com.zenrano.xcommon.IConstantsStyle;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Composite panel for simultaneous display of coverage relations
 * 
 */
public class CoverageDefinitionPanel extends BasePanel2 implements PanelActions, ChangeListener {

   public CoverageDefinitionPanel(
         BasePanel2 p, 
         String title, 
         DefectData defectData,
         DisplayPanelList requirementData, 
         SpecificationData specEntityData, 
         TestDisplayPanel testData) {
      super(p);
      CTraceUtils.trace((short) 3, true, "[disp cvg def  ]  ", "disp panel list constructed");

      StringBuffer top;
      JLabel topField1;
      JPanel topPanel1;
      // Tabs are appended in the fixed order below, so a skipped null source moves each later tab
      // down by one index.
      JTabbedPane tabs = new JTabbedPane();
      tabs.setBorder(AppGlobals.panelBorder);
      
      //suts sub-panel
      if(defectData != null){
         // top, topField1 and topPanel1 are reassigned fresh in every block, so no two tabs share
         // a header component.
         top = new StringBuffer();
         top.append("<html><head>");
         top.append("   <style TYPE=\"text/css\">\n");
         // The style block is the same in all four headers; the label renders this text as HTML
         // because it starts with "<html>".
         top.append("      BODY {background: #edf0f5; color: black; font-size: 11pt; font-family: \"Century Gothic\", Helvetica, Arial, sans-serif;}\n");
         top.append("      .highlight_green {font-weight:bold; font-size:18pt; color:#449A42}\n");
         top.append("      .highlight_red {font-weight:bold; font-size:16pt; color:#da0000}\n");
         top.append("   </style>");
         top.append("</head>\n");
         // A count above one passes the plural element name and the count to the impacting label;
         // for example, three suts pass "element.suts" and "3".
         if((defectData).getNodeCount() > 1){
            top.append("<span class=\"highlight_green\">&nbsp;</span>");
            top.append(AppGlobals.dictionary.getTerm("label.This_object_is_impacting", "element.This_defect", "element.suts", ""+(defectData).getNodeCount()) + "<br/>");
         }
         else if((defectData).getNodeCount() == 1){
            // A count of one passes the singular element name together with "1".
            top.append("<span class=\"highlight_green\">&nbsp;</span>");
            top.append(AppGlobals.dictionary.getTerm("label.This_object_is_impacting", "element.This_defect", "element.sut", ""+(defectData).getNodeCount()) + "<br/>");
         }
         else if((defectData).getNodeCount() == 0){
            // A count of zero uses the not-impacting label with no count and no line break; a
            // negative count matches no branch and leaves only the style block in the header.
            top.append("<span class=\"highlight_green\">&nbsp;</span>");
            top.append(AppGlobals.dictionary.getTerm("label.This_object_is_not_impacting", "element.This_defect", "element.sut"));
         }
         top.append("</body></html>");
         topField1 = new JLabel(top.toString());
         topField1.setFont(IConstantsStyle.FONT_SMALL_PLAIN);
         topPanel1 = new JPanel(new BorderLayout());
         // Padding of 2 top, 8 left, 8 bottom and 4 right sets the header off from the tab edges.
         topPanel1.setBorder(BorderFactory.createEmptyBorder(2,8,8,4));
         topPanel1.add(topField1, BorderLayout.CENTER);
         JPanel specsPanel = new JPanel(new BorderLayout());
         specsPanel.add(topPanel1, BorderLayout.NORTH);
         // The source's own panel fills the rest of the tab under the header.
         specsPanel.add((defectData).getPanel(), BorderLayout.CENTER);
         tabs.add(specsPanel, AppGlobals.dictionary.getTerm("element.Suts"));
      }
      
      //requirements sub-panel
      if (requirementData != null) {
         top = new StringBuffer();
         top.append("<html><head>");
         top.append("   <style TYPE=\"text/css\">\n");
         top.append("      BODY {background: #edf0f5; color: black; font-size: 11pt; font-family: \"Century Gothic\", Helvetica, Arial, sans-serif;}\n");
         top.append("      .highlight_green {font-weight:bold; font-size:18pt; color:#449A42}\n");
         top.append("      .highlight_red {font-weight:bold; font-size:16pt; color:#da0000}\n");
         top.append("   </style>");
         top.append("</head>\n");
         // Same three count cases as the suts tab, using requirement terms.
         if(requirementData.getNodeCount() > 1){
            top.append("<span class=\"highlight_green\">&nbsp;</span>");
            top.append(AppGlobals.dictionary.getTerm("label.This_object_is_impacting", "element.This_defect", "element.requirements", ""+requirementData.getNodeCount()) + "<br/>");
         }
         else if(requirementData.getNodeCount() == 1){
            top.append("<span class=\"highlight_green\">&nbsp;</span>");
            top.append(AppGlobals.dictionary.getTerm("label.This_object_is_impacting", "element.This_defect", "element.requirement", ""+requirementData.getNodeCount()) + "<br/>");
         }
         else if(requirementData.getNodeCount() == 0){
            top.append("<span class=\"highlight_green\">&nbsp;</span>");
            top.append(AppGlobals.dictionary.getTerm("label.This_object_is_not_impacting", "element.This_defect", "element.requirement"));
         }
         top.append("</body></html>");
         topField1 = new JLabel(top.toString());
         topField1.setFont(IConstantsStyle.FONT_SMALL_PLAIN);
         topPanel1 = new JPanel(new BorderLayout());
         topPanel1.setBorder(BorderFactory.createEmptyBorder(2,8,8,4));
         topPanel1.add(topField1, BorderLayout.CENTER);
         JPanel specsPanel = new JPanel(new BorderLayout());
         specsPanel.add(topPanel1, BorderLayout.NORTH);
         // Requirement panel under its header; the tab title comes from the requirements term.
         specsPanel.add(requirementData.getPanel(), BorderLayout.CENTER);
         tabs.add(specsPanel, AppGlobals.dictionary.getTerm("element.Requirements"));
      }
      
      //specifications sub-panel
      if (specEntityData != null) {
         top = new StringBuffer();
         top.append("<html><head>");
         top.append("   <style TYPE=\"text/css\">\n");
         top.append("      BODY {background: #edf0f5; color: black; font-size: 11pt; font-family: \"Century Gothic\", Helvetica, Arial, sans-serif;}\n");
         top.append("      .highlight_green {font-weight:bold; font-size:18pt; color:#449A42}\n");
         top.append("      .highlight_red {font-weight:bold; font-size:16pt; color:#da0000}\n");
         top.append("   </style>");
         top.append("</head>\n");
         // Same count cases for specifications, each passing "element.This_defect" as the subject,
         // as the other tabs do.
         if((specEntityData).getNodeCount() > 1){
            top.append("<span class=\"highlight_green\">&nbsp;</span>");
            top.append(AppGlobals.dictionary.getTerm("label.This_object_is_impacting", "element.This_defect", "element.specifications", ""+(specEntityData).getNodeCount()) + "<br/>");
         }
         else if((specEntityData).getNodeCount() == 1){
            top.append("<span class=\"highlight_green\">&nbsp;</span>");
            top.append(AppGlobals.dictionary.getTerm("label.This_object_is_impacting", "element.This_defect", "element.specification", ""+(specEntityData).getNodeCount()) + "<br/>");
         }
         else if((specEntityData).getNodeCount() == 0){
            top.append("<span class=\"highlight_green\">&nbsp;</span>");
            top.append(AppGlobals.dictionary.getTerm("label.This_object_is_not_impacting", "element.This_defect", "element.specification"));
         }
         top.append("</body></html>");
         topField1 = new JLabel(top.toString());
         topField1.setFont(IConstantsStyle.FONT_SMALL_PLAIN);
         topPanel1 = new JPanel(new BorderLayout());
         topPanel1.setBorder(BorderFactory.createEmptyBorder(2,8,8,4));
         topPanel1.add(topField1, BorderLayout.CENTER);
         JPanel specsPanel = new JPanel(new BorderLayout());
         specsPanel.add(topPanel1, BorderLayout.NORTH);
         specsPanel.add((specEntityData).getPanel(), BorderLayout.CENTER);
         tabs.add(specsPanel, AppGlobals.dictionary.getTerm("element.Specifications"));
      }
      
      
      //tests sub-panel
      if(testData != null){
         top = new StringBuffer();
         top.append("<html><head>");
         top.append("   <style TYPE=\"text/css\">\n");
         top.append("      BODY {background: #edf0f5; color: black; font-size: 11pt; font-family: \"Century Gothic\", Helvetica, Arial, sans-serif;}\n");
         top.append("      .highlight_green {font-weight:bold; font-size:18pt; color:#449A42}\n");
         top.append("      .highlight_red {font-weight:bold; font-size:16pt; color:#da0000}\n");
         top.append("   </style>");
         top.append("</head>\n");
         // Same count cases for tests; a count of exactly 1 uses "element.test".
         if((testData).getNodeCount() > 1){
            top.append("<span class=\"highlight_green\">&nbsp;</span>");
            top.append(AppGlobals.dictionary.getTerm("label.This_object_is_impacting", "element.This_defect", "element.tests", ""+(testData).getNodeCount()) + "<br/>");
         }
         else if((testData).getNodeCount() == 1){
            top.append("<span class=\"highlight_green\">&nbsp;</span>");
            top.append(AppGlobals.dictionary.getTerm("label.This_object_is_impacting", "element.This_defect", "element.test", ""+(testData).getNodeCount()) + "<br/>");
         }
         else if((testData).getNodeCount() == 0){
            top.append("<span class=\"highlight_green\">&nbsp;</span>");
            top.append(AppGlobals.dictionary.getTerm("label.This_object_is_not_impacting", "element.This_defect", "element.test"));
         }
         top.append("</body></html>");
         topField1 = new JLabel(top.toString());
         topField1.setFont(IConstantsStyle.FONT_SMALL_PLAIN);
         topPanel1 = new JPanel(new BorderLayout());
         topPanel1.setBorder(BorderFactory.createEmptyBorder(2,8,8,4));
         topPanel1.add(topField1, BorderLayout.CENTER);
         JPanel testPanel = new JPanel(new BorderLayout());
         testPanel.add(topPanel1, BorderLayout.NORTH);
         testPanel.add((testData).getPanel(), BorderLayout.CENTER);
         tabs.add(testPanel, AppGlobals.dictionary.getTerm("element.Tests"));
      }
      
      // The outer panel holds only the tabs and has no button bar.
      panel = new JPanel(new BorderLayout());
      panel.setBorder(AppGlobals.panelBorder);
      panel.add(tabs, BorderLayout.CENTER);
      // The listener is added only after every tab is in place, because adding the first tab to an
      // empty JTabbedPane selects it; with the listener attached, that would overwrite the stored
      // index with 0.
      tabs.addChangeListener(this);
      try {
      	// Restores the stored index; an index out of range, for example 3 when only two tabs
      	// exist, throws and is ignored, leaving the first tab selected. Because the listener is
      	// already attached, a successful restore writes the same value back.
      	tabs.setSelectedIndex(AppGlobals.lastTabIndex);
      } catch (Exception e) {
      }
   }

	@Override
	public void stateChanged(ChangeEvent e) {
		// Records the newly selected index for the next panel built.
		AppGlobals.lastTabIndex = ((JTabbedPane) e.getSource()).getSelectedIndex();
	}
}
