// Replaces the maker's library interface com.zenrano.xcommon.type.ITypeValue; written from this program's callers.
package com.zenrano.xcommon.type;

/**
 * A table cell holding an editable value as text.
 */
public interface ITypeValue {

	String getValue();

	void setValue(String value);
}
