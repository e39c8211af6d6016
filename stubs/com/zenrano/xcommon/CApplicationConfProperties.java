// Replaces the maker's library class com.zenrano.xcommon.CApplicationConfProperties; written from this program's callers.
package com.zenrano.xcommon;

import java.net.URL;

/**
 * The application settings file (xstudio.conf): database connection, SMTP, LDAP, display options
 * and the last main-window geometry.
 */
public class CApplicationConfProperties extends CConfProperties {

	private static final String[][] DEFAULTS = {
		{"databaseType", "MySQL"},
		{"server", "localhost"},
		{"port", "3306"},
		{"name", "xstudio"},
		{"username", "xstudio"},
		{"password", "xstudio"},
		{"smtpHost", "localhost"},
		{"smtpPort", "3025"},
		{"smtpUsername", ""},
		{"smtpPassword", ""},
		{"smtpFrom", "xstudio@localhost"},
		{"smtpSecureConnection", "None"},
		{"ldapConnectionUrl", "ldap://localhost:389"},
		{"ldapConnectionUsername", ""},
		{"ldapConnectionPassword", ""},
		{"ldapRoot", "dc=example,dc=com"},
		{"ldapUserFilter", "(objectClass=person)"},
		{"ldapEmailAttribute", "mail"},
		{"defaultTestcaseProcedureEditor", "Tree"},
		{"maxNumberSelectedNodesAutoExpanded", "100"},
		{"specificationInLifecycle", "true"},
		{"emailNotificationOnlyOnStatusChange", "false"},
		{"defectSubmission", "true"},
		{"qualityInTrees", "true"},
		{"adsUrl", ""},
		{"supportTracking", ""},
		{"lastLocationX", "-1"},
		{"lastLocationY", "-1"},
		{"lastDimensionWidth", "-1"},
		{"lastDimensionHeight", "-1"},
	};

	public CApplicationConfProperties(String fileName) {
		super(fileName);
	}

	public CApplicationConfProperties(URL url) {
		super(url);
	}

	@Override
	protected String[][] getDefaults() {
		return DEFAULTS;
	}

	/** "MySQL" (default), "Oracle" or "SQLServer". */
	public String getDatabaseType() { return value("databaseType"); }
	/** The database host. */
	public String getServer() { return value("server"); }
	public String getPort() { return value("port"); }
	/** The database name. */
	public String getName() { return value("name"); }
	public String getUsername() { return value("username"); }
	public String getPassword() { return value("password"); }

	public String getSmtpHost() { return value("smtpHost"); }
	public String getSmtpPort() { return value("smtpPort"); }
	public String getSmtpUsername() { return value("smtpUsername"); }
	public String getSmtpPassword() { return value("smtpPassword"); }
	public String getSmtpFrom() { return value("smtpFrom"); }
	/** "None", "SSL" or "TLS". */
	public String getSmtpSecureConnection() { return value("smtpSecureConnection"); }

	public String getLdapConnectionUrl() { return value("ldapConnectionUrl"); }
	public String getLdapConnectionUsername() { return value("ldapConnectionUsername"); }
	public String getLdapConnectionPassword() { return value("ldapConnectionPassword"); }
	public String getLdapRoot() { return value("ldapRoot"); }
	public String getLdapUserFilter() { return value("ldapUserFilter"); }
	public String getLdapEmailAttribute() { return value("ldapEmailAttribute"); }

	/** "Tree" (default) or "Grid". */
	public String getDefaultTestcaseProcedureEditor() { return value("defaultTestcaseProcedureEditor"); }
	public void setDefaultTestcaseProcedureEditor(String editor) { setProperty("defaultTestcaseProcedureEditor", editor); }

	/** Trees with fewer selected nodes than this are expanded automatically. */
	public int getMaxNumberSelectedNodesAutoExpanded() { return intValue("maxNumberSelectedNodesAutoExpanded", 100); }
	public boolean isSpecificationInLifecycleEnabled() { return booleanValue("specificationInLifecycle"); }
	public boolean isEmailNotificationOnlyOnStatusChangeEnabled() { return booleanValue("emailNotificationOnlyOnStatusChange"); }
	public boolean isDefectSubmissionEnabled() { return booleanValue("defectSubmission"); }
	public boolean isQualityInTreesEnabled() { return booleanValue("qualityInTrees"); }

	/** Address of the list of ads shown by the unregistered edition ("" = no ads). */
	public String getAdsUrl() { return value("adsUrl"); }

	public void setSupportTracking(String supportTracking) { setProperty("supportTracking", supportTracking); }

	/** Last main-window geometry; -1 when not stored. */
	public int getLastLocationX() { return intValue("lastLocationX", -1); }
	public int getLastLocationY() { return intValue("lastLocationY", -1); }
	public int getLastDimensionWidth() { return intValue("lastDimensionWidth", -1); }
	public int getLastDimensionHeight() { return intValue("lastDimensionHeight", -1); }
	public void setLastLocationX(int x) { setProperty("lastLocationX", String.valueOf(x)); }
	public void setLastLocationY(int y) { setProperty("lastLocationY", String.valueOf(y)); }
	public void setLastDimensionWidth(int width) { setProperty("lastDimensionWidth", String.valueOf(width)); }
	public void setLastDimensionHeight(int height) { setProperty("lastDimensionHeight", String.valueOf(height)); }
}
