/*
 * Enables the register button only while the four PIN fields together hold exactly four
 * characters. This is the last field, so afterTextChanged moves focus nowhere.
 */
package com.zaldatia.ui;

import android.text.Editable;
import android.text.TextWatcher;

class PinFieldWatcher4 implements TextWatcher
{
	final ActivationPinScreen pinScreen;

	PinFieldWatcher4(ActivationPinScreen pinScreen)
	{
		this.pinScreen = pinScreen;
	}

	@Override
	public void afterTextChanged(Editable text)
	{
	}

	@Override
	public void beforeTextChanged(CharSequence text, int start, int count, int after)
	{
	}

	// The button is enabled only when all four digits are entered
	@Override
	public void onTextChanged(CharSequence text, int start, int before, int count)
	{
		// The sum covers every field but runs only on edits to the fourth. For example, lengths
		// 1+1+1+1 enable the button, while 1+0+1+1 leaves it off.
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
