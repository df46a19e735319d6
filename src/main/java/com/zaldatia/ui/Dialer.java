/*
 * Dial-pad activity that builds a phone number in an EditText from on-screen and hardware keys and
 * hands it to CommonUtils.startCall. onClick and onKeyDown both insert at the cursor, falling back
 * to the end of the text, and onClick also rejects a misplaced '+' and a '0' right after '+'. The
 * helper listeners attached in onCreate handle backspace, long-press clear, the call button,
 * touches and text changes. placeCall checks connectivity and the mobile-data preference, then
 * rejects very short input, refills an empty field with the last dialed number, or looks up the
 * number through ContactApi and starts the call. The tone player is started in onCreate, refreshed
 * in onResume and stopped in onDestroy.
 */
package com.zaldatia.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.rcs.contact.ContactApi;
import com.huawei.rcs.contact.Phone;
import com.huawei.rcs.sip.SipApiCb;
import com.talktalk.R;
import com.zaldatia.util.Analytics;
import com.zaldatia.util.CommonUtils;
import com.zaldatia.util.DialTonePlayer;
import com.zaldatia.util.NetworkUtil;
import com.zaldatia.util.NumberFormatter;
import com.zaldatia.util.SystemServices;

public class Dialer extends Activity implements View.OnClickListener {

	EditText numberField;

	Vibrator vibrator;

	long longPressDelay = 100;
	long keyPressDelay = 200;

	String lastDialed = "";

	private SharedPreferences preferences;

	private Button callButton;

	private Button imButton;

	TextView statusView;

	private TextView packageView;

	private TextView expiryView;

	/**
	 * Static, so it is shared by every Dialer instance; placeCall overwrites it with the status of
	 * the looked-up phone.
	 */
	static int lastStatus = 4;

	/**
	 * A value of 2 makes the next keypad press clear the field and drop the state to 1.
	 */
	int clickState = 0;

	private DialTonePlayer dialpadFeedback;

	int lastSelection = -1;

	private int pendingState = 0;

	float touchStartX = -1;

	private String screenTitle = "";

	@Override
	public void onClick(View v) {

		if (clickState == 2) {

			clickState = 1;
			numberField.setText("");

		}
		// Each key's tag holds the text it inserts, and the view id selects the tone.
		String chars = (String) v.getTag();
		int id = v.getId();
		dialpadFeedback.playTone(id);
		int position = numberField.getSelectionStart();

		// getSelectionStart gives -1 when the field has no cursor, and the text is then appended
		// at the end.
		if (position == -1) {

			position = numberField.getEditableText().length();

		}
		if (position >= 0) {
			String currentText = numberField.getText().toString();
			// A '+' is dropped if the text already has one or the cursor is not at the start, so
			// at most one '+' exists and only in front.
			if (chars.equals("+") && currentText.contains("+")) {

			} else if (chars.equals("+") && position > 0) {

			} else {
				int indexOfPlus = currentText.indexOf("+");
				// ++indexOfPlus runs only after the first two tests pass, moving from the '+' to
				// the slot after it. With "+4" and the cursor at 1, pressing 0 is dropped; with
				// the cursor at 2 it is inserted.
				if (chars.equals("0") && indexOfPlus > -1
						&& ++indexOfPlus == position) {

				} else {
					numberField.getEditableText().insert(position, chars);
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager()
				.getDefaultDisplay()
				.getMetrics(metrics);
		vibrator = SystemServices.getInstance().getVibrator();
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		setContentView(R.layout.dialer);
		screenTitle = getString(R.string.dialpad_screen);
		Analytics.trackScreenView(screenTitle);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		bindDialButtons();

		preferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		callButton = (Button) findViewById(R.id.callButton);
		imButton = (Button) findViewById(R.id.imButton);
		numberField = (EditText) findViewById(R.id.toNumberField);
		Button backspace = (Button) findViewById(R.id.clearBtn);
		packageView = (TextView) findViewById(R.id.package_view);
		expiryView = (TextView) findViewById(R.id.expiry_time);
		statusView = (TextView) findViewById(R.id.call_status);
		numberField.setCursorVisible(true);
		// Up to API level 10, suppress the soft keyboard and filter the input.
		if (android.os.Build.VERSION.SDK_INT <= 10) {
			numberField.setInputType(InputType.TYPE_NULL);
			InputFilter filter = new DialerNumberFilter(this);
			numberField.setFilters(new InputFilter[] { filter });
		}
		if (dialpadFeedback == null) {
			dialpadFeedback = new DialTonePlayer(this, false);
		}
		dialpadFeedback.start();

		backspace.setOnClickListener(backspaceListener);

		backspace.setOnLongClickListener(new DialerClearListener(this));

		imButton.setOnClickListener(new UnsupportedFeatureListener(this));

		callButton.setOnClickListener(new DialerActionListener(this));

		numberField.setOnTouchListener(new DialerTouchListener(this));

		numberField.addTextChangedListener(new DialerTextWatcher(this));
	}

	@Override
	protected void onDestroy() {
		dialpadFeedback.stop();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int position;

		// getNumber gives the character the key produces; these keys are inserted without the '+'
		// and '0' checks that onClick applies.
		if ((event.getNumber() >= '0' && event.getNumber() <= '9')
				|| event.getNumber() == '#' || event.getNumber() == '*'
				|| event.getNumber() == '+') {
			position = numberField.getSelectionStart();
			if (position == -1) {

				position = numberField.getEditableText().length();

			}

			if (position >= 0) {

				numberField.getEditableText().insert(position,
						String.valueOf(event.getNumber()));
			}
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {

			// Delete reuses the on-screen backspace handler, passing a throwaway view.
			backspaceListener.onClick(new View(this));
		}
		// The default key handling still runs after the insert.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Initialised with the instance, so it already exists when onCreate attaches it and when
	 * onKeyDown calls it.
	 */
	final View.OnClickListener backspaceListener = new DialerBackspaceListener(
			this);

	final void placeCall() {

		if (!NetworkUtil.isWifiConnected()
				&& !NetworkUtil.isMobileDataConnected()) {
			Toast.makeText(this, getString(R.string.lbl_net_disabled),
					Toast.LENGTH_LONG)
					.show();
			return;
		}
		// The preference defaults to true; when it is off, a call is refused whenever mobile data
		// is reported connected.
		if (!preferences.getBoolean(
				getString(R.string.mobile_data_call), true)
				&& NetworkUtil.isMobileDataConnected()) {
			Toast.makeText(this, getString(R.string.lbl_data_disabled),
					Toast.LENGTH_LONG)
					.show();
			return;
		}
		String phoneNumber = CommonUtils.cleanPhoneNumber(numberField
				.getText().toString());
		// A cleaned number of one or two characters is wiped without placing a call.
		if (phoneNumber.length() == 1 || phoneNumber.length() == 2) {
			numberField.setText("");
		} else if (phoneNumber.length() == 0) {

			// This local shadows the field of the same name. An empty field is refilled from the
			// stored number, with the cursor at the end, only if that number has at least three
			// characters and is neither the echo nor the support number; the user must press call
			// again.
			String lastDialed = preferences.getString("lastDialed", "");
			if (lastDialed.length() != 0 && lastDialed.length() != 1
					&& lastDialed.length() != 2
					&& !lastDialed.equals(getString(R.string.echo_call_num))
					&& !lastDialed.equals(getString(R.string.support_num))) {
				numberField.setText(lastDialed);
				numberField.setSelection(lastDialed.length());
			} else
				CommonUtils.showMessageDialog(this, getString(R.string.enter_number_first));
		} else if (CommonUtils.isNotOwnNumber(phoneNumber, this, 1)) {
			// The formatted number is used only when formatting returns a non-empty string.
			if (!"".equals(NumberFormatter.formatNumber(this, phoneNumber)))
				phoneNumber = NumberFormatter.formatNumber(this, phoneNumber);
			Phone phone = ContactApi.getPhone(phoneNumber);
			String contactName = ContactApi.getContact(phone.getContactId()).getDisplayName();
			lastStatus = phone.getStatus();
			// The SIP callback is installed only when the looked-up status is 0, before the call
			// starts.
			if (lastStatus == 0)
				SipApiCb.setCallback(sipCallback);
			CommonUtils.startCall(phoneNumber, this, contactName,
					1,
					lastStatus,
					phone.isRcsUser());
			numberField.getText().clear();
			numberField.clearFocus();

		}
	}

	/**
	 * 
	 * Bind UI buttons click to respective handlers.
	 */
	private void bindDialButtons() {
		((ImageButton) findViewById(R.id.btn_1)).setOnClickListener(this);

		((ImageButton) findViewById(R.id.btn_2)).setOnClickListener(this);

		((ImageButton) findViewById(R.id.btn_3)).setOnClickListener(this);

		((ImageButton) findViewById(R.id.btn_4)).setOnClickListener(this);

		((ImageButton) findViewById(R.id.btn_5)).setOnClickListener(this);

		((ImageButton) findViewById(R.id.btn_6)).setOnClickListener(this);

		((ImageButton) findViewById(R.id.btn_7)).setOnClickListener(this);

		((ImageButton) findViewById(R.id.btn_8)).setOnClickListener(this);

		((ImageButton) findViewById(R.id.btn_9)).setOnClickListener(this);

		((ImageButton) findViewById(R.id.btn_0)).setOnClickListener(this);

		((ImageButton) findViewById(R.id.btn_star)).setOnClickListener(this);

		((ImageButton) findViewById(R.id.btn_hash)).setOnClickListener(this);

		((ImageButton) findViewById(R.id.btn_0)).setOnLongClickListener(
				new PlusLongClickListener(this));
	}

	/**
	 * Built with the instance and used by placeCall when the looked-up status is 0.
	 */
	private SipApiCb.Callback sipCallback = new DialerSipCallback(this);

	@Override
	protected void onResume() {
		super.onResume();
		// The field is reset each time the screen returns, and the tone player rereads the ringer
		// mode.
		lastDialed = "";
		if (dialpadFeedback != null) {
			dialpadFeedback.refreshRingerMode();
		}
	}

}
