// Replaces the maker's library class com.zenrano.xcommon.CNetworkInfo; written from this program's callers.
package com.zenrano.xcommon;

import java.util.Locale;

/**
 * Information about the machine the program runs on.
 */
public class CNetworkInfo {

	private final String osName = System.getProperty("os.name", "");

	/** "Windows", "MacOS", "Linux", or the raw os.name for other systems. */
	public String getOsType() {
		String name = osName.toLowerCase(Locale.ENGLISH);
		if (name.startsWith("windows")) {
			return "Windows";
		}
		if (name.startsWith("mac")) {
			return "MacOS";
		}
		if (name.startsWith("linux")) {
			return "Linux";
		}
		return osName;
	}
}
