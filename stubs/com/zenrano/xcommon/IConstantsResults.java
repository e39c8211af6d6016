// Replaces the maker's library interface com.zenrano.xcommon.IConstantsResults; written from this program's callers.
package com.zenrano.xcommon;

/**
 * Marker interface: the classes of this program implement it, but use none of its constants by name.
 */
public interface IConstantsResults {
}
