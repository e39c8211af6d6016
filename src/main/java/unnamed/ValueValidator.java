package unnamed;

import com.zenrano.xcommon.utils.CUtils;

import javax.swing.JOptionPane;

/**
 * Checks the ';'-separated lists of normal values of the test attributes. Unless quiet, a wrong
 * list is reported to the user.
 */
public class ValueValidator {

	/** Every value of the list is an integer (an empty list passes). */
	public static boolean checkIntegerValues(String values, boolean quiet) {
		if (values == null || values.length() == 0) {
			return true;
		}
		String[] items = values.split(";");
		for (int i = 0; i < items.length; i++) {
			try {
				Integer.parseInt(items[i].trim());
			} catch (NumberFormatException e) {
				if (!quiet) {
					CUtils.showErrorMessage(null, AppConfig.terms.getTerm("error.title.Invalid_format"),
						AppConfig.terms.getTerm("error.content.Invalid_integer"),
						AppConfig.terms.getTerm("error.resolution.Set_valid_number"), JOptionPane.ERROR_MESSAGE);
				}
				return false;
			}
		}
		return true;
	}

	/** No value of the list is empty (an empty list passes). */
	public static boolean checkStringValues(String values, boolean quiet) {
		if (values == null || values.length() == 0) {
			return true;
		}
		String[] items = values.split(";", -1);
		for (int i = 0; i < items.length; i++) {
			if (items[i].trim().length() == 0) {
				if (!quiet) {
					CUtils.showErrorMessage(null, AppConfig.terms.getTerm("error.title.Invalid_format"),
						AppConfig.terms.getTerm("error.content.Empty_name"),
						AppConfig.terms.getTerm("error.resolution.Set_valid_string"), JOptionPane.ERROR_MESSAGE);
				}
				return false;
			}
		}
		return true;
	}
}
