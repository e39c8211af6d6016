// Replaces the maker's library class com.zenrano.xcommon.utils.CTraceUtils; written from this program's callers.
package com.zenrano.xcommon.utils;

import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Levelled traces. Level 1 = error, 2 = warning (both to stderr), 3 = information, 4 = debug
 * (both to stdout). A trace is printed when its flag is true and its level is not above the
 * system property "trace.level" (default 3).
 */
public class CTraceUtils {

	private static final int MAX_LEVEL = Integer.getInteger("trace.level", 3);

	private static final String[] LEVEL_NAMES = {"", "ERROR", "WARN ", "INFO ", "DEBUG"};

	public static void trace(short level, boolean enabled, String prefix, String message) {
		if (!enabled || level > MAX_LEVEL) {
			return;
		}
		PrintStream out = (level <= 2) ? System.err : System.out;
		String name = (level >= 1 && level < LEVEL_NAMES.length) ? LEVEL_NAMES[level] : "L" + level;
		String time = new SimpleDateFormat("HH:mm:ss.SSS").format(new Date());
		synchronized (CTraceUtils.class) {
			out.println(time + " " + name + " " + prefix + message);
		}
	}
}
