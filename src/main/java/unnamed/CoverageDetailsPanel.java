/*
 * Builds a tabbed display of a specification's coverage, with up to three tabs for the panels
 * passed in: first the defect data panel, then requirements, then tests. Each tab puts an HTML
 * summary label above the passed panel's display. The label's wording depends on that panel's node
 * count and, for the tests tab, on the specification node's coverage level. The selected tab index
 * is kept in the shared AppConfig.selectedCoverageTab. It is restored when a panel is built and
 * updated through stateChanged whenever the user switches tabs.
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
 * Build a panel to display the coverage details of a specification: SUTs, requirements and tests.
 * A tab is only added for the panels that are passed; any of them can be passed as a null reference.
 */
public class CoverageDetailsPanel extends AbstractDispPanel
                           implements PanelActions, ChangeListener {

   /**
    * Build a panel to display the coverage details of a specification: SUTs, requirements and tests.
    * A tab is only added for the panels that are passed; any of them can be passed as a null reference.
    */
   public CoverageDetailsPanel(BasePanel2 parent, String requirementName, DefectData defectData, SpecRequirementDisplayPanel requirementData, SpecTestDisplayPanel testData) {
      super(parent);
      CTraceUtils.trace((short) 3, true, "[disp sut req  ]  ", "disp panel list constructed");

      // The parent must be an ItemDetailsPanel5 whose tree node's user object is a SpecNode; any
      // other parent makes these casts throw before any tab is built.
      SpecNode specificationNode = (SpecNode) ((ItemDetailsPanel5) parent).getTreeNode().getUserObject();
      JTabbedPane tabbedPane = new JTabbedPane();
      tabbedPane.setBorder(AppConfig.innerBorder);

      if (defectData != null) {
         StringBuffer description = new StringBuffer();
         description.append("<html><head>"
                            + "   <style TYPE=\"text/css\">\n"
                            + "      BODY {background: #edf0f5; color: black; font-size: 11pt; font-family: \"Century Gothic\", Helvetica, Arial, sans-serif;}\n"
                            + "      .highlight_green {font-weight:bold; font-size:18pt; color:#449A42}\n"
                            + "      .highlight_red {font-weight:bold; font-size:16pt; color:#da0000}\n"
                            + "   </style></head>\n");

         // Chooses plural wording for counts above one, singular for exactly one, and the "not
         // covering" wording for zero; a negative count adds no sentence, leaving only the HTML
         // header.
         if (defectData.getNodeCount() > 1) {
            description.append("<span class=\"highlight_green\">&nbsp;</span>");
            description.append(AppConfig.translator.getTerm("label.This_object_is_covering", "element.This_specification", "element.suts", ""+defectData.getNodeCount())+"<br/>");
         } else if (defectData.getNodeCount() == 1) {
            description.append("<span class=\"highlight_green\">&nbsp;</span>");
            description.append(AppConfig.translator.getTerm("label.This_object_is_covering", "element.This_specification", "element.sut", ""+defectData.getNodeCount())+"<br/>");
         } else if (defectData.getNodeCount() == 0) {
            description.append("<span class=\"highlight_green\">&nbsp;</span>");
            description.append(AppConfig.translator.getTerm("label.This_object_is_not_covering", "element.This_specification", "element.sut"));
         }
         description.append("</body></html>");      


         JLabel label = new JLabel(description.toString());
         label.setFont(IConstantsStyle.FONT_SMALL_PLAIN);
         
         JPanel topPanel = new JPanel(new BorderLayout());
         topPanel.setBorder(BorderFactory.createEmptyBorder(2,8,8,4));
         topPanel.add(label, BorderLayout.CENTER);
         
         JPanel panel = new JPanel(new BorderLayout());
         panel.add(topPanel, BorderLayout.NORTH);
         panel.add(defectData.getDisplayPanel(),BorderLayout.CENTER);
         // The tab title comes from the "element.Suts" term even though its content is the defect
         // data's display panel.
         tabbedPane.add(panel, AppConfig.translator.getTerm("element.Suts"));
      }
      
      if (requirementData != null) {
         StringBuffer description = new StringBuffer();
         description.append("<html><head>"
                            + "   <style TYPE=\"text/css\">\n"
                            + "      BODY {background: #edf0f5; color: black; font-size: 11pt; font-family: \"Century Gothic\", Helvetica, Arial, sans-serif;}\n"
                            + "      .highlight_green {font-weight:bold; font-size:18pt; color:#449A42}\n"
                            + "      .highlight_red {font-weight:bold; font-size:16pt; color:#da0000}\n"
                            + "   </style></head>\n");
         
         // Same three-way choice as the first tab, keyed on the requirement panel's node count:
         // plural above one, singular at one, "not covering" at zero.
         if (requirementData.getNodeCount() > 1) {
            description.append("<span class=\"highlight_green\">&nbsp;</span>");
            description.append(AppConfig.translator.getTerm("label.This_object_is_covering", "element.This_specification", "element.requirements", ""+requirementData.getNodeCount())+"<br/>");
         } else if (requirementData.getNodeCount() == 1) {
            description.append("<span class=\"highlight_green\">&nbsp;</span>");
            description.append(AppConfig.translator.getTerm("label.This_object_is_covering", "element.This_specification", "element.requirement", ""+requirementData.getNodeCount())+"<br/>");
         } else if (requirementData.getNodeCount() == 0) {
            description.append("<span class=\"highlight_green\">&nbsp;</span>");
            description.append(AppConfig.translator.getTerm("label.This_object_is_not_covering", "element.This_specification", "element.requirement"));
         }
         description.append("</body></html>");      

         JLabel label = new JLabel(description.toString());
         label.setFont(IConstantsStyle.FONT_SMALL_PLAIN);
         
         JPanel topPanel = new JPanel(new BorderLayout());
         topPanel.setBorder(BorderFactory.createEmptyBorder(2,8,8,4));
         topPanel.add(label, BorderLayout.CENTER);
         
         JPanel panel = new JPanel(new BorderLayout());
         panel.add(topPanel, BorderLayout.NORTH);
         panel.add(requirementData.getDisplayPanel(),BorderLayout.CENTER);
         tabbedPane.add(panel, AppConfig.translator.getTerm("element.Requirements"));
      }
      
      if (testData != null) {         
         // The test panel is used only through the SpecRequirementView type from here on for its
         // node count, while its display panel is still taken from testData directly.
         SpecRequirementView testView = testData;

         StringBuffer description = new StringBuffer();
         description.append("<html><head>"
                            + "   <style TYPE=\"text/css\">\n"
                            + "      BODY {background: #edf0f5; color: black; font-size: 11pt; font-family: \"Century Gothic\", Helvetica, Arial, sans-serif;}\n"
                            + "      .highlight_green {font-weight:bold; font-size:18pt; color:#449A42}\n"
                            + "      .highlight_red {font-weight:bold; font-size:16pt; color:#da0000}\n"
                            + "   </style></head>\n");
         
         description.append("<span class=\"highlight_green\">&nbsp;</span>");
         // This first sentence is always added to the tests tab and carries the specification's
         // coverage level as its count argument.
         description.append(AppConfig.translator.getTerm("label.This_object_automatically_set_as_covered", "element.This_specification", "element.some_tests", ""+specificationNode.getLevel())+"<br/>");
         
         // With zero tests no "covered by" sentence is written; the level checks below decide
         // whether anything else is said.
         if (testView.getNodeCount() > 1) {
            description.append("<span class=\"highlight_green\">&nbsp;</span>");
            description.append(AppConfig.translator.getTerm("label.This_object_is_covered_by", "element.This_specification", "element.tests", ""+testView.getNodeCount())+"<br/>");
         } else if (testView.getNodeCount() == 1) {
            description.append("<span class=\"highlight_green\">&nbsp;</span>");
            description.append(AppConfig.translator.getTerm("label.This_object_is_covered_by", "element.This_specification", "element.test", ""+testView.getNodeCount())+"<br/>");
         }
         
         // A remaining-tests estimate is shown only for a level strictly between 0 and 100 with at
         // least one test; level 0 gets the "needs to be covered" sentence instead, and a level of
         // 100 or more, or a positive level with no tests, adds nothing.
         if ( (specificationNode.getLevel() < 100) && (specificationNode.getLevel() > 0) && (testView.getNodeCount() > 0) ) {
            description.append("<span class=\"highlight_green\">&nbsp;</span>");
            // Estimates how many more tests would bring the level to 100, assuming each existing
            // test contributes level / count percent: floor((100 - level) * count / level), at
            // least 1. Example: level 40 with 6 tests gives floor(60 * 6 / 40) = 9; level 99 with
            // 1 test gives floor(1 / 99) = 0, raised to 1.
            int neededTestCount = Math.max( (int) Math.floor( (double)((100-specificationNode.getLevel()) * testView.getNodeCount()) / specificationNode.getLevel() ), 1);
            // Plural wording for an estimate above one, singular for exactly one; the Math.max
            // above keeps the value from being zero.
            if (neededTestCount > 1) {
               description.append(AppConfig.translator.getTerm("label.This_object_needs_more_coverage", "element.this_specification", "element.tests", ""+neededTestCount));
            } else if (neededTestCount == 1) {
               description.append(AppConfig.translator.getTerm("label.This_object_needs_more_coverage", "element.this_specification", "element.test", ""+neededTestCount));
            }
         } else if (specificationNode.getLevel() == 0) {
            description.append("<span class=\"highlight_green\">&nbsp;</span>");
            description.append(AppConfig.translator.getTerm("label.This_object_needs_to_be_covered", "element.this_specification", "element.some_tests"));
         }
         description.append("</body></html>");      

         JLabel label = new JLabel(description.toString());
         label.setFont(IConstantsStyle.FONT_SMALL_PLAIN);
         
         JPanel topPanel = new JPanel(new BorderLayout());
         topPanel.setBorder(BorderFactory.createEmptyBorder(2,8,8,4));
         topPanel.add(label, BorderLayout.CENTER);
         
         JPanel panel = new JPanel(new BorderLayout());
         panel.add(topPanel, BorderLayout.NORTH);
         panel.add(testData.getDisplayPanel(),BorderLayout.CENTER);
         tabbedPane.add(panel, AppConfig.translator.getTerm("element.Tests"));
      }

      // Builds the panel field inherited from the superclass, which holds the whole tab set.
      panel = new JPanel(new BorderLayout());
      panel.setBorder(AppConfig.innerBorder);
      panel.add(tabbedPane, BorderLayout.CENTER);
      // The listener is attached only after all tabs are added, so the automatic selection of the
      // first added tab does not overwrite the stored index with 0.
      tabbedPane.addChangeListener(this);

      // Restores the tab last chosen in any coverage panel; as tabs are numbered by position, the
      // same index can point at a different tab when some panels were null. An index beyond the
      // tabs present throws, is swallowed, and leaves the default selection in place.
      try {
         tabbedPane.setSelectedIndex(AppConfig.selectedCoverageTab);
      } catch (Exception e) { }
   }


   /// Public methods //////////////////////////////////////////////////////////////////////

   @Override
   public void stateChanged(ChangeEvent e) {
      // Records the new selection in the shared static field so the next CoverageDetailsPanel
      // opens on the same tab position.
      JTabbedPane tabbedPane = (JTabbedPane) e.getSource();
      AppConfig.selectedCoverageTab = tabbedPane.getSelectedIndex();
   }
   

}
