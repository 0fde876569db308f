package fr.dalnonex.coronsys.postproc.filterrules.helper;

import java.util.Locale;

/**
 * <code>Convert</code> provides methods to turn values into the strings
 * printed by the filters.
 */
public class Convert {

	/**
	 * Format a number with its digits grouped by thousands with a comma,
	 * whatever the locale: 1234567 gives "1,234,567"
	 * 
	 * @param n
	 *            the number to format
	 * @return the formatted number
	 */
	public static String byteToPrettyString(long n) {
		// Locale.ROOT keeps the comma separator even where the default locale would group with a
		// dot.
		return String.format(Locale.ROOT, "%,d", n);
	}
}
