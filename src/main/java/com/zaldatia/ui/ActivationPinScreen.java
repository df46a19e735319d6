/*
 * Shows a four-field activation PIN screen whose fields step backward on backspace. On register it
 * moves to TocActivity once four characters have been entered in total, and otherwise shows an
 * invalid PIN message. Focus handling lives in onKey, which every field shares, while each field
 * also gets its own text watcher built with this activity.
 */
package com.zaldatia.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talktalk.R;
import com.zaldatia.util.CommonUtils;

public class ActivationPinScreen extends Activity implements View.OnKeyListener {

	EditText pinDigit1;
	EditText pinDigit2;
	EditText pinDigit3;
	EditText pinDigit4;
	Button registerButton;
	/**
	 * 67 is the value of KeyEvent.KEYCODE_DEL.
	 */
	private final int DELETE_KEY_CODE = 67;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activation_pin);
		bindViews();
	}

	private void bindViews() {
		registerButton = (Button) findViewById(R.id.reg_btn);
		pinDigit1 = (EditText) findViewById(R.id.digit_1);
		pinDigit1.setOnKeyListener(this);
		pinDigit2 = (EditText) findViewById(R.id.digit_2);
		pinDigit2.setOnKeyListener(this);
		pinDigit3 = (EditText) findViewById(R.id.digit_3);
		pinDigit3.setOnKeyListener(this);
		pinDigit4 = (EditText) findViewById(R.id.digit_4);
		pinDigit4.setOnKeyListener(this);

		pinDigit1.addTextChangedListener(new PinFieldWatcher1(this));
		pinDigit2.addTextChangedListener(new PinFieldWatcher2(this));
		pinDigit3.addTextChangedListener(new PinFieldWatcher3(this));
		pinDigit4.addTextChangedListener(new PinFieldWatcher4(this));

	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		Log.i("keyevent", "" + event.getAction());
		if (event.getKeyCode() == DELETE_KEY_CODE
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Backspace in an empty field moves focus to the previous one, and its cursor goes
			// after its first character; digit_1 is not handled.
			switch (v.getId()) {

			case R.id.digit_2: {
				if (pinDigit2.length() == 0) {
					pinDigit1.requestFocus();
				}
				if (pinDigit1.getText().toString().length() >= 1) {
					pinDigit1.setSelection(1);
				}
			}
				break;

			case R.id.digit_3: {

				if (pinDigit3.length() == 0) {
					pinDigit2.requestFocus();
				}
				if (pinDigit2.getText().toString().length() >= 1) {
					pinDigit2.setSelection(1);
				}

			}
				break;
			case R.id.digit_4: {

				if (pinDigit4.length() == 0) {
					pinDigit3.requestFocus();
				}
				if (pinDigit3.getText().toString().length() >= 1) {
					pinDigit3.setSelection(1);
				}

			}
				break;
				
			default:
				break;
			}
		}
		// A back key-down reaching a focused PIN field is consumed, so it does not close this
		// screen; every other key returns false.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			return true;
		}
		return false;
	}

	public void onRegisterClicked(View v) {
		// The total length across the four fields must be exactly 4. On success this screen
		// finishes, so going back from TocActivity does not return here.
		if ((pinDigit1.length() + pinDigit2.length() + pinDigit3.length() + pinDigit4
				.length()) == 4) {
			Intent tocAcceptIntent = new Intent(ActivationPinScreen.this,
					TocActivity.class);
			startActivity(tocAcceptIntent);
			finish();
		} else {

			CommonUtils
					.showMessageDialog(ActivationPinScreen.this,
							getString(R.string.invalid_pin));
		}

	}

}
