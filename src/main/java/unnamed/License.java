/*
 * Splits a license string by fixed positions into a magic word, an encrypted properties block, a
 * digest and a two-character licensing version, and decrypts the block into LicenseProperties at
 * construction. isValid then checks these parts in turn and writes the first failure to the trace
 * log.
 */
package unnamed;

import com.zenrano.xcommon.utils.CConversionUtils;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.io.ByteArrayInputStream;

public class License implements LicenseInfo
{
	private final String magicWord;
	private final LicenseProperties properties;
    private final String decodedProperties;
	private final String encryptedProperties;
	private final String digest;
	private final String licensingVersion; // licensing version

	public License(String license)
	{
		// Layout: the first 8 characters are the magic word, the last 2 the version, the 40 before
		// those the digest, and everything in between the encrypted block. For a 100-character
		// license that is 0-8, 8-58, 58-98 and 98-100. A string shorter than 50 characters makes
		// substring throw.
		this.magicWord = license.substring(0,8);
		this.encryptedProperties = license.substring(8,license.length()-40-2);
		byte[] encryptedData = Crypto.decrypt(this.encryptedProperties);
		ByteArrayInputStream bais = new ByteArrayInputStream(encryptedData);
		this.properties = new LicenseProperties(bais);
        this.decodedProperties = this.properties.toString();
		this.digest = license.substring(license.length()-40-2,license.length()-2);
		this.licensingVersion = license.substring(license.length()-2,license.length());
    }

	public boolean isValid()
	{
		// The digest is recomputed from the string form of the decrypted properties and compared,
		// ignoring case, with the stored digest text; a mismatch fails before any other check
		// runs.
		byte[] digestBytes = Crypto.digest(this.properties.toString());
		String digestString = CConversionUtils.byteArrayToByteArrayString(digestBytes);
		if (!digestString.equalsIgnoreCase(this.digest))
		{
			CTraceUtils.trace((short) 1, true, "[properties    ]  ", "Invalid digest");
			return false;
		}

        if (!this.magicWord.equalsIgnoreCase("ECA1CA1E") && !this.magicWord.equalsIgnoreCase("E6A5A1D0"))
		{
			CTraceUtils.trace((short) 1, true, "[properties    ]  ", "Invalid magic word: " + this.magicWord);
			return false;
		}
        try
        {
            // Only versions up to 1 pass: "00" and "01" are accepted and "02" is rejected. Text
            // that is not a number is rejected by the catch below.
            int intLicensingVersion = Integer.parseInt(this.licensingVersion);
            if (intLicensingVersion > Integer.parseInt("01"))
            {
                CTraceUtils.trace((short) 1, true, "[properties    ]  ", "Invalid license version: " + intLicensingVersion);
                return false;
            }
        } catch (NumberFormatException e)
        {
            CTraceUtils.trace((short) 1, true, "[properties    ]  ", "Invalid license version format: " + this.licensingVersion);
            return false;
        }

        // must be trial word and trial licence or registered word and registered licence
        if ((this.magicWord.equalsIgnoreCase("ECA1CA1E") && !this.properties.getLicenseType().equalsIgnoreCase("TRIAL")) ||
                (this.magicWord.equalsIgnoreCase("E6A5A1D0") && !this.properties.getLicenseType().equalsIgnoreCase("REGISTERED")))
        {
            CTraceUtils.trace((short) 1, true, "[properties    ]  ", "License types not matching: " + this.magicWord + "/" + this.properties.getLicenseType());
			return false;
		}

		// The last check is delegated to LicenseProperties, so isValid returns true only after
		// every check above has passed.
		if (!this.properties.isLicenseValid())
		{
			CTraceUtils.trace((short) 1, true, "[properties    ]  ", "Invalid license properties");
			return false;
		}

		return true;
	}

	public LicenseProperties getLicenseProperties()
	{
		return this.properties;
	}

	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer();

		sb.append("\n");
		sb.append("+------------------------+" + '\n');
		sb.append("¦ License                ¦" + '\n');
		sb.append("+------------------------+" + '\n');
		sb.append(" - magicWord           = " + this.magicWord + " (" + this.magicWord.length() + ")" + '\n');
		sb.append(" - properties          = " + this.decodedProperties);
		sb.append(" - encryptedProperties = " + this.encryptedProperties + " (" + this.encryptedProperties.length() + ")" + '\n');
		sb.append(" - digest              = " + this.digest + " (" + this.digest.length() + ")" + '\n');
		sb.append(" - licensingVersion    = " + this.licensingVersion + " (" + this.licensingVersion.length() + ")" + '\n');

		return sb.toString();
	}

}
