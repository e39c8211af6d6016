package unnamed;

import com.zenrano.xcommon.utils.CConversionUtils;

/**
 * Stored form of a user's password: the SHA-1 digest of the user name followed by the password,
 * as 40 hex characters. The login compares this form with the stored one.
 */
public class EncodedPassword {
	private final String encoded;

	public EncodedPassword(String userName, String password) {
		encoded = CConversionUtils.byteArrayToByteArrayString(Crypto.digest(userName + password));
	}

	@Override
	public String toString() {
		return encoded;
	}
}
