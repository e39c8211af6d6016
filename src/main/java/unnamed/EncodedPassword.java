package unnamed;

import com.zenrano.xcommon.utils.CConversionUtils;

/**
 * Stored form of a user's password: the user name followed by the password, encrypted by Crypto,
 * as hex characters. The login compares this form with the stored one; the details form of a user
 * decrypts it to show the current password, which UserDetailPanel keeps when it is left untouched.
 */
public class EncodedPassword {
	private final String encoded;

	public EncodedPassword(String userName, String password) {
		encoded = CConversionUtils.byteArrayToByteArrayString(Crypto.encrypt(userName + password));
	}

	@Override
	public String toString() {
		return encoded;
	}
}
