/*
 * Tests whether a pattern appears as a contiguous run in a string, letting a pattern character
 * from the consonants table stand for a Hangul syllable that toConsonant maps to it.
 */
package com.zaldatia.util;

/**
 * Korean character matcher; lets a pattern of initial consonants match
 * Hangul syllables.
 */
public class HangulMatcher {

	private static final char[] consonants = { 0x3131, 0x3132, 0x3134, 0x3137, 0x3138, 0x3139, 0x3141, 0x3142, 0x3143, 0x3145, 0x3146,
			0x3147, 0x3148, 0x3149, 0x314a, 0x314b, 0x314c, 0x314d, 0x314e };

	private static boolean isHangul(char ch) {
		return (0xac00 <= ch && ch <= 0xd7a3);
	}

	public static boolean matchesChosung(String str, String pattern) {
		boolean matches = false;

		// Null input or a pattern longer than str fails at once; an empty pattern matches any
		// non-null str.
		if (str == null || pattern == null || pattern.length() > str.length()) {
			return matches;
		}

		int i = 0;
		int k = 0;
		while (i < str.length() && k < pattern.length()) {
			if (isHangul(str.charAt(i)) && isConsonant(pattern.charAt(k))) {
				if (pattern.charAt(k) == toConsonant(str.charAt(i))) {
					i++;
					k++;
				} else {
					// Before the first match a mismatch just skips ahead in str; afterwards it
					// ends the scan, so "bc" matches "abc" but "ac" does not.
					if (k > 0) {
						break;
					}
					i++;
				}
			} else {
				if (pattern.charAt(k) == str.charAt(i)) {
					i++;
					k++;
				} else {
					if (k > 0) {
						break;
					}
					i++;
				}
			}
		}
		if (k == pattern.length()) {
			matches = true;
		}
		return matches;
	}

	private static boolean isConsonant(char ch) {
		boolean isConsonant = false;
		for (char consonant : consonants) {
			if (ch == consonant) {
				isConsonant = true;
				break;
			}
		}
		return isConsonant;
	}

	private static char toConsonant(char ch) {
		// Offset from 0xac00 divided by 28 and then by 21 indexes the table; 0xac00 itself gives
		// index 0.
		return consonants[(ch - 0xac00) / 28 / 21];
	}
}
