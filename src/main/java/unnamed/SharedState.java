/*
 * Holds program-wide values in public static fields; defaultLimit starts at 30.
 */
package unnamed;

public class SharedState {
    public static DataSet model;
    public static String userName;
    public static short version;
    public static int sessionId;
    public static String serverUrl;
    public static int defaultLimit = 30;
}
