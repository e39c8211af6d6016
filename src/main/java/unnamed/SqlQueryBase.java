/*
 * Base for tree data sources. Subclasses supply tree, settings and tracker access through the
 * abstract methods, while this class runs one fixed SQL query itself. getCampaignSessionsXml()
 * fills the query's placeholders and passes it to runSqlQuery(), which marks the application busy,
 * borrows a pooled connection and writes each row as XML between the given start and end strings.
 */
package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Vector;

public abstract class SqlQueryBase implements PanelActions {
	
	
	/**
	 * Returns, as an XML list, the campaign session ids of the executions of one test that are
	 * linked to one defect.
	 */
	public String getCampaignSessionsXml(String testId, String defectId) {
		String query = "SELECT campaign_session_id FROM table_test_exec, table_test_exec_def WHERE defect_id=#defect_id# AND test_id=#test_id# AND table_test_exec.test_exec_id=table_test_exec_def.test_exec_id";
		// Each id is trimmed, parsed to an int and printed back, so only a number reaches the
		// query; for example " 42 " becomes 42, and non-numeric text throws NumberFormatException.
		query = query.replaceFirst("#defect_id#", String.valueOf(Integer.parseInt(defectId.trim())));
		query = query.replaceFirst("#test_id#", String.valueOf(Integer.parseInt(testId.trim())));
		// The result is the XML declaration followed by a list element that holds one
		// campaign_session element per row; with no rows the list is empty.
		return runSqlQuery((short) 2, query, "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><list>", "</list>");
	}	
    
    /**
     * Tree, label and settings access that concrete subclasses must implement.
     */
    public abstract void setNodeSelected(FilteredTreeNode node, boolean isSelected);
    public abstract String getLabel();
    public abstract String getProperty(String propertyName);
    public abstract Hashtable getSettings();
    public abstract Hashtable getSettingsFor(String propertyName);
    public abstract void refresh();
    public abstract String getLabelText(int hierarchyLevel);
    public abstract void reset();
    public abstract String runFunction(short functionId, String functionParameter);
    public abstract Vector getRootNodes();
    public abstract Vector getSelectedNodes();
    public abstract Vector getChildNodes();
    public abstract Vector getNodeList();
    public abstract Vector getAllNodes();
    public abstract Vector getVisibleNodes();

    /** Keeps the connection to the tracker open (KeepAliveWorker calls it periodically). */
    public abstract void keepAlive();
    /** Reads the tracker's folders again; getFolderCache() then holds them. */
    public abstract void loadFolderCache();
    /** The folders read by loadFolderCache(): Integer folder id to LabeledValue (value = id, label = name). */
    public abstract Hashtable getFolderCache();
    /** The defects (ItemEntry) of a folder of the cache, in the tracker's order. */
    public abstract Vector getFolderDefects(String folderId);
    /** The tracker's key of a defect, as its URL pattern takes it. */
    public abstract String getExternalKey(int defectId);
 

    
    
    /**
     * Runs sql for functionId and returns start, the generated XML and end. Only id 2 is handled;
     * any other id is logged and gives just start followed by end.
     */
    public String runSqlQuery(short functionId, String sql, String start, String end) {
        // The busy flag stays set for the whole query and is cleared before the method returns,
        // including after a caught error.
        BusyFlag.setBusy(true);
        StringBuffer output = new StringBuffer();
        
        ResultSet rs = null;
        Connection conn = null;
        Statement stmt = null;
        
        output.append(start);
        
        try {
        	conn = AppConfig.connectionPool.getConnection();
			stmt = conn.createStatement();
            
			
			switch (functionId) {
			case 2:
                CTraceUtils.trace((short) 3, true, "[sql query eng ]  ", "executing query FUNCTION_GETDEFECT_TEST_CAMPAIGNSESSIONS...");
				rs = stmt.executeQuery(sql);
				// Each row adds one campaign_session element whose id attribute is the first
				// column read as a string.
				while (rs.next()) {
					output.append("<campaign_session id=\"" + rs.getString(1) + "\"/>");
				}
				break;
			default:
				CTraceUtils.trace((short) 1, true, "[thread utils  ]  ", "SQL Function Id " + functionId + " not found !");
				break;
			}
    		    	
	    	try { if (rs != null) rs.close(); } catch (final SQLException e) {
                CTraceUtils.trace((short) 1, true, "[thread utils  ]  ", "SQLException: " + e.getMessage());
	            ThreadUtils.promptRestart();
	        }
	    	try { if (stmt != null) stmt.close(); } catch (final SQLException e) {
                CTraceUtils.trace((short) 1, true, "[thread utils  ]  ", "SQLException: " + e.getMessage());
	            ThreadUtils.promptRestart();
	        } 
        } 
        catch(final SQLException e) {
        	
            
            // SQL and other failures are traced, and the user is asked to restart. The method
            // still returns start and end around whatever was appended, so callers get a list that
            // may be empty instead of an exception.
            CTraceUtils.trace((short) 1, true, "[thread utils  ]  ", "SQLException: " + e.getMessage());
            CTraceUtils.trace((short) 1, true, "[thread utils  ]  ", "Query: " + sql);
            
            e.printStackTrace();
            ThreadUtils.promptRestart();
        } 
        catch (final Exception e) {
        	
        	
            CTraceUtils.trace((short) 1, true, "[thread utils  ]  ", "sql connection lost");

            e.printStackTrace();
            ThreadUtils.promptRestart();
        }
        finally {
        	
        	
        	
        	try { if (rs != null) rs.close(); } catch (final SQLException e) {
                CTraceUtils.trace((short) 1, true, "[thread utils  ]  ", "SQLException: " + e.getMessage());
	            ThreadUtils.promptRestart();
	        }
	    	try { if (stmt != null) stmt.close(); } catch (final SQLException e) {
                CTraceUtils.trace((short) 1, true, "[thread utils  ]  ", "SQLException: " + e.getMessage());
	            ThreadUtils.promptRestart();
	        } 
        }
        output.append(end);
        
        
        // The connection goes back to the pool only after the finally block has closed its
        // statement and result set.
        AppConfig.connectionPool.freeConnection(conn);
        BusyFlag.setBusy(false);
        
        
        return output.toString();
	}

	
	
	
}
