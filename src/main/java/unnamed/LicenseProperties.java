/*
 * Holds license data in a Properties table, either loaded from a stream or filled with default
 * values. isLicenseValid runs its checks in a fixed order, traces the first one that fails and
 * returns false there. The getters read keys straight from the table, and the remaining-time
 * methods subtract a time the caller supplies from the license.stop date. The table is a static
 * field, so every instance reads whatever the most recent constructor loaded.
 */
package unnamed;

import com.zenrano.xcommon.CGlobals;
import com.zenrano.xcommon.utils.CCalendarUtils;
import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.io.InputStream;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Properties;

public class LicenseProperties implements LicenseInfo {

	/**
	 * Static and shared: each constructor replaces it for every existing instance too.
	 */
	private static Properties properties;


    /**
     * Constructor that loads the License informations from an InputStream.
     * @param stream An InputStream containing the informations.
     */
    public LicenseProperties(InputStream stream) {
        properties = new Properties();
        try {
            // A load failure is traced and then ignored, which can leave the table empty or only
            // partly filled.
            properties.load(stream);
        } catch(Exception e) {
            CTraceUtils.trace((short) 1, true, "[properties    ]  ", "Getting properties file failed !!!");
        }
    }

    public LicenseProperties() {
        // Defaults to a trial license with empty dates, empty contact and database fields, and a
        // maximum of "0" users. The empty contact values alone make isLicenseValid fail at its
        // contact check if the earlier checks pass.
        properties = new Properties();

        // Dates and type
        properties.put("license.type", "TRIAL");
        properties.put("license.start", "");
        properties.put("license.stop", "");

        // Plugin infos
        properties.put("plugin.name", "SUPPORT_SILVER");
        properties.put("plugin.database.server", "");
        properties.put("plugin.database.name", "");
        properties.put("plugin.database.nbmaxusers", "0");

        // Customer info
        properties.put("customer.company.name", "");
        properties.put("customer.contact.name", "");
        properties.put("customer.contact.email", "");

        properties.put("xstudio.version", "1_9");
    }

	/**
	 * Checks if the License informations are valid or not.
	 */

	public boolean isLicenseValid() {
        if (properties.getProperty("license.start") == null || properties.getProperty("license.stop") == null) {
            CTraceUtils.trace((short) 1, true, "[properties    ]  ", "Invalid trial license: date empty");
		    return false;
		}

		Calendar licenseStart, licenseStop;
		licenseStart = CCalendarUtils.stringToCalendar(properties.getProperty("license.start"));
		licenseStop = CCalendarUtils.stringToCalendar(properties.getProperty("license.stop"));
		// A null result from parsing either date counts as invalid.
		if (licenseStart == null || licenseStop == null) {
			CTraceUtils.trace((short) 1, true, "[properties    ]  ", "Invalid trial license: dates missing");
			return false;
		}
        // Only a stop date strictly before the start is rejected, so equal dates pass.
        if (licenseStop.before(licenseStart)) {
            CTraceUtils.trace((short) 1, true, "[properties    ]  ", "Invalid trial license: dates inconsistent");
            return false;
        }
        if (properties.getProperty("plugin.name") == null) {
            CTraceUtils.trace((short) 1, true, "[properties    ]  ", "Empty module name");
            return false;
        }

        // The plugin name must be one of the entries in CGlobals.pluginNameVector.
        if (!CGlobals.pluginNameVector.contains(properties.getProperty("plugin.name"))) {
            CTraceUtils.trace((short) 1, true, "[properties    ]  ", "Invalid module name: " + properties.getProperty("plugin.name"));
            return false;
        }
        // The type is compared ignoring case, so "trial" and "Registered" are both accepted.
        if (!properties.getProperty("license.type").equalsIgnoreCase("REGISTERED") && !properties.getProperty("license.type").equalsIgnoreCase("TRIAL")) {
            CTraceUtils.trace((short) 1, true, "[properties    ]  ", "Invalid license type: " + properties.getProperty("license.type"));
            return false;
        }
        // The contact check applies to both license types, not only registered ones.
        if (properties.getProperty("customer.company.name").length() == 0 || properties.getProperty("customer.contact.name").length() == 0 || properties.getProperty("customer.contact.email").length() == 0) {
            CTraceUtils.trace((short) 1, true, "[properties    ]  ", "Invalid registered license: missing contact details");
            return false;
        }
        if (properties.getProperty("plugin.database.server").length() == 0 || properties.getProperty("plugin.database.name").length() == 0) {
            CTraceUtils.trace((short) 1, true, "[properties    ]  ", "Invalid registered license: missing database information");
            return false;
        }
        return true;
    }


    @Override
    public String toString() {
		StringBuffer buffer = new StringBuffer();
		// Keys are sorted so that the output order does not change between calls, and each key is
		// written as one "key = value" line.
		Enumeration enumeration = CUtils.sortEnumeration(properties.keys());
		while (enumeration.hasMoreElements()) {
			String key = (String) enumeration.nextElement();
			String value = properties.getProperty(key);
			buffer.append(key + " = " + value + "\n");
		}

		return buffer.toString();
	}

    public String getRemainingTime(long now) {
		// Subtracts now from license.stop in milliseconds. A stop date one day after now gives
		// 86,400,000 ms, and an expired license gives a negative value, which is passed on as is.
		return CCalendarUtils.millisTimeToDurationString(CCalendarUtils.stringToCalendar(getLicenseStop()).getTimeInMillis() - now, true, false);
	}

    public int getRemainingDays(long now) {
		// Uses the same difference as getRemainingTime, expressed in days.
		return CCalendarUtils.millisTimeToDurationDays(CCalendarUtils.stringToCalendar(getLicenseStop()).getTimeInMillis() - now);
	}

    public String getLicenseType() {
		return properties.getProperty("license.type");
	}

    public String getType() {
		return getLicenseType();
	}

    public String getLicenseStop() {
		// getExpirationDate returns the same value, as getType does for getLicenseType.
		return properties.getProperty("license.stop");
	}

    public String getExpirationDate() {
		return getLicenseStop();
	}

	public String getPluginName() {
		return properties.getProperty("plugin.name");
	}

    public String getServer() {
		return properties.getProperty("plugin.database.server");
	}

	public String getDatabaseName() {
		return properties.getProperty("plugin.database.name");
	}

	public String getMaxUsers() {
		return properties.getProperty("plugin.database.nbmaxusers");
	}

	public String getOwnerName() {
		return properties.getProperty("customer.company.name");
	}

	public String getOwnerDetail() {
		return properties.getProperty("customer.contact.name");
	}

    public String getVersion() {
        return properties.getProperty("xstudio.version");
    }
}
