package unnamed;

import com.zenrano.xcommon.IConstants;
import com.zenrano.xcommon.utils.CCalendarUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.awt.Component;
import java.util.Calendar;

import javax.swing.JOptionPane;

import org.w3c.dom.Node;

/**
 * Flips a result between status "0" and "100" and writes a history row for each change that is
 * stored.
 */
public class ResultStatusToggler implements PanelActions, IConstants
{
   /**
    * Toggles the status of a result between "0" and "100" and records the change in the history.
    *
    * @param authorizedObj   the object that wishes to change the status
    * @param display         the parent component for visual popups to refer to
    * @param resultId        integer that identifies the result to modify
    * @param undo            true to set a status of "0" to "100", false to set any other status to "0"
    */
   public static void toggleItemStatus(BasePanel2 authorizedObj, Component display, int resultId, boolean undo)
   {
      // The result id is passed as a string. Form field 3 holds the status and field 2 the
      // category.
      Node node = DaoRegistry.getUserDao()._getResultNode("" + resultId);
      FormPanel formPanel = new FormPanel(authorizedObj, "", node);
      String status = formPanel.getFormValue(3);
      String categoryId = formPanel.getFormValue(2);
      // If the stored count is not an integer, it stays 1, so the update writes a count of 2.
      int count = 1;
      Calendar begin = Calendar.getInstance();

      if (! undo)
      {
         // Any status other than "0" is set to "0". A status already at "0" is left alone and no
         // history row is written.
         if (!status.equals("0"))
         {
            try { count = Integer.parseInt(DaoRegistry.getUserDao()._getResultCount("" + resultId)); } catch (NumberFormatException nfe) { }
            // A return of zero or less counts as failure. The error is shown and the method
            // returns before any history is written.
            if (DaoRegistry.getUserGroupDao()._updateResult("" + resultId, categoryId, "" + (count + 1), "0") <= 0)
            {
               CUtils.showErrorMessage
               (
                  display,
                  AppConfig.terms.getTerm("error.title.Sql_error"),
                  AppConfig.terms.getTerm("error.content.Sql_error"),
                  AppConfig.terms.getTerm("error.resolution.Check_sql_access"),
                  JOptionPane.ERROR_MESSAGE
               );
               return;
            }
            // History is written only after a successful update. The text keeps the old value, for
            // example "100 -> 0".
            DaoRegistry.getUserGroupDao()._insertHistory("11", "" + resultId, CCalendarUtils.calendarToString(begin), "" + AppConfig.userId, "28", status + " -> " + "0");
         }
      }
      else // undo
      {
         // With undo, only a status of "0" is raised to "100". Any other status is left as it is.
         if (status.equals("0"))
         {
            try { count = Integer.parseInt(DaoRegistry.getUserDao()._getResultCount("" + resultId)); } catch (NumberFormatException nfe) { }
            if (DaoRegistry.getUserGroupDao()._updateResult("" + resultId, categoryId, "" + (count + 1), "100") <= 0)
            {
               CUtils.showErrorMessage
               (
                  display,
                  AppConfig.terms.getTerm("error.title.Sql_error"),
                  AppConfig.terms.getTerm("error.content.Sql_error"),
                  AppConfig.terms.getTerm("error.resolution.Check_sql_access"),
                  JOptionPane.ERROR_MESSAGE
               );
               return;
            }
            DaoRegistry.getUserGroupDao()._insertHistory("11", "" + resultId, CCalendarUtils.calendarToString(begin), "" + AppConfig.userId, "28", "0" + " -> " + "100");
         }
      }
   }
}
