// Replaces the maker's library class com.zenrano.xcommon.CRequirementConfProperties; written from this program's callers.
package com.zenrano.xcommon;

import java.net.URL;

/**
 * The requirement-management settings file (requirement.conf). Selection "Integrated" keeps the
 * requirements in the program's own database, "None" turns them off; any other selection names an
 * external requirement database described by the other keys.
 */
public class CRequirementConfProperties extends CConfProperties {

	private static final String[][] DEFAULTS = {
		{"requirementSelection", "Integrated"},
		{"databaseType", "MySQL"},
		{"server", "localhost"},
		{"port", "3306"},
		{"name", ""},
		{"username", ""},
		{"password", ""},
	};

	public CRequirementConfProperties(String fileName) {
		super(fileName);
	}

	public CRequirementConfProperties(URL url) {
		super(url);
	}

	@Override
	protected String[][] getDefaults() {
		return DEFAULTS;
	}

	/** "Integrated" (default), "None", or the name of an external requirement system. */
	public String getRequirementSelection() { return value("requirementSelection"); }

	/** External requirement database: "MySQL", "Oracle" or "SQLServer". */
	public String getDatabaseType() { return value("databaseType"); }
	public String getServer() { return value("server"); }
	public String getPort() { return value("port"); }
	public String getName() { return value("name"); }
	public String getUsername() { return value("username"); }
	public String getPassword() { return value("password"); }
}
