// Replaces the maker's library interface com.zenrano.xcommon.thread.IConstantsThread; written from this program's callers.
package com.zenrano.xcommon.thread;

/**
 * Marker interface: the classes of this program implement it, but use none of its constants by
 * name (thread states are written as literals; see CThreadState).
 */
public interface IConstantsThread {
}
