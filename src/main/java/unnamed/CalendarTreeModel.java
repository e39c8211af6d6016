/*
 * Builds a table model whose column 0 holds the tree node and whose further columns each stand for
 * one day, counted forward from a start date. The static helpers turn a span into per-column
 * arrays of length total days plus one (headers, accessors, classes, widths, editors), and the
 * caller passes some of these to the constructor, while the instance getters rebuild the rest from
 * the stored type and span. getValueAt turns a day column into a date string and looks it up in
 * the node's day entries, blocked days and values, in that order. Every switch on type has only a
 * default branch.
 */
package unnamed;

import com.zenrano.xcommon.utils.CCalendarUtils;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.util.Calendar;
import java.util.Hashtable;
import java.util.Vector;

/**
 * <p>Table model of the users/tasks calendar table, with one column per day.</p>
 */
public class CalendarTreeModel extends TableModelBase implements PanelActions {
	
	/**
	 * Index of the column whose value is the tree node itself rather than a day value; the
	 * constructor sets it to 0.
	 */
	public final int nodeColumn;
	/**
	 * Maps a 0-based day index to its table column, holding 1..columnCount, e.g. columnDays[0] is
	 * 1.
	 */
	public int[] columnDays;
	
	private final short type;
	private final short span;
	private final int columnCount;
	/**
	 * Date shown in column 1; getDateForColumn copies its time into a new calendar before adding
	 * days, so that method leaves this one unchanged.
	 */
	private final Calendar startDate;
	
	/**
	 * Span 1 gives 7 past days; any other span gives 31.
	 */
	public static int getPastDays(short spanIn) {
		
		switch (spanIn) {
		case 1:
			return 7;
		default:
			return 31;				
		}		
	}
	
	/**
	 * Span 1 gives 22 future days; any other span gives 156.
	 */
	public static int getFutureDays(short spanIn) {
		
		switch (spanIn) {
		case 1:
			return 22;
		default:
			return 156;				
		}
	}
	
	/**
	 * Number of day columns: span 1 gives 7 + 22 = 29, any other span gives 31 + 156 = 187.
	 */
	public static int getTotalDays(short spanIn) {
		return getPastDays(spanIn) + getFutureDays(spanIn);
	}
	
	/**
	 * Fixed width of each day column: 40 for span 1, 19 otherwise.
	 */
	private static int getCellWidth(short spanIn) {
		
		switch (spanIn) {
		case 1:
			return 40;
		default:
			return 19;
		}
	}
	
	/**
	 * Copies the time into a fresh calendar so the input is not changed, then steps back by the
	 * same count as getPastDays, e.g. 7 days for span 1.
	 */
	public static Calendar shiftDateBack(Calendar startDateIn, short spanIn) {

		Calendar newCalendar = Calendar.getInstance();
		newCalendar.setTime(startDateIn.getTime());

		switch (spanIn) {
		case 1:
			newCalendar.add(Calendar.DATE, -7);
			break;
		default:
			newCalendar.add(Calendar.DATE, -31);				
		}

		return newCalendar;
	}
	
	/**
	 * Steps forward by the past-day count (7 or 31), not by the whole window width.
	 */
	public static Calendar shiftDateForward(Calendar startDateIn, short spanIn) {

		final Calendar newCalendar = Calendar.getInstance();
		newCalendar.setTime(startDateIn.getTime());

		switch (spanIn) {
		case 1:
			newCalendar.add(Calendar.DATE, 7);
			break;
		default:
			newCalendar.add(Calendar.DATE, 31);				
		}

		return newCalendar;
	}
	
	/**
	 * Header i (i >= 1) is the start date plus i - 1 days; span 1 and other spans use two
	 * different formatters. With span 1, header 1 is the start date and header 29 is 28 days
	 * later.
	 */
	public static String[] getColumnHeaders(short type, short spanIn, Calendar startDate) {
		
		final int days = getTotalDays(spanIn);

		final String[] columnHeaders = new String[days + 1];
		columnHeaders[0] = AppConfig.terms.getTerm("element.Users") + " / " + AppConfig.terms.getTerm("element.Tasks");
		
		final Calendar workingDate = Calendar.getInstance();
		workingDate.setTime(startDate.getTime());
		
		if (spanIn == 1) {
			for (int index = 1; index <= days; index++) {
				columnHeaders[index] = CCalendarUtils.calendarToVerySimpleString(workingDate);
				workingDate.add(Calendar.DATE, 1);
			}
		} else {
			for (int index = 1; index <= days; index++) {
				columnHeaders[index] = CCalendarUtils.calendarToExtremelySimpleString(workingDate);
				workingDate.add(Calendar.DATE, 1);
			}			
		}
		
		return columnHeaders;
	}
		
	/**
	 * Every entry, node column included, is null.
	 */
	public static String[] getNullStrings(short type, short spanIn) {
		
		final int days = getTotalDays(spanIn);

		final String[] nulls = new String[days + 1];
		nulls[0] = null;
		for (int index = 1; index <= days; index++) {
			nulls[index] = null;		
		}
				
		return nulls;
	}
	
	/**
	 * Column 0 gets "getString" and each day column "getInt", at the same indexes as the other
	 * per-column arrays.
	 */
	public static String[] getAccessorNames(short type, short spanIn) {
		
		final int days = getTotalDays(spanIn);

		final String[] accessorNames = new String[days + 1];
		accessorNames[0] = "getString";
		for (int index = 1; index <= days; index++) {
			accessorNames[index] = "getInt";		
		}
				
		return accessorNames;
	}
	
	public static String[] getBlankStrings(short type, short spanIn) {
		
		final int days = getTotalDays(spanIn);

		final String[] blankStrings = new String[days + 1];
		blankStrings[0] = "";
		for (int index = 1; index <= days; index++) {
			blankStrings[index] = "";		
		}
				
		return blankStrings;
	}
	
	/**
	 * Day columns are declared Short, matching the Short objects getValueAt returns.
	 */
	public static Class[] getColumnClasses(short type, short spanIn) {
		
		final int days = getTotalDays(spanIn);

		final Class[] columnClasses = new Class[days + 1];
		columnClasses[0] = IdCell.class;
		for (int index = 1; index <= days; index++) {
			columnClasses[index] = Short.class;		
		}
				
		return columnClasses;
	}
	
	/**
	 * Node column prefers 150; day columns use the span's cell width, which is also their minimum
	 * and maximum, so only the node column (18 to 1700) can change width.
	 */
	public static int[] getPreferredWidths(short type, short spanIn) {
		
		final int days = getTotalDays(spanIn);
		final int cellWidth = getCellWidth(spanIn);

		final int[] preferredWidths = new int[days + 1];
		preferredWidths[0] = 150;
		for (int index = 1; index <= days; index++) {
			preferredWidths[index] = cellWidth;		
		}
				
		return preferredWidths;
	}
		
	public static int[] getMaxWidths(short type, short spanIn) {
		
		final int days = getTotalDays(spanIn);
		final int cellWidth = getCellWidth(spanIn);

		final int[] maxWidths = new int[days + 1];
		maxWidths[0] = 1700;
		for (int index = 1; index <= days; index++) {
			maxWidths[index] = cellWidth;
		}
				
		return maxWidths;
	}
	
	public static int[] getMinWidths(short type, short spanIn) {
		
		final int days = getTotalDays(spanIn);
		final int cellWidth = getCellWidth(spanIn);

		final int[] minWidths = new int[days + 1];
		minWidths[0] = 18;
		for (int index = 1; index <= days; index++) {
			minWidths[index] = cellWidth;
		}
				
		return minWidths;
	}
	
	/**
	 * No editor class for the node column; each day column is given CalendarCellRenderer.
	 */
	public static Class[] getEditorClasses(short type, short spanIn) {
		
		final int days = getTotalDays(spanIn);

		final Class[] editorClasses = new Class[days + 1];
		editorClasses[0] = null;
		for (int index = 1; index <= days; index++) {
			editorClasses[index] = CalendarCellRenderer.class;		
		}
				
		return editorClasses;
	}

	public static Class[] getRendererClasses(short type, short spanIn) {
		
		final int days = getTotalDays(spanIn);

		final Class[] rendererClasses = new Class[days + 1];
		rendererClasses[0] = null;
		for (int i = 1; i <= days; i++) {
			rendererClasses[i] = null;		
		}
				
		return rendererClasses;
	}
	
	/**
	 * columnCount comes from the span alone, so it always matches the length of the helper arrays
	 * minus the node column.
	 */
	public CalendarTreeModel(short initialType, short initialSpan, Calendar initialStartDate, String[] columnNames, String[] accessorNames, String[] blankStrings, String[] nullStrings, Class[] columnClasses) {
		super(columnNames, accessorNames, blankStrings, nullStrings, columnClasses);
		
		this.type = initialType;
		this.span = initialSpan;
		this.startDate = initialStartDate;
		
		columnCount = getTotalDays(initialSpan);
		
		switch (initialType) {
		default:
			nodeColumn = 0;
			columnDays = new int[columnCount];
			for (int index=0; index<columnCount; index++) {
				columnDays[index] = index + 1;
			}
			break;
		}
	}
	
	/**
	 * Only day columns 1..columnCount are valid; column 0 and anything beyond the last day return
	 * false, e.g. 1..29 for span 1.
	 */
	public boolean isValidColumn(int column) {
		
		switch (type) {
		default:
			if (column < 1 || column > columnCount) {
				return false;
			} else {
				return true;
			}
		}	
	}
	
	/**
	 * A cell is selectable only if it is a day column, the row is not 0, and the column's day of
	 * week is listed in the Vector that AppConfig.dayFilters holds for that row index.
	 */
	public boolean isSelectableCell(int columnIndex, int rowIndex) {
		
		if (!isValidColumn(columnIndex)) {
			return false;
		}
		
		switch (type) {
		default:
			if (rowIndex == 0) {
				return false;
			}
			
			// Day of week is boxed as an Integer, so indexOf only matches Integer entries with an
			// equal value.
			return ((Vector)AppConfig.dayFilters.get(rowIndex)).indexOf(new Integer(getDayOfWeek(columnIndex))) >= 0;
		}
	}
	
	/**
	 * Column c maps to the start date plus c - 1 days, e.g. column 1 is the start date and column
	 * 8 is a week later.
	 */
	public Calendar getDateForColumn(int column) {
		final Calendar calendar = Calendar.getInstance();
		calendar.setTime(startDate.getTime());
		calendar.add(Calendar.DATE, column - 1);
		return calendar;
	}
	
	/**
	 * Uses Calendar.DAY_OF_WEEK numbering, 1 for Sunday through 7 for Saturday.
	 */
	public int getDayOfWeek(int column) {
		
		return getDateForColumn(column).get(Calendar.DAY_OF_WEEK);
	}
	
	
	@Override
	public Object getValueAt(Object node, int columnIndex) {
		
		CTraceUtils.trace((short)4, true, "[cal tree mdl  ]  ", "getting value at column " + columnIndex + "...");

		if (node == null) {
			return null;
		}
		
		// The node must be a FilteredTreeNode and its user object a CalendarNodeData, or these
		// casts throw ClassCastException.
		final FilteredTreeNode filteredNode = (FilteredTreeNode) node;
		final CalendarNodeData data = (CalendarNodeData) filteredNode.getUserObject();
		if (data != null) {
			if (columnIndex == nodeColumn) {
				return filteredNode;
			}
			if (isValidColumn(columnIndex)) {

				switch (type) {
				default:
					// All three lookups below use this date string as the key, so the tables must
					// be filled using the same string form.
					final String dateString = CCalendarUtils.calendarToSimpleString(getDateForColumn(columnIndex));

					Hashtable dayEntries = data.getDayEntries();
					// A positive day-entry count wins and is returned negated, e.g. count 3
					// returns -3; a count of zero or less falls through.
					if (dayEntries.size() > 0) {
						DayEntry dayEntry = (DayEntry) dayEntries.get(dateString);
						if (dayEntry != null) {
							short count = dayEntry.count;
							if (count > 0) {
								return new Short((short)-count);
							}
						}						
					}
					
					// A blocked day returns -999, but only when no positive day entry exists for
					// that date.
					Hashtable blockedDays = data.getBlockedDays();
					if (blockedDays.size() > 0) {
						Boolean isBlocked = (Boolean) blockedDays.get(dateString);
						if (isBlocked != null && isBlocked.booleanValue() == true)
							return new Short((short)-999);
					}
					
					// A stored value is returned as is; with none, the cell shows 0.
					Hashtable values = data.getValues();
					if (values.size() > 0) {
						Short value = (Short) values.get(dateString);
						if (value != null) {
							return value;
						}
					}
					
					return new Short((short)0);
				}
			}
		}

		// Reached when the user object is null or the column is neither the node column nor a
		// valid day column.
		return new Short((short)0);
	}
	
	public int getNodeColumn() {
		return nodeColumn;
	}
	
	public short getSpan() {
		return span;
	}
	
	/**
	 * Instance getters rebuild the arrays from the stored type and span, giving a new array on
	 * each call.
	 */
	public int[] getPreferredWidths() {
		return getPreferredWidths(type, span);
	}
	
	public int[] getMinWidths() {
		return getMinWidths(type, span);
	}
	
	public int[] getMaxWidths() {
		return getMaxWidths(type, span);
	}
	
	@Override
	public Class[] getEditorClasses() {
		return getEditorClasses(type, span);
	}

	@Override
	public Class[] getRendererClasses() {
		return getRendererClasses(type, span);
	}

}
