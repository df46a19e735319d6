/*
 * Maps login status broadcasts to LoginStatusListener callbacks, and maps login reason codes to
 * text shown to the user. onReceive reads the old status, new status and reason from the intent
 * and picks a callback by the new status. It uses the reason only to split status 2 into "logged
 * in elsewhere" and a plain login error. The static showStatusMessage does not depend on any
 * receiver instance and shows its message in a dialog.
 */
package com.zaldatia.receivers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zaldatia.util.AppLog;
import com.zaldatia.util.CommonUtils;

@SuppressLint("Instantiatable")
public class LoginStatusChangedReceiver extends BroadcastReceiver {

	private final String TAG = "LoginStatusChangedReceiver";
	private LoginStatusListener listener;
	
	public LoginStatusChangedReceiver(LoginStatusListener listener) {
		this.listener = listener;
	}

	/**
	 * Returns the text for a reason code and also shows it in a dialog unless the activity is
	 * finishing. For example, code 27 yields "access token expired", while an unlisted code such
	 * as 4 yields "Unknown".
	 */
	public static String showStatusMessage(int code, Activity activity){
		String message = "Unknown";

		switch (code)
		{
			case -1:
				message = "None";
				break;
			case 0:
				message = "Invalid mobile number or password.";
				break;
			case 26:
				message = "Invalid access token";
				break;
			case 27:
				message = "access token expired";
				break;
			case 28:
				message = "Invalid application key";
				break;
			case 2:
				message = "Server busy";
				break;
			case 3:
				message = "Wrong local time";
				break;
			case 8: 
				message = "User canceled";
				break;
			case 10:
				message = "Unable to make call. Please ensure you have a network connection.";
				break;			
			case 1:
				message = "Unable to make call. Please ensure you have connection to server.";
				break;
			case 5:
				message = "You are logged in on other device.";
				break;
		}
		// A finishing activity gets no dialog, but the message is still returned to the caller.
		if(!activity.isFinishing()) {
			CommonUtils.showMessageDialog(activity, message);
		}
		return message;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// All three extras default to -1 when absent; a missing new status matches no case, so no
		// callback fires. Callbacks receive the arguments in the order new status, reason, old
		// status.
		int oldStatus = intent.getIntExtra("old_status", -1);
		int newStatus = intent.getIntExtra("new_status", -1);
		int reason =  intent.getIntExtra("reason", -1);
		AppLog.debug("LoginStatusChangedReceiverOnReceive: The status is " + newStatus);
		Log.d(TAG,"OnReceive: The status is " + newStatus);
		switch (newStatus){
		case 0:
			listener.onLoggedOut(newStatus,reason,oldStatus); 
			break;
		case 1:
			listener.onLoggingOut(newStatus,reason,oldStatus); 
			break;
		case 2:
			// reason 5: the account was logged in on another device
			if (reason == 5)  
				listener.onLoggedInElsewhere(newStatus,reason,oldStatus); 
			else
				listener.onLoginError(newStatus,reason,oldStatus);
			break;
		case 3:
			listener.onLoggingIn(newStatus,reason,oldStatus);  
			break;
		case 4:
			listener.onLoggedIn(newStatus,reason,oldStatus); 
			break;
		}
	}
}
