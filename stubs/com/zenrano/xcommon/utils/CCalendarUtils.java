// Replaces the maker's library class com.zenrano.xcommon.utils.CCalendarUtils; written from this program's callers.
package com.zenrano.xcommon.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Vector;

/**
 * Date/time formatting. The stored form (database and XML) is "yyyy-MM-dd HH:mm:ss"; durations are
 * written like "2d 3h 4m 5s".
 */
public class CCalendarUtils {

	private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

	private static String format(String pattern, Calendar calendar) {
		if (calendar == null) {
			return "";
		}
		SimpleDateFormat f = new SimpleDateFormat(pattern);
		f.setTimeZone(calendar.getTimeZone());
		return f.format(calendar.getTime());
	}

	/** "yyyy-MM-dd HH:mm:ss", the form the database and the XML use. */
	public static String calendarToString(Calendar calendar) {
		return format(DATE_TIME, calendar);
	}

	/** "yyyy-MM-dd". */
	public static String calendarToSimpleString(Calendar calendar) {
		return format("yyyy-MM-dd", calendar);
	}

	/** "dd/MM" (calendar column headers by day). */
	public static String calendarToVerySimpleString(Calendar calendar) {
		return format("dd/MM", calendar);
	}

	/** "dd" (calendar column headers on wide spans). */
	public static String calendarToExtremelySimpleString(Calendar calendar) {
		return format("dd", calendar);
	}

	/** "yyyyMMdd_HHmmss", safe in file names. */
	public static String calendarToStringForFileName(Calendar calendar) {
		return format("yyyyMMdd_HHmmss", calendar);
	}

	/**
	 * Parses "yyyy-MM-dd HH:mm:ss" (a JDBC ".0" fraction is ignored) or "yyyy-MM-dd". Returns null
	 * for null, empty or unparsable text.
	 */
	public static Calendar stringToCalendar(String s) {
		if (s == null || s.trim().length() == 0) {
			return null;
		}
		String text = s.trim();
		int dot = text.indexOf('.');
		if (dot > 0) {
			text = text.substring(0, dot);
		}
		String[] patterns = {DATE_TIME, "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
		for (String pattern : patterns) {
			SimpleDateFormat f = new SimpleDateFormat(pattern);
			f.setLenient(false);
			try {
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(f.parse(text));
				return calendar;
			} catch (ParseException e) {
				// next pattern
			}
		}
		CTraceUtils.trace((short) 2, true, "[calendar utils]  ", "cannot parse date: " + s);
		return null;
	}

	/** The date part of a stored date-time ("yyyy-MM-dd HH:mm:ss" gives "yyyy-MM-dd"). */
	public static String dateTimetoDate(String dateTime) {
		if (dateTime == null) {
			return "";
		}
		String text = dateTime.trim();
		return (text.length() > 10) ? text.substring(0, 10) : text;
	}

	public static long getCurrentTimeMillis() {
		return System.currentTimeMillis();
	}

	/** The current date-time, "yyyy-MM-dd HH:mm:ss". */
	public static String getCurrentTime() {
		return calendarToString(Calendar.getInstance());
	}

	/** A time in milliseconds as "yyyy-MM-dd HH:mm:ss". */
	public static String millisTimeToDateString(long millis) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(millis);
		return calendarToString(calendar);
	}

	/**
	 * A duration as "[-]2d 3h 4m 5s". Without withDays the hours hold the days; without withSeconds
	 * the seconds are dropped.
	 */
	public static String millisTimeToDurationString(long millis, boolean withDays, boolean withSeconds) {
		StringBuilder sb = new StringBuilder();
		if (millis < 0) {
			sb.append('-');
			millis = -millis;
		}
		long seconds = millis / 1000;
		long days = withDays ? seconds / 86400 : 0;
		seconds -= days * 86400;
		long hours = seconds / 3600;
		seconds -= hours * 3600;
		long minutes = seconds / 60;
		seconds -= minutes * 60;
		if (withDays) {
			sb.append(days).append("d ");
		}
		sb.append(hours).append("h ").append(minutes).append('m');
		if (withSeconds) {
			sb.append(' ').append(seconds).append('s');
		}
		return sb.toString();
	}

	/** Whole days in a duration. */
	public static int millisTimeToDurationDays(long millis) {
		return (int) (millis / 86400000L);
	}

	/** An estimate as the non-zero parts of "2d 3h 4m" (seconds only under a minute; "0m" for 0). */
	public static String millisTimeToEstimatedDurationString(int millis) {
		long seconds = millis / 1000L;
		if (seconds < 60) {
			return (seconds <= 0) ? "0m" : seconds + "s";
		}
		long days = seconds / 86400;
		long hours = (seconds % 86400) / 3600;
		long minutes = (seconds % 3600) / 60;
		StringBuilder sb = new StringBuilder();
		if (days > 0) sb.append(days).append("d ");
		if (hours > 0) sb.append(hours).append("h ");
		if (minutes > 0) sb.append(minutes).append("m ");
		return sb.toString().trim();
	}

	/**
	 * Parses a duration into seconds: "2d 3h 4m 5s" (any subset, any order), "hh:mm[:ss]" or a
	 * plain number of seconds. Blanks are ignored; unreadable text gives 0.
	 */
	public static long durationStringToSecondTime(String duration) {
		if (duration == null) {
			return 0;
		}
		String text = duration.trim().toLowerCase();
		if (text.length() == 0) {
			return 0;
		}
		try {
			if (text.indexOf(':') >= 0) {
				String[] parts = text.split(":");
				long total = 0;
				for (String part : parts) {
					total = total * 60 + Long.parseLong(part.trim());
				}
				return (parts.length == 2) ? total * 60 : total;
			}
			if (text.matches("\\d+")) {
				return Long.parseLong(text);
			}
			long total = 0;
			java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d+)\\s*([dhms])").matcher(text);
			while (m.find()) {
				long n = Long.parseLong(m.group(1));
				switch (m.group(2).charAt(0)) {
					case 'd': total += n * 86400; break;
					case 'h': total += n * 3600; break;
					case 'm': total += n * 60; break;
					default: total += n;
				}
			}
			return total;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Counts the days from start to end, both included, whose Calendar.DAY_OF_WEEK (1 = Sunday ...
	 * 7 = Saturday) is not in weekEnds. 0 when a date is missing or end is before start.
	 */
	public static int computeWorkingDaysDuration(Vector weekEnds, Calendar start, Calendar end) {
		if (start == null || end == null) {
			return 0;
		}
		Calendar day = (Calendar) start.clone();
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		int count = 0;
		while (!day.after(end)) {
			int dayOfWeek = day.get(Calendar.DAY_OF_WEEK);
			boolean weekEnd = false;
			if (weekEnds != null) {
				for (Object o : weekEnds) {
					if (o != null && o.toString().trim().equals(String.valueOf(dayOfWeek))) {
						weekEnd = true;
						break;
					}
				}
			}
			if (!weekEnd) {
				count++;
			}
			day.add(Calendar.DATE, 1);
		}
		return count;
	}
}
