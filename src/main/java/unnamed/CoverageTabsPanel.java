/*
 * Builds a tabbed view of how the node behind the parent SutNode is covered by requirements,
 * specifications and tests, with one tab for each non-null panel passed in, in that order. Each
 * tab puts an HTML note above the panel's own component. The note gives the node's coverage value
 * and how many items cover it. When coverage is partial or zero, it also says how many more items
 * would be needed, using singular or plural labels from AppConfig.terms. The chosen tab index
 * lives in the static AppConfig.selectedTabIndex: stateChanged writes it on every tab switch and
 * the constructor restores it, so the next panel built opens on the same tab.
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

public class CoverageTabsPanel
   extends AbstractDispPanel
   implements PanelActions, ChangeListener {

   // constructor
   public CoverageTabsPanel(BasePanel2 iParent,
                            String iTitle,
                            SutRequestPanel iRequirementPanel,
                            SpecificationData iSpecificationPanel,
                            SutTestDisplayPanel iTestPanel) {
      super(iParent);
      CTraceUtils.trace((short) 3, true, "[disp cvg sut  ]  ", "disp panel list constructed");

      // iParent must be a SutNode whose tree node carries a SutNodeData user object; any other
      // parent fails here with a ClassCastException before any tab is built.
      SutNodeData sutNodeData = (SutNodeData) ((SutNode) iParent).getTreeNode().getUserObject();
      JLabel txt;

      // Define the tabs
      JTabbedPane dataPanel = new JTabbedPane();
      dataPanel.setBorder(AppConfig.tabBorder);

      // requirements tab
      if (iRequirementPanel != null) {
         // add the info header on top of the tab
         StringBuffer note = new StringBuffer();
         // The same style header is written out separately for each of the three notes, so a style
         // change has to be made in all three.
         note.append("<html><head>" +
                     "   <style TYPE=\"text/css\">\n" +
                     "      BODY {background: #edf0f5; color: black; font-size: 11pt; font-family: \"Century Gothic\", Helvetica, Arial, sans-serif;}\n" +
                     "      .highlight_green {font-weight:bold; font-size:18pt; color:#449A42}\n" +
                     "      .highlight_red {font-weight:bold; font-size:16pt; color:#da0000}\n" +
                     "   </style></head>\n");
         note.append("<span class=\"highlight_green\">&nbsp;</span>");
         // Every requirement note opens with this line, whatever the item count; the coverage
         // value is turned into text by string concatenation before it is passed as a label
         // argument.
         note.append(AppConfig.terms.getTerm("label.This_object_manually_set_as_covered",
                                             "element.This_sut",
                                             "element.some_requirements",
                                             "" + sutNodeData.getRequirementCoverage()) + "<br/>");
         // The item count picks the label: more than one uses "element.requirements", exactly one
         // uses "element.requirement", and zero adds no line at all.
         if (iRequirementPanel.getItemCount() > 1) {
            note.append("<span class=\"highlight_green\">&nbsp;</span>");
            note.append(AppConfig.terms.getTerm("label.This_object_is_covered_by",
                                                "element.This_sut",
                                                "element.requirements",
                                                "" + iRequirementPanel.getItemCount()) + "<br/>");
         } else if (iRequirementPanel.getItemCount() == 1) {
            note.append("<span class=\"highlight_green\">&nbsp;</span>");
            note.append(AppConfig.terms.getTerm("label.This_object_is_covered_by",
                                                "element.This_sut",
                                                "element.requirement",
                                                "" + iRequirementPanel.getItemCount()) + "<br/>");
         }
         // The needed-count line appears only for coverage strictly between 0 and 100 with at
         // least one covering item, which also keeps the divisor below above zero. Coverage of
         // exactly 0 gets the "needs to be covered" line instead, and 100 or more gets neither.
         if ((sutNodeData.getRequirementCoverage() < 100) && (sutNodeData.getRequirementCoverage() > 0) && (iRequirementPanel.getItemCount() > 0)) {
            note.append("<span class=\"highlight_green\">&nbsp;</span>");
            // Assumes every current item adds an equal share: floor((100 - coverage) * count /
            // coverage). With coverage 40 and 2 items, 60 * 2 / 40.0 = 3 more. With coverage 80
            // and 1 item, 20 / 80.0 = 0.25 floors to 0 and Math.max raises it to 1. The product is
            // computed in int before the double division.
            int neededCount = Math.max((int) Math.floor(((100 - sutNodeData.getRequirementCoverage()) * iRequirementPanel.getItemCount()) / ((double) sutNodeData.getRequirementCoverage())), 1);
            // neededCount is at least 1 after Math.max, so one of these two branches always runs.
            if (neededCount > 1) {
               note.append(AppConfig.terms.getTerm("label.This_object_needs_more_coverage",
                                                   "element.this_sut",
                                                   "element.requirements",
                                                   "" + neededCount));
            } else if (neededCount == 1) {
               note.append(AppConfig.terms.getTerm("label.This_object_needs_more_coverage",
                                                   "element.this_sut",
                                                   "element.requirement",
                                                   "" + neededCount));
            }
         } else if (sutNodeData.getRequirementCoverage() == 0) {
            note.append("<span class=\"highlight_green\">&nbsp;</span>");
            note.append(AppConfig.terms.getTerm("label.This_object_needs_to_be_covered",
                                                "element.this_sut",
                                                "element.some_requirements"));
         }
         note.append("</body></html>");
         // JLabel renders the text as HTML because the string starts with "<html>".
         txt = new JLabel(note.toString());
         txt.setFont(IConstantsStyle.FONT_SMALL_PLAIN);
         JPanel notePanel = new JPanel(new BorderLayout());
         // Empty border insets are top 2, left 8, bottom 8, right 4 pixels.
         notePanel.setBorder(BorderFactory.createEmptyBorder(2, 8, 8, 4));
         notePanel.add(txt, BorderLayout.CENTER);
         // add the requirement tab content
         JPanel requirementsSubPanels = new JPanel(new BorderLayout());
         requirementsSubPanels.add(notePanel, BorderLayout.NORTH);
         // The caller's panel takes the BorderLayout centre, so it gets the remaining space while
         // the note keeps its preferred height at the top.
         requirementsSubPanels.add(iRequirementPanel.getPanel(), BorderLayout.CENTER);
         //add the requirement tabs
         dataPanel.add(requirementsSubPanels,
                       AppConfig.terms.getTerm("element.Requirements"));
      }
      // specifications tab
      if (iSpecificationPanel != null) {
         // add the info on top of the tab
         StringBuffer note = new StringBuffer();
         note.append("<html><head>" +
                     "   <style TYPE=\"text/css\">\n" +
                     "      BODY {background: #edf0f5; color: black; font-size: 11pt; font-family: \"Century Gothic\", Helvetica, Arial, sans-serif;}\n" +
                     "      .highlight_green {font-weight:bold; font-size:18pt; color:#449A42}\n" +
                     "      .highlight_red {font-weight:bold; font-size:16pt; color:#da0000}\n" +
                     "   </style></head>\n");
         note.append("<span class=\"highlight_green\">&nbsp;</span>");
         // The specification note follows the same steps as the requirement note, but its first
         // line uses the automatically-set label and the node's specification coverage.
         note.append(AppConfig.terms.getTerm("label.This_object_automatically_set_as_covered",
                                             "element.This_sut",
                                             "element.some_specifications",
                                             "" + sutNodeData.getSpecificationCoverage()) + "<br/>");
         if (iSpecificationPanel.getItemCount() > 1) {
            note.append("<span class=\"highlight_green\">&nbsp;</span>");
            note.append(AppConfig.terms.getTerm("label.This_object_is_covered_by",
                                                "element.This_sut",
                                                "element.specifications",
                                                "" + iSpecificationPanel.getItemCount()) + "<br/>");
         } else if (iSpecificationPanel.getItemCount() == 1) {
            note.append("<span class=\"highlight_green\">&nbsp;</span>");
            note.append(AppConfig.terms.getTerm("label.This_object_is_covered_by",
                                                "element.This_sut",
                                                "element.specification",
                                                "" + iSpecificationPanel.getItemCount()) + "<br/>");
         }
         if ((sutNodeData.getSpecificationCoverage() < 100) && (sutNodeData.getSpecificationCoverage() > 0) && (iSpecificationPanel.getItemCount() > 0)) {
            note.append("<span class=\"highlight_green\">&nbsp;</span>");
            // For example, coverage 25 with 3 specifications gives 75 * 3 / 25.0 = 9 more.
            int neededCount = Math.max((int) Math.floor(((100 - sutNodeData.getSpecificationCoverage()) * iSpecificationPanel.getItemCount()) / ((double) sutNodeData.getSpecificationCoverage())), 1);
            if (neededCount > 1) {
               note.append(AppConfig.terms.getTerm("label.This_object_needs_more_coverage",
                                                   "element.this_sut",
                                                   "element.specifications",
                                                   "" + neededCount));
            } else if (neededCount == 1) {
               note.append(AppConfig.terms.getTerm("label.This_object_needs_more_coverage",
                                                   "element.this_sut",
                                                   "element.specification",
                                                   "" + neededCount));
            }
         } else if (sutNodeData.getSpecificationCoverage() == 0) {
            note.append("<span class=\"highlight_green\">&nbsp;</span>");
            note.append(AppConfig.terms.getTerm("label.This_object_needs_to_be_covered",
                                                "element.this_sut",
                                                "element.some_specifications"));
         }
         note.append("</body></html>");
         txt = new JLabel(note.toString());
         txt.setFont(IConstantsStyle.FONT_SMALL_PLAIN);
         JPanel notePanel = new JPanel(new BorderLayout());
         notePanel.setBorder(BorderFactory.createEmptyBorder(2, 8, 8, 4));
         notePanel.add(txt, BorderLayout.CENTER);
         // add the specifications tab content
         JPanel tabContent = new JPanel(new BorderLayout());
         tabContent.add(notePanel, BorderLayout.NORTH);
         tabContent.add(iSpecificationPanel.getPanel(), BorderLayout.CENTER);
         //add the specifications tab
         dataPanel.add(tabContent,
                       AppConfig.terms.getTerm("element.Specifications"));
      }
      // tests tab
      if (iTestPanel != null) {
         // add the info header on top of the tab
         short localCoverage;
         // With the specification-in-lifecycle flag on, the tests note reports the node's test
         // coverage. With it off, it falls back to the specification coverage, so the
         // specifications and tests notes can show the same value.
         if (AppConfig.featureFlags.isSpecificationInLifecycleEnabled()) {
            localCoverage = sutNodeData.getTestCoverage();
         } else {
            localCoverage = sutNodeData.getSpecificationCoverage();
         }

         StringBuffer note = new StringBuffer();
         note.append("<html><head>" +
                     "   <style TYPE=\"text/css\">\n" +
                     "      BODY {background: #edf0f5; color: black; font-size: 11pt; font-family: \"Century Gothic\", Helvetica, Arial, sans-serif;}\n" +
                     "      .highlight_green {font-weight:bold; font-size:18pt; color:#449A42}\n" +
                     "      .highlight_red {font-weight:bold; font-size:16pt; color:#da0000}\n" +
                     "   </style></head>\n");
         note.append("<span class=\"highlight_green\">&nbsp;</span>");
         note.append(AppConfig.terms.getTerm("label.This_object_automatically_set_as_covered",
                                             "element.This_sut",
                                             "element.some_tests",
                                             "" + localCoverage) + "<br/>");
         // Tests are counted with getNodeCount rather than getItemCount, and that same count
         // drives the singular or plural choice and the needed-count estimate.
         if (iTestPanel.getNodeCount() > 1) {
            note.append("<span class=\"highlight_green\">&nbsp;</span>");
            note.append(AppConfig.terms.getTerm("label.This_object_is_covered_by",
                                                "element.This_sut",
                                                "element.tests",
                                                "" + iTestPanel.getNodeCount()) + "<br/>");
         } else if (iTestPanel.getNodeCount() == 1) {
            note.append("<span class=\"highlight_green\">&nbsp;</span>");
            note.append(AppConfig.terms.getTerm("label.This_object_is_covered_by",
                                                "element.This_sut",
                                                "element.test",
                                                "" + iTestPanel.getNodeCount()) + "<br/>");
         }
         if (localCoverage < 100 && localCoverage > 0 && iTestPanel.getNodeCount() > 0) {
            note.append("<span class=\"highlight_green\">&nbsp;</span>");
            // For example, coverage 50 with 4 tests gives 50 * 4 / 50.0 = 4 more tests; the short
            // localCoverage is promoted to int in the subtraction.
            int neededCount = Math.max((int) Math.floor(((100 - localCoverage) * iTestPanel.getNodeCount()) / ((double) localCoverage)), 1);
            if (neededCount > 1) {
               note.append(AppConfig.terms.getTerm("label.This_object_needs_more_coverage",
                                                   "element.this_sut",
                                                   "element.tests",
                                                   "" + neededCount));
            } else if (neededCount == 1) {
               note.append(AppConfig.terms.getTerm("label.This_object_needs_more_coverage",
                                                   "element.this_sut",
                                                   "element.test",
                                                   "" + neededCount));
            }
         } else if (localCoverage == 0) {
            note.append("<span class=\"highlight_green\">&nbsp;</span>");
            note.append(AppConfig.terms.getTerm("label.This_object_needs_to_be_covered",
                                                "element.this_sut",
                                                "element.some_tests"));
         }
         note.append("</body></html>");
         txt = new JLabel(note.toString());
         txt.setFont(IConstantsStyle.FONT_SMALL_PLAIN);
         JPanel notePanel = new JPanel(new BorderLayout());
         notePanel.setBorder(BorderFactory.createEmptyBorder(2, 8, 8, 4));
         notePanel.add(txt, BorderLayout.CENTER);
         // add the tests tab content
         JPanel tabContent = new JPanel(new BorderLayout());
         tabContent.add(notePanel, BorderLayout.NORTH);
         tabContent.add(iTestPanel.getPanel(), BorderLayout.CENTER);
         //add the tests tabs
         dataPanel.add(tabContent,
                       AppConfig.terms.getTerm("element.Tests"));
      }

      // add the tab repository on the tab panel
      panel = new JPanel(new BorderLayout());
      panel.setBorder(AppConfig.tabBorder);
      panel.add(dataPanel, BorderLayout.CENTER);
      // The listener is registered only after every tab is added. Otherwise the automatic
      // selection of the first tab as it is added would overwrite the stored index before it is
      // restored.
      dataPanel.addChangeListener(this);
      try {
         // Restoring the index fires stateChanged, which writes the same value back. If the stored
         // index is out of range for this pane, for example when fewer tabs were built than last
         // time, JTabbedPane throws and the catch keeps the current selection.
         dataPanel.setSelectedIndex(AppConfig.selectedTabIndex);
      } catch (Exception ex) {
         // keep the default selected tab
      }
   }


   /* (non-Javadoc)
    * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
    */
   @Override
   public void stateChanged(ChangeEvent e) {
      // Stores the index in shared static state, so every panel built afterwards starts on this
      // tab; -1 is stored when the pane has no selection.
      AppConfig.selectedTabIndex = ((JTabbedPane) e.getSource()).getSelectedIndex();
   }


}
