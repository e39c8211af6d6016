// Replaces the maker's library class com.zenrano.xcommon.type.CTime; written from this program's callers.
package com.zenrano.xcommon.type;

import com.zenrano.xcommon.utils.CCalendarUtils;

/**
 * A duration of a table cell, in milliseconds (its class selects the cell renderer).
 */
public class CTime {

	public final long millis;

	public CTime(long millis) {
		this.millis = millis;
	}

	@Override
	public String toString() {
		return CCalendarUtils.millisTimeToDurationString(millis, true, true);
	}
}
