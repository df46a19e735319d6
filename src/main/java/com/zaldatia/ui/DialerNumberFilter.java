/*
 * Input filter that keeps only digits and '+' from each inserted piece of text, so the dialer
 * field accepts nothing else.
 */
package com.zaldatia.ui;

import android.text.InputFilter;
import android.text.Spanned;

/*package*/ class DialerNumberFilter implements InputFilter {
	
	/*package*/ final Dialer		dialer;
	
	/*package*/ DialerNumberFilter(Dialer dialer) {
		this.dialer = dialer;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned arg3, int arg4, int arg5) {
		String inputText = "";

		// For example, inserting "a1+b2" keeps "1+2"; an insert with no allowed characters returns
		// an empty string and is rejected.
		for (int index = start; index < end; index++) {
			if (Character.isDigit(source.charAt(index)) || source.charAt(index) == '+') {
				inputText = inputText + source.charAt(index);
			}
		}
		return inputText;
	}
}
