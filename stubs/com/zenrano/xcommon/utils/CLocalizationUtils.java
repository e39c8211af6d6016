// Replaces the maker's library class com.zenrano.xcommon.utils.CLocalizationUtils; written from this program's callers.
package com.zenrano.xcommon.utils;

import java.util.Locale;

/**
 * Turns a language name chosen in a form ("English", "French"...) into the locale language code
 * stored with the user ("en", "fr"...).
 */
public class CLocalizationUtils {

	public static String languageToLocal(String language) {
		if (language == null || language.trim().length() == 0) {
			return "en";
		}
		String name = language.trim();
		for (Locale locale : Locale.getAvailableLocales()) {
			if (locale.getLanguage().length() > 0
					&& (locale.getDisplayLanguage(Locale.ENGLISH).equalsIgnoreCase(name)
						|| locale.getDisplayLanguage(locale).equalsIgnoreCase(name))) {
				return locale.getLanguage();
			}
		}
		// Already a code (or unknown): kept as given, in lower case.
		return name.toLowerCase(Locale.ENGLISH);
	}
}
