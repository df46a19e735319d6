/*
 * Runs the PIN registration screen. It collects a PIN typed across four one-character fields, plus
 * a home number, a mobile number and a first name. It validates them and posts a
 * confirm-registration SOAP request when the device is online. It also implements
 * LoginStatusListener, and onCreate registers a LoginStatusChangedReceiver built with this
 * activity for the login status broadcast action. Dialog id 101 is the shared progress indicator:
 * showDialog(101) builds it through onCreateDialog and stores it in progressDialog, and the status
 * handlers remove it. Results either move on to AccountQueryScreen, return to SplashActivity after
 * logging out and clearing default shared preferences, or show a status message.
 */
package com.zaldatia.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.huawei.rcs.login.LoginApi;
import com.huawei.rcs.login.LoginCfg;
import com.huawei.rcs.login.UserInfo;
import com.talktalk.R;
import com.zaldatia.receivers.LoginStatusChangedReceiver;
import com.zaldatia.receivers.LoginStatusListener;
import com.zaldatia.util.Analytics;
import com.zaldatia.util.CommonUtils;
import com.zaldatia.util.NetworkUtil;
import com.zaldatia.util.SoapCallback;
import com.zaldatia.util.SoapTask;
import com.zaldatia.widget.CustomDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ActivationPinInfo extends Activity implements View.OnKeyListener, LoginStatusListener {
	/**
	 * Field values are set here rather than at their declarations; loginCallback is built around
	 * this activity and later handed to the SoapTask started from onRegisterClicked.
	 */
	public ActivationPinInfo() {
		DELETE_KEY_CODE = 67;
		loginCfg = null;
		autoLogin = true;
		screenTitle = "";
		loginCallback = new ActivationCallback(this);
		progressDialog = null;
	}

	EditText pinDigit1;
	EditText pinDigit2;
	EditText pinDigit3;
	EditText pinDigit4;

	/**
	 * Holds 67, the value of KeyEvent.KEYCODE_DEL, which onKey compares against to catch backspace
	 * presses.
	 */
	private final int DELETE_KEY_CODE;
	/**
	 * Registered in onCreate and unregistered in onDestroy, on navigation to AccountQueryScreen
	 * and in handleLogoutResult; handleLogoutResult does nothing while it is null.
	 */
	private LoginStatusChangedReceiver statusReceiver;
	private String pendingPhoneNumber;
	LoginCfg loginCfg;
	boolean autoLogin;
	private String screenTitle;
	private SoapCallback loginCallback;
	/**
	 * Set by onCreateDialog when dialog 101 is built; onLoginStatus checks it to decide whether
	 * the indicator is on screen before rebuilding or removing it.
	 */
	Dialog progressDialog;

	/**
	 * Processes the login information.
	 */
	private void performLogin(UserInfo userBean, LoginCfg loginCfg) {
		// The login is started first and progress dialog 101 shown after; the dialog stays up
		// until one of the status handlers calls removeDialog(101).
		LoginApi.login(userBean, loginCfg);
		showDialog(101);
	}

	/**
	 * Uses the number as username and serialInfo as password with a fixed country code, and asks
	 * for auto login and a remembered password while marking the account unverified.
	 */
	void loginWithCredentials(String number, String serialInfo) {
		UserInfo userInfo = new UserInfo();
		userInfo.username = number;
		userInfo.password = serialInfo;
		userInfo.countryCode = "+44";

		LoginCfg loginConfig = new LoginCfg();
		loginConfig.isAutoLogin = true;
		loginConfig.isRememberPassword = true;
		loginConfig.isVerified = false;
		performLogin(userInfo, loginConfig);
	}

	/**
	 * Handles the logout result.
	 *
	 * @param statusCode
	 *            The status code
	 */
	private boolean handleLogoutResult(Integer statusCode) {
		// Only status code 0, with a receiver still set, counts as handled. Any other code returns
		// false so the caller shows the status message itself; for example code 6 returns false
		// and changes nothing.
		boolean isHandled = false;
		if (statusCode == 0
				&& statusReceiver != null) {
			isHandled = true;
			LoginApi.logout();
			LocalBroadcastManager.getInstance(ActivationPinInfo.this)
			.unregisterReceiver(statusReceiver);
			Intent intent = new Intent();
			intent.setClass(ActivationPinInfo.this, SplashActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent.putExtra("otherLogin", true);
			startActivity(intent);
			finish();
			// Preferences are cleared after finish(); finish only schedules the end of the
			// activity, so this line still runs.
			PreferenceManager.getDefaultSharedPreferences(
					ActivationPinInfo.this).edit().clear().commit();
		}

		return isHandled;

	}


	public void onLoginStatus(Integer number, Integer resultCode, Integer resultDesc) {
		// Code 10 is handled as a retry: any visible progress dialog is removed and the status
		// message shown. Every other code is treated as login still in progress.
		if (resultCode == 10) {
			// whenever login retry, remove the progress dialog
			if (progressDialog != null && progressDialog.isShowing()) {
				removeDialog(101);
			}
			// show the login retry error message
			LoginStatusChangedReceiver.showStatusMessage(resultCode,
					ActivationPinInfo.this);
		}
		// login in progress, show progress dialog if needed.
		else {
			// The dialog is only rebuilt when it is already showing; removeDialog drops the cached
			// instance, so showDialog(101) runs onCreateDialog again and replaces progressDialog.
			if (progressDialog != null && progressDialog.isShowing()) {
				removeDialog(101);
				// show progress dialog
				showDialog(101);
			}
		}
	}

	@Override
	public void onLoggedInElsewhere(Object object, Object object2,
			Object object3) {
		onLogoutStatus((Integer) object, (Integer) object2, (Integer) object3);
	}

	public void onLoginSuccess(Integer number, Integer resultCode, Integer resultDesc) {
		removeDialog(101);
		// Code 6 moves on to AccountQueryScreen with activity=tour on a new, cleared task and
		// finishes this screen.
		if(resultCode == 6){
			LocalBroadcastManager.getInstance(ActivationPinInfo.this)
			.unregisterReceiver(statusReceiver);
			Intent aIntent = new Intent (ActivationPinInfo.this, AccountQueryScreen.class);
			aIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			aIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			aIntent.putExtra("activity", "tour");
			startActivity(aIntent);
			finish();
		}
		// Trace: for code 6 the screen has already navigated, handleLogoutResult(6) returns false
		// and the resultCode != 6 guard skips the message. Code 0 goes to SplashActivity. Any
		// other code clears preferences and shows that code's message.
		boolean isError = handleLogoutResult(resultCode);

		if (!isError) {
			if (resultCode != 6) {
				PreferenceManager.getDefaultSharedPreferences(
						ActivationPinInfo.this).edit().clear().commit();
				// login failed, but no need retry, show the error message
				LoginStatusChangedReceiver.showStatusMessage(resultCode,
						ActivationPinInfo.this);
			}
		}

	}

	@Override
	public void onLoggingIn(Object object, Object object2, Object object3) {
		onLoginStatus((Integer) object, (Integer) object2, (Integer) object3);
	}

	public void onLoginFailed(Integer number, Integer resultCode, Integer resultDesc) {

		removeDialog(101);
		// A code other than 0 keeps stored preferences here and only shows the message, unlike the
		// non-6 path in onLoginSuccess.
		boolean isError = handleLogoutResult(resultCode);
		if (!isError) {
			LoginStatusChangedReceiver.showStatusMessage(resultCode,
					ActivationPinInfo.this);
		}

	}

	@Override
	public void onLoginError(Object object, Object object2, Object object3) {
		onLoginSuccess((Integer) object, (Integer) object2, (Integer) object3);

	}

	public void onLoginComplete(Integer number, Integer resultCode, Integer resultDesc) {
		// Navigates without looking at the result code; unlike the code-6 path it adds only
		// FLAG_ACTIVITY_CLEAR_TOP.
		removeDialog(101);
		LocalBroadcastManager.getInstance(ActivationPinInfo.this)
		.unregisterReceiver(statusReceiver);
		Intent intent = new Intent(ActivationPinInfo.this, AccountQueryScreen.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("activity", "tour");
		startActivity(intent);
		finish();

	}

	@Override
	public void onLoggedIn(Object object, Object object2, Object object3) {
		onLoginFailed((Integer) object, (Integer) object2, (Integer) object3);

	}

	public void onLoginRetry(Integer number, Integer resultCode, Integer resultDesc) {
		// Same handling as onLoginFailed: code 0 logs out to SplashActivity, and any other code
		// shows the status message.
		removeDialog(101);
		boolean isError = handleLogoutResult(resultCode);
		if (!isError) {
			LoginStatusChangedReceiver.showStatusMessage(resultCode,
					ActivationPinInfo.this);
		}
	}

	@Override
	public void onLoggingOut(Object object, Object object2, Object object3) {
		onLoginComplete((Integer) object, (Integer) object2, (Integer) object3);

	}

	public void onLogoutStatus(Integer number, Integer resultCode, Integer resultDesc) {
		// Preferences are cleared for every code here, before handleLogoutResult chooses between
		// the splash redirect and the message.
		PreferenceManager.getDefaultSharedPreferences(ActivationPinInfo.this)
		.edit().clear().commit();
		removeDialog(101);
		boolean isError = handleLogoutResult(resultCode);
		if (!isError) {
			LoginStatusChangedReceiver.showStatusMessage(resultCode,
					ActivationPinInfo.this);
		}
	}

	@Override
	public void onLoggedOut(Object object, Object object2, Object object3) {
		onLoginRetry((Integer) object, (Integer) object2, (Integer) object3);
	}

	 @Override
	 protected Dialog onCreateDialog(int id) {
	 // Only id 101 produces a dialog; any other id returns null. ProgressDialog.show already
	 // displays the dialog it returns, and the Activity keeps that instance for showDialog until
	 // removeDialog(101).
	 ProgressDialog pDialog = null;
	 switch (id) {
	 case 101:
	 {
	 String progressMsg = getString(R.string.lbl_please_wait);
	 pDialog = ProgressDialog.show(ActivationPinInfo.this, null,
	 progressMsg);
	 progressDialog = pDialog;
	 }
	 break;
	 default:
	 break;
	 }
	 return pDialog;
	 }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views must be bound after setContentView, since bindViews looks them up with
		// findViewById.
		setContentView(R.layout.pin_info);
		screenTitle = getString(R.string.registration_With_pin_screen);
		Analytics.trackScreenView(screenTitle);
		bindViews();
		// The receiver is registered with the local broadcast manager only, so it receives only
		// broadcasts sent through LocalBroadcastManager with the login status action.
		statusReceiver = new LoginStatusChangedReceiver(this);
		LocalBroadcastManager.getInstance(ActivationPinInfo.this)
				.registerReceiver(statusReceiver,
						new IntentFilter("com.huawei.rcs.login.STATUS_CHANGED"));
	}

	@Override
	protected void onDestroy() {
		// statusReceiver is null only if onCreate never reached the point where the receiver is
		// created.
		if (statusReceiver != null) {
			LocalBroadcastManager.getInstance(ActivationPinInfo.this)
					.unregisterReceiver(statusReceiver);
		}
		super.onDestroy();
	}

	private void bindViews() {
		// pendingPhoneNumber stays null when the intent has no extras; otherwise it takes the
		// string stored under AccountQueryScreen.DIRECTION_KEY, which may itself be absent.
		if (this.getIntent().getExtras() != null) {
			pendingPhoneNumber = getIntent().getStringExtra(
					AccountQueryScreen.DIRECTION_KEY);
		}
		// Each PIN field shares this activity's onKey for backspace handling and gets its own text
		// watcher, each built with this activity.
		pinDigit1 = (EditText) findViewById(R.id.digit_1);
		pinDigit1.setOnKeyListener(this);
		pinDigit2 = (EditText) findViewById(R.id.digit_2);
		pinDigit2.setOnKeyListener(this);
		pinDigit3 = (EditText) findViewById(R.id.digit_3);
		pinDigit3.setOnKeyListener(this);
		pinDigit4 = (EditText) findViewById(R.id.digit_4);
		pinDigit4.setOnKeyListener(this);

		pinDigit1.addTextChangedListener(new PinInfoWatcher1(this));
		pinDigit2.addTextChangedListener(new PinInfoWatcher2(this));
		pinDigit3.addTextChangedListener(new PinInfoWatcher3(this));
		pinDigit4.addTextChangedListener(new PinInfoWatcher4(this));

	}

	public void showInfoDialog() {

		// Inflates the message layout and fills it with left-aligned description text. It shows
		// this in a cancelable CustomDialog titled with the app name, whose single OK button gets
		// an ActivationPinDismissListener holding the dialog.
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(R.layout.dialog_message,
				null);
		TextView textview = (TextView) dialogView
				.findViewById(R.id.message_view);
		CustomDialog dialog = new CustomDialog(this);
		textview.setText(getString(R.string.dlg_descrpition));
		textview.setGravity(Gravity.LEFT);
		dialog.setCancelable(true);
		dialog.setTitleText(getString(R.string.app_name));
		dialog.refreshHeader();
		dialog.addCustomView(dialogView);
		dialog.setLeftSingleButton(getString(R.string.btn_ok),
				new ActivationPinDismissListener(this, dialog));
		dialog.show();
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only a backspace key-down is acted on; key-up events and other keys fall straight
		// through to return false.
		Log.i("keyevent", "" + event.getAction());
		if (event.getKeyCode() == DELETE_KEY_CODE
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Backspace in an empty field moves focus to the field before it, and if that earlier
			// field holds text its cursor goes to offset 1. For example, with digit_1 holding 5
			// and digit_2 empty, backspace in digit_2 focuses digit_1 with the cursor after the 5.
			// digit_1 has no earlier field and is ignored.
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
		// Returning false leaves the key event unconsumed, so the field still performs the
		// deletion itself.
		return false;
	}

	public void onRegisterClicked(View v) {
		// The PIN is the four field texts joined in order; with 1, 2, 3 and 4 in the fields it
		// becomes 1234.
		String pin = pinDigit1.getText().toString()
				+ pinDigit2.getText().toString()
				+ pinDigit3.getText().toString()
				+ pinDigit4.getText().toString();
		String homeNumber = ((EditText) findViewById(
				R.id.home_ph_etxt)).getText()
				.toString();
		String mobileNumber = ((EditText) findViewById(
				R.id.mobNumEditText)).getText()
				.toString();
		String firstName = ((EditText) findViewById(
				R.id.nameEditText)).getText()
				.toString();
		// The connectivity check comes first, so an offline user sees only the network message and
		// no validation runs.
		if (NetworkUtil.isConnected()) {
			if (validateInput(homeNumber, mobileNumber, firstName, pin)) {
				// Only the home number, PIN and mobile number are sent, under parameter names read
				// from string resources; the first name is only validated.
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				final String paramClientNumber = (String) getString(R.string.cli_param);
				nameValuePairs.add(new BasicNameValuePair(paramClientNumber,
						homeNumber));
				final String paramClientPin = (String) getString(R.string.pin_param);
				nameValuePairs.add(new BasicNameValuePair(paramClientPin, pin));
				final String paramClientMobNumber = (String) getString(R.string.mobnum_param);
				nameValuePairs.add(new BasicNameValuePair(paramClientMobNumber,
						mobileNumber));

				final String methedConfirmRegistration = (String) getString(R.string.confirm_registration);
				// The request runs on a SoapTask, which is given the method name from resources,
				// the parameters and loginCallback.
				new SoapTask(ActivationPinInfo.this,
						methedConfirmRegistration, nameValuePairs,
						loginCallback).execute();

			}

		} else {
			CommonUtils.showMessageDialog(ActivationPinInfo.this,
					getString(R.string.lbl_net_disabled));
		}
	}

	private boolean validateInput(final String homeNumber, String mobileNumber,
			String firstName, String pin) {

		// Checks run in a fixed order and stop at the first failure, showing exactly one message
		// and returning false; true is returned only when every check passes.
		boolean flag = false;
		if (homeNumber.length() == 0) {

			CommonUtils.showMessageDialog(ActivationPinInfo.this,
					getString(R.string.empty_ph_num));

		} else if (!homeNumber.startsWith("0")) {

			CommonUtils.showMessageDialog(ActivationPinInfo.this,
					getString(R.string.invalid_ph_num));
		} else if (mobileNumber.length() == 0 || homeNumber.length() != 11) {

			// Reached when the mobile number is empty or the home number is not 11 characters, and
			// the home length is reported first. For example, home 0201234 gets the home-length
			// message even with an empty mobile number.
			if (homeNumber.length() != 11) {

				CommonUtils.showMessageDialog(
						ActivationPinInfo.this,
						getString(R.string.invalid_home_num_length));

			} else {

				CommonUtils.showMessageDialog(ActivationPinInfo.this,
						getString(R.string.invalid_mob_num));

			}

		} else if (!mobileNumber.startsWith("07") || mobileNumber.length() != 11) {

			// Here the home number is valid and the mobile number is not empty. For example,
			// 0712345678 (10 characters) gets the length message, while 08123456789 (11
			// characters, other prefix) gets the invalid mobile message.
			if (mobileNumber.length() != 11) {

				CommonUtils.showMessageDialog(
						ActivationPinInfo.this,
						getString(R.string.invalid_mob_num_length));
			} else {
				CommonUtils.showMessageDialog(ActivationPinInfo.this,
						getString(R.string.invalid_mob_num));

			}

		} else if (firstName.length() == 0) {

			CommonUtils.showMessageDialog(ActivationPinInfo.this,
					getString(R.string.empty_first_name));

		}
		else if (pin.length() != 4) { // password
			// length

			CommonUtils.showMessageDialog(ActivationPinInfo.this,
					getString(R.string.invalid_pin));
		} else {
			// Reached only when the home number is 11 characters starting with 0, the mobile
			// number is 11 characters starting with 07, a first name is given and the joined PIN
			// is exactly 4 characters.
			flag = true;
		}
		return flag;
	}
}
