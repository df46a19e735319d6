/*
 * On each network change broadcast, decides whether to log in again or to log out. It first reads
 * the mobile-data-call preference and the mobile data state into fields, then looks up the last
 * user's stored profile and login configuration. When both exist, handleLogin logs in over Wi-Fi,
 * or over mobile data if the preference allows it; otherwise it shows an offline notification and
 * logs out. When no stored profile exists, it rebuilds the credentials from encrypted preference
 * values and logs in with auto-login and remember-password set. The helper methods read fields
 * that onReceive writes, so onReceive must run before them.
 */
package com.zaldatia.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.huawei.rcs.login.LoginApi;
import com.huawei.rcs.login.LoginCfg;
import com.huawei.rcs.login.UserInfo;
import com.talktalk.R;
import com.zaldatia.util.AppLog;
import com.zaldatia.util.CommonUtils;
import com.zaldatia.util.ConfigKeys;
import com.zaldatia.util.NetworkUtil;

public class NetworkStateReceiver extends BroadcastReceiver {

	private SharedPreferences prefs;
	private Boolean mobileDataCall;
	UserInfo userInfo;
	LoginCfg loginCfg = null;
	private String decryptedUsername = "";
	private String decryptedPassword = "";
	private String savedUsername = "";
	private String savedPassword = "";
	private Boolean networkFlag = null;

	private void login(UserInfo userInfo, LoginCfg loginCfg)
	{
		LoginApi.login(userInfo, loginCfg);
	}
	
	private void handleLogin(UserInfo userInfo, LoginCfg loginCfg,
														Context context) {

		// The login branch runs only when the IMS connection is down. When it is already
		// connected, the else branch logs out only if Wi-Fi is off and the mobile-data-call
		// preference is false.
		if (loginCfg != null && !LoginApi.isImsConnected()) {
			if (NetworkUtil.isWifiConnected()) {
				Log.d("SplashActivity", "Going to Login");
				loginWithCredentials(userInfo, loginCfg, context);
			}else if(networkFlag != null && networkFlag){
				if(mobileDataCall){
					Log.d("SplashActivity", "Going to Login");
					loginWithCredentials(userInfo, loginCfg, context);
				}
			}else {
				CommonUtils.showOfflineNotification(context);

				LoginApi.logout();
			}
		} else {
			if (!NetworkUtil.isWifiConnected() && !mobileDataCall) {
				CommonUtils.showOfflineNotification(context);

				LoginApi.logout();
			}
		}
	}

	/**
	 * Reads both encrypted values from preferences. The decrypted credentials are copied into the
	 * userInfo and loginCfg fields only when both values are non-empty and the stored
	 * configuration is not verified; onReceive set those fields to the same objects passed in
	 * here. The login is attempted in every case.
	 */
	private void loginWithCredentials(UserInfo userInfo, LoginCfg loginCfg,
																 Context context) {
		String tun = PreferenceManager.getDefaultSharedPreferences(context)
																.getString(ConfigKeys.tun, "");
		String tp = PreferenceManager.getDefaultSharedPreferences(context)
																.getString(ConfigKeys.tp, "");
		
		if (!tp.equals("") && !tun.equals("")) {
			if (!this.loginCfg.isVerified) {
				this.userInfo.countryCode = "+44";
				this.userInfo.username = CommonUtils.decryptFromBase64(context, tun);
				this.userInfo.password = CommonUtils.decryptFromBase64(context, tp);
				
				this.loginCfg.isAutoLogin = true;
				this.loginCfg.isRememberPassword = true;
				this.loginCfg.isVerified = false;
			}
		}
		login(userInfo, loginCfg);
	}
	
	
	@Override
	public void onReceive(Context context, Intent intent) {

		prefs = PreferenceManager.getDefaultSharedPreferences(context);

		SharedPreferences preferences = this.prefs;
		// Defaults to true when the preference has never been set, which allows calls over mobile
		// data.
		mobileDataCall = preferences.getBoolean(context.getString(R.string.mobile_data_call), true);

		networkFlag = NetworkUtil.isMobileDataConnected();

		// Looks up the stored profile of the last user; a null result leads to the preference
		// fallback below.
		userInfo = LoginApi.getUserInfo(LoginApi.getLastUserName());

		if (userInfo != null) {

			loginCfg = LoginApi.getLoginCfg(userInfo.username);

			if (loginCfg != null) {

				handleLogin(userInfo, loginCfg, context);

			}
		}
		// Fallback for a device with no stored profile. Both preference values must be present and
		// non-empty; otherwise only a debug line is logged.
		if (userInfo == null) {
			savedUsername = PreferenceManager.getDefaultSharedPreferences(context).getString(ConfigKeys.tun, "");
			savedPassword = PreferenceManager.getDefaultSharedPreferences(context).getString(ConfigKeys.tp, "");
			if (savedUsername != null && savedPassword != null && !savedUsername.equals("") && !savedPassword.equals("")) {
				// These local userInfo and loginCfg variables shadow the fields, so the fallback
				// login leaves the fields unchanged.
				UserInfo userInfo = new UserInfo();
				userInfo.countryCode = "+44";
				decryptedUsername = CommonUtils.decryptFromBase64(context, savedUsername);
				decryptedPassword = CommonUtils.decryptFromBase64(context, savedPassword);
				userInfo.username = decryptedUsername;
				userInfo.password = decryptedPassword;

				LoginCfg loginCfg = new LoginCfg();

				loginCfg.isAutoLogin = true;
				loginCfg.isRememberPassword = true;
				loginCfg.isVerified = false;

				login(userInfo, loginCfg);
			} else {
				AppLog.debugLong("NetworkStateChangeReceiver", "Decrypted username/password is null");
			}
		}
	}
}
