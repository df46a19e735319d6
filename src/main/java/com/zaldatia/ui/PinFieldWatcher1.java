package com.zaldatia.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watcher for the first of the four PIN fields, one character each.
 */
class PinFieldWatcher1 implements TextWatcher
{
	final ActivationPinScreen pinScreen;

	PinFieldWatcher1(ActivationPinScreen pinScreen)
	{
		this.pinScreen = pinScreen;
	}

	// Moves focus on to the next digit once this one is filled
	@Override
	public void afterTextChanged(Editable text)
	{
		int visiblePinLength = pinScreen.pinDigit1.length();
		// Any nonempty content moves focus on, including pasted text. Clearing this field does not
		// move focus back.
		if (visiblePinLength > 0)
		{
			pinScreen.pinDigit2.requestFocus();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence text, int start, int count, int after)
	{
	}

	// The button is enabled only when all four digits are entered
	@Override
	public void onTextChanged(CharSequence text, int start, int before, int count)
	{
		// Only the total of all four lengths is checked. For example, 2+1+1+0 = 4 also enables the
		// button.
		int visiblePinLength = pinScreen.pinDigit1.length() + pinScreen.pinDigit2.length() +
							   pinScreen.pinDigit3.length() + pinScreen.pinDigit4.length();
		if (visiblePinLength == 4)
		{
			pinScreen.registerButton.setEnabled(true);
		}
		else
		{
			pinScreen.registerButton.setEnabled(false);
		}
	}
}
