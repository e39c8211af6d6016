// Replaces the maker's library class com.zenrano.xcommon.CBugTrackingConfProperties; written from this program's callers.
package com.zenrano.xcommon;

import java.net.URL;

/**
 * The bug-tracking settings file (bugtracking.conf). Selection "Integrated" keeps the defects in
 * the program's own database and "None" (any case) turns bug tracking off; the other keys describe
 * an external tracker ("Generic": links through urlPattern; "Trac": XML-RPC).
 */
public class CBugTrackingConfProperties extends CConfProperties {

	private static final String[][] DEFAULTS = {
		{"bugTrackingSelection", "Integrated"},
		{"urlXmlRpcServer", ""},
		{"username", ""},
		{"password", ""},
		{"urlPattern", ""},
	};

	public CBugTrackingConfProperties(String fileName) {
		super(fileName);
	}

	public CBugTrackingConfProperties(URL url) {
		super(url);
	}

	@Override
	protected String[][] getDefaults() {
		return DEFAULTS;
	}

	/** "Integrated" (default), "None", "Generic" or "Trac". */
	public String getBugTrackingSelection() { return value("bugTrackingSelection"); }
	/** The XML-RPC end point of the external tracker. */
	public String getUrlXmlRpcServer() { return value("urlXmlRpcServer"); }
	public String getUsername() { return value("username"); }
	public String getPassword() { return value("password"); }
	/** The address of one defect, "bug_id" standing for its id. */
	public String getUrlPattern() { return value("urlPattern"); }
}
