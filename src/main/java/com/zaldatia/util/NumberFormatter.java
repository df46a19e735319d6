/*
 * Rewrites numbers that start with the "00" international prefix into the "+" form, e.g. "0044123"
 * becomes "+44123". Numbers of five characters or fewer, such as "00123", are returned unchanged,
 * and null is returned as null.
 */
package com.zaldatia.util;

import android.content.Context;

public class NumberFormatter {
	
	public static String formatNumber(final Context context, String number) {
		if (number != null) {
			if (number.startsWith("00")) {
				// drop first two zeroes and prepend '+'
				if (number.length() > 5) {
					number = "+" + number.substring(2, number.length());
				}
			}
		}
		return number;
	}

}
