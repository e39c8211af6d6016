/*
 * Converts the numeric codes for bug status, severity, priority, reproducibility and correction
 * type into localized names and colours, and back. Each kind uses codes in steps of ten starting
 * at 10. A name method and its parse method use the same localization keys, so under one locale a
 * produced name parses back to its code. The style-string builders join name, RGB value and code
 * for each entry of the code arrays in Refreshable. For status they also add a flag saying whether
 * feature switches permit moving from a given status to that one.
 */
package unnamed;

import com.zenrano.xcommon.IConstants;
import com.zenrano.xcommon.IConstantsStyle;

import java.awt.Color;
import java.util.Vector;

public class ValueLabels implements PanelActions, IConstants {
   /**
    * Codes 10, 20, 30, 40 and 50 map to New, Assigned, Acknowledged, Resolved and Closed. Any
    * other value returns the fixed marker text instead of a localized term.
    */
   public static String getStatusName(short status) {
      switch (status) {
         case 10:
            return AppContext.localization.getTerm("btd.integrated.status.New");
         case 20:
            return AppContext.localization.getTerm("btd.integrated.status.Assigned");
         case 30:
            return AppContext.localization.getTerm("btd.integrated.status.Acknowledged");
         case 40:
            return AppContext.localization.getTerm("btd.integrated.status.Resolved");
         case 50:
            return AppContext.localization.getTerm("btd.integrated.status.Closed");
         default:
            return "???status???";
      }
   }

   /**
    * The input is compared with the localized terms, so it must match the current language
    * exactly, including case. For example, the localized Resolved term gives 40, and any other
    * text gives -1. status must not be null, since equals is called on it.
    */
   public static short parseStatus(String status) {
      if (status.equals(AppContext.localization.getTerm("btd.integrated.status.New")))
         return 10;
      if (status.equals(AppContext.localization.getTerm("btd.integrated.status.Assigned")))
         return 20;
      if (status.equals(AppContext.localization.getTerm("btd.integrated.status.Acknowledged")))
         return 30;
      if (status.equals(AppContext.localization.getTerm("btd.integrated.status.Resolved")))
         return 40;
      if (status.equals(AppContext.localization.getTerm("btd.integrated.status.Closed")))
         return 50;
      else
         return -1; // TODO better management ?
   }

   /**
    * The codes come back as strings: 10, 20 and 30 count as open, and 40 and 50 count as closed. A
    * new Vector is built on every call.
    */
   public static Vector getOpenStatusValues() {
      Vector openStatusValues = new Vector();
      openStatusValues.add("10");
      openStatusValues.add("20");
      openStatusValues.add("30");
      return openStatusValues;
   }

   public static Vector getClosedStatusValues() {
      Vector closedStatusValues = new Vector();
      closedStatusValues.add("40");
      closedStatusValues.add("50");
      return closedStatusValues;
   }

   /**
    * With no default branch, any code outside 10 to 50 returns null.
    */
   public static Color getStatusColor(short status) {
      Color color = null;
      switch (status) {
         case 10:
            color = IConstantsStyle.COLOR_STATUS_NEW;
            break;
         case 20:
            color = IConstantsStyle.COLOR_STATUS_ASSIGNED;
            break;
         case 30:
            color = IConstantsStyle.COLOR_STATUS_ACKNOWLEDGED;
            break;
         case 40:
            color = IConstantsStyle.COLOR_STATUS_RESOLVED;
            break;
         case 50:
            color = IConstantsStyle.COLOR_STATUS_CLOSED;
            break;
      }
      return color;
   }

   /**
    * Builds one "name:rgb:code:allowed" entry for each code in Refreshable.statusCodes, in array
    * order, with a semicolon between entries and none after the last. allowed is 1 when moving
    * from the status given in from to that code is permitted. Each listed code needs a non-null
    * colour, because getRGB is called on it. For example, with from 10 and only switch 830 on, the
    * entries for codes 10 and 20 end in 1, and the other listed codes end in 0.
    */
   public static String getStatusStyleString(short from) {
      StringBuffer statusStyleString = new StringBuffer();
      for (int i = 0; i < Refreshable.statusCodes.length; i++) {
         short to = Refreshable.statusCodes[i];
         statusStyleString.append(getStatusName(Refreshable.statusCodes[i]));
         statusStyleString.append(":");
         statusStyleString.append(getStatusColor(Refreshable.statusCodes[i]).getRGB());
         statusStyleString.append(":");
         statusStyleString.append(to);
         statusStyleString.append(":");
         statusStyleString.append(isStatusTransitionAllowed(from, to) ? "1" : "0");
         if (i < Refreshable.statusCodes.length - 1)
            statusStyleString.append(";");
      }
      return statusStyleString.toString();
   }

   private static boolean isStatusTransitionAllowed(short from, short to) {
      // Keeping the same status is always permitted, whatever the switches say.
      if (to == from)
         return true;
      if (AppContext.isFeatureEnabled(805))
         ;
      // Each source status allows only the listed targets, and each target is gated by its own
      // feature switch. 10 may go to 20 (830). 20 may go to 10 (831) or 30 (832). 30 may go to 10
      // (833) or 40 (834). 40 may go to 10 (835), 20 (836) or 50 (837). 50 may go to 10 (838) or
      // 20 (839).
      switch (from) {
         case 10: {
            if (to == 20
            && AppContext.isFeatureEnabled(830))
               return true;
            break;
         }
         case 20: {
            if ((to == 10
            && AppContext.isFeatureEnabled(831))
            || (to == 30
            && AppContext.isFeatureEnabled(832)))
               return true;
            break;
         }
         case 30: {
            if ((to == 10
            && AppContext.isFeatureEnabled(833))
            || (to == 40
            && AppContext.isFeatureEnabled(834)))
               return true;
            break;
         }
         case 40: {
            if ((to == 10
            && AppContext.isFeatureEnabled(835))
            || (to == 20
            && AppContext.isFeatureEnabled(836))
            || (to == 50
            && AppContext.isFeatureEnabled(837)))
               return true;
            break;
         }
         case 50: {
            if ((to == 10
            && AppContext.isFeatureEnabled(838))
            || (to == 20
            && AppContext.isFeatureEnabled(839)))
               return true;
            break;
         }
      }
      // This is reached by unlisted pairs, by unknown source codes and by listed pairs whose
      // switch is off.
      return false;
   }

   /**
    * Codes 10 to 50 map to Blocking, Major, Minor, Cosmetic and Enhancement, and other values
    * return the marker text.
    */
   public static String getSeverityName(short severity) {
      switch (severity) {
         case 10:
            return AppContext.localization.getTerm("btd.integrated.severity.Blocking");
         case 20:
            return AppContext.localization.getTerm("btd.integrated.severity.Major");
         case 30:
            return AppContext.localization.getTerm("btd.integrated.severity.Minor");
         case 40:
            return AppContext.localization.getTerm("btd.integrated.severity.Cosmetic");
         case 50:
            return AppContext.localization.getTerm("btd.integrated.severity.Enhancement");
         default:
            return "???severity???";
      }
   }

   /**
    * Uses the same exact, locale-dependent matching as parseStatus, returning -1 for unknown text,
    * and severity must not be null.
    */
   public static short parseSeverity(String severity) {
      if (severity.equals(AppContext.localization.getTerm("btd.integrated.severity.Blocking")))
         return 10;
      if (severity.equals(AppContext.localization.getTerm("btd.integrated.severity.Major")))
         return 20;
      if (severity.equals(AppContext.localization.getTerm("btd.integrated.severity.Minor")))
         return 30;
      if (severity.equals(AppContext.localization.getTerm("btd.integrated.severity.Cosmetic")))
         return 40;
      if (severity.equals(AppContext.localization.getTerm("btd.integrated.severity.Enhancement")))
         return 50;
      else
         return -1; // TODO better management ?
   }

   /**
    * High severity covers 10 and 20, and getLowSeverityValues covers 30, 40 and 50, so together
    * they cover each named code once.
    */
   public static Vector getHighSeverityValues() {
      Vector highSeverityValues = new Vector();
      highSeverityValues.add("10");
      highSeverityValues.add("20");
      return highSeverityValues;
   }

   public static Vector getLowSeverityValues() {
      Vector lowSeverityValues = new Vector();
      lowSeverityValues.add("30");
      lowSeverityValues.add("40");
      lowSeverityValues.add("50");
      return lowSeverityValues;
   }

   /**
    * Returns null for codes outside 10 to 50.
    */
   public static Color getSeverityColor(short severity) {
      Color color = null;
      switch (severity) {
         case 10:
            color = IConstantsStyle.COLOR_SEVERITY_BLOCKING;
            break;
         case 20:
            color = IConstantsStyle.COLOR_SEVERITY_MAJOR;
            break;
         case 30:
            color = IConstantsStyle.COLOR_SEVERITY_MINOR;
            break;
         case 40:
            color = IConstantsStyle.COLOR_SEVERITY_COSMETIC;
            break;
         case 50:
            color = IConstantsStyle.COLOR_SEVERITY_ENHANCEMENT;
            break;
      }
      return color;
   }

   /**
    * Entries are written from the last array element to the first. Each entry has three fields
    * (name, RGB value and code) with no transition flag. For an array {10, 20}, Major's entry
    * would come first and Blocking's second.
    */
   public static String getSeverityStyleString() {
      StringBuffer severityStyleString = new StringBuffer();
      for (int i = Refreshable.severityCodes.length - 1; i >= 0; i--) { // inverted order!!
         severityStyleString.append(getSeverityName(Refreshable.severityCodes[i]));
         severityStyleString.append(":");
         severityStyleString.append(getSeverityColor(Refreshable.severityCodes[i]).getRGB());
         severityStyleString.append(":");
         severityStyleString.append(Refreshable.severityCodes[i]);
         if (i > 0)
            severityStyleString.append(";");
      }
      return severityStyleString.toString();
   }

   /**
    * Priority uses only three codes: 10 High, 20 Normal and 30 Low.
    */
   public static String getPriorityName(short priority) {
      switch (priority) {
         case 10:
            return AppContext.localization.getTerm("btd.integrated.priority.High");
         case 20:
            return AppContext.localization.getTerm("btd.integrated.priority.Normal");
         case 30:
            return AppContext.localization.getTerm("btd.integrated.priority.Low");
         default:
            return "???priority???";
      }
   }

   /**
    * Matches exactly against the current localized terms, returning -1 for anything else, and
    * priority must not be null.
    */
   public static short parsePriority(String priority) {
      if (priority.equals(AppContext.localization.getTerm("btd.integrated.priority.High")))
         return 10;
      if (priority.equals(AppContext.localization.getTerm("btd.integrated.priority.Normal")))
         return 20;
      if (priority.equals(AppContext.localization.getTerm("btd.integrated.priority.Low")))
         return 30;
      else
         return -1; // TODO better management ?
   }

   /**
    * Only 10 counts as high priority; 20 and 30 are returned as low.
    */
   public static Vector getHighPriorityValues() {
      Vector highPriorityValues = new Vector();
      highPriorityValues.add("10");
      return highPriorityValues;
   }

   public static Vector getLowPriorityValues() {
      Vector lowPriorityValues = new Vector();
      lowPriorityValues.add("20");
      lowPriorityValues.add("30");
      return lowPriorityValues;
   }

   /**
    * Returns null for codes outside 10 to 30, so every entry of Refreshable.priorityCodes must be
    * one of these three, or getPriorityStyleString fails on getRGB.
    */
   public static Color getPriorityColor(short priority) {
      Color color = null;
      switch (priority) {
         case 10:
            color = IConstantsStyle.COLOR_PRIORITY_HIGH;
            break;
         case 20:
            color = IConstantsStyle.COLOR_PRIORITY_NORMAL;
            break;
         case 30:
            color = IConstantsStyle.COLOR_PRIORITY_LOW;
            break;
      }
      return color;
   }

   /**
    * Uses the same reversed, three-field layout as the severity string, built from
    * Refreshable.priorityCodes.
    */
   public static String getPriorityStyleString() {
      StringBuffer priorityStyleString = new StringBuffer();
      for (int i = Refreshable.priorityCodes.length - 1; i >= 0; i--) { // inverted order!!
         priorityStyleString.append(getPriorityName(Refreshable.priorityCodes[i]));
         priorityStyleString.append(":");
         priorityStyleString.append(getPriorityColor(Refreshable.priorityCodes[i]).getRGB());
         priorityStyleString.append(":");
         priorityStyleString.append(Refreshable.priorityCodes[i]);
         if (i > 0)
            priorityStyleString.append(";");
      }
      return priorityStyleString.toString();
   }

   /**
    * Reproducibility codes are 10 Always, 20 Random and 30 Once.
    */
   public static String getReproducibilityName(short reproducibility) {
      switch (reproducibility) {
         case 10:
            return AppContext.localization.getTerm("btd.integrated.reproducibility.Always");
         case 20:
            return AppContext.localization.getTerm("btd.integrated.reproducibility.Random");
         case 30:
            return AppContext.localization.getTerm("btd.integrated.reproducibility.Once");
         default:
            return "???reproducibility???";
      }
   }

   /**
    * Matches exactly against the current localized terms, returning -1 for anything else.
    */
   public static short parseReproducibility(String reproducibility) {
      if (reproducibility.equals(AppContext.localization.getTerm("btd.integrated.reproducibility.Always")))
         return 10;
      if (reproducibility.equals(AppContext.localization.getTerm("btd.integrated.reproducibility.Random")))
         return 20;
      if (reproducibility.equals(AppContext.localization.getTerm("btd.integrated.reproducibility.Once")))
         return 30;
      else
         return -1; // TODO better management ?
   }

   /**
    * Correction codes are 10 Resolved, 20 Unable to reproduce, 30 No change required and 40
    * Duplicate.
    */
   public static String getCorrectionName(short correction) {
      switch (correction) {
         case 10:
            return AppContext.localization.getTerm("btd.integrated.correction.Resolved");
         case 20:
            return AppContext.localization.getTerm("btd.integrated.correction.Unable_to_reproduce");
         case 30:
            return AppContext.localization.getTerm("btd.integrated.correction.No_change_required");
         case 40:
            return AppContext.localization.getTerm("btd.integrated.correction.Duplicate");
         default:
            return "???correction type???";
      }
   }

   /**
    * Matches exactly against the current localized terms and returns -1 for any other text.
    */
   public static short parseCorrection(String correction) {
      if (correction.equals(AppContext.localization.getTerm("btd.integrated.correction.Resolved")))
         return 10;
      if (correction.equals(AppContext.localization.getTerm("btd.integrated.correction.Unable_to_reproduce")))
         return 20;
      if (correction.equals(AppContext.localization.getTerm("btd.integrated.correction.No_change_required")))
         return 30;
      if (correction.equals(AppContext.localization.getTerm("btd.integrated.correction.Duplicate")))
         return 40;
      else
         return -1;
   }

}
