// Replaces the maker's library class com.zenrano.xcommon.type.CResultNumber; written from this program's callers.
package com.zenrano.xcommon.type;

/**
 * A count of test results of a table cell (its class selects the cell renderer).
 */
public class CResultNumber {

	public final int number;

	public CResultNumber(int number) {
		this.number = number;
	}

	@Override
	public String toString() {
		return String.valueOf(number);
	}
}
