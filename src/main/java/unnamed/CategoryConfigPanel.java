/*
 * Shows each "form" element under a DTD node as a FormPanel in its own tab, and serializes the
 * form values to XML. The constructor adds forms and tabs in the same order, so a tab index is
 * also an index into the forms vector; toXml, getSelectedXml and removeSelectedTab rely on this.
 * The last form marked iterative="true" supplies the name that addIterativeForm uses for added
 * tabs and that removeSelectedTab uses to decide which tabs may go. A toolbar and a read-only
 * identifier field sit above the tabs when their conditions hold.
 */
package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.IConstantsStyle;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Panel showing the configuration forms of a category, one tab per form.
 */
public class CategoryConfigPanel extends AbstractDispPanel implements PanelActions {

 /**
  * Shown read-only in the header when positive and returned by getIdentifier.
  */
 private final int identifier;
 private final JTabbedPane tabs;
 private ToolbarPanel groupPanel = null;
 private final Vector forms;
 private Node iterativeNode = null;
 private String iterativeName = "";


 public CategoryConfigPanel (BasePanel2 owner, int id,
   Node dtdRoot, boolean isDefectPanel) {

  super(owner);
  identifier = id;
  CTraceUtils.trace((short) 3, true,
    "[disp cat conf ]  ", "disp panel list constructed");
  tabs = new JTabbedPane();
  tabs.setBorder(AppConfig.panelBorder);
  boolean isIterative = false;
  iterativeName = "";
  NodeList formList =
    CXmlDocumentFactory.getNodeObjListFromXPath(dtdRoot, "form");
  forms = new Vector();
  for (int i = 0; i < formList.getLength(); i++) {
   Node item = formList.item(i);
   // Every form needs a name attribute; without it getNamedItem returns null and the constructor
   // fails.
   String formName = item.getAttributes().getNamedItem(
     "name").getNodeValue();
   Node iterativeAtt = item.getAttributes()
     .getNamedItem("iterative");
   // The value is compared case-insensitively, so "TRUE" also counts; a missing attribute leaves
   // the form non-iterative, and a later iterative form overwrites the name and node kept here.
   if (iterativeAtt != null
     && iterativeAtt.getNodeValue().equalsIgnoreCase("true")) {
    isIterative = true;
    iterativeName = formName;
    iterativeNode = item;

   }
   forms.add(new FormPanel(owner, null, item,
     formName));
   // forms.get(i) is the form just added, because each loop pass adds exactly one entry to forms.
   tabs
     .addTab(formName, null, ((FormPanel) forms.get(i)).getPanel(),
       AppConfig.terms.getTerm("tooltip.item._set",
         "label.the_group_configuration"));
  }

  // The toolbar exists only when an iterative form was found and isDefectPanel is set; its 17-slot
  // mask has bits only in slots 7, 8 and 10.
  if (isIterative && isDefectPanel) {
   long buttons[] = new long[17];
   buttons[7] += 8L;
   buttons[8] += 4194304L;
   buttons[10] += 256L;
   groupPanel = new ToolbarPanel(this, buttons);
  }

  JPanel midPanel = new JPanel(new BorderLayout());
  midPanel.setBorder(BorderFactory.createEmptyBorder(6, 8, 4, 0));
  // The identifier row appears only for an id above 0; for 0 or below the header holds at most the
  // toolbar.
  if (id > 0) {
   JLabel idLabel = new JLabel(AppConfig.terms
     .getTerm("label.Identifier"));
   JTextField idField = new JTextField("" + id);
   idField.setForeground(IConstantsStyle.COLOR_USER_INPUT_READWRITE_FG);
   idField.setMargin(new Insets(2, 2, 2, 2));
   idField.setColumns(10);
   idField.setCaretPosition(0);
   idField.setEnabled(false);
   idField.setEditable(false);
   idField.setBackground(IConstantsStyle.COLOR_FORM_READONLY_BG);
   JPanel wrapperIdPanel = new JPanel();
   wrapperIdPanel.setLayout(new BoxLayout(
     wrapperIdPanel, BoxLayout.LINE_AXIS));
   wrapperIdPanel.add(idLabel);
   wrapperIdPanel.add(Box.createHorizontalStrut(6));
   wrapperIdPanel.add(idField);
   midPanel.add(wrapperIdPanel, BorderLayout.WEST);
  }
  // This is the same condition that created groupPanel, so it is non-null here.
  if (isIterative && isDefectPanel) {
   midPanel.add(groupPanel.getPanel(), BorderLayout.CENTER);
  }
  displayPanel = new JPanel(new BorderLayout());
  displayPanel.setBorder(AppConfig.panelBorder);
  displayPanel.add(midPanel, BorderLayout.NORTH);
  displayPanel.add(tabs, BorderLayout.CENTER);
 }


 /**
  * toXml.
  *
  * @return the XML of all forms
  */
 public String toXml () {

  // Each form's updateValues runs before formToXml so the XML reflects current field contents;
  // output is header, one block per form in tab order, then footer.
  StringBuffer buffer = new StringBuffer();
  buffer.append(FilterNodeFactory.xmlHeader());
  for (int i = 0; i < forms.size(); i++) {
   ((FormPanel) forms.get(i)).updateValues();
   buffer.append(FilterNodeFactory
     .formToXml((FormPanel) forms.get(i)));
  }
  buffer.append(FilterNodeFactory.xmlFooter());
  return (buffer.toString());
 }


 /**
  * getSelectedXml.
  *
  * @return The selectedXml value
  */
 public String getSelectedXml () {

  StringBuffer buffer = new StringBuffer();
  // With no tabs the index is -1 and forms.get throws.
  int selectedIndex = tabs.getSelectedIndex();
  buffer.append(FilterNodeFactory.xmlHeader());
  ((FormPanel) forms.get(selectedIndex)).updateValues();
  buffer
    .append(FilterNodeFactory
      .formToXml((FormPanel) forms.get(selectedIndex)));
  buffer.append(FilterNodeFactory.xmlFooter());
  return (buffer.toString());
 }


 public void addIterativeForm (Node itrNode) {

  FormPanel form =
    new FormPanel(context, null, itrNode, iterativeName);
  forms.add(form);
  // The added tab takes the iterative form's name as its title, which removeSelectedTab later
  // matches.
  tabs.addTab(iterativeName, null, form.getPanel(),
    AppConfig.terms.getTerm("tooltip.item._set",
      "label.the_group_configuration"));
 }


 public void removeSelectedTab () {

  int i = tabs.getSelectedIndex();
  // Tabs are matched by title, so any tab with the iterative name can be removed, including the
  // first one; removing the same index from forms keeps both lists aligned.
  if ((tabs.getTitleAt(i)).equals(iterativeName)) {
   tabs.remove(i);
   forms.remove(i);
  } else {
   System.out.println(" NOT AN ITERACTIVE TAB");
  }

 }

 public Node getIterativeNode () {

  return iterativeNode;
 }

 public int getIdentifier () {

  return identifier;
 }
}
