package com.zaldatia.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watcher for the third PIN field.
 */
class PinFieldWatcher3 implements TextWatcher
{
	final ActivationPinScreen pinScreen;

	PinFieldWatcher3(ActivationPinScreen pinScreen)
	{
		this.pinScreen = pinScreen;
	}

	// Moves focus on to the next digit once this one is filled
	@Override
	public void afterTextChanged(Editable text)
	{
		// Once this field holds anything, focus moves to the last field. Nothing moves it
		// backwards.
		int visiblePinLength = pinScreen.pinDigit3.length();
		if (visiblePinLength > 0)
		{
			pinScreen.pinDigit4.requestFocus();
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
		// The four lengths are summed afresh on each change, so edits in any order keep the button
		// state right.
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
