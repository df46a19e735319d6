/*
 * Runs ActivityInitializer and shows the splash layout, then starts a LoginDelayThread on each
 * resume. routeUser picks the next screen and finishes this activity on every path. A stored user
 * with a password, or a missing tun or tp, goes to the main screen if the login configuration is
 * verified and to AccountQueryScreen otherwise. Otherwise credentials decoded from tun and tp are
 * logged in, and the main screen opens.
 */
package com.zaldatia.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.app.init.ActivityInitializer;
import com.huawei.rcs.login.LoginApi;
import com.huawei.rcs.login.LoginCfg;
import com.huawei.rcs.login.UserInfo;
import com.talktalk.R;
import com.zaldatia.util.CommonUtils;
import com.zaldatia.util.ConfigKeys;

/**
 * Splash screen
 *
 */
public class SplashActivity extends Activity {

	UserInfo userInfo;
	LoginCfg loginCfg = null;
	private final boolean initialized;
	/**
	 * Static and never reset in this class, so it stays true for the rest of the process once
	 * onCreate has run.
	 */
	public static boolean launched = false;

	public SplashActivity() {
		initialized = false;
	}

	/**
	 * Starts the thread that delays the login routing
	 */
	private void startLoginDelay() {
		LoginDelayThread thread = new LoginDelayThread(SplashActivity.this);
		thread.start();
	}

	
	/**
	 * Logs in to RCS
	 */
	private void doLogin(UserInfo userInfo, LoginCfg loginCfg) {
		LoginApi.login(userInfo, loginCfg);
	}

	/**
	 * Routes the user to either the Main Screen or the continue account registration step
	 */
	final void routeUser() {

		userInfo = LoginApi.getUserInfo(LoginApi.getLastUserName());

		String tun = PreferenceManager.getDefaultSharedPreferences(
				getApplicationContext()).getString(ConfigKeys.tun, "");
		String tp = PreferenceManager.getDefaultSharedPreferences(
				getApplicationContext()).getString(ConfigKeys.tp, "");

		if (userInfo != null)
			loginCfg = LoginApi.getLoginCfg(userInfo.username);

		// Example: with no stored user and an empty tun, this branch runs; loginCfg stays null, so
		// AccountQueryScreen opens. A stored user with a null password, with both preferences set,
		// falls to the else branch.
		if (!(userInfo == null || (userInfo != null && userInfo.password == null))
				|| tun.equals("") || tp.equals("")) {
			if (loginCfg != null && loginCfg.isVerified) {
				Intent getOutofSplash = new Intent();
				getOutofSplash.setClass(getApplicationContext(),
						TalktalkMain.class);
				getOutofSplash.putExtra("login", true);
				startActivity(getOutofSplash);
				finish();
			} else {
				startActivity(new Intent(getApplicationContext(),
						AccountQueryScreen.class));
				finish();
			}
		} else {

			UserInfo newUserInfo = new UserInfo();
			// The country code is fixed, and the username and password come only from decoding the
			// tun and tp preferences.
			newUserInfo.countryCode = "+44";
			newUserInfo.username = CommonUtils.decryptFromBase64(
					getApplicationContext(), tun);
			newUserInfo.password = CommonUtils.decryptFromBase64(
					getApplicationContext(), tp);

			LoginCfg newLoginCfg = new LoginCfg();
			newLoginCfg.isAutoLogin = true;
			newLoginCfg.isRememberPassword = true;
			newLoginCfg.isVerified = false;
			doLogin(newUserInfo, newLoginCfg);
			// The main screen starts as soon as LoginApi.login returns, with the same login extra
			// as the verified path.
			Intent getOutofSplash = new Intent();
			getOutofSplash.setClass(getApplicationContext(),
					TalktalkMain.class);
			getOutofSplash.putExtra("login", true);
			startActivity(getOutofSplash);
			finish();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityInitializer.initialize(this);
		setContentView(R.layout.activity_splash);
		launched = true;
	}

	@Override
	protected void onResume() {
		super.onResume();


		// This runs on every resume, not once in onCreate, so each return to the foreground starts
		// another LoginDelayThread.
		startLoginDelay();

	}
}
