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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.rcs.login.LoginApi;
import com.huawei.rcs.login.LoginCfg;
import com.huawei.rcs.login.UserInfo;
import com.talktalk.R;
import com.zaldatia.receivers.LoginStatusChangedReceiver;
import com.zaldatia.receivers.LoginStatusListener;
import com.zaldatia.util.Analytics;
import com.zaldatia.util.CommonUtils;
import com.zaldatia.util.ConfigKeys;
import com.zaldatia.util.NetworkUtil;
import com.zaldatia.util.SoapCallback;
import com.zaldatia.util.SoapTask;
import com.zaldatia.widget.CustomDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * This class is used to display the register screen
 */
public class EnterPinScreen extends Activity implements View.OnKeyListener, LoginStatusListener {
	
	/** The digit 1. */
	EditText digitOne;
	
	/** The digit 2. */
	EditText digitTwo;
	
	/** The digit 3. */
	EditText digitThree;
	
	/** The digit 4. */
	EditText digitFour;
	
	/** The keycode for delete key in Android. */
	private final int deleteKeyCode = 67;
	
	boolean enabled = true;
	
	/** The register button. */
	Button registerButton;
	
	/** The screen title which is sent to analytics. */
	private String screenTitle = "";

	/** The status receiver responsible for handling status callbacks from login. */
	private LoginStatusChangedReceiver statusReceiver;
	/**
	 * Receives the reply to the initialize_registration request sent by sendRegistration.
	 */
	private SoapCallback registrationCallback = 
			new EnterPinCallback(this);

	/**
	 * callback for confirm registration service
	 */
	private SoapCallback confirmCallback = 
			new EnterPinCallback2(this);
	
	/**
	 * Perform login.
	 *
	 * @param userInfo the user info
	 * @param loginCfg the login cfg
	 */
	private void performLogin(UserInfo userInfo, LoginCfg loginCfg) {

		// Dialog 101 is the progress dialog built in onCreateDialog; it stays up until a login
		// status callback removes it.
		LoginApi.login(userInfo, loginCfg);
		showDialog(101);

	}

	/**
	 * Login.
	 *
	 * @param username the username
	 * @param password the password
	 */
	void login(String username, String password) {

		UserInfo userInfo = new UserInfo();
		userInfo.username = username;
		userInfo.password = password;
		// The country code is fixed here, and isVerified starts false on every login from this
		// screen.
		userInfo.countryCode = "+44";

		Log.d("username", username);
		LoginCfg loginCfg = new LoginCfg();
		loginCfg.isAutoLogin = true;
		loginCfg.isRememberPassword = true;
		loginCfg.isVerified = false;

		performLogin(userInfo, loginCfg);

	}

	/**
	 * Handle other login status callbacks arising from logins from other
	 * devices.
	 *
	 * @param errcode the errcode
	 * @return true, if successful
	 */
	private boolean handleStatusCode(Integer errcode) {
		// Returns true only when errcode is 0 and the receiver exists. In that case this screen
		// logs out, unregisters, restarts SplashActivity in a fresh task with "otherLogin" set,
		// and finishes, and callers skip the status message. A null errcode throws on unboxing.
		boolean ret = true;

		if (errcode == 0 && statusReceiver != null) {
			LoginApi.logout();

			LocalBroadcastManager.getInstance(this).unregisterReceiver(statusReceiver);
			Intent intent = new Intent();
			intent.setClass(this, SplashActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent.putExtra("otherLogin", true);

			startActivity(intent);
			this.finish();
		} else {
			ret = false;
		}
		return ret;

	}

	/**
	 * This internal method initializes all the views used in this screen.
	 */
	private void bindViews() {
		registerButton = (Button) findViewById(R.id.reg_btn);

		digitOne = (EditText) findViewById(R.id.digit_1);
		digitOne.setOnKeyListener(this);
		digitTwo = (EditText) findViewById(R.id.digit_2);
		digitTwo.setOnKeyListener(this);
		digitThree = (EditText) findViewById(R.id.digit_3);
		digitThree.setOnKeyListener(this);
		digitFour = (EditText) findViewById(R.id.digit_4);
		digitFour.setOnKeyListener(this);

		// Each field gets its own watcher class, so per-field behaviour lives there and not here.
		digitOne.addTextChangedListener(new PinDigitWatcher1(this));
		digitTwo.addTextChangedListener(new PinDigitWatcher2(this));
		digitThree.addTextChangedListener(new PinDigitWatcher3(this));
		digitFour.addTextChangedListener(new PinDigitWatcher4(this));
	}

	/**
	 * This method is used to get the basic data from shared preference and sends it to initialize the registration.
	 */
	final void sendRegistration() {

		if (!NetworkUtil.isConnected()) {
			// If network is not available show corresponding error.
			Toast.makeText(this, getString(R.string.lbl_net_disabled),
					Toast.LENGTH_LONG).show();
			return;
		}

		/*
		 * Getting data from shared preference
		 */
		String storedCli = PreferenceManager
				.getDefaultSharedPreferences(this).getString(
						ConfigKeys.KEY_CLI, "");

		// The same preference keys and decrypt helper are read in onRegisterClicked and
		// onResendClicked, so the stored format must stay the same for all three.
		String storedMobileNumber = PreferenceManager.getDefaultSharedPreferences(this)
				.getString(ConfigKeys.KEY_MOBILE_NUMBER, "");

		String storedUsername = PreferenceManager.getDefaultSharedPreferences(this)
				.getString(ConfigKeys.KEY_USERNAME, "");

		String storedPassword = PreferenceManager.getDefaultSharedPreferences(this)
				.getString(ConfigKeys.KEY_PASSWORD, "");

		String storedReference = PreferenceManager.getDefaultSharedPreferences(this)
				.getString(ConfigKeys.KEY_REFERENCE, "");

		/*
		 * Data is decoded and added to request for basic registration
		 */
		String cli = CommonUtils.decryptFromBase64(getApplicationContext(),
				storedCli);
		String mobileNumber = CommonUtils.decryptFromBase64(
				getApplicationContext(), storedMobileNumber);
		String username = CommonUtils.decryptFromBase64(
				getApplicationContext(), storedUsername);
		String password = CommonUtils.decryptFromBase64(
				getApplicationContext(), storedPassword);
		String reference = CommonUtils.decryptFromBase64(
				getApplicationContext(), storedReference);

		// The request sends username, password, cli, mobile number and reference in this order,
		// with parameter names taken from string resources.
		List<NameValuePair> postData = new ArrayList<NameValuePair>();
		postData.add(new BasicNameValuePair(
				getString(R.string.username_param), username));
		postData.add(new BasicNameValuePair(
				getString(R.string.password_param), password));
		postData.add(new BasicNameValuePair(getString(R.string.cli_param), cli));
		postData.add(new BasicNameValuePair(getString(R.string.mobnum_param),
				mobileNumber));
		postData.add(new BasicNameValuePair(getString(R.string.ref_param),
				reference));

		SoapTask task = new SoapTask(this, getString(R.string.initialize_registration),
				postData, registrationCallback);
		task.execute();

	}

	/**
	 * Shows the description dialog .
	 */
	public void showDescriptionDialog() {

		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null root, so the layout's own root parameters are ignored; the view is
		// attached through addCustomView instead.
		View realView = inflater.inflate(R.layout.dialog_message, null);
		TextView dialogMessage = (TextView) realView
				.findViewById(R.id.message_view);

		CustomDialog customDialog = new CustomDialog(this);
		dialogMessage.setText(getString(R.string.dlg_descrpition));
		dialogMessage.setGravity(Gravity.LEFT);
		customDialog.setCancelable(true);
		customDialog.setTitleText(getString(R.string.app_name));
		customDialog.refreshHeader();
		customDialog.addCustomView(realView);
		customDialog.setLeftSingleButton(getString(R.string.btn_ok),
				new EnterPinErrorDismissListener(this, customDialog));

		customDialog.show();
	}



	/**
	 * Set by onCreateDialog so the status callbacks can check whether the progress dialog is on
	 * screen.
	 */
	Dialog progressDialog = null;
	/**
	 * Handles a login status update.
	 *
	 * @param account the account
	 * @param errcode the errcode
	 * @param state the state
	 */
	public void handleStatus(Integer account, Integer errcode, Integer state) {
		/*
		 * On error code 10 the status message is shown, otherwise a visible
		 * progress dialog is shown again.
		 */
		if (errcode == 10) {
			// The dialog is removed only if it is still showing, so a status arriving after
			// dismissal adds nothing.
			if (progressDialog != null && progressDialog.isShowing()) {
				removeDialog(101);
			}
			LoginStatusChangedReceiver.showStatusMessage(errcode,
					EnterPinScreen.this);
		} else {
			if (progressDialog != null && progressDialog.isShowing()) {
				// Removing and then showing id 101 makes onCreateDialog build a fresh progress
				// dialog and re-point progressDialog to it.
				removeDialog(101);
				showDialog(101);

			}
		}

	}

	@Override
	public void onLoggingIn(Object a,Object b,Object c) {
		// This callback only updates the progress dialog and never leaves the screen.
		handleStatus((Integer) a,(Integer) b,(Integer) c);
	}
	/**
	 * Opens the account query screen on error code 6, otherwise shows the
	 * status message.
	 *
	 * @param account the account
	 * @param errcode the errcode
	 * @param state the state
	 */
	public void handleLoginSuccess(Integer account, Integer errcode,
			Integer state) {
		// Each result callback removes dialog 101 first, so no progress dialog outlives the
		// outcome.
		removeDialog(101);
		if (errcode == 6) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(statusReceiver);
			Intent intent = new Intent(this,
					AccountQueryScreen.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("activity", "tour");
				startActivity(intent);
				finish();
		}
		// handleStatusCode(6) returns false, and the errcode != 6 test keeps a status message from
		// appearing over the account query screen just opened.
		if (!handleStatusCode(errcode) && errcode != 6) {
			LoginStatusChangedReceiver.showStatusMessage(errcode, this);
		}
	}

	@Override
	public void onLoggedIn(Object a,Object b,Object c) {
		// A logged-in status removes the progress dialog, then either restarts via
		// handleStatusCode on errcode 0 or shows the status message.
		handleLoginFailure((Integer) a,(Integer) b,(Integer) c);
	}

	/**
	 * Removes the progress dialog and shows the status message.
	 *
	 * @param account the account
	 * @param errcode the errcode
	 * @param state the state
	 */
	public void handleLoginFailure(Integer account, Integer errcode,
			Integer state) {
		removeDialog(101);
		if (!handleStatusCode(errcode)) {
			LoginStatusChangedReceiver.showStatusMessage(errcode, this);
		}
	}

	@Override
	public void onLoggingOut(Object a, Object b, Object c) {
		// A logging-out status always leaves for AccountQueryScreen, whatever errcode is.
		handleAccountQuery((Integer) a,(Integer) b,(Integer) c);
	}

	/**
	 * Opens the account query screen.
	 *
	 * @param account the account
	 * @param errcode the errcode
	 * @param state the state
	 */
	public void handleAccountQuery(Integer account, Integer errcode,
			Integer state) {

		removeDialog(101);
		// The receiver is unregistered before leaving so later status broadcasts no longer reach
		// this finished screen.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(statusReceiver);
		Intent intent = new Intent(this, AccountQueryScreen.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		intent.putExtra("activity", "tour");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		this.finish();
	}

	@Override
	public void onLoginError(Object a,Object b,Object c) {
		// A login error routes through the errcode 6 check, which opens the account query screen
		// instead of showing a message.
		handleLoginSuccess((Integer) a ,(Integer)b,(Integer)c);
	}

	/**
	 * Removes the progress dialog and shows the status message.
	 *
	 * @param account the account
	 * @param errcode the errcode
	 * @param state the state
	 */
	public void handleRetry(Integer account, Integer errcode, Integer state) {

		// Remove the progress dialog if it is visible.

		removeDialog(101);
		if (!handleStatusCode(errcode)) {
			LoginStatusChangedReceiver.showStatusMessage(errcode, this);
		}

	}

	@Override
	public void onLoggedOut(Object a,Object b,Object c) {
		handleRetry((Integer) a,(Integer) b,(Integer) c);
	}

	/**
	 * Clears the stored preferences and shows the status message.
	 *
	 * @param account the account
	 * @param errcode the errcode
	 * @param state the state
	 */
	public void handleLogout(Integer account, Integer errcode, Integer state) {

		// Clear all stored preferences.
		PreferenceManager.getDefaultSharedPreferences(this).edit().clear()
				.commit();
		// Remove the progress dialog if it is visible.

		removeDialog(101);
		// Preferences are already cleared at this point, even when handleStatusCode then restarts
		// at the splash screen.
		if (!handleStatusCode(errcode)) {
			// If error is not one of the as above then show the corresponding
			// error.
			LoginStatusChangedReceiver.showStatusMessage(errcode, this);
		}

	}

	@Override
	public void onLoggedInElsewhere(Object a, Object b, Object c) {
		handleLogout((Integer) a, (Integer) b, (Integer) c);
	}

	/**
	 * This directs the user back to the login screen.
	 *
	 * @param view the view
	 */
	public void onChangeNumber(View view) {
		Intent intent = new Intent(this, LoginMyAccount.class);
		// With CLEAR_TOP, if LoginMyAccount is already in the back stack, this screen and anything
		// above it are closed. This screen does not finish itself.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.enter_pin_screen);
		screenTitle = getString(R.string.code_Verification_Screen);
		Analytics.trackScreenView(screenTitle);

		bindViews();
		// Registered here and unregistered on the paths that leave for another screen and in onDestroy.
		statusReceiver =
				new LoginStatusChangedReceiver(this);
		LocalBroadcastManager.getInstance(this)
				.registerReceiver(statusReceiver,
						new IntentFilter(
								"com.huawei.rcs.login.STATUS_CHANGED"));

	}

	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(statusReceiver);
		super.onDestroy();
	}

	/**
	 * This internal method creates the dialog used in this screen.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		switch (id) {

		// Only id 101 is built; any other id returns null and no dialog is shown.
		case 101:
			/*
			 * Loading Dialog during registering ...
			 */

			dialog = ProgressDialog.show(EnterPinScreen.this, null,
					getString(R.string.lbl_please_wait));
			progressDialog = dialog;
			break;
		}

		return dialog;
	}

	/**
	 * This is a method to handle code entry when delete key is pressed.
	 */
	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		Log.i("keycode", "" + keyCode);
		Log.i("keyevent", "" + event.getAction());
		// Only key-down is handled, so one press moves focus once rather than on both down and up.
		if (event.getKeyCode() == deleteKeyCode
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (view.getId()) {

			case R.id.digit_2:
				// Delete in an empty field moves focus back one field. The caret is then placed
				// after the previous field's digit, so the next delete removes it.
				if (digitTwo.length() == 0) {
					digitOne.requestFocus();
				}

				if (digitOne.getText().toString().length() >= 1) {
					digitOne.setSelection(1);
				}
				break;
			case R.id.digit_3:
				if (digitThree.length() == 0) {
					digitTwo.requestFocus();
				}

				if (digitTwo.getText().toString().length() >= 1) {
					digitTwo.setSelection(1);
				}
				break;
			case R.id.digit_4:
				if (digitFour.length() == 0) {
					digitThree.requestFocus();
				}

				if (digitThree.getText().toString().length() >= 1) {
					digitThree.setSelection(1);
				}
				break;

			// digit_1 has no earlier field, so delete there is left to the EditText.
			default:
				break;
			}
		}
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Back is consumed while a digit field has focus, so it cannot leave this screen.
			return true;
		}

		// Returning false lets the EditText process delete itself, so the character is still
		// removed.
		return false;
	}

	/**
	 * This method will be invoked when user clicks on register button. It
	 * sends the entered pin to confirm the registration.
	 *
	 * @param view the view
	 */
	public void onRegisterClicked(View view) {

		// The combined length of the four fields must be exactly 4. Any other total shows
		// invalid_pin and sends nothing.
		if (digitOne.length() + digitTwo.length() + digitThree.length()
				+ digitFour.length() != 4) {
			Toast.makeText(this, getString(R.string.invalid_pin),
					Toast.LENGTH_LONG).show();
			return;
		}
		// Digits are joined in field order, so the PIN reads left to right.
		String pin = digitOne.getText().toString()
				+ digitTwo.getText().toString()
				+ digitThree.getText().toString()
				+ digitFour.getText().toString();

		if (NetworkUtil.isConnected()) {

			/*
			 * Getting data from shared preference
			 */
			String mobileNumber = PreferenceManager.getDefaultSharedPreferences(this).getString(ConfigKeys.KEY_MOBILE_NUMBER, "");
			String cli = PreferenceManager.getDefaultSharedPreferences(this).getString(ConfigKeys.KEY_CLI, "");

			mobileNumber = CommonUtils.decryptFromBase64(
					getApplicationContext(), mobileNumber);
			cli = CommonUtils.decryptFromBase64(getApplicationContext(), cli);
			List<NameValuePair> postData = new ArrayList<NameValuePair>();
			postData.add(new BasicNameValuePair(getString(R.string.cli_param),
					cli));
			postData.add(new BasicNameValuePair(getString(R.string.pin_param),
					pin));
			postData.add(new BasicNameValuePair(getString(R.string.mobnum_param),
					mobileNumber));
			SoapTask task = new SoapTask(this, getString(R.string.confirm_registration),
					postData, confirmCallback);
			task.execute();
		} else {
			// If network is not available show corresponding error.
			Toast.makeText(this, getString(R.string.lbl_net_disabled),
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Shows a dialog with the stored mobile number and cancel and OK buttons.
	 *
	 * @param view the view
	 */
	public void onResendClicked(View view) {

		CustomDialog customDialog = new CustomDialog(EnterPinScreen.this);

		String mobileNumber = PreferenceManager.getDefaultSharedPreferences(this).getString(ConfigKeys.KEY_MOBILE_NUMBER,
				"");
		mobileNumber = CommonUtils.decryptFromBase64(getApplicationContext(), mobileNumber);
		// The stored mobile number is decrypted and shown in quotes so the user can confirm where
		// the PIN is resent.
		customDialog.setTitleText(getString(R.string.pin_Dialog_text) + "\"" + mobileNumber + "\"");

		customDialog.setTitleColor("#000000");
		customDialog.setLeftButton(getString(R.string.lbl_cancel),
				new EnterPinDismissListener(EnterPinScreen.this));
		customDialog.setLeftButtonColor("#993399");
		customDialog.setRightButton(getString(R.string.btn_ok),
				new EnterPinRetryListener(EnterPinScreen.this));
		customDialog.setRightButtonColor("#993399");
		customDialog.show();

	}

}
