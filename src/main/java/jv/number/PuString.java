/*
 * Static helpers for splitting strings at a single character and joining them again, testing for
 * empty strings and padding numbers.
 */
package jv.number;

/**
 * String utilities.
 */
public final class PuString {
	/**
	 * Split a string at each occurrence of the separator; empty parts in between are kept.
	 * @return null for a null string, an empty array for an empty string.
	 */
	public static String[] splitString(String str, char separator) {
		if (str == null)
			return null;
		if (str.length() == 0)
			return new String[0];
		java.util.Vector parts = new java.util.Vector();
		int start = 0, pos;
		// Each separator closes a part, so "a,,b" gives "a", "" and "b", and a trailing separator
		// leaves a final empty part.
		while ((pos = str.indexOf(separator, start)) != -1) {
			parts.addElement(str.substring(start, pos));
			start = pos+1;
		}
		// The text after the last separator, or the whole string if there is none, is always the
		// last part.
		parts.addElement(str.substring(start));
		String[] res = new String[parts.size()];
		parts.copyInto(res);
		return res;
	}
	/**
	 * Join strings with the separator between them, the reverse of splitString.
	 * @return null for a null array.
	 */
	public static String mergeStrings(String[] str, char separator) {
		if (str == null)
			return null;
		StringBuffer sb = new StringBuffer();
		for (int i=0; i<str.length; i++) {
			// The parts "a", "" and "b" join to "a,,b"; an empty array gives the empty string.
			if (i > 0)
				sb.append(separator);
			sb.append(str[i]);
		}
		return sb.toString();
	}
	/** True if the string is null or has no characters. */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
	/**
	 * Integer as string padded with leading blanks to at least the given length.
	 */
	public static String intToString(int value, int length) {
		StringBuffer sb = new StringBuffer(String.valueOf(value));
		// E.g. 42 with length 5 gives "   42"; longer numbers are kept whole.
		while (sb.length() < length)
			sb.insert(0, ' ');
		return sb.toString();
	}
}
