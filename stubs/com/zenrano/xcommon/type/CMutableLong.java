// Replaces the maker's library class com.zenrano.xcommon.type.CMutableLong; written from this program's callers.
package com.zenrano.xcommon.type;

/**
 * A long value of a table cell (its class selects the cell renderer).
 */
public class CMutableLong {

	public long value;

	public CMutableLong(long value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
