package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The dictionary of user-visible texts, read once from terms.properties (UTF-8) through the class
 * loader. It is the one object behind AppConfig.terms and its synonyms (dictionary, translator,
 * language, localization, tr, translations, messages).
 * <p>
 * Placeholders: {0}, {1}, ... in a text stand for the arguments of getTerm, in order. An argument
 * that is itself a key of the dictionary (callers pass "element.agents" and the like) is replaced
 * by its text; any other argument is inserted as it is. Placeholders are filled in one pass, so
 * an argument holding "{1}" is not expanded again. A missing key answers the key itself.
 */
public class Terms {

	private static final Pattern PLACEHOLDER = Pattern.compile("\\{(\\d+)\\}");

	private final Properties texts = new Properties();

	/** The language of terms.properties. */
	private final Locale locale = Locale.US;

	public Terms() {
		try (InputStream in = Terms.class.getClassLoader().getResourceAsStream("terms.properties")) {
			if (in != null) {
				texts.load(new InputStreamReader(in, StandardCharsets.UTF_8));
			} else {
				System.err.println("terms.properties not found: every term shows its key");
			}
		} catch (IOException e) {
			System.err.println("terms.properties unreadable: " + e);
		}
	}

	public String getTerm(String key, String... args) {
		String text = texts.getProperty(key);
		if (text == null) {
			return key;
		}
		if ((args == null) || (args.length == 0)) {
			return text;
		}
		Matcher m = PLACEHOLDER.matcher(text);
		StringBuffer result = new StringBuffer();
		while (m.find()) {
			int index = Integer.parseInt(m.group(1));
			String value = m.group();
			if (index < args.length) {
				String arg = args[index];
				value = (arg == null) ? "" : texts.getProperty(arg, arg);
			}
			m.appendReplacement(result, Matcher.quoteReplacement(value));
		}
		m.appendTail(result);
		return result.toString();
	}

	public Locale getLocale() {
		return locale;
	}

	public String getLanguage() {
		return locale.getLanguage();
	}

	public String getCountry() {
		return locale.getCountry();
	}
}
