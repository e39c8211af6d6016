// Replaces the maker's library class com.zenrano.xcommon.type.CPercentageNumber; written from this program's callers.
package com.zenrano.xcommon.type;

/**
 * A percentage (0..100) of a table cell (its class selects the cell renderer).
 */
public class CPercentageNumber {

	public final double percentage;

	public CPercentageNumber(double percentage) {
		this.percentage = percentage;
	}

	@Override
	public String toString() {
		return percentage + " %";
	}
}
