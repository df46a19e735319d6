package com.zaldatia.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watcher for PIN field 2 of the enter-PIN screen, as PinFieldWatcher2 is for the activation
 * screen.
 */
class PinDigitWatcher2 implements TextWatcher
{
	final EnterPinScreen screen;

	PinDigitWatcher2(EnterPinScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public void afterTextChanged(Editable text)
	{
		// Moves focus on to the next digit once this one is filled
		if (screen.digitTwo.length() > 0)
		{
			screen.digitThree.requestFocus();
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
		int visiblePinLength = screen.digitOne.length() + screen.digitTwo.length() +
							   screen.digitThree.length() + screen.digitFour.length();
		screen.registerButton.setEnabled(visiblePinLength == 4);
	}
}
