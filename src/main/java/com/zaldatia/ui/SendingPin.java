/*
 * Shows the user's stored phone number while a PIN is sent, and a SendingPinRedirectTask runs
 * three seconds after each resume. The timer is cancelled in onPause, so leaving the foreground
 * before the delay ends stops the task, and back presses are swallowed in the meantime.
 */
package com.zaldatia.ui;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.talktalk.R;
import com.zaldatia.util.Analytics;
import com.zaldatia.util.CommonUtils;
import com.zaldatia.util.ConfigKeys;

import java.util.Timer;

/**
 * 
 *  Shows that the PIN is being sent
 */

public class SendingPin extends Activity {

	private Timer timer;
	long delayMillis = 3000; // 3 Secs
	private String phoneNumber;
	private String currentScreen = "";


	private void showSendingPin() {
		// The number is kept in encoded form and decoded by CommonUtils before display; when the
		// preference is absent, the empty default is what gets decoded.
		String phNumber = (PreferenceManager.getDefaultSharedPreferences(
				this).getString(ConfigKeys.phoneNumber, ""));

		phoneNumber = CommonUtils.decryptFromBase64(getApplicationContext(), phNumber);

		TextView txtTnc = (TextView) findViewById(R.id.txtSendingPin);
		txtTnc.setText(getString(R.string.lbl_sendingpin,phoneNumber));

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setTheme(android.R.style.Theme_DeviceDefault);
		setContentView(R.layout.sending_pin);

		
		currentScreen = getString(R.string.pin_sending_screen);
        Analytics.trackScreenView(currentScreen);
		
		showSendingPin();

	}

	/**
	 * Overrides Back Pressed button
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true for the back key's down event consumes it, so back cannot leave this
		// screen; every other key goes to the default handling.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {

			return true;

		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Schedules the redirect task
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// A new Timer is made on each resume because the one cancelled in onPause cannot schedule
		// tasks again.
		timer = new Timer();
		timer.schedule(new SendingPinRedirectTask(this), delayMillis);
	}

	/**
	 * Cancels the pending redirect task
	 */
	@Override
	protected void onPause() {
		super.onPause();
		timer.cancel();
	}
}
