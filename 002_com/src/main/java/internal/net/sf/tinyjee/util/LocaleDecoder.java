package internal.net.sf.tinyjee.util;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A quick utility class for decoding locale strings into {@link Locale} 
 * instances. A string consists of a language and an optional country,
 * delimited by an underscore (or hyphen). 
 * </p>
 * 
 */
public final class LocaleDecoder
{
	/**
	 * A list of {@link Locale locales} keyed by their encoded 
	 * {@link Locale#toString() string representation}.
	 * <p>
	 */
	private final static Map<String, Locale> localesMap = 
		new HashMap<String, Locale>();
	
	/**
	 * Get a cached locale instance for the given encoded 
	 * {@link Locale#toString() string representation} 
	 * of a {@link Locale}. 
	 * </p>
	 *  
	 * @param locale The {@link Locale#toString() string representation} 
	 * 			of a Locale instance to obtain as a {@link Locale} instance
	 * 
	 * @return Returns a cached {@link Locale} instance.
	 */
	public static Locale getLocale(String locale)
	{
		if (locale == null)
		{
			return null;
		}
		// Keyed by the raw input, so each distinct string is decoded once.
		synchronized (localesMap)
		{
			Locale l = localesMap.get(locale);
			if (l == null)
			{
				l = decode(locale);
				locale = "".concat(locale);
				localesMap.put(locale, l);
			}
			return l;
		}
	}

	/**
	 * Decode the given string into a {@link Locale} instance.
	 * </p>
	 * 
	 * @param localeStr The {@link Locale#toString() string representation} 
	 * 			of a Locale instance to obtain as a {@link Locale} instance
	 * 
	 * @return Returns a new {@link Locale} instance.
	 */
	public static Locale decode(String localeStr)
	{
		localeStr = VariableMapper.map(localeStr);
		// The later of '-' and '_' splits language from country. Anything from ';' on is ignored,
		// so "de-DE;q=0.8" gives de and DE.
		int mid = Math.max(
			localeStr.indexOf('-'), 
			localeStr.indexOf('_'));

		int end = localeStr.indexOf(';');
		if (end == -1)
		{
			end = localeStr.length();
		}	 
			
		String language = localeStr.substring(0, (mid == -1) ? end : mid);
		// No separator, or an explicit "*" country, gives a language-only locale. Case is
		// normalized, so "EN_us" becomes en_US.
		String country = (mid == -1) ? "*" : localeStr.substring(mid + 1, end);
		if (!"*".equals(country))
		{
			return new Locale(language.toLowerCase(), country.toUpperCase());
		}
		else
		{
			return new Locale(language.toLowerCase());
		}
	};
}
