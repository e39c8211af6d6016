package unnamed;

import com.zenrano.xcommon.IConstants;
import com.zenrano.xcommon.IConstantsStyle;
import com.zenrano.xcommon.utils.CCalendarUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.awt.Color;
import java.awt.Component;
import java.util.Calendar;

import javax.swing.JOptionPane;

import org.w3c.dom.Node;

/** Helper class containing code related to specification "Status" and "Priority" fields. */
public class SpecificationStatusHelper implements PanelActions, IConstants {

  /** Get the name of specification status - status code is given as a parameter. */
  public static String getStatusName(short statusCode) {
    // Only codes 10, 20 and 30 have a localized name. Any other code returns the literal "???"
    // instead of null, so callers can append the result without a null check.
    switch (statusCode) {
      case 10: return AppContext.terms.getTerm("specification.status.New");
      case 20: return AppContext.terms.getTerm("specification.status.Acknowledged");
      case 30: return AppContext.terms.getTerm("specification.status.Approved");
      default: return "???";
    }
  }

  /** Get the code of required specification status - status name is given as a parameter. */
  public static short getStatusCode(String name) {
    // in case of multiple name occurance - the first one wins ...
    if (name.equals(AppContext.terms.getTerm("specification.status.New"))) return 10;
    if (name.equals(AppContext.terms.getTerm("specification.status.Acknowledged"))) return 20;
    if (name.equals(AppContext.terms.getTerm("specification.status.Approved"))) return 30;
    // Reached only when the name matches none of the three terms, and -1 is outside the 10/20/30
    // range. A null name throws NullPointerException at the first equals call.
    return -1;
  }

  /** Get the color of specification status - status code is given as a parameter. */
  public static Color getStatusColor(short statusCode) {
    // Stays null for any code other than 10, 20 or 30. A caller that calls getRGB() on the result
    // needs a known code.
    Color clr = null;
    switch (statusCode) {
      case 10:
        clr = IConstantsStyle.COLOR_STATUS_NEW;
        break;
      case 20:
        clr = IConstantsStyle.COLOR_STATUS_ACKNOWLEDGED;
        break;
      case 30:
        clr = IConstantsStyle.COLOR_STATUS_APPROVED;
        break;
    }
    return clr;
  }

  /**
   * Produce textual representation (a string) of the status combo box items for a given source
   * status. Each item is encoded as "status_name:status_rgb:status_code:allowed", where allowed is
   * '1' when the transition from the given status is allowed and '0' otherwise; items are
   * separated by ';'.
   */
  public static String encodeStatusTransitions(short fromStatus) {
    // Suppose statusCodes holds 10, 20, 30 and fromStatus is 20. The items then end in ":10:x",
    // ":20:1" and ":30:y", where x depends on feature 531 and y on feature 532. The item for the
    // current status is always 1.
    StringBuffer buf = new StringBuffer();
    for (int i = 0; i < FormPanelHost.statusCodes.length; i++) {
      // dest
      short destStatus = FormPanelHost.statusCodes[i];
      buf.append(getStatusName(FormPanelHost.statusCodes[i]));
      buf.append(":");
      // Every entry of statusCodes must have a color, because getStatusColor returns null for
      // other codes and getRGB() would then throw.
      buf.append(getStatusColor(FormPanelHost.statusCodes[i]).getRGB());
      buf.append(":");
      buf.append(destStatus);
      buf.append(":");
      buf.append(isStatusTransitionAllowed(fromStatus, destStatus) ? "1" : "0");
      // The separator goes only between items, so the string never starts or ends with ';'. An
      // empty statusCodes array gives "".
      if (i < FormPanelHost.statusCodes.length - 1) buf.append(";");
    }
    return buf.toString();
  }

  /** Check if transition between given statuses is allowed according to current privileges. */
  private static boolean isStatusTransitionAllowed(short fromStatus, short toStatus) {
    if (toStatus == fromStatus) return true; // feature flags irrelevant
    if (AppContext.isFeatureEnabled(805)) {
    }
    // Each allowed move has its own feature: 10->20, 20->10 or 30, and 30->10 or 20. A direct move
    // from 10 to 30, or any move from an unknown source code, always falls through to false.
    switch (fromStatus) {
      case 10:
        if (toStatus == 20 && AppContext.isFeatureEnabled(530))
          return true;
        break;
      case 20:
        if (toStatus == 10 && AppContext.isFeatureEnabled(531)
            || toStatus == 30 && AppContext.isFeatureEnabled(532))
          return true;
        break;
      case 30:
        if (toStatus == 10 && AppContext.isFeatureEnabled(533)
            || toStatus == 20 && AppContext.isFeatureEnabled(534))
          return true;
        break;
    }
    return false;
  }

  /** Get the name of specification priority. Priority code is given as a param. */
  public static String getPriorityName(short priorityCode) {
    switch (priorityCode) {
      case 10: return AppContext.terms.getTerm("specification.priority.High");
      case 20: return AppContext.terms.getTerm("specification.priority.Normal");
      case 30: return AppContext.terms.getTerm("specification.priority.Low");
      default: return "???";
    }
  }

  /** Get the code (priority level) for the required specification priority. Priority name is given as a param. */
  public static short getPriorityCode(String name) {
    if (name.equals(AppContext.terms.getTerm("specification.priority.High"))) return 10;
    if (name.equals(AppContext.terms.getTerm("specification.priority.Normal"))) return 20;
    if (name.equals(AppContext.terms.getTerm("specification.priority.Low"))) return 30;
    // -1 means no priority term matched. A null name throws NullPointerException at the first
    // equals call.
    return -1;
  }

  /**
   * Rank runs opposite to the code, so a higher rank means a higher priority: 10 -> 3, 20 -> 2, 30
   * -> 1. Unknown codes get 0, below every known priority.
   */
  public static short getPriorityRank(short priorityCode){
    
    short prioRank;
    
      switch(priorityCode){
            case 10:
            prioRank = 3;
            break;
            case 20:
            prioRank = 2;
            break;
            case 30:
            prioRank = 1;
            break;
                  
            default:
            prioRank = 0;
            
      }
      return prioRank;

  } 

  /** Get the color for the required priority level. */
  public static Color getPriorityColor(short priorityCode) {
    // Null for any code other than 10, 20 or 30.
    Color clr = null;
    switch (priorityCode) {
      case 10:
        clr = IConstantsStyle.COLOR_PRIORITY_HIGH;
        break;
      case 20:
        clr = IConstantsStyle.COLOR_PRIORITY_NORMAL;
        break;
      case 30:
        clr = IConstantsStyle.COLOR_PRIORITY_LOW;
        break;
    }
    return clr;
  }

  /**
   * Produce textual representation of priority levels list, where name:rgb:code triples are
   * concatenated (separated by ';') in reverse order of the priority codes array.
   */
  public static String buildPriorityColorList() {
    StringBuffer buf = new StringBuffer();
    // iterate from the last code to the first
    for (int i = FormPanelHost.priorityCodes.length - 1; i >= 0; i--) {
      buf.append(ValueLabels.getPriorityName(FormPanelHost.priorityCodes[i]));
      buf.append(":");
      buf.append(ValueLabels.getPriorityColor(FormPanelHost.priorityCodes[i]).getRGB());
      buf.append(":");
      buf.append(FormPanelHost.priorityCodes[i]);
      // The separator is added only before lower indexes, so there is no trailing ';'. An empty
      // array gives "".
      if (i > 0) buf.append(";");
    }
    return buf.toString();
  }

  /** Toggle specification completion status. */
  public static void updateSpecificationPercentage(BasePanel2 basePanel, Component refComp,
      int specUid, boolean isChecked) {
    // get DB copy of spec basic properties
    Node specNode = Database.getUserDao().getSpecificationNode("" + specUid);
    // The stored name, description, input and pass criteria are read first because the update
    // rewrites them together with the status. They must go back unchanged.
    FormPanel fp = new FormPanel(basePanel, "", specNode);
    String savedStatus = fp.getField(6);
    String savedName = fp.getField(1);
    String savedDescription   = fp.getField(3);
    String savedInput = fp.getField(4);
    String savedPassCriteria = fp.getField(5);
    Calendar now = Calendar.getInstance();
    // Something is written only when the stored status differs from the target. Checking when the
    // status is not "0" does nothing, and unchecking when it is "0" does nothing. Repeated toggles
    // to the same state leave the database and history untouched.
    if (isChecked) {
      // save as completed
      if (savedStatus.equals("0")) {
        // get update count
        int updateCount = 1;
        try {
          // A non-numeric count keeps updateCount at 1, so the written count becomes 2. A stored count of 4
          // is written as 5.
          updateCount = Integer.parseInt(Database.getUserDao().getCountText("" + specUid));
        } catch (NumberFormatException nfe) {
          // just leave the default
        }
        // save with status 100 & increase update count
        int res = Database.getUserGroupDao().updateSpecificationStatus("" + specUid, savedName,
            savedDescription, savedPassCriteria, savedInput, "" + (updateCount + 1), "100");
        // A result of zero or less counts as failure. The error dialog is shown and no history
        // entry is added, so history only records updates that were written.
        if (res <= 0) {
          CUtils.showErrorMessage(refComp, AppContext.terms.getTerm("error.title.Sql_error"), AppContext.terms
              .getTerm("error.content.Sql_error"), AppContext.terms.getTerm("error.resolution.Check_sql_access"),
              JOptionPane.ERROR_MESSAGE);
          return;
        }
        // add history entry: 0 -> 100
        Database.getUserGroupDao().addHistoryEntry("5", "" + specUid,
            CCalendarUtils.calendarToString(now), "" + AppContext.currentUserId, "28",
            "0 -> 100");
      }
    } else {
      // save as not completed
      if (!savedStatus.equals("0")) {
        int updateCount = 1;
        try {
          // Same fallback as above: a non-numeric count is written back as 2.
          updateCount = Integer.parseInt(Database.getUserDao().getCountText("" + specUid));
        } catch (NumberFormatException nfe) {}
        // save with status 0 & increase update count
        int res = Database.getUserGroupDao().updateSpecificationStatus("" + specUid, savedName,
            savedDescription, savedPassCriteria, savedInput, "" + (updateCount + 1), "0");
        // The history entry records the previous stored status, so unchecking from 100 logs "100
        // -> 0".
        if (res <= 0) {
          CUtils.showErrorMessage(refComp, AppContext.terms.getTerm("error.title.Sql_error"), AppContext.terms
              .getTerm("error.content.Sql_error"), AppContext.terms.getTerm("error.resolution.Check_sql_access"),
              JOptionPane.ERROR_MESSAGE);
          return;
        }
        // add history entry: saved status -> 0
        Database.getUserGroupDao().addHistoryEntry("5", "" + specUid,
            CCalendarUtils.calendarToString(now), "" + AppContext.currentUserId, "28",
            savedStatus + " -> 0");
      }
    }
  }

}
