/*
 * Lists the items of a folder, with a ReportChooser header on top and a SutDetailPanel built from
 * a database query in the center. The tree node's user object must be a SutNodeData, and its id
 * together with the given typeId is passed to the query.
 */
package unnamed;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import org.w3c.dom.Node;

public class FolderListPanel extends BasePanel2 {

   private final SutNodeData   folder;
   private SutDetailPanel listPanel;
   private final int           typeId;

   public FolderListPanel(FilteredTreeNode treeNode, int typeId) {

      super(treeNode);

      this.typeId = typeId;

      mainPanel   = new JPanel();
      mainPanel.setLayout(new BorderLayout());
      mainPanel.setBorder(BorderFactory.createEmptyBorder(4,4,4,4));

      folder  = (SutNodeData)treeNode.getUserObject();
      header  = new ReportChooser(folder);

      listPanel = loadList();

      mainPanel.add(header.getPanel(),  BorderLayout.NORTH);
      mainPanel.add(listPanel.getPanel(), BorderLayout.CENTER);

   }

   /**
    * Reads folder and typeId, so the constructor assigns both before calling this; the new panel
    * is also stored in listPanel.
    */
   private SutDetailPanel loadList() {

      Node result = Database.getUserDao().queryNode("" + folder.getId(), "" + typeId);
      listPanel = new SutDetailPanel(this, null, result, false);
      return listPanel;

   }

 }
