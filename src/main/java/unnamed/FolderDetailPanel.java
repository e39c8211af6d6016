package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.awt.BorderLayout;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.w3c.dom.Node;

/**
 * Details form for a folder in one of ten tree types. Submit renames the folder after checking
 * that no sibling folder already uses the name.
 */
public class FolderDetailPanel extends AbstractDispPanel implements PanelActions {

  private final FormPanel form;
  private final short type;

  public FolderDetailPanel(BasePanel2 p2, String xpath, Node node, short type) {
    super(p2);
    this.type = type;
    CTraceUtils.trace((short) 3, true, "[disp fold det ]  ", "disp panel list constructed");
    ControlBar buttonBar = new ControlBar(0L + 1L + 2L, this);
    form = new FormPanel(p2, xpath, node);
    panel = new JPanel(new BorderLayout());
    panel.setBorder(AppConfig.panelBorder);
    panel.add(form.getFormPanel(), BorderLayout.CENTER);
    // The button bar, and with it the only way to submit, is shown only when the user holds the
    // right paired with this tree type. A type outside 1 to 10 never gets buttons, so its form
    // stays read-only, as do the requirement folders read from the external requirement database.
    if ((type == 1 && AppConfig.hasRight(201)) ||
      (type == 2 && AppConfig.hasRight(301)) ||
      (type == 3 && AppConfig.hasRight(1001)) ||
      (type == 10 && AppConfig.hasRight(1201)) ||
      (type == 4 && AppConfig.hasRight(401) && AppConfig.requirementType != 6) ||
      (type == 5 && AppConfig.hasRight(501)) ||
      (type == 6 && AppConfig.hasRight(1101)) ||
      (type == 7 && AppConfig.hasRight(601)) ||
      (type == 8 && AppConfig.hasRight(701)) ||
      (type == 9 && AppConfig.hasRight(801))) {
      panel.add(buttonBar.getButtonPanel(), BorderLayout.SOUTH);
    }
  }

  @Override
  public void cancel() {
    CTraceUtils.trace((short) 3, true, "[disp fold det ]  ", "cancel pressed");
  }

  @Override
  public void submit() {
    CTraceUtils.trace((short) 3, true, "[disp fold det ]  ", "submit pressed");

    // Fields are read by position: 0 is the folder id, 1 the name, 2 the description. This order
    // must match the form's layout.
    String nodeId = form.getFieldValue(0);
    String name = form.getFieldValue(1);
    String desc = form.getFieldValue(2);
    // The sibling check needs the selected folder's parent, so the selected node must have one. A
    // node with no parent would make this line throw.
    FilteredTreeNode selectedFolder = getPanel2().getNode();
    NodeData data = (NodeData) ((FilteredTreeNode) (selectedFolder.getParent())).getUserObject();

    // Stays -1 if no update runs (no company or category found, or an unknown type). That falls
    // through to the SQL error dialog below.
    int res = -1;

    switch (type) {

      case 1: {
        // -1 means the folder could not be placed under a company. In that case nothing is checked
        // or updated.
        int companyId = AppConfig.mainPanel.getType1Tree().getTreeView().getCompanyId(selectedFolder);
        if (companyId != -1) {
          int childrenWithSameNameCount;
          // When the parent is the company node itself, top-level folders carry the standard
          // parent value 1, so the count is also filtered by company_id. Deeper folders are
          // compared with siblings sharing the parent's id. For example, renaming folder 42 under
          // folder 17 counts rows with folder_id_2 = "17" and folder_id other than "42".
          if (companyId == data.getId() && data.getType() == 13) {
            childrenWithSameNameCount =
              DaoRegistry.getUserDao().countDuplicatesWithFilter(
                "table_folder", "folder_name", name, // same name
                "folder_id_2", "1", // with a standard folder identifier
                "company_id", "" + companyId, // located in the company
                "folder_id", nodeId); // different from the folder being modified
          } else {
            childrenWithSameNameCount =
              DaoRegistry.getUserDao().countDuplicates(
                "table_folder", "folder_name", name, // same name
                "folder_id_2", "" + data.getId(), // with a same parent id (same type)
                "folder_id", nodeId); // different from the folder being modified
          }
          // Any match aborts before the update, so nothing is saved.
          if (childrenWithSameNameCount > 0) {
            showDuplicateNameError(name);
            return;
          }
          res = DaoRegistry.getProfileDao().updateFolder(nodeId, name, desc);
        }
        break;
      }

      // Same rule as type 1, with standard parent value 2 for top-level folders.
      case 2: {
        int companyId = AppConfig.mainPanel.getType2Tree().getTreeView().getCompanyId(selectedFolder);
        if (companyId != -1) {
          int childrenWithSameNameCount;
          if (companyId == data.getId() && data.getType() == 13) {
            childrenWithSameNameCount =
              DaoRegistry.getUserDao().countDuplicatesWithFilter(
                "table_folder", "folder_name", name, // same name
                "folder_id_2", "2", // with a standard folder identifier
                "company_id", "" + companyId, // located in the company
                "folder_id", nodeId); // different from the folder being modified
          } else {
            childrenWithSameNameCount =
              DaoRegistry.getUserDao().countDuplicates(
                "table_folder", "folder_name", name, // same name
                "folder_id_2", "" + data.getId(), // with a same parent id (same type)
                "folder_id", nodeId); // different from the folder being modified
          }
          if (childrenWithSameNameCount > 0) {
            showDuplicateNameError(name);
            return;
          }
          res = DaoRegistry.getProfileDao().updateFolder(nodeId, name, desc);
        }
        break;
      }

      // A folder directly under a parent of type 1 is top-level and is matched on this tree's
      // fixed parent value ("8"). Types 4, 5, 6, 8, 9 and 10 follow the same pattern with their
      // own values.
      case 3: {
        int childrenWithSameNameCount;
        if (data.getType() == 1) {
          childrenWithSameNameCount = DaoRegistry.getUserDao().countDuplicates(
            "table_folder", "folder_name", name, // same name
            "folder_id_2", "8", // with a specific value
            "folder_id", nodeId); // different from the folder being modified
        } else {
          childrenWithSameNameCount = DaoRegistry.getUserDao().countDuplicates(
            "table_folder", "folder_name", name, // same name
            "folder_id_2", "" + data.getId(), // with a same parent id (same type)
            "folder_id", nodeId); // different from the folder being modified
        }
        if (childrenWithSameNameCount > 0) {
          showDuplicateNameError(name);
          return;
        }
        res = DaoRegistry.getProfileDao().updateFolder(nodeId, name, desc);
        break;
      }

      case 4: {
        int childrenWithSameNameCount;
        if (data.getType() == 1) {
          childrenWithSameNameCount = DaoRegistry.getUserDao().countDuplicates(
            "table_folder", "folder_name", name, // same name
            "folder_id_2", "3", // with a specific value
            "folder_id", nodeId); // different from the folder being modified
        } else {
          childrenWithSameNameCount = DaoRegistry.getUserDao().countDuplicates(
            "table_folder", "folder_name", name, // same name
            "folder_id_2", "" + data.getId(), // with a same parent id (same type)
            "folder_id", nodeId); // different from the folder being modified
        }
        if (childrenWithSameNameCount > 0) {
          showDuplicateNameError(name);
          return;
        }
        res = DaoRegistry.getProfileDao().updateFolder(nodeId, name, desc);
        break;
      }

      case 5: {
        int childrenWithSameNameCount;
        if (data.getType() == 1) {
          childrenWithSameNameCount = DaoRegistry.getUserDao().countDuplicates(
            "table_folder", "folder_name", name, // same name
            "folder_id_2", "4", // with a specific value
            "folder_id", nodeId); // different from the folder being modified
        } else {
          childrenWithSameNameCount = DaoRegistry.getUserDao().countDuplicates(
            "table_folder", "folder_name", name, // same name
            "folder_id_2", "" + data.getId(), // with a same parent id (same type)
            "folder_id", nodeId); // different from the folder being modified
        }
        if (childrenWithSameNameCount > 0) {
          showDuplicateNameError(name);
          return;
        }
        res = DaoRegistry.getProfileDao().updateFolder(nodeId, name, desc);
        break;
      }

      case 6: {
        int childrenWithSameNameCount;
        if (data.getType() == 1) {
          childrenWithSameNameCount = DaoRegistry.getUserDao().countDuplicates(
            "table_folder", "folder_name", name, // same name
            "folder_id_2", "9", // with a specific value
            "folder_id", nodeId); // different from the folder being modified
        } else {
          childrenWithSameNameCount = DaoRegistry.getUserDao().countDuplicates(
            "table_folder", "folder_name", name, // same name
            "folder_id_2", "" + data.getId(), // with a same parent id (same type)
            "folder_id", nodeId); // different from the folder being modified
        }
        if (childrenWithSameNameCount > 0) {
          showDuplicateNameError(name);
          return;
        }
        res = DaoRegistry.getProfileDao().updateFolder(nodeId, name, desc);
        break;
      }

      // Like types 1 and 2, but scoped by category instead of company. The category node has type
      // 2 and the standard parent value is 5.
      case 7: {
        int categoryId = AppConfig.mainPanel.getType7Tree().getTreeView().getCategoryId(selectedFolder);
        if (categoryId != -1) {
          int childrenWithSameNameCount;
          if (categoryId == data.getId() && data.getType() == 2) {
            childrenWithSameNameCount =
              DaoRegistry.getUserDao().countDuplicatesWithFilter(
                "table_folder", "folder_name", name, // same name
                "folder_id_2", "5", // with a standard folder identifier
                "category_id", "" + categoryId, // located in the category
                "folder_id", nodeId); // different from the folder being modified
          } else {
            childrenWithSameNameCount =
              DaoRegistry.getUserDao().countDuplicates(
                "table_folder", "folder_name", name, // same name
                "folder_id_2", "" + data.getId(), // with a same parent id (same type)
                "folder_id", nodeId); // different from the folder being modified
          }
          if (childrenWithSameNameCount > 0) {
            showDuplicateNameError(name);
            return;
          }
          res = DaoRegistry.getProfileDao().updateFolder(nodeId, name, desc);
        }
        break;
      }

      case 8: {
        int childrenWithSameNameCount;
        if (data.getType() == 1) {
          childrenWithSameNameCount = DaoRegistry.getUserDao().countDuplicates(
            "table_folder", "folder_name", name, // same name
            "folder_id_2", "6", // with a specific value
            "folder_id", nodeId); // different from the folder being modified
        } else {
          childrenWithSameNameCount = DaoRegistry.getUserDao().countDuplicates(
            "table_folder", "folder_name", name, // same name
            "folder_id_2", "" + data.getId(), // with a same parent id (same type)
            "folder_id", nodeId); // different from the folder being modified
        }
        if (childrenWithSameNameCount > 0) {
          showDuplicateNameError(name);
          return;
        }
        res = DaoRegistry.getProfileDao().updateFolder(nodeId, name, desc);
        break;
      }

      case 9: {
        int childrenWithSameNameCount;
        if (data.getType() == 1) {
          childrenWithSameNameCount = DaoRegistry.getUserDao().countDuplicates(
            "table_folder", "folder_name", name, // same name
            "folder_id_2", "7", // with a specific value
            "folder_id", nodeId); // different from the folder being modified
        } else {
          childrenWithSameNameCount = DaoRegistry.getUserDao().countDuplicates(
            "table_folder", "folder_name", name, // same name
            "folder_id_2", "" + data.getId(), // with a same parent id (same type)
            "folder_id", nodeId); // different from the folder being modified
        }
        if (childrenWithSameNameCount > 0) {
          showDuplicateNameError(name);
          return;
        }
        res = DaoRegistry.getProfileDao().updateFolder(nodeId, name, desc);
        break;
      }

      case 10: {
        int childrenWithSameNameCount;
        if (data.getType() == 1) {
          childrenWithSameNameCount = DaoRegistry.getUserDao().countDuplicates(
            "table_folder", "folder_name", name, // same name
            "folder_id_2", "11", // with a specific value
            "folder_id", nodeId); // different from the folder being modified
        } else {
          childrenWithSameNameCount = DaoRegistry.getUserDao().countDuplicates(
            "table_folder", "folder_name", name, // same name
            "folder_id_2", "" + data.getId(), // with a same parent id (same type)
            "folder_id", nodeId); // different from the folder being modified
        }
        if (childrenWithSameNameCount > 0) {
          showDuplicateNameError(name);
          return;
        }
        res = DaoRegistry.getProfileDao().updateFolder(nodeId, name, desc);
        break;
      }

      // An unknown type updates nothing, so res stays -1.
      default:
        CTraceUtils.trace((short) 1, true, "[panel crt fold]  ", "tree type unknown !");
        break;
    }

    // Only the tree of the edited type is refreshed so the new name appears. Type 8 maps to the
    // campaign tree.
    if (res >= 0) {
      switch (type) {
        case 1:
          AppConfig.mainPanel.refreshType1Tree();
          break;
        case 2:
          AppConfig.mainPanel.refreshType2Tree();
          break;
        case 3:
          AppConfig.mainPanel.refreshType3Tree();
          break;
        case 4:
          AppConfig.mainPanel.refreshType4Tree();
          break;
        case 5:
          AppConfig.mainPanel.refreshType5Tree();
          break;
        case 6:
          AppConfig.mainPanel.refreshType6Tree();
          break;
        case 7:
          AppConfig.mainPanel.refreshType7Tree();
          break;
        case 8:
          AppConfig.mainPanel.refreshCampaignTree();
          break;
        case 9:
          AppConfig.mainPanel.refreshType9Tree();
          break;
        case 10:
          AppConfig.mainPanel.refreshType10Tree();
          break;
        default:
          CTraceUtils.trace((short) 1, true, "[disp fold det ]  ", "tree type unknown !");
          break;
      }
    } else {
      CUtils.showErrorMessage(this.panel, AppConfig.terms.getTerm("error.title.Sql_error"), AppConfig.terms.getTerm("error.content.Sql_error"), AppConfig.terms.getTerm("error.resolution.Check_sql_access"), JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * Shown when a sibling already has the name. The folder is left unchanged.
   */
  private void showDuplicateNameError(String name) {
    CUtils.showErrorMessage(this.panel, AppConfig.terms.getTerm("error.title.Invalid_name"), AppConfig.terms.getTerm("error.content.Item_already_exists"), AppConfig.terms.getTerm("error.resolution.Set_name_not_already_in_use"), JOptionPane.ERROR_MESSAGE);
  }


  public FormPanel getForm() {
    return form;
  }

  @Override
  public void refresh() {
    if (form != null)
      form.reload();
  }

}
