// Replaces the maker's library class com.zenrano.xcommon.type.CMutableBoolean; written from this program's callers.
package com.zenrano.xcommon.type;

/**
 * A boolean a method can set for its caller (an out-parameter).
 */
public class CMutableBoolean {

	private boolean value;

	public CMutableBoolean() {
	}

	public boolean getValue() {
		return value;
	}

	public void setValue(boolean value) {
		this.value = value;
	}
}
