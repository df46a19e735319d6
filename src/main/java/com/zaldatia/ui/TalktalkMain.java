/*
 * Builds five tabs in onCreate, empties the public static phone caches, and registers local
 * receivers for login status and incoming messages; onDestroy unregisters both. On each resume it
 * uses the last user's login config, the IMS connection, the network type and the mobile data
 * preference to choose between starting an auto-login behind progress dialog 101 and logging out.
 * LoginStatusListener callbacks are forwarded to handler methods. Each handler removes that dialog
 * if it is showing, and some end the session and move to a login screen. The loginInProgress flag
 * is the state these paths share: onResume starts no new login while it is set.
 */
package com.zaldatia.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.rcs.contact.Phone;
import com.huawei.rcs.login.LoginApi;
import com.huawei.rcs.login.LoginCfg;
import com.huawei.rcs.login.UserInfo;
import com.talktalk.R;
import com.zaldatia.im.ui.MessageHistoryScreen;
import com.zaldatia.receivers.LoginStatusChangedReceiver;
import com.zaldatia.receivers.LoginStatusListener;
import com.zaldatia.service.PreventKill;
import com.zaldatia.util.AppLog;
import com.zaldatia.util.CommonUtils;
import com.zaldatia.util.ConfigKeys;
import com.zaldatia.util.NetworkUtil;
import com.zaldatia.util.TabController;
import com.zaldatia.widget.CustomDialog;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Tab host for the contacts, dialer, call history, more and messages screens. It also listens for
 * login status and can start an auto-login when resumed.
 */
public class TalktalkMain extends TabActivity implements
		TabHost.OnTabChangeListener, LoginStatusListener {

	TabController tabManager = null;
	/**
	 * Set when a login is started here, and cleared wherever dialog 101 is removed or autoLogin
	 * throws; onResume only attempts auto-login while it is false.
	 */
	private boolean loginInProgress = false;

	/**
	 * Static reference to the latest instance, set in onCreate and not cleared in this class.
	 */
	public static Context activeContext = null;
	/**
	 * Reset to 0 in onTabChanged whenever the message history tab is selected.
	 */
	public static int currentTabIndex = 0;
	private SharedPreferences prefs;
	/**
	 * Read from preferences on every resume and defaults to true, so login over mobile data is
	 * allowed unless the stored value is false.
	 */
	private Boolean mobileDataCallEnabled;
	LoginStatusChangedReceiver loginStatusReceiver = null;
	UserInfo currentUser;
	LoginCfg loginConfig = null;
	static String currentTabTag = "";
	/**
	 * Public static caches; onCreate empties all three, so entries from an earlier instance do not
	 * carry over into a new one.
	 */
	static public ConcurrentHashMap sessionData = new ConcurrentHashMap();
	/**
	 * Keyed by the number in international form, as written by cachePhone.
	 */
	static public ConcurrentHashMap phoneByNumber = new ConcurrentHashMap();
	static public ConcurrentHashMap pendingNumbers = new ConcurrentHashMap();
	static long lastEventTime = -1;
	/**
	 * Assigned only by onCreateDialog for id 101; each handler checks that it exists and is
	 * showing before calling removeDialog(101).
	 */
	Dialog progressDialog = null;
	/**
	 * Handles incoming-message broadcasts; registered at the end of onCreate and unregistered in
	 * onDestroy.
	 */
	private BroadcastReceiver mMessageReceiver = new MessageNotificationReceiver(
			this);

	/**
	 * Normalises the number to international form first, so a local and an international spelling
	 * of one number end up under the same key, then marks it no longer pending and stores the
	 * Phone under it.
	 */
	public static void cachePhone(Phone phone) {
		String number = phone.getNumber();
		if (!CommonUtils.isInternationalNumber(number)) {
			number = CommonUtils.toInternationalNumber(number);
		}
		pendingNumbers.remove(number);
		phoneByNumber.remove(number);
		phoneByNumber.put(number, phone);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zaldatia_main);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		sessionData.clear();
		phoneByNumber.clear();
		pendingNumbers.clear();

		activeContext = this;
		tabManager = TabController.create(this);
		tabManager.setup();
		tabManager.getTabHost().setOnTabChangedListener(this);

		// Tab order sets the indices: contacts 0, dialer 1, call history 2, more 3, messages 4.
		tabManager
				.addTab(tabManager
						.createTab(getString(R.string.tab_contacts))
						.setIntent(new Intent(this, ContactsScreen.class))
						.setup(LayoutInflater.from(this).inflate(
								R.layout.tab_layout, null),
								getString(R.string.tab_contacts),
								R.drawable.tab_contacts_selector,
								getResources().getDrawable(
										R.drawable.tab_selector),
								false));

		tabManager.addTab(tabManager
				.createTab(getString(R.string.tab_dailer))
				.setIntent(new Intent(this, Dialer.class))
				.setup(LayoutInflater.from(this).inflate(
						R.layout.tab_layout, null),
						getString(R.string.tab_dailer),
						R.drawable.tab_dialer_selector,
						getResources().getDrawable(
								R.drawable.tab_selector), false));
		tabManager
				.addTab(tabManager
						.createTab(
								getString(R.string.tab_call_history))
						.setIntent(new Intent(this, CallHistoryScreen.class))
						.setup(LayoutInflater.from(this).inflate(
								R.layout.tab_layout, null),
								getString(R.string.tab_call_history),
								R.drawable.tab_recents_selector,
								getResources().getDrawable(
										R.drawable.tab_selector),
								false));
		tabManager
				.addTab(tabManager
						.createTab(getString(R.string.tab_more))
						.setIntent(new Intent(this, MoreScreen.class))
						.setup(LayoutInflater.from(this).inflate(
								R.layout.tab_layout, null),
								getString(R.string.tab_more),
								R.drawable.tab_more_selector,
								getResources().getDrawable(
										R.drawable.tab_selector),
								false));
		tabManager.addTab(tabManager
				.createTab(getString(R.string.tab_msg_history))
				.setIntent(new Intent(this, MessageHistoryScreen.class))
				.setup(LayoutInflater.from(this).inflate(
						R.layout.tab_layout, null),
						getString(R.string.tab_msg_history),
						R.drawable.tab_sms_selector,
						getResources().getDrawable(
								R.drawable.tab_selector), false));

		tabManager.getTabHost().setCurrentTab(0);
		// The receiver is given this activity as its LoginStatusListener and listens only for the
		// STATUS_CHANGED action.
		loginStatusReceiver = new LoginStatusChangedReceiver(this);
		LocalBroadcastManager
				.getInstance(this)
				.registerReceiver(
						loginStatusReceiver,
						new IntentFilter(
								"com.huawei.rcs.login.STATUS_CHANGED"));
		// Register mMessageReceiver to receive messages.
		LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(
				mMessageReceiver,
				new IntentFilter("com.huawei.rcs.message.EVENT_MESSAGE_INCOMING"));

	}

	@Override
	protected void onResume() {
		Log.d("TalkTalkMian", "OnResume is here");
		mobileDataCallEnabled = prefs.getBoolean(
				getString(R.string.mobile_data_call), true);
		// The config is looked up only for the last user name; with no such user it stays null and
		// no auto-login is attempted.
		currentUser = LoginApi.getUserInfo(LoginApi.getLastUserName());
		if (currentUser != null)
			loginConfig = LoginApi.getLoginCfg(currentUser.username);
		else
			loginConfig = null;

		// Auto-login needs a config, no IMS connection and no login already pending. On Wi-Fi it
		// always goes ahead; on mobile data it goes ahead only if the preference is true;
		// otherwise the user is shown offline and logged out.
		if (loginConfig != null && LoginApi.isImsConnected() == false
				&& loginInProgress == false) {

			if (NetworkUtil.isWifiConnected()) {
				loginInProgress = true;
				// Dialog 101 stays up until a status handler or a failing autoLogin removes it.
				showDialog(101);
				Log.d("SplashActivity", "Going to Login");
				autoLogin();

				startService(new Intent(getApplicationContext(),
						PreventKill.class));

			} else if (NetworkUtil.isMobileDataConnected()) {
				if (mobileDataCallEnabled) {
					loginInProgress = true;
					showDialog(101);
					Log.d("SplashActivity", "Going to Login");
					autoLogin();

					startService(new Intent(getApplicationContext(),
							PreventKill.class));
				} else {
					CommonUtils.showOfflineNotification(this);
					LoginApi.logout();
					loginInProgress = false;
				}
			} else {
				CommonUtils.showOfflineNotification(this);
				LoginApi.logout();
				loginInProgress = false;
			}

		} else if (NetworkUtil.isMobileDataConnected()) {
			if (!mobileDataCallEnabled) {
				CommonUtils.showOfflineNotification(this);
				LoginApi.logout();
				loginInProgress = false;
			}

		}
		super.onResume();
	}

	/**
	 * Any exception dismisses the progress dialog and clears the in-progress flag. Credentials are
	 * replaced from preferences only when both stored values are non-empty and the config is not
	 * verified. Login runs whenever a config exists.
	 */
	private void autoLogin() {
		try {
			SharedPreferences mPrefs = PreferenceManager
					.getDefaultSharedPreferences(this);
			String storedUser = mPrefs.getString(ConfigKeys.tun, "");
			String storedPassword = mPrefs.getString(ConfigKeys.tp, "");
			// Both values come from the default preferences, the same store onForcedLogout clears;
			// after such a clear both are empty and the config's own credentials are used
			// unchanged.
			if (loginConfig != null && !storedPassword.equals("") && !storedUser.equals("")) {
				if (!loginConfig.isVerified) {

					currentUser.countryCode = "+44";
					currentUser.username = CommonUtils.decryptFromBase64(this,
							storedUser);
					currentUser.password = CommonUtils.decryptFromBase64(this,
							storedPassword);

					loginConfig.isAutoLogin = true;
					loginConfig.isRememberPassword = true;
					loginConfig.isVerified = false;
				}
			}
			if (loginConfig != null) {
				// currentUser is non-null here because onResume sets loginConfig only when
				// currentUser was found.
				LoginApi.login(currentUser, loginConfig);
			}

		} catch (Exception e) {
			if (progressDialog != null && progressDialog.isShowing()) {
				removeDialog(101);
			}
			loginInProgress = false;
		}
	}

	/**
	 * Each callback casts its three arguments to Integer, where a non-Integer value throws
	 * ClassCastException, and forwards them: logged in to onSipReconnecting, logged in elsewhere
	 * to onForcedLogout, logging in to onLoginStatusChanged, login error to onSipDisconnected,
	 * logged out to onSipStatusChanged, logging out to onSipConnected.
	 */
	@Override
	public void onLoggedIn(Object arg0, Object arg1, Object arg2) {
		Integer errorCode = (Integer) arg0;
		Integer errorCodeOuter = (Integer) arg1;
		Integer errorCodeInner = (Integer) arg2;

		onSipReconnecting(errorCode, errorCodeOuter, errorCodeInner);

	}

	@Override
	public void onLoggedInElsewhere(Object arg0, Object arg1, Object arg2) {
		Integer errorCode = (Integer) arg0;
		Integer errorCodeOuter = (Integer) arg1;
		Integer errorCodeInner = (Integer) arg2;

		onForcedLogout(errorCode, errorCodeOuter, errorCodeInner);

	}

	@Override
	public void onLoggingIn(Object arg0, Object arg1, Object arg2) {
		Integer errorCode = (Integer) arg0;
		Integer errorCodeOuter = (Integer) arg1;
		Integer errorCodeInner = (Integer) arg2;

		onLoginStatusChanged(errorCode, errorCodeOuter, errorCodeInner);

	}

	@Override
	public void onLoginError(Object arg0, Object arg1, Object arg2) {
		Integer errorCode = (Integer) arg0;
		Integer errorCodeOuter = (Integer) arg1;
		Integer errorCodeInner = (Integer) arg2;

		onSipDisconnected(errorCode, errorCodeOuter, errorCodeInner);

	}

	@Override
	public void onLoggedOut(Object arg0, Object arg1, Object arg2) {
		Integer errorCode = (Integer) arg0;
		Integer errorCodeOuter = (Integer) arg1;
		Integer errorCodeInner = (Integer) arg2;

		onSipStatusChanged(errorCode, errorCodeOuter, errorCodeInner);

	}

	@Override
	public void onLoggingOut(Object arg0, Object arg1, Object arg2) {
		Integer errorCode = (Integer) arg0;
		Integer errorCodeOuter = (Integer) arg1;
		Integer errorCodeInner = (Integer) arg2;

		onSipConnected(errorCode, errorCodeOuter, errorCodeInner);

	}

	/**
	 * The flag is set first and cleared only if dialog 101 is showing; with no dialog it stays
	 * true, so onResume will not start another auto-login.
	 */
	public void onSipConnected(Integer errorCode, Integer errorCodeOuter,
			Integer errorCodeInner) {
		loginInProgress = true;
		if (progressDialog != null && progressDialog.isShowing()) {
			removeDialog(101);
			loginInProgress = false;
		}

		startService(new Intent(getApplicationContext(), PreventKill.class));
		AppLog.debug("Talktalkmain:Sip connected");
	}

	/**
	 * The outer code goes to handleForcedLogout, so an outer code of 0 ends the session and
	 * returns to SplashActivity.
	 */
	public void onSipDisconnected(Integer errorCode, Integer errorCodeOuter,
			Integer errorCodeInner) {
		// Remove Progress Dialog
		if (progressDialog != null && progressDialog.isShowing()) {
			removeDialog(101);
			loginInProgress = false;
		}

		handleForcedLogout(errorCodeOuter);
		AppLog.debug("Talktalkmain:Sip disconnected ");
	}

	public void onSipStatusChanged(Integer errorCode, Integer errorCodeOuter,
			Integer errorCodeInner) {
		if (progressDialog != null && progressDialog.isShowing()) {
			removeDialog(101);
			loginInProgress = false;
		}
		LoginStatusChangedReceiver.showStatusMessage(errorCodeOuter, this);

	}

	/**
	 * handleForcedLogout runs before the status message, so for an outer code of 0 the activity is
	 * already finishing when the message is shown.
	 */
	public void onSipReconnecting(Integer errorCode, Integer errorCodeOuter,
			Integer errorCodeInner) {
		if (progressDialog != null && progressDialog.isShowing()) {
			removeDialog(101);
			loginInProgress = false;
		}
		handleForcedLogout(errorCodeOuter);
		LoginStatusChangedReceiver.showStatusMessage(errorCodeOuter, this);

	}

	/**
	 * Acts only on a value of exactly 0; any other value returns without change, and a null value
	 * throws NullPointerException from intValue. The status receiver is unregistered before
	 * finishing, so no further status callbacks reach this activity.
	 */
	private void handleForcedLogout(Integer errorCodeInner) {
		if (errorCodeInner.intValue() == 0) {
			LoginApi.logout();
			AppLog.debug("talktalkmain: forced logged out");
			Toast
					.makeText(
							getApplicationContext(),
							getString(R.string.lbl_logout_otherdevice),
							Toast.LENGTH_LONG).show();

			LocalBroadcastManager.getInstance(this).unregisterReceiver(loginStatusReceiver);
			Intent loginIntent = new Intent();
			loginIntent.setClass(this, SplashActivity.class);
			loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			loginIntent.putExtra("otherLogin", true);
			startActivity(loginIntent);
			CommonUtils.clearNotifications(this);
			finish();
			return;
		}
	}

	/**
	 * Unlike handleForcedLogout, this acts whatever the codes are. It wipes all default
	 * preferences, including the stored credentials autoLogin reads, and sends the user to
	 * AccountQueryScreen instead of SplashActivity.
	 */
	public void onForcedLogout(Integer errorCode, Integer errorCodeOuter,
			Integer errorCodeInner) {
		if (progressDialog != null && progressDialog.isShowing()) {
			removeDialog(101);
			loginInProgress = false;
		}

		LoginApi.logout();
		// Clear all the Preferences

		PreferenceManager.getDefaultSharedPreferences(this).edit().clear()
				.commit();

		AppLog.debug("talktalkmain: forced logged out");
		LocalBroadcastManager.getInstance(this).unregisterReceiver(loginStatusReceiver);
		Toast.makeText(getApplicationContext(),
				getString(R.string.lbl_logout_otherdevice),
				Toast.LENGTH_LONG).show();
		Intent loginIntent = new Intent();
		loginIntent.setClass(this, AccountQueryScreen.class);
		loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		loginIntent.putExtra("otherLogin", true);

		startActivity(loginIntent);
		// Marking the config unverified and saving it means a later autoLogin will replace its
		// credentials from preferences once both stored values are non-empty again.
		if (loginConfig != null) {

			loginConfig.isVerified = false;
		}
		if (loginConfig != null)
			LoginApi.setCurrentUserLoginCfg(loginConfig);
		CommonUtils.clearNotifications(this);

		finish();
		return;

	}

	/**
	 * Outer code 10 removes dialog 101 and shows its status message. Any other code removes the
	 * dialog and then reopens it once if SplashActivity.launched is set. Example: launched true
	 * and code 3 removes the dialog, shows it again, sets loginInProgress and clears launched, so
	 * the next such callback does not reopen it.
	 */
	public void onLoginStatusChanged(Integer errorCode, Integer errorCodeOuter,
			Integer errorCodeInner) {
		if (errorCodeOuter.intValue() == 10) {
			if (progressDialog != null && progressDialog.isShowing()) {
				removeDialog(101);
				loginInProgress = false;
			}

			LoginStatusChangedReceiver.showStatusMessage(errorCodeOuter, this);

		} else {
			if (progressDialog != null && progressDialog.isShowing()) {
				removeDialog(101);
				loginInProgress = false;
			}
			if (SplashActivity.launched == true) {
				showDialog(101);
				SplashActivity.launched = false;
				loginInProgress = true;
			}
		}
	}

	/**
	 * The parameter shadows the static field, hence the class-qualified assignment. The message
	 * history tab is recognised by its label text.
	 */
	@Override
	public void onTabChanged(String currentTabTag) {

		TalktalkMain.currentTabTag = currentTabTag;
		if (currentTabTag.equals(getString(R.string.tab_msg_history))) {
			currentTabIndex = 0;
			tabManager.updateTab(currentTabTag, 0);
		}

	}

	/**
	 * Id 101 builds a ProgressDialog and keeps it in progressDialog; id 4 builds the about dialog.
	 * While the activity is finishing, case 101 runs on into case 4, whose check also fails, so
	 * the superclass result is returned.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		CustomDialog dialog;
		switch (id) {
		case 101:
			if (!isFinishing()) {
				progressDialog = ProgressDialog.show(TalktalkMain.this, null,
						getString(R.string.lbl_please_wait));
				return progressDialog;
			}
		case 4:

			if (!isFinishing()) {

				LayoutInflater li = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				View dialogView = li.inflate(R.layout.dialog_message,
						null);

				TextView messageView = (TextView) dialogView
						.findViewById(R.id.message_view);

				dialog = new CustomDialog(this);

				// The about string is formatted with the app name, the version name and the app
				// name again.
				messageView.setText(getString(
						R.string.about_zaldatia,
						getString(R.string.app_name),
						CommonUtils.getVersionName(this),
						getString(R.string.app_name)));

				messageView.setGravity(Gravity.LEFT);

				dialog.setTitleText(getString(R.string.about));
				dialog.addCustomView(dialogView);
				dialog.setLeftSingleButton(
						getString(R.string.btn_ok),
						new TalktalkMainDismissListener(this, dialog));
				dialog.show();

				return dialog;
			}
		}
		return super.onCreateDialog(id);
	}

	@Override
	protected void onDestroy() {

		Log.d("talktalkmain", "on destroy called");
		// Each receiver is unregistered only if the field is set, so broadcasts stop reaching a
		// destroyed activity.
		if (loginStatusReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(loginStatusReceiver);
		}
		if (mMessageReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
		}
		super.onDestroy();
	}

}
