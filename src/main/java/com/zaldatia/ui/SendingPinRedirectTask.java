/*
 * Timer task that starts EnterPinScreen from the SendingPin activity when the timer fires; this
 * task does not finish SendingPin.
 */
package com.zaldatia.ui;

import android.content.Intent;

import java.util.TimerTask;

class SendingPinRedirectTask extends TimerTask {

	final SendingPin  pin;

	SendingPinRedirectTask(final SendingPin pin) {
		this.pin = pin;
	}

	@Override
	public void run() {

		pin.startActivity(new Intent(pin, EnterPinScreen.class));
	}
}
