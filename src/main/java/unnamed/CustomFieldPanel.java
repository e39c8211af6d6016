/*
 * Shows a toolbar above a CoveragePresentationPanel built from the given XML and DTD nodes, and
 * forwards refresh to that detail panel. The toolbar mask always has bits in slots 6 and 11. For
 * panel types 2, 4, 5, 7 and 9, one more bit in slot 8 is added when that type's right is granted
 * (333, 453, 553, 654 and 862 in that order).
 */
package unnamed;

import com.zenrano.xcommon.IConstants;
import com.zenrano.xcommon.IConstantsResults;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import org.w3c.dom.Node;

/**
 * Class CustomFieldPanel.
 */
public class CustomFieldPanel extends
  AbstractDispPanel implements
  PanelActions,
  IConstants,
  IConstantsResults {

 private final NodeData nodeData;
 private final ToolbarPanel fieldPanel;
 CoveragePresentationPanel detailPanel;
 private final short panelType;


 public CustomFieldPanel (BasePanel2 owner, Node xmlRoot, Node dtdRoot,
   short panelType) {

  super(owner);
  this.panelType = panelType;
  CTraceUtils.trace((short) 3, true,
    "[disp cust flds]  ", "disp panel list constructed");
  long buttons[] = new long[17];
  // The owner's current node must exist and hold a NodeData, or the constructor fails on the cast
  // or on null.
  nodeData = (NodeData) (owner.getCurrentNode().getUserObject());
  buttons[6] += 4194304L;
  buttons[11] += 16L;
  // the extra button is only added when the matching right is granted
  switch (panelType) {
     case 2 :
      if (AppConfig.hasRight(333)) {
       buttons[8] += 16777216L;
      }
      break;
     case 4 :
      if (AppConfig.hasRight(453)) {
       buttons[8] += 16777216L;
      }
      break;
     case 5 :
      if (AppConfig.hasRight(553)) {
       buttons[8] += 16777216L;
      }
      break;
     case 7 :
      if (AppConfig.hasRight(654)) {
       buttons[8] += 16777216L;
      }
      break;
     case 9 :
      if (AppConfig.hasRight(862)) {
       buttons[8] += 16777216L;
      }
      break;
     default :
      break;
  }

  // The panel type goes to the toolbar as well as the mask.
  fieldPanel = new ToolbarPanel(this, buttons, panelType);
  detailPanel = new CoveragePresentationPanel(owner, null,
    xmlRoot, dtdRoot, null, (short) 1, (short) -1,
    (short) 6);
  displayPanel = new JPanel(new BorderLayout());
  displayPanel.setBorder(AppConfig.panelBorder);
  displayPanel.add(fieldPanel.getPanel(), BorderLayout.NORTH);
  displayPanel.add(detailPanel.getPanel(), BorderLayout.CENTER);
 }


 public CoveragePresentationPanel getDetailPanel () {

  return (detailPanel);
 }


 @Override
 public void refresh () {

  // The null check keeps refresh from failing if detailPanel was replaced with null through its
  // package-visible field.
  if (detailPanel != null) {
   detailPanel.refresh();
  }
 }
}
