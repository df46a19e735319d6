/*
 * Static helpers shared by the app's screens: they normalise and compare phone numbers around a
 * "+44" or leading-zero national form, look up contact names and photos through the RCS contact
 * API, format durations, times and dates, wrap AES encryption in Base64, post ongoing status
 * notifications and launch the chat and call screens. startChat and startCall chain the other
 * helpers in a fixed order: a connectivity and mobile-data preference check, number cleaning and
 * formatting, a guard against the logged-in user's own number, then an intent to ChatWindow or
 * CallScreen. The online, offline and call notifications all post under id 1000, so each replaces
 * the previous one. The class keeps no fields; the shared state it touches is LoginApi's user
 * info, the default SharedPreferences and HistoryStore.lastChatNumber.
 */
package com.zaldatia.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.rcs.contact.Contact;
import com.huawei.rcs.contact.ContactApi;
import com.huawei.rcs.contact.Phone;
import com.huawei.rcs.login.LoginApi;
import com.huawei.rcs.system.SysApi.BitmapUtils;
import com.talktalk.R;
import com.zaldatia.data.HistoryStore;
import com.zaldatia.im.ui.ChatWindow;
import com.zaldatia.ui.CallScreen;
import com.zaldatia.ui.InComingCallScreen;
import com.zaldatia.ui.SplashActivity;
import com.zaldatia.widget.CustomDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CommonUtils {

	// This method will return contact image if configured for this number.
	public static Bitmap getContactPhoto(String phoneNumber,
			Context mainActivity) {
		// A null contact gives a null result; otherwise the result is whatever the contact's own
		// photo lookup returns for this context.
		Contact contact = ContactApi.getContact(phoneNumber);
		Bitmap phoneBitmap = null;
		if (contact != null) {
			phoneBitmap = contact.getPhoto(mainActivity);
		}
		return phoneBitmap;
	}

	/**
	 * "-1" and "-2" are rejected first. One leading '+' is then dropped, and the rest must be one
	 * or more digits: "+447700900123" gives true, "+" alone leaves "" and gives false, and "07700
	 * 900" gives false because of the space. A null argument throws NullPointerException.
	 */
	public static Boolean isPhoneNumber(String userNumber) {
		if (userNumber.equals("-1") || userNumber.equals("-2")) {
			return false;
		}

		if (userNumber.startsWith("+")) {
			userNumber = userNumber.substring(1, userNumber.length());
		}

		if (userNumber.matches("\\d+")) {
			return true;
		} else {
			return false;
		}
	}

	// Method to return current username
	public static String getCurrentUsername() {

		String username = null;

		// Null is returned when LoginApi has no user info for the last user name.
		if (LoginApi.getUserInfo(LoginApi.getLastUserName()) != null) {
			username = LoginApi.getUserInfo(LoginApi.getLastUserName()).username;
		}

		return username;
	}

	// This method will return formatted call duration. Converting from seconds
	// to mm:ss format
	public static String formatSeconds(int seconds) {
		// Minutes and seconds below 10 get a padding zero: 7 gives "00:07" and 75 gives "01:15".
		int minutes = seconds / 60;
		seconds = seconds % 60;
		// Minutes are not capped at 59, so 3600 seconds give "60:00" and 6000 seconds give
		// "100:00".
		String prefix = (minutes > 9 ? "" : "0") + minutes;
		if (seconds > 9) {
			return prefix + ":" + seconds;
		}
		return prefix + ":0" + seconds;
	}

	// This method will return formatted time.
	public static String formatTime(long time) {
		// The pattern gives a 24-hour clock in the default time zone. A new formatter is built on
		// each call, so no SimpleDateFormat instance is shared between threads.
		SimpleDateFormat df = new SimpleDateFormat("HH:mm");
		String formattedTime = df.format(new Date(time));
		return formattedTime;
	}

	// This method will return formatted message content.
	public static String getMessagePreview(Activity activity, int type,
			int subType) {
		String preview = "";
		// Any type not listed leaves the empty string. For image (5) and video (7), a subType of 8
		// picks the shorter label and any other subType picks the "message" label.
		switch (type) {
		case 3:
			preview = activity.getString(R.string.lbl_location);
			break;
		case 5:
			if (subType == 8)
				preview = activity.getString(R.string.lbl_image);
			else
				preview = activity.getString(R.string.lbl_image_message);

			break;
		case 6:
			preview = activity.getString(R.string.lbl_voice);
			break;
		case 7:
			if (subType == 8)
				preview = activity.getString(R.string.lbl_video);
			else
				preview = activity.getString(R.string.lbl_video_message);

			break;
		case 8:
			preview = activity.getString(R.string.lbl_vcard);
			break;
		}

		return preview;
	}

	public static String encryptToBase64(Context context,
			String originalMessage) {
		String encoded = null;
		// A null message returns null without encrypting. The text passes through
		// NumberFormatter.formatNumber before AES encryption, so the ciphertext holds the
		// formatted form, not the raw input. Base64.DEFAULT output contains line breaks, and
		// decryptFromBase64 decodes it with the same flag.
		if (originalMessage != null) {
			String formatted = NumberFormatter.formatNumber(context,
					originalMessage);
			byte[] encryptedBytes = AesCrypto.encrypt(context, formatted);
			encoded = Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
		}
		return encoded;
	}

	// Returns Contact name(String) for the input Contact
	public static String resolveDisplayName(Contact contact,
			String phoneNumberWithCountryCode) {
		String displayName = null;

		// A contact with an id above 0 is a stored contact and supplies its display name. Any
		// other contact gives the number itself, and a null contact gives "Unknown". A null or
		// empty display name falls back to the number, so a stored contact with a blank name shows
		// its number.
		if (contact != null) {
			if (contact.getId() > 0) {
				displayName = contact.getDisplayName();
			} else {
				displayName = phoneNumberWithCountryCode;
			}
		} else {
			displayName = "Unknown";
		}

		if ((displayName != null) && (displayName.length() > 0)) {
			return displayName;
		} else {
			return phoneNumberWithCountryCode;
		}
	}

	public static void showCallNotification(Activity activity, int callstate) {
		int presence;
		// Passing false means checkNetworkAvailable shows no toast here. The online icon is used
		// only when IMS is connected and that check passes.
		if (LoginApi.isImsConnected()
				&& checkNetworkAvailable(activity, false)) {
			presence = R.drawable.online_status;
		} else {
			presence = R.drawable.offline_status;
		}
		String title = activity.getString(R.string.app_name);

		String message = "";
		Intent notificationIntent = null;
		// The message text shows what each state means: 2 is incoming, 5 is active and 6 is
		// outgoing. Any other value leaves an empty message and a null intent.
		switch (callstate) {
		case 2:
			message = "Incoming call";
			notificationIntent = new Intent(activity, InComingCallScreen.class);
			break;
		case 5:
			message = "Active call in progress";
			notificationIntent = new Intent(activity, CallScreen.class);
			break;
		case 6:
			message = "Outgoing call";
			notificationIntent = new Intent(activity, CallScreen.class);
			break;
		}

		NotificationManager mNotificationManager = SystemServices.getInstance()
				.getNotificationManager();

		Notification notification = new Notification(presence, title,
				System.currentTimeMillis());
		// FLAG_ONGOING_EVENT marks the entry as ongoing, so the user cannot dismiss it while the
		// call or presence state lasts.
		notification.flags |= Notification.FLAG_ONGOING_EVENT;

		// Using the current time, cut to an int, as the request code gives each PendingIntent a
		// distinct request.
		PendingIntent contentIntent = PendingIntent.getActivity(activity,
				(int) System.currentTimeMillis(), notificationIntent,
				67108864);
		notification = Notification.Builder.recoverBuilder(activity, notification).setContentTitle(title).setContentText(message).setContentIntent(contentIntent).build();

		// Same notification id as the online/offline notifications, so only
		// one notification is shown.
		mNotificationManager.notify(0x3E8, notification);
	}

	/**
	 * Method responsible for showing customized dialog with 1 button
	 * 
	 * @param activity
	 *            , parent component where dialog called
	 * @param message
	 *            , message to be shown in dialog
	 */
	public static void showMessageDialog(final Activity activity,
			String message) {
		// The only button dismisses the dialog through DismissListener. The dialog is not shown
		// for an activity that is already finishing, since it would have no live window to attach
		// to.
		final CustomDialog messageDialog = new CustomDialog(activity);

		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The view is inflated without a parent because CustomDialog adds it itself through
		// addCustomView.
		View view = inflater.inflate(R.layout.dialog_simple_view, null);
		TextView textView = (TextView) view.findViewById(R.id.text);
		textView.setText(message);

		messageDialog.setTitleText(activity.getString(R.string.app_name));
		messageDialog.addCustomView(view);
		messageDialog.setLeftSingleButton(
				activity.getString(R.string.btn_ok), new DismissListener(
						messageDialog));

		if (!activity.isFinishing())
			messageDialog.show();
	}

	/**
	 * A tap on this notification opens SplashActivity. FLAG_CANCEL_CURRENT replaces any earlier
	 * PendingIntent that matches this one.
	 */
	public static void showOnlineNotification(Context context) {

		int presence = R.drawable.online_status;
		String title = context.getString(R.string.app_name);
		String text = context.getString(R.string.lbl_appOnline);

		// Get NotificationManager reference
		NotificationManager mNotificationManager = SystemServices.getInstance()
				.getNotificationManager();

		Notification notification = new Notification(presence, title,
				System.currentTimeMillis());
		notification.flags |= Notification.FLAG_ONGOING_EVENT;

		PendingIntent contentIntent = PendingIntent.getActivity(context,
				(int) System.currentTimeMillis(), new Intent(context,
						SplashActivity.class),
				PendingIntent.FLAG_CANCEL_CURRENT);

		notification = Notification.Builder.recoverBuilder(context, notification).setContentTitle(title).setContentText(text).setContentIntent(contentIntent).build();
		// Id 1000 is shared with showOfflineNotification and showCallNotification, so going online
		// replaces the offline or call entry.
		mNotificationManager.notify(1000, notification);
	}

	public static void startChat(String phoneNumberWithoutCountryCode,
			Activity activity) {

		// The mobile_data_call preference defaults to true, so if it was never set, mobile data is
		// allowed. These two checks match checkNetworkAvailable with its toasts turned on.
		SharedPreferences sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(activity);

		// Check whether net is available or not before starting chat.
		if (!NetworkUtil.isWifiConnected() && !NetworkUtil.isMobileDataConnected()) {
			Toast.makeText(activity, activity.getString(R.string.lbl_net_disabled),
					Toast.LENGTH_LONG).show();
			return;
			// If switch for prefered network is disabled(for 3G/4G) and
			// connected to data network, it means user do not want to use data
			// network.
		} else if (!sharedPrefs.getBoolean(
				activity.getString(R.string.mobile_data_call), true)
				&& NetworkUtil.isMobileDataConnected()) {
			Toast.makeText(activity, activity.getString(R.string.lbl_data_disabled),
					Toast.LENGTH_LONG).show();
			return;
		}

		// An empty number gets the dialog about non-RCS contacts instead of a toast. A null number
		// would throw here.
		if (phoneNumberWithoutCountryCode.equals("")) {
			CommonUtils.showMessageDialog(activity,
					activity.getString(R.string.cannot_chat_non_rcs));
			return;
		}
		// Punctuation is stripped before formatting. The formatted result may be null, and a null
		// result falls through to the invalid-chat toast further down.
		String strippedCallNumber = CommonUtils
				.cleanPhoneNumber(phoneNumberWithoutCountryCode);
		strippedCallNumber = NumberFormatter.formatNumber(activity,
				strippedCallNumber);
		// isNotOwnNumber shows the "cannot chat with own number" dialog itself when it returns
		// false. It also returns false when no user info is available, so the chat stops in that
		// case too.
		if (strippedCallNumber != null
				&& !isNotOwnNumber(strippedCallNumber, activity, 0)) {
			return;
		}
		if (strippedCallNumber != null && CommonUtils.isPhoneNumber(strippedCallNumber)) {
			// Only a leading '0' is rewritten to "+44", so "07700900123" becomes "+447700900123".
			// Numbers that already start with "+", "00" or "011" are left unchanged.
			if (!CommonUtils.isInternationalNumber(strippedCallNumber)) {
				strippedCallNumber = CommonUtils
						.toInternationalNumber(strippedCallNumber);
			}

			// The presence status and the RCS flag for the chat screen are read from the contact
			// API's phone record for the international number.
			Phone rcsPhone = ContactApi.getPhone(strippedCallNumber);

			Intent nativeBoot = new Intent(activity, ChatWindow.class);
			nativeBoot.putExtra("phone_number",
					strippedCallNumber);
			nativeBoot.putExtra("presence_status",
					rcsPhone.getStatus());
			nativeBoot.putExtra("isRcsUser",
					rcsPhone.isRcsUser());
			nativeBoot.putExtra("isFromNotification", true);
			nativeBoot.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// The number is stored in HistoryStore before ChatWindow starts, so it is already set
			// when the chat screen reads shared history state.
			HistoryStore.lastChatNumber = strippedCallNumber;
			activity.startActivity(nativeBoot);

		} else {
			Toast.makeText(activity, activity.getString(R.string.invalid_chat),
					Toast.LENGTH_SHORT).show();
		}
	}

	public static void startCall(String phoneNumberWithoutCountryCode,
			Activity activity, String contactName, int callType,
			int presenceStatus, boolean checkRcsUser) {

		SharedPreferences sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(activity);

		// Check whether net is available or not before making call.
		if (!NetworkUtil.isWifiConnected() && !NetworkUtil.isMobileDataConnected()) {
			Toast.makeText(activity, activity.getString(R.string.lbl_net_disabled),
					Toast.LENGTH_LONG).show();
			return;
			// If switch for prefered network is disabled(for 3G/4G) and
			// connected to data network, it means user do not want to use data
			// network.
		} else if (!sharedPrefs.getBoolean(
				activity.getString(R.string.mobile_data_call), true)
				&& NetworkUtil.isMobileDataConnected()) {
			Toast.makeText(activity, activity.getString(R.string.lbl_data_disabled),
					Toast.LENGTH_LONG).show();
			return;
		}

		// Call types 4 and 3 dial fixed numbers taken from resources, the echo number and the
		// support number. They ignore the passed number and name and skip the own-number check.
		if (callType == 4) {
			Intent callIntent = new Intent();
			callIntent.setClass(activity, CallScreen.class);
			callIntent.putExtra("key_call_number",
					activity.getString(R.string.echo_call_num));
			callIntent.putExtra(
					"key_call_username",
					activity.getString(R.string.echo_heading,
							activity.getString(R.string.app_name)));
			callIntent.putExtra("key_call_direction",
					"key_call_direction_outgoing");
			activity.startActivity(callIntent);
		} else if (callType == 3) {
			Intent callIntent = new Intent();
			callIntent.setClass(activity, CallScreen.class);
			callIntent.putExtra("key_call_number",
					activity.getString(R.string.support_num));
			callIntent.putExtra(
					"key_call_username",
					activity.getString(R.string.support_heading,
							activity.getString(R.string.app_name)));
			callIntent.putExtra("key_call_direction",
					"key_call_direction_outgoing");
			activity.startActivity(callIntent);
		} else if (callType == 1
				&& (phoneNumberWithoutCountryCode == null || isNotOwnNumber(
						phoneNumberWithoutCountryCode, activity, 1))) {
			// The guard above lets a null number through without calling isNotOwnNumber, and this
			// check then sends it to the invalid-number toast. A callType other than 1, 3 or 4
			// does nothing after the network checks.
			if ((phoneNumberWithoutCountryCode != null)
					&& CommonUtils.isPhoneNumber(phoneNumberWithoutCountryCode)) {

				// Unlike startChat, this path neither strips punctuation nor converts to "+44".
				// The raw number must already pass isPhoneNumber before it is formatted.
				String strippedCallNumber = NumberFormatter.formatNumber(
						activity, phoneNumberWithoutCountryCode);
				Intent nativeBoot = new Intent();
				nativeBoot.setClass(activity, CallScreen.class);
				nativeBoot.putExtra("presence_status", presenceStatus);
				nativeBoot.putExtra("rcs_user", checkRcsUser);
				nativeBoot.putExtra("key_call_number", strippedCallNumber);

				// A null or empty contact name makes the call screen show the formatted number as
				// the caller name.
				if ((contactName != null) && (contactName.length() > 0)) {
					nativeBoot.putExtra("key_call_username", contactName);
				} else {
					nativeBoot.putExtra("key_call_username",
							strippedCallNumber);
				}
				nativeBoot.putExtra("key_call_direction",
						"key_call_direction_outgoing");
				activity.startActivity(nativeBoot);

				// The outgoing-call notification (state 6) is posted after CallScreen is started
				// and replaces any presence notification under the same id.
				CommonUtils.showCallNotification(activity, 6);
			} else {
				Toast.makeText(activity,
						activity.getString(R.string.invalid_dialed),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Although up to 1024 tasks are requested, only the first entry, the most recent task, is
	 * examined. Its top activity's class name is compared with ChatWindow's canonical name. On
	 * newer Android versions this list is limited to the caller's own tasks.
	 */
	public static boolean isChatWindowOnTop(Activity activity) {
		ActivityManager activityManager = (ActivityManager) activity
				.getSystemService(Activity.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> taskInfo = activityManager
				.getRunningTasks(1024);

		if (taskInfo == null || taskInfo.size() <= 0) {
			return false;
		}

		ComponentName componentInfo = taskInfo.get(0).topActivity;
		if (componentInfo.getClassName().equals(
				ChatWindow.class.getCanonicalName())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * startUpFeature only controls whether a toast explains the failure. The result is false with
	 * no network at all, or when mobile data is the connection and the user has turned it off for
	 * calls.
	 */
	public static boolean checkNetworkAvailable(Activity activity,
			boolean startUpFeature) {
		SharedPreferences sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(activity);

		if (!NetworkUtil.isWifiConnected() && !NetworkUtil.isMobileDataConnected()) {

			if (startUpFeature) {
				Toast.makeText(activity, activity.getString(R.string.lbl_net_disabled),
						Toast.LENGTH_LONG).show();
			}
			return false;
		} else if (!sharedPrefs.getBoolean(
				activity.getString(R.string.mobile_data_call), true)
				&& NetworkUtil.isMobileDataConnected()) {

			if (startUpFeature) {
				Toast.makeText(activity, activity.getString(R.string.lbl_data_disabled),
						Toast.LENGTH_LONG).show();
			}
			return false;
		}

		return true;
	}

	/**
	 * One leading "0" or "+44" is removed from the number, which is then compared with the
	 * username minus its first three characters. With a username of "+447700900123", the input
	 * "07700900123" becomes "7700900123", matches, shows the mode's dialog (0 for chat, 1 for
	 * call, none for other modes) and returns false. True comes only when user info exists, the
	 * username is at least three characters and not "null", and the numbers differ.
	 */
	public static boolean isNotOwnNumber(String phoneNumber,
			Activity activity, int mode) {
		boolean notOwnNumber = false;
		if (phoneNumber.startsWith("0", 0)) {
			phoneNumber = phoneNumber.substring(1, phoneNumber.length());
		} else if (phoneNumber.startsWith("+44", 0)) {
			phoneNumber = phoneNumber.substring(3, phoneNumber.length());
		}

		if (LoginApi.getUserInfo(LoginApi.getLastUserName()) != null) {
			String username = LoginApi.getUserInfo(LoginApi.getLastUserName()).username;
			if (!username.isEmpty() && !username.equals("null") && username.length() >= 3) {
				if (phoneNumber.equals(username.substring(3, username.length()))) {
					switch (mode) {
					case 0:
						CommonUtils.showMessageDialog(activity,
								activity.getString(R.string.cannot_chat_own));
						break;
					case 1:
						CommonUtils.showMessageDialog(activity,
								activity.getString(R.string.cannot_call_own));
						break;
					}
				} else {
					notOwnNumber = true;
				}
			}
		}
		return notOwnNumber;

	}

	/**
	 * Both numbers get the same prefix stripping as isNotOwnNumber, so "07700900123" and
	 * "+447700900123" match. If either side is empty after stripping, the result is false, so "0"
	 * never matches "+44".
	 */
	public static boolean isSameNumber(String userNumber, String contactNumber) {
		if (userNumber.startsWith("0", 0)) {
			userNumber = userNumber.substring(1, userNumber.length());
		} else if (userNumber.startsWith("+44", 0)) {
			userNumber = userNumber.substring(3, userNumber.length());
		}
		if (contactNumber.startsWith("0", 0)) {
			contactNumber = contactNumber.substring(1, contactNumber.length());
		} else if (contactNumber.startsWith("+44", 0)) {
			contactNumber = contactNumber.substring(3, contactNumber.length());
		}
		if (contactNumber.length() == 0 || userNumber.length() == 0
				|| !userNumber.equals(contactNumber)) {
			return false;
		}
		return true;
	}

	public static String formatDate(long time) {
		// The pattern gives a short weekday, a two-digit day and a short month name in the default
		// locale and time zone.
		SimpleDateFormat df = new SimpleDateFormat("E, dd MMM");
		String formattedDate = df.format(new Date(time));
		return formattedDate;
	}

	/**
	 * Decrypt a Base64 encoded message
	 */
	public static String decryptFromBase64(Context context,
			String decryptedMessage) {
		// A null input returns null. Text that is not valid Base64 makes Base64.decode throw
		// IllegalArgumentException before decryption is attempted.
		String decrypted = null;
		if (decryptedMessage != null) {
			byte[] decryptedBytes = Base64.decode(decryptedMessage,
					Base64.DEFAULT);
			decrypted = AesCrypto.decrypt(context, decryptedBytes);
		}
		return decrypted;
	}

	public static String cleanPhoneNumber(String phoneNumber) {
		String cleanPhoneNumber = "";
		// Null or empty input returns "". The loop drops brackets, '-', '/', '.', spaces, 'N',
		// '$', ';', ',', '*' and '#', and keeps '+', digits and every other character. For
		// example, "(020) 7946-0018" becomes "02079460018".
		if (!TextUtils.isEmpty(phoneNumber)) {
			StringBuffer buffer = new StringBuffer();
			int i = 0;
			while (i < phoneNumber.length()) {
				if (!(phoneNumber.charAt(i) == '(' || phoneNumber.charAt(i) == ')' || phoneNumber.charAt(i) == '-'
						|| phoneNumber.charAt(i) == '/'|| phoneNumber.charAt(i) == '.'|| phoneNumber.charAt(i) == ' '|| phoneNumber.charAt(i) == 'N'
						|| phoneNumber.charAt(i) == '$'|| phoneNumber.charAt(i) == ';'|| phoneNumber.charAt(i) == ','|| phoneNumber.charAt(i) == '*' 
				        || phoneNumber.charAt(i) == '#'	)) {
					buffer.append(phoneNumber.charAt(i));
				}
				i++;
			}
			cleanPhoneNumber = buffer.toString();
		}
		return cleanPhoneNumber;
	}

	public static void clearNotifications(Context context) {
		// The context is not used. Every notification held by the SystemServices manager is
		// cancelled, including the ongoing presence entry.
		SystemServices.getInstance().cancelAllNotifications();
	}

	public static CharSequence getErrorMessage(Context appContext,
			String errorCode) {
		String error = null;
		// Each known code is matched case-insensitively to the string resource with the same name.
		// Any unknown code falls back to the ERR_GEN_NO_002 text, so the result is never null. A
		// null code throws.
		if (errorCode.equalsIgnoreCase("ERR_GEN_NO_001"))
			error = appContext.getString(R.string.ERR_GEN_NO_001);
		else if (errorCode.equalsIgnoreCase("ERR_GEN_NO_002"))
			error = appContext.getString(R.string.ERR_GEN_NO_002);
		else if (errorCode.equalsIgnoreCase("ERR_GEN_NO_003"))
			error = appContext.getString(R.string.ERR_GEN_NO_003);
		else if (errorCode.equalsIgnoreCase("ERR_GEN_NO_004"))
			error = appContext.getString(R.string.ERR_GEN_NO_004);
		else if (errorCode.equalsIgnoreCase("ERR_RCS_NO_001"))
			error = appContext.getString(R.string.ERR_RCS_NO_001);
		else if (errorCode.equalsIgnoreCase("ERR_RCS_NO_002"))
			error = appContext.getString(R.string.ERR_RCS_NO_002);
		else if (errorCode.equalsIgnoreCase("ERR_RCS_NO_004"))
			error = appContext.getString(R.string.ERR_RCS_NO_004);
		else if (errorCode.equalsIgnoreCase("ERR_RCS_NO_006"))
			error = appContext.getString(R.string.ERR_RCS_NO_006);
		else if (errorCode.equalsIgnoreCase("ERR_RCS_NO_007"))
			error = appContext.getString(R.string.ERR_RCS_NO_007);
		else if (errorCode.equalsIgnoreCase("ERR_RCS_NO_008"))
			error = appContext.getString(R.string.ERR_RCS_NO_008);
		else if (errorCode.equalsIgnoreCase("ERR_RCS_NO_011"))
			error = appContext.getString(R.string.ERR_RCS_NO_011);
		else if (errorCode.equalsIgnoreCase("ERR_RCS_NO_013"))
			error = appContext.getString(R.string.ERR_RCS_NO_013);
		else if (errorCode.equalsIgnoreCase("ERR_RCS_NO_009"))
			error = appContext.getString(R.string.ERR_RCS_NO_009);
		else if (errorCode.equalsIgnoreCase("ERR_RCS_NO_014"))
			error = appContext.getString(R.string.ERR_RCS_NO_014);
		else if (errorCode.equalsIgnoreCase("ERR_RCS_NO_015"))
			error = appContext.getString(R.string.ERR_RCS_NO_015);
		else if (errorCode.equalsIgnoreCase("ERR_RCS_NO_016"))
			error = appContext.getString(R.string.ERR_RCS_NO_016);
		else if (errorCode.equalsIgnoreCase("ERR_RCS_NO_018"))
			error = appContext.getString(R.string.ERR_RCS_NO_018);
		else if (errorCode.equalsIgnoreCase("ERR_RCS_NO_019"))
			error = appContext.getString(R.string.ERR_RCS_NO_019);
		else if (errorCode.equalsIgnoreCase("ERR_RCS_NO_021"))
			error = appContext.getString(R.string.ERR_RCS_NO_021);
		else if (errorCode.equalsIgnoreCase("IMSWS2001"))
			error = appContext.getString(R.string.IMSWS2001);
		else if (errorCode.equalsIgnoreCase("IMSWS1000"))
			error = appContext.getString(R.string.IMSWS1000);
		else if (errorCode.equalsIgnoreCase("IMSWS1001"))
			error = appContext.getString(R.string.IMSWS1001);
		else if (errorCode.equalsIgnoreCase("IMSWS1002"))
			error = appContext.getString(R.string.IMSWS1002);
		else if (errorCode.equalsIgnoreCase("IMSWS2008"))
			error = appContext.getString(R.string.IMSWS2008);
		else if (errorCode.equalsIgnoreCase("IMSWS2002"))
			error = appContext.getString(R.string.IMSWS2002);
		else if (errorCode.equalsIgnoreCase("IMSWS2003"))
			error = appContext.getString(R.string.IMSWS2003);
		else if (errorCode.equalsIgnoreCase("IMSWS2005"))
			error = appContext.getString(R.string.IMSWS2005);
		else if (errorCode.equalsIgnoreCase("IMSWS2004"))
			error = appContext.getString(R.string.IMSWS2004);
		else if (errorCode.equalsIgnoreCase("IMSWS2006"))
			error = appContext.getString(R.string.IMSWS2006);
		else if (errorCode.equalsIgnoreCase("IMSWS2007"))
			error = appContext.getString(R.string.IMSWS2007);
		else
			error = appContext.getString(R.string.ERR_GEN_NO_002);
		return error;
	}

	/**
	 * This applies the same rules as resolveDisplayName but does its own lookup: a stored
	 * contact's name, else the number, and "Unknown" when no contact is found.
	 */
	public static String getDisplayNameForNumber(String phone) {
		Contact contact = ContactApi.getContact(phone);
		String displayName = null;

		if (contact != null) {
			if (contact.getId() > 0) {
				displayName = contact.getDisplayName();
			} else {
				displayName = phone;
			}
		} else {
			displayName = "Unknown";
		}

		if ((displayName != null) && (displayName.length() > 0)) {
			return displayName;
		} else {
			return phone;
		}
	}

	/**
	 * This mirrors showOnlineNotification with the offline icon and text. Posting under id 1000
	 * replaces the online or call entry.
	 */
	public static void showOfflineNotification(Context context) {

		int presence = R.drawable.offline_status;
		String title = context.getString(R.string.app_name);
		String text = context.getString(R.string.lbl_appOffline);

		// Get NotificationManager reference
		NotificationManager mNotificationManager = SystemServices.getInstance()
				.getNotificationManager();

		Notification notification = new Notification(presence, title,
				System.currentTimeMillis());
		notification.flags |= Notification.FLAG_ONGOING_EVENT;

		PendingIntent contentIntent = PendingIntent.getActivity(context,
				(int) System.currentTimeMillis(), new Intent(context,
						SplashActivity.class),
				PendingIntent.FLAG_CANCEL_CURRENT);

		notification = Notification.Builder.recoverBuilder(context, notification).setContentTitle(title).setContentText(text).setContentIntent(contentIntent).build();
		mNotificationManager.notify(1000, notification);
	}

	public static String getVersionName(Context context) {
		String version = "";
		// Any failure is printed and the method returns "" instead of throwing.
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			version = packageInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;

	}

	public static boolean isInternationalNumber(String mCallNumber) {

		// Null gives false. Only the "+", "00" and "011" prefixes count as international; a bare
		// "44..." does not.
		if (mCallNumber != null
				&& (mCallNumber.startsWith("+") || mCallNumber
						.startsWith("00") || mCallNumber.startsWith("011")))
			return true;
		return false;
	}

	public static String getVersionCodeString(Context context) {
		int versionCode = 0;
		// On failure the code stays 0 and the method returns "0".
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		String versionCodeString = Integer.toString(versionCode);
		return versionCodeString;

	}

	public static String toInternationalNumber(String toConvert) {
		// Only a leading '0' is replaced: "0201" becomes "+44201", and any other input is returned
		// unchanged. A null input throws.
		if (toConvert.startsWith("0"))
			toConvert = "+44"
					+ toConvert.substring(1, toConvert.length());
		return toConvert;
	}

	public static boolean isValid(String toConvert) {
		return true;
	}

	public static boolean isShortCode(String str) {
		// The whole string must be three to five ASCII digits: "112" gives true, while "+112" and
		// "123456" give false.
		if (str.matches("^[0-9]{3,5}$"))
			return true;
		return false;
	}


	/**
	 * Writes a downscaled, EXIF-rotated JPEG next to the source and returns its path. The path is
	 * returned even when writing fails; null when the source cannot be decoded.
	 */
	public static String compressImage(String filePath) {

		Bitmap bmp = null;

		BitmapFactory.Options options = new BitmapFactory.Options();

		float maxHeight = 960.0f;
		float maxWidth = 1280.0f;

		// by setting this field as true, the actual bitmap pixels are not
		// loaded in the memory. Just the bounds are loaded. If
		// you try the use the bitmap here, you will get null.
		options.inJustDecodeBounds = true;
		// Because only the bounds are decoded, options.outWidth and outHeight hold the source
		// image size that the scaling below works from.
		BitmapFactory.decodeFile(filePath, options);

		int actualHeight = options.outHeight;
		int actualWidth = options.outWidth;
		float imgRatio = (float) actualWidth / actualHeight;
		float maxRatio = maxWidth / maxHeight;

		// width and height values are set maintaining the aspect ratio of the
		// image

		if (actualHeight > maxHeight || actualWidth > maxWidth) {
			if (imgRatio < maxRatio) {
				actualWidth = (int) (actualWidth * (maxHeight / actualHeight));
				actualHeight = (int) maxHeight;
			} else if (imgRatio > maxRatio) {
				actualHeight = (int) (maxWidth / actualWidth * actualHeight);
				actualWidth = (int) maxWidth;

			} else {
				actualHeight = (int) maxHeight;
				actualWidth = (int) maxWidth;
			}
		}

		// setting inSampleSize value allows to load a scaled down version of
		// the original image

		options.inSampleSize = BitmapUtils.calculateInSampleSize(options,
				actualWidth, actualHeight);

		// inJustDecodeBounds set to false to load the actual bitmap
		options.inJustDecodeBounds = false;

		// this options allow android to claim the bitmap memory if it runs low
		// on memory
		options.inPurgeable = true;
		options.inInputShareable = true;
		// A 16 KB scratch buffer is provided for the decoder to use during the full decode.
		options.inTempStorage = new byte[16 * 1024];

		try {
			// load the bitmap from its path
			bmp = BitmapFactory.decodeFile(filePath, options);
		} catch (OutOfMemoryError exception) {
			exception.printStackTrace();
			bmp = null;
		}

		// After the real decode, options.outWidth and outHeight hold the subsampled bitmap's size.
		// These ratios stretch that size to the exact target: a 750x1000 decode aimed at 720x960
		// is scaled by 0.96 on both axes.
		float ratioX = actualWidth / (float) options.outWidth;
		float ratioY = actualHeight / (float) options.outHeight;
		float middleX = actualWidth / 2.0f;
		float middleY = actualHeight / 2.0f;

		Matrix scaleMatrix = new Matrix();
		scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

		// check the rotation of the image and display it properly
		ExifInterface exif;
		try {
			exif = new ExifInterface(filePath);

			// EXIF orientation 6, 3 and 8 map to 90, 180 and 270 degree rotations. Any other
			// value, including the default 0 for a missing tag, applies only the scaling.
			int orientation = exif
					.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
			// The rotation is post-applied to a copy of the scale matrix, so it acts on the
			// already scaled image.
			Matrix matrix = new Matrix(scaleMatrix);
			if (orientation == 6) {
				matrix.postRotate(90);
			} else if (orientation == 3) {
				matrix.postRotate(180);
			} else if (orientation == 8) {
				matrix.postRotate(270);
			}
			// If ExifInterface throws IOException, this step is skipped and the subsampled bitmap
			// is saved without exact scaling or rotation.
			if (bmp != null) {
				bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
						bmp.getHeight(), matrix, true);
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		String imageName = null;
		// The output goes in the same directory with the prefix "compressed_", so
		// "/sdcard/pics/a.jpg" becomes "/sdcard/pics/compressed_a.jpg". filePath must contain a
		// '/'.
		String imagePath = filePath.substring(0, filePath.lastIndexOf("/"));

		String toReplace = filePath.substring(
				filePath.lastIndexOf("/") + 1, filePath.length());
		imageName = (imagePath + File.separator + "compressed_" + toReplace);

		FileOutputStream out = null;
		// The output name is built before this check, but a failed decode (null bitmap) returns
		// null and writes nothing.
		if (bmp == null) {
			return null;
		}

		try {
			// FileOutputStream truncates any existing file with the same name. The bitmap is
			// written as JPEG at quality 70.
			out = new FileOutputStream(imageName);

			// write the compressed bitmap at the destination specified by
			// filename.
			bmp.compress(Bitmap.CompressFormat.JPEG, 70, out);
			out.flush();
			out.close();

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return imageName;

	}

	public static String stripCountryCode(String input) {
		// The order of the tests matters: "+44" is checked before "00", and "00" before a single
		// "0". So "+447700" becomes "7700", "00447700" becomes "447700" with its 44 kept, "07700"
		// becomes "7700", and other "+" codes are left untouched.
		if (input.startsWith("+44", 0)) {
			input = input.substring(3, input.length());
		}else if(input.startsWith("00", 0)){
			input = input.substring(2, input.length());
		}else if(input.startsWith("0", 0)){
			input = input.substring(1, input.length());
		}
		return input;
	}
}
