package com.zaldatia.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watcher for the second PIN field. Except for its focus target, it matches the other three.
 */
class PinFieldWatcher2 implements TextWatcher
{
	final ActivationPinScreen pinScreen;

	PinFieldWatcher2(ActivationPinScreen pinScreen)
	{
		this.pinScreen = pinScreen;
	}

	// Moves focus on to the next digit once this one is filled
	@Override
	public void afterTextChanged(Editable text)
	{
		// Typing here moves focus to the third field. Deleting leaves focus in place.
		int visiblePinLength = pinScreen.pinDigit2.length();
		if (visiblePinLength > 0)
		{
			pinScreen.pinDigit3.requestFocus();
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
		// The length check runs on every edit of this field, so deleting a digit disables the
		// button again.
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
