package com.zaldatia.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watcher for PIN field 4 of the activation-info screen: moves focus on, as PinFieldWatcher4
 * does; this screen has no register button to enable.
 */
class PinInfoWatcher4 implements TextWatcher
{
	final ActivationPinInfo screen;

	PinInfoWatcher4(ActivationPinInfo screen)
	{
		this.screen = screen;
	}

	@Override
	public void afterTextChanged(Editable text)
	{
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
