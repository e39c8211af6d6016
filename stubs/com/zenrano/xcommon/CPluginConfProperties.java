// Replaces the maker's library class com.zenrano.xcommon.CPluginConfProperties; written from this program's callers.
package com.zenrano.xcommon;

import java.net.URL;
import java.util.Properties;

/**
 * The plugin file (plugin.conf): "license.plugin.NAME=..." entries, checked by the caller.
 */
public class CPluginConfProperties extends CConfProperties {

	public CPluginConfProperties(String fileName) {
		super(fileName);
	}

	public CPluginConfProperties(URL url) {
		super(url);
	}

	@Override
	protected String[][] getDefaults() {
		return new String[0][];
	}

	/** The entries of the file; null when the file is absent or unreadable. */
	@Override
	public Properties getProperties() {
		return properties;
	}
}
