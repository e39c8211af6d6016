/*
 * Shows the result of a read-only SQL query as a table and can export it to an Excel file. The
 * constructor takes the query from the item panel's title and rejects it with an error dialog if
 * it contains a modifying keyword. Otherwise it runs loadResults(), which fills columns, rows,
 * columnCount and rowCount, and lays out the toolbar, table and buttons only when both arrays were
 * filled. exportToExcel() writes those same arrays to a new workbook, so it depends on
 * loadResults() having run first.
 */
package unnamed;

import com.zenrano.xcommon.utils.CCalendarUtils;
import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Calendar;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

public class SqlReportPanel extends BasePanel2 implements PanelActions {
	

	private final String query;
	
	/**
	 * Sizes of the loaded result; they stay 0 until loadResults() reads a result set.
	 */
	private int columnCount, rowCount;
	private ColumnDef columns[];
	/**
	 * One String per cell, indexed as [row][column], with "-" in place of SQL NULL.
	 */
	private Object rows[][];
	
    private final ToolbarPanel buttonBar;
	private final ControlBar bottomButtons;
	
	
	
	/** A modifying keyword standing as a word anywhere in a query, in any case. */
	private static final Pattern MODIFYING_KEYWORD = Pattern.compile(
			"\\b(DELETE|DROP|INSERT|UPDATE|TRUNCATE|ALTER|MERGE|CREATE)\\b", Pattern.CASE_INSENSITIVE);

	/** Only such queries are stored as reports (CreateSqlReportPanel) and run. */
	static boolean isReadOnly(final String query) {
		// The word boundaries keep names such as updated_at or created_by from matching. A keyword
		// standing on its own anywhere in the text, even inside a string literal, rejects the
		// query.
		return !MODIFYING_KEYWORD.matcher(query).find();
	}

	public SqlReportPanel(final ItemDetailsPanel itemPanel) {
		super(itemPanel.getNode());
		this.currentNode = itemPanel.getNode();
		final ItemData user = (ItemData) currentNode.getUserObject();

		final long[] toolbarProperties = new long[17];
		toolbarProperties[16] += 65536L;
		buttonBar     = new ToolbarPanel(this, toolbarProperties);
        bottomButtons = new ControlBar(0L + 128L, this);

    	// The item's title is the SQL text that is checked and run.
    	query = itemPanel.getTitle();
    	// only read-only queries are allowed
		if (isReadOnly(query)) {
    		loadResults();

	        // If loading failed, columns or rows can still be null, and in that case the content
	        // panel is not built here.
	        if (columns != null && rows != null) {
	  			final RecordTablePanel recordPanel = new RecordTablePanel(itemPanel, columns, rows);
	  			
				final JScrollPane scrollPane = new JScrollPane(recordPanel.getPanel());
				scrollPane.setBorder(AppConfig.panelBorder);
				scrollPane.setPreferredSize(new Dimension(950, 600));
		        scrollPane.setMinimumSize(new Dimension(100, 100));
		        
				contentPanel = new JPanel(new BorderLayout());
				contentPanel.setBorder(AppConfig.panelBorder);
		        contentPanel.add(buttonBar.getPanel(), "North");
		        contentPanel.add(scrollPane, "Center");
		        
		        contentPanel.add(bottomButtons.getButtonPanel(), "South");
	        }
    	}
    	
    	else
    		CUtils.showErrorMessage(contentPanel, AppConfig.dictionary.getTerm("error.title.Invalid_query"), AppConfig.dictionary.getTerm("error.content.Query_must_be_read_only"), AppConfig.dictionary.getTerm("error.resolution.Set_a_read_only_query"), JOptionPane.ERROR_MESSAGE);
	}
	
	
	
	
	
	/**
	 * Runs the query on a pooled connection and copies the whole result into columns and rows. The
	 * statement must be scroll-insensitive so the cursor can jump to the last row to count the
	 * rows and then rewind to read them.
	 */
	private void loadResults() {
        BusyFlag.setBusy(true);
        
        int result = -1;
        ResultSet rs = null;
        Connection conn = null;
        Statement stmt = null;
        
        try {
        	conn = AppConfig.connectionPool.getConnection();
			stmt = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			if (stmt != null) {
	            CTraceUtils.trace((short) 3, true, "[sql query eng ]  ", "executing report query...");
    			rs = stmt.executeQuery(query);
			}
            
            if (rs != null) {
                final ResultSetMetaData metaData = rs.getMetaData();  
                columnCount = metaData.getColumnCount();  
                rs.beforeFirst();
                // last() puts the cursor on the final row, so getRow() gives the row count: 3 rows
                // give 3, and an empty result gives 0, which leaves rows with no entries.
                rs.last();
       			rowCount = rs.getRow();
            	
            	columns = new ColumnDef[columnCount]; 
            	for (int i = 0; i < columnCount; i++)
            		columns[i] = new ColumnDef(metaData.getColumnLabel(i + 1), 50, 10, 2000, false);
            	rows = new Object[rowCount][columnCount];
            	
            	int currentRow = 0;
            	rs.beforeFirst();
                while (rs.next()) {
                    for (int i = 0; i < columnCount; i++)
                    	rows[currentRow][i] = new String(rs.getString(i + 1) == null ? "-" : rs.getString(i + 1));
                    currentRow++;
                }
            }
            
	    	try { rs.close(); } catch (final SQLException e) {
                result = -1;
                CTraceUtils.trace((short) 1, true, "[thread utils  ]  ", "SQLException: " + e.getMessage());
	            SqlReportPanel.showSqlError(e.getMessage());
	        }
	    	try { stmt.close(); } catch (final SQLException e) {
                result = -1;
                CTraceUtils.trace((short) 1, true, "[thread utils  ]  ", "SQLException: " + e.getMessage());
	            SqlReportPanel.showSqlError(e.getMessage());
	        } 
        } 
        catch(final SQLException e) {
        	
            // Errors are traced and shown in the SQL error dialog instead of being thrown, so the
            // constructor goes on with whatever arrays were already set.
            result = -1;
            
            CTraceUtils.trace((short) 1, true, "[thread utils  ]  ", "SQLException: " + e.getMessage());
            CTraceUtils.trace((short) 1, true, "[thread utils  ]  ", "Query: " + query);
            
            e.printStackTrace();
            SqlReportPanel.showSqlError(e.getMessage());
        } 
        catch (final Exception e) {
        	
        	result = -1;
        	
        	
            CTraceUtils.trace((short) 1, true, "[thread utils  ]  ", "sql connection lost");
            
            e.printStackTrace();
            SqlReportPanel.showSqlError("SQL connection lost");
        }
        finally {
        	
        	
        	
        	try { if (rs != null) rs.close(); } catch (final SQLException e) {
                result = -1;
                CTraceUtils.trace((short) 1, true, "[thread utils  ]  ", "SQLException: " + e.getMessage());
	            SqlReportPanel.showSqlError(e.getMessage());
	        }
	    	try { if (stmt != null) stmt.close(); } catch (final SQLException e) {
                result = -1;
                CTraceUtils.trace((short) 1, true, "[thread utils  ]  ", "SQLException: " + e.getMessage());
	            SqlReportPanel.showSqlError(e.getMessage());
	        } 
        }
        
       
    	// The connection is returned to the pool after finally has closed the statement and the
    	// result set.
    	AppConfig.connectionPool.freeConnection(conn);
        CTraceUtils.trace((short) 3, true, "[thread utils  ]  ", "result: " + result);
        BusyFlag.setBusy(false);
	}
	
	
	
	@Override
    public void dispose() {
		CTraceUtils.trace((short) 3, true, "[panel run test]  ", "disposing all internal components of CPanel_RunTest...");
    }

	@Override
    public void close() {
		CTraceUtils.trace((short) 3, true, "[panel run test]  ", "cancel pressed");
		dispose();
		Navigator.closeSqlReportPanel();
	}

	/**
	 * Writes the loaded result to a file named sql_report_ plus a timestamp from the current time,
	 * with the .xls extension, inside dir. The header row is written first and the file is opened
	 * at the end.
	 */
	public void exportToExcel(final String dir) {
		CTraceUtils.trace((short) 3, true, "[panel run test]  ", "submit pressed");
		
        final Calendar calendar = Calendar.getInstance();
        final File reportFile = new File(dir + "/sql_report_" + CCalendarUtils.calendarToStringForFileName(calendar) + ".xls");
        WritableWorkbook workbook = null;
        String exportError = null;
		try {
			// If the workbook file cannot be created, an error dialog is shown and nothing is
			// written or opened.
			workbook = Workbook.createWorkbook(reportFile);
		} catch (final IOException e1) {
			e1.printStackTrace();
			showExportError(String.valueOf(e1.getMessage()));
			return;
		}

		if (workbook != null) {
			WritableSheet sheet = workbook.createSheet("SQL report", 0);
	  		
			final WritableFont headerFont = new WritableFont(WritableFont.TAHOMA, 11, WritableFont.BOLD, false);
			final WritableCellFormat headerStyle = new WritableCellFormat(headerFont);
			
  			// Sheet row 0 holds the column labels in bold Tahoma 11; a header cell that fails is
  			// only printed and is not reported to the user.
  			for (int i = 0; i < columnCount; i++) {
  				final Label label = new Label(i, 0, columns[i].getLabel(), headerStyle); 
  				try {
					sheet.addCell(label);
				} catch (final RowsExceededException e) {
					e.printStackTrace();
				} catch (final WriteException e) {
					e.printStackTrace();
				}
  			}
  			
			final WritableFont rowFont = new WritableFont(WritableFont.TAHOMA, 10);
			final WritableCellFormat rowStyle = new WritableCellFormat(rowFont);
			
  			// Data starts at sheet row 1 because row 0 holds the header, so result row 0 goes to
  			// sheet row 1. The cast to String holds because loadResults() stores only Strings.
  			for (int row = 0; row < rowCount; row++) {
  	  			for (int col = 0; col < columnCount; col++) {
	  				final Label label = new Label(col, row + 1, (String) rows[row][col], rowStyle); 
	  				try {
						sheet.addCell(label);
					} catch (final RowsExceededException e) {
						e.printStackTrace();
						// Only the message of the last failing cell is kept, and it is shown once
						// after the workbook has been written.
						exportError = String.valueOf(e.getMessage());
					} catch (final WriteException e) {
						e.printStackTrace();
						exportError = String.valueOf(e.getMessage());
					}
  	  			}
  			}
		}
		
		if (workbook != null) {
		    try {
				// For jxl, write() must come before close() so that the cells are stored in the
				// file.
				workbook.write();
				workbook.close();
			} catch (final WriteException e) {
				e.printStackTrace();
			} catch (final IOException e) {
				e.printStackTrace();
			}
		}
		
		if (exportError != null)
			showExportError(exportError);
        // The file is opened even when some cells failed; by this point the user has already seen
        // the dialog.
        CUtils.openFile(reportFile);
	}
	
	
	
	private void showExportError(final String message) {
		CUtils.showErrorMessage(contentPanel, "Export failed", message, "Check the export directory and the report size", JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Shows the SQL error dialog with translated texts. The database message is passed into the
	 * resolution term, and the dialog offers a single continue button.
	 */
	private static void showSqlError(final String sqlError) {
		CTraceUtils.trace((short) 3, true, "[thread utils  ]  ", "displaying SQL report error...");

    	CUtils.showSqlErrorMessage(
    			AppConfig.dictionary.getTerm("error.title.Sql_error"), 
    			AppConfig.dictionary.getTerm("error.content.Sql_error"), 
    			AppConfig.dictionary.getTerm("error.resolution.Correct_the_sql_query", sqlError),
    			new String[] {AppConfig.dictionary.getTerm("button.continue")}
    	);
	}

}
