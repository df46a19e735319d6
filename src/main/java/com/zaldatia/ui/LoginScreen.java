/*
 * Login screen that restores the last account, can log in automatically, and reacts to status
 * broadcasts from the login library. onCreate binds the views, loads the last user and that user's
 * LoginCfg, registers a LoginStatusChangedReceiver for the login status-changed action, and then
 * tries auto login unless the intent carries "otherLogin". Every login, automatic or manual, goes
 * through loginWith, which calls LoginApi.login and shows progress dialog 101. The listener
 * overrides cast their Object arguments to Integer and forward to typed handlers. Most handlers
 * remove dialog 101 and show a status message; the logout-complete handler opens the main screen
 * instead.
 */
package com.zaldatia.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.app.resources.IdRes;
import com.app.resources.LayoutRes;
import com.app.resources.StringIds;
import com.huawei.rcs.login.LoginApi;
import com.huawei.rcs.login.LoginCfg;
import com.huawei.rcs.login.UserInfo;
import com.talktalk.R;
import com.zaldatia.receivers.LoginStatusChangedReceiver;
import com.zaldatia.receivers.LoginStatusListener;
import com.zaldatia.service.PreventKill;
import com.zaldatia.util.AppLog;

import app.res.shared.AppResources;

public class LoginScreen extends Activity implements LoginStatusListener 
{
	/**
	 * Tag used for the AppLog calls in initViews and onDestroy.
	 */
	private final String tag = "LoginScreen";
	/**
	 * Kept so onDestroy can unregister it; it stays null if onCreate never reached its creation.
	 */
	private LoginStatusChangedReceiver statusReceiver;
	/**
	 * Overwritten in restoreLastLogin from the "demo" preferences key "auto_login_flag", which
	 * defaults to true.
	 */
	private boolean autoLoginEnabled = true;
	/**
	 * User returned by LoginApi for the last user name. When it is null, restoreLastLogin fills no
	 * fields and loginConfig stays null.
	 */
	UserInfo lastUser;
	LoginCfg loginConfig = null;

	TextView userNameView;
	TextView countryCodeView;
	TextView passwordView;
	Button loginButton;
	/**
	 * Set to false the first time onCreate tries auto login.
	 */
	boolean firstLaunch=true;

	/**
	 * Logs in with the saved account when auto login is on and it was verified before
	 */
	private void autoLoginIfNeeded() {
		// With no stored config, nothing happens here and the login button keeps its state from
		// the layout.
		if(null!=loginConfig)
		{	
			// Auto login needs both the preference flag and a stored config whose isVerified is
			// true. Manual logins from onClickLogin use a config with isVerified false.
			if(autoLoginEnabled && loginConfig.isVerified)	//autoLogin enabled and past login has been verified before, so go ahead
			{
				loginWith(lastUser, loginConfig);
				// The PreventKill service is started only on this auto-login path, not from
				// onClickLogin.
				startService(new Intent(this.getApplicationContext(),PreventKill.class));
			}
			else
			{	
				loginButton.setEnabled(true);
			}
		}
	}

	private void loginWith(UserInfo userInfo, LoginCfg cfg) 
	{
		loginButton.setEnabled(true);
		LoginApi.login(userInfo, cfg);
		// onCreateDialog builds a ProgressDialog for id 101; the status handlers below remove it
		// with removeDialog(101).
		showDialog(101);
	}

	private void restoreLastLogin() {
		if (null != lastUser) {
			// Logs under the literal tag "tag", not the tag field.
			Log.d("tag", "A:  "+lastUser.countryCode + " B: " + lastUser.username);
			fillAccountFields();
			if (!TextUtils.isEmpty(lastUser.password)) {
				passwordView.setText(lastUser.password);
			}
			// The stored config is looked up by the user name, not by the country code.
			loginConfig = LoginApi.getLoginCfg(lastUser.username);
		}
		// Read even when there is no last user, so the flag always reflects the saved preference.
		autoLoginEnabled = getSharedPreferences("demo", MODE_PRIVATE).getBoolean("auto_login_flag", true);
	}

	private void loadLastUser() {
		this.lastUser = LoginApi.getUserInfo(LoginApi.getLastUserName());
	}

	private void initViews() {
		AppLog.debugLong(tag,"++initView");
		final IdRes ids = AppResources.ids;
		countryCodeView = (TextView) findViewById(R.id.local_code);
		final IdRes ids1 = AppResources.ids;
		userNameView = (TextView) findViewById(R.id.edtUserName);
		final IdRes ids2 = AppResources.ids;
		passwordView = (TextView) findViewById(R.id.edtPassword);
		final IdRes ids3 = AppResources.ids;
		loginButton = (Button) findViewById(R.id.btnLogin);
		AppLog.debugLong(tag,"--initView");
	}

	/**
	 * Fills the country code and user name fields from the last user
	 */
	private void fillAccountFields() {
		// All three values must be non-null, although countryCode itself is not shown in the
		// fields.
		if (null != lastUser && null != lastUser.countryCode && null != lastUser.username) 
		{
			if (lastUser.username.startsWith("+")) 
			{
				// A name starting with "+" is split after 3 characters: "+441234567890" becomes
				// "+44" in the code field and "1234567890" in the name field.
				countryCodeView.setText(lastUser.username.substring(0, 3));
				userNameView.setText(lastUser.username.substring(3));
			} else
			{
				userNameView.setText(lastUser.username);
			}
		}
	}

	public void openMainScreen() {
		Intent intent = new Intent();
		intent.setClass(LoginScreen.this.getApplicationContext(), TalktalkMain.class);
		startActivity(intent);
		// finish() removes this screen from the back stack, so back from the main screen does not
		// return here.
		finish();
	}

	public void onLoggedIn(Integer userState, Integer reasonCode,Integer accessState) 
	{
		final int HUAWEI_USER = 10;
		// Only a reason code equal to the local constant 10 is handled; any other code leaves the
		// dialog and the button as they are.
		if (reasonCode == HUAWEI_USER) 
		{
			loginButton.setEnabled(true);
			removeDialog(101);
			LoginStatusChangedReceiver.showStatusMessage(reasonCode, this);
		}
	}

	@Override
	public void onLoggedIn(Object userState, Object reasonCode, Object accessState) 
	{
		// Each Object override casts to Integer, so a listener argument of any other type throws
		// ClassCastException.
		onLoggedIn((Integer) userState, (Integer) reasonCode, (Integer) accessState);
	}

	public void onLoginError(Integer userState, Integer reasonCode,Integer accessState) 
	{
		removeDialog(101);
		LoginStatusChangedReceiver.showStatusMessage(reasonCode, this);
	}

	@Override
	public void onLoginError(Object userState, Object reasonCode, Object accessState) 
	{
		onLoginError((Integer) userState, (Integer) reasonCode, (Integer) accessState);
	}

	public void onStatusError(Integer userState, Integer reasonCode,Integer accessState) 
	{
		removeDialog(101);
		LoginStatusChangedReceiver.showStatusMessage(reasonCode, this);
	}

	@Override
	public void onLoggingIn(Object userState, Object reasonCode, Object accessState) 
	{
		// A logging-in status is handled by onStatusError, which removes the progress dialog and
		// shows the reason message.
		onStatusError((Integer) userState, (Integer) reasonCode, (Integer) accessState);
	}

	public void onLogoutComplete(Integer userState, Integer reasonCode, Integer accessState) {
		// Logout completion disables the button and leaves for the main screen.
		loginButton.setEnabled(false);
		removeDialog(101);
		openMainScreen();
	}

	@Override
	public void onLoggingOut(Object userState, Object reasonCode, Object accessState) {
		onLogoutComplete((Integer) userState, (Integer) reasonCode, (Integer) accessState);
	}

	public void onLoginCancelled(Integer userState, Integer reasonCode,Integer accessState) 
	{
		loginButton.setEnabled(true);
		removeDialog(101);
		LoginStatusChangedReceiver.showStatusMessage(reasonCode, this);
	}

	@Override
	public void onLoggedOut(Object userState, Object reasonCode, Object accessState) 
	{
		onLoginCancelled((Integer) userState, (Integer) reasonCode, (Integer) accessState);
	}

	public void onLogoutRequested(Integer userState, Integer reasonCode,Integer accessState) 
	{
		// Logs out before re-enabling the button and removing the dialog.
		LoginApi.logout();
		loginButton.setEnabled(true);
		removeDialog(101);
		LoginStatusChangedReceiver.showStatusMessage(reasonCode, this);
	}

	@Override
	public void onLoggedInElsewhere(Object userState, Object reasonCode, Object accessState) 
	{
		onLogoutRequested((Integer) userState, (Integer) reasonCode, (Integer) accessState);
	}

	/**
	 * Validates the entered account and logs in
	 */
	public void onClickLogin(View v) 
	{
		// Validate fileds
		if (null == userNameView || userNameView.getText().length() <= 4) 
		{
			// Reached when the user name field has 4 or fewer characters: "1234" shows
			// lbl_invalidCountryCode, while "12345" moves on to the password check.
			final Context context = getApplicationContext();
			final StringIds str = AppResources.strings;
			Toast.makeText(context, getString(R.string.lbl_invalidCountryCode), Toast.LENGTH_LONG).show();
			return ;
		}

		if (null == passwordView || passwordView.getText().length() <= 0) 
		{
			final Context context = getApplicationContext();
			final StringIds str = AppResources.strings;
			Toast.makeText(context,getString(R.string.invalid_password), Toast.LENGTH_LONG).show();
			return ;
		}

		UserInfo userInfo = new UserInfo();
		
		if (userNameView != null && userNameView.getText().toString().length() > 0) 
		{
			// The country code is taken from its field as typed, and may be empty.
			userInfo.countryCode = countryCodeView.getText().toString();
			userInfo.username = userNameView.getText().toString();
			userInfo.password = passwordView.getText().toString();
		} 
		else
		{
			final Context context = getApplicationContext();
			final StringIds str = AppResources.strings;
			Toast.makeText(context,getString(R.string.lbl_invalidCountryCode), Toast.LENGTH_LONG).show();
			return;
		}
		LoginCfg cfg = new LoginCfg();
		// A manual login turns on auto login and remembered password but is not marked verified.
		cfg.isAutoLogin = true;
		cfg.isRememberPassword = true;
		cfg.isVerified=false;
		loginWith(userInfo, cfg);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(tag, "onCreate");
		super.onCreate(savedInstanceState);
		final LayoutRes layouts = AppResources.layouts;
		setContentView(R.layout.activity_login_screen);

		// Start to initialize view and get last user
		initViews();
		loadLastUser();
		restoreLastLogin();
		statusReceiver = new LoginStatusChangedReceiver(LoginScreen.this);
		// Registered before auto login starts, so status broadcasts from that login reach this
		// screen.
		LocalBroadcastManager.getInstance(LoginScreen.this).registerReceiver(
				statusReceiver,
				new IntentFilter("com.huawei.rcs.login.STATUS_CHANGED"));

		//Autologin Only onFirstLaunch
		if (!getIntent().hasExtra("otherLogin"))
		{
			if(firstLaunch)
			{
				firstLaunch=false;
				autoLoginIfNeeded();
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) 
	{
		Dialog d = null;
		// Only id 101 builds a dialog; any other id returns null.
		switch (id) {
		case 101: {
			final StringIds str = AppResources.strings;
			// ProgressDialog.show creates and displays the dialog with no title in one call.
			d = ProgressDialog.show(LoginScreen.this, null,getString(R.string.lbl_please_wait));
		}
			break;
		}
		return d;
	}

	@Override
	public void onDestroy() 
	{
		AppLog.debugLong(tag,"++onDestroy");

		// Guards the case where onCreate did not get as far as creating the receiver.
		if (null != statusReceiver) 
		{
			LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(statusReceiver);
		}
		super.onDestroy();
		AppLog.debugLong(tag,"--onDestroy");
	}
}
