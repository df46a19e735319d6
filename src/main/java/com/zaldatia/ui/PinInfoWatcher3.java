package com.zaldatia.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watcher for PIN field 3 of the activation-info screen: moves focus on, as PinFieldWatcher3
 * does; this screen has no register button to enable.
 */
class PinInfoWatcher3 implements TextWatcher
{
	final ActivationPinInfo screen;

	PinInfoWatcher3(ActivationPinInfo screen)
	{
		this.screen = screen;
	}

	@Override
	public void afterTextChanged(Editable text)
	{
		if (screen.pinDigit3.length() > 0)
		{
			screen.pinDigit4.requestFocus();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence text, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence text, int start, int before, int count)
	{
	}
}
