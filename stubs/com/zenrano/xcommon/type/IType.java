// Replaces the maker's library interface com.zenrano.xcommon.type.IType; written from this program's callers.
package com.zenrano.xcommon.type;

/**
 * A table cell that knows the type code of its row.
 */
public interface IType {

	short getType();
}
