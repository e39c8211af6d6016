/*
 * Provides two static helpers. One asks the user, after an SQL error, whether to keep going or to
 * exit the program. The other copies a string into a temporary Oracle CLOB on a given connection.
 */
package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.sql.CLOB;

public class ThreadUtils
implements PanelActions, ApplicationInterface
{
    public static void promptRestart() {
        CTraceUtils.trace((short) 3, true, "[thread utils  ]  ", "prompting user to restart the program");
        String[] options = {AppContext.language.getTerm("button.continue"), AppContext.language.getTerm("button.exit_the_program")};

        int option = CUtils.showSqlErrorMessage(AppContext.language.getTerm("error.title.Sql_error"), AppContext.language.getTerm("error.content.Sql_error"), AppContext.language.getTerm("error.resolution.Restart_the_program"), options);
        // Index 1 is the second option, which exits the program; any other returned value lets the
        // program continue.
        switch (option) {
            case 1 : {
                CTraceUtils.trace((short) 3, true, "[thread utils  ]  ", "user chose to exit the program");
                CampaignWindowNavigator.exitProgram();
                break; 
            }
            default : {
                //continue the program
                CTraceUtils.trace((short) 3, true, "[thread utils  ]  ", "user chose to ignore");
                break;
            }
        }
    }

    public static CLOB stringToClob(Connection conn, String string) {
        CTraceUtils.trace((short) 3, true, "[thread utils  ]  ", "creating a clob object from a big string...");

        CLOB temp = null;
        try {
            // The temporary CLOB lasts for the database session and is filled from position 1, the
            // first character. If createTemporary throws, null is returned; if only setString
            // throws, the CLOB is still returned.
            temp = CLOB.createTemporary(conn, false, CLOB.DURATION_SESSION);
            temp.setString(1, string);
        } catch (SQLException e) {
            System.err.println("Exception thrown in stringToClob function : SQL Exception : " + e);
        }

        return temp;
    }
}
